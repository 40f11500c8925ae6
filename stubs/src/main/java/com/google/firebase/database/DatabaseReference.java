/*
 * Stand-in for the Firebase Realtime Database SDK (not served by any registry): a reference to
 * the database root. Each value listener gets one read of the whole database: the JSON document
 * at the URL in the system property "firebase.database.url" (file: or http:) is fetched on a
 * background thread, and the result is delivered on the main thread, as onDataChange with the
 * root snapshot, or as onCancelled when the property is missing, the URL cannot be read or the
 * document is not valid JSON.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private static final String URL_PROPERTY = "firebase.database.url";

    DatabaseReference() {
    }

    /**
     * Nothing is cached between reads, so there is nothing to keep in sync.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object root = null;
                String failure = null;
                try {
                    root = readDatabase();
                } catch (IOException | RuntimeException e) {
                    failure = e.toString();
                }
                final Object value = root;
                final String message = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null)
                            listener.onDataChange(new DataSnapshot(null, value));
                        else
                            listener.onCancelled(new DatabaseError(message));
                    }
                });
            }
        }, "firebase-database-read").start();
        return listener;
    }

    private static Object readDatabase() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty())
            throw new IOException("system property " + URL_PROPERTY + " is not set");
        InputStream in = new URL(url).openStream();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            JsonElement json = new Gson().getAdapter(JsonElement.class).read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT)
                throw new IOException("data after the JSON document in " + url);
            return DataSnapshot.valueOf(json);
        } finally {
            in.close();
        }
    }
}
