/*
 * Resends saved Google Play purchase records to the payment server until the server accepts them
 * or a retry limit is reached. Records are JSON files kept in one directory under the app files
 * dir. retryPendingOrders walks that directory and calls readOrderRecord on each file.
 * readOrderRecord bumps a retry counter stored in the record and writes it back, or deletes the
 * file once the limit is passed. Each surviving record is copied field by field into a form and
 * posted to googlePayFeedback. On an accepted reply, deleteSavedOrder removes a record and a
 * purchase event is fired.
 */
package com.ay.sdk.billing;

import android.text.TextUtils;
import android.util.Log;

import com.ay.sdk.StringDecoder;
import com.ay.sdk.app.SPApp;
import com.ay.sdk.util.Utils;
import com.ay.sdk.event.Event;
import com.ay.sdk.filecallback.SdkTag;
import com.ay.sdk.model.PayInfoEntity;
import com.ay.sdk.network.PaymentApi;
import com.google.gson.Gson;

import java.io.File;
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

public class OrderRetrier {
    private static final String TAG = "";
    private PaymentApi  api;

    public OrderRetrier(SdkTag listener) {

    }


    /**
     * 读取订单记录，并累加重试次数；超过次数时删除记录
     *
     * @param file fileName
     *
     * @return 订单记录，没有记录或已删除时为 null
     */
    private Map readOrderRecord(String file) {
        // The directory is rebuilt from the files dir, a fixed segment, the package name and
        // another fixed segment. The same path is repeated at each write and delete below.
        String savePath = SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        String filePath = savePath + File.separator + StringDecoder.decode("") + File.separator + SPApp.getApplicationInstance().getPackageName() + File.separator + StringDecoder.decode("");
        String content = null;
        Map map = null;
        try {
            content = Utils.readFile(filePath, file);
            // A missing or empty file yields null, the same result as a record deleted for too
            // many retries.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Gson gson=new Gson();
            // Gson turns the JSON into a raw Map. The counter is written back as a String so the
            // cast in the next lines keeps working on later reads.
            map = gson.fromJson(content, Map.class);
            int retryCount = 0;
            if (map.containsKey(StringDecoder.decode(""))){
                retryCount = Integer.parseInt((String)map.get(StringDecoder.decode("")));
            }
            map.put(StringDecoder.decode(""),String.valueOf(retryCount+1));
            // The retry count is the value read before it is incremented. A record read with no
            // counter, then with 1, 2 and 3, is returned four times, and the fifth read, seeing 4,
            // deletes it. An IOException skips the write and returns the map as parsed so far.
            if (retryCount>3){
                Utils.deleteFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + SPApp.getApplicationInstance().getPackageName() + File.separator + StringDecoder.decode(""), file);
                return null;
            }else {
                Utils.writeFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + SPApp.getApplicationInstance().getPackageName() + File.separator + StringDecoder.decode(""), file, gson.toJson(map));
            }

            return map;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * The record deleted is the file named by PayInfoEntity's current order id, not the file
     * handed to readOrderRecord.
     */
    private void deleteSavedOrder() {
        Log.e(TAG, StringDecoder.decode(""));
        Utils.deleteFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + SPApp.getApplicationInstance().getApplicationContext().getPackageName() + File.separator + StringDecoder.decode(""), PayInfoEntity.getOrderId());

    }

    public void retryPendingOrders() {
        try {
            String savePath = SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath();
            String filePath = savePath + File.separator + StringDecoder.decode("") + File.separator + SPApp.getApplicationInstance().getApplicationContext().getPackageName() + File.separator + StringDecoder.decode("");

            File orderDir = new File(filePath);
            // A missing directory, or one with no files, only produces a log entry.
            if (orderDir.isDirectory() && orderDir.listFiles().length > 0) {
                File[] files = orderDir.listFiles();
                for (File file : files) {
                    Map map = readOrderRecord(file.getName());
                    if (map == null) {
                        // A null record ends the whole pass, so files after it wait for the next
                        // call to retryPendingOrders.
                        return;
                    }
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                    httpClient.connectTimeout(15, TimeUnit.SECONDS).readTimeout(20,TimeUnit.SECONDS).writeTimeout(20,TimeUnit.SECONDS).retryOnConnectionFailure(false);
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                    // No level is set, so the interceptor keeps its default NONE and logs nothing,
                    // unlike the clients in the other billing classes.
                    httpClient.addInterceptor(logging);
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl(StringDecoder.decode(""))
                            .client(httpClient.build())
                            .addConverterFactory(GsonConverterFactory.create());

                    Retrofit retrofit = builder.build();
                    api = retrofit.create(PaymentApi.class);
                    // Twelve entries are copied from the saved record into the request form. A
                    // missing key is copied as a null value.
                    Map maps = new HashMap<>();
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));
                    maps.put(StringDecoder.decode(""), map.get(StringDecoder.decode("")));

                    // Requests are queued asynchronously, one per file, and the loop does not wait
                    // for earlier replies before sending the next.
                    Call<ResponseBody> call = api.googlePayFeedback(maps);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    String s = response.body().string();
                                    // The reply counts as accepted only when one JSON field equals
                                    // a fixed value. Then the order id from the reply is sent with
                                    // the purchase event before the saved record is removed.
                                    if (StringDecoder.decode("").equals(Utils.getJsonValue(s, StringDecoder.decode("")))) {
                                        Utils.getJsonValue(s, StringDecoder.decode(""));
                                        String orderId = Utils.getJsonValue(s, StringDecoder.decode(""));
                                        Event.getInstance().purchaseEvent(SPApp.getApplicationInstance().getApplicationContext(), orderId);
                                        deleteSavedOrder();
                                    } else {
                                        Log.e(TAG, Utils.getJsonValue(s, StringDecoder.decode("")));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.e(TAG, e.getMessage());

                                }
                            } else {
                                // HTTP errors, rejected replies and network failures are only
                                // logged. The record stays on disk and is retried on a later pass
                                // until its counter passes the limit.
                                Log.e(TAG, response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e(TAG, t.getMessage());
                        }
                    });

                }
            } else {
                Log.e(TAG, StringDecoder.decode(""));
            }
        } catch (Exception e) {
            // Any exception during the directory walk or request setup is printed and stops the
            // remaining files for this pass.
            e.printStackTrace();
        }
    }
}
