/*
 * Exercises NavigationMainActivity and LandingActivity under Robolectric. GPS fixes come from a
 * shadowed LocationManager, and reverse geocoding comes from one of two Geocoder shadows chosen
 * per test with @Config. Most tests build the main screen through main, which waits for the home
 * grid, then act on drawer rows found by title or on dialogs read from ShadowDialog. Results are
 * read from views, from Session, and from the server's stored users; the cart check uses rows
 * written beforehand through DatabaseHelper. Two tests stop or destroy a screen before any fix
 * exists, then check that the location lookup holds back and finishes once the screen is back.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.ixvarix.activity.LandingActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.PrivecyPolicy;
import com.ixvarix.activity.RefundActivity;
import com.ixvarix.activity.TermsAndConditions;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.SubCategoryFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The main screen: landing on it by GPS, its home page, drawer, logout and push registration.
 */
public class MainScreenTest extends AppTest {

    /**
     * Reverse geocoding answers one address for any position, as a geocoding service would.
     * LocationAddress makes its own Geocoder, which Robolectric's ShadowGeocoder.setFromLocation
     * cannot reach, so the test stands in for the service here.
     */
    @Implements(Geocoder.class)
    public static class JaipurGeocoder {
        /**
         * The signature must match Geocoder's method to replace it. Every argument is ignored, so
         * any position and any maxResults give this one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // The home-page test expects this whole line as the area name. The landing test
            // expects only its first two comma-separated parts, "MI Road, Jaipur", on the main
            // screen.
            address.setAddressLine(0, "MI Road, Jaipur, Rajasthan 302001, India");
            address.setSubLocality("MI Road");
            // 302001 is the pincode the landing tests expect to find saved in Session.
            address.setPostalCode("302001");
            return Collections.singletonList(address);
        }
    }

    /** Reverse geocoding names the position by its city alone, with no comma. */
    @Implements(Geocoder.class)
    public static class CityOnlyGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // With no comma to split on, the whole line, "Jaipur", is expected as the current
            // location.
            address.setAddressLine(0, "Jaipur");
            return Collections.singletonList(address);
        }
    }

    /** GPS is on and its last fix is on MI Road, Jaipur. */
    static void phoneOnMiRoad(Context context) {
        // Enabling GPS and setting a last known fix lets a location request be answered at once.
        // The coordinates reach only the geocoder shadows, which ignore them.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9157);
        fix.setLongitude(75.8069);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static NavigationMainActivity main() {
        NavigationMainActivity activity = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        // The categories have arrived when the home grid is filled.
        waitFor(() -> ((GridView) activity.findViewById(R.id.grid_view)).getAdapter() != null);
        return activity;
    }

    private static ListView drawer(Activity activity) {
        return activity.findViewById(R.id.lv_drawer);
    }

    /**
     * Each row's view is built from the adapter and its title text compared. Null is returned when
     * no row matches, which the logout test uses to show rows are gone; clickRow on a missing
     * title throws instead.
     */
    private static View row(Activity activity, String title) {
        ListView list = drawer(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    private static void clickRow(Activity activity, String title) {
        row(activity, title).findViewById(R.id.rl_main).performClick();
        // Idling runs what the click posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = JaipurGeocoder.class)
    public void currentLocationLandsOnTheMainScreenShowingIt() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        phoneOnMiRoad(landing);

        landing.findViewById(R.id.tv_use_current_location).performClick();
        // The landing screen is expected to finish only after saving the location and starting the
        // main screen.
        waitFor(landing::isFinishing);

        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302001", Session.getInstance(landing).getAreaPincode());
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class, next).setup().get();
        assertEquals("MI Road, Jaipur", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    @Config(shadows = CityOnlyGeocoder.class)
    public void currentLocationNamedByOnePartLandsOnTheMainScreenWithIt() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        phoneOnMiRoad(landing);

        landing.findViewById(R.id.tv_use_current_location).performClick();
        waitFor(landing::isFinishing);

        assertEquals(NavigationMainActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jaipur", Session.getInstance(landing).getCurrentLocation());
    }

    @Test
    @Config(shadows = JaipurGeocoder.class)
    public void withoutAFixTheLocationRetryWaitsWhileTheScreenIsAwayAndGoesOnWhenItReturns() {
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        LandingActivity landing = controller.get();
        // The city loading dialog closes first, so the latest dialog after the click is the one
        // the click opened.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        LocationManager locationManager = (LocationManager) landing.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on but no fix is set, so the lookup started by the click cannot finish yet.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        landing.findViewById(R.id.tv_use_current_location).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The screen is stopped while 30 seconds of main-looper time pass. An unchanged latest
        // dialog shows no new dialog was opened in that time.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(loading, ShadowDialog.getLatestDialog());

        // The fix is set only now. Starting and resuming the screen lets the lookup finish, and
        // the geocoder's pincode gets saved.
        phoneOnMiRoad(landing);
        controller.start().resume();
        waitFor(landing::isFinishing);
        assertEquals("302001", Session.getInstance(landing).getAreaPincode());
    }

    @Test
    public void homePageShowsCategoriesBannersAdvertisementsAndPromises() {
        NavigationMainActivity activity = main();
        GridView grid = activity.findViewById(R.id.grid_view);
        // Three categories are expected. The first lists its subcategory names joined by a comma
        // with no space.
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Vegetables", ((TextView) first.findViewById(R.id.tv_row_home_category_name)).getText().toString());
        assertEquals("Leafy Vegetables,Root Vegetables", ((TextView) first.findViewById(R.id.tv_row_home_subcategory_name)).getText().toString());
        // The advertisement popup opens once the categories are there.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        String adImage = ((SliderLayout) ad.findViewById(R.id.slider)).getCurrentSlider().getUrl();
        // The advertisement image address is the server base with app/api/ replaced by images/ad_.
        assertTrue(adImage.startsWith(server.baseUrl().replace("app/api/", "images/ad_")));
        ad.findViewById(R.id.tv_start_shopping_button).performClick();
        assertFalse(ad.isShowing());

        // The banners are added together once they arrive; the slider cycles by itself, so it is
        // stopped and stepped through.
        SliderLayout slider = activity.findViewById(R.id.image_slider);
        // getCurrentSlider throws while the slider has no slides, so the exception counts as not
        // ready.
        waitFor(() -> {
            try {
                return slider.getCurrentSlider() != null;
            } catch (RuntimeException noSlidesYet) {
                return false;
            }
        });
        slider.stopAutoCycle();
        Map<String, String> slides = new HashMap<>();
        // Two steps visit both banners. Keying by description makes the check independent of the
        // slide order.
        for (int i = 0; i < 2; i++) {
            slides.put(slider.getCurrentSlider().getDescription(), slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(server.baseUrl().replace("app/api/", "images/banner_mango.png"), slides.get("Fresh mangoes are here"));
        assertTrue(slides.containsKey("Dairy delights"));

        // The four tiles pair by index with the dialog title each is expected to open.
        int[] tiles = {R.id.ll_quality, R.id.ll_freedel, R.id.ll_gurrenty, R.id.ll_return};
        String[] titles = {"Quality", "Free delivery", "On Time Guarantee", "Return policy"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            dialog.findViewById(R.id.close).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void drawerCategoryRowsExpandCollapseAndOpenSubcategories() {
        NavigationMainActivity activity = main();
        ListView list = drawer(activity);
        int rows = list.getAdapter().getCount();
        // Tapping img_plus on the Category row toggles it. Its three category rows appear, so the
        // count grows by 3 and drops back on the second tap.
        Runnable toggle = () -> row(activity, activity.getString(R.string.category)).findViewById(R.id.img_plus).performClick();
        toggle.run();
        assertEquals(rows + 3, list.getAdapter().getCount());
        toggle.run();
        assertEquals(rows, list.getAdapter().getCount());

        // Expanded again so that the Fruits row exists to be clicked.
        toggle.run();
        clickRow(activity, "Fruits");
        SubCategoryFragment fragment = (SubCategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Fruits", ((TextView) fragment.getView().findViewById(R.id.tetxtop)).getText().toString());
        GridView grid = fragment.getView().findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null);
        // The subcategory grid is filled once its request is answered, with two entries for
        // Fruits.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void drawerPolicyRowsOpenPagesThatBackCloses() {
        NavigationMainActivity activity = main();
        String[] titles = {"Terms and Conditions", "Privacy Policy", "Refund Policy"};
        Class<?>[] pages = {TermsAndConditions.class, PrivecyPolicy.class, RefundActivity.class};
        for (int i = 0; i < titles.length; i++) {
            clickRow(activity, titles[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            // The cast is unchecked because the array holds Class<?>, though each entry is an
            // Activity subclass.
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) pages[i], intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_checkout_text)).getText().toString());
            page.findViewById(R.id.ib_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void logoutClearsTheLoginAndOffersLogin() {
        // The login is stored before the screen is built, so the drawer starts with the logged-in
        // rows.
        Session.getInstance(RuntimeEnvironment.getApplication()).setLogin("1");
        NavigationMainActivity activity = main();
        clickRow(activity, "Logout");
        assertFalse(Session.getInstance(activity).isLogin());
        assertNotNull(row(activity, "Login"));
        assertNull(row(activity, "Logout"));
        assertNull(row(activity, "My Orders"));
        assertNull(row(activity, "My Wallet"));
        assertNull(row(activity, "My Addresses"));
    }

    @Test
    public void startWhenLoggedInRegistersDeviceAndPushToken() throws Exception {
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        session.setLogin("1");
        session.saveDeviceID("356938035643809");
        main();
        JSONObject user = server.state().getJSONArray("users").getJSONObject(0);
        // Registration runs in the background, so the test waits until the server's user has a
        // non-empty gcmID.
        waitFor(() -> !user.optString("gcmID").isEmpty());
        assertEquals(Session.getInstance(RuntimeEnvironment.getApplication()).getFcmId(), user.getString("gcmID"));
        assertEquals("356938035643809", user.getString("deviceID"));
        assertEquals("GCM", user.getString("device_type"));
    }

    @Test
    public void cartFooterCountsRowsAndSumsPriceTimesQuantity() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Two rows: 2 × 18.00 plus 3 × 10.00 gives 36 + 30 = 66.0. This uses price, not net price,
        // which would give 2 × 20.00 + 30 = 70. Both counts read 2, the number of rows, not the
        // quantity sum of 5.
        db.addProductDetails(cartRow("1011", "18.00", "20.00", "2"));
        db.addProductDetails(cartRow("1021", "10.00", "10.00", "3"));
        NavigationMainActivity activity = main();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_cart_count)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_footer_cart_total)).getText().toString());
        assertEquals("66.0", ((TextView) activity.findViewById(R.id.tv_footer_cart_total_price)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_footer_cart).getVisibility());
    }

    @Test
    @Config(shadows = JaipurGeocoder.class)
    public void withoutAFixTheHomePageStopsLookingWhenLeftAndLooksAgainOnReturn() {
        ActivityController<NavigationMainActivity> left = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        waitFor(() -> ((GridView) left.get().findViewById(R.id.grid_view)).getAdapter() != null);
        // The first screen is destroyed with no fix. The 30 seconds of looper time then run any
        // retry it still had queued.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        ActivityController<NavigationMainActivity> back = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        waitFor(() -> ((GridView) back.get().findViewById(R.id.grid_view)).getAdapter() != null);
        // Pausing and resuming the returned screen exercises its resume path before a fix exists.
        back.pause().resume();
        phoneOnMiRoad(back.get());
        // Ten seconds of looper time give a retry the chance to run after the fix appears. The
        // whole address line is expected as the area name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> Session.getInstance(back.get()).getAreaName().equals("MI Road, Jaipur, Rajasthan 302001, India"));
    }

    /**
     * Only id, price, net price and quantity are set. Every other field keeps the value a new
     * ProductList gives it.
     */
    private static ProductList cartRow(String id, String price, String netPrice, String quantity) {
        ProductList row = new ProductList();
        row.setProduct_id(id);
        row.setPrice(price);
        row.setProduct_net_price(netPrice);
        row.setAddcartvalue(quantity);
        return row;
    }
}
