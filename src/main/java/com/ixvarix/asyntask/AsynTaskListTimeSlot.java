/*
 * Fetches the data for one of several list screens from the server in the background and hands the
 * parsed models back through a ListInterector. The constructor fixes calling_id, which chooses
 * both the request built in doInBackground and the parser branch run in onPostExecute, so the two
 * must stay in step. onPreExecute shows a progress dialog, doInBackground stores the POST reply in
 * the json field, and onPostExecute dismisses the dialog, checks the reply's "message" text and
 * calls the matching setter on mInterector. Parse failures are printed and passed to
 * Connections.hasConnection instead of being rethrown.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The String result is always null; the response reaches onPostExecute through the json field
 * instead.
 */
public class AsynTaskListTimeSlot extends AsyncTask<String, String, String> {
	Activity activity;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute, which AsyncTask
	 * runs only after doInBackground returns, so the value is visible there.
	 */
	JSONObject json;
	JSONParser jParser;
	Connections connection;
	String calling_id = "";
	/**
	 * Despite its name this holds whichever first value the caller passes: a category id, a search
	 * string, or the date sent for ID_Time_Slot.
	 */
	String category_id = "";
	/**
	 * Holds the subcategory for ID_ACTIVITY_PRODUCT_LIST_PRODUCT, and the date sent for
	 * ID_Time_Slot_tomorrow.
	 */
	String subcategory_id = "";
	/**
	 * Read from the Session when the task is built, so a city change after construction is not
	 * seen by the ID_ACTIVITY_PRODUCT_LIST request.
	 */
	String city_name = "";
	ListInterector mInterector;

	/**
	 * Date is stored in category_id and sent as the date for ID_Time_Slot, while next_class_name
	 * is stored in subcategory_id and sent as the date for ID_Time_Slot_tomorrow.
	 */
	public AsynTaskListTimeSlot(Activity activity, String calling_id,
			ListInterector mInterector, String Date, String next_class_name) {
		this.activity = activity;
		this.connection = new Connections();
		this.calling_id = calling_id;
		this.mInterector = mInterector;
		this.category_id = Date;
		this.city_name = Session.getInstance(activity).getCityName();
		String selectedLang = Session.getInstance(activity)
				.getSelectedLang();
		// the language check has no effect
		if (selectedLang.equals("hi")) {
		}
		this.subcategory_id = next_class_name;
	}

	/**
	 * Sets the same fields as the other constructor, with the arguments in a different order; the
	 * dummy string is not stored.
	 */
	public AsynTaskListTimeSlot(String dummy, Activity activity,
			String calling_id, ListInterector mInterector, String category_id,
			String subcategory_id) {
		this.activity = activity;
		this.connection = new Connections();
		this.calling_id = calling_id;
		this.mInterector = mInterector;
		this.category_id = category_id;
		this.city_name = Session.getInstance(activity).getCityName();
		String selectedLang = Session.getInstance(activity)
				.getSelectedLang();
		// the language check has no effect
		if (selectedLang.equals("hi")) {
		}
		this.subcategory_id = subcategory_id;
	}

	/**
	 * The dialog opened here is closed in onPostExecute, with or without a JSON response.
	 */
	@Override
	protected void onPreExecute() {
		UtilityMethods.showProgressDialog(activity);
		super.onPreExecute();
	}

