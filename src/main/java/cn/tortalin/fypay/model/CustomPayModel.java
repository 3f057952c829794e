/*
 * Plain data holder pairing a custom payment's id with its display name; both are strings that
 * stay null until set.
 */
package cn.tortalin.fypay.model;

/**
 * 自定义缴费
 */
public class CustomPayModel {

    //自定义缴费Id
    private String id = null;
    //自定义缴费名称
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
