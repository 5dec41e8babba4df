/*
 * Stand-in for Facebook Account Kit's AccessToken: a made-up token for the account that logged in.
 */
package com.facebook.accountkit;

public class AccessToken {

    private final String token;
    private final String accountId;

    AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public String toString() {
        return token;
    }
}
