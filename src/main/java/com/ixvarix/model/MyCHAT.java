/*
 * Holds one chat entry: the user's message and date, the admin's message and date, and a user
 * name. Every field defaults to an empty string, so an unset value reads as empty text, not null.
 */
package com.ixvarix.model;

import java.io.Serializable;

public class MyCHAT  implements Serializable {
    String id="";


    /**
     * The user-side and admin-side messages and dates are separate fields. One object can hold
     * both halves of an exchange or only one, with the other left as an empty string.
     */
    String MY_chat_msg="";
    String my_chat_date="";


    String admin_chat_msg="";
    String admin_chat_date="";
    String user_name="";

    public String getMY_chat_msg() {
        return MY_chat_msg;
    }

    public void setMY_chat_msg(String MY_chat_msg) {
        this.MY_chat_msg = MY_chat_msg;
    }

    public String getMy_chat_date() {
        return my_chat_date;
    }

    public void setMy_chat_date(String my_chat_date) {
        this.my_chat_date = my_chat_date;
    }

    public String getAdmin_chat_msg() {
        return admin_chat_msg;
    }

    public void setAdmin_chat_msg(String admin_chat_msg) {
        this.admin_chat_msg = admin_chat_msg;
    }

    public String getAdmin_chat_date() {
        return admin_chat_date;
    }

    public void setAdmin_chat_date(String admin_chat_date) {
        this.admin_chat_date = admin_chat_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
