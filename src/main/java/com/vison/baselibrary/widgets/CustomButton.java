/*
 * Adds nothing to Button. The two-argument constructor is the one layout inflation calls; the
 * one-argument constructor serves creation from code.
 */
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain button used by the layouts under its own name.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
