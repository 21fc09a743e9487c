package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.bean.UserCredential;
import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 帐号请求：2 设置帐号（激活），4 修改密码
public class UserActiveRequest extends BaseRequest {
    private int type;
    private UserCredential credential;

    public UserActiveRequest() {
        commandId = 20;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setCredential(UserCredential credential) {
        this.credential = credential;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Type", type);
        if (credential != null) {
            body.put("Credential", credential.toJson());
        }
        return body;
    }
}
