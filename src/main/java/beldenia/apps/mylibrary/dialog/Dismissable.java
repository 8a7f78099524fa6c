/*
 * Single-method contract for closing whatever UI an implementer wraps.
 */
package beldenia.apps.mylibrary.dialog;

public interface Dismissable {
    void dismiss();
}
