// Stand-in for the Alipay SDK's PayTask (a payment service that can't be had): no payment is ever made; every call answers resultStatus 6001 (cancelled by the user), "支付未完成", never success.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";

    public PayTask(Activity activity) {
    }

    /** Answers that the order was not paid, whatever the order text. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return UNPAID;
    }
}
