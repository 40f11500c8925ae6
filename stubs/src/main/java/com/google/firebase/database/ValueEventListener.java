/*
 * Stand-in for the Firebase Realtime Database SDK (not served by any registry): the listener
 * DatabaseReference.addValueEventListener calls on the main thread.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
