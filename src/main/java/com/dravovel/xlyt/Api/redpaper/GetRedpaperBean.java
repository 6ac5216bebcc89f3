package com.dravovel.xlyt.Api.redpaper;

import com.solvitor.sdk.net.BaseBean;

/**
 * Result of grabbing a red packet: status 0 none left, 1 won, 2 already won.
 */
public class GetRedpaperBean extends BaseBean {

    private String redgiftbagName;
    private int status;
    private int integral;
    private String integralAlias;

    public String getRedgiftbagName() {
        return redgiftbagName;
    }

    public int getStatus() {
        return status;
    }

    public int getIntegral() {
        return integral;
    }

    public String getIntegralAlias() {
        return integralAlias;
    }
}
