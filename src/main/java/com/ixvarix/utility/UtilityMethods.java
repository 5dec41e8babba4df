/*
 * Static helpers the screens call directly: one shared progress dialog and one location-settings
 * dialog held in static fields, alert and toast wrappers, keyboard hiding, the device id, runtime
 * permission requests, and height fixes for grids and lists placed inside scrolling parents. The
 * nested Constants and UrlLocation classes hold the string ids and the server endpoints. Because
 * the dialogs live in static fields, show and dismiss calls from any screen act on the same
 * instance, and like all dialog work they must run on the UI thread.
 */
package com.ixvarix.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Static helpers shared by every screen: dialogs, toasts, the one progress dialog, keyboard,
 * permissions, list heights, and the ids and server URLs the tasks dispatch on.
 */
public class UtilityMethods {

    /**
     * The progress dialog on screen. Only one is kept, so dismissProgressDialog needs no argument.
     */
    static ProgressDialog progressDialog;
    /**
     * The location-settings dialog shown last. displayLocationSettingsRequest checks it, so a
     * second request while this dialog is up does nothing.
     */
    static AlertDialog locationDialog;

    public static void showProgressDialog(Activity activity) {
        // Same as the two-argument form, with a fixed wait message.
        showProgressDialog(activity, "Please wait...");
    }

