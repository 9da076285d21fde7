/*
 * Keeps the clear icon in the right compound-drawable slot only while the field has focus and
 * text. The constructor loads the icon and hides it, and onTextChanged and onFocusChanged
 * recompute its visibility. onTouchEvent treats a finger lifted within the icon's width at the
 * right edge as a tap that empties the field.
 */
package cn.brilelix.partybuild.util.pinyinsort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;

/**
 * A search box with a clear mark at its right end, shown while it has focus and text; touching
 * the mark empties the box.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.clear_edit_icon);
        // Drawables given to setCompoundDrawables need explicit bounds, or they draw with zero
        // size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view listens to its own text, so every edit, including the setText("") from the
        // icon, re-runs the visibility check and hides the icon once the field is empty.
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, so taps count only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The icon spans from the right padding edge leftwards by its width; a width of 300,
            // right padding of 20 and icon of 40 accept x between 240 and 280.
            if (event.getX() > right - clearDrawable.getIntrinsicWidth() && event.getX() < right) {
                setText("");
                // Returning true here skips the normal text handling for this touch.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables stay as they are; only the right slot changes.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
