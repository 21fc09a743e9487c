package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 账户余额支付请求
public final class BalancePayRequest extends BaseRequest {
    private String oldPayTransId;
    private String transId;
    private String feeId;
    private int finalPrice;
    private String type;
    private JSONObject body;

    public BalancePayRequest() {
        commandId = 546;
    }

    public final void setOldPayTransId(String oldPayTransId) {
        this.oldPayTransId = oldPayTransId;
    }

    public final void setTransId(String transId) {
        this.transId = transId;
    }

    // 计费点编号
    public final void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public final void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public final void setType(String type) {
        this.type = type;
    }

    // 组装包体
    public final void prepare() {
        body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(oldPayTransId)) {
                body.put("OldPayTransID", oldPayTransId);
            }
            if (!TextUtils.isEmpty(transId)) {
                body.put("TransID", transId);
            }
            if (!TextUtils.isEmpty(feeId)) {
                body.put("FeeID", feeId);
            }
            body.put("FinalPrice", finalPrice);
        } catch (JSONException e) {
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        if (body == null) {
            prepare();
        }
        if (!TextUtils.isEmpty(type)) {
            body.put("Type", type);
        }
        return body;
    }
}
