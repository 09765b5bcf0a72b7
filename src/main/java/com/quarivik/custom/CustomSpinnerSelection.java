package com.quarivik.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that, while a click is being handled, reports a caller-supplied position as its
 * selection instead of the real one.
 */
public class CustomSpinnerSelection extends Spinner {

    private boolean mToggleFlag= true;

    private int firstVisibleItem;

    public CustomSpinnerSelection(Context context) {
        super(context);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    // while the spinner is being clicked, report the first visible item as the selection

    @Override
    public int getSelectedItemPosition() {
        if(!mToggleFlag)
            return firstVisibleItem;
        else
            return super.getSelectedItemPosition();
    }

    // make sure the "toggle" boolean is updated every time your spinner is clicked

    @Override
    public boolean performClick() {
        // The flag is false only during super.performClick(), so getSelectedItemPosition calls
        // made while the dropdown opens get firstVisibleItem.
        mToggleFlag = false;
        boolean result = super.performClick();
        mToggleFlag = true;
        return result;
    }


    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }
}
