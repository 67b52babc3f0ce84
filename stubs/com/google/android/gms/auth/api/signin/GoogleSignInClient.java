// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin, a
// sign-in service, not used here). No Play services, no network: getSignInIntent is an intent (action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN", package = the app) that carries the account the
// stand-in signs in: extra "com.google.android.gms.standin.ACCOUNT_ID", a 21-digit id derived from the
// device's ANDROID_ID and the package name. A test completes the sign-in by feeding that same intent
// back as the activity result; GoogleSignIn.getSignedInAccountFromIntent reads the account back.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.standin.ACCOUNT_ID";

    private final Context context;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId());
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.clearSignedInAccount();
        return Tasks.forResult(null);
    }

    /**
     * 本机本应用对应的账号 id：ANDROID_ID + 包名 的 SHA-256 转十进制，"1" 开头共 21 位
     */
    private String accountId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + ":" + context.getPackageName() + ":google").getBytes(StandardCharsets.UTF_8));
            return "1" + new BigInteger(1, digest).toString().substring(0, 20);
        } catch (Exception e) {
            throw new IllegalStateException("cannot derive the account id", e);
        }
    }
}
