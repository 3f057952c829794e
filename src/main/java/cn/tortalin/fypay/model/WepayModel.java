/*
 * Holds five string settings whose names match the keys of the sample shown above; each is null
 * until set and no method checks it. PayWayModel keeps one of these in its wePay field. Being
 * Serializable, it travels with a serialized PayWayModel.
 */
package cn.tortalin.fypay.model;

import java.io.Serializable;

public class WepayModel implements Serializable {

//    "wepay":{
//            "appsecret":"公众号appsecret",
//            "appid":"公众号app id",
//            "machId":"商户号",
//            "apikey":"商户号apikey",
//            "dealMoney": "交易协议金额"
//    },

    private String appsecret = null;
    private String appid = null;
    private String machId = null;
    private String apikey = null;
    /**
     * Kept as a String, as in CmbModel, so it must be parsed before any arithmetic.
     */
    private String dealMoney = null;

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMachId() {
        return machId;
    }

    public void setMachId(String machId) {
        this.machId = machId;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }
}
