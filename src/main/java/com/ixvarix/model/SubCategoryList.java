/*
 * Describes a subcategory by name, Hindi name, id and image strings, and carries a list of
 * ProductList objects. The strings start empty, but product_list starts null.
 */
package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryList implements Serializable {

    String   subcategory_name_hindi="";

    public String getSubcategory_name_hindi() {
        return subcategory_name_hindi;
    }

    public void setSubcategory_name_hindi(String subcategory_name_hindi) {
        this.subcategory_name_hindi = subcategory_name_hindi;
    }
    /**
     * Unlike the empty-string fields, this list has no initializer, so getProduct_list returns
     * null until setProduct_list is called. The setter stores the caller's list itself, so later
     * changes to that list show through here.
     */
    ArrayList<ProductList>product_list;

    public ArrayList<ProductList> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ArrayList<ProductList> product_list) {
        this.product_list = product_list;
    }
    String subcategory_name="";
    String subcategory_Id="";
    String subcategory_Image="";

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    public String getSubcategory_Image() {
        return subcategory_Image;
    }

    public void setSubcategory_Image(String subcategory_Image) {
        this.subcategory_Image = subcategory_Image;
    }

    public String getSubcategory_Id() {
        return subcategory_Id;
    }

    public void setSubcategory_Id(String subcategory_Id) {
        this.subcategory_Id = subcategory_Id;
    }
}
