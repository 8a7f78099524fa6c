/*
 * Adapts an Android Dialog to Dismissable by forwarding dismiss to the wrapped dialog, so a view
 * can close its host without holding the Dialog type.
 */
package beldenia.apps.mylibrary.rating;

import android.app.Dialog;

import beldenia.apps.mylibrary.dialog.Dismissable;

public final class DialogDismisser implements Dismissable {

	DialogDismisser(Dialog dialog) {
		this.dialog = dialog;
	}

	final Dialog dialog;

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
