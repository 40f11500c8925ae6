/*
 * Stand-in for the Firebase Realtime Database SDK (not served by any registry): the reason a
 * read was cancelled (no database URL set, the URL could not be read, or it held no valid JSON).
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
