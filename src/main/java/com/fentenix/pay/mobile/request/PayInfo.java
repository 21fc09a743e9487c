package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 卡类支付/充值订单请求
public final class PayInfo extends BaseRequest {
    // 支付方式（购买）
    public int payType;
    // 充值方式（充值）
    public int chargeType;
    // 上次未完成的订单号
    public String orderId;
    // 计费流水号
    public String transId;
    public String feeId;
    // 订单金额
    public int price;
    public int realPrice;
    // 卡面额
    public int amount;
    public String cardNo;
    public String cardPwd;
    public String cardType;

    public PayInfo() {
        commandId = 545;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("PayType", payType);
        obj.put("ChargeType", chargeType);
        if (!TextUtils.isEmpty(orderId)) {
            obj.put("OrderID", orderId);
        }
        if (!TextUtils.isEmpty(transId)) {
            obj.put("TransID", transId);
        }
        if (!TextUtils.isEmpty(feeId)) {
            obj.put("FeeID", feeId);
        }
        obj.put("Price", price);
        obj.put("RealPrice", realPrice);
        obj.put("Amount", amount);
        if (!TextUtils.isEmpty(cardNo)) {
            obj.put("CardNO", cardNo);
        }
        if (!TextUtils.isEmpty(cardPwd)) {
            obj.put("CardPwd", cardPwd);
        }
        if (!TextUtils.isEmpty(cardType)) {
            obj.put("CardType", cardType);
        }
        return obj;
    }
}
