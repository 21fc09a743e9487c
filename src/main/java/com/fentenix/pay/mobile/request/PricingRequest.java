package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 计费信息查询请求
public final class PricingRequest extends BaseRequest {
    private String waresId;
    private int chargePoint;
    private int quantity;
    private int price;
    private String exOrderNo;
    private String signValue;
    private int usedTimes;
    private String cpPrivateInfo;
    private String notifyUrl;
    private String acid;
    private String token;

    public PricingRequest() {
        commandId = 258;
    }

    public final void setWaresId(String waresId) {
        this.waresId = waresId;
    }

    public final void setChargePoint(int chargePoint) {
        this.chargePoint = chargePoint;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setExOrderNo(String exOrderNo) {
        this.exOrderNo = exOrderNo;
    }

    public final void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public final void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public final void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public final void setAcid(String acid) {
        this.acid = acid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(waresId)) {
            body.put("WaresID", waresId);
        }
        body.put("ChargePoint", chargePoint);
        body.put("Quantity", quantity);
        body.put("Price", price);
        if (!TextUtils.isEmpty(exOrderNo)) {
            body.put("ExOrderNO", exOrderNo);
        }
        if (!TextUtils.isEmpty(signValue)) {
            body.put("SignValue", signValue);
        }
        body.put("UsedTimes", usedTimes);
        if (!TextUtils.isEmpty(cpPrivateInfo)) {
            body.put("CpPrivateInfo", cpPrivateInfo);
        }
        if (!TextUtils.isEmpty(notifyUrl)) {
            body.put("NotifyUrl", notifyUrl);
        }
        if (!TextUtils.isEmpty(acid)) {
            body.put("Acid", acid);
        }
        if (!TextUtils.isEmpty(token)) {
            body.put("Token", token);
        }
        return body;
    }
}
