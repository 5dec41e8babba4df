package com.ixvarix.fontawesome;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The drawer's expand/collapse toggle. Its glyphs (fa_angle_down, fa_angle_right) are plain
 * characters, so the default typeface shows them.
 */
public class TextAwesome extends AppCompatTextView {

    public TextAwesome(Context context) {
        super(context);
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
