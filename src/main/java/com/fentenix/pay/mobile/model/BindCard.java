package com.fentenix.pay.mobile.model;

import java.io.Serializable;

// 已绑定的银行卡（快捷支付）
public final class BindCard implements Serializable {
    public String cardType;
    public String bankName;
    public String cardLabel;
    public String cardTail;
    public String bindId = "";
}
