/*
 * Plain data holder for the signed-in user: login phone, password and a payment URL.
 * AgentSharedPreferences saves the whole object as JSON, so every field, the password included, is
 * written to local preferences.
 */
package cn.tortalin.fypay.model;

/**
 * 登录用户
 */
public class UserModel {

    //登录手机号
    private String userId = null;
    //登录密码
    private String password = null;
    //招商一网通支付地址
    private String cmbUrl = null;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCmbUrl() {
        return cmbUrl;
    }

    public void setCmbUrl(String cmbUrl) {
        this.cmbUrl = cmbUrl;
    }
}
