// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.PhilJay:MPAndroidChart, a chart renderer not
// served from a Maven repository): shows chart values as percentages.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
