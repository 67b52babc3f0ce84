/*
 * Retrofit endpoints for the payment server. The form-encoded POSTs send their map as fields to
 * paths relative to the client's base URL.
 */
package com.ay.sdk.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PaymentApi {

    @FormUrlEncoded
    @POST("odc/chekIsp.do")
    Call<ResponseBody> checkIsp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login/uplly.do")
    Call<ResponseBody> uploadLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("iapGc/v2/setReceipt.do")
    Call<ResponseBody> setReceipt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("iapGc/v2/googlePayFeedBack.do")
    Call<ResponseBody> googlePayFeedback(@FieldMap Map<String, String> params);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
