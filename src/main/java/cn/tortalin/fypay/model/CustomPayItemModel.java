/*
 * Plain data holder for one custom payment item: id, name, amount and a selection flag. All four
 * are strings that stay null until set, so callers must parse the amount and compare the flag as
 * text.
 */
package cn.tortalin.fypay.model;

/**
 * 自定义缴费项目
 */
public class CustomPayItemModel {

    //项目Id
    private String id = null;
    //项目名称
    private String name = null;
    //项目金额
    private String itemValue = null;
    //项目是否已选择
    private String selected = null;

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

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
