/*
 * Shows a message with two buttons in a themed Dialog built from the view_message_dialog layout.
 * builder() must be called first. It inflates the layout, looks up the text view and both buttons,
 * and creates the Dialog that setMsg, the button setters and show() all reach through the stored
 * fields. Every setter returns this, so a caller can chain builder(), the setters and show() in
 * one expression.
 */
package com.jalnolor.papersdk;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message with a negative and a positive button; either button runs its listener and closes
 * the dialog.
 */
public class MessageDialog {
    private final Context context;
    private Dialog dialog;
    private TextView msgTv;
    private Button negButton, posButton;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_dialog, null);
        msgTv = (TextView) view.findViewById(R.id.txt_msg);
        negButton = (Button) view.findViewById(R.id.btn_neg);
        posButton = (Button) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public MessageDialog setMsg(String msg) {
        msgTv.setText(msg);
        return this;
    }

    /**
     * An empty text keeps the default label.
     */
    public MessageDialog setNegativeButton(int color, String text, View.OnClickListener listener) {
        setButton(negButton, color, text, listener);
        return this;
    }

    public MessageDialog setPositiveButton(int color, String text, View.OnClickListener listener) {
        setButton(posButton, color, text, listener);
        return this;
    }

    /**
     * Both button setters use this. The color is applied every time, and the wrapper calls the
     * caller's listener before dismiss(), so that listener runs while the dialog is still showing
     * and must not be null.
     */
    private void setButton(Button button, int color, String text, final View.OnClickListener listener) {
        button.setTextColor(color);
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
