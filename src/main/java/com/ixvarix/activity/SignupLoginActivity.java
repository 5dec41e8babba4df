/*
 * Hosts the sign-up and login flow in one fragment container. onCreate places a
 * SignupLoginFragment there. changeFragment swaps in later screens with back stack entries, so
 * back returns to the previous screen, and changeTextOfUpper shows a title in the top bar or hides
 * the bar.
 */
package com.ixvarix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvarix.R;
import com.ixvarix.slidemenu.fragments.SignupLoginFragment;
import com.ixvarix.utility.BaseActivityInterface;

public class SignupLoginActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener {

    Fragment fragment;
    TextView tv_checkout_text;
    TextView tv_address;
    RelativeLayout rl_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signuplogin);

        createObject();
        setClickListener();

        // These views are found after createObject, so changeTextOfUpper works only after onCreate
        // has reached this point.
        tv_checkout_text = findViewById(R.id.tv_checkout_text);
        rl_top = findViewById(R.id.rl_top);
        // The screen opens on the login/sign-up choice, without a back stack entry.
        if (savedInstanceState == null) {
            // After recreation, the fragment manager restores the fragment already in the
            // container, so adding one again would stack a duplicate. The fragment field stays
            // null in that case.
            fragment = new SignupLoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void createObject() {

    }

    @Override
    public void setClickListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void changeFragment(Fragment fragment) {
        this.fragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // Tagged with the fragment's class name; back pops this replace and shows the screen it
        // covered.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public void changeTextOfUpper(String text) {
        // An empty string hides the whole bar. text must not be null, because equals is called on
        // it.
        if (text.equals("")) {
            rl_top.setVisibility(View.GONE);
        } else {
            rl_top.setVisibility(View.VISIBLE);
            tv_checkout_text.setText(text);
        }
    }

}
