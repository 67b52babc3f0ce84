/*
 * Downloads a file from a given URL and reports the outcome to a FileCallback. downloadFile picks
 * a save directory, builds a one-off Retrofit client, issues the GET through PaymentApi.fetchUrl,
 * and hands the response body to Utils.downloadFile. Every path ends in exactly one onFileResult
 * call: success with the file, or failure with a message.
 */
package com.ay.sdk.billing;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ay.sdk.StringDecoder;
import com.ay.sdk.util.Utils;
import com.ay.sdk.filecallback.FileCallback;
import com.ay.sdk.network.PaymentApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FileDownloader {
    private PaymentApi api;
    private FileCallback listener;

    static {
        StringDecoder.decode("");
    }

    public FileDownloader(FileCallback listener){
        this.listener=listener;
    }
    public void downloadFile(Context context,boolean needDownLoadSd,String url){
        final String savePath;

        // The shared external storage root is used only below Android Q and only when the caller
        // asks for it. In every other case the app-private files directory is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && needDownLoadSd) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            savePath = context.getFilesDir().getAbsolutePath();
        }
        // An empty path gets a failure report and no network request. The listener still gets its
        // single result.
        if (TextUtils.isEmpty(savePath)) {
            listener.onFileResult(false, null, StringDecoder.decode(""));
            return;
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Failed connections are not retried automatically, so one failed attempt goes straight to
        // onFailure.
        httpClient.connectTimeout(15, TimeUnit.SECONDS).readTimeout(20,TimeUnit.SECONDS).writeTimeout(20,TimeUnit.SECONDS).retryOnConnectionFailure(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(StringDecoder.decode(""))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        // A new client and PaymentApi proxy are built on every call and stored in the field,
        // replacing any earlier one.
        api = retrofit.create(PaymentApi.class);

        Call<ResponseBody> call = api.fetchUrl(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is reported with the HTTP reason phrase. A 2xx status still
                // counts as failure if Utils.downloadFile returns null.
                if (response.isSuccessful()) {
                    File file = Utils.downloadFile(response.body(),savePath,StringDecoder.decode(""));
                    listener.onFileResult(file != null, file, null);
                }else{
                    listener.onFileResult(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and I/O failures are reported with the throwable's message, which may be
                // null.
                listener.onFileResult(false, null,t.getMessage());
            }
        });
    }

}
