// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin): the
// signed-in Google account (its id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
