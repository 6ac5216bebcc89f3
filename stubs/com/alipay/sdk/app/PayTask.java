// Stand-in for the Alipay SDK: every payment answers unpaid (cancelled); only test code may set paidResultForTests.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test hook: when set, payV2 answers paid ("9000") with this result string. Nothing in the app sets it. */
    public static volatile String paidResultForTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String paid = paidResultForTests;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid != null ? "9000" : "6001");
        result.put("result", paid != null ? paid : "");
        result.put("memo", paid != null ? "" : "支付已取消");
        return result;
    }
}
