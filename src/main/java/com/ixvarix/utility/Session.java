/*
 * Wraps the app's default SharedPreferences in a process-wide singleton that saves and reads
 * login, user, location, language, device-token and other app state. Every getInstance call
 * rebinds the static file and edit fields to the given context's default preferences, and all
 * callers share them, so a single Editor carries every write. Writers use either commit, which
 * writes to disk before returning, or apply, which updates memory at once and writes in the
 * background; reads see either kind straight away. Unset keys read back as "", "0", 0 or false,
 * depending on the getter.
 */
package com.ixvarix.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvarix.model.User;

public class Session {
    static Session session;
    /**
     * Static and shared by all callers, and null until the first getInstance call, so no instance
     * method may run before that call.
     */
    static SharedPreferences file;
    static SharedPreferences.Editor edit;

    /**
     * Holds the same key string as PREFERENCE_LOGIN_ID, so both constants address one entry.
     */
    public static String PREFERENCE_NAME = "preference_kirana_login_id";
    public static String PREFERENCE_LOGIN_STATUS = "preference_kirana_login_status";
    public static String PREFERENCE_LOGIN_USER_ID = "preference_kirana_login_User_id";

    public static String PREFERENCE_CITY_NAME = "preference_kirana_city_name";
    public static String PREFERENCE_CITY_NAME_IN_ENG = "preference_kirana_city_name_in_english";
    public static String PREFERENCE_LOGIN_CITY_NAME = "preference_kirana_login_city_name";
    public static final String PREFERENCE_ADDVERTISEMENT_VISIBLE_STATUS = "preference_kirana_advertisement_visible_status";

    public static String PREFERENCE_CITY_ID = "preference_kirana_city_id";
    public static String PREFERENCE_AREA_ID = "preference_kirana_area_id";

    public static String PREFERENCE_ADDRESS_SAVED_STATUS = "preference_kirana_address_saved_status";
    public static String PREFERENCE_ACTIVE_ADDRESS_ID = "preference_kirana_active_address_id";

    public static String PREFERENCE_LOGIN_ID = "preference_kirana_login_id";
    public static String PREFERENCE_LOGIN_EMAILID = "preference_kirana_login_emailid";
    public static String PREFERENCE_LOGIN_FULLNAME = "preference_kirana_login_fullname";
    public static String PREFERENCE_LOGIN_CONTACT = "preference_kirana_login_contact";
    public static final String PREFERENCE_GCM_ID_ADDED_STATUS = "preference_kirana_gcm_id_added_status";
    public static final String PREFERENCE_FCM_REG_ID = "preference_kirana_fcm_reg_id";

    public static String PREFERENCE_DEVICE_ID = "preference_kirana_device_id";
    public static String PREFERENCE_SSELECTED_LANGUAGE = "preference_selected_lang";
    public static String PREFERENCES_SHIPPING_CHARGES = "preferences_shiping_charges";


    public static Session getInstance(Context context) {

        // Because these are rebound on each call, puts made on the previous editor and never
        // committed or applied are left behind with it.
        file = PreferenceManager.getDefaultSharedPreferences(context);
        edit = file.edit();
        if (session == null) {
            session = new Session();
        }
        return session;
    }


    public void saveAdvertisementVisible(String value) {
        edit.putString(PREFERENCE_ADDVERTISEMENT_VISIBLE_STATUS, value);
        // commit returns a success flag, which is ignored here and in every other writer that
        // commits.
        edit.commit();
    }

    public void saveShippingCharges(String value) {
        edit.putString(PREFERENCES_SHIPPING_CHARGES, value);
        edit.commit();
    }

    public String getShippingCharges() {
        // Defaults to "0", as do the current location, locality and offer getters below, while
        // most other strings default to "".
        return file.getString(PREFERENCES_SHIPPING_CHARGES, "0");
    }


    public void saveCurrentLocation(String value) {
        edit.putString("CurrentLocation", value);
        edit.commit();
    }

    public String getCurrentLocation() {
        return file.getString("CurrentLocation", "0");
    }


    public void saveLOcality(String value) {
        edit.putString("LOcality", value);
        edit.commit();
    }

    public String getLOcality() {
        return file.getString("LOcality", "0");
    }

    public void saveOfferFragemt(String value) {
        edit.putString("OfferFragemt", value);
        edit.commit();
    }

    public String getOfferFragemt() {
        return file.getString("OfferFragemt", "0");
    }

    public String getAdvertisementVisible() {
        return file.getString(PREFERENCE_ADDVERTISEMENT_VISIBLE_STATUS, "");
    }
    public void saveSelectedLang(String value){
        edit.putString(PREFERENCE_SSELECTED_LANGUAGE, value);
        edit.commit();
    }
    public String getSelectedLang() {
        return file.getString(PREFERENCE_SSELECTED_LANGUAGE, "");
    }

    public void saveFcmID(String value) {
        // saveFcmID and getFcmId share PREFERENCE_FCM_REG_ID; the GCM status methods use a
        // separate key.
        edit.putString(PREFERENCE_FCM_REG_ID, value);
        edit.commit();
    }

