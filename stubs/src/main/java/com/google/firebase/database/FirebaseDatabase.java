/*
 * Stand-in for the Firebase Realtime Database SDK (not served by any registry): the database
 * entry point. The database itself is the JSON document at the URL in the system property
 * "firebase.database.url" (see DatabaseReference).
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * The root of the database.
     */
    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
