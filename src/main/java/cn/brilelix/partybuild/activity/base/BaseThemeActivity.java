/*
 * Colours the status bar with the app's dark primary red in every activity derived from this one;
 * subclasses can change only the alpha, through setStausBar.
 */
package cn.brilelix.partybuild.activity.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;

public class BaseThemeActivity extends BaseActivity {
    protected static final int COLOR_ALPHA = 255;
    /**
     * compat leaves the status bar untouched when given this value.
     */
    private static final int INVALID_VAL = -1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStausBar(255);
    }

    public void setStausBar(int alpha) {
        // Keeps the resource colour's RGB and replaces its alpha, so 255 gives an opaque bar and 0
        // a transparent one.
        int color = ContextCompat.getColor(this, R.color.red_color_primary_dark);
        compat(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat(int statusColor) {
        // Window.setStatusBarColor exists only from Lollipop on, so earlier versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (statusColor != INVALID_VAL) {
                Window window = getWindow();
                window.setStatusBarColor(statusColor);
            }
        }
    }
}