    public void saveDeviceID(String value) {
        edit.putString(PREFERENCE_DEVICE_ID, value);
        edit.commit();
    }

    public String getCityName() {
        return file.getString(PREFERENCE_CITY_NAME, "");
    }

    public void saveCityName(String cityName) {
        edit.putString(PREFERENCE_CITY_NAME, cityName);
        // This uses apply, unlike the commit calls above; the new value is readable at once either
        // way.
        edit.apply();
    }

    public String getAreaName() {
        return file.getString("Areaname", "");
    }

    public void saveAreaName(String areaName) {
        edit.putString("Areaname", areaName);
        edit.apply();
    }
    public String getLocation() {
        return file.getString("Location", "");
    }

    public void saveLocation(String location) {
        edit.putString("Location", location);
        edit.apply();
    }

    public String getAreaID() {
        // Reads the "AreaID" key written by saveAreaID, which is a separate entry from
        // PREFERENCE_AREA_ID, read by getAreaId and written by saveStartingAddress.
        return file.getString("AreaID", "");
    }

    public void saveAreaID(String areaId) {
        edit.putString("AreaID", areaId);
        edit.apply();
    }

    public String getAreaPincode() {
        return file.getString("AreaPincode", "");
    }

    public void saveAreaPincode(String areaPincode) {
        edit.putString("AreaPincode", areaPincode);
        edit.apply();
    }

    public String getSubscription() {
        return file.getString("Subscription", "");
    }

    public void setSubscription(String sub) {
        edit.putString("Subscription", sub);
        edit.apply();
    }

    public int getitempos() {
        //Getting product position
        return file.getInt("itempos", 0);
    }

    public void setitempos(int position) {
        // Stored as an int, so it must be read back with getitempos; reading this key through a
        // string getter would throw ClassCastException.
        edit.putInt("itempos", position);
        edit.apply();
    }

    public String getReturnedGrandTotal() {
        return file.getString("ReturnedGrandTotal", "");
    }

    public void saveReturnedGrandTotal(String grandTotal) {
        edit.putString("ReturnedGrandTotal", grandTotal);
        edit.apply();
    }

    public String getLoginCityName() {
        return file.getString(PREFERENCE_LOGIN_CITY_NAME, "");
    }

    public void saveLoginCityName(String cityName) {
        edit.putString(PREFERENCE_LOGIN_CITY_NAME, cityName);
        edit.apply();
    }
    public String getLoginMobile() {
        // A login keeps the number under PREFERENCE_LOGIN_CONTACT; the checkout sign-in, whose
        // login stores no number there, keeps it under "Loginmob".
        String msg = file.getString(PREFERENCE_LOGIN_CONTACT, "");
        // For example, if the contact is unset or empty and Loginmob holds a number, that number
        // is returned; if both are empty, the result is "".
        if (msg.equals("")) {
            msg = file.getString("Loginmob", "");
        }
        return msg;
    }

    public void saveLoginMobile(String Loginmob) {
        // Writes only the fallback key; getLoginMobile prefers PREFERENCE_LOGIN_CONTACT whenever
        // that entry is non-empty.
        edit.putString("Loginmob", Loginmob);
        edit.apply();
    }

    public String getLoginUserid() {
        // PREFERENCE_LOGIN_USER_ID is a different entry from PREFERENCE_LOGIN_ID, which the
        // setLogin overloads and getLoginId use.
        return file.getString(PREFERENCE_LOGIN_USER_ID, "");
    }

    public void  saveLoginUserId(String userId) {
        edit.putString(PREFERENCE_LOGIN_USER_ID, userId);
        edit.apply();
    }

    public String getCityNameinEng() {
        return file.getString(PREFERENCE_CITY_NAME_IN_ENG, "");
    }

    public void saveCityNameinEng(String cityNameInEng) {
        edit.putString(PREFERENCE_CITY_NAME_IN_ENG, cityNameInEng);
        edit.apply();
    }

    public String getFcmId() {
        return file.getString(PREFERENCE_FCM_REG_ID, "");
    }

    public String getDeviceId() {
        return file.getString(PREFERENCE_DEVICE_ID, "");
    }

    public void saveGcmIDAddedStatus(String msg) {
        edit.putString(PREFERENCE_GCM_ID_ADDED_STATUS, msg);
        edit.commit();
    }

    public String getGcmIdAddedStatus() {
        return file.getString(PREFERENCE_GCM_ID_ADDED_STATUS, "");
    }
    public void saveAddvisible(String msg) {
        edit.putString("Addvisible", msg);
        edit.commit();
    }

    public String getAddvisible() {
        return file.getString("Addvisible", "");
    }


    /**
     * Use to return login status of SessionManager class
     *
     * @return Boolean value
     */
    public boolean isLogin() {
        return file
                .getBoolean(PREFERENCE_LOGIN_STATUS, false);
    }

