/*
 * Holds a banner's image, details and id strings plus a list of ProductList entries. Every field
 * starts non-null, and Serializable lets the whole object, list included, be passed as one value.
 */
package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Banner implements Serializable {
    String banner_image="";


    /**
     * Starts as an empty list, not null. The getter hands back this same list, so a caller that
     * adds to it changes the banner itself.
     */
    ArrayList<ProductList> BannerProductList=new ArrayList<>();





    public ArrayList<ProductList> getBannerProductList() {
        return BannerProductList;
    }

    public void setBannerProductList(ArrayList<ProductList> bannerProductList) {
        BannerProductList = bannerProductList;
    }

    String banner_details="";
    String banner_Id="";

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getBanner_Id() {
        return banner_Id;
    }

    public void setBanner_Id(String banner_Id) {
        this.banner_Id = banner_Id;
    }

    public String getBanner_details() {
        return banner_details;
    }

    public void setBanner_details(String banner_details) {
        this.banner_details = banner_details;
    }
}
