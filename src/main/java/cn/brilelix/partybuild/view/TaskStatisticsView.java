/*
 * Draws a dial of 37 radial ticks over a 216-degree arc that is open at the bottom. Ticks up to
 * the set percentage use the effective colour and the rest use the ineffective one. setEffVal
 * stores the percentage and requests a redraw, and onMeasure fixes the height and the dial centre.
 * onDraw must draw the ticks first, because drawing them records the 0, 50 and 100 tick ends that
 * the scale labels and the caption are positioned from.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.DensityUtil;

public class TaskStatisticsView extends View{

    private Context cxt;

    private Point centerPoint;//圆心点
    private Point itemStartPoint;//每条线的起始点
    private Point itemEndPoint;//每条线的结束点

    private Point startPoint;//画线刻度0点
    private Point midPoint;//画线刻度50点
    private Point endPoint;//画线刻度100点

    private Paint mPaint;
    private Paint mTextPaint;

    int effColor;//有效色
    int noEffColor;//无效色

    private int defLineLength = 200;//默认线长
    private int lineStart;//线起始点长度
    private int lineEnd;//线结束点长度
    /**
     * This is the gap at the bottom of the dial: 144 degrees leaves 216 for ticks, starting 72
     * degrees from straight down.
     */
    private int unUseAngle = 144;//不使用的角度
    /**
     * Number of tick intervals, giving gridCount+1 ticks; indices 0, gridCount/2 and gridCount are
     * the 0, 50 and 100 marks.
     */
    private int gridCount = 36;
    private float effVal;//有效值

    public TaskStatisticsView(Context context) {
        this(context, null);
    }

    public TaskStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cxt = context;
        effColor = -1;
        noEffColor = ContextCompat.getColor(context,R.color.task_statistics_view_noeff);
        initPaint();
    }

    /**
     * 设置进度的百分比
     * @param effVal
     */
    public void setEffVal(float effVal) {
        // Takes a fraction, so 0.5 becomes 50, which drawLines compares against each tick's
        // percentage.
        this.effVal = effVal* 100;
        invalidate();
    }
    /**
     * 初始化画笔和坐标
     */
    private void initPaint(){
        centerPoint = new Point();
        itemStartPoint = new Point();
        itemEndPoint = new Point();

        startPoint = new Point();
        midPoint = new Point();
        endPoint = new Point();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mCurrentWidth = getMeasuredWidth();
        int cirX = mCurrentWidth/2;
        // With the default 200 px line length, the centre sits 300 px down and the height is 500
        // px; bold ticks reach 260 px out, so the top tick ends at y 40.
        centerPoint.set(cirX, defLineLength+defLineLength/2);
        int width = 2*cirX; //设置宽度与布局一致
        int height = 2*defLineLength+defLineLength/2;
        setMeasuredDimension(width, height);
    }

    /**
     * 计算每条线的起始点和结束点
     * @param angle
     */
    private void calculateSEPoint(double angle,int i){
        // Angles run from straight down, clockwise on screen: x subtracts the sine and y adds the
        // cosine, so 0 degrees points down, 90 left, 180 up and 270 right.
        itemStartPoint = new Point((int) (centerPoint.x - lineStart * sin(angle)),
                (int) (centerPoint.y + lineStart * cos(angle)));
        itemEndPoint = new Point((int) (centerPoint.x - lineEnd * sin(angle)),
                (int) (centerPoint.y + lineEnd * cos(angle)));
        // Indices 0, 18 and 36 are multiples of 6, so the saved ends always come from bold ticks;
        // they are replaced on every draw.
        if(i==0){
            startPoint =itemEndPoint;
        }else if(i==(gridCount/2)){
            midPoint = itemEndPoint;
        }else if(i==gridCount){
            endPoint = itemEndPoint;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
        drawLineFlgText(canvas);
        drawRate(canvas);
        drawLabel(canvas);
    }

    /**
     * drawline
     * @param canvas
     */
    private void drawLines(Canvas canvas){
        int lineAngle = 360 - unUseAngle;
        double beforeAngle = unUseAngle/2;
        // 216 / 36 gives 6 degrees per tick, so tick i sits at 72 + 6i degrees, from 72 to 288.
        double itemAngle = (double)(lineAngle) / (double)(gridCount);
        for(int i=0;i<=gridCount;i++){
            double drawAngle =  beforeAngle+ i*itemAngle;
            // Tick i stands for i*100/36 percent; with effVal 50, tick 18 (exactly 50) is
            // effective and tick 19 (about 52.8) is not.
            if( (i*100*1.0f)/gridCount > effVal){
                mPaint.setColor(noEffColor);
            }else{
                mPaint.setColor(effColor);
            }
            // Every sixth tick (i = 0, 6, ..., 36, seven in all) is drawn longer and thicker.
            if(i%6==0){
                drawBoldLine(drawAngle,canvas,i);
            }else{
                drawCommanLine(drawAngle,canvas,i);
            }
        }
    }

    /**
     * 画0  50  100   标注
     * @param canvas
     */
    private void drawLineFlgText(Canvas canvas){
        mTextPaint.setTextSize(DensityUtil.sp2px(cxt,10));
        float midFlgLen = mTextPaint.measureText("50");
        // Label colours follow the same thresholds as the ticks; an effVal below 0 or above 100
        // matches no branch, so no scale labels are drawn.
        if(effVal==0){
            mTextPaint.setColor(noEffColor);
            canvas.drawText("0", startPoint.x-40,startPoint.y, mTextPaint);
            canvas.drawText("50", midPoint.x-midFlgLen/2,midPoint.y-5, mTextPaint);
            canvas.drawText("100", endPoint.x+10,endPoint.y, mTextPaint);
        }else if(effVal>0f && effVal<50){
            mTextPaint.setColor(effColor);
            canvas.drawText("0", startPoint.x-40,startPoint.y, mTextPaint);
            mTextPaint.setColor(noEffColor);
            canvas.drawText("50", midPoint.x-midFlgLen/2,midPoint.y-5, mTextPaint);
            canvas.drawText("100", endPoint.x+10,endPoint.y, mTextPaint);
        }else if(effVal>=50 && effVal<100){
            mTextPaint.setColor(effColor);
            canvas.drawText("0", startPoint.x-40,startPoint.y, mTextPaint);
            canvas.drawText("50", midPoint.x-midFlgLen/2,midPoint.y-5, mTextPaint);
            mTextPaint.setColor(noEffColor);
            canvas.drawText("100", endPoint.x+10,endPoint.y, mTextPaint);
        }else if(effVal==100){
            mTextPaint.setColor(effColor);
            canvas.drawText("0", startPoint.x-40,startPoint.y, mTextPaint);
            canvas.drawText("50", midPoint.x-midFlgLen/2,midPoint.y-5, mTextPaint);
            canvas.drawText("100", endPoint.x+10,endPoint.y, mTextPaint);
        }
    }

    /**
     * 画百分比数值
     * @param canvas
     */
    private void drawRate(Canvas canvas){
        mTextPaint.setTextSize(DensityUtil.sp2px(cxt,25));
        mTextPaint.setColor(effColor);
        String rate = effVal+"%";
        // Whole values drop the decimal, so 50.0 prints as 50%, while 12.5 keeps its fraction.
        if((effVal+"").endsWith(".0")){
            rate = ((int)effVal)+"%";
        }
        float midFlgLen = mTextPaint.measureText(rate);
        canvas.drawText(rate,centerPoint.x-midFlgLen/2,centerPoint.y,mTextPaint);
    }

    /**
     * 标注
     * @param canvas
     */
    private void drawLabel(Canvas canvas){
        mTextPaint.setTextSize(DensityUtil.sp2px(cxt,15));
        mTextPaint.setColor(effColor);
        String markName = "任务完成率";
        float markNameLen = mTextPaint.measureText(markName);
        // The baseline is 15 px above the end of the 100 tick (about y 365 with default sizes), so
        // drawLines must have run first.
        canvas.drawText(markName,centerPoint.x-markNameLen/2,endPoint.y-15,mTextPaint);
    }

    /**
     * 细线
     * @param angle
     */
    private void drawCommanLine(double angle,Canvas canvas,int i){
        // Thin ticks span radius 200 to 250 px, while bold ticks in drawBoldLine span 190 to 260
        // px and stick out on both sides.
        lineStart  = defLineLength;
        lineEnd  = defLineLength +50;
        mPaint.setStrokeWidth(3);
        calculateSEPoint(angle,i);
        drawHalfCircle(canvas);
    }

    /**
     * 粗线
     * @param angle
     */
    private void drawBoldLine(double angle,Canvas canvas,int i){
        lineStart  = defLineLength -10;
        lineEnd = defLineLength +60;
        mPaint.setStrokeWidth(5);
        calculateSEPoint(angle,i);
        drawHalfCircle(canvas);
    }

    private void drawHalfCircle(Canvas canvas){
        canvas.drawLine(itemStartPoint.x, itemStartPoint.y, itemEndPoint.x, itemEndPoint.y, mPaint);
    }

    /**
     * 计算cos
      * @param angle
     * @return
     */
    private double cos(double angle) {
        // Converts degrees to radians, since every angle in this class is kept in degrees.
        return Math.cos(angle * Math.PI / 180);
    }

    /**
     * 计算sin
     * @param angle
     * @return
     */
    private double sin(double angle) {
        return Math.sin(angle * Math.PI / 180);
    }

}
