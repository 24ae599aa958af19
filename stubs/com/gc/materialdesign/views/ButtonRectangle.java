/*
 * Stand-in for the Material Design widgets' ButtonRectangle, written for this project: the library
 * is not served here. A plain Android button, usable in layouts.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
