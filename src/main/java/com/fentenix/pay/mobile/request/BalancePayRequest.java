package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 账户余额支付请求
public final class BalancePayRequest extends BaseRequest {
    private String transId;
    private String pricingInfo;
    private String payType;
    private int finalPrice;
    private String type;
    private JSONObject body;

    public BalancePayRequest() {
        commandId = 546;
    }

    public final void setTransId(String transId) {
        this.transId = transId;
    }

    public final void setPricingInfo(String pricingInfo) {
        this.pricingInfo = pricingInfo;
    }

    // 计费点编号
    public final void setPayType(String payType) {
        this.payType = payType;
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
            if (!TextUtils.isEmpty(transId)) {
                body.put("OldPayTransID", transId);
            }
            if (!TextUtils.isEmpty(pricingInfo)) {
                body.put("TransID", pricingInfo);
            }
            if (!TextUtils.isEmpty(payType)) {
                body.put("FeeID", payType);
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
