/*
 * Stand-in for Facebook Account Kit's entry point: no server, no SMS. initialize keeps the
 * application context; getCurrentAccount answers with the number last entered on the stand-in
 * AccountKitActivity, synchronously on the calling thread.
 */
package com.facebook.accountkit;

import android.content.Context;

import com.facebook.accountkit.internal.AccountKitController;

public final class AccountKit {

    private AccountKit() {
    }

    public static void initialize(Context context) {
        AccountKitController.setApplicationContext(context.getApplicationContext());
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        String number = AccountKitController.getPhoneNumber();
        if (number == null || number.isEmpty()) {
            callback.onError(new AccountKitError(AccountKitError.Type.NOT_LOGGED_IN));
        } else {
            callback.onSuccess(new Account(AccountKitController.getAccountId(), new PhoneNumber(number)));
        }
    }
}
