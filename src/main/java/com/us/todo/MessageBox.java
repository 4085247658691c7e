package com.us.todo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox {

    /**
     * Returns the shown dialog so callers can attach a dismiss listener; OK has no listener and
     * just closes it.
     */
    public static AlertDialog show(Context context, String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle("Todo");
        dlg.setMessage(message);
        dlg.setPositiveButton("OK", null);
        dlg.setCancelable(true);
        return dlg.show();
    }


    public static void confirmDelete(Context context, final DialogInterface.OnClickListener dialogClickListener) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle("Todo");
        dlg.setMessage("Are you sure to delete?");
        // Both buttons share one listener, which must switch on which.
        dlg.setPositiveButton("Yes", dialogClickListener);
        dlg.setNegativeButton("No", dialogClickListener);
        dlg.show();
    }
}
