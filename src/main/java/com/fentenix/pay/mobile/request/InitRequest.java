package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 密钥初始化请求
public final class InitRequest extends BaseRequest {
    public String terminalId;
    // 签名用的本地密钥索引
    public int signKey;
    public int keyBegSeq;
    public int keyEndSeq;
    public String cipherKey;
    public String keyIv;
    public String clientVersion;

    public InitRequest(String terminalId, int signKey, int keyBegSeq, int keyEndSeq, String cipherKey, String keyIv, String clientVersion) {
        commandId = 769;
        this.terminalId = terminalId;
        this.signKey = signKey;
        this.keyBegSeq = keyBegSeq;
        this.keyEndSeq = keyEndSeq;
        this.cipherKey = cipherKey;
        this.keyIv = keyIv;
        this.clientVersion = clientVersion;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(terminalId)) {
            body.put("TerminalID", terminalId);
        }
        body.put("SignKeySeq", signKey);
        body.put("KeyBegSeq", keyBegSeq);
        body.put("KeyEndSeq", keyEndSeq);
        if (!TextUtils.isEmpty(cipherKey)) {
            body.put("CipherKey", cipherKey);
        }
        if (!TextUtils.isEmpty(keyIv)) {
            body.put("KeyIV", keyIv);
        }
        if (!TextUtils.isEmpty(clientVersion)) {
            body.put("ClientVersion", clientVersion);
        }
        return body;
    }
}
