/*
 * Holds an advertisement's image and details strings. Both start as empty strings, so the getters
 * return empty text rather than null unless a setter is passed null.
 */
package com.ixvarix.model;

import java.io.Serializable;

public class Advertisement implements Serializable {
    String add_image="";
    String add_details="";

    public String getAdd_image() {
        return add_image;
    }

    public void setAdd_image(String add_image) {
        this.add_image = add_image;
    }

    public String getAdd_details() {
        return add_details;
    }

    public void setAdd_details(String add_details) {
        this.add_details = add_details;
    }
}
