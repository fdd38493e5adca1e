// Stand-in for the input dialog of XPopup (com.github.li-xiaojun:XPopup), which no registry here
// serves, under the names its callers use: a_2.a_3 is the builder, d(title, content, listener) and
// b(title, content, inputContent, hint, listener) make an input-confirm popup, a0() shows it. The
// popup is a platform AlertDialog with one text field; "OK" hands its text to the listener.
package t8;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public final class a_2 {
    /** Called with the text entered when the popup is confirmed. */
    public interface OnInputConfirmListener {
        void onConfirm(String text);
    }

    private final AlertDialog.Builder builder;
    private final EditText input;
    private final OnInputConfirmListener listener;

    private a_2(Context context, CharSequence title, CharSequence content, CharSequence inputContent,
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
    public a_2 a0() {
        builder.show();
        return this;
    }

    public static final class a_3 {
        private final Context context;

        public a_3(Context context) {
            this.context = context;
        }

        public a_2 d(CharSequence title, CharSequence content, OnInputConfirmListener listener) {
            return new a_2(context, title, content, null, null, listener);
        }

        public a_2 b(CharSequence title, CharSequence content, CharSequence inputContent, CharSequence hint,
                     OnInputConfirmListener listener) {
            return new a_2(context, title, content, inputContent, hint, listener);
        }
    }
}
