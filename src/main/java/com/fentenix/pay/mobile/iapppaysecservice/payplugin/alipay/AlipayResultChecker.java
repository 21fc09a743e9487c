package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.util.Base64;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 检查支付宝返回的结果串 resultStatus={..};memo={..};result={..&sign_type="RSA"&sign="..."}
 */
public class AlipayResultChecker {
	// 结果无法解析
	public static final int RESULT_INVALID = 0;
	// 签名验证失败
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	// 签名验证通过
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	// 支付宝状态码，9000 为支付成功
	public String resultStatus;

	private final String result;

	private final Activity activity;

	public AlipayResultChecker(String result, Activity activity) {
		this.result = result;
		this.activity = activity;
	}

	public int check() {
		try {
			resultStatus = field("resultStatus=");
			String content = field(";result=");
			int signTypeIndex = content.indexOf("&sign_type=");
			int signIndex = content.indexOf("&sign=");
			if (signTypeIndex < 0 || signIndex < 0) {
				return RESULT_INVALID;
			}
			String signed = content.substring(0, signTypeIndex);
			String sign = content.substring(signIndex + "&sign=".length()).replace("\"", "");
			String publicKey = PayConfigHelper.getInstance(activity).getAliPayConfig().alipayPublic;
			return verify(signed, sign, publicKey) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_INVALID;
		}
	}

	// 取 key{...} 中花括号里的内容
	private String field(String key) {
		int start = result.indexOf(key) + key.length();
		return result.substring(result.indexOf("{", start) + 1, result.indexOf("}", start));
	}

	private static boolean verify(String content, String sign, String publicKey) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey key = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
