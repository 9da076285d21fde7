// Stand-in for the Pgyer feedback service (com.pgyer:sdk, not served): keeps the extra parameters
// it is given; no feedback is sent anywhere.
package com.pgyersdk.feedback;

import java.util.HashMap;
import java.util.Map;

public class PgyFeedback {
    private static final PgyFeedback INSTANCE = new PgyFeedback();

    private final Map<String, String> moreParams = new HashMap<>();

    private PgyFeedback() {
    }

    public static PgyFeedback getInstance() {
        return INSTANCE;
    }

    public synchronized void setMoreParam(String key, String value) {
        moreParams.put(key, value);
    }
}
