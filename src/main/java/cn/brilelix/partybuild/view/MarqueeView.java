package cn.brilelix.partybuild.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * A line that shows one item at a time and rolls up to the next every few seconds (the home's
 * notices). Each item gets a view of the given layout, filled by the caller's adapter.
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private static Animation roll(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Replaces the items: one view of layout per item, in order; the first one shows.
     */
    public void setChildViews(List<?> data, @LayoutRes int layout, ViewDataAdapter adapter) {
        stopFlipping();
        removeAllViews();
        for (Object item : data) {
            View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            adapter.setViews(view, item);
            addView(view);
        }
    }

    /**
     * Starts rolling; a single item stays still.
     */
    public void startFling() {
        if (getChildCount() > 1) startFlipping();
    }

    public interface ViewDataAdapter {
        void setViews(View view, Object item);
    }
}
