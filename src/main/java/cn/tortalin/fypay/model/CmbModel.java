/*
 * Holds three string settings, branchId, branchCono and dealMoney, each null until a setter runs.
 * PayWayModel keeps two of these, in cmb and cmbPhone. The field names match the keys in the
 * sample shown in the comment, and since the class is Serializable it can be passed as a whole.
 */
package cn.tortalin.fypay.model;

import java.io.Serializable;

/**
 * 招商一网通
 */

public class CmbModel implements Serializable {

    // {
    //             "branchId":"交易网点",
    //             "branchCono":"收款单位",
    //             "dealMoney": "交易协议金额"
    //     },

    private String branchId = null;
    private String branchCono = null;
    /**
     * Kept as a String, so it must be parsed before any arithmetic; null when not set.
     */
    private String dealMoney = null;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchCono() {
        return branchCono;
    }

    public void setBranchCono(String branchCono) {
        this.branchCono = branchCono;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }
}
