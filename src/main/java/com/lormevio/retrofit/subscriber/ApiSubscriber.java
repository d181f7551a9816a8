/*
 * Subclasses implement only onSuccess; nothing here reports a non-1 code or a failure back to the
 * caller, and completion does nothing.
 */
package com.lormevio.retrofit.subscriber;

import android.util.Log;

import com.lormevio.retrofit.ApiResponse;

import rx.Subscriber;

// Hands a reply whose code is 1 to onSuccess; other codes and failures are only logged.
public abstract class ApiSubscriber<T> extends Subscriber<ApiResponse<T>> {

    public abstract void onSuccess(T t, String desc);

    @Override
    public void onNext(ApiResponse<T> response) {
        // For example, code 1 with desc ok calls onSuccess(results, "ok"), while code 0 only logs
        // the code and the desc.
        if (response.code == 1) {
            onSuccess(response.results, response.desc);
        } else {
            Log.w("ApiSubscriber", response.code + " " + response.desc);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ApiSubscriber", e.toString());
    }

    @Override
    public void onCompleted() {
    }
}
