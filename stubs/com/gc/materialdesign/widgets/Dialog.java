/*
 * Stand-in for the Material Design widgets' Dialog, written for this project: the library is not
 * served here. It shows its title, its message, an accept button and, once added, a cancel button;
 * a click calls that button's listener and closes the dialog.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {

    private final LinearLayout buttons;
    private View.OnClickListener onAcceptButtonClickListener;
    private View.OnClickListener onCancelButtonClickListener;

    public Dialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        content.addView(messageView);
        buttons = new LinearLayout(context);
        content.addView(buttons);
        addButton("Accept", true);
        setContentView(content);
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener onAcceptButtonClickListener) {
        this.onAcceptButtonClickListener = onAcceptButtonClickListener;
    }

    public void setOnCancelButtonClickListener(View.OnClickListener onCancelButtonClickListener) {
        this.onCancelButtonClickListener = onCancelButtonClickListener;
    }

    public void addCancelButton(String text) {
        addButton(text, false);
    }

    private void addButton(String text, final boolean accept) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = accept ? onAcceptButtonClickListener : onCancelButtonClickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        buttons.addView(button, accept ? buttons.getChildCount() : 0);
    }
}
