/*
 * Plain data holder for a payment period or year: an id and a display name, both strings that stay
 * null until set.
 */
package cn.tortalin.fypay.model;

/**
 * 缴费区间/缴费年度
 */
public class PaymentIntervalModel {

    //区间Id
    private String id = null;
    //区间名称
    private String name = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
