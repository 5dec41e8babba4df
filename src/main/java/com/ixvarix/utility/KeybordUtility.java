package com.ixvarix.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing: the keyboard is taken as shown while it covers
 * more than a quarter of the content's height.
 */
public class KeybordUtility {

    public static void setKeyboardVisibilityListener(Activity activity, final KeyboardVisibilityListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                content.getWindowVisibleDisplayFrame(visibleFrame);
                int height = content.getRootView().getHeight();
                boolean shown = height - visibleFrame.bottom > height / 4;
                if (shown != visible) {
                    visible = shown;
                    listener.onKeyboardVisibilityChanged(shown);
                }
            }
        });
    }
}
