/*
 * Static string helpers: emptiness and equality checks, URL encoding of characters above 255, and
 * length counting, truncating and live limits for text fields, where any character above 255
 * counts as two. getCharCount and getSubString share that counting rule, and limitEditLength
 * combines them; formatNumber adds thousands separators.
 */
package com.solvitor.sdk.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String 工具类
 */
public class StringUtils {
    private static boolean showToast = true;

    /**
     * null 或只含空白 -> true
     */
    public static boolean isEmpty(String str) {
        if (str != null) {
            str = str.trim();
        }
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 判断两个字符串是否相等
     */
    public static boolean stringsEquals(String str1, String str2) {
        // Uses isNotEmpty, so null, "", "null" and "(null)" all count as equal to each other; if
        // only str1 is empty, the result is false.
        if (!isNotEmpty(str1) && !isNotEmpty(str2)) {
            return true;
        } else if (isNotEmpty(str1)) {
            return str1.equals(str2);
        }
        return false;
    }

    public static boolean isNotEmpty(final String string) {
        // Unlike isEmpty, this does not trim, so " " counts as not empty, while the literal text
        // null counts as empty.
        return (string != null && string.length() > 0 && !"".equals(string) && !"null".equals
                (string) && !"(null)".equals(string));
    }

    public static String formatNowYMD(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 判断主串是否包含子串
     *
     * @param strs 主串
     * @param s    子串
     */
    public static boolean isHave(String strs, String s) {
        // Shortcut before contains; a null argument throws.
        if (strs.length() < s.length()) {
            return false;
        }
        return strs.contains(s);
    }

    /**
     * 对URL的中文转换为uft-8的 字符串
     */
    public static String url2uft8(String urlString) {
        String result;
        try {
            if (urlString == null) {
                result = "";
            } else {
                result = "";
                for (int i = 0; i < urlString.length(); i++) {
                    // Only characters above 255 are encoded, one char at a time; ASCII and Latin-1
                    // characters pass through unchanged. Null input gives "".
                    if (urlString.charAt(i) > 255) {
                        result = result + URLEncoder.encode("" + urlString.charAt(i), "UTF-8");
                    } else {
                        result = result + urlString.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            result = "";
        }

        return result;
    }

    /**
     * 判断密码是否合法
     */
    public static boolean bPassword(String password) {
        boolean isValid = false;

        if (null != password && !password.isEmpty()) {
            // Valid means 6 to 20 characters, each at most 255; for example, "abc123" passes and
            // any 5-character string fails.
            if (password.length() >= 6 && password.length() <= 20) {
                isValid = true;
                for (int i = 0; i < password.length(); i++) {
                    if (password.charAt(i) > 255) { // 字母、数字、字符
                        isValid = false;
                        break;
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * @功能说明： 获取字符长度，中文算2个字符
     */
    public static int getCharCount(String src) {
        int count;
        if (src == null) {
            count = 0;
        } else {
            count = 0;
            for (int i = 0; i < src.length(); i++) {
                // Example: "ab中" counts 1 + 1 + 2 = 4; null gives 0.
                if (src.charAt(i) > 255) {
                    count += 2;
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * @功能说明： 输入字符长度，获取截取后的字符串，中文算2个字符
     */
    public static String getSubString(String src, int count) {
        if (src != null) {
            String des = "";
            int curCount = 0;
            for (int i = 0; i < src.length(); i++) {
                if (src.charAt(i) > 255) {
                    curCount += 2;
                } else {
                    curCount++;
                }
                // The char that reaches count is dropped, so the result always counts less than
                // count. Example: ("abc", 3) counts 1, 2, 3 and returns "ab".
                if (curCount >= count) {
                    break;
                }
                des = des + src.charAt(i);
            }
            return des;
        }
        return "";
    }

    /**
     * 限制输入长度，中文算2个字符，超出时截断并提示 des
     */
    public static void limitEditLength(final Context context, final EditText editText, final int
            maxLen, final String des) {
        editText.addTextChangedListener(new YTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int count = StringUtils.getCharCount(editText.getText().toString());
                if (count > maxLen) {
                    // Passing maxLen + 1 keeps everything whose count is at most maxLen. Example:
                    // with maxLen 4, "ab中文" counts 1, 2, 4, then 6, giving "ab中" (count 4).
                    String tempStr = StringUtils.getSubString(editText.getText().toString(),
                            maxLen + 1);
                    // setText fires this watcher again, but the shortened text is within maxLen,
                    // so it stops there; the cursor then moves to the end.
                    editText.setText(tempStr);
                    editText.setSelection(editText.getText().length());
                    if (!TextUtils.isEmpty(des) && showToast) {
                        YToast.shortToast(context, des);
                    }
                } else if (count < maxLen) {

                }
            }
        });
    }

    /**
     * @param showType 展现类型，0：已输入/最大字符(3/100) 1:剩余字符(97)
     */
    public static void showRemainsLength(final TextView editText, final TextView textView, final
    int maxLen, final int showType) {
        editText.addTextChangedListener(new YTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counts plain characters rather than using getCharCount, so here a Chinese
                // character counts as one.
                int count = editText.getText().length();
                if (showType == 0) {
                    textView.setText(count + "/" + maxLen);
                } else {
                    textView.setText(String.valueOf(maxLen - count));
                }
            }
        });
    }

    public static String formatNumber(String text) {
        String result = "";
        if (text == null) {

        } else {
            DecimalFormat df = null;
            // Decimal places in the pattern follow the input, capped at two: "1234.5" gives
            // "1,234.5" and "1234.567" gives "1,234.57". A dot at index 0 falls to the integer
            // pattern.
            if (text.indexOf(".") > 0) {
                if (text.length() - text.indexOf(".") - 1 == 0) {
                    df = new DecimalFormat("###,##0.");
                } else if (text.length() - text.indexOf(".") - 1 == 1) {
                    df = new DecimalFormat("###,##0.0");
                } else {
                    df = new DecimalFormat("###,##0.00");
                }
            } else {
                df = new DecimalFormat("###,##0");
            }
            double number = 0.0;
            try {
                // Unparsable text stays 0.0, so it formats as 0 in the chosen pattern; null input
                // returns "".
                number = Double.parseDouble(text);
            } catch (Exception e) {
            }
            result = df.format(number);
        }
        return result;
    }
}
