package com.fentenix.pay.mobile.model;

import java.io.Serializable;

// 充值渠道
public final class ChargeListItem implements Serializable {
    public int payAccount;
    public String payAccountDesc;
    public String feeRate;
    public int upperLimit;
    public int lowerLimit;
    public String payAccountInfo;

    @Override
    public final String toString() {
        return " PayAccount:" + payAccount + " PayAccountDesc:" + payAccountDesc + " FeeRate:" + feeRate
                + " upperlimit:" + upperLimit + " lowerlimit:" + lowerLimit;
    }
}
