/*
 * Stand-in for Facebook Account Kit's LoginType: the app only logs in by phone.
 */
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
