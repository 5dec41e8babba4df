/*
 * One class serves two shapes. As a summary it holds the per-star counts, an average and a list of
 * comments. As a single comment it holds the user name, rating, text and date, and the summary
 * fields stay empty. ReviewsAdapter reads only the single-comment fields.
 */
package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Either a product's rating summary (star counts, average and its comments) or one comment.
 */
public class CommentList implements Serializable {
    String rating1 = "";
    String rating2 = "";
    String rating3 = "";
    String rating4 = "";
    String rating5 = "";
    String avg_rating = "";
    /**
     * Holds the same class: each element is one comment, so only the fields below are used in its
     * items.
     */
    ArrayList<CommentList> commentListArrayList = new ArrayList<>();

    String username = "";
    /**
     * Kept as text. ReviewsAdapter parses it as a double and truncates it to pick a star image.
     */
    String rating = "";
    String comment = "";
    String date = "";

    public void setRating1(String rating1) {
        this.rating1 = rating1;
    }

    public void setRating2(String rating2) {
        this.rating2 = rating2;
    }

    public void setRating3(String rating3) {
        this.rating3 = rating3;
    }

    public void setRating4(String rating4) {
        this.rating4 = rating4;
    }

    public void setRating5(String rating5) {
        this.rating5 = rating5;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(String avg_rating) {
        this.avg_rating = avg_rating;
    }

    public ArrayList<CommentList> getCommentListArrayList() {
        return commentListArrayList;
    }

    public void setCommentListArrayList(ArrayList<CommentList> commentListArrayList) {
        this.commentListArrayList = commentListArrayList;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
