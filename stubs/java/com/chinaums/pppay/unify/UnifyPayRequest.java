// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay, an AAR not on a public
// repository): a pay request. payChannel "01" WeChat, "02" Alipay, "03" UnionPay QuickPass;
// payData is the order's appPayRequest from the server.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
