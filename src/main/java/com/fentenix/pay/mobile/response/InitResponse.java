package com.fentenix.pay.mobile.response;

import org.json.JSONException;

// 密钥初始化应答
public final class InitResponse extends BaseResponse {
    public String helpVersion;
    public String serverKey;
    public String serverIv;

    public InitResponse() {
        commandId = 33537;
    }

    @Override
    public final void parse(String jsonText) throws JSONException {
        super.parse(jsonText);
        if (retCode != 0) {
            return;
        }
        if (body == null) {
            throw new ResponseException("body is null");
        }
        if (!body.isNull("HelpVersion")) {
            helpVersion = body.getString("HelpVersion");
        }
        if (!body.isNull("ServerKey")) {
            serverKey = body.getString("ServerKey");
        }
        if (!body.isNull("ServerIv")) {
            serverIv = body.getString("ServerIv");
        }
    }
}
