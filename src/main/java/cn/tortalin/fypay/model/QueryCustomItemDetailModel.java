package cn.tortalin.fypay.model;

import java.io.Serializable;

/**
 * 自定义缴费项目详细
 */
public class QueryCustomItemDetailModel implements Serializable {

    //项目名称
    private String name = null;

    /**
     * This is the only field, and it is null until set.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
