/*
 * Stand-in for Facebook Account Kit's Account: the id and phone number of the logged-in user.
 */
package com.facebook.accountkit;

public class Account {

    private final String id;
    private final PhoneNumber phoneNumber;

    Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
