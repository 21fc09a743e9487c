package com.fentenix.pay.mobile.protocol.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 用户凭证：用户名、密码（随机密钥加密）、新密码
public final class UserCredential {
    private String username;
    private String password;
    private String newpwd;

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(username)) {
            obj.put("UserName", username);
        }
        if (!TextUtils.isEmpty(password)) {
            obj.put("Password", password);
        }
        if (!TextUtils.isEmpty(newpwd)) {
            obj.put("NewPassword", newpwd);
        }
        return obj;
    }
}
