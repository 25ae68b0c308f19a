/*
 * Builds an alert dialog telling the user that no handler app was found, with its message text
 * looked up by resource key.
 */
package com.lanvino.common.mdm.gd.appkinetics;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lanvino.common.mdm.gd.exceptions.NoGoodServiceAppFoundException;
import com.lanvino.common.util.Utils;

public class AppKineticsHandler {
    private static final String LOG_TAG = AppKineticsHandler.class.getSimpleName();

    public static Dialog createDialogForMailHandler(Context context, GoodMailDescriptor descriptor) throws NoGoodServiceAppFoundException {
        return null;
    }

    public static Dialog createDialogForBrowserHandler(Context context, String url) throws NoGoodServiceAppFoundException {
        return null;
    }

    /**
     * The dialog is only created, not shown, and carries only a message, with no title or buttons,
     * so the caller must call show() on it.
     */
    public static Dialog createNotFoundErrorDialog(Context context) {
        AlertDialog.Builder alertCantOpenHandler = new AlertDialog.Builder(context);
        alertCantOpenHandler.setMessage(Utils.getResourceString("tGoodNoAppKineticsHandlerFound"));
        return alertCantOpenHandler.create();
    }
}
