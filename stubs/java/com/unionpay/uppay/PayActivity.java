// Stand-in for the UnionPay mobile payment control's screen (com.unionpay, not served): it ends at
// once with the extra pay_result "cancel", the control's answer when nothing was paid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
