/*
 * Stand-in for Facebook Account Kit's AccountKitCallback: the answer to AccountKit.getCurrentAccount.
 */
package com.facebook.accountkit;

public interface AccountKitCallback<T> {

    void onSuccess(T result);

    void onError(AccountKitError error);
}
