// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay, an AAR not on a public
// repository): the result callback. resultCode "0000" means the payment went through.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
