package com.ixvarix.activity;

/**
 * The Terms and Conditions page.
 */
public class TermsAndConditions extends PolicyPageActivity {

    public TermsAndConditions() {
        super("Terms and Conditions");
    }
}
