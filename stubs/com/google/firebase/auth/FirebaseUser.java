/*
 * Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth): the signed-in account.
 */
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Has no getUid here, unlike Firebase's user.
 */
public class FirebaseUser {
    String email, displayName, photoUrl;

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
