package com.dravovel.xlyt.components.gift;

import java.util.Map;

/**
 * What PayTask.payV2 answers: resultStatus ("9000" paid), result (to be verified by the server)
 * and memo (a message for the user).
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
