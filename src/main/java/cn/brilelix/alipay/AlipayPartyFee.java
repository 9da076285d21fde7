/*
 * Hands an order string to the Alipay SDK and reports its answer. Because the SDK call blocks, pay
 * starts a new named worker thread on each call, then posts a PayResult built from the returned
 * map to the main looper, where the PayCallback runs. PayResult copies only the two entries it
 * needs and keeps them unchanged.
 */
package cn.brilelix.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付党费：把服务端签好的订单串交给支付宝 SDK，结果回到主线程。
 */
public class AlipayPartyFee {
    private final Activity activity;

    public AlipayPartyFee(Activity activity) {
        this.activity = activity;
    }

    /**
     * payV2 blocks until Alipay answers, so it runs on a worker thread; the callback runs on the
     * main thread.
     */
    public void pay(final String orderInfo, final PayCallback callback) {
        new Thread(() -> {
            // The second argument, true, asks the SDK to show its own loading view while it waits
            // for Alipay.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(new PayResult(result)));
        }, "AlipayPartyFee").start();
    }

    public interface PayCallback {
        void onPayResult(PayResult result);
    }

    /**
     * 支付宝的支付结果：resultStatus "9000" 为支付成功，result 为支付宝返回的 JSON 串
     */
    public static class PayResult {
        private final String resultStatus;
        private final String result;

        public PayResult(Map<String, String> rawResult) {
            // A null map leaves both fields null instead of failing, so callers must allow for a
            // null status.
            resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
            result = rawResult == null ? null : rawResult.get("result");
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getResult() {
            return result;
        }
    }
}
