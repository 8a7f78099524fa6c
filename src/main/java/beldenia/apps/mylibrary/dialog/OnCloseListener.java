/*
 * Callback that DialogLayout invokes when its close button is clicked.
 */
package beldenia.apps.mylibrary.dialog;

public interface OnCloseListener {
    void onClose();
}
