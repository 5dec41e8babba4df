/*
 * Runs one of several list requests as an AsyncTask and hands the parsed results to a
 * ListInterector callback. The constructor captures the activity, calling_id, two id strings and
 * the city name from Session. onPreExecute may show a progress dialog. doInBackground picks the
 * endpoint and POST parameters by calling_id and stores the reply in the json field. onPostExecute
 * then dismisses the dialog, branches on calling_id again, checks the reply's "message" text and
 * turns its "data" arrays into model lists. The json field is the only channel between the
 * background and UI steps, because the String result is always null.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlot;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All three generic types are String, but doInBackground never reads its varargs and returns null,
 * so execute arguments have no effect.
 */
public class AsynTaskList extends AsyncTask<String, String, String> {
    //Call all list
    JSONObject json;
    /**
     * Replaced with a new parser on every doInBackground run.
     */
    JSONParser jParser;
    /**
     * Selects both the request in doInBackground and the parsing branch in onPostExecute, so the
     * two if-chains must list the same ids. A null passed to a constructor makes calling_id.equals
     * throw in doInBackground.
     */
    String calling_id = "";
    /**
     * Its meaning depends on calling_id: a category id for product and subcategory requests, the
     * date for ID_Time_Slot, and the search text for ID_PRODUCT_SEARCH_LIST.
     */
    String category_id = "";
    /**
     * Carries the subcategory for product requests and the date for ID_Time_Slot_tomorrow.
     */
    String subcategory_id = "";
    /**
     * Read once at construction, and sent only with the ID_ACTIVITY_PRODUCT_LIST request.
     */
    String city_name = "";
    /**
     * Only the exact value "show" makes onPreExecute open the progress dialog.
     */
    String pdvisible;

    /**
     * Used only in the catch blocks, where hasConnection is called with the activity after a
     * parsing failure.
     */
    Connections connection;
    Activity activity;
    /**
     * Receives every parsed list; which setter is called depends on calling_id.
     */
    ListInterector mInterector;

    /**
     * Uses the Session singleton of the given activity, so activity must be non-null here even
     * though onPostExecute checks it again.
     */
    public AsynTaskList(Activity activity, String calling_id, ListInterector mInterector, String category_id, String subcategory_id, String pdvisible) {
        this.activity = activity;
        connection = new Connections();
        this.calling_id = calling_id;
        this.mInterector = mInterector;
        this.category_id = category_id;
        this.pdvisible = pdvisible;
        city_name = Session.getInstance(activity).getCityName();
        if (Session.getInstance(activity).getSelectedLang().equals("hi")) {
        }
        this.subcategory_id = subcategory_id;
    }

    /**
     * The leading s parameter is never read. pdvisible stays null, so tasks built this way never
     * show the progress dialog.
     */
    public AsynTaskList(String s, Activity activity, String calling_id, ListInterector mInterector, String category_id, String subcategory_id) {
        this.activity = activity;
        connection = new Connections();
        this.calling_id = calling_id;
        this.mInterector = mInterector;
        this.category_id = category_id;
        city_name = Session.getInstance(activity).getCityName();
        if (Session.getInstance(activity).getSelectedLang().equals("hi")) {
        }
        this.subcategory_id = subcategory_id;
    }


