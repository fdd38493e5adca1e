// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served here): the listener of its
// input-confirm popup.
package com.lxj.xpopup.interfaces;

/** Called with the text entered when the popup is confirmed. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
