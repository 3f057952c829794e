/*
 * Plain data holder for one sub-item of a payment item, keyed by uuid rather than id. The amount
 * and the selected flag are strings, so they must be parsed or compared as text, and every field
 * is null until set.
 */
package cn.tortalin.fypay.model;

/**
 * 缴费项目子项
 */
public class PaymentItemModel {

    //子项Id
    private String uuid = null;
    //子项名称
    private String name = null;
    //子项金额
    private String value = null;
    //子项是否已选择
    private String selected = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
