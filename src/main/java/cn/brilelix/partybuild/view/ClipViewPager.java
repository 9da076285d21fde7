/*
 * Lets a tap on a page shown beside the current one switch the pager to that page.
 * dispatchTouchEvent keeps the down point. On the up event, a movement of at most 10 pixels on
 * both axes counts as a tap. viewOfClickOnScreen then finds the child under the finger, and that
 * child's Integer tag gives the page to select. Swipes, and taps on the current page, go to the
 * normal ViewPager handling.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClipViewPager extends ViewPager {

    private float downX;
    private float downY;

    /**
     * Tap tolerance in pixels on each axis, compared against the view-local down and up
     * coordinates.
     */
    private static final float DISTANCE = 10;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upX = event.getX();
            float upY = event.getY();

            // Beyond the tolerance on either axis the gesture is a swipe, and it is left to
            // ViewPager.
            if (Math.abs(upX - downX) > DISTANCE || Math.abs(upY - downY) > DISTANCE) {
                return super.dispatchTouchEvent(event);
            }

            View view = viewOfClickOnScreen(event);
            if (view != null) {
                int position = (Integer) view.getTag();
                if (this.getCurrentItem() != position) {
                    this.setCurrentItem(position);
                    // Returning true consumes the up event, so the tapped child gets no click and
                    // only the page changes.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 点击事件是否发生在某个View上
     *
     * @param ev the ev
     * @return the view
     */
    private View viewOfClickOnScreen(MotionEvent ev) {
        // Children are checked in index order, and the first whose screen rectangle holds the
        // touch wins. Every child must carry its page position as an Integer tag, or the cast
        // throws.
        int count = getChildCount();
        int currentItem = getCurrentItem();
        int[] location = new int[2];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int position = (int) child.getTag();
            //View坐标
            child.getLocationOnScreen(location);
            int x_left = location[0];
            int y_top = location[1];
            int x_right = location[0] + child.getWidth();
            int y_bottom = location[1] + child.getHeight();
            //把间距考虑在内
            if (position < currentItem) {
                x_right = (int) (x_right - child.getWidth() * 0.0f * 0.5 - child.getWidth()
                        * Math.abs(0.0f) * 0.5);
                x_left = (int) (x_left - child.getWidth() * 0.0f * 0.5 - child.getWidth() * Math.abs(0.0f) * 0.5);
            } else if (position == currentItem) {
                x_left = (int) (x_left + child.getWidth() * Math.abs(0.0f));
            } else if (position > currentItem) {
                x_right = (int) (x_right - child.getWidth() * Math.abs(0.0f) * 0.5);
                x_left = (int) (x_left - child.getWidth() * Math.abs(0.0f) * 0.5);
            }

            float x = ev.getRawX();
            float y = ev.getRawY();
            // Raw coordinates are in the same screen space as getLocationOnScreen. The strict
            // comparisons leave points on an edge outside.
            if (x > x_left && x < x_right && y > y_top && y < y_bottom) {
                return child;
            }
        }
        return null;
    }

}
