/*
 * Read-only view of the logged-in user. It is built from the user JSON that PrefsUtils finds under
 * the UserDataMap key. It holds the session token, account ids for two IM services, profile fields
 * and counters. It has no setters, so its fields can only be filled when that JSON is parsed.
 */
package com.bralevo.bean;

/**
 * 用户信息，由 RN 登录后保存的 JSON 解析而来
 */
public class UserData {
    private String token;
    private String nickname;
    private String wangYiYunAccid;
    private String phone;
    private String code;
    private String wangYiYunToken;
    private int topIntegral;
    private int integral;
    private int id;
    private int grade;
    private int sex;
    private boolean firstLogin;
    private boolean sign;
    private String birthday;
    private String easemobId;
    private String headImgUrl;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWangYiYunAccid() {
        return wangYiYunAccid;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getWangYiYunToken() {
        return wangYiYunToken;
    }

    public int getTopIntegral() {
        return topIntegral;
    }

    public int getIntegral() {
        return integral;
    }

    public int getId() {
        return id;
    }

    public int getGrade() {
        return grade;
    }

    public int getSex() {
        return sex;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
