package com.fentenix.mpay.http;

import com.fentenix.mpay.tools.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.download.NetworkResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.util.Hashtable;

/**
 * 发送插件更新查询：签名、发送、验签、解析；失败时返回 null
 */
public final class ProtocolClient {
    private static HttpRequester requester;

    public static void init() {
        requester = new HttpRequester();
    }

    public static SecureResponse send(SecureRequest request) {
        try {
            String req = request.buildBody();
            Hashtable headers = new Hashtable();
            // Body-Sign: 报文MD5用本地密钥 keySeq 加密
            headers.put("Body-Sign", DesProxy.encryptWithKey(DesProxy.sign(req), request.keySeq));
            Logger.log("更新请求: " + req, "update request: " + req);
            NetworkResponse data = requester.request("update", req, headers);
            if (data == null) {
                return null;
            }
            SecureResponse response = new SecureResponse();
            response.parse(data.getBody());
            // 应答的签名：MD5(k + 报文 + k)，k 为应答中 KeySeq 的本地密钥
            if (!data.verifySign(DesProxy.localKey(response.keySeq))) {
                Logger.log("应答验签失败!!", "response sign error");
                return null;
            }
            return response;
        } catch (Exception e) {
            Logger.log(e.toString(), e.toString());
            return null;
        }
    }
}
