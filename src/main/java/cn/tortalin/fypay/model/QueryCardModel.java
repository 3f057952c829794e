/*
 * Plain data holder for one meal-card top-up record: date, student name and id, amount and payment
 * way. The date and amount are strings, while payway is an int that reads 0 until set. The field's
 * own comment maps 0, together with 1, to the same way of paying.
 */
package cn.tortalin.fypay.model;

/**
 * 饭卡充值记录
 */
public class QueryCardModel {

    //充值日期
    private String riqi = null;
    //学生姓名
    private String name = null;
    //学生ID
    private String studentId = null;
    //支付方式 0,1:招商银行 2:微信 3:支付宝
    private int payway;
    //充值金额
    private String amount = null;

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getPayway() {
        return payway;
    }

    public void setPayway(int payway) {
        this.payway = payway;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
