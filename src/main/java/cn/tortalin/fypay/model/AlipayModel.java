/*
 * Serializable holder for a deal amount kept as a string, so it can be passed as an Intent or
 * Bundle extra.
 */
package cn.tortalin.fypay.model;

import java.io.Serializable;

/**
 * 支付宝
 */
public class AlipayModel implements Serializable {

    //交易协议金额
    private String dealMoney = null;

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }
}