    @Override
    protected void onPreExecute() {
        // The null check is needed because the second constructor leaves pdvisible unset.
        if (pdvisible != null && pdvisible.equals("show")) {
            UtilityMethods.showProgressDialog(activity);
        }


        super.onPreExecute();
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone into epoch milliseconds at local
     * midnight. On a ParseException it logs and returns 0, so 0 also means "unparseable".
     */
    public long milliseconds(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
            return  timeInMilliseconds;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected String doInBackground(String... params) {
        // Sent as form-style POST parameters. An unknown calling_id leaves the list empty.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String url;
        if (calling_id.equals(UtilityMethods.Constants.ID_FRAGMENT_HOME)) {//Category list
            // The home category request always sends the fixed userid "1".
            nameValuePairs.add(new BasicNameValuePair("userid", ("1")));
            url = UtilityMethods.UrlLocation.URL_CATEGORY_LIST;
            Log.e("URL_CATEGORY_LIST", url);
        }  else if (calling_id.equals(UtilityMethods.Constants.ID_Time_Slot)) {
            // The date for today's slots travels in category_id, not subcategory_id.
            nameValuePairs.add(new BasicNameValuePair("date", String.valueOf(category_id)));
            url = UtilityMethods.UrlLocation.URL_Timeslot;
            Log.e("URL_TIME_SLOT_LIST", url);
        }  else if (calling_id.equals(UtilityMethods.Constants.ID_Time_Slot_tomorrow)) {
            // The date for tomorrow's slots travels in subcategory_id, unlike the today branch.
            nameValuePairs.add(new BasicNameValuePair("date", subcategory_id));
            url = UtilityMethods.UrlLocation.URL_Timeslot;
            Log.e("URL_TIME_SLOT_LIST", url);
        } else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) { //ProductList
            // Logs the host activity's class name before building the subcategory request.
            Log.e("className", activity.getClass().getSimpleName());
            nameValuePairs.add(new BasicNameValuePair("category", category_id));
            nameValuePairs.add(new BasicNameValuePair("city_name", city_name));
            url = UtilityMethods.UrlLocation.URL_SUBCATEGORY;
            Log.e("URL_SUBCATEGORY", url);

        }  else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST_PRODUCT)) { //ProductList PRODUCT
            nameValuePairs.add(new BasicNameValuePair("category", category_id));
            nameValuePairs.add(new BasicNameValuePair("subcategory", subcategory_id));
            url = UtilityMethods.UrlLocation.URL_PRODUCT_LIST;
            Log.e("URL_PRODUCT_LIST", url);

        } else if (calling_id.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) { //product search
            nameValuePairs.add(new BasicNameValuePair("searchstring", category_id));
            // City and pincode are read from Session at request time, not from the city_name
            // cached by the constructor.
            nameValuePairs.add(new BasicNameValuePair("city", Session.getInstance(activity).getCityName()));
            nameValuePairs.add(new BasicNameValuePair("pincode", Session.getInstance(activity).getAreaPincode()));
            url = UtilityMethods.UrlLocation.URL_ProductSearch;
            Log.e("URL_ProductSearch", url);
        } else {
            // With an unknown calling_id the request is still issued with an empty url. No branch
            // in onPostExecute matches that id, so no callback fires.
            url = "";
        }
        Log.d("param_of_" + calling_id, "" + nameValuePairs);
        jParser = new JSONParser();
        // The parsed reply is kept in a field; AsyncTask runs onPostExecute after this returns, so
        // the UI thread sees the value. If json is null, the first json.getString in onPostExecute
        // throws, and the outer catch handles it.
        json = jParser.makeHttpRequest(url, "POST", nameValuePairs);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (activity != null) {
            // Called even when no dialog was shown, for example for tasks built with the second
            // constructor.
            UtilityMethods.dismissProgressDialog();
            String bedMessage = "No Json Response in " + calling_id;
            try {
                Log.d("json_response_of_" + calling_id, "" + json);

                String message;
                // A missing "message" key throws JSONException straight to the outer catch, so no
                // callback and no dialog happen. Each branch compares this text exactly, including
                // case and the trailing period.
                message = json.getString("message");
                if (calling_id.equals(UtilityMethods.Constants.ID_FRAGMENT_HOME)) {//Get details
                    ArrayList<Advertisement> adList=new ArrayList<>();
                    if (message.equals("Categories List.")) {
                        // Advertisements are parsed in their own try, so a missing or broken
                        // "advertisement" array does not stop category parsing. adList keeps the
                        // entries read before the failure, possibly none.
                        try {
                                JSONArray json_array = json.getJSONArray("advertisement");
                                if (json_array.length()>0) {
                                for (int i = 0; i < json_array.length(); i++) {
                                    JSONObject obj = json_array.getJSONObject(i);
                                    Advertisement ad=new Advertisement();
                                    ad.setAdd_details(obj.getString("detail"));
                                    ad.setAdd_image(obj.getString("image"));
                                    adList.add(ad);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println(e);
                            connection.hasConnection(activity);
                        }
                        ArrayList<CategoryList> categoryLists = new ArrayList<CategoryList>();
                        JSONArray jarray = json.getJSONArray("data");
                        // Runs from 1 to length and indexes with i - 1, which visits the same
                        // elements as a 0-based loop.
                        for (int i = 1; i <= jarray.length(); i++) {
                            // create an object
                            CategoryList categoryList = new CategoryList();
                            JSONObject obj = jarray.getJSONObject(i - 1);

                            categoryList.setCategory(obj.getString("name"));
                            categoryList.setId(obj.getString("category_id"));
                            categoryList.setImage(obj.getString("image"));
                            JSONArray jarray_inner = obj.getJSONArray("subcategory");
                            ArrayList<SubCategoryList> subcategoryList = new ArrayList<SubCategoryList>();
                            String subCategousString="";
                            // The summary string holds only the first five subcategory names,
                            // comma-joined. For names A, B, C, D, E, F it becomes "A,B,C,D,E",
                            // while all six still go into subcategoryList. An empty array leaves
                            // it "".
                            for (int j = 1; j <= jarray_inner.length(); j++) {
                                SubCategoryList sub = new SubCategoryList();
                                JSONObject obj_inner = jarray_inner.getJSONObject(j - 1);
                                sub.setSubcategory_name(obj_inner.getString("subcategory"));
                                sub.setSubcategory_Image(obj_inner.getString("Image"));
                                sub.setSubcategory_Id(obj_inner.getString("id"));
                                if (j==1){
                                    subCategousString=obj_inner.getString("subcategory");
                                }else if (j==2){
                                    subCategousString=subCategousString+","+obj_inner.getString("subcategory");
                                }else if (j==3){
                                    subCategousString=subCategousString+","+obj_inner.getString("subcategory");
                                }else if (j==4){
                                    subCategousString=subCategousString+","+obj_inner.getString("subcategory");
                                }else if (j==5){
                                    subCategousString=subCategousString+","+obj_inner.getString("subcategory");
                                }
                                subcategoryList.add(sub);
                            }
                            // set the data in object
                            categoryList.setSubCategoryListArrayList(subcategoryList);
                            categoryList.setSubcategory(subCategousString);
                            categoryLists.add(categoryList);
                        }
                        // An empty "data" array means no callback, so the caller keeps whatever it
                        // showed before.
                        if (categoryLists.size() > 0) {
                            mInterector.setListData(categoryLists,adList);
                        }
                    } else {
                        // Any other message is shown to the user as a dialog, and no list is
                        // delivered.
                        UtilityMethods.showDialog(message, activity);
                    }
                } else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) {//Get details
                    if (message.equals("SubCategory With Products List.")) {
                        ArrayList<SubCategoryList> subcategoryList = new ArrayList<SubCategoryList>();
                        // Reads only the first element of "data"; any further elements are
                        // ignored. An empty "data" array throws here and lands in the outer catch.
                        JSONArray json_array = json.getJSONArray("data").getJSONObject(0).getJSONArray("subcategory");
                        ArrayList<ProductList> product_list = new ArrayList<ProductList>();
                        // An empty subcategory array reports "No" availability. The later size
                        // check then skips setSubcategoryListData, so the callback gets only this
                        // signal.
                        if (json_array.length()==0){
                            mInterector.setProductAvailavility("No");
                        }
                        for (int i = 1; i <= json_array.length(); i++) {
                            SubCategoryList sub = new SubCategoryList();
                            // Each subcategory is given a new empty product list; products are not
                            // parsed from this reply.
                            ArrayList<ProductList> pro_lis = new ArrayList<ProductList>();
                            JSONObject obj = json_array.getJSONObject(i - 1);
                            sub.setSubcategory_Id(obj.getString("subcat_Id"));
                            sub.setSubcategory_name(obj.getString("name"));
                            sub.setSubcategory_Image(obj.getString("image"));
                            sub.setProduct_list(pro_lis);
                            subcategoryList.add(sub);
                        }
                        if (subcategoryList.size() > 0) {
                            mInterector.setSubcategoryListData(subcategoryList);
                        }
                    } else {
                        UtilityMethods.showDialog(message, activity);
                    }
                }else if (calling_id.equals(UtilityMethods.Constants.ID_Time_Slot)) {//Get details
                    // This branch has no else: any other message produces neither a callback nor a
                    // dialog.
                    if (message.equals("Time Slots List.")) {
                        ArrayList<TimeSlot> subcategoryList = new ArrayList<TimeSlot>();
                        JSONArray json_array = json.getJSONObject("data").getJSONArray("time_slots");

                        ArrayList<TimeSlotData> timeSlotData_list = new ArrayList<TimeSlotData>();
                        for (int i = 0; i < json_array.length(); i++) {
                            TimeSlot sub = new TimeSlot();
                            TimeSlotData slot = new TimeSlotData();
                            JSONObject obj = json_array.getJSONObject(i);
                            // Today's entries fill the today-specific setters; the tomorrow branch
                            // reads the same JSON keys into its own setters.
                            slot.setTodaytime(obj.getString("time_slot"));
                            slot.setTodayId(obj.getString("time_slot_id"));
                            slot.setOrder_limit(obj.getString("order_limit"));
                            slot.setDelivery_charge(obj.getString("delivery_charge"));
                            timeSlotData_list.add(slot);
                        }
                        // An empty "time_slots" array skips the callback here, unlike the tomorrow
                        // branch.
                        if (timeSlotData_list.size() > 0) {
                            mInterector.setTimeSlotListData(timeSlotData_list);
                        }
                    }
                }else if (calling_id.equals(UtilityMethods.Constants.ID_Time_Slot_tomorrow)) {//Get details
                    if (message.equals("Time Slots List.")) {
                        ArrayList<TimeSlot> subcategoryList = new ArrayList<TimeSlot>();
                        JSONArray json_array = json.getJSONObject("data").getJSONArray("time_slots");

                        ArrayList<TimeSlotData> timeSlotData_list = new ArrayList<TimeSlotData>();
                        for (int i = 0; i < json_array.length(); i++) {
                            TimeSlot sub = new TimeSlot();
                            TimeSlotData slot = new TimeSlotData();
                            JSONObject obj = json_array.getJSONObject(i);
                            // The keys are the same as for today, stored through the tomorrow
                            // setters so one TimeSlotData type can carry either day.
                            slot.setTomorrowtime(obj.getString("time_slot"));
                            slot.setTomorrowId(obj.getString("time_slot_id"));
                            slot.setTomorrow_order_limit(obj.getString("order_limit"));
                            slot.setDelivery_charge(obj.getString("delivery_charge"));

                            timeSlotData_list.add(slot);
                        }
                        // The condition holds for every list size, so the tomorrow callback fires
                        // even with zero slots.
                        if (timeSlotData_list.size() >= 0) {
                            mInterector.setTimeSlotListDataTomorrow(timeSlotData_list);
                        }

                    } else if (message.equals("No record Found")) {
                        // "No record Found" delivers an empty list so the tomorrow slots can be
                        // cleared. Any other message is ignored.
                        mInterector.setTimeSlotListDataTomorrow(new ArrayList<TimeSlotData>());
                    }
                }else if (calling_id.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST_PRODUCT)) {//Get details
                    ArrayList<ProductList> product_list = new ArrayList<ProductList>();
                    if (message.equals("Products List.")) {
                        JSONArray jarray_inner = json.getJSONArray("data");
                        // Every key is read with getString, so a product missing any one field
                        // throws and aborts the whole list through the outer catch.
                        for (int j = 1; j <= jarray_inner.length(); j++) {
                            ProductList pro_list = new ProductList();
                            JSONObject obj_inner = jarray_inner.getJSONObject(j - 1);
                            pro_list.setCategory(obj_inner.getString("category"));
                            pro_list.setSubcategory(obj_inner.getString("subcategory"));
                            pro_list.setName(obj_inner.getString("name"));
                            pro_list.setPrice(obj_inner.getString("price"));
                            pro_list.setWeight(obj_inner.getString("weight"));
                            pro_list.setTotal_no_quantity(obj_inner.getString("total_no_quantity"));
                            // quantity_limit and qnty_limit_status are required here, while the
                            // search branch treats them as optional.
                            pro_list.setProduct_dynamic_quantity(obj_inner.getString("quantity_limit"));
                            pro_list.setProduct_quantity_status(obj_inner.getString("qnty_limit_status"));

                            pro_list.setAfter_discount(obj_inner.getString("after_discount"));
                            pro_list.setImage(obj_inner.getString("image"));
                            product_list.add(pro_list);
                        }
                        // An empty product array means no callback at all, unlike the search
                        // branch below.
                        if (product_list.size() > 0) {
                            mInterector.setProductListData(product_list);
                        }
                    } else {
                        UtilityMethods.showDialog(message, activity);
                    }
                } else if (calling_id.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) {//Get details
                    ArrayList<ProductList> product_list = new ArrayList<ProductList>();
                    // The comparison needs this exact spelling of the server's message text to
                    // reach the parsing path.
                    if (message.equals("Serach Products List.")) {
                        JSONArray jarray = json.getJSONArray("data");
                        for (int i = 1; i <= jarray.length(); i++) {
                            ProductList pro_list = new ProductList();
                            JSONObject obj = jarray.getJSONObject(i - 1);
                            pro_list.setCategory(obj.getString("category"));
                            pro_list.setProduct_id(obj.getString("product_id"));
                            pro_list.setSubcategory(obj.getString("subcategory"));
                            pro_list.setName(obj.getString("name"));
                            pro_list.setWeight(obj.getString("weight"));
                            pro_list.setPrice(obj.getString("price"));
                            pro_list.setTotal_no_quantity(obj.getString("total_no_quantity"));
                            // When a key is absent its setter is skipped, and the ProductList
                            // field keeps whatever default the model gives it.
                            if (obj.has("quantity_limit")) {
                                pro_list.setProduct_dynamic_quantity(obj.getString("quantity_limit"));
                            }
                            if (obj.has("qnty_limit_status")) {
                                pro_list.setProduct_quantity_status(obj.getString("qnty_limit_status"));
                            }

                            pro_list.setAfter_discount(obj.getString("after_discount"));
                            pro_list.setImage(obj.getString("image"));
                            product_list.add(pro_list);
                        }
                            // Called even for an empty list, so the caller always gets a result
                            // for a successful search.
                            mInterector.setProductListData(product_list);
                    } else {
                        UtilityMethods.showDialog(message, activity);
                        // On any other message the user sees it as a dialog, and an empty list is
                        // still delivered so the search results are cleared.
                        mInterector.setProductListData(product_list);
                    }
                }
            } catch (Exception e) {
                // Any JSON error, a null json, or a missing key in any branch ends here. Callbacks
                // made before the failure stay in effect, and hasConnection is then called with
                // the activity.
                e.printStackTrace();
                System.out.println(e);
                connection.hasConnection(activity);
            }
        }
    }
}
