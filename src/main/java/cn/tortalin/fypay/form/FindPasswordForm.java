/*
 * Request form for the password-recovery step that sends or checks an SMS code; it carries only
 * the phone number and the code, besides whatever BaseForm holds.
 */
package cn.tortalin.fypay.form;

import net.velbelix.android.http.form.BaseForm;

/**
 * 找回密码:发送/校验短信验证码
 */
public class FindPasswordForm extends BaseForm {

    //手机号
    private String phone;
    //短信验证码
    private String smsCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
