package com.fentenix.mpay.secmgr;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.util.Random;

/**
 * 更新请求的本地密钥编号
 */
public final class KeyManager {

	/**
	 * 本地密钥区间内随机取一个
	 */
	public static int randomKeySeq() {
		DesProxy.KeyLimits limits = DesProxy.getKeyLimits();
		return limits.getMin() + new Random().nextInt(limits.getMax() - limits.getMin() + 1);
	}
}
