// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: the builder of
// its input-confirm popup, XPopup.Builder(context).asInputConfirm(title, content, listener) or
// asInputConfirm(title, content, inputContent, hint, listener), which show() shows.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, OnInputConfirmListener listener) {
            return new InputConfirmPopupView(context, title, content, null, null, listener);
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener listener) {
            return new InputConfirmPopupView(context, title, content, inputContent, hint, listener);
        }
    }
}
