package com.fentenix.pay.mobile.model;

import java.io.Serializable;

// 计费点信息
public final class FeeInfo implements Serializable {
    public String feeId;
    public String feeUrl;
    public String feeTip;
    // 0 = 按CP传入的价格计费
    public int feeType;
    public int price;
    public int count;
    public int unit;

    public final String getFeeId() {
        return feeId;
    }

    public final int feeType() {
        return feeType;
    }

    public final int feeAmount() {
        return price;
    }

    @Override
    public final String toString() {
        return " FeeID:" + feeId + " FeeType:" + feeType + " Price:" + price + " Count:" + count
                + " Unit:" + unit + " FeeTip:" + feeTip + " FeeUrl:" + feeUrl;
    }
}
