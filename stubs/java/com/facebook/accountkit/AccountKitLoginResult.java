/*
 * Stand-in for Facebook Account Kit's AccountKitLoginResult: what the stand-in AccountKitActivity
 * returns under the extra "account_kit_log_in_result". It never carries an error.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {

    private final AccessToken accessToken;
    private final boolean cancelled;

    /** A login: the token and account id are made up here. */
    public static AccountKitLoginResult loggedIn(String token, String accountId) {
        return new AccountKitLoginResult(new AccessToken(token, accountId), false);
    }

    public static AccountKitLoginResult cancelled() {
        return new AccountKitLoginResult(null, true);
    }

    private AccountKitLoginResult(AccessToken accessToken, boolean cancelled) {
        this.accessToken = accessToken;
        this.cancelled = cancelled;
    }

    /**
     * Always null in this stub; in Account Kit a failed login reports its AccountKitError here.
     */
    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken == null ? null : accessToken.toString());
        dest.writeString(accessToken == null ? null : accessToken.getAccountId());
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String token = in.readString();
            String accountId = in.readString();
            boolean cancelled = in.readInt() == 1;
            return new AccountKitLoginResult(token == null ? null : new AccessToken(token, accountId), cancelled);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
