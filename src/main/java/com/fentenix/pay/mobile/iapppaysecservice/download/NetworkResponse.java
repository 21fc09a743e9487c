package com.fentenix.pay.mobile.iapppaysecservice.download;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

/**
 * 网络接口的报文包装：报文及其Body-Sign签名
 */
public final class NetworkResponse {
    // 不签名的响应
    public final static int ALL_RESP_NOSIGN = 32768;

    private String body;

    private String sign;

    private int commandId = 0;

    public NetworkResponse(String body) {
        this.body = body;
    }

    public NetworkResponse(String sign, String body) {
        this.sign = sign.trim();
        this.body = body;
    }

    public final String getBody() {
        return body;
    }

    public final void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    /**
     * 检查响应的Json字符串是否被篡改：sign == MD5(key + body + key)，key为null时即MD5(body)
     */
    public final boolean verifySign(String key) {
        if (ALL_RESP_NOSIGN == commandId) {
            return true;
        }
        if (key == null) {
            key = "";
        }
        return sign != null && DesProxy.sign(key + body + key).equals(sign);
    }
}
