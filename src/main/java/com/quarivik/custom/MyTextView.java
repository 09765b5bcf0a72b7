/*
 * TextView that applies an asset font chosen like MyButton's, but skips the font while shown in a
 * layout editor.
 */
package com.quarivik.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

public MyTextView(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		String fontName       = "HelveticaNeue_1.ttf";

		String attrName       = "custom_font_name";
		String namespace      = "http://schemas.android.com/apk/res/com.valnevio";

		// Same parsing as MyButton: "@id" text becomes a string resource id, and any failure keeps
		// the default font.
		String attrValue      = attrs.getAttributeValue(namespace, attrName);

		try {
			fontName = context.getString(Integer.parseInt(attrValue.substring(1).trim()));
		}
		catch(Exception e){}
		

		// isInEditMode is true in the layout editor, where the default typeface is kept.
		if (!isInEditMode())
		setFont(context, fontName);
	}

	private void setFont(Context context, String fontName){

		Typeface font_hr = 
				Typeface.createFromAsset(context.getAssets(), fontName);  
		setTypeface(font_hr); 
	}
}
