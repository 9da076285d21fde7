// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.PhilJay:MPAndroidChart, a chart renderer not
// served from a Maven repository): the settings of a chart's left or right
// value axis.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    /** The lowest value shown on the axis. */
    public float mAxisMinimum;

    private final AxisDependency dependency;
    private int textColor;
    private boolean drawGridLines = true;
    private boolean drawZeroLine;
    private boolean granularityEnabled;
    private boolean enabled = true;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
