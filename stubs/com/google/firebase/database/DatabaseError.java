/*
 * Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase). The in-memory tree cannot fail
 * a read, so none is ever made; ValueEventListener.onCancelled names it.
 */
package com.google.firebase.database;

/**
 * Has no code or message, unlike Firebase's.
 */
public class DatabaseError {
}
