/*
 * Holds one custom payment entry: string id, item number, item name and batch number, plus a
 * nested QueryCustomItemDetailModel in value. Every field starts null and the setters do no
 * checks. Java serialization also writes value, so when value is set its class must be
 * Serializable too.
 */
package cn.tortalin.fypay.model;

import java.io.Serializable;

public class QueryCustomItemModel implements Serializable{
    //缴费详细
    private QueryCustomItemDetailModel value;
    //主键
    private String id;
    //缴费项目编号
    private String itemValueId;
    //缴费项目名称
    private String itemValue;
    //批次号
    private String billId;

    public QueryCustomItemDetailModel getValue() {
        // Returns the nested object itself, so changes made through it change this entry.
        return value;
    }

    public void setValue(QueryCustomItemDetailModel value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemValueId() {
        return itemValueId;
    }

    public void setItemValueId(String itemValueId) {
        this.itemValueId = itemValueId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
}
