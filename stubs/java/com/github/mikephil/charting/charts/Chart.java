// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.PhilJay:MPAndroidChart, a chart renderer not
// served from a Maven repository): the base of the charts, a plain view that keeps what it is
// given (data, description, legend) and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

public abstract class Chart<D> extends View {
    private D data;
    private String description;
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Redraws for the changed data (nothing is drawn here). */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Animations end at once: the chart shows its final state. */
    public void animateX(int durationMillis) {
        invalidate();
    }
}
