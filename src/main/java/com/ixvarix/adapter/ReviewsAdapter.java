/*
 * Binds each CommentList in the given list to a review row: the name, date and comment text, plus
 * one of five star drawables chosen from the rating string. A row is reused when the ListView
 * passes one in and inflated only when it does not.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvarix.R;
import com.ixvarix.model.CommentList;

import java.util.ArrayList;

/**
 * A product's reviews: who, when, the star image of the rating and the comment.
 */
public class ReviewsAdapter extends BaseAdapter {

    Activity context;
    ArrayList<CommentList> comment_list;

    /**
     * The list is held by reference, and getCount and getView read it directly.
     */
    public ReviewsAdapter(Activity context, ArrayList<CommentList> comment_list) {
        this.context = context;
        this.comment_list = comment_list;
    }

    @Override
    public int getCount() {
        return comment_list.size();
    }

    @Override
    public Object getItem(int position) {
        return comment_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_review, null);
        }
        CommentList comment = comment_list.get(position);
        ((TextView) view.findViewById(R.id.tv_review_name)).setText(comment.getUsername());
        ((TextView) view.findViewById(R.id.tv_review_date)).setText(comment.getDate());
        ((TextView) view.findViewById(R.id.tv_review_comment)).setText(comment.getComment());
        // A rating like "4.0" or "4.5" shows the star image of its whole stars.
        int[] stars = {R.drawable.one_star, R.drawable.two_star, R.drawable.three_star, R.drawable.four_star, R.drawable.five_star};
        // The cast truncates toward zero, so "4.5" gives 4 and selects stars[3], four_star, while
        // "0.5" gives 0 and fails the range check below.
        int rating = (int) Double.parseDouble(comment.getRating());
        ImageView iv_rating = view.findViewById(R.id.iv_review_rating);
        // Only 1 to 5 fit the five-entry array, because the index is the rating minus 1. Any other
        // value leaves the image as it was.
        if (rating >= 1 && rating <= 5) {
            iv_rating.setImageResource(stars[rating - 1]);
        }
        return view;
    }
}
