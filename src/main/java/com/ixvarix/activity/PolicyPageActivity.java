package com.ixvarix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A policy page from the drawer: its title and where the policy is published. ButterKnife binds
 * ib_back through the page's own *_ViewBinding; Back closes the page.
 */
public class PolicyPageActivity extends AppCompatActivity {

    @BindView(R.id.ib_back)
    ImageButton ib_back;
    String title;

    PolicyPageActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_page);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_checkout_text)).setText(title);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
