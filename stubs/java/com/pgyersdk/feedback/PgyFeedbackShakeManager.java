// Stand-in for the Pgyer shake-to-feedback trigger (com.pgyer:sdk, not served): keeps the
// threshold; shaking opens nothing.
package com.pgyersdk.feedback;

public class PgyFeedbackShakeManager {
    private static int shakingThreshold;

    public static void setShakingThreshold(int threshold) {
        shakingThreshold = threshold;
    }
}
