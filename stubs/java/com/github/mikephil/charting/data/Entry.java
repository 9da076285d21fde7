// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.PhilJay:MPAndroidChart, a chart renderer not
// served from a Maven repository): one point of a line (x, y).
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
