/*
 * Groups the pay-way settings: four status strings and one settings object per way. cmb and
 * cmbPhone share CmbModel, wePay is a WepayModel and alipay an AlipayModel. No code here links a
 * status to its object, so a status can be set while the matching object stays null. Java
 * serialization of this object also writes the nested objects, so each non-null one must itself be
 * Serializable.
 */
package cn.tortalin.fypay.model;

import java.io.Serializable;

/**
 * 支付配置信息
 */
public class PayWayModel implements Serializable{

    /**
     * Statuses are plain strings; this class checks none of their values.
     */
    private String wepayStatus = null;
    private String cmbPhoneStatus = null;
    private String aliStatus = null;
    private String cmbStatus = null;

    /**
     * Both cmb and cmbPhone use the same CmbModel type; only the field tells which pay way it
     * belongs to.
     */
    private CmbModel cmb = null;
    private CmbModel cmbPhone = null;
    /**
     * The field is spelled wePay while its status is wepayStatus; the getter and setter follow the
     * field.
     */
    private WepayModel wePay = null;
    private AlipayModel alipay = null;

    public String getWepayStatus() {
        return wepayStatus;
    }

    public void setWepayStatus(String wepayStatus) {
        this.wepayStatus = wepayStatus;
    }

    public String getCmbPhoneStatus() {
        return cmbPhoneStatus;
    }

    public void setCmbPhoneStatus(String cmbPhoneStatus) {
        this.cmbPhoneStatus = cmbPhoneStatus;
    }

    public String getAliStatus() {
        return aliStatus;
    }

    public void setAliStatus(String aliStatus) {
        this.aliStatus = aliStatus;
    }

    public String getCmbStatus() {
        return cmbStatus;
    }

    public void setCmbStatus(String cmbStatus) {
        this.cmbStatus = cmbStatus;
    }

    public CmbModel getCmb() {
        return cmb;
    }

    public void setCmb(CmbModel cmb) {
        this.cmb = cmb;
    }

    public CmbModel getCmbPhone() {
        return cmbPhone;
    }

    public void setCmbPhone(CmbModel cmbPhone) {
        this.cmbPhone = cmbPhone;
    }

    public WepayModel getWePay() {
        return wePay;
    }

    public void setWePay(WepayModel wePay) {
        this.wePay = wePay;
    }

    public AlipayModel getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayModel alipay) {
        this.alipay = alipay;
    }
}
