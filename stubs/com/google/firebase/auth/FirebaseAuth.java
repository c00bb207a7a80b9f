/*
 * Stand-in for Firebase Auth (a sign-in service, not served here): signs in the account that the ID token of
 * the Google Sign-In stand-in (GoogleSignInAccount) carries, and keeps it as the current user.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The ID token is read as plain JSON of email, displayName and photoUrl here, where
        // Firebase has its server verify the token.
        FirebaseUser user = new Gson().fromJson(credential.idToken, FirebaseUser.class);
        if (user == null || user.email == null) {
            return Tasks.forException(new IllegalArgumentException("The ID token names no account"));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
