/*
 * Stand-in for Facebook Account Kit's PhoneNumber: toString() gives the number as it was entered.
 */
package com.facebook.accountkit;

public class PhoneNumber {

    private final String number;

    PhoneNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
