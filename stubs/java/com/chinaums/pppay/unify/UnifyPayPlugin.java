// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay, an AAR not on a public
// repository; the real plugin hands the order to the WeChat / Alipay apps). No payment can be made
// here: every request is answered "1000" (the user cancelled), posted to the main thread as the
// answer of the pay app arriving later.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    public static final String CODE_CANCELLED = "1000";

    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    public UnifyPayPlugin setListener(UnifyPayListener listener) {
        this.listener = listener;
        return this;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onResult(CODE_CANCELLED, "用户取消支付"));
    }
}
