/*
 * Stand-in for Facebook Account Kit's AccountKitError: the only error is that nobody has logged in.
 */
package com.facebook.accountkit;

public class AccountKitError {

    public enum Type {
        NOT_LOGGED_IN("No phone number has been logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorType.getMessage();
    }
}
