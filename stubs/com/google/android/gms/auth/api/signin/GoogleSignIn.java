// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms.auth.api.signin, a sign-in
// service, not used here): makes the client and reads the signed-in account back from the sign-in
// result intent (see GoogleSignInClient). No account in the intent (or no intent) → the task fails
// with ApiException 12501 (sign-in cancelled). The account read last is kept until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID);
        if (id == null || id.length() == 0) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled: no account in the result"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id);
        synchronized (GoogleSignIn.class) {
            signedInAccount = account;
        }
        return Tasks.forResult(account);
    }

    static synchronized void clearSignedInAccount() {
        signedInAccount = null;
    }
}
