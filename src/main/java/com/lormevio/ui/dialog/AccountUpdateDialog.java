/*
 * Builds a two-button alert in onCreateDialog and hands each button tap to the OnActionListener;
 * showDialog only shows it through the given FragmentManager under the tag. The listener must be
 * set before either button is tapped, since both handlers call it without a check.
 */
package com.lormevio.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.zfdk.credit.R;

// Asks whether to update the account from its fund centre now.
public class AccountUpdateDialog extends DialogFragment {

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }

    private OnActionListener listener;

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.gjj_account_update_tip)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after a button tap, so the listener need not
                        // dismiss it.
                        listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.gjj_account_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .create();
    }
}
