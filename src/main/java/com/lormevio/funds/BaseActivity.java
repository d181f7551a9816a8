/*
 * Base screen that registers with the shared bus for its whole life, offers toast and
 * progress-dialog helpers, and publishes life-cycle events so that Rx streams can be cut off when
 * the screen is destroyed.
 */
package com.lormevio.funds;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormevio.common.BusProvider;
import com.lormevio.rx.rxlife.event.LifeEvent;
import com.zfdk.credit.R;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class BaseActivity extends AppCompatActivity {

    protected Context context;
    private ProgressDialog progressDialog;
    /**
     * A PublishSubject only reaches streams subscribed before an event fires, so bindUntilEvent
     * must be applied before destruction.
     */
    private final PublishSubject<LifeEvent> lifeEvents = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // DESTROY goes out first so bound streams stop before the bus registration and the dialog
        // are torn down.
        lifeEvents.onNext(LifeEvent.DESTROY);
        BusProvider.getInstance().unregister(this);
        // A dialog left showing would outlive the window it belongs to.
        dismissProgressDialog();
        super.onDestroy();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        return info != null && info.isConnected();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastOrDefault(String msg, String defaultMsg) {
        // A null or empty msg shows defaultMsg instead.
        showToast(TextUtils.isEmpty(msg) ? defaultMsg : msg);
    }

    public void showToastOrDefault(String msg, int defaultResId) {
        showToastOrDefault(msg, getString(defaultResId));
    }

    public void showProgressDialog() {
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.gjj_data_loading));
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ends the stream when this screen reaches the event
    public <T> Observable.Transformer<T, T> bindUntilEvent(final LifeEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // takeUntil unsubscribes the source as soon as the filtered stream emits a
                // matching event; events that don't match are dropped by the filter.
                return source.takeUntil(lifeEvents.filter(new Func1<LifeEvent, Boolean>() {
                    @Override
                    public Boolean call(LifeEvent lifeEvent) {
                        return lifeEvent == event;
                    }
                }));
            }
        };
    }
}
