/*
 * Holds the profile of the logged-in user as six strings, each "" until set, with nothing beyond
 * getters and setters. It is Serializable, so it can be passed whole between screens.
 */
package com.ixvarix.model;

import java.io.Serializable;

/**
 * The logged-in user's profile.
 */
public class User implements Serializable {
    /**
     * Stays empty until setUser_id is called.
     */
    String user_id = "";
    String full_name = "";
    String emailid = "";
    String mobile = "";
    /**
     * The city is stored both as a name and as an id, and each is set on its own.
     */
    String cityname = "";
    String cityid = "";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
