package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

// 支付确认请求（免费、已买断的计费）
public final class PayConfirmRequest extends BaseRequest {
    private String feeId;
    private String pricingId;
    private String acid;
    private int feeType;
    private int price;
    private int quantity;
    private String waresId;
    private int chargePoint;
    private String exOrderNo;

    public PayConfirmRequest() {
        commandId = 259;
    }

    public final void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public final void setPricingId(String pricingId) {
        this.pricingId = pricingId;
    }

    public final void setAcid(String acid) {
        this.acid = acid;
    }

    // 当前所选计费点
    public final void initFee() {
        PayActivity act = PayActivity.getInstance();
        feeType = act.mFeeinfoSchema.feeType();
        price = act.mFeeinfoSchema.feeAmount();
        quantity = act.Quantity;
    }

    // 当前计费的应用、计费点及商户订单号
    public final void initPricing() {
        PayActivity act = PayActivity.getInstance();
        waresId = act.WaresId;
        chargePoint = act.ChargePoint;
        exOrderNo = act.exOrderNo;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(feeId)) {
            body.put("FeeID", feeId);
        }
        if (!TextUtils.isEmpty(pricingId)) {
            body.put("TransID", pricingId);
        }
        body.put("FeeType", feeType);
        body.put("Price", price);
        body.put("Quantity", quantity);
        if (!TextUtils.isEmpty(waresId)) {
            body.put("WaresID", waresId);
        }
        body.put("ChargePoint", chargePoint);
        if (!TextUtils.isEmpty(exOrderNo)) {
            body.put("ExOrderNO", exOrderNo);
        }
        if (!TextUtils.isEmpty(acid)) {
            body.put("Acid", acid);
        }
        return body;
    }
}
