/*
 * Dialog button handler tied to a DeleteClickListener that only dismisses the dialog it was
 * clicked in.
 */
package com.dalvotix.arcade.adapter;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DeleteClickListener owner;

    DismissClickListener(DeleteClickListener owner){
        this.owner=owner;
    }


    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
