/*
 * Sends one asynchronous request through Retrofit and OkHttp and reduces the reply to a single
 * boolean for an IpListenner. checkIp builds a small form map, creates a fresh client and
 * PaymentApi on each call, and enqueues checkIsp. The callback reports true only when the HTTP
 * response succeeds, its status value equals an expected string and its data value equals another.
 * Every other outcome reports false, including a network failure.
 */
package com.ay.sdk.request.service;

import android.content.Context;

import com.ay.sdk.StringDecoder;
import com.ay.sdk.util.Utils;
import com.ay.sdk.listener.IpListenner;
import com.ay.sdk.network.PaymentApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IpChecker {

    private PaymentApi api;

    /**
     * Returns as soon as the call is enqueued, and the listener is invoked later from the
     * callback. Nothing is cached, so each call builds a new client.
     */
    public void checkIp(Context mContext, IpListenner ipListenner) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The host app's package name is the only value here that differs between apps.
        params.put(StringDecoder.decode(""), mContext.getPackageName());

        // Connects time out after 15 s, and reads or writes after 20 s. Retry is off, so a dropped
        // connection goes straight to onFailure and reports false.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the full request and response, including the parameters above.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecoder.decode(""))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The field is overwritten on every call.
        api = retrofit.create(PaymentApi.class);
        Call<ResponseBody> responseBodyCall = api.checkIsp(params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        // The data value is read only after the status check passes. getJsonValue
                        // returns null for bad JSON or a missing key, and that null fails equals
                        // and leads to false.
                        if (StringDecoder.decode("").equals(Utils.getJsonValue(result, StringDecoder.decode("")))) {
                            String data = Utils.getJsonValue(result, StringDecoder.decode(""));
                            if (StringDecoder.decode("").equals(data)) {
                                ipListenner.onSuccess(true);
                                return;
                            } else {
                                ipListenner.onSuccess(false);
                            }
                        } else {
                            ipListenner.onSuccess(false);
                        }
                    } catch (IOException e) {
                        // A body that cannot be read is treated the same as a rejected check.
                        e.printStackTrace();
                        ipListenner.onSuccess(false);
                    }
                } else {
                    ipListenner.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Timeouts, connection errors and cancellation all report false, so the listener
                // cannot tell them apart from a negative answer.
                ipListenner.onSuccess(false);
            }
        });
    }
}
