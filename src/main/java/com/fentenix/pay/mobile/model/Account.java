package com.fentenix.pay.mobile.model;

import java.io.Serializable;

// 账户信息
public final class Account implements Serializable {
    public String accountId;
    public String status;
    public String accountDesc;
    public int accountType;
    public int amount;

    @Override
    public final String toString() {
        return " AccountID:" + accountId + " Status:" + status + " AccountDesc:" + accountDesc
                + " AccountType:" + accountType + " Amount:" + amount;
    }
}
