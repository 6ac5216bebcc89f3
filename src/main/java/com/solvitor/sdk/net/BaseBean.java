package com.solvitor.sdk.net;

/**
 * The reply envelope {"rt":int,"des":String,...}: rt below 0 is a refusal, des the server's message.
 */
public class BaseBean {
    private int rt;
    private String des;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
