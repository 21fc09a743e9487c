package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 密钥交换活动流水校验类
 * <p/>
 * 判断当前的密钥流水号是否在本地密钥区间内。
 */
public final class KeySeqValidator {

    /**
     * 校验密钥流水号是否合法
     *
     * @return true 合法，反之不合法
     */
    public static boolean isValid() {
        boolean result = false;
        int keySeq = CacheFlagManager.getInstance().getSeq();
        if (keySeq != -1) {
            try {
                DesProxy.KeyLimits range = DesProxy.getKeyLimits();
                int max = range.getMax();
                if (keySeq >= range.getMin() && keySeq <= max)
                    result = true;
            } catch (Exception e) {
                Logger.log("InitKeyTool", "isLelagalKeySeq()", e.toString());
            }
        }
        return result;
    }

}
