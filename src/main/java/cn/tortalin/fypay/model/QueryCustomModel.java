/*
 * Plain data holder for one custom-payment record: bill number, payment time, student id and name,
 * payment way name and amount. createDate is a primitive long in milliseconds, so it reads 0, not
 * null, until set.
 */
package cn.tortalin.fypay.model;

/**
 * 自定义缴费记录
 */
public class QueryCustomModel {

    //账单号
    private String billno = null;
    //支付时间(毫秒)
    private long createDate;
    //学生ID
    private String studentId = null;
    //学生姓名
    private String studentName = null;
    //支付方式
    private String payWayName = null;
    //支付金额
    private String amount = null;

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Carries the payment way as a display name, whereas QueryCardModel stores it as a numeric
     * code.
     */
    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
