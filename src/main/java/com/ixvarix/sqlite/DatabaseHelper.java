/*
 * Keeps a local SQLite table of products in which every column is stored as text.
 * addProductDetails builds each row's key in PRODUCT_ID by appending the net price to the product
 * id, so one product at two net prices takes two rows, and the plain id goes to PRODUCT_ACTUAL_ID.
 * It deletes any row with the same key before inserting, which gives replace semantics. getProduct
 * and deleteProductDetails match on that combined key, getProductList returns every row,
 * deleteAllData empties the table and deleteDatabaseTable drops it.
 */
package com.ixvarix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixvarix.model.ProductList;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops and recreates the
     * table and discards every stored product.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "database_name_kirana_app";
    // Table name
    private static final String TABLE_PRODUCT_DETAILS = "product_details";

    // Table column names
    private static final String PRODUCT_ID = "product_id";
    /**
     * Holds the product id as given, while PRODUCT_ID holds that id followed by the net price.
     */
    private static final String PRODUCT_ACTUAL_ID = "product_actual_id";
    private static final String PRODUCT_CATEGORY_ID = "product_category_id";
    private static final String PRODUCT_SUBCATEGORY_ID = "product_subcategory_id";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_PRICE = "product_price";
    private static final String PRODUCT_NET_PRICE = "product_net_price";
    private static final String PRODUCT_QUANTITY = "product_quantity";
    private static final String PRODUCT_Dynamic_QUANTITY = "product_dynamic_quantity";
    private static final String PRODUCT_Dynamic_Status = "product_quantity_status";
    private static final String PRODUCT_AddedTOCArt = "product_quantity_addedtocart";
    private static final String PRODUCT_IMAGE = "product_image";
    private static final String PRODUCT_WEIGHT = "product_weight";

    public DatabaseHelper(Context context)
    {
        // The null factory selects the default cursor; the database file is opened only on the
        // first getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create table
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        try
        {
            // All thirteen columns are TEXT and none is a primary key or unique, so a single row
            // per key holds only because addProductDetails deletes before it inserts.
            String CREATE_PRODUCT_DETAILS_TABLE = " CREATE TABLE " + TABLE_PRODUCT_DETAILS + " (" + PRODUCT_ID + " TEXT, " + PRODUCT_ACTUAL_ID + " TEXT, " + PRODUCT_CATEGORY_ID + " TEXT, "+ PRODUCT_SUBCATEGORY_ID + " TEXT, "+ PRODUCT_NAME + " TEXT, "+ PRODUCT_PRICE + " TEXT, "+ PRODUCT_NET_PRICE + " TEXT, "+ PRODUCT_WEIGHT + " TEXT, "+  PRODUCT_IMAGE + " TEXT, "+ PRODUCT_QUANTITY + " TEXT, "+ PRODUCT_Dynamic_QUANTITY + " TEXT, "+ PRODUCT_Dynamic_Status + " TEXT, "+ PRODUCT_AddedTOCArt + " TEXT );";


            db.execSQL(CREATE_PRODUCT_DETAILS_TABLE);
        }
        catch (Exception e)
        {
            // Errors are only printed, so onCreate returns normally even when the table was not
            // created.
            e.printStackTrace();
        }
    }

    public void deleteDatabaseTable()
    {
        // Removes the table, not just its rows; SQLiteOpenHelper runs onCreate only when the file
        // is first created and onUpgrade only on a version change, so the table stays absent until
        // one of those happens.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_DETAILS);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_DETAILS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Takes the combined key stored in PRODUCT_ID, not the plain product id: a product "12" with
     * net price "45" is stored as "1245", so passing "12" deletes nothing.
     */
    public void deleteProductDetails(String id)
    {
        //Open the database
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete the rows with this product id
        String deleteQuery = "DELETE FROM " + TABLE_PRODUCT_DETAILS + " WHERE " + PRODUCT_ID + "=?";
        Log.d("delete_query==", deleteQuery);
        // String.valueOf turns a null id into the text "null", which matches only a row whose key
        // is that text.
        db.execSQL(deleteQuery, new Object[]{String.valueOf(id)});
        // The handle is closed here; the next getWritableDatabase call opens it again.
        db.close();
    }

    // Adding product details, replacing any row with the same id
    public void addProductDetails(ProductList item)
    {

        //Open the database
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Deletes any existing row with the same combined key first, so adding the same product
        // and net price twice leaves one row holding the latest values.
        String deleteQuery = "DELETE FROM " + TABLE_PRODUCT_DETAILS + " WHERE " + PRODUCT_ID + "=?";
        Log.d("delete_query==", deleteQuery);
        database.execSQL(deleteQuery, new Object[]{"" + item.getProduct_id() + item.getProduct_net_price()});

        // Same key as the delete above; id "12" with net price "45" gives "1245".
        values.put(PRODUCT_ID, item.getProduct_id()+item.getProduct_net_price());
        values.put(PRODUCT_ACTUAL_ID, item.getProduct_id());
        values.put(PRODUCT_CATEGORY_ID, item.getCategory());
        values.put(PRODUCT_SUBCATEGORY_ID, item.getSubcategory());
        values.put(PRODUCT_NAME, item.getName());
        values.put(PRODUCT_PRICE, item.getPrice());
        values.put(PRODUCT_NET_PRICE, item.getProduct_net_price());
        values.put(PRODUCT_QUANTITY, item.getTotal_no_quantity());
        values.put(PRODUCT_Dynamic_QUANTITY, item.getProduct_dynamic_quantity());
        values.put(PRODUCT_Dynamic_Status, item.getProduct_quantity_status());
        values.put(PRODUCT_AddedTOCArt, item.getAddcartvalue());
        values.put(PRODUCT_IMAGE, item.getImage());
        values.put(PRODUCT_WEIGHT, item.getWeight());
        database.insert(TABLE_PRODUCT_DETAILS, null, values);
        database.close(); // Closing database connection

    }

    public ProductList getProduct(String id)
    {
        // Stays null when no row matches, so callers must handle a null result.
        ProductList items = null;

        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT_DETAILS + " WHERE " + PRODUCT_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        Log.d("product_single_size==", cursor.getCount() + "");

        // Read the first matching row
        if (cursor.moveToFirst())
        {
            // Only the first matching row is read; any further rows with the same key are ignored.
            items = new ProductList();

            // Columns are found by name, so the order of columns in the CREATE statement does not
            // matter for reading.
            String product_id = cursor.getString(cursor.getColumnIndex(PRODUCT_ID));
            String product_Actual_id = cursor.getString(cursor.getColumnIndex(PRODUCT_ACTUAL_ID));
            String category_id = cursor.getString(cursor.getColumnIndex(PRODUCT_CATEGORY_ID));
            String subcategory_id = cursor.getString(cursor.getColumnIndex(PRODUCT_SUBCATEGORY_ID));
            String product_name = cursor.getString(cursor.getColumnIndex(PRODUCT_NAME));
            String product_price = cursor.getString(cursor.getColumnIndex(PRODUCT_PRICE));
            String product_net_price = cursor.getString(cursor.getColumnIndex(PRODUCT_NET_PRICE));
            String product_quantity = cursor.getString(cursor.getColumnIndex(PRODUCT_QUANTITY));
            String product_dquantity = cursor.getString(cursor.getColumnIndex(PRODUCT_Dynamic_QUANTITY));
            String product_dstatus = cursor.getString(cursor.getColumnIndex(PRODUCT_Dynamic_Status));
            String product_quantity_addedtocart = cursor.getString(cursor.getColumnIndex(PRODUCT_AddedTOCArt));
            String product_image = cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE));
            String product_weight = cursor.getString(cursor.getColumnIndex(PRODUCT_WEIGHT));

            Log.d("product_id==", product_id + "");
            Log.d("prduct_actual_id==", product_Actual_id + "");
            Log.d("category_id==", category_id + "");
            Log.d("subcategory_id==", subcategory_id + "");
            Log.d("product_name==", product_name +"");
            Log.d("product_pirce==", product_price + "");
            Log.d("product_pirce==", product_net_price + "");
            Log.d("product_quantity==", product_quantity + "");
            Log.d("product_quantity_cart==", product_quantity_addedtocart + "");
            Log.d("product_image==", product_image + "");
            Log.d("product_weight==", product_weight + "");

            // Both keys are returned: PRODUCT_ID as the combined key and PRODUCT_ACTUAL_ID as the
            // id without the net price.
            items.setProduct_id(product_id);
            items.setProduct_Actual_id(product_Actual_id);
            items.setCategory(category_id);
            items.setSubcategory(subcategory_id);
            items.setName(product_name);
            items.setPrice(product_price);
            items.setProduct_net_price(product_net_price);
            items.setTotal_no_quantity(product_quantity);
            items.setProduct_dynamic_quantity(product_dquantity);
            items.setProduct_quantity_status(product_dstatus);
            items.setAddcartvalue(product_quantity_addedtocart);
            items.setWeight(product_weight);
            items.setImage(product_image);
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        return items;
    }


    /**
     * Returns one ProductList per row in the order SQLite returns them; an empty table gives an
     * empty list rather than null.
     */
    public ArrayList<ProductList> getProductList() {

        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT_DETAILS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("product_size==", cursor.getCount() + "");

        ArrayList<ProductList> productLists = new ArrayList<ProductList>();



        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst positions on the first row before the do-while reads it, and the
            // surrounding if skips the loop when there are no rows.
            do {
                ProductList items = new ProductList();

                String product_id = cursor.getString(cursor.getColumnIndex(PRODUCT_ID));
                String product_Actual_id = cursor.getString(cursor.getColumnIndex(PRODUCT_ACTUAL_ID));
                String category_id = cursor.getString(cursor.getColumnIndex(PRODUCT_CATEGORY_ID));
                String subcategory_id = cursor.getString(cursor.getColumnIndex(PRODUCT_SUBCATEGORY_ID));
                String product_name = cursor.getString(cursor.getColumnIndex(PRODUCT_NAME));
                String product_price = cursor.getString(cursor.getColumnIndex(PRODUCT_PRICE));
                String product_net_price = cursor.getString(cursor.getColumnIndex(PRODUCT_NET_PRICE));
                String product_quantity = cursor.getString(cursor.getColumnIndex(PRODUCT_QUANTITY));
                String product_dquantity = cursor.getString(cursor.getColumnIndex(PRODUCT_Dynamic_QUANTITY));
                String product_dstatus = cursor.getString(cursor.getColumnIndex(PRODUCT_Dynamic_Status));
                String product_quantity_addedtocart = cursor.getString(cursor.getColumnIndex(PRODUCT_AddedTOCArt));
                String product_image = cursor.getString(cursor.getColumnIndex(PRODUCT_IMAGE));
                String product_weight = cursor.getString(cursor.getColumnIndex(PRODUCT_WEIGHT));

                Log.d("product_id==", product_id + "");
                Log.d("prduct_actual_id==", product_Actual_id + "");
                Log.d("category_id==", category_id + "");
                Log.d("subcategory_id==", subcategory_id + "");
                Log.d("product_name==", product_name +"");
                Log.d("product_pirce==", product_price + "");
                Log.d("product_quantity==", product_quantity + "");
                Log.d("product_quantity_cart==", product_quantity_addedtocart + "");
                Log.d("product_image==", product_image + "");
                Log.d("product_weight==", product_weight + "");

                // Same column-to-setter mapping as in getProduct; a column change must be made
                // here, in getProduct, in addProductDetails and in the CREATE statement.
                items.setProduct_id(product_id);
                items.setProduct_Actual_id(product_Actual_id);
                items.setCategory(category_id);
                items.setSubcategory(subcategory_id);
                items.setName(product_name);
                items.setPrice(product_price);
                items.setProduct_net_price(product_net_price);
                items.setTotal_no_quantity(product_quantity);
                items.setProduct_dynamic_quantity(product_dquantity);
                items.setProduct_quantity_status(product_dstatus);
                items.setAddcartvalue(product_quantity_addedtocart);
                items.setWeight(product_weight);
                items.setImage(product_image);

                productLists.add(items);

            } while (cursor.moveToNext());
        }
        // The list holds plain strings copied from the cursor, so it stays usable after the cursor
        // is closed.
        cursor.close();
        return productLists;


    }

    // delete all products
    public void deleteAllData()
    {
        //Open the database
        SQLiteDatabase db = this.getWritableDatabase();

        // Delete All Rows
        String deleteQuery = "DELETE FROM " + TABLE_PRODUCT_DETAILS;
        // Removes every row but keeps the table, unlike deleteDatabaseTable.
        db.execSQL(deleteQuery);
    }

}
