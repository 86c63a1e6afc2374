/*
 * Builds one list dialog of five comment types and reports the chosen type's label, not the type
 * itself, to the listener; show can be called again to reopen the same dialog.
 */
package com.lanveria.customer.service.comments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanveria.customer.service.R;

/**
 * Lets the user pick the type of a comment; a tap reports the type's label and closes the dialog.
 */
public class AdviseTypeDialog {

    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }

    private AlertDialog dialog;

    public AdviseTypeDialog(Activity activity, final OnTypeSelectedListener listener) {
        final CommentType[] types = {CommentType.LOGIN, CommentType.PAY, CommentType.FAULT,
                CommentType.GAME, CommentType.OTHER};
        // Labels are read once, in the order of types, so the tapped index picks the same entry in
        // both arrays.
        final String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].toString();
        }
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.lanveria_kefu_comment_type)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog closes itself after an item tap, so no dismiss call is
                        // needed.
                        listener.onTypeSelected(labels[which]);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
