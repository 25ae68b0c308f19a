/*
 * Operations for showing, hiding and dismissing dialogs, optionally with a type or a
 * dismiss-after-returning flag.
 */
package com.lanvino.common.controller.dialog;

import android.app.Dialog;

public interface IDialogCtrlActions {

	public void show(Dialog aDialog);

	public void show(Dialog aDialog, String aType);

	public void show(Dialog aDialog, boolean aDismissAfterReturning);

	public void hide(Dialog dialog);

	public void dismiss(Dialog dialog);
}
