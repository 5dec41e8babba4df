/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no Firebase project and no pushes.
 * getToken() gives a completed Task with a random token made once per install and kept in
 * SharedPreferences of the context that AccountKit.initialize kept; before that is set, the token
 * is made once per process and kept in memory.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.accountkit.internal.AccountKitController;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String processToken;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Context context = AccountKitController.getApplicationContext();
        if (context == null) {
            if (processToken == null) {
                processToken = UUID.randomUUID().toString();
            }
            return Tasks.forResult(processToken);
        }
        SharedPreferences prefs = context.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
