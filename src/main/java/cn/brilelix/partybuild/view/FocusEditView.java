/*
 * Builds an input row from an inflated layout: an optional head icon, an EditText, a clear icon at
 * the tail and an underline. The constructor fills the fields from styled attributes, and init
 * then applies them to the inflated children in order. A focus listener swaps the underline color,
 * and a text watcher shows the clear icon only while there is text. showImage is the one place the
 * icon's visibility is set, so hideDelImage always wins. FocusEditViewHelper changes the same
 * children after construction.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brilelix.partybuild.R;

public class FocusEditView extends LinearLayout {

    private static final int DEFAULT_HEAD_IMAGE_RES = R.drawable.del;
    private static final int DEFAULT_TAIL_IMAGE_RES = R.drawable.del;
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
    private static final boolean DEFAULT_HIDE_DEL_IMAGE = false;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_TEXT_SIZE = 12;
    private static final int DEFAULT_LINE_COLOR = Color.argb(255, 168, 168, 168);
    private static final int DEFAULT_LINE_FOCUS_COLOR =  Color.argb(255, 216, 216, 216);

    private Context mContext;
    private FocusEditViewHelper mFocusEditViewHelper;

    private EditText mEditText;
    private ImageView mTailImageVIew, mHeadImageVIew;
    private View mLine;

    private int headRes, tailRes, inputType, mTextSize;
    private int mTextColor, mTextHintColor, mLineColor, mLineFocusColor;
    private boolean hideHeadImage, hideDelImage;
    private boolean stepListener;
    private boolean noLine;
    private String hintText;

    public FocusEditView(Context context) {
        this(context, null);
    }

    public FocusEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.mFocusEditViewHelper = new FocusEditViewHelper();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.focus_edit_view, defStyleAttr, 0);
        // Read as a plain number, not a dimension, and applied as sp in setEditText; the default
        // 12 gives 12sp.
        mTextSize = array.getInt(R.styleable.focus_edit_view_text_size, DEFAULT_TEXT_SIZE);
        mTextColor = array.getColor(R.styleable.focus_edit_view_text_color, DEFAULT_TEXT_COLOR);
        mTextHintColor = array.getColor(R.styleable.focus_edit_view_text_hint_color, DEFAULT_TEXT_COLOR);
        mLineColor = array.getColor(R.styleable.focus_edit_view_line_color, DEFAULT_LINE_COLOR);
        mLineFocusColor = array.getColor(R.styleable.focus_edit_view_line_focus_color, DEFAULT_LINE_FOCUS_COLOR);
        hideDelImage = array.getBoolean(R.styleable.focus_edit_view_hide_del_image, DEFAULT_HIDE_DEL_IMAGE);
        // Uses the same false default as the clear icon, so the head icon shows unless it is
        // hidden.
        hideHeadImage = array.getBoolean(R.styleable.focus_edit_view_hide_head_image, DEFAULT_HIDE_DEL_IMAGE);
        inputType = array.getInt(R.styleable.focus_edit_view_input_type, DEFAULT_INPUT_TYPE);
        headRes = array.getResourceId(R.styleable.focus_edit_view_head_image, DEFAULT_HEAD_IMAGE_RES);
        tailRes = array.getResourceId(R.styleable.focus_edit_view_tail_image, DEFAULT_TAIL_IMAGE_RES);
        hintText = array.getString(R.styleable.focus_edit_view_hint_text);
        noLine = array.getBoolean(R.styleable.focus_edit_view_no_line, false);
        array.recycle();
        init();
    }

    private void init() {
        // Sets this layout to match the parent's width and wrap its height, and adds the inflated
        // row with the same params.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Inflated with no root, so the row root's own layout attributes are not applied; addView
        // supplies params instead.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.view_focusedit, null);
        mEditText = (EditText) layout.findViewById(R.id.edit);
        mTailImageVIew = (ImageView) layout.findViewById(R.id.tail);
        mHeadImageVIew = (ImageView) layout.findViewById(R.id.head);
        mLine = layout.findViewById(R.id.line);
        addView(layout, params);
        // The children must be looked up first, because the setters below all use them.
        setEditText();
        setTailImageVIew();
        setHeadImageVIew();
        setLine();
    }

    private void setLine() {
        // The line is hidden, but its color is still set below.
        if (noLine) {
            mLine.setVisibility(GONE);
        }
        mLine.setBackgroundColor(mLineColor);
    }

    private void setTailImageVIew() {
        // With the icon hidden, no image and no click listener are installed.
        if (hideDelImage) return; // 说明隐藏
        mTailImageVIew.setImageResource(tailRes);
        mTailImageVIew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires onTextChanged with empty text, which hides the icon
                // through the same path.
                showImage(View.INVISIBLE);
                mEditText.setText("");
            }
        });
    }

    private void setHeadImageVIew() {
        if (hideHeadImage) {
            mHeadImageVIew.setVisibility(GONE);
        } else {
            mHeadImageVIew.setVisibility(VISIBLE);
            mHeadImageVIew.setImageResource(headRes);
        }
    }



    private void setEditText() {
        mEditText.setHint(hintText);
        mEditText.setInputType(inputType);
        mEditText.setTextColor(mTextColor);
        mEditText.setHintTextColor(mTextHintColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mEditText.addTextChangedListener(new TextWatcherImpl());
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mLine.setBackgroundColor(mLineFocusColor);
                } else {
                    mLine.setBackgroundColor(mLineColor);
                }
                // The clear icon appears only while the field has focus and holds text; losing
                // focus hides it even when text remains.
                if (b && mEditText.getText().length() > 0) {
                    showImage(View.VISIBLE);
                } else {
                    showImage(View.INVISIBLE);
                }
            }
        });
    }

    private void showImage(int visibility) {
        if (hideDelImage) {
            mTailImageVIew.setVisibility(INVISIBLE);
        } else {
            mTailImageVIew.setVisibility(visibility);
        }
    }

    public void setText(String text) {
        setText(text, false);
    }

    /**
     * When stepListener is true, the TextWatcher skips exactly one onTextChanged call, so text set
     * from code leaves the clear icon as it was. The flag is stored even when text is null, in
     * which case no change happens and the skip applies to the next edit instead.
     */
    public void setText(String text, boolean stepListener) {
        this.stepListener = stepListener;
        if(mEditText != null && text != null ) {
            mEditText.setText(text);
            // Puts the cursor after the new text.
            mEditText.setSelection(text.length());
        }
    }

    public String getText() {
        // Returns trimmed text, so leading and trailing spaces never reach the caller.
        return mEditText != null ? mEditText.getText().toString().trim() : "";
    }

    public FocusEditViewHelper getFocusEditViewHelper() {
        return mFocusEditViewHelper;
    }

    class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One-shot: the flag is cleared before returning, so only the first change after
            // setText(text, true) is skipped.
            if (stepListener) {
                stepListener = false;
                return;
            }
            if (s.length() > 0) {
                showImage(View.VISIBLE);
            } else {
                showImage(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * A non-static inner helper with a private constructor, obtained only through
     * getFocusEditViewHelper. Its methods act directly on the outer view's children and flags.
     */
    public class FocusEditViewHelper {
        private FocusEditViewHelper() {}

        /**
         * 设置无线
         */
        public void setNoLine() {
            if (mLine != null) mLine.setVisibility(GONE);
        }

        /**
         * 设置线的颜色
         */
        public void setLineColor(int color) {
            if (mLine != null) mLine.setBackgroundColor(color);
        }

        /**
         * 设置文字大小
         */
        public void setEditTextSize(float textSize) {
            // The float overload of setTextSize uses sp units.
            mEditText.setTextSize(textSize);
        }

        /**
         * 设置隐藏删除按钮
         */
        public void setHideDelImage() { hideDelImage = true; }

    }

}
