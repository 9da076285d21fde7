// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.PhilJay:MPAndroidChart, a chart renderer not
// served from a Maven repository): the easing options of the chart
// animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }
}
