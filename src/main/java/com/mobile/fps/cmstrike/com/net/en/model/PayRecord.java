package com.mobile.fps.cmstrike.com.net.en.model;

/**
 * One past payment as the pay-record reply lists it.
 */
public class PayRecord {
    public String currency;
    public String price;
    public String svrid;
    public String paytype;
    public String uid;
    public String gid;
    public String sid;
    public String paytime;
}
