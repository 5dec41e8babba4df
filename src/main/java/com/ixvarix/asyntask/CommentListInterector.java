/*
 * Callback contract for a comment list plus an availability message string.
 */
package com.ixvarix.asyntask;

import com.ixvarix.model.CommentList;

import java.util.ArrayList;

public interface CommentListInterector {
	void setCommentListData(ArrayList<CommentList> listdata);
	void setCommentAvailavility(String mm);
}
