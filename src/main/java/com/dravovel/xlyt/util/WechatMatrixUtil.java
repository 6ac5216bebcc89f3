/*
 * Builds a URL by appending app, userid and username query parameters. The userid is AES-encrypted
 * with a key that changes daily, then Base64-encoded. The user is the logged-in account, or, when
 * not logged in, the device MAC with an anonymous name. The encoded userid is also stored in
 * Constants.WX_JUZHEN_USERID for other code to read.
 */
package com.dravovel.xlyt.util;

import android.util.Base64;

import com.solvitor.sdk.util.CryptUtil;
import com.solvitor.sdk.util.DateUtil;
import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.constant.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 微信矩阵工具类
 */

public class WechatMatrixUtil {

    /**
     * 生成微信矩阵
     */
    public static String getWeChatMatrix(String url) {
        String userId = "";
        String username = "";

        // The key comes from today's date formatted as ddMMyyyy, so an encrypted id is only
        // decodable with that day's key.
        String wxMd5 = MD5Util.MD5(DateUtil.getNowDateStr("ddMMyyyy"));
        String wxPassword = "";
        if (wxMd5 != null) {
            // Takes characters 8 to 23 of the digest string, 16 characters in all, as the AES key
            // bytes.
            wxPassword = wxMd5.substring(8, 24);
        }

        if (Constants.isLogin && Constants.userMode != null) {
            userId = Constants.userMode.getId();
            username = Constants.userMode.getNickName();
        } else {
            userId = Constants.MAC;
            username = "匿名用户";

        }
        // NO_WRAP keeps the Base64 text on one line, and URL-encoding afterwards makes its "+",
        // "/" and "=" safe in a query string.
        userId = Base64.encodeToString(CryptUtil.aesEncrypt(userId.getBytes(), wxPassword.getBytes()), Base64.NO_WRAP);
        try {
            userId = URLEncoder.encode(userId, "utf-8");
            if (username != null) {
                username = URLEncoder.encode(username, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String app = "HSBYT".toLowerCase();
        if (app.equals("ltyt")) {
            app = "xlyt";
        }

        // Joins with "&", so url must already contain a query part.
        String finalUrl = url + "&app=" + app + "&userid=" + userId
                + "&username=" + username;


        Constants.WX_JUZHEN_USERID = userId;

        YLog.i("wechat String = "+finalUrl);

        return finalUrl;
    }


}
