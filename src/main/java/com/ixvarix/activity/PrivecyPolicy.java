package com.ixvarix.activity;

/**
 * The Privacy Policy page.
 */
public class PrivecyPolicy extends PolicyPageActivity {

    public PrivecyPolicy() {
        super("Privacy Policy");
    }
}
