/*
 * Covers the order screens against the test server. placeOrder posts a checkout with the fields
 * the app sends and returns the new order's server id. order finds that order in the server state
 * so a test can change its status before opening a screen. drawer, openFirst and details walk from
 * the main screen's drawer to a list and then to a details screen. Every screen loads over the
 * network, so each step waits for a view filled by the response before reading it.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvarix.activity.MyOrdersActivity;
import com.ixvarix.activity.MyWalletActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.OrderDetailsActivity;
import com.ixvarix.activity.OrderSummaryActivity;
import com.ixvarix.activity.WalletTrackOrder;
import com.ixvarix.adapter.OrderProductListAdapter;
import com.ixvarix.model.ProductList;
import com.ixvarix.utility.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;

/**
 * My orders, order details with cancel and return, and the wallet, for user 1 with orders placed
 * on the server as checkout places them.
 */
public class OrdersTest extends AppTest {

    /**
     * Runs before each test, so every screen asks the server for user 1's orders.
     */
    @Before
    public void login() {
        Session.getInstance(RuntimeEnvironment.getApplication()).setLogin("1");
    }

    /**
     * Sends the fields as a form-encoded POST body and parses the reply as JSON. Fields come as
     * name, value pairs, so their count must be even; only the values are URL-encoded.
     */
    private static JSONObject post(String file, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // setDoOutput turns the request into a POST, and reading the input stream sends the body
        // and waits for the answer.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + file).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Builds one cart line with every value as a JSON string; category, weight and unit are fixed,
     * and only product, price, subcategory, quantity and line total vary.
     */
    private static String line(String id, String name, String price, String sub, String qty, String total) {
        return "{\"product_id\":\"" + id + "\",\"product_name\":\"" + name + "\",\"product_price\":\"" + price + "\",\"product_category_id\":\"1\","
                + "\"product_subcategory_id\":\"" + sub + "\",\"product_quantity\":\"" + qty + "\",\"product_weight\":\"1\","
                + "\"product_weight_unit\":\"Lt\",\"total\":\"" + total + "\"}";
    }

    /** Spinach 250 g x 2 and Potato 1 kg x 1 at 1,250, cash on delivery tomorrow in slot 2, with the fields PlaceOrder sends. */
    private static String placeOrder() throws Exception {
        // Line totals are 2 x 20.0 = 40.0 and 1 x 1250.0 = 1250.0, giving the sub_total 1290;
        // adding shippingCharge 20 gives grant_total 1310, the amount the lists and details show.
        String cart = "[" + line("1011", "Spinach", "20.0", "11", "2", "40.0") + "," + line("1031", "Potato", "1250.0", "12", "1", "1250.0") + "]";
        JSONObject reply = post("orderCheckout.php", "device_id", "1234", "fcm_id", "token", "full_name", "Ravi Sharma", "userid", "1",
                "email", "ravi@example.com", "phone", "", "address_book_id", "1", "pincode", "Jaipur", "cart", cart, "coupon_code", "0",
                "time_slot_id", "2", "wallet_amount", "", "subscription_type", "", "appCity", "Jaipur", "coupon_amount", "0",
                "shippingCharge", "20", "sub_total", "1290", "tax", "0.0", "vat", "0.0", "grant_total", "1310",
                "deliverydate", LocalDate.now().plusDays(1).toString(), "payment_type", "Cash On Delivery");
        assertEquals("Ordered successfully.", reply.getString("message"));
        // The returned id is the server's row id, not the order number ORD10001 that the screens
        // show.
        return reply.getJSONArray("data").getJSONObject(0).getString("id");
    }

    /**
     * Returns null when no order has this id. Tests put values on the returned object to change
     * what later screens are answered.
     */
    private static JSONObject order(String id) throws Exception {
        JSONArray orders = server.state().getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("id").equals(id)) return orders.getJSONObject(i);
        }
        return null;
    }

    /** Clicks the drawer row of the main screen and returns the intent it starts. */
    private static Intent drawer(String title) {
        // A fresh main screen is built for each call. Every drawer row is inflated and clicked
        // when its title matches, so a title that matches nothing starts no activity and the
        // result is null.
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) row.findViewById(R.id.rl_main).performClick();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens a list screen and taps its first row once the list has come. */
    private static <T extends Activity> T openFirst(Class<T> screen, Intent intent, String amount) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_address);
        // The adapter is set only when the list response arrives, so the first row is read after
        // that.
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // Each test places exactly one order, so the first row is ORD10001.
        assertEquals("Order No. ORD10001", text(row, R.id.tv_order_id_value));
        assertEquals("Rs " + amount, text(row, R.id.tv_order_amount_value));
        assertEquals("Cash On Delivery", text(row, R.id.tv_payment_value));
        // Tapping the row makes the screen start its details activity, which the caller reads from
        // the returned activity's shadow.
        list.performItemClick(row, 0, 0);
        return activity;
    }

    private static <T extends Activity> T details(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The order number stays empty until the details response is drawn, so the reads that
        // follow see loaded data.
        waitFor(() -> text(activity, R.id.tv_order_id_value).length() > 0);
        return activity;
    }

    /**
     * Opens order details straight from the server id, without going through the list.
     */
    private static OrderDetailsActivity details(String id) {
        return details(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int i) {
        // Product rows are children of this layout in the order of the order's products: index 0
        // is Spinach and 1 is Potato.
        return ((LinearLayout) activity.findViewById(R.id.ll_order_details_product)).getChildAt(i);
    }

    @Test
    public void myOrdersListsTheOrderAndOpensItsDetails() throws Exception {
        placeOrder();
        Intent intent = drawer("My Orders");
        assertEquals(MyOrdersActivity.class.getName(), intent.getComponent().getClassName());
        Intent open = shadowOf(openFirst(MyOrdersActivity.class, intent, "1310.00")).getNextStartedActivity();
        // The list passes the status under the key oder_status, spelled as the details screen
        // reads it.
        assertEquals("Pending", open.getStringExtra("oder_status"));

        OrderDetailsActivity activity = details(OrderDetailsActivity.class, open);
        assertEquals("ORD10001", text(activity, R.id.tv_order_id_value));
        assertEquals(LocalDate.now().plusDays(1).toString(), text(activity, R.id.tv_item_delivery_date_value));
        assertEquals("Cash On Delivery", text(activity, R.id.tv_cash_on_delivery_title));
        assertEquals("1290.00", text(activity, R.id.tv_total_amount_value));
        assertEquals("20.00", text(activity, R.id.tv_shipping_value));
        assertEquals("0.00", text(activity, R.id.tv_discount_value));
        assertEquals("1310.00", text(activity, R.id.tv_payable_amount_value));
        assertEquals("Pending", text(activity, R.id.tv_failed_status));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_order_details_product)).getChildCount());
        // The unit price 20.0 shows as 20, while the line total stays 40.0 as sent.
        assertEquals("Spinach 2 20 40.0", text(row(activity, 0), R.id.tv_item_name_title) + " " + text(row(activity, 0), R.id.tv_item_quantity_value)
                + " " + text(row(activity, 0), R.id.tv_item_price_title) + " " + text(row(activity, 0), R.id.tv_total_price_value));
        // The price of 1250.0 shows with a grouping comma as 1,250.
        assertEquals("1,250 1250.0", text(row(activity, 1), R.id.tv_item_price_title) + " " + text(row(activity, 1), R.id.tv_total_price_value));
    }

    @Test
    public void theOrderSummarysTrackOrderOpensTheDetails() throws Exception {
        String id = placeOrder();
        // The summary screen is opened with the server id, the order number and the payment type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSummaryActivity.class).putExtra("id", id).putExtra("order_id", "ORD10001")
                .putExtra("payment_type", "Cash On Delivery");
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
        summary.findViewById(R.id.track_order_button).performClick();
        OrderDetailsActivity activity = details(OrderDetailsActivity.class, shadowOf(summary).getNextStartedActivity());
        assertEquals("ORD10001", text(activity, R.id.tv_order_id_value));
        assertEquals("1310.00", text(activity, R.id.tv_order_amount_value));
        assertEquals("Cash On Delivery", text(activity, R.id.tv_cash_on_delivery_title));
    }

    @Test
    public void eachStatusShowsItsStepsAndOnlyPendingOrProcessingCanBeCancelled() throws Exception {
        String id = placeOrder();
        int green = Color.GREEN, grey = Color.parseColor("#eeeeee");
        // Each row holds the server status, the label shown, the label colour, the colours of the
        // packed, delivering and delivered steps, and the cancel button's visibility. Green marks
        // steps reached, so Dispatched lights the first three and Completed all four. Cancelled
        // and Failed show red with no steps.
        Object[][] cases = {
                {"Pending", "Pending", green, grey, grey, grey, View.VISIBLE},
                {"Processing", "Processing", green, grey, grey, grey, View.VISIBLE},
                {"Packed", "Packed", green, green, grey, grey, View.GONE},
                {"Dispatched", "Out for delivery", green, green, green, grey, View.GONE},
                {"Completed", "Delivered", green, green, green, green, View.GONE},
                {"Cancelled", "Cancelled", Color.RED, grey, grey, grey, View.GONE},
                {"Failed", "Failed", Color.RED, grey, grey, grey, View.GONE},
        };
        for (Object[] c : cases) {
            // One order is reused: its status is changed on the server, and each case opens a new
            // details screen.
            order(id).put("order_status", c[0]);
            OrderDetailsActivity activity = details(id);
            TextView status = activity.findViewById(R.id.tv_failed_status);
            int[] steps = {R.id.iv_packed_status_image, R.id.iv_delivering_status_image, R.id.iv_delivered_status_image};
            String shown = status.getText() + " " + status.getCurrentTextColor();
            for (int step : steps) shown += " " + ((ColorDrawable) activity.findViewById(step).getBackground()).getColor();
            shown += " " + activity.findViewById(R.id.tv_proceed_button).getVisibility();
            // All six values are joined into one string, so a failing case shows every mismatch at
            // once.
            assertEquals(c[1] + " " + c[2] + " " + c[3] + " " + c[4] + " " + c[5] + " " + c[6], shown);
        }
    }

    /**
     * reason is a radio button id, or 0 to confirm without ticking any.
     */
    private static void cancel(OrderDetailsActivity activity, int reason) {
        activity.findViewById(R.id.tv_proceed_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (reason != 0) ((RadioButton) dialog.findViewById(reason)).setChecked(true);
        dialog.findViewById(R.id.tv_cancel_order_button).performClick();
        // The label turns to Cancelled only after the cancel request is answered, and the cancel
        // button must then be hidden.
        waitFor(() -> text(activity, R.id.tv_failed_status).equals("Cancelled"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_proceed_button).getVisibility());
    }

    @Test
    public void cancellingAPendingOrderWithAReasonCancelsItOnTheServer() throws Exception {
        String id = placeOrder();
        cancel(details(id), R.id.rb_cacel_order_delay);
        assertEquals("Cancelled", order(id).getString("order_status"));
        assertEquals("Order has been delayed", order(id).getString("cancel_reason"));
        // A new details screen shows the status read back from the server, not the label the first
        // screen set.
        assertEquals("Cancelled", text(details(id), R.id.tv_failed_status));
    }

    @Test
    public void cancellingWithoutAReasonChosenSendsAnEmptyReason() throws Exception {
        String id = placeOrder();
        cancel(details(id), 0);
        assertEquals("Cancelled", order(id).getString("order_status"));
        // With no radio button checked, the reason reaches the server as an empty string.
        assertEquals("", order(id).getString("cancel_reason"));
    }

    /**
     * Types the quantity before ticking, because a box ticked with an empty quantity does not stay
     * ticked.
     */
    private static void choose(View row, String quantity) {
        ((EditText) row.findViewById(R.id.returnquantity)).setText(quantity);
        row.findViewById(R.id.choose_return_product).performClick();
    }

    @Test
    public void returningChosenProductsOfADeliveredOrderRecordsTheReturn() throws Exception {
        String id = placeOrder();
        // Returns are offered only for a delivered order, so the status is set before the screen
        // loads.
        order(id).put("order_status", "Completed");
        OrderDetailsActivity activity = details(id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_return_button).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.returnlayout).getVisibility());
        choose(row(activity, 0), "1");
        choose(row(activity, 1), "1");
        activity.findViewById(R.id.tv_return_button).performClick();
        // The screen finishes once the return request is answered, so that marks the request as
        // done.
        waitFor(activity::isFinishing);

        JSONObject o = order(id);
        assertEquals("1", o.getString("is_order_return"));
        // One of each is returned: 1 x 20.0 for Spinach plus 1 x 1250.0 for Potato gives 1270.00.
        assertEquals("1270.00", o.getString("return_total"));
        assertEquals("1", o.getJSONArray("products").getJSONObject(0).getString("returned_quantity"));
        assertEquals("1", o.getJSONArray("products").getJSONObject(1).getString("returned_quantity"));
    }

    @Test
    public void returnWithNothingChosenOnlyAsksToSelectProducts() throws Exception {
        String id = placeOrder();
        order(id).put("order_status", "Completed");
        OrderDetailsActivity activity = details(id);
        String ask = "Firstly select products or enter valid quantity";
        activity.findViewById(R.id.tv_return_button).performClick();
        assertEquals(ask, ShadowToast.getTextOfLatestToast());

        // A box ticked without a quantity does not stay ticked, and a box unticked drops its product.
        ShadowToast.reset();
        choose(row(activity, 0), "");
        assertTrue(!((CheckBox) row(activity, 0).findViewById(R.id.choose_return_product)).isChecked());
        choose(row(activity, 1), "1");
        // A second click unticks the box, leaving no product chosen.
        row(activity, 1).findViewById(R.id.choose_return_product).performClick();
        activity.findViewById(R.id.tv_return_button).performClick();
        assertEquals(ask, ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server, so the order is still not returned.
        assertEquals("0", order(id).getString("is_order_return"));
    }

    @Test
    public void theWalletListsReturnedOrdersWithTheirTotalAndOpensOne() throws Exception {
        String id = placeOrder();
        order(id).put("order_status", "Completed");
        // The return goes straight to the server. The order product with id 2 is the Potato line,
        // so the return total is 1 x 1250.0 = 1250.00.
        assertEquals("Ordered return successfully.", post("orderReturn.php", "order_id", id,
                "cart", "[{\"order_product_id\":\"2\",\"quantity\":\"1\"}]").getString("message"));
        Intent intent = drawer("My Wallet");
        assertEquals(MyWalletActivity.class.getName(), intent.getComponent().getClassName());
        MyWalletActivity wallet = openFirst(MyWalletActivity.class, intent, "1250.00");
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.relativetop).getVisibility());
        // With one returned order, the wallet header's grand total equals that order's 1250.00.
        assertEquals("1250.00", text(wallet, R.id.grandTotal));

        WalletTrackOrder activity = details(WalletTrackOrder.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals("ORD10001", text(activity, R.id.tv_order_id_value));
        assertEquals("1250.00", text(activity, R.id.tv_order_amount_value));
        // Only the returned product is listed, with its returned quantity.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_order_details_product)).getChildCount());
        assertEquals("Potato 1 1250.0", text(row(activity, 0), R.id.tv_item_name_title) + " " + text(row(activity, 0), R.id.tv_item_quantity_value)
                + " " + text(row(activity, 0), R.id.tv_total_price_value));
    }

    @Test
    public void aFailedDetailsRequestClosesTheLoadingDialog() throws Exception {
        String id = placeOrder();
        // An order the server cannot read: it answers the details requests with status 500.
        order(id).put("is_order_return", "1").put("products", "unreadable");
        // For each of the two screens, the test passes only once the loading dialog from setup
        // stops showing after the error answer.
        for (Class<? extends Activity> screen : new Class[]{OrderDetailsActivity.class, WalletTrackOrder.class}) {
            Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aUserWithNoOrdersGetsTheServersNoRecordFound() {
        // No order was placed in this test, so both screens get the server's no-record answer.
        for (Class<? extends Activity> screen : new Class[]{MyOrdersActivity.class, MyWalletActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            waitForAlert();
            assertEquals("No record Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The progress bar is hidden and no adapter is set, so the list stays empty behind the
            // alert.
            assertEquals(View.GONE, activity.findViewById(R.id.pb_prgressbar).getVisibility());
            assertNull(((ListView) activity.findViewById(R.id.lv_address)).getAdapter());
            // Reset so the next screen's alert is not mistaken for this one.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void anOrderLineShowsItsQuantityAndTotal() {
        // Built without the server: a line priced 12.5 with quantity 3.
        ProductList line = new ProductList();
        line.setName("Mango");
        line.setPrice("12.5");
        line.setTotal_no_quantity("3");
        ArrayList<ProductList> lines = new ArrayList<>();
        lines.add(line);
        View row = new OrderProductListAdapter(RuntimeEnvironment.getApplication(), lines, "").getView(0, null, null);
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_item_quantity_value)).getText().toString());
        // The row total is price times quantity: 12.5 x 3 = 37.5.
        assertEquals("37.5", ((TextView) row.findViewById(R.id.tv_total_price_value)).getText().toString());
    }
}
