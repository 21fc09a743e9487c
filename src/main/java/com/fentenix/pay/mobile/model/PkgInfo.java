package com.fentenix.pay.mobile.model;

import java.io.Serializable;

// 业务包信息
public final class PkgInfo implements Serializable {
    public String pkgId;
    public String pkgName;
    public String pkgDetail;

    @Override
    public final String toString() {
        return " PkgID:" + pkgId + " PkgName:" + pkgName + " PkgDetail:" + pkgDetail;
    }
}
