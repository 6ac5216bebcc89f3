package com.dravovel.xlyt.constant;

/**
 * Server addresses. The server is chosen by the system property "xlyt.server" and defaults to
 * the loopback replacement; the share pages and the signup page are served under it.
 */
public class HttpClentLinkNet {

    public static String BaseAddr = System.getProperty("xlyt.server", "http://127.0.0.1:8090");

    public static String UMENG_SHARE_IP = BaseAddr + "/h5";

    public static String signup_address = UMENG_SHARE_IP + "/signUp";

    public static String providerCode = "19010";
}