    /**
     * Add value in SessionManager class
     */
    public void setLogin() {
        // Sets only the flag; the login id, contact and other user fields keep whatever they held
        // before.
        edit.putBoolean(PREFERENCE_LOGIN_STATUS, true);
        edit.commit();
    }

    public boolean isAddressSaved() {
        return file.getBoolean(PREFERENCE_ADDRESS_SAVED_STATUS, false);
    }

    public void setAddressSaved() {
        edit.putBoolean(PREFERENCE_ADDRESS_SAVED_STATUS, true);
        edit.commit();
    }

    public void saveStartingAddress(String city_id, String strAreaId) {
        edit.putString(PREFERENCE_CITY_ID, city_id);
        edit.putString(PREFERENCE_AREA_ID, strAreaId);
        // Marks the address as saved in the same commit, so isAddressSaved becomes true together
        // with the two ids.
        edit.putBoolean(PREFERENCE_ADDRESS_SAVED_STATUS, true);
        edit.commit();
    }

    public String getCityId() {
        // The log shows "00" for an unset id, while the caller receives "".
        String city_id = file.getString(PREFERENCE_CITY_ID, "00");
        Log.d("getCityId", city_id);
        return file.getString(PREFERENCE_CITY_ID, "");
    }

    public String getAreaId() {
        // Likewise, "000" appears only in the log; an unset area id is returned as "".
        String area_id = file.getString(PREFERENCE_AREA_ID, "000");
        Log.d("getAreaId", area_id);
        return file.getString(PREFERENCE_AREA_ID, "");
    }

    /**
     * Add login_status and user_id in shared Preference of SessionManager class
     */
    public void setLogin(String user_id) { // add login_status in shared Preference of SessionManager class
        edit.putBoolean(PREFERENCE_LOGIN_STATUS, true);
        edit.putString(PREFERENCE_LOGIN_ID, user_id);
        edit.commit();
    }

    public void setLogin(String user_id, String mobile) { // add login_status in shared Preference of SessionManager class
        edit.putBoolean(PREFERENCE_LOGIN_STATUS, true);
        edit.putString(PREFERENCE_LOGIN_ID, user_id);
        // Storing the contact here lets getLoginMobile find the number without falling back to
        // Loginmob.
        edit.putString(PREFERENCE_LOGIN_CONTACT, mobile);
        edit.commit();
    }

    public void setLogin(User user) { // add login_status in shared Preference of SessionManager class
        edit.putBoolean(PREFERENCE_LOGIN_STATUS, true);
        edit.putString(PREFERENCE_LOGIN_ID, user.getUser_id());
        edit.putString(PREFERENCE_LOGIN_EMAILID, user.getEmailid());
        edit.putString(PREFERENCE_LOGIN_FULLNAME, user.getFull_name());
        edit.putString(PREFERENCE_LOGIN_CONTACT, user.getMobile());
        // Only this overload stores the login city name that getLoginCityName reads.
        edit.putString(PREFERENCE_LOGIN_CITY_NAME, user.getCityname());
        edit.commit();
    }

    public void setActiveAddressId(String addressLastInsertedId) {
        edit.putString(PREFERENCE_ACTIVE_ADDRESS_ID, addressLastInsertedId);
        edit.commit();
    }

    public void setUserDetails(String emailId, String fullName) {
        edit.putString(PREFERENCE_LOGIN_EMAILID, emailId);
        // Leaves the login status, id and contact untouched.
        edit.putString(PREFERENCE_LOGIN_FULLNAME, fullName);
        edit.commit();
    }

    public User getUserDetails() {
        // The city name is not copied in, and unset fields come back as "" rather than null.
        User user = new User();
        user.setUser_id(file.getString(PREFERENCE_LOGIN_ID, ""));
        user.setFull_name(file.getString(PREFERENCE_LOGIN_FULLNAME, ""));
        user.setEmailid(file.getString(PREFERENCE_LOGIN_EMAILID, ""));
        user.setMobile(file.getString(PREFERENCE_LOGIN_CONTACT, ""));
        return user;
    }

    public String getActiveAddressId() {
        return file.getString(PREFERENCE_ACTIVE_ADDRESS_ID, "");
    }

    public String getLoginId() {
        return file.getString(PREFERENCE_LOGIN_ID, "");
    }

    public String getLoginEmailId() {
        return file.getString(PREFERENCE_LOGIN_EMAILID, "");
    }


    /**
     * Add login_status in shared Preference of SessionManager class
     */
    public void setLogout() {
        // add login_status in shared Preference of SessionManager class
        edit.putBoolean(PREFERENCE_LOGIN_STATUS, false);
        // Only the status, city name and full name are reset. Login id, email, contact, area,
        // address and other keys remain, so getLoginId and getLoginMobile still return the earlier
        // values after logout.
        edit.putString(PREFERENCE_CITY_NAME, "");
        edit.putString(PREFERENCE_LOGIN_FULLNAME, "");
        edit.commit();
    }
}
