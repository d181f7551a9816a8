/*
 * Holds a reusable transformer for API streams, applied with compose on the Observable that a
 * service returns.
 */
package com.lormevio.rx;

import com.lormevio.retrofit.ApiResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    // the call runs off the main thread; its reply comes back on it
    public static <T> Observable.Transformer<ApiResponse<T>, ApiResponse<T>> applySchedulers() {
        return new Observable.Transformer<ApiResponse<T>, ApiResponse<T>>() {
            @Override
            public Observable<ApiResponse<T>> call(Observable<ApiResponse<T>> source) {
                // subscribeOn moves the request onto the io scheduler, and observeOn brings the
                // results to the main thread for the UI.
                return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
