package com.fentenix.pay.mobile.response;

import org.json.JSONException;

// 支付/充值结果查询应答：Status 1 完成，0 处理中，其他失败
public final class ChargeResponse extends BaseResponse {
    public int status = -1;
    public int balance = -1;
    public String resultMessage;

    public ChargeResponse() {
        commandId = 33316;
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
        if (!body.isNull("Status")) {
            status = body.getInt("Status");
        }
        if (!body.isNull("Balance")) {
            balance = body.getInt("Balance");
        }
        if (!body.isNull("ResultMessage")) {
            resultMessage = body.getString("ResultMessage");
        }
    }

    public final String getResultMessage() {
        return resultMessage;
    }
}
