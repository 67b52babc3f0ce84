/*
 * Performs a server login with a token obtained elsewhere and turns the JSON reply into a
 * LoginCallBackEntity for a LoginCallBackListener. login builds a fresh Retrofit client each time
 * and posts fixed fields along with the token, user id, timestamp, package name, a secure device
 * setting and a time string from Utils.getDateString. On success it splits the data object into a
 * cache bean and a game bean, copies the cache values into UserInfoEntity's static setters and
 * hands the entity to the listener. Every failure path hands the listener null.
 */
package com.ay.sdk.request.service;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ay.sdk.StringDecoder;
import com.ay.sdk.util.Utils;
import com.ay.sdk.login.view.LoginCallBackListener;
import com.ay.sdk.model.LoginCallBackEntity;
import com.ay.sdk.model.UserInfoEntity;
import com.ay.sdk.network.PaymentApi;
import com.facebook.CallbackManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginHandler {

    private LoginCallBackListener loginView;
    private CallbackManager callbackManager;

    public LoginHandler(LoginCallBackListener loginView) {
        this.loginView = loginView;
    }

    /**
     * Forwards activity results to the Facebook CallbackManager when one is set. With no manager,
     * the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns once the request is enqueued, and the listener is called later from the callback. No
     * client or API proxy is kept between logins.
     */
    public void login(Context mContext, String token, String userId, String timestamp) {
        //初始化
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Login responses carry session tokens, so they are kept out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StringDecoder.decode(""))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        PaymentApi paymentApi = retrofit.create(PaymentApi.class);

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), token);
        map.put(StringDecoder.decode(""), mContext.getPackageName());
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The setting name is decoded at run time. getString returns null when the setting does
        // not exist, so this map entry may hold null.
        map.put(StringDecoder.decode(""), Settings.Secure.getString(
                mContext.getContentResolver(), StringDecoder.decode("")));
        // See Utils.getDateString for how the suffix on this time string is chosen.
        map.put(StringDecoder.decode(""), Utils.getDateString());
        map.put(StringDecoder.decode(""), userId);
        map.put(StringDecoder.decode(""), timestamp);

        Call<ResponseBody> responseBodyCall = paymentApi.uploadLogin(map);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        // The status value must equal the expected string. A missing key yields
                        // null, which fails equals and falls through to the null callback.
                        if (StringDecoder.decode("").equals(Utils.getJsonValue(result, StringDecoder.decode("")))) {
                            String data = Utils.getJsonValue(result, StringDecoder.decode(""));
                            // The entity and both beans are created and linked before any field is
                            // read, so the listener never sees a missing sub-bean, even when every
                            // field below is absent.
                            LoginCallBackEntity loginCallBackEntity = new LoginCallBackEntity();
                            LoginCallBackEntity.ToCacheInfoBean toCacheInfoBean = new LoginCallBackEntity.ToCacheInfoBean();
                            LoginCallBackEntity.ToGameInfoBean toGameInfoBean = new LoginCallBackEntity.ToGameInfoBean();
                            loginCallBackEntity.setToCacheInfo(toCacheInfoBean);
                            loginCallBackEntity.setToGameInfo(toGameInfoBean);

                            // Each lookup re-parses the data string. An absent key, or data that
                            // is itself null, leaves the field null instead of throwing.
                            String sitecode = Utils.getJsonValue(data, StringDecoder.decode(""));
                            String passport = Utils.getJsonValue(data, StringDecoder.decode(""));
                            String t = Utils.getJsonValue(data, StringDecoder.decode(""));
                            String ck = Utils.getJsonValue(data, StringDecoder.decode(""));
                            toCacheInfoBean.setSitecode(sitecode);
                            toCacheInfoBean.setPassport(passport);
                            toCacheInfoBean.setT(t);
                            toCacheInfoBean.setCk(ck);


                            String gameInfoSc = Utils.getJsonValue(data, StringDecoder.decode(""));
                            String gameInfoUuid = Utils.getJsonValue(data, StringDecoder.decode(""));
                            String gameInfoT = Utils.getJsonValue(data, StringDecoder.decode(""));
                            String gameInfoCk = Utils.getJsonValue(data, StringDecoder.decode(""));
                            toGameInfoBean.setSitecode(gameInfoSc);
                            // The game bean has the same four-slot shape as the cache bean, and
                            // its passport slot takes the value read into gameInfoUuid.
                            toGameInfoBean.setPassport(gameInfoUuid);
                            toGameInfoBean.setT(gameInfoT);
                            toGameInfoBean.setCk(gameInfoCk);

                            // The static user state is written before the listener runs, so
                            // anything the listener triggers already sees the new uid, site code,
                            // t and c.
                            UserInfoEntity.setUid(loginCallBackEntity.getToCacheInfo().getPassport());
                            UserInfoEntity.setSiteCode(loginCallBackEntity.getToCacheInfo().getSitecode());
                            UserInfoEntity.setT(loginCallBackEntity.getToCacheInfo().getT());
                            UserInfoEntity.setC(loginCallBackEntity.getToCacheInfo().getCk());

                            loginView.onLoginCallBack(loginCallBackEntity);
                        } else {
                            // The listener must handle null. It arrives here for a status
                            // mismatch, an unreadable body, an HTTP error or a network failure.
                            loginView.onLoginCallBack(null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        loginView.onLoginCallBack(null);
                    }
                } else {
                    loginView.onLoginCallBack(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loginView.onLoginCallBack(null);
            }
        });
    }
}
