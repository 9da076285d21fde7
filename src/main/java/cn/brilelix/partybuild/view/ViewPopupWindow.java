package cn.brilelix.partybuild.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of the given view that takes the focus and closes on a tap outside it or on back.
 */
public class ViewPopupWindow extends PopupWindow {

    public ViewPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
