/*
 * Draws one percentage as a ring: the share given by Item.value in the selected colour and the
 * rest in the same colour at half alpha. The centre is cut out and the percentage is written
 * inside it. Below the ring the chart writes the item's type and then its num. setItem stores the
 * Item and invalidates, onDraw draws nothing while no item is set, and onMeasure reserves height
 * for the ring plus two text lines.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;

/**
 * 圆环图表
 */
public class RingChart extends View {

    private float radix = 90; //半径
    private float gap = 30; //圆环宽度
    private static final int DEFAULT_TEXT_SIZE = 15; //默认字体大小
    private static final int DEFAULT_COLOR = Color.argb(255, 255, 68, 51); //默认颜色
    private int mTextSize = DEFAULT_TEXT_SIZE;  //字体大小
    private int selColor = DEFAULT_COLOR;   //选中状态的颜色
    /**
     * Start of the filled arc in Canvas degrees, 10 degrees clockwise from 12 o'clock.
     */
    private int startAng = -80;

    private Paint ringPaint;
    private Paint textPaint;
    /**
     * Text height measured once in init from the configured text size; onMeasure and the lines
     * under the ring use it.
     */
    private float textHegith;

    public RingChart(Context context) {
        this(context, null);
    }

    public RingChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.circular_chart, defStyleAttr, 0);
        int n = array.getIndexCount();
        //解析属性
        for (int i = 0; i < n; i++) {
            // getIndex lists only attributes that are actually set, and unset attributes keep the
            // field initialisers. Cases 0 to 3 are positions in the circular_chart styleable for
            // ring width, text size, radius and colour.
            int index = array.getIndex(i);
            switch (index) {
                case 0:
                    gap = array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
                    break;
                case 1:
                    mTextSize = (int) array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    radix = array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 50, getResources().getDisplayMetrics()));
                    radix = Math.max(radix, 40);   //最小不能小于40px
                    break;
                case 3:
                    selColor = array.getColor(index, DEFAULT_COLOR);
                    break;
            }
        }
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textHegith = getTextHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // With radix 90 and gap 30 the width is (90 + 30 + 10) * 2 = 260 px, and the
                // height is 260 plus two text heights plus 10.
                widthSize = (int) (radix + gap + 10/*用于给开边界的画布的边留空*/) * 2;   //宽度为外圆直径加留空
                break;
            default:
                widthSize = 0;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightSize = (int) ((radix + gap + 10) * 2 + textHegith * 2 + 10);   //高度为外圆直径加两行字的高度加留空
                break;
            default:
                heightSize = 0;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (item == null) {
            return;
        }
        int layer = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            // The offscreen layer confines the DST_OUT erase below to this view's own drawing.
            layer = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), textPaint);
        }
        // The ring centre sits radix + gap + 10 px from the top, which leaves the space below for
        // the text lines.
        canvas.translate(getWidth() / 2, radix + gap + 10);
        RectF circleRect = new RectF(-(radix + gap), -(radix + gap), radix + gap, radix + gap);
        ringPaint.setColor(selColor); //颜色
        // value is a percentage: 25 fills 90 degrees, from -80 to 10, and the remaining 270
        // degrees start at 10 in the faded colour.
        canvas.drawArc(circleRect, startAng, item.getValue() / 100 * 360, true, ringPaint);

        // Alpha 127 out of 255 gives the unfilled part roughly half opacity.
        ringPaint.setColor(Color.argb(127, Color.red(selColor), Color.green(selColor), Color.blue(selColor)));
        canvas.drawArc(circleRect, item.getValue() / 100 * 360 + startAng, 360 - item.getValue() / 100 * 360, true, ringPaint);
        // Erasing a circle of radius radix turns the two wedges into a ring.
        ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        ringPaint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, radix, ringPaint);
        ringPaint.setXfermode(null);
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.restoreToCount(layer);
        }
        // restoreToCount also undid the first translate, so the text is placed by translating to
        // the ring centre again.
        canvas.translate(getWidth() / 2, radix + gap + 10);
        textPaint.setColor(selColor);
        // Whole values drop the decimal part: 50.0 shows "50%", while 33.33 shows "33.33%".
        if (item.getValue() == ((int) item.getValue())) {
            canvas.drawText(((int) item.getValue()) + "%", 0, getTextHeight() / 4, textPaint);
        } else {
            canvas.drawText(item.getValue() + "%", 0, getTextHeight() / 4, textPaint);
        }
        // The count line sits one text height plus 5 px below the type line, which is drawn first
        // under the ring, 10 px past its outer edge.
        canvas.drawText(item.getNum() + "名", 0, radix + gap + 15 + textHegith + textHegith / 2 + getTextHeight() / 4, textPaint);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(item.getType(), 0, radix + gap + 10 + textHegith / 2 + getTextHeight() / 4, textPaint);
    }

    /**
     * 获取画笔实际高度
     *
     * @return
     */
    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    public static class Item {
        private float value;
        private int num;
        private String type;

        public Item(float value, int num, String type) {
            // Rounds to two decimals: 33.3333 becomes 3333.33, rounds to 3333 and ends as 33.33.
            // setValue rounds the same way.
            this.value = Math.round(value * 100f) / 100f;
            this.num = num;
            this.type = type;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = Math.round(value * 100f) / 100f;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Null until setItem is called; onDraw returns early while it is null.
     */
    private Item item;

    public void setItem(Item item) {
        this.item = item;
        invalidate();
    }
}
