/*
 * Builds a new title-less Dialog from R.layout.dialog_confirm on each show call, applies the
 * stored labels, cancel visibility and message gravity, and wires both buttons to close the dialog
 * before reporting to the callback. The options stay on the instance, so a ConfirmDialog reused
 * for several prompts carries earlier settings into later ones.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;

/**
 * Message dialog with a sure and a cancel button. The setters apply to the next show(); each
 * button dismisses the dialog and then calls the callback.
 */
public class ConfirmDialog {

    private String sureText;
    private String cancelText;
    private boolean cancelVisible = true;
    /**
     * -1 is the not-set marker, so passing -1 to setGravity brings back the layout's own gravity.
     */
    private int gravity = -1;

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * false leaves only the sure button, for a plain notice.
     */
    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    /**
     * Gravity of the message text; the layout's own gravity applies until this is called.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show(Context context, String message, final ConfirmDialogCallback callback) {
        final Dialog dialog = new Dialog(context);
        // Has to come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);

        TextView messageView = (TextView) dialog.findViewById(R.id.confirmMessage);
        messageView.setText(message);
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
        Button sureButton = (Button) dialog.findViewById(R.id.confirmSure);
        Button cancelButton = (Button) dialog.findViewById(R.id.confirmCancel);
        // A null label keeps the text from the layout; cancelText works the same way.
        if (sureText != null) {
            sureButton.setText(sureText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        // GONE rather than INVISIBLE, so the hidden cancel button also gives up its space.
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the callback open another dialog without this one still on
                // screen. The callback is called without a null check, so show needs a non-null
                // callback.
                dialog.dismiss();
                callback.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
