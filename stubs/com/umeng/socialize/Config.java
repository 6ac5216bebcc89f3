// Stand-in for the Umeng share SDK: its settings holder.
package com.umeng.socialize;

public class Config {

    public static String REDIRECT_URL;
}
