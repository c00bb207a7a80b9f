/*
 * Stand-in for Firebase Auth's AuthResult (see FirebaseAuth): what a successful sign-in gives.
 */
package com.google.firebase.auth;

/**
 * Has no getUser, unlike Firebase's.
 */
public interface AuthResult {
}
