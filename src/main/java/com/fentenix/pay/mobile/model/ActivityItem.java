package com.fentenix.pay.mobile.model;

import java.io.Serializable;

// 活动信息
public final class ActivityItem implements Serializable {
    public String title;
    public String detail;

    @Override
    public final String toString() {
        return " Title:" + title + " Detail:" + detail;
    }
}
