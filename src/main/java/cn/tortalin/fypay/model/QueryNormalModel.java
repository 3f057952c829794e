/*
 * Holds one normal payment entry in a payment history; the field names match the keys of the
 * sample shown above. Every field is a String except luruqufen, an int that in the sample is 1 or
 * 2. Nothing here checks or converts any value.
 */
package cn.tortalin.fypay.model;

import java.io.Serializable;

/**
 * 缴费记录普通缴费
 */
public class QueryNormalModel implements Serializable{

//            "id":"主键",
//            "xueshengid":"学生ID",
//            "xueshengxingming":"学生姓名",
//            "chuangjianriqi":"支付时间",
//            "yingjiaofeijine":"支付金额",
//            "luruqufen":1,//1:家长端缴费信息 2:后台录缴费信息
//            "caiwuid":"流水",
    private String id = null;
    private String xueshengid = null;
    private String xueshengxingming = null;
    /**
     * Payment time is kept as text and not parsed here.
     */
    private String chuangjianriqi = null;
    /**
     * Amount is kept as a String, so parse it before doing any arithmetic; null when not set.
     */
    private String yingjiaofeijine = null;
    /**
     * A primitive int, so it is 0 when never set; 0 is neither of the sample's two values, which
     * shows that the field was not filled.
     */
    private int luruqufen ;
    private String caiwuid = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXueshengid() {
        return xueshengid;
    }

    public void setXueshengid(String xueshengid) {
        this.xueshengid = xueshengid;
    }

    public String getXueshengxingming() {
        return xueshengxingming;
    }

    public void setXueshengxingming(String xueshengxingming) {
        this.xueshengxingming = xueshengxingming;
    }

    public String getChuangjianriqi() {
        return chuangjianriqi;
    }

    public void setChuangjianriqi(String chuangjianriqi) {
        this.chuangjianriqi = chuangjianriqi;
    }

    public String getYingjiaofeijine() {
        return yingjiaofeijine;
    }

    public void setYingjiaofeijine(String yingjiaofeijine) {
        this.yingjiaofeijine = yingjiaofeijine;
    }

    public int getLuruqufen() {
        return luruqufen;
    }

    public void setLuruqufen(int luruqufen) {
        // Any int is accepted; nothing limits it to 1 or 2.
        this.luruqufen = luruqufen;
    }

    public String getCaiwuid() {
        return caiwuid;
    }

    public void setCaiwuid(String caiwuid) {
        this.caiwuid = caiwuid;
    }
}
