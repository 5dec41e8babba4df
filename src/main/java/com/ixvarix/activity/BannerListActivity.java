package com.ixvarix.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * ProductDetailsActivity returns to it with request 20 when it is the caller. The banner products
 * themselves are shown by BannerListFragment on the main screen, so nothing opens this screen.
 */
public class BannerListActivity extends AppCompatActivity {
}
