/*
 * Walks checkout end to end under Robolectric, using cart rows seeded straight into
 * DatabaseHelper, a session set by login, and the inherited server state read back to see what was
 * ordered, registered or paid. Most tests open CheckoutActivity and move through its steps with
 * toAddress and toPayment. These click the step's button and wait until the container holds the
 * next fragment and the latest dialog is closed. The slot and coupon helpers drive the payment
 * step's dialog and coupon field. The online-payment tests install a gateway hook that answers the
 * payment request, and the hook is cleared after each test.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.ixvarix.activity.AddressActivity;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.OrderSummaryActivity;
import com.ixvarix.activity.SignInActivity;
import com.ixvarix.adapter.ProductListAdapter;
import com.ixvarix.asyntask.AsynTaskListTimeSlot;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.User;
import com.ixvarix.slidemenu.fragments.CheckoutAddressDetailsFragment;
import com.ixvarix.slidemenu.fragments.CheckoutPaymentFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cart, checkout's sign-in, address and contact, time slot and coupon, and placing the order
 * by cash on delivery or online.
 */
public class CheckoutTest extends AppTest {

    /**
     * Runs after every test, so a gateway hook installed by an online-payment test cannot answer
     * for the next one.
     */
    @After
    public void unpaid() {
        PaytmPGService.setGateway(null);
    }

    /** A cart row as the product lists store it: price after discount, list price as net price. */
    private static void cart(String id, String category, String sub, String name, String price, String net, String stock, int qty) {
        // Every field the cart screens read is set; the quantity is stored as text, and the row is
        // written through the application context so it exists before any activity opens.
        ProductList p = new ProductList();
        p.setProduct_id(id);
        p.setCategory(category);
        p.setSubcategory(sub);
        p.setName(name);
        p.setImage("");
        p.setWeight("1 kg");
        p.setPrice(price);
        p.setProduct_net_price(net);
        p.setTotal_no_quantity(stock);
        p.setProduct_quantity_status("0");
        p.setProduct_dynamic_quantity("0");
        p.setAddcartvalue("" + qty);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addProductDetails(p);
    }

    /** Ravi logged in as a login reply stores him. */
    private static void login() {
        // These user fields come back on the address step as the contact name, email and mobile,
        // and user id "1" is the owner of the server addresses and orders the tests add.
        User user = new User();
        user.setUser_id("1");
        user.setFull_name("Ravi Sharma");
        user.setEmailid("ravi@example.com");
        user.setMobile("9876543210");
        user.setCityname("Jaipur");
        Session.getInstance(RuntimeEnvironment.getApplication()).setLogin(user);
        // Both setLogin calls are made, first the one storing the user and then the one without
        // arguments.
        Session.getInstance(RuntimeEnvironment.getApplication()).setLogin();
    }

