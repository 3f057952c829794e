/*
 * Plain data holder for one line of a payment breakdown: an item name and a price, both strings
 * that stay null until set.
 */
package cn.tortalin.fypay.model;

/**
 * 缴费明细
 */
public class QueryDetailModel {

    //项目名称
    private String name = null;
    //项目金额
    private String price = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
