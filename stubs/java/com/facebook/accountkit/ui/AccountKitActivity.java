/*
 * Stand-in for Facebook Account Kit's login screen: no SMS and no checks. One phone-number field
 * and a "Continue" button, which finishes with RESULT_OK and an AccountKitLoginResult holding a
 * made-up access token under "account_kit_log_in_result", and keeps the number for
 * AccountKit.getCurrentAccount. Leaving any other way (back) gives RESULT_CANCELED with a result
 * whose wasCancelled() is true, since the app reads the extra whatever the result code.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.internal.AccountKitController;

import java.util.UUID;

public class AccountKitActivity extends Activity {

    public enum ResponseType {
        TOKEN
    }

    private static final String RESULT_KEY = "account_kit_log_in_result";

    private EditText phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(RESULT_KEY, AccountKitLoginResult.cancelled()));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneNumber = new EditText(this);
        phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumber.setHint("Phone number");
        Button next = new Button(this);
        next.setText("Continue");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountId = UUID.randomUUID().toString();
                AccountKitController.setLoggedIn(phoneNumber.getText().toString(), accountId);
                setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY,
                        AccountKitLoginResult.loggedIn(UUID.randomUUID().toString(), accountId)));
                finish();
            }
        });
        layout.addView(phoneNumber);
        layout.addView(next);
        setContentView(layout);
    }
}
