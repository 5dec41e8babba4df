/*
 * Stand-in for Facebook Account Kit's internal controller: keeps the application context given to
 * AccountKit.initialize and the phone number entered on the stand-in AccountKitActivity.
 */
package com.facebook.accountkit.internal;

import android.content.Context;

public class AccountKitController {

    private static Context applicationContext;
    private static String phoneNumber;
    private static String accountId;

    /** The context kept by AccountKit.initialize, or null before it. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    // Plumbing between the stand-in's classes; the app does not call these.

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void setLoggedIn(String number, String id) {
        phoneNumber = number;
        accountId = id;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static String getAccountId() {
        return accountId;
    }
}
