/*
 * Lazily built singleton around one Retrofit instance, using UrlConfig's base URL, Gson for bodies
 * and the RxJava adapter so that service methods can return Observables.
 */
package com.lormevio.retrofit;

import com.lormevio.utils.UrlConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The method is synchronized so two threads calling it first at the same time still get one
     * instance.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Builds an implementation of a service interface such as ApiService.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
