/*
 * Shows a progress bar that showProgress starts at 0 and creeps toward 90 on the main thread.
 * finishProgress then fills it to 100 and, after 300 ms, dismisses and calls the FinishListener.
 * Each of these steps first removes any pending creep, so only one creep chain runs and none
 * outlives the dialog.
 */
package com.lormevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.zfdk.credit.R;

// The progress of an account's refresh: it creeps on while the refresh runs, and fills when it is done.
public class RefreshProgressDialog extends Dialog {

    public interface FinishListener {
        void onFinish();
    }

    public interface CancelListener {
        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;

    /**
     * Each step adds a tenth of what is left to 90, at least 1, every 200 ms: 0, 9, 17, 24, 30 and
     * so on, then single steps from 72 up to exactly 90, where it stops.
     */
    private final Runnable creep = new Runnable() {
        @Override
        public void run() {
            progressBar.incrementProgressBy(Math.max(1, (90 - progressBar.getProgress()) / 10));
            if (progressBar.getProgress() < 90) {
                handler.postDelayed(this, 200);
            }
        }
    };

    public RefreshProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_refresh_progress);
        // Outside taps do nothing; back still cancels, which runs the cancel listener if one is
        // set.
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
    }

    public void setCancelListener(final CancelListener listener) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The creep stops before the listener runs, so a cancelled dialog posts no more
                // steps.
                handler.removeCallbacks(creep);
                listener.onCancel();
            }
        });
    }

    public void showProgress() {
        handler.removeCallbacks(creep);
        progressBar.setProgress(0);
        show();
        handler.post(creep);
    }

    public void dismissProgress() {
        handler.removeCallbacks(creep);
        dismiss();
    }

    public void finishProgress(final FinishListener listener) {
        handler.removeCallbacks(creep);
        progressBar.setProgress(100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                listener.onFinish();
            }
        }, 300);
    }
}
