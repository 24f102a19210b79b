/*
 * Negative button handler for the delete confirmation dialog that DeleteGameClickListener builds;
 * it only closes the dialog and leaves the download untouched.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final DeleteGameClickListener owner;

    CancelDeleteListener(DeleteGameClickListener owner){
        this.owner=owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss ();
    }
}