    public static void showProgressDialog(Activity activity, String message) {
        // Closes any dialog still showing first, so overlapping tasks never leave behind a dialog
        // that nothing can dismiss.
        dismissProgressDialog();
        // A finishing or null activity cannot host a window. Returning here leaves progressDialog
        // null, so a later dismiss does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // It cannot be cancelled, so the back key does not close it; only dismissProgressDialog
        // does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // dismiss can throw when the hosting window is already gone, and the exception is
        // swallowed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // The activity that showed it is gone.
        }
        // Cleared even after a failed dismiss, so the dead dialog is never touched again.
        progressDialog = null;
    }

    public static void showDialog(String message, Activity activity) {
        // A null title makes the builder show the message without a title bar.
        showDialog(null, message, activity);
    }

    public static void showDialog(String title, String message, Activity activity) {
        // On a null or finishing activity the dialog is skipped without notice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /**
     * The button closes the screen when the context is an activity; any other context gets a toast.
     */
    public static void showDialogExit(String message, final Context context) {
        // Outside an activity there is no screen to finish, so the message is shown as a short
        // toast instead.
        if (!(context instanceof Activity)) {
            showToast(message, context);
            return;
        }
        final Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        // It cannot be cancelled, so the back key does not close it and the screen ends only
        // through OK.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast with the arguments in the other order.
     */
    public static void makeText(Activity activity, String message) {
        showToast(message, activity);
    }

    /**
     * Yes calls okClick with the condition, No calls cancelClick.
     */
    public static void showAlertDialogBox(String title, String message, Activity activity,
                                          final AlertResponseInterface alertResponse, final String condition) {
        // The condition string goes back unchanged to okClick, so one callback can tell several
        // dialogs apart.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertResponse.okClick(condition);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertResponse.cancelClick();
                    }
                }).show();
    }

    public static void hide_keyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding the keyboard needs a window token. The focused view gives one, and the decor view
        // is used when nothing has focus.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getText(EditText editText) {
        // Takes toString of the editable text with no trimming, so surrounding spaces remain.
        return editText.getText().toString();
    }

    public static String getDeviceId(Activity activity) {
        // Read from secure settings on every call; nothing is cached.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True when location and phone state are granted; otherwise it asks for the missing ones and
     * returns false.
     */
    public static boolean hasAllPermission(Activity activity) {
        // Fine and coarse location plus phone state; all three must be granted for the method to
        // return true.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, with request code 1. The answer arrives
        // later in the activity's onRequestPermissionsResult, so false here means the user was
        // asked, not that they refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        return false;
    }

    /**
     * Asks the user to switch GPS on, once at a time; the retry loops call this every 10 s.
     */
    public static void displayLocationSettingsRequest(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Nothing is shown when GPS is already on, when the previous dialog is still up, or when
        // the activity is closing, so repeated calls do not stack dialogs.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || (locationDialog != null && locationDialog.isShowing()) || activity.isFinishing()) {
            return;
        }
        locationDialog = new AlertDialog.Builder(activity).setMessage("Please turn on location to find your address")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings. The result is not checked here, so
                        // the next repeated call checks GPS again.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * The grid sits in a ScrollView, so it is given the height of all its rows.
     */
    public static void setGridviewDynamicHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        // A missing or empty adapter leaves the height unchanged.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // getNumColumns reports -1 (AUTO_FIT) before layout. Clamping to 1 avoids dividing by zero
        // or by a negative number.
        int columns = Math.max(1, gridView.getNumColumns());
        // Only the first item is measured, and every row is taken to be that tall.
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Ceiling division: 5 items in 2 columns gives (5 + 1) / 2 = 3 rows, so a half-filled last
        // row still counts.
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // For example, a 200 px item with 3 rows gives 600 px. Vertical spacing between rows is
        // not added.
        params.height = item.getMeasuredHeight() * rows;
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    public static void setGridViewHeightBasedOnTwoChildren(GridView gridView) {
        // Forces two columns first, so the row count above divides by 2.
        gridView.setNumColumns(2);
        setGridviewDynamicHeight(gridView);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter there is nothing to measure.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Measuring at most the list's current width lets rows wrap their text as they would on
        // screen. Before layout, that width is 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so the cost grows with the number of
            // items.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304. An empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Ids compared with equals only: AsyncTask calling ids, adapter modes and the "calling_id"
     * extra.
     */
    public static class Constants {
        /**
         * Each value differs from every other one, which the equals-based dispatch relies on.
         */
        public static final String ID_FRAGMENT_HOME = "fragment_home";
        public static final String ID_ACTIVITY_PRODUCT_LIST = "activity_product_list";
        public static final String ID_ACTIVITY_PRODUCT_LIST_PRODUCT = "activity_product_list_product";
        public static final String ID_ACTIVITY_CHECKOUT_PRODUCT_LIST = "activity_checkout_product_list";
        public static final String ID_PRODUCT_SEARCH_LIST = "product_search_list";
        public static final String ID_Time_Slot = "time_slot";
        public static final String ID_Time_Slot_tomorrow = "time_slot_tomorrow";
        public static final String ID_ACTIVITY_LOGIN = "activity_login";
        public static final String ID_ACTIVITY_LOGIN_WITH_USERNAME = "activity_login_with_username";
        public static final String ID_ACTIVITY_SIGNUP = "activity_signup";
        public static final String ID_MOBILE_REGI = "mobile_regi";
        public static final String ID_MOBILE_VERIFICATION = "mobile_verification";
        public static final String ID_ADD_ADDRESS = "add_address";
        public static final String ID_ADDRESS_BOOK = "address_book";
        public static final String ID_ADDRESS_DETAILS = "address_details";
        public static final String ID_UPDATE_ADDRESS = "update_address";
        public static final String ID_UPDATE_ADDRESS_STATUS = "update_address_status";
        public static final String ID_DELETE_ADDRESSBOOK = "delete_addressbook";
        public static final String ID_MY_ORDERS_LIST = "my_orders_list";
        public static final String ID_MY_ORDERS_Return_LIST = "my_orders_return_list";
        public static final String ID_MY_ORDERS_Return_LIST_Checkout = "my_orders_return_list_checkout";
        public static final String ID_MY_ORDERS_DETAILS = "my_orders_details";
        public static final String ID_MY_CHAT_LIST = "my_chat_list";
        public static final String ID_ORDER_CANCEL = "order_cancel";
        public static final String ID_ORDER_Return = "order_return";
    }

    /**
     * Server URLs, all under one base: the system property "ixvarix.api.base", or the live server.
     */
    public static class UrlLocation {
        /**
         * Read once when the class is initialised, so the property must be set before any URL
         * constant is first used; later changes have no effect.
         */
        public static final String BASE_URL = System.getProperty("ixvarix.api.base", "http://api.farmshop.example/app/api/");

        /**
         * Each URL is the base joined to a script name, so the base must end with a slash.
         */
        public static final String URL_CITY_LIST = BASE_URL + "getCityList.php";
        public static final String URL_AREA_LIST = BASE_URL + "getAreaByCityId.php";
        public static final String URL_CATEGORY_LIST = BASE_URL + "getCategoryList.php";
        public static final String URL_SUBCATEGORY = BASE_URL + "getSubCategory.php";
        public static final String URL_PRODUCT_LIST = BASE_URL + "getProductList.php";
        public static final String URL_ProductSearch = BASE_URL + "productSearch.php";
        public static final String URL_HomeProducts = BASE_URL + "getHomeProducts.php";
        public static final String URL_Banner_Image = BASE_URL + "getBanners.php";
        public static final String URL_Timeslot = BASE_URL + "getTimeSlots.php";
        public static final String URL_LOGIN = BASE_URL + "login.php";
        public static final String URL_SIGNUP = BASE_URL + "signup.php";
        public static final String URL_MobileRegi = BASE_URL + "mobileRegistration.php";
        public static final String URL_MobileVerification = BASE_URL + "mobileVerification.php";
        public static final String URL_Gcm_Calling = BASE_URL + "saveDeviceData.php";
        public static final String URL_Add_Address = BASE_URL + "addAddress.php";
        public static final String URL_AddressBook = BASE_URL + "getAddressBook.php";
        public static final String URL_AddressDetail = BASE_URL + "getAddressDetail.php";
        public static final String URL_UpdateAddress = BASE_URL + "updateAddress.php";
        public static final String URL_UpdateAddressStatus = BASE_URL + "updateAddressStatus.php";
        public static final String URL_DeleteAddress = BASE_URL + "deleteAddress.php";
        public static final String URL_MyOrderList = BASE_URL + "myOrderList.php";
        public static final String URL_GET_CHAT_LIST = BASE_URL + "getChatList.php";
        public static final String URL_OrderReturnList = BASE_URL + "orderReturnList.php";
        public static final String URL_TrackOrder = BASE_URL + "trackOrder.php";
        public static final String URL_Cancel_Order = BASE_URL + "cancelOrder.php";
        public static final String URL_OrderReturn = BASE_URL + "orderReturn.php";
        public static final String URL_OrderReturnDetails = BASE_URL + "orderReturnDetails.php";
        public static final String URL_OrderCheckout = BASE_URL + "orderCheckout.php";
        public static final String URL_CheckCouponCode = BASE_URL + "checkCouponCode.php";
        public static final String URL_GET_SHIPPING_CHARGE = BASE_URL + "getShippingCharge.php";
        public static final String URL_GET_OFFERS = BASE_URL + "getOffers.php";
        public static final String URL_GET_OFFERS_DETAILS = BASE_URL + "getOfferDetails.php";
        public static final String URL_GET_REVIEWS = BASE_URL + "getReviews.php";
        public static final String URL_ADD_REVIEW = BASE_URL + "addReview.php";
        /**
         * Used by AsyngenerateChecksum, and URL_PaytmStatus below is used by AsyngetPaytmStatus.
         */
        public static final String URL_GenerateChecksum = BASE_URL + "generateChecksum.php";
        public static final String URL_PaytmStatus = BASE_URL + "paytmStatus.php";
    }
}
