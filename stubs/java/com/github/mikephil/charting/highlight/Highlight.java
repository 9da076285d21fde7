// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.PhilJay:MPAndroidChart, a chart renderer not
// served from a Maven repository): a highlighted value of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
