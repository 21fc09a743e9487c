package com.lanmevia.sdk.activity.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.Logger;
import com.lanmevia.sdk.activity.utils.MerchantConfig;

import org.json.JSONException;

/**
 * 网络接口的报文包装格式
 */
public final class HttpPackage {
    private String body;

    private String sign;
    
    /**
     * The sign check uses this mode; HttpRequester and NetConnectTask set it from the response
     * commandId.
     */
    private int signMode = 0; //待签名模式 SERVER_KEY = server key, MEMORY_KEY = memory key, 其他 = local key
    
    public final static  int SERVER_KEY = 32769;
    public final static  int MEMORY_KEY = 32770;
    public final static  int ALL_RESP_NOSIGN = 32768;

    public HttpPackage(String body) {
        this.body = body;
    }

    public HttpPackage(String sign, String body) {
        // The stored sign always ends in one space, e.g. "abc" becomes "abc ". The local-key check
        // trims it back before comparing.
        if (sign.endsWith(" "))
            this.sign = sign;
        else
            this.sign = sign + " ";
        this.body = body;
    }

    public final String getBody() {
        return body;
    }
    
    public final void setSignMode(int signMode) {
        this.signMode = signMode;
    }

    /**
     * 检查响应的Json字符串是否被篡改 --即与响应头的签名是否一致
     */
    public final boolean checkBodySign2(String key) {
        // Memory key: the sign is decrypted with the server key pair from MerchantConfig and
        // compared to the MD5 of the body.
        if(MEMORY_KEY == signMode){
        	String desKey = MerchantConfig.getInstance().getServPublicKey();
        	String desIv = MerchantConfig.getInstance().getServModulusKey();
        	return DesProxy.md5Hex(body).equals(DesProxy.decryptSignBeginMessage(sign, desKey, desIv));
        }
        else if(SERVER_KEY == signMode){
        	// Server key: the key sequence is inside the body itself, so the body is parsed first.
        	// Parse failures count as a mismatch.
        	SignKeyResponse resr = new SignKeyResponse();
			try {
				resr.parse(body);
				int seq = resr.signKeySeq;
				String pwdKey = DesProxy.decryptInitMessage(sign,seq);
	        	String bodyDigest = DesProxy.md5Hex(body);
	        	return (!TextUtils.isEmpty(bodyDigest) && bodyDigest.equals(pwdKey));
			} catch (ParseException e) {
				Logger.log("HttpPkg", "checkBodySign() ParseException", e.toString());
			} catch (JSONException e) {
				Logger.log("HttpPkg", "checkBodySign() JSONException", e.toString());
			}
			return false;
        }
        else{
        	// Local key: the sign must equal MD5 of key+body+key. For example, key "k" and body
        	// "{}" hash "k{}k".
        	return DesProxy.md5Hex(key + body + key).equals(sign.trim());
        }
    }

}
