/*
 * Stand-in for the game's own exit dialog ("normal" plugin): a plain confirm dialog.
 */
package com.dorribex.jo.normal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlavik.single.pack.ExitCallbackListener;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;

public class NormalPlugin extends Plugin implements GameInterface {
    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void showExit(Activity activity, final ExitCallbackListener listener) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelExit();
                    }
                })
                .setCancelable(false).show();
    }
}
