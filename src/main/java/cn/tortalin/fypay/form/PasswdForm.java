/*
 * Request form for the recovery step that sets a new password. It bundles the login id, the
 * password and a numeric user type, and userType reads 0 until it is set.
 */
package cn.tortalin.fypay.form;

import net.velbelix.android.http.form.BaseForm;

/**
 * 找回密码:设置新密码
 */
public class PasswdForm extends BaseForm {

    //登录名(手机号)
    private String loginId;
    //新密码(MD5)
    private String password;
    //用户类型
    private int userType;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
