package com.fentenix.mpay.http;

import com.fentenix.pay.mobile.response.BaseResponse;

import org.json.JSONException;

/**
 * 插件更新应答：各字段用本地密钥 keySeq+1 加密；urlHost 是GPRS下载地址，urlPath 是WiFi下载地址，没有更新时两个都没有
 */
public final class SecureResponse extends BaseResponse {
    public int keySeq;
    public String urlHost;
    public String urlPath;
    public String encFileSize;
    public String encMd5;
    public String encVersion;

    @Override
    public void parse(String response) throws JSONException {
        super.parse(response);
        if (body != null) {
            keySeq = body.optInt("KeySeq");
            urlHost = body.optString("UrlHost", null);
            urlPath = body.optString("UrlPath", null);
            encFileSize = body.optString("FileSize", null);
            encMd5 = body.optString("MD5", null);
            encVersion = body.optString("Version", null);
        }
    }
}
