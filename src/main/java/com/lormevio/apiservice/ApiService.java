/*
 * Retrofit interface built by RetrofitClient.create; each call returns an Observable of the reply
 * that wraps the GroupModel for the given location.
 */
package com.lormevio.apiservice;

import com.lormevio.data.GroupModel;
import com.lormevio.retrofit.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiService {

    // the content shown at an ad location
    @GET("content/location")
    Observable<ApiResponse<GroupModel>> getLocationContent(@Query("location") String location);
}
