/*
 * Plain data holder for a student's profile: id, name, sex, department, campus, grade and
 * meal-card status, all strings that stay null until set. AgentSharedPreferences stores it as
 * fastjson text per user, so the getter and setter names here are also the stored keys. Renaming
 * one means a value saved earlier is no longer read back.
 */
package cn.tortalin.fypay.model;

/**
 * 学生信息
 */
public class StudentModel {

    //学生ID
    private String studentId = null;
    //姓名
    private String name = null;
    //性别
    private String sex = null;
    //学部
    private String depart = null;
    //校区
    private String campus = null;
    //年级
    private String grade = null;
    //饭卡状态 1:可充值
    private String cardStatus = null;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * The status is kept as a string, so the top-up check must compare the text "1", not a number.
     */
    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }
}
