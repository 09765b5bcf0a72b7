/*
 * Two helpers for an Activity: formattedEquation builds a styled equation with struck-through
 * marked symbols and per-character fonts, and calculateAnswer evaluates both sides of an equation
 * with exp4j for one x.
 */
package com.quarivik.custom;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;

import com.valnevio.R;

import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.util.ArrayList;

public class Utils {

	private Activity context;
	private Typeface font_bold; 
	private Typeface font_italic;

	public Utils (Activity activity) {
		context = activity;
	}

	/**
	 * Fonts are reloaded from assets on every call. Example with c='x': "2z+3=5" becomes "2x+3=5",
	 * with index 1 struck and italic and every other character bold.
	 */
	public SpannableString formattedEquation(Character c, String str ){

		// return spnnableString  with strike through
		font_bold   = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_times_bold));
		font_italic = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_times_bold_italic));

		Character ch = 'z';
		String trimmedString = str.replace("\\u04FF", "z").trim();
		int index;
		ArrayList<Integer> arr = new ArrayList<Integer>();
		for (int i = 0; i < trimmedString.length(); i++) {// collect the positions of z
			if(trimmedString.charAt(i) == ch.charValue()){
				arr.add(i); // position to strike through
			}
		}
		// Every z, including any already in the input, becomes c; since one character replaces
		// one, the recorded indices stay valid.
		str = trimmedString.replace("z", c+"");


		SpannableString mSpannableString = new SpannableString(str);
		for (int i = 0; i < arr.size(); i++) {// for strike through
			index = arr.get(i);
			Log.e("log_tag", "index: "+index);
			mSpannableString.setSpan( new StrikethroughSpan(), index ,index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		for (int j = 0; j < str.length(); j++) {// for setting font

			// Any c gets italic, including ones that were already present and are not struck.
			if(str.charAt(j) == c.charValue()){
				mSpannableString.setSpan(new CustomTypefaceSpan("", font_italic), j, j+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else {

				mSpannableString.setSpan(new CustomTypefaceSpan("", font_bold), j, j+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return mSpannableString;
	}



	@SuppressWarnings("deprecation")
	public float[] calculateAnswer(String equation,int varOfX){

		Log.d("log_tag", "utils.calculateAnswer()");

		String functionStr1 ="" ;
		String functionStr2 ="";

		float[] f1_f2_Answers= new float[2];

		// Side one is str[0] and side two is str[1]; text after a second '=' is ignored.
		String[] str = equation.split("=");

		functionStr1 = str[0].trim();
		functionStr2 = str[1].trim();

		Log.e("log_tag", "LHS: "+ functionStr1 +"\nRHS: "+functionStr2 +"\nvalOfX: "+ varOfX );

		// Example: "2*x+1 = 7" with varOfX 3 gives {7.0, 7.0}. On a parse error the exception is
		// only printed, and any side not yet evaluated stays 0.
		try {

			Double d=  new ExpressionBuilder(functionStr1).withVariable("x", varOfX)
					.build()
					.calculate();

			f1_f2_Answers[0]= d.floatValue();

			d= new ExpressionBuilder(functionStr2).withVariable("x", varOfX)
					.build()
					.calculate();

			f1_f2_Answers[1]= d.floatValue();


		} 
		catch (UnknownFunctionException e1) {
			e1.printStackTrace();
		} 
		catch (UnparsableExpressionException e1) {
			e1.printStackTrace();
		}
		return f1_f2_Answers;
	}

}