	/**
	 * Runs on a worker thread, so it must not touch views. It builds the POST parameters and URL
	 * for calling_id. If no branch matches, regUrl stays empty and the parameter list stays empty,
	 * but makeHttpRequest is still called.
	 */
	@Override
	protected String doInBackground(String... param) {
		// getting JSON from URL
		List<NameValuePair> input_paramater = new ArrayList<NameValuePair>();
		String regUrl = "";
		if (calling_id.equals(UtilityMethods.Constants.ID_FRAGMENT_HOME)) {
			input_paramater.add(new BasicNameValuePair("userid", "1"));
			regUrl = UtilityMethods.UrlLocation.URL_CATEGORY_LIST;
			Log.e("URL_CATEGORY_LIST", regUrl);
		} else if (calling_id.equals(UtilityMethods.Constants.ID_Time_Slot)) {
			input_paramater.add(new BasicNameValuePair("date", this.category_id));
			regUrl = UtilityMethods.UrlLocation.URL_Timeslot;
			Log.e("URL_TIME_SLOT_LIST", regUrl);
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_Time_Slot_tomorrow)) {
			input_paramater.add(new BasicNameValuePair("date",
					this.subcategory_id));
			regUrl = UtilityMethods.UrlLocation.URL_Timeslot;
			Log.e("URL_TIME_SLOT_LIST", regUrl);
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) {
			Log.e("className", activity.getClass().getSimpleName());
			input_paramater
					.add(new BasicNameValuePair("category", category_id));
			input_paramater.add(new BasicNameValuePair("city_name", city_name));
			regUrl = UtilityMethods.UrlLocation.URL_SUBCATEGORY;
			Log.e("URL_SUBCATEGORY", regUrl);
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST_PRODUCT)) {
			input_paramater
					.add(new BasicNameValuePair("category", category_id));
			input_paramater.add(new BasicNameValuePair("subcategory",
					subcategory_id));
			regUrl = UtilityMethods.UrlLocation.URL_PRODUCT_LIST;
			Log.e("URL_PRODUCT_LIST", regUrl);
		} else if (calling_id
				.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) {
			input_paramater.add(new BasicNameValuePair("searchstring",
					category_id));
			// Unlike the product-list branch, this reads the city from the Session at request time
			// rather than using the city_name field.
			input_paramater.add(new BasicNameValuePair("city", Session
					.getInstance(activity).getCityName()));

			regUrl = UtilityMethods.UrlLocation.URL_ProductSearch;
			Log.e("URL_ProductSearch", regUrl);
		}
		Log.d("param_of_" + calling_id, "" + input_paramater);
		jParser = new JSONParser();
		// This is a blocking network call, and its result is the only output of this method
		// because the return value is unused.
		json = jParser.makeHttpRequest(regUrl, "POST", input_paramater);
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground. Each calling_id branch accepts only one exact
	 * "message" text. For any other text, most branches show it in a dialog, but both time-slot
	 * branches drop it silently.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (activity != null) {
			UtilityMethods.dismissProgressDialog();
			String error_msg = "No Json Response in " + calling_id;

			try {
				Log.d("json_response_of_" + calling_id, "" + json);
				// No response or a missing "message" key throws and lands in the outer catch, which
				// only logs and calls hasConnection.
				String message = json.getString("message");
				if (calling_id.equals(UtilityMethods.Constants.ID_FRAGMENT_HOME)) {
					ArrayList<Advertisement> advertisementArr = new ArrayList<Advertisement>();

					if (message.equals("Categories List.")) {
						// Advertisements are parsed in their own try, so a missing or malformed
						// "advertisement" array does not stop the category parse. Ads read before
						// the failure are kept, and hasConnection is called for the failure.
						try {
							JSONArray add_arr = json
									.getJSONArray("advertisement");
							if (add_arr.length() > 0) {
								for (int i = 0; i < add_arr.length(); i++) {
									JSONObject add_obj = add_arr
											.getJSONObject(i);
									Advertisement advertisement = new Advertisement();
									advertisement.setAdd_details(add_obj
											.getString("detail"));
									advertisement.setAdd_image(add_obj
											.getString("image"));
									advertisementArr.add(advertisement);

								}

							}

						} catch (Exception e) {
							e.printStackTrace();

							System.out.println(e);

							connection.hasConnection(activity);
						}
						ArrayList<CategoryList> categoryArr = new ArrayList<CategoryList>();
						JSONArray objCateArr = json.getJSONArray("data");
						// This one-based loop reads index i - 1, so it visits elements 0 to length
						// - 1. Each category needs name, category_id, image and a subcategory
						// array, or the outer catch abandons the whole list.
						for (int i = 1; i <= objCateArr.length(); i++) {
							CategoryList categoryList = new CategoryList();
							JSONObject objCategory = objCateArr
									.getJSONObject(i - 1);

							categoryList.setCategory(objCategory
									.getString("name"));

							categoryList.setId(objCategory
									.getString("category_id"));
							categoryList.setImage(objCategory
									.getString("image"));

							JSONArray subCategoryArr = objCategory
									.getJSONArray("subcategory");
							String subCate = "";
							// Joins the first five subcategory names with commas and does not
							// append any beyond the fifth. For names A, B and C the result is
							// "A,B,C"; with no subcategories it stays the empty string.
							for (int j = 1; j <= subCategoryArr.length(); j++) {
								JSONObject subCategoryObj = subCategoryArr
										.getJSONObject(j - 1);
								if (j == 1) {
									subCate = subCategoryObj
											.getString("subcategory");
								} else if (j == 2) {
									subCate = subCate
											+ ","
											+ subCategoryObj
													.getString("subcategory");
								} else if (j == 3) {
									subCate = subCate
											+ ","
											+ subCategoryObj
													.getString("subcategory");
								} else if (j == 4) {
									subCate = subCate
											+ ","
											+ subCategoryObj
													.getString("subcategory");
								} else if (j == 5) {
									subCate = subCate
											+ ","
											+ subCategoryObj
													.getString("subcategory");
								}

							}
							categoryList.setSubcategory(subCate);
							categoryArr.add(categoryList);
						}
						// The listener is called only when at least one category was parsed, so an
						// empty data array leaves the screen unchanged and shows no dialog.
						if (categoryArr.size() > 0) {
							mInterector.setListData(categoryArr,
									advertisementArr);
						}

					} else {

						UtilityMethods.showDialog(message, activity);
					}
				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST)) {
					if (message.equals("SubCategory With Products List.")) {

						ArrayList<SubCategoryList> subCategoryListArr = new ArrayList<SubCategoryList>();
						// Only the first element of data is read, and its subcategory array drives
						// the outer loop. An empty data array throws into the outer catch.
						JSONArray dataArr = json.getJSONArray("data");
						JSONArray objSubCategoryArr = dataArr.getJSONObject(0)
								.getJSONArray("subcategory");

						List<ProductList> productListArr = new ArrayList<ProductList>();
						for (int i = 1; i <= objSubCategoryArr.length(); i++) {
							SubCategoryList subCategory = new SubCategoryList();
							ArrayList<ProductList> productListArray = new ArrayList<ProductList>();
							JSONObject objsubCategory = objSubCategoryArr
									.getJSONObject(i - 1);
							subCategory.setSubcategory_name(objsubCategory
									.getString("name"));
							JSONArray productArray = objsubCategory
									.getJSONArray("products");
							JSONArray product_list_Arr = new JSONArray();
							List<ProductList> subProductListArr = new ArrayList<ProductList>();

							// Each product gets its category, subcategory, name and image here,
							// and its variants from the nested product_list array.
							for (int j = 1; j <= productArray.length(); j++) {
								ProductList product = new ProductList();

								JSONObject objProduct = productArray
										.getJSONObject(j - 1);
								product.setCategory(objProduct
										.getString("category"));
								product.setSubcategory(objProduct
										.getString("subcategory"));
								product.setName(objProduct
										.getString("name"));
								product.setImage(objProduct
										.getString("image"));
								product_list_Arr = objProduct
										.getJSONArray("product_list");
								Gson gson = new Gson();

								// Gson maps the raw product_list entries onto ProductList by field
								// name, so these variants depend on ProductList's field names
								// rather than on explicit getString calls.
								List<ProductList> productVariants = gson
										.fromJson(
												product_list_Arr.toString(),
												new TypeToken<List<ProductList>>() {
												}.getType());
								// The cast holds because Gson builds an ArrayList when the target
								// type is a List.
								product
										.setProductlistaaray((ArrayList<ProductList>) productVariants);

								productListArray.add(product);
							}

							subCategory.setProduct_list(productListArray);
							subCategoryListArr.add(subCategory);
						}
						// An empty subcategory array sends nothing to the listener.
						if (subCategoryListArr.size() > 0) {
							mInterector.setSubcategoryListData(subCategoryListArr);

						}
					} else {

						UtilityMethods.showDialog(message, activity);
					}
				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_Time_Slot)) {

					List<TimeSlot> categoryArr1 = new ArrayList<TimeSlot>();
					if (message.equals("Time Slots List.")) {
						// Here data is an object holding a time_slots array, not an array as in
						// the other branches. Each entry fills the today setters of its own
						// TimeSlotData.
						JSONArray objTimeSlotArr = json.getJSONObject("data")
								.getJSONArray("time_slots");
						ArrayList<TimeSlotData> timeslotArray = new ArrayList<TimeSlotData>();
						for (int i = 0; i < objTimeSlotArr.length(); i++) {
							TimeSlot timeSlotList = new TimeSlot();
							TimeSlotData td = new TimeSlotData();

							JSONObject objTimeSlot = objTimeSlotArr
									.getJSONObject(i);
							td.setTodaytime(objTimeSlot.getString("time_slot"));
							td.setTodayId(objTimeSlot
									.getString("time_slot_id"));
							td.setOrder_limit(objTimeSlot
									.getString("order_limit"));

							timeslotArray.add(td);

						}
						if (timeslotArray.size() > 0) {
							mInterector.setTimeSlotListData(timeslotArray);
						}

					}

				}

				else if (calling_id
						.equals(UtilityMethods.Constants.ID_Time_Slot_tomorrow)) {
					if (message.equals("Time Slots List.")) {
						List<TimeSlot> categoryArr1 = new ArrayList<TimeSlot>();
						JSONArray objTimeSlotArr = json.getJSONObject("data")
								.getJSONArray("time_slots");
						ArrayList<TimeSlotData> timeslotArray = new ArrayList<TimeSlotData>();
						for (int i = 0; i < objTimeSlotArr.length(); i++) {
							TimeSlot timeSlotList = new TimeSlot();
							TimeSlotData td = new TimeSlotData();

							JSONObject objTimeSlot = objTimeSlotArr
									.getJSONObject(i);
							// This is the same parse as the today branch but uses the tomorrow
							// setters, so the listener gets TimeSlotData objects whose today
							// setters are never called.
							td.setTomorrowtime(objTimeSlot
									.getString("time_slot"));
							td.setTomorrowId(objTimeSlot
									.getString("time_slot_id"));
							td.setTomorrow_order_limit(objTimeSlot
									.getString("order_limit"));

							timeslotArray.add(td);

						}
						if (timeslotArray.size() > 0) {
							mInterector.setTimeSlotListDataTomorrow(timeslotArray);
						}
					}

				}

				else if (calling_id
						.equals(UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST_PRODUCT)) {
					ArrayList<ProductList> productListArr = new ArrayList<ProductList>();
					if (message.equals("Products List.")) {
						// Each product needs all eight keys read below. One missing key abandons
						// the whole list through the outer catch, and the listener is not called.
						JSONArray objProductArr = json.getJSONArray("data");
						for (int i = 1; i <= objProductArr.length(); i++) {
							ProductList product = new ProductList();
							JSONObject objProduct = objProductArr
									.getJSONObject(i - 1);

							product
									.setCategory(objProduct.getString("category"));
							product.setSubcategory(objProduct
									.getString("subcategory"));
							product.setName(objProduct.getString("name"));
							product.setPrice(objProduct.getString("price"));
							product.setWeight(objProduct
									.getString("weight"));
							product.setTotal_no_quantity(objProduct
									.getString("total_no_quantity"));
							product.setAfter_discount(objProduct
									.getString("after_discount"));
							product.setImage(objProduct.getString("image"));
							productListArr.add(product);
						}
						if (productListArr.size() > 0) {
							mInterector.setProductListData(productListArr);
						}
					} else {

						UtilityMethods.showDialog(message, activity);
					}
				} else if (calling_id
						.equals(UtilityMethods.Constants.ID_PRODUCT_SEARCH_LIST)) {

					ArrayList<ProductList> productListArr = new ArrayList<ProductList>();
					// The product_id key is read only in this search branch.
					if (message.equals("Serach Products List.")) {
						JSONArray objProductArr = json.getJSONArray("data");
						for (int i = 1; i <= objProductArr.length(); i++) {
							ProductList product = new ProductList();
							JSONObject objProduct = objProductArr
									.getJSONObject(i - 1);

							product
									.setCategory(objProduct.getString("category"));
							product.setProduct_id(objProduct
									.getString("product_id"));
							product.setSubcategory(objProduct
									.getString("subcategory"));
							product.setName(objProduct.getString("name"));
							product.setWeight(objProduct
									.getString("weight"));
							product.setPrice(objProduct.getString("price"));
							product.setAfter_discount("after_discount");

							product.setTotal_no_quantity(objProduct
									.getString("total_no_quantity"));
							product.setAfter_discount(objProduct
									.getString("after_discount"));
							product.setImage(objProduct.getString("image"));
							productListArr.add(product);
						}
						// Unlike the other branches, the listener is called even with an empty
						// list, and also after the dialog for a different message. A search with
						// no matches therefore still reaches the listener as an empty list.
						mInterector.setProductListData(productListArr);
					} else {

						UtilityMethods.showDialog(message, activity);
						mInterector.setProductListData(productListArr);
					}
				}
			} catch (Exception e) {
				// Reached when json is null, a key is missing or a value has the wrong type, and
				// also when a listener call throws. The error is printed and hasConnection is
				// called, and any listener call not yet made is skipped.
				e.printStackTrace();

				System.out.println(e);

				connection.hasConnection(activity);
			}

		}
	}
}
