/*
 * Walks the phone-number login and sign-up flows end to end. The main screen's drawer opens
 * SignupLoginActivity, and an AccountKitActivity is built from the intent the host started for a
 * result. Its result is handed back with receiveResult, so the host can send its request to the
 * test server. Outcomes are read from Session, from the server's stored users array, and from the
 * alert or toast shown. Sign-up waits with settle for the city list before filling the form. The
 * last tests cover screens opened with no push token stored, and VerificationActivity built
 * directly from its extras.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.SignupLoginActivity;
import com.ixvarix.activity.VerificationActivity;
import com.ixvarix.asyntask.AsynSignupLogin;
import com.ixvarix.model.NavDrawerItem;
import com.ixvarix.model.User;
import com.ixvarix.slidemenu.fragments.LoginFragment;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in and sign up with a phone number, from the main screen's drawer.
 */
public class LoginTest extends AppTest {

    /** The titles of the drawer's rows, or the row with the given title clicked (null). */
    private static String drawer(Activity main, String click) {
        // Each title is followed by '|', so callers can test for a whole title with
        // contains("|Logout|") without matching part of a longer one. The first row gets no
        // leading bar, so such a check only finds titles after row 0.
        ListView list = main.findViewById(R.id.lv_drawer);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = ((NavDrawerItem) list.getAdapter().getItem(i)).getTitle();
            // A click returns null at once. A title no row has, such as the empty string, makes
            // the loop finish and return every title.
            if (title.equals(click)) {
                // The click goes to the rl_main child of a row view built from the adapter, not
                // through the ListView's item click.
                list.getAdapter().getView(i, null, list).findViewById(R.id.rl_main).performClick();
                return null;
            }
            titles.append(title).append('|');
        }
        return titles.toString();
    }

    /** The main screen, then its drawer's Login: the sign-up/login screen on its first fragment. */
    private static SignupLoginActivity openLogin() {
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        // The push token the login and signup requests need is stored by the main screen.
        assertFalse(Session.getInstance(main).getFcmId().isEmpty());
        drawer(main, "Login");
        // getNextStartedActivity removes the intent from the queue. That same intent then builds
        // the login screen, so it keeps any extras the main screen added.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SignupLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignupLoginActivity.class, intent).setup().get();
    }

    /** Runs the Account Kit screen the host started: types the number, then Continue or Back. */
    private static void phoneFlow(Activity host, String number, boolean proceed) {
        // peekNextStartedActivityForResult leaves the request queued. Its intent is reused as the
        // request intent given to receiveResult, which uses it to deliver the result to that
        // request.
        Intent flow = shadowOf(host).peekNextStartedActivityForResult().intent;
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, flow).setup().get();
        // The form is reached by position: child 0 of the content view's first child is taken as
        // the number field and child 1 as Continue. A change to that screen's view order changes
        // what is typed and clicked.
        ViewGroup form = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        if (proceed) {
            form.getChildAt(1).performClick();
        } else {
            // Finishing without a click leaves Activity's default result, RESULT_CANCELED, unless
            // the screen set another. This stands for pressing Back.
            kit.finish();
        }
        shadowOf(host).receiveResult(flow, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
    }

    /** The main screen the host opened in its place. */
    private static NavigationMainActivity landedOnMain(Activity host) {
        // The start of the main screen is read only after the host is finishing, so the request
        // has been answered first.
        waitFor(host::isFinishing);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NavigationMainActivity.class, next).setup().get();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loggingInWithAKnownNumberStoresTheUserAndOpensTheMainScreen() throws Exception {
        SignupLoginActivity login = openLogin();
        login.findViewById(R.id.tv_sgin_sgup_login).performClick();
        // The +91 prefix is part of what is typed. The server is expected to match this number to
        // its user with id 1.
        phoneFlow(login, "+919876543210", true);

        NavigationMainActivity main = landedOnMain(login);
        Session session = Session.getInstance(main);
        assertTrue(session.isLogin());
        assertEquals("1", session.getLoginId());
        assertEquals("Ravi Sharma", session.getUserDetails().getFull_name());
        // The empty title matches no row, so this only collects the titles.
        String titles = drawer(main, "");
        assertTrue(titles, titles.contains("|Logout|") && !titles.contains("|Login|"));
        // The server keeps the push token sent with the login.
        JSONObject user = server.state().getJSONArray("users").getJSONObject(0);
        assertEquals(session.getFcmId(), user.getString("gcmID"));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessageAndDoesNotLogIn() {
        SignupLoginActivity login = openLogin();
        login.findViewById(R.id.tv_sgin_sgup_login).performClick();
        // A number the server holds no user for, typed without a prefix.
        phoneFlow(login, "9000000000", true);

        waitForAlert();
        assertEquals("Mobile number not registered.", dialogMessage());
        assertFalse(Session.getInstance(login).isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCancelledPhoneFlowSendsNoRequest() throws Exception {
        SignupLoginActivity login = openLogin();
        login.findViewById(R.id.tv_sgin_sgup_login).performClick();
        phoneFlow(login, "9876543210", false);

        // Idling the main looper runs whatever the cancelled result posted, such as the toast,
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login Cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Session.getInstance(login).isLogin());
        // A login request would have stored the push token on the user.
        assertEquals("", server.state().getJSONArray("users").getJSONObject(0).getString("gcmID"));
    }

    @Test
    public void loggingInWithNameAndEmailSendsTheNumberToo() {
        // A plain Activity serves as the context, and the task is run directly rather than through
        // the screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User user = new User();
        user.setFull_name("Ravi Sharma");
        user.setEmailid("ravi@example.com");
        user.setMobile("9876543210");
        // A one-element array lets the lambda set a flag that a local boolean could not be
        // reassigned for.
        boolean[] done = {false};
        AsynSignupLogin task = new AsynSignupLogin(activity, UtilityMethods.Constants.ID_ACTIVITY_LOGIN_WITH_USERNAME, user, "device",
                "token", () -> done[0] = true);
        task.execute();
        // Waiting for FINISHED means onPostExecute has run, so the callback and the Session write
        // can be checked.
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(done[0]);
        assertEquals("1", Session.getInstance(activity).getLoginId());
    }

    /** The sign-up form, once its city list has arrived. */
    private static SignupLoginActivity openSignup() {
        SignupLoginActivity activity = openLogin();
        activity.findViewById(R.id.tv_sgin_sgup_signup).performClick();
        settle();
        return activity;
    }

    /** Waits until the background tasks started so far, run one after another, have ended. */
    private static void settle() {
        // Queues an empty task behind the tasks already started. done[0] is set in onPostExecute
        // on the main thread, so the wait ends only after that task has run.
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    private static void fill(Activity activity, String name, String email, int city) {
        ((EditText) activity.findViewById(R.id.fullname)).setText(name);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        // A negative city skips the picker and leaves the city unselected. Otherwise the picker
        // row at that index is clicked. The form is submitted in both cases.
        if (city >= 0) {
            activity.findViewById(R.id.tv_frg_signup_select_city).performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
            list.performItemClick(list.getAdapter().getView(city, null, list), city, city);
        }
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void signingUpRegistersTheUserAndOpensTheMainScreen() throws Exception {
        SignupLoginActivity signup = openSignup();
        fill(signup, "Asha Verma", "asha@example.com", 1);
        // The number is typed with a prefix and spaces, and the server is expected to store "+91
        // 91234 56789" as 9123456789.
        phoneFlow(signup, "+91 91234 56789", true);

        NavigationMainActivity main = landedOnMain(signup);
        // Index 1 is the new user, placed after the known user at index 0.
        JSONObject user = server.state().getJSONArray("users").getJSONObject(1);
        assertEquals("Asha Verma", user.getString("name"));
        assertEquals("asha@example.com", user.getString("email"));
        assertEquals("9123456789", user.getString("mobile"));
        assertEquals("Jodhpur", user.getString("pref_city"));
        Session session = Session.getInstance(main);
        assertTrue(session.isLogin());
        assertEquals(user.getString("id"), session.getLoginId());
        assertTrue(drawer(main, "").contains("|Logout|"));
    }

    @Test
    public void signupChecksNameEmailAndCityBeforeThePhoneFlow() {
        SignupLoginActivity signup = openSignup();
        // Each row is a name, an email, a city index as text (-1 skips the picker) and the alert
        // text expected. A name of one space and an email with nothing after the domain's name are
        // each expected to be rejected.
        String[][] cases = {
                {"Asha", "asha@example.com", "-1", "please select city"},
                {" ", "asha@example.com", "1", "Name must not be empty"},
                {"Asha", "asha@example", "1", "Email is invalid"}};
        for (String[] c : cases) {
            fill(signup, c[0], c[1], Integer.parseInt(c[2]));
            assertEquals(c[3], dialogMessage());
            // No activity started means the phone flow was not launched for that case.
            assertNull(shadowOf(signup).peekNextStartedActivity());
        }
    }

    @Test
    public void theCityListTappedBeforeTheCitiesArriveIsEmptyAndFillsOnceTheyDo() {
        SignupLoginActivity signup = openLogin();
        // The server holds its answer to the city request until the field has been tapped.
        synchronized (server) {
            // Opening the sign-up form starts its city request. Idling the looper lets the form be
            // shown while the server still holds its answer.
            signup.findViewById(R.id.tv_sgin_sgup_signup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            signup.findViewById(R.id.tv_frg_signup_select_city).performClick();
            // Zero rows: the picker was built from an empty city list.
            assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).getAdapter().getCount());
        }
        // The lock is released above, so the server can answer, and settle waits for the city task
        // to end.
        settle();
        // The empty picker is dismissed and the field tapped again, so a new dialog lists the
        // arrived cities, with the second city at row 1.
        ShadowDialog.getLatestDialog().dismiss();
        signup.findViewById(R.id.tv_frg_signup_select_city).performClick();
        assertEquals("Jodhpur", ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).getAdapter().getItem(1));
    }

    @Test
    public void beforeThePushTokenIsStoredTheLoginScreensStillSendTheirRequest() throws Exception {
        // The sign-up/login screen opened before any other screen stored the token.
        SignupLoginActivity login = Robolectric.buildActivity(SignupLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sgin_sgup_login).performClick();
        phoneFlow(login, "9876543210", true);
        assertEquals("1", Session.getInstance(landedOnMain(login)).getLoginId());

        // The phone-number screen, the token again not stored.
        SignupLoginActivity host = Robolectric.buildActivity(SignupLoginActivity.class).setup().get();
        // Clears any token the first login left stored, so the phone-number screen below also
        // starts without one.
        Session.getInstance(host).saveFcmID("");
        // The fragment is swapped in directly. The looper is idled so it is attached before
        // phoneFlow reads the request it started.
        host.changeFragment(new LoginFragment());
        shadowOf(Looper.getMainLooper()).idle();
        phoneFlow(host, "9123456789", true);
        Session session = Session.getInstance(landedOnMain(host));
        JSONObject user = server.state().getJSONArray("users").getJSONObject(1);
        assertEquals("9123456789", user.getString("mobile"));
        assertEquals(user.getString("id"), session.getLoginId());
        // The server's user holds the same token that Session holds once the main screen is open.
        assertEquals(session.getFcmId(), user.getString("gcmID"));
    }

    private static VerificationActivity verification(String callingId, String mobile, String code) {
        // Arguments given as null are still put as extras with null values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("calling_id", callingId).putExtra("mobile", mobile).putExtra("verification_code", code);
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the toast and views can be read afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mobileRegistrationBeforeThePushTokenIsStoredSendsTheNumber() throws Exception {
        // Registration passes no mobile or code; the number comes from the text field.
        VerificationActivity regi = verification(UtilityMethods.Constants.ID_MOBILE_REGI, null, null);
        ((EditText) regi.findViewById(R.id.et_mobile_verification)).setText("9123456789");
        regi.findViewById(R.id.bt_continue).performClick();

        waitForAlert();
        // The trailing space is part of the expected message.
        assertEquals("Login Successfully ", dialogMessage());
        JSONObject user = server.state().getJSONArray("users").getJSONObject(1);
        assertEquals("9123456789", user.getString("mobile"));
        assertEquals(Session.getInstance(regi).getFcmId(), user.getString("gcmID"));
    }

    @Test
    public void theVerificationScreenDoesNotShowTheCodeItIsToCheck() {
        verification(UtilityMethods.Constants.ID_MOBILE_VERIFICATION, "9876543210", "4821");
        String toast = ShadowToast.getTextOfLatestToast();
        // A missing toast also passes; the assertion fails only when a toast shows the code.
        assertFalse(toast, toast != null && toast.contains("4821"));
    }
}
