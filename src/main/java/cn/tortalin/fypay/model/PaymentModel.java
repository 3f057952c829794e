/*
 * Holds one payable item and its sub-items in itemList. The selected, payItemMustBuy and hasList
 * flags are Strings, not booleans, so callers compare their text; every field starts null. Unlike
 * the other models here it does not implement Serializable, so as written it cannot be put in an
 * Intent or Bundle as a Serializable.
 */
package cn.tortalin.fypay.model;

import java.util.List;

/**
 * 缴费项目Model
 */
public class PaymentModel {
    //项目是否已选择
    private String selected = null;
    //缴费项目Id
    private String payItemValue = null;
    //缴费项目名称
    private String payItemName = null;

    /**
     * A String like the other flags; this class enforces no value for it.
     */
    private String payItemMustBuy = null;
    //项目是否有选择
    private String hasList = null;

    private String uuid = null;

    /**
     * Null until set, not an empty list, so check for null before iterating.
     */
    private List<PaymentItemModel> itemList = null;

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getPayItemValue() {
        return payItemValue;
    }

    public void setPayItemValue(String payItemValue) {
        this.payItemValue = payItemValue;
    }

    public String getPayItemName() {
        return payItemName;
    }

    public void setPayItemName(String payItemName) {
        this.payItemName = payItemName;
    }

    public String getPayItemMustBuy() {
        return payItemMustBuy;

    }

    public void setPayItemMustBuy(String payItemMustBuy) {
        this.payItemMustBuy = payItemMustBuy;
    }

    public String getHasList() {
        return hasList;
    }

    public void setHasList(String hasList) {
        this.hasList = hasList;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<PaymentItemModel> getItemList() {
        // Returns the stored list itself, so changes made through it show up in this model.
        return itemList;
    }

    public void setItemList(List<PaymentItemModel> itemList) {
        this.itemList = itemList;
    }
}
