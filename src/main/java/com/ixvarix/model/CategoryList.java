/*
 * A Serializable holder for one category: plain strings plus a list of SubCategoryList entries,
 * all starting as empty values rather than null.
 */
package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category with its image, its subcategories and the comma-joined names of the first five of
 * them.
 */
public class CategoryList implements Serializable {
    String id = "";
    String category = "";
    String image = "";
    /**
     * Set separately from subCategoryListArrayList, so the two can disagree if only one of them is
     * filled.
     */
    String subcategory = "";
    /**
     * Starts as an empty list, so callers can iterate it without a null check. The setter stores
     * the list it is given in place of this one.
     */
    ArrayList<SubCategoryList> subCategoryListArrayList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public ArrayList<SubCategoryList> getSubCategoryListArrayList() {
        return subCategoryListArrayList;
    }

    public void setSubCategoryListArrayList(ArrayList<SubCategoryList> subCategoryListArrayList) {
        this.subCategoryListArrayList = subCategoryListArrayList;
    }
}
