/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (see GoogleSignIn): its ID token carries the account
 * (e-mail, display name, photo address, as JSON) on to the Firebase Auth stand-in.
 */
package com.google.android.gms.auth.api.signin;

import com.google.gson.Gson;

public class GoogleSignInAccount {
    private final String email, displayName, photoUrl;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /**
     * Returns Gson JSON of the three fields, not a token signed by Google.
     */
    public String getIdToken() {
        return new Gson().toJson(this);
    }
}
