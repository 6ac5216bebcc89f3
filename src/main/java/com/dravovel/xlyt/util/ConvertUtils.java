/*
 * Formats numbers for display: fixed two-decimal strings, byte counts as MB or KB, and counts of
 * ten thousand or more in units of 万.
 */
package com.dravovel.xlyt.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 类型转换
 */
public class ConvertUtils {

    /**
     * 保留两位小数
     * @param dou 数字
     * @return
     */
    public static String doubleToString(double dou) {
        // Keeps at least one integer digit and exactly two decimals with DecimalFormat's default
        // HALF_EVEN rounding, e.g. 3.14159 gives "3.14" and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou);
    }

    /**
     * 转换文件大小
     * @param fileSize
     * @return
     */
    public static String getPrintSize(long fileSize) {
        // 大于1MB时以MB为单位，否则以KB为单位
        BigDecimal file = new BigDecimal(fileSize);
        BigDecimal size = new BigDecimal(1024 * 1024);

        String fileSizeString = null;

        // ROUND_UP rounds away from zero at the second decimal. For example, 1,048,577 bytes gives
        // 1.01, which is above 1, so the result is "1.01MB". Exactly 1,048,576 bytes gives 1.00,
        // which is not above 1, so the result is "1024.0KB".
        float MBSize = file.divide(size, 2, BigDecimal.ROUND_UP).floatValue();

        if (MBSize > 1) {
            fileSizeString = MBSize + "MB";
        } else {
            size = new BigDecimal(1024);
            float KBSize = file.divide(size, 2, BigDecimal.ROUND_UP).floatValue();
            fileSizeString = KBSize + "KB";
        }

        return fileSizeString;
    }

    /**
     * 转换前端显示数量
     *
     * @param stringCross 字符型的数值
     * @return
     */
    public static String getFormatNumString(String stringCross) {
        if (TextUtils.isEmpty(stringCross)) {
            stringCross = "";
        } else {
            // Input that is not an integer, or is outside int range, throws NumberFormatException.
            // "12345" gives 1.2345, rounded up to "1.24万". Smaller values are returned unchanged,
            // and null or empty input gives "".
            if (Integer.parseInt(stringCross) >= 10000) {
                BigDecimal vale = new BigDecimal(stringCross);
                BigDecimal value2 = new BigDecimal(10000);
                float stringCrossValue = vale.divide(value2, 2, BigDecimal.ROUND_UP).floatValue();
                stringCross = stringCrossValue + "万";
            }
        }

        return stringCross;
    }
}
