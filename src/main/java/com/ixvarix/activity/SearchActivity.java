/*
 * Product search screen with a cart footer. Typing three or more characters clears the shown
 * results, shows the spinner and starts an AsynSearchList task that is given this activity as its
 * listener. setProductListData builds a new SearchListAdapter around each returned list, and
 * setProductAvailavility offers to close the screen when nothing matched. fetchCartData recomputes
 * the footer count and total from the DatabaseHelper cart: at creation, on each result, on return
 * from checkout, and through update and updatedecrease. lastQuery keeps the latest search so
 * onResume can run it again.
 */
package com.ixvarix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvarix.R;
import com.ixvarix.adapter.SearchListAdapter;
import com.ixvarix.asyntask.AsynSearchList;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.asyntask.MyOrderListInterector;
import com.ixvarix.asyntask.ProductListInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.BaseActivityInterface;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements BaseActivityInterface, View.OnClickListener, TextWatcher, ListInterector, ConverstionListInterector, MyOrderListInterector, ProductListInterector {

    RelativeLayout ib_close;
    EditText et_search;
    ListView lv_list;
    SearchListAdapter product_adapter;
    /**
     * Holds the rows the current adapter shows. setProductListData swaps in a new list object, and
     * clearing this list before a search empties the screen because the adapter still points at
     * the same object.
     */
    ArrayList<ProductList> product_list;
    /**
     * Set from the "calling_id" intent extra in fetchArgus; it becomes null when that extra is
     * absent.
     */
    String calling_id = "";
    ProgressBar pb_progress;


    TextView tv_cart_count, tv_cart_total_price, tv_checkout;

    ImageButton ib_back;

    /**
     * Latest text of three or more characters that started a search; null until such text has been
     * typed.
     */
    String lastQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Order matters: createObject must find the views before setClickListener attaches
        // listeners to them and before fetchCartData writes to the footer views.
        fetchArgus();

        createObject();
        setClickListener();

        fetchCartData();
    }


    private void fetchArgus() {
        calling_id = getIntent().getStringExtra("calling_id");
    }

    @Override
    public void createObject() {
        ib_back = findViewById(R.id.ib_back);
        ib_close = findViewById(R.id.ib_search);
        lv_list = findViewById(R.id.lv_list);
        et_search = findViewById(R.id.et_search);
        pb_progress = findViewById(R.id.pb_prgressbar);
        et_search.addTextChangedListener(this);

        product_list = new ArrayList<>();

        tv_cart_count = findViewById(R.id.tv_footer_cart_total);
        tv_cart_total_price = findViewById(R.id.tv_footer_cart_total_price);
        tv_checkout = findViewById(R.id.tv_footer_cart_checkout);

    }

    @Override
    public void setClickListener() {
        ib_back.setOnClickListener(this);
        ib_close.setOnClickListener(this);

        tv_checkout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_search:
                // Clearing the text fires onTextChanged with length 0, which starts no search, so
                // the list stays empty and the spinner stays hidden.
                product_list.clear();
                et_search.setText("");
                pb_progress.setVisibility(View.GONE);
                if (product_adapter != null)
                    product_adapter.notifyDataSetChanged();
                break;

            case R.id.tv_footer_cart_checkout:
                Intent intent = new Intent(this, CheckoutActivity.class);
                // With request code 22, onActivityResult refreshes only the cart footer and does
                // not redraw the result list.
                startActivityForResult(intent, 22);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only three or more characters trigger a search. For example, "ap" does nothing, while
        // "app" clears the old rows and starts a task, and each further keystroke starts another
        // task.
        if (s.length() > 2) {
            product_list.clear();
            if (product_adapter != null) {
                product_adapter.notifyDataSetChanged();
            }
            pb_progress.setVisibility(View.VISIBLE);
            filterList(s.toString());
            lastQuery = s.toString();
            ib_close.setVisibility(View.VISIBLE);
        } else {
            if (s.length() > 0) {
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void filterList(String searchText) {
        AsynSearchList asynSearchList = new AsynSearchList(this, this, searchText);
        asynSearchList.execute();
    }


    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> data) {
    }

    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> data) {

    }

    @Override
    public void setListData(ArrayList<CategoryList> categoryList, ArrayList<Advertisement> advertisements) {

    }

    @Override
    public void setCHatData(ArrayList<MyCHAT> chatList) {

    }

    @Override
    public void setListData(ArrayList<MyOrder> data) {

    }

    /**
     * Replaces the shown results by building a new adapter on each call instead of notifying the
     * old one. It first recomputes the cart footer and hides the spinner and keyboard.
     */
    @Override
    public void setProductListData(ArrayList<ProductList> data) {
        this.product_list = data;
        fetchCartData();
        pb_progress.setVisibility(View.GONE);
        UtilityMethods.hide_keyboard(this);
        product_adapter = new SearchListAdapter(this, this.product_list, UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST);
        lv_list.setAdapter(product_adapter);
        // The click listener is reattached with every result, and a tap only shows a toast.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(SearchActivity.this, "List Item Clicked", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned request, whatever the result code, so cart changes made during
        // checkout appear in the footer.
        fetchCartData();
        // The result list is redrawn only for request code 21; checkout uses 22.
        if (requestCode == 21) {
            product_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> data) {

    }

    @Override
    protected void onResume() {
        // Reruns the last query on every resume. On the first resume lastQuery is still null, since
        // nothing has been typed yet.
        AsynSearchList asynSearchList = new AsynSearchList(this, this, lastQuery);
        asynSearchList.execute();
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Writes translated names and weights onto the current rows by position. product_list must
     * hold at least nameArr.length rows and weightArr must be at least as long as nameArr, or the
     * indexing throws.
     */
    @Override
    public void setStringArrayProduct(String[] nameArr, String[] weightArr) {
        for (int k = 0; k < nameArr.length; k++) {
            product_list.get(k).setNameinHindi(nameArr[k]);
            product_list.get(k).setWeightHindi(weightArr[k]);
        }

    }

    @Override
    public void setMessage(String message) {

    }

    /**
     * The count is the number of cart rows, and the total is the sum of price times addcartvalue.
     * For rows ("40","2") and ("15.5","1") the footer shows 2 and 95.5. A row whose strings don't
     * parse adds nothing to the total but is still counted.
     */
    public void fetchCartData() {
        float total_value = 0;

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        ArrayList<ProductList> productList = db.getProductList();
        tv_cart_count.setText("" + productList.size());

        for (ProductList cartRow : productList) {
            Log.d("total_value===", cartRow.getAddcartvalue());
            try {
                total_value += (Float.parseFloat(cartRow.getPrice()) * Float.parseFloat(cartRow.getAddcartvalue()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // String concatenation of a float keeps a decimal part, so a total of 80 shows as "80.0".
        tv_cart_total_price.setText("" + total_value);
    }

    /**
     * update and updatedecrease both only recompute the footer; neither touches the result list.
     */
    public void update() {
        fetchCartData();
    }

    public void updatedecrease() {
        fetchCartData();
    }

    public void changeTextValue(String text) {

    }

    @Override
    public void setProductAvailavility(String msg) {
        // Only this exact message is acted on. Any other text leaves the screen unchanged,
        // including the spinner.
        if (msg.equals("No record Found")) {

            pb_progress.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Sorry no match found item for this Location");
            // The only button closes the search screen; dismissing the dialog with back keeps the
            // screen open.
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SearchActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }

}