    /**
     * The current checkout step is the fragment in the activity's container; callers test its type
     * to know which step is showing.
     */
    private static Fragment step(Activity a) {
        return ((CheckoutActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Treats the most recent dialog as the loading dialog: true when no dialog was ever shown or
     * when the latest one is no longer showing.
     */
    private static boolean noProgress() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * setup runs create, start and resume, so the cart step is built from the seeded rows before
     * the test looks at it.
     */
    private static CheckoutActivity open() {
        return Robolectric.buildActivity(CheckoutActivity.class).setup().get();
    }

    /**
     * For a logged-in user, Continue on the cart step leads to the address step; the wait also
     * needs the loading dialog to be gone, so the address data has arrived.
     */
    private static void toAddress(CheckoutActivity a) {
        a.findViewById(R.id.tv_frg_checkout_list_continue).performClick();
        waitFor(() -> step(a) instanceof CheckoutAddressDetailsFragment && noProgress());
    }

    /**
     * Continues from the address step with the prefilled contact details and returns once the
     * payment step is in place and its loading dialog has closed.
     */
    private static void toPayment(CheckoutActivity a) {
        toAddress(a);
        a.findViewById(R.id.tv_proceed_button).performClick();
        waitFor(() -> step(a) instanceof CheckoutPaymentFragment && noProgress());
    }

    /** Opens today's or tomorrow's slot dialog, picks a row and sets it. */
    private static void slot(CheckoutActivity a, int button, int row) {
        // The button opens a dialog that lists the slots; the test data must give exactly 9 rows.
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.list);
        assertEquals(9, list.getAdapter().getCount());
        // The row's view is built from the adapter and passed to performItemClick, as a touch
        // would do; the dialog's set button then confirms the choice.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        d.findViewById(R.id.tv_dialog_select_set).performClick();
    }

    private static void coupon(CheckoutActivity a, String code) {
        ((EditText) a.findViewById(R.id.et_coupon_code_value)).setText(code);
        // The wait ends when the loading dialog for the coupon request closes, so the discount and
        // payable fields are final.
        a.findViewById(R.id.bt_apply_coupon).performClick();
        waitFor(CheckoutTest::noProgress);
    }

    /**
     * Builds a fresh view for the matching adapter item instead of reading laid-out children, so
     * it works before layout; null means the product is gone from the cart list, which tests
     * assert after removing a row.
     */
    private static View row(CheckoutActivity a, String name) {
        ListView list = a.findViewById(R.id.lv_product_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ProductList) list.getAdapter().getItem(i)).getName().equals(name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /**
     * Lists the orders the server has accepted so far; the list is empty when nothing was placed.
     */
    private static JSONArray orders() throws Exception {
        return server.state().getJSONArray("orders");
    }

    @Test
    public void theDrawersCartListsTheRowsAndPlusMinusAndRemoveChangeTheTotals() {
        // Seeds Spinach at 2 × 18.00 and Coriander at 1 × 10.00, with only 2 Coriander in stock.
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        cart("1021", "1", "11", "Coriander", "10.00", "10.00", "2", 1);
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        // The home screen has loaded: its tasks are done.
        waitFor(() -> main.findViewById(R.id.pb_prgressbar).getVisibility() == View.GONE);
        // Drawer item 3 opens the cart by starting it for a result; the test then rebuilds
        // CheckoutActivity from that intent.
        ListView drawer = main.findViewById(R.id.lv_drawer);
        drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.rl_main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
        CheckoutActivity a = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();

        // A row total is price times quantity, 18.00 × 2 = Rs 36.0, and the cart total adds
        // Coriander: 36 + 10 = 46.
        assertEquals("Rs 36.0", ((TextView) row(a, "Spinach").findViewById(R.id.tv_product_list_total_price)).getText().toString());
        assertEquals("46", text(a, R.id.tv_frg_checkout_list_total));
        // Plus takes Coriander to 2, so payable is 36 + 2 × 10 = 56; a further plus reaches its
        // stock of 2 and is refused.
        row(a, "Coriander").findViewById(R.id.ib_increase_taw).performClick();
        assertEquals("2", ((TextView) row(a, "Coriander").findViewById(R.id.tv_product_list_quantity)).getText().toString());
        assertEquals("56", text(a, R.id.tv_frg_checkout_list_payable));
        row(a, "Coriander").findViewById(R.id.ib_increase_taw).performClick();
        assertEquals("You can add only 2 units", ShadowToast.getTextOfLatestToast());
        // Minus on Spinach gives 18 + 20 = 38. Two minuses take Coriander from 2 to 0, which
        // removes its row and leaves 18 with one stored row.
        row(a, "Spinach").findViewById(R.id.ib_decrease).performClick();
        assertEquals("38", text(a, R.id.tv_frg_checkout_list_total));
        row(a, "Coriander").findViewById(R.id.ib_decrease).performClick();
        row(a, "Coriander").findViewById(R.id.ib_decrease).performClick();
        assertEquals(null, row(a, "Coriander"));
        assertEquals("18", text(a, R.id.tv_frg_checkout_list_payable));
        assertEquals(1, new DatabaseHelper(a).getProductList().size());

        // The weekly and monthly boxes exclude each other; the last one ticked is saved in the
        // session as the subscription.
        CheckBox weekly = a.findViewById(R.id.Weeklysub), monthly = a.findViewById(R.id.Monthlysub);
        weekly.performClick();
        assertEquals("Weekly", Session.getInstance(a).getSubscription());
        monthly.performClick();
        assertFalse(weekly.isChecked());
        assertEquals("Monthly", Session.getInstance(a).getSubscription());
    }

    @Test
    public void anEmptyCartCannotContinue() {
        // With no seeded rows, opening shows the empty-cart view and toast and leaves Continue
        // unclickable.
        CheckoutActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty_cart).getVisibility());
        assertEquals("Your cart is empty!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.tv_frg_checkout_list_continue).isClickable());
    }

    @Test
    public void continueWhileLoggedOutSignsInByPhoneAndRegistersTheMobile() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 1);
        CheckoutActivity a = open();
        // While logged out, Continue starts sign-in for a result instead of moving on to the
        // address step.
        a.findViewById(R.id.tv_frg_checkout_list_continue).performClick();
        Intent signInIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        // Sign-in starts the phone-login screen for a result; the test builds that screen from its
        // intent and fills in its form.
        Intent kitIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, kitIntent).setup().get();
        // The form is the content view's first child; its first child is used as the phone field
        // and its second as the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("9123456789");
        form.getChildAt(1).performClick();
        // Results are passed back by hand, first from the phone screen to sign-in, which then
        // finishes with the number in its "no" extra.
        shadowOf(signIn).receiveResult(kitIntent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        assertTrue(signIn.isFinishing());
        assertEquals("9123456789", shadowOf(signIn).getResultIntent().getStringExtra("no"));

        // Handing sign-in's result to checkout registers the number with the server and logs in;
        // the new user is the second entry, after the one the server data starts with.
        shadowOf(a).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        Session session = Session.getInstance(a);
        waitFor(session::isLogin);
        JSONObject user = server.state().getJSONArray("users").getJSONObject(1);
        assertEquals("9123456789", user.getString("mobile"));
        assertEquals(user.getString("id"), session.getLoginId());
        assertEquals("9123456789", session.getLoginMobile());
    }

