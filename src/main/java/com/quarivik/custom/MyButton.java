/*
 * Button whose typeface is loaded from an asset font, named by an optional custom_font_name XML
 * attribute or a built-in default.
 */
package com.quarivik.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		String fontName       = "HelveticaNeue_1.ttf";

		String attrName       = "custom_font_name";
		String namespace      = "http://schemas.android.com/apk/res/com.valnevio";

		// A resource reference arrives as text like "@123"; substring(1) drops the '@' and the
		// number is used as a string id. If the attribute is missing or not numeric, the exception
		// is swallowed and the default font stays.
		String attrValue      = attrs.getAttributeValue(namespace, attrName);

		try {
			fontName = context.getString(Integer.parseInt(attrValue.substring(1).trim()));
		}
		catch(Exception e){}

		setFont(context, fontName);
	}
	
	private void setFont(Context context, String fontName){
		
		Typeface font_hr = 
	            Typeface.createFromAsset(context.getAssets(), fontName);  
	    setTypeface(font_hr); 
	}
}
