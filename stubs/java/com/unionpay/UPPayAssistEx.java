// Stand-in for the UnionPay mobile payment control (com.unionpay, a jar with native libraries, not
// served). startPay opens the control's screen (uppay.PayActivity) for a result, as the real
// control does; that screen answers at once with pay_result "cancel": no payment is made here.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** The request code the control's result comes back with. */
    public static final int REQUEST_CODE = 10;

    /** mode "00" production, "01" test. Returns 0 when the control was started, -1 otherwise. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity) || tn == null || tn.isEmpty()) return -1;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
