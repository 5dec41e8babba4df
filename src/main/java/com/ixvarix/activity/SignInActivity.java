/*
 * Starts Account Kit's phone login, asking for an access token, and waits for its result on
 * APP_REQUEST_CODE. A valid result leads to an asynchronous lookup of the current account, whose
 * phone number is returned. Each outcome of the login request ends through finishWith.
 */
package com.ixvarix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

/**
 * Sign-in at checkout: runs the Account Kit phone flow and always returns a result whose "no"
 * extra is the verified phone number, empty when the flow is cancelled or fails.
 */
public class SignInActivity extends AppCompatActivity {

    int APP_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKit.initialize(getApplicationContext());
        // This runs only on a fresh start. After recreation the login screen is already running
        // and its result still arrives here, so launching it again would stack a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, AccountKitActivity.class);
            AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                    LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
            intent.putExtra("com.facebook.accountkit.sdk.ACCOUNT_KIT_ACTIVITY_CONFIGURATION", configurationBuilder.build());
            startActivityForResult(intent, APP_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != APP_REQUEST_CODE) {
            return;
        }
        // data can be null, as when the login screen closes without a result, so it is checked
        // before the extra is read.
        AccountKitLoginResult loginResult = data == null ? null : (AccountKitLoginResult) data.getParcelableExtra("account_kit_log_in_result");
        if (loginResult == null || loginResult.getError() != null || loginResult.wasCancelled() || loginResult.getAccessToken() == null) {
            finishWith("");
            return;
        }
        // The account is fetched asynchronously, so the activity stays open until one of these
        // callbacks calls finishWith.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                finishWith(account.getPhoneNumber().toString());
            }

            @Override
            public void onError(AccountKitError error) {
                finishWith("");
            }
        });
    }

    private void finishWith(String phoneNumber) {
        Intent intent = new Intent();
        intent.putExtra("no", phoneNumber);
        // The result code follows the number: RESULT_OK comes only with a non-empty number, so
        // callers can check either one.
        setResult(phoneNumber.equals("") ? RESULT_CANCELED : RESULT_OK, intent);
        finish();
    }
}
