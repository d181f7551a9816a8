/*
 * Retrofit interface for the two loan lists: each method posts the map's entries as form fields
 * and returns an Observable of the ApiResponse whose results hold the products, under loanProDtos
 * for housing-fund loans and ispeedorder for credit loans.
 */
package com.lormevio.apiservice;

import com.lormevio.data.DetailAdvertisementModel;
import com.lormevio.data.DetailGjjloanAdvertisementModel;
import com.lormevio.retrofit.ApiResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface HomeApiService {

    // the housing-fund loans
    @FormUrlEncoded
    @POST("loan/gjj")
    Observable<ApiResponse<DetailGjjloanAdvertisementModel>> getDetailGjjloanAdervertisement(@FieldMap Map<String, String> params);

    // the credit loans
    @FormUrlEncoded
    @POST("loan/list")
    Observable<ApiResponse<DetailAdvertisementModel>> getDetailAdervertisement(@FieldMap Map<String, String> params);
}
