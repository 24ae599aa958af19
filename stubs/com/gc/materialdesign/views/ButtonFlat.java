/*
 * Stand-in for the Material Design widgets' ButtonFlat, written for this project: the library is
 * not served here. A plain Android button, usable in layouts; being a TextView, it is its own text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return this;
    }
}
