package com.ixvarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.ixvarix.server.ReplacementServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the replacement server, which starts once per class loader
 * on a free port of this machine; the app's server and Places URLs are pointed at it before any
 * app class reads them. Each test begins with the server's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ReplacementServer server = ReplacementServer.start(0);

    static {
        System.setProperty("ixvarix.api.base", server.baseUrl());
        System.setProperty("ixvarix.places.base", server.placesBase());
    }

    @Before
    public void resetServer() {
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Waits for a message dialog and returns it; the loading dialog, an AlertDialog too, is
     * passed over.
     */
    protected static AlertDialog waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Runs the main looper while background tasks and server calls go on, until the condition
     * holds; fails after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
