// Stand-in for XPopup's input-confirm popup (com.github.li-xiaojun:XPopup, not served here): a
// platform AlertDialog with one text field; "OK" hands its text to the listener.
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView {
    private final AlertDialog.Builder builder;
    private final EditText input;
    private final OnInputConfirmListener listener;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence inputContent,
                                 CharSequence hint, OnInputConfirmListener listener) {
        this.listener = listener;
        input = new EditText(context);
        input.setSingleLine(true);
        if (hint != null) input.setHint(hint);
        if (inputContent != null) input.setText(inputContent);
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> this.listener.onConfirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null);
    }

    /** Shows the popup. */
    public InputConfirmPopupView show() {
        builder.show();
        return this;
    }
}
