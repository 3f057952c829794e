/*
 * Reads and writes the app's private preferences file. The logged-in user and the current student
 * are stored as fastjson strings, the last login id as text, and the version code at which the
 * guide was last shown as an int. Every write uses apply, so it returns at once and reaches disk
 * asynchronously, yet a read right after it in the same process already sees the new value.
 */
package cn.tortalin.fypay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import cn.tortalin.fypay.model.StudentModel;
import cn.tortalin.fypay.model.UserModel;

/**
 * 本地存储:登录用户、最后登录名、引导页版本、当前学生(模型以JSON保存)
 */
public class AgentSharedPreferences {

    private static final String PREFS_NAME = "fypay";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_LAST_LOGIN_ID = "lastLoginId";
    private static final String KEY_GUIDE_HIDE = "guideHide";
    /**
     * The user id is appended, so userId "u1" gives key "currentStudent_u1" and each account keeps
     * its own current student.
     */
    private static final String KEY_CURRENT_STUDENT = "currentStudent_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserModel getUserInfo(Context context) {
        String json = getPrefs(context).getString(KEY_USER_INFO, null);
        // null when nothing was saved or after clearUserInfo.
        return json == null ? null : JSON.parseObject(json, UserModel.class);
    }

    public static void saveUserInfo(Context context, UserModel userModel) {
        getPrefs(context).edit().putString(KEY_USER_INFO, JSON.toJSONString(userModel)).apply();
    }

    public static void clearUserInfo(Context context) {
        getPrefs(context).edit().remove(KEY_USER_INFO).apply();
    }

    public static void setLastLoginId(Context context, String loginId) {
        getPrefs(context).edit().putString(KEY_LAST_LOGIN_ID, loginId).apply();
    }

    //引导页最后显示时的versionCode
    public static int doLoadGuideHide(Context context) {
        // 0 before the first doSetGuideHide call, which is lower than any valid versionCode, since
        // Android requires those to be positive.
        return getPrefs(context).getInt(KEY_GUIDE_HIDE, 0);
    }

    public static void doSetGuideHide(Context context, int versionCode) {
        getPrefs(context).edit().putInt(KEY_GUIDE_HIDE, versionCode).apply();
    }

    public static StudentModel getCurrentStudent(Context context, String userId) {
        String json = getPrefs(context).getString(KEY_CURRENT_STUDENT + userId, null);
        // A null userId yields the key "currentStudent_null", because string concatenation prints
        // null.
        return json == null ? null : JSON.parseObject(json, StudentModel.class);
    }

    public static void setCurrentStudent(Context context, StudentModel student, String userId) {
        getPrefs(context).edit().putString(KEY_CURRENT_STUDENT + userId, JSON.toJSONString(student)).apply();
    }
}
