package com.ixvarix.activity;

/**
 * The Refund Policy page.
 */
public class RefundActivity extends PolicyPageActivity {

    public RefundActivity() {
        super("Refund Policy");
    }
}