    @Test
    public void continueWhenLoggedInShowsTheDefaultAddressAndMobileAndChangeAddressReloadsIt() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 1);
        login();
        // The controller is kept so the test can pause and resume this same activity later.
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class).setup();
        CheckoutActivity a = controller.get();
        toAddress(a);
        // The address step shows the server's default address, with the contact fields taken from
        // the logged-in user.
        assertEquals("Home", text(a, R.id.tv_home_address));
        assertEquals("12,Station Road", text(a, R.id.tv_street_address));
        assertEquals("9876543210", text(a, R.id.tv_mobile_number));
        assertEquals("Ravi Sharma", text(a, R.id.et_contact_detail_entry));
        assertEquals("ravi@example.com", text(a, R.id.et_email_detail_entry));

        // Change address opens the address book with the address-book calling id, through a plain
        // start rather than a start for a result.
        a.findViewById(R.id.tv_change_adress).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(UtilityMethods.Constants.ID_ADDRESS_BOOK, book.getStringExtra("calling_id"));
        // In the book the user makes another address the default.
        server.state().getJSONArray("addresses").getJSONObject(0).put("active", "2");
        server.state().getJSONArray("addresses").put(new JSONObject().put("address_id", "2").put("userid", "1").put("address_type", "Office")
                .put("city_name", "Jaipur").put("area_id", "302017").put("area_name", "Malviya Nagar").put("city_id", "1")
                .put("flat_no", "").put("street", "JLN Marg").put("active", "1"));
        // Pausing and resuming acts as returning from the book: the resumed step reloads the
        // address, now the Office one marked active "1", and saves its id in the session.
        controller.pause().resume();
        waitFor(() -> text(a, R.id.tv_home_address).equals("Office"));
        assertEquals("JLN Marg", text(a, R.id.tv_street_address));
        assertEquals("2", Session.getInstance(a).getActiveAddressId());
    }

    @Test
    public void withoutAnActiveAddressOrAnyAddressContinueOpensTheAddressScreens() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 1);
        login();
        // The only address is set to active "2", so the user has an address but no active one.
        server.state().getJSONArray("addresses").getJSONObject(0).put("active", "2");
        CheckoutActivity a = open();
        a.findViewById(R.id.tv_frg_checkout_list_continue).performClick();
        // The check needs the server's answer, so the test waits until an activity start has been
        // queued.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("Please make address active", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UtilityMethods.Constants.ID_ADDRESS_BOOK, intent.getStringExtra("calling_id"));

        // With no addresses at all, the same Continue opens the add-address screen instead of the
        // book.
        server.state().put("addresses", new JSONArray());
        a.findViewById(R.id.tv_frg_checkout_list_continue).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UtilityMethods.Constants.ID_ADD_ADDRESS, intent.getStringExtra("calling_id"));
    }

    @Test
    public void nameAndEmailAreCheckedBeforeTheSlotsLoad() {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 1);
        login();
        CheckoutActivity a = open();
        toAddress(a);
        EditText name = a.findViewById(R.id.et_contact_detail_entry), email = a.findViewById(R.id.et_email_detail_entry);
        // Each case is {name, email, expected toast}: a blank name, an empty email, and an email
        // with nothing after a dot in its domain.
        String[][] cases = {{" ", "ravi@example.com", "Name must not be empty"}, {"Ravi", "", "Emailid must not be empty"},
                {"Ravi", "ravi@example", "Email is invalid"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            email.setText(c[1]);
            a.findViewById(R.id.tv_proceed_button).performClick();
            // Idling the main looper runs the click's posted work, so the toast is up before it is
            // read; each case must leave the address step in place.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(step(a) instanceof CheckoutAddressDetailsFragment);
        }
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderWithCartAddressSlotCouponAndPhone() throws Exception {
        // The subtotal is 2 × 18.00 + 2 × 99.00 = 234.
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        cart("2011", "2", "21", "Mango", "99.00", "120.00", "30", 2);
        login();
        CheckoutActivity a = open();
        ((CheckBox) a.findViewById(R.id.Weeklysub)).performClick();
        toAddress(a);
        ((EditText) a.findViewById(R.id.et_contact_detail_entry)).setText("Ravi K Sharma");
        // The order carries the edited name, not the session's, as its full_name.
        a.findViewById(R.id.tv_proceed_button).performClick();
        waitFor(() -> step(a) instanceof CheckoutPaymentFragment && noProgress());
        assertEquals("234", text(a, R.id.tv_payable_price_value));

        // SAVE10 takes 10% of 234, shown as 23; tomorrow's second slot adds a delivery charge of
        // 20, so payable is 234 + 20 − 23 = 231.
        coupon(a, "SAVE10");
        assertEquals("23", text(a, R.id.tv_discount_price_value));
        slot(a, R.id.tv_later_order, 1);
        assertEquals("Tomorrow\n08:00 AM to 10:00 AM", text(a, R.id.tv_later_order));
        assertEquals("20", text(a, R.id.tv_shipping_price_value));
        assertEquals("231", text(a, R.id.tv_payable_price_value));
        a.findViewById(R.id.tv_proceed_button).performClick();
        // With cash on delivery, the checkout activity finishes once the server has accepted the
        // order.
        waitFor(a::isFinishing);

        JSONObject order = orders().getJSONObject(0);
        // The order carries default address 1, dialog row 1 sent as slot 2, the coupon, the
        // session mobile, the edited name and the weekly subscription; amounts are sent with two
        // decimals.
        assertEquals("1", order.getString("address_book_id"));
        assertEquals("2", order.getString("time_slot_id"));
        assertEquals("SAVE10", order.getString("coupon_code"));
        assertEquals("9876543210", order.getString("phone"));
        assertEquals("Ravi K Sharma", order.getString("full_name"));
        assertEquals("Weekly", order.getString("subscription_type"));
        assertEquals("Cash On Delivery", order.getString("payment_type"));
        assertEquals("234.00 20.00 23.00 231.00", order.getString("sub_total") + " " + order.getString("shippingcharge") + " "
                + order.getString("discount") + " " + order.getString("grant_total"));
        assertEquals("2011", order.getJSONArray("products").getJSONObject(1).getString("product_id"));
        assertEquals("2", order.getJSONArray("products").getJSONObject(1).getString("product_quantity"));
        // A placed order empties the stored cart and posts a notification.
        assertEquals(0, new DatabaseHelper(a).getProductList().size());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your order place successful", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // The summary screen is started next; built from that intent, it shows the order number
        // from the server and the delivery date the order was sent with.
        Intent summary = shadowOf(a).getNextStartedActivity();
        OrderSummaryActivity s = Robolectric.buildActivity(OrderSummaryActivity.class, summary).setup().get();
        assertEquals("ORD10001", text(s, R.id.tv_order_no_value));
        assertEquals("Cash On Delivery", text(s, R.id.tv_payment_value));
        assertEquals(order.getString("delivery_date"), text(s, R.id.tv_order_date_status_value));
    }

    @Test
    public void slotsWithoutRoomAreRefusedAndNoOrderGoesOut() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 1);
        login();
        CheckoutActivity a = open();
        toPayment(a);
        // Slot 1 (06:00 AM) takes no orders.
        slot(a, R.id.tv_quick_order, 0);
        // A refused slot puts the not-available message in place of the button's text, for today's
        // button and for tomorrow's.
        assertEquals("Time slot Not Available", text(a, R.id.tv_quick_order));
        slot(a, R.id.tv_later_order, 0);
        assertEquals("Time slot Not Available", text(a, R.id.tv_later_order));
        // With no slot set, proceed shows an alert instead of ordering; after idling, the server
        // still has no orders.
        a.findViewById(R.id.tv_proceed_button).performClick();
        assertEquals(" Choose time slot", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, orders().length());
    }

    @Test
    public void aSlotRequestWithoutAJsonReplyClosesItsLoadingDialog() throws Exception {
        // Without time_slots in the server state, the slot request gets no JSON back.
        server.state().remove("time_slots");
        CheckoutActivity a = open();
        // The task is built and run directly with this activity and a fixed date; once it has
        // finished, no loading dialog may still be showing.
        AsynTaskListTimeSlot task = new AsynTaskListTimeSlot(a, UtilityMethods.Constants.ID_Time_Slot, null, "2026-08-01", "");
        task.execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(noProgress());
    }

    @Test
    public void couponsApplyByKindOnTheMatchingCartRows() {
        // Payable before any coupon is 2 × 18 + 10 + 99 + 4 × 25 = 245.
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        cart("1021", "1", "11", "Coriander", "10.00", "10.00", "2", 1);
        cart("2011", "2", "21", "Mango", "99.00", "120.00", "30", 1);
        cart("3011", "3", "31", "Toned Milk", "25.00", "25.00", "80", 4);
        login();
        CheckoutActivity a = open();
        toPayment(a);
        assertEquals("245", text(a, R.id.tv_payable_price_value));
        // {code, discount, payable}: the bill, a category (Spinach already 10% off its list price
        // gets the rest), a subcategory (flat), a product.
        String[][] cases = {{"SAVE10", "24", "221"}, {"VEG20", "6", "239"}, {"FRUIT30", "30", "215"}, {"MILK5", "5", "240"}};
        // Each coupon replaces the one before, so every case is measured from 245: SAVE10's 10%
        // shows as 24 and gives 221, FRUIT30's 30 gives 215, and MILK5's 5 gives 240. The code is
        // each assertion's failure message.
        for (String[] c : cases) {
            coupon(a, c[0]);
            assertEquals(c[0], c[1], text(a, R.id.tv_discount_price_value));
            assertEquals(c[0], c[2], text(a, R.id.tv_payable_price_value));
        }
    }

    @Test
    public void aCouponBelowItsMinimumInvalidOrUsedGivesTheServersMessage() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        login();
        // An earlier order by user 1 already used VEG20, so that code counts as used.
        orders().put(new JSONObject().put("id", "1").put("userid", "1").put("coupon_code", "VEG20"));
        CheckoutActivity a = open();
        toPayment(a);
        // The cart is 2 × 18 = 36, below SAVE10's minimum of 200; each refusal shows the server's
        // message and leaves payable at 36.
        String[][] cases = {{"SAVE10", "Minimum Payable amount should be more than 200 to apply this code"},
                {"OLD25", "Invalid Coupon Code."}, {"VEG20", "This coupon code already used"}};
        for (String[] c : cases) {
            coupon(a, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals("36", text(a, R.id.tv_payable_price_value));
        }
    }

    /** Tomorrow's 08:00 AM slot, pay online, proceed. */
    private static CheckoutActivity payOnline() {
        // The same cart of 2 × 18 = 36 plus tomorrow's slot charge of 20 makes the 56 sent to the
        // gateway.
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        login();
        CheckoutActivity a = open();
        toPayment(a);
        slot(a, R.id.tv_later_order, 1);
        // Pay online is chosen before proceed, so proceed starts a payment request instead of
        // placing the order.
        a.findViewById(R.id.bt_pay_online).performClick();
        a.findViewById(R.id.tv_proceed_button).performClick();
        return a;
    }

    @Test
    public void payingOnlineUnpaidPlacesNoOrderAndStaysOnThePaymentStep() throws Exception {
        // The stand-in's own answer, with the order it was given kept.
        List<Map<String, String>> paid = new ArrayList<>();
        // The hook records each request's parameters and then returns the unpaid answer, so the
        // test can compare what was sent with what the server holds.
        PaytmPGService.setGateway(params -> {
            paid.add(params);
            return PaytmPGService.UNPAID.answer(params);
        });
        CheckoutActivity a = payOnline();
        waitFor(() -> !paid.isEmpty());
        // The server keeps a pending transaction under the order id it issued, and the checksum
        // sent to the gateway must be the one stored there.
        JSONObject txn = server.state().getJSONObject("paytm").getJSONObject(paid.get(0).get("ORDER_ID"));
        assertEquals(txn.getString("CHECKSUMHASH"), paid.get(0).get("CHECKSUMHASH"));
        assertEquals("56", paid.get(0).get("TXN_AMOUNT"));
        // An unpaid answer places no order, closes the loading dialog, keeps the cart row and
        // stays on the payment step.
        assertEquals(0, orders().length());
        assertTrue(noProgress());
        assertFalse(a.isFinishing());
        assertTrue(step(a) instanceof CheckoutPaymentFragment);
        assertEquals(1, new DatabaseHelper(a).getProductList().size());
    }

    @Test
    public void payingOnlinePaidPlacesTheOrderAsOnline() throws Exception {
        // The gateway's part: the pending transaction is marked paid, and the answer says so.
        PaytmPGService.setGateway(params -> {
            synchronized (server) {
                try {
                    JSONObject txn = server.state().getJSONObject("paytm").getJSONObject(params.get("ORDER_ID"));
                    txn.put("STATUS", "TXN_SUCCESS").put("TXNID", "TXN0000000001");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // The answer echoes the order id and amount from the request, with the same success
            // status and transaction id just written to the server record.
            Bundle bundle = new Bundle();
            bundle.putString("STATUS", "TXN_SUCCESS");
            bundle.putString("RESPCODE", "01");
            bundle.putString("TXNID", "TXN0000000001");
            bundle.putString("ORDERID", params.get("ORDER_ID"));
            bundle.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
            return bundle;
        });
        CheckoutActivity a = payOnline();
        waitFor(a::isFinishing);
        JSONObject order = orders().getJSONObject(0);
        // Only one transaction was started, so the first key under paytm is its order id; the
        // order must carry it as onlineorderid, together with the gateway's transaction id.
        String orderId = server.state().getJSONObject("paytm").keys().next();
        assertEquals("Online", order.getString("payment_type"));
        assertEquals(orderId, order.getString("onlineorderid"));
        assertEquals("TXN0000000001", order.getString("transaction_id"));
        // 56.00 is the cart's 36 plus the slot's 20 of shipping, with no coupon.
        assertEquals("56.00", order.getString("grant_total"));
        assertEquals(OrderSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backingOutOfSignInLeavesTheCartLoggedOut() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 1);
        CheckoutActivity a = open();
        a.findViewById(R.id.tv_frg_checkout_list_continue).performClick();
        Intent signInIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Back on the sign-in screen finishes it without a result.
        shadowOf(a).receiveResult(signInIntent, Activity.RESULT_CANCELED, null);
        // Once the cancelled result is handled, no login takes place, the server still has only
        // its one user, and checkout stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Session.getInstance(a).isLogin());
        assertEquals(1, server.state().getJSONArray("users").length());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFlatCouponTakesItsAmountOnceWhenSeveralRowsMatch() {
        // Both rows belong to the same subcategory: 99 + 60 = 159, and FRUIT30 takes its 30 once
        // rather than per row, giving 129.
        cart("2011", "2", "21", "Mango", "99.00", "120.00", "30", 1);
        cart("2021", "2", "21", "Watermelon", "60.00", "60.00", "15", 1);
        login();
        CheckoutActivity a = open();
        toPayment(a);
        coupon(a, "FRUIT30");
        assertEquals("30", text(a, R.id.tv_discount_price_value));
        assertEquals("129", text(a, R.id.tv_payable_price_value));
    }

    @Test
    public void anInvalidCouponAfterAValidOneTakesBackTheDiscount() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        login();
        CheckoutActivity a = open();
        toPayment(a);
        // VEG20 brings 36 down to 32; the invalid OLD25 that follows resets the discount to 0 and
        // payable to 36.
        coupon(a, "VEG20");
        assertEquals("32", text(a, R.id.tv_payable_price_value));
        coupon(a, "OLD25");
        assertEquals("Invalid Coupon Code.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(a, R.id.tv_discount_price_value));
        assertEquals("36", text(a, R.id.tv_payable_price_value));
        slot(a, R.id.tv_later_order, 1);
        a.findViewById(R.id.tv_proceed_button).performClick();
        waitFor(a::isFinishing);

        // The order goes out with coupon_code "0" and discount 0.00, and 56.00 is 36 plus the
        // slot's 20.
        JSONObject order = orders().getJSONObject(0);
        assertEquals("0", order.getString("coupon_code"));
        assertEquals("0.00 56.00", order.getString("discount") + " " + order.getString("grant_total"));
    }

    @Test
    public void aCouponAppliedAfterTheSlotKeepsTheSlotsDeliveryCharge() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        login();
        CheckoutActivity a = open();
        toPayment(a);
        slot(a, R.id.tv_later_order, 1);
        // Applying the coupon after the slot keeps the charge of 20: 36 + 20 − 4 = 52, and the
        // order carries the same figures.
        coupon(a, "VEG20");
        assertEquals("20", text(a, R.id.tv_shipping_price_value));
        assertEquals("52", text(a, R.id.tv_payable_price_value));
        a.findViewById(R.id.tv_proceed_button).performClick();
        waitFor(a::isFinishing);

        JSONObject order = orders().getJSONObject(0);
        assertEquals("20.00 4.00 52.00", order.getString("shippingcharge") + " " + order.getString("discount") + " "
                + order.getString("grant_total"));
    }

    @Test
    public void anOrderTheServerRefusesShowsItsMessageAndStays() throws Exception {
        cart("1011", "1", "11", "Spinach", "18.00", "20.00", "40", 2);
        login();
        // Another customer has bought all but one Spinach since it was put in the cart.
        server.state().getJSONArray("categories").getJSONObject(0).getJSONArray("subcategories").getJSONObject(0)
                .getJSONArray("products").getJSONObject(0).getJSONArray("variants").getJSONObject(0).put("total_no_quantity", "1");
        // The server now has 1 Spinach left while the cart holds 2.
        CheckoutActivity a = open();
        toPayment(a);
        slot(a, R.id.tv_later_order, 1);
        a.findViewById(R.id.tv_proceed_button).performClick();

        // The server refuses the order and its message appears in an alert; no order is stored,
        // checkout stays open and the cart row is kept.
        assertEquals("Spinach is out of stock.", shadowOf(waitForAlert()).getMessage().toString());
        assertEquals(0, orders().length());
        assertFalse(a.isFinishing());
        assertEquals(1, new DatabaseHelper(a).getProductList().size());
    }

    /** A product-list variant as the server sends it, with no discount or limit. */
    private static ProductList variant(String id, String price, String weight, String stock) {
        ProductList variant = new ProductList();
        variant.setProduct_id(id);
        variant.setPrice(price);
        variant.setWeight(weight);
        variant.setAfter_discount("0.00");
        variant.setTotal_no_quantity(stock);
        variant.setProduct_quantity_status("0");
        variant.setProduct_dynamic_quantity("0");
        return variant;
    }

    @Test
    public void productListRowsInCheckoutTotalTheCartCountAndMinusTakesOutTheirOwnRow() {
        // Two stored rows for two variants of Spinach: 1011 at 2 × 20.00 and 1012 at 1 × 38.00.
        cart("1011", "1", "11", "Spinach", "20.00", "20.00", "40", 2);
        cart("1012", "1", "11", "Spinach", "38.00", "38.00", "40", 1);
        CheckoutActivity a = open();
        ProductList spinach = new ProductList();
        spinach.setName("Spinach");
        // The product has one empty image entry and both variants, in spinner order.
        spinach.getImagearrayList().add("");
        spinach.getProductlistaaray().add(variant("1011", "20.00", "1 kg", "40"));
        spinach.getProductlistaaray().add(variant("1012", "38.00", "500 g", "40"));
        ArrayList<ProductList> rows = new ArrayList<>();
        rows.add(spinach);
        ListView list = a.findViewById(R.id.lv_product_list);
        // With the checkout-list id, the rows take their quantities from the stored cart, so the
        // first variant's row shows 2 × 20.00 = 40.0.
        list.setAdapter(new ProductListAdapter(a, rows, UtilityMethods.Constants.ID_ACTIVITY_CHECKOUT_PRODUCT_LIST));
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_product_list_weight).equals("1 kg"));
        View row = list.getChildAt(0);
        assertEquals("40.0", text(row, R.id.tv_product_list_total_price));

        ((Spinner) row.findViewById(R.id.productspinner)).setSelection(1);
        waitFor(() -> text(row, R.id.tv_product_list_weight).equals("500 g"));
        // With the spinner on variant 1012 at quantity 1, minus takes it to 0; the product leaves
        // the adapter's list while the 1011 row stays in the database.
        row.findViewById(R.id.ib_decrease).performClick();
        assertEquals(0, rows.size());
        assertEquals(1, new DatabaseHelper(a).getProductList().size());
    }
}
