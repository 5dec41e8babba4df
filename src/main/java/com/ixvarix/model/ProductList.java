/*
 * Describes a product as plain strings: name and weight plus Hindi variants, price, after-discount
 * and net prices, quantities, status values, three ids, category data and descriptive text. It
 * also holds lists of image strings and a nested list of further ProductList objects. Callers
 * build it with either the eight-argument constructor or the empty one followed by setters. Fields
 * with an initializer start as empty strings or empty lists, while product_net_price,
 * subcategory_image, subcategory_name and the four product_ text fields start null. Each list
 * getter returns the stored list itself, so edits made through it change this object.
 */
package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductList implements Serializable {
    String nameinHindi="";
    String weightHindi="";

    String returnstatus="";
    /**
     * Quantity and status values are kept as text, so a count like "3" must be parsed before
     * arithmetic. The empty-string default does not parse as a number.
     */
    String Product_dynamic_quantity="";

    String product_quantity_status="";
    String addcartvalue="";
    String ProductMissingStatus="";
    /**
     * The three id fields, product_id, product_Actual_id and order_product_id, are set
     * independently, and nothing here keeps them in step.
     */
    String product_id ="";
    String product_Actual_id="";
    String order_product_id="";

    public String getNameinHindi() {
        return nameinHindi;
    }

    public void setNameinHindi(String nameinHindi) {
        this.nameinHindi = nameinHindi;
    }

    public String getWeightHindi() {
        return weightHindi;
    }

    public void setWeightHindi(String weightHindi) {
        this.weightHindi = weightHindi;
    }

    public String getAddcartvalue() {
        return addcartvalue;
    }

    public void setAddcartvalue(String addcartvalue) {
        this.addcartvalue = addcartvalue;
    }

    public ArrayList<ProductList> getProductlistaaray() {
        return productlistaaray;
    }

    public void setProductlistaaray(ArrayList<ProductList> productlistaaray) {
        this.productlistaaray = productlistaaray;
    }

    /**
     * Lets one ProductList hold child ProductList entries. Starting it as an empty list means
     * callers can iterate over it or add to it without a null check.
     */
    ArrayList<ProductList>productlistaaray=new ArrayList<>();






    public String getReturnstatus() {
        return returnstatus;
    }

    public void setReturnstatus(String returnstatus) {
        this.returnstatus = returnstatus;
    }



    public String getOrder_product_id() {
        return order_product_id;
    }

    public void setOrder_product_id(String order_product_id) {
        this.order_product_id = order_product_id;
    }




    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * images and ImagearrayList are separate lists. Setting one leaves the other unchanged, so
     * callers must read the one they filled.
     */
    ArrayList<String>images=new ArrayList<>();
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_Actual_id() {
        return product_Actual_id;
    }

    public void setProduct_Actual_id(String product_Actual_id) {
        this.product_Actual_id = product_Actual_id;
    }





    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTotal_no_quantity() {
        return total_no_quantity;
    }

    public void setTotal_no_quantity(String total_no_quantity) {
        this.total_no_quantity = total_no_quantity;
    }

    public String getAfter_discount() {
        return after_discount;
    }

    public void setAfter_discount(String after_discount) {
        this.after_discount = after_discount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    /**
     * Field initializers run before any constructor body. The eight-argument constructor therefore
     * overwrites these defaults with whatever it receives, null included.
     */
    String name="";
    String category="";
    String subcategory="";
    String price="";
    String weight="";
    String total_no_quantity="";
    String after_discount="";
    String image="";

    public String getProduct_dynamic_quantity() {
        return Product_dynamic_quantity;
    }

    public void setProduct_dynamic_quantity(String product_dynamic_quantity) {
        Product_dynamic_quantity = product_dynamic_quantity;
    }

    public String getProduct_quantity_status() {
        return product_quantity_status;
    }

    public void setProduct_quantity_status(String product_quantity_status) {
        this.product_quantity_status = product_quantity_status;
    }
    public String getProductMissingStatus() {
        return ProductMissingStatus;
    }

    public void setProductMissingStatus(String productMissingStatus) {
        ProductMissingStatus = productMissingStatus;
    }
    /**
     * Sets eight fields from its arguments and keeps the passed images list by reference; every
     * other field keeps its declared default. For example, passing images as null replaces the
     * empty default, so getImages then returns null.
     */
    public ProductList(String product_id, String name, String price,
                        String weight, String total_no_quantity, String after_discount,
                        ArrayList<String> images, String image) {
        this.product_id = product_id;
        this.name = name;
        this.price = price;

        this.weight= weight;
        this.total_no_quantity= total_no_quantity;
        this.after_discount= after_discount;
        this.images= images;
        this.image= image;
    }

    /**
     * Leaves every field at its declared default: empty strings, empty lists, or null for the
     * uninitialized ones. Values then come from the setters.
     */
    public ProductList() {

    }

    /**
     * Has no initializer, so this field and the later ones declared without one return null until
     * set, unlike the empty-string fields above.
     */
    String product_net_price;

    public String getProduct_net_price() {
        return product_net_price;
    }

    public void setProduct_net_price(String product_net_price) {
        this.product_net_price = product_net_price;
    }

    String subcategory_image;

    public String getSubcategory_image() {
        return subcategory_image;
    }

    public void setSubcategory_image(String subcategory_image) {
        this.subcategory_image = subcategory_image;
    }
    /**
     * Starts empty. setImagearrayList replaces the list object rather than copying into it, so the
     * caller's list becomes this object's list.
     */
    ArrayList<String>ImagearrayList=new ArrayList<>();

    public ArrayList<String> getImagearrayList() {
        return ImagearrayList;
    }

    public void setImagearrayList(ArrayList<String> imagearrayList) {
        ImagearrayList = imagearrayList;
    }

    String subcategory_name;

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }



    /**
     * These four descriptive text fields start null, so callers must handle null as well as empty
     * text.
     */
    String   product_about;
    String   product_storage;

    public String getProduct_about() {
        return product_about;
    }

    public void setProduct_about(String product_about) {
        this.product_about = product_about;
    }

    public String getProduct_storage() {
        return product_storage;
    }

    public void setProduct_storage(String product_storage) {
        this.product_storage = product_storage;
    }

    public String getProduct_benefits() {
        return product_benefits;
    }

    public void setProduct_benefits(String product_benefits) {
        this.product_benefits = product_benefits;
    }

    public String getProduct_other_info() {
        return product_other_info;
    }

    public void setProduct_other_info(String product_other_info) {
        this.product_other_info = product_other_info;
    }

    String   product_benefits;
    String   product_other_info;
}
