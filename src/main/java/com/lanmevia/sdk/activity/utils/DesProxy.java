package com.lanmevia.sdk.activity.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 代理加密解密的JNI类
 */
public class DesProxy {

    /**
     * 本地方法，调用JNI库，完成DES加密
     *
     * @param body DES加密字符串
     * @param len  待加密字符串长度
     * @param key  DES密钥
     * @return 被加密后的字符串
     */
    private static native String desEcb(String body, int len, String key);

    /**
     * 本地方法，调用JNI库，完成DES解密
     *
     * @param body DES解密字符串
     * @param len  待解密字符串长度
     * @param key  DES密钥
     * @return 被解密后的字符串
     */
    private static native String desDec(String body, int len, String key);

    /**
     * 本地方法，调用JNI库，完成密钥交换消息签名
     */
    private static native String SignBegMsg(String body, String id, String flag);

    /**
     * 本地方法，调用JNI库，完成密钥交换消息验签
     */
    private static native String DecSignBegMsg(String body, String id, String flag);

    /**
     * 本地方法，调用JNI库，初始化密钥
     */
    private static native int InitKey();

    /**
     * 本地方法，调用JNI库，获取初始加密索引
     */
    private static native int getInitEncIndex();

    /**
     * 本地方法，调用JNI库，获取本地密钥同步区间
     *
     * @return 密钥区间-最小|最大
     */
    private static native String getLocalKeyRange();

    /**
     * 本地方法，调用JNI库，生成客户端密钥对
     *
     * @return 以"|"分隔的三段密钥数据
     */
    private static native String createClientRsa();

    /**
     * 本地方法，调用JNI库，完成RSA加密
     */
    private static native String rsaEnc(String data);

    private static native String rsaDeSign(String temmsgstr);

    /**
     * 本地方法，调用JNI库，完成RSA签名
     */
    private static native String rsaSign(String modulus);

    /**
     * 本地方法，调用JNI库, 完成密钥初始化消息签名
     *
     * @param body
     * @param idx
     */
    private static native String SignInitMsg(String body, int idx);

    /**
     * 本地方法，调用JNI库, 完成密钥初始化消息解密
     *
     * @param body
     * @param idx
     * @return 被解密后的消息
     */
    private static native String DecInitMsg(String body, int idx);

    /**
     * 本地方法，调用JNI库, 完成交易参数加密
     */
    private static native String EncTranceParam(String body, String id);

    /**
     * 本地方法，调用JNI库, 完成交易参数解密
     */
    private static native String DecTranceParam(String body, String id);

    /**
     * 本地方法，调用JNI库，完成本地参数加密
     *
     * @param body 待加密字串
     * @param idx  密钥索引
     */
    private static native String EncLocParam(String body, int idx);

    /**
     * 本地方法，调用JNI库，完成本地参数解密
     *
     * @param body 待解密字串
     * @param idx  密钥索引
     */
    private static native String DecLocParam(String body, int idx);

    /**
     * 本地方法，调用JNI库，完成消息签名
     */
    private static native String SignMsg(String body, String token);

    /**
     * 本地方法，调用JNI库，完成消息验签
     */
    private static native String DeSignMsg(String body, String token);

    /**
     * 初始化密钥
     *
     * @return 初始化结果
     */
    public static int initKeyPair() {
        // Any use of this class first loads the fastpay native library, which every native method
        // here needs. The native result is returned unchanged.
        int res = InitKey();
        return res;
    }

    /**
     * 加载密钥交换索引区间
     *
     * @return 索引区间
     */
    public static KeySeqRange loadKeyRange() {
        // Expects "min|max". Empty input or a part count other than two gives null; "5|" splits to
        // one part.
        String res = getLocalKeyRange();
        if (null == res || "".equals(res)) {
            return null;
        }
        String[] range = res.split("\\|");
        if (null == range || range.length != 2) {
            return null;
        }
        // A bound that fails to parse stays -1: "10|x" gives (10, -1) and "x|20" gives (-1, -1),
        // and the validator accepts no sequence in either range.
        int min = -1;
        int max = -1;
        try {
            min = Integer.parseInt(range[0]);
            max = Integer.parseInt(range[1]);
        } catch (NumberFormatException e) {
        }
        KeySeqRange obj = new KeySeqRange(min, max);
        return obj;
    }

    /**
     * 加载客户端密钥对
     *
     * @return 客户端密钥对
     */
    public static RsaKeyPair loadClientRsa() {
        // Exactly three pipe-separated parts are required, passed in order to RsaKeyPair; any
        // other count gives null.
        String res = createClientRsa();
        if (null == res || "".equals(res)) {
            return null;
        }
        String[] temp = res.split("\\|");
        if (null == temp || temp.length != 3) {
            return null;
        }
        RsaKeyPair obj = new RsaKeyPair(temp[0], temp[1], temp[2]);
        return obj;
    }

    /**
     * 签名密钥初始化消息
     *
     * @param body 密钥初始化消息
     * @param idx  索引值
     * @return 签名后的消息
     */
    public static String signInitMessage(String body, int idx) {
        String res = SignInitMsg(body, idx);
        return res;
    }

    /**
     * 解密密钥初始化消息
     *
     * @param body 密钥初始化签名消息
     * @param idx  索引值
     * @return 解密数据
     */
    public static String decryptInitMessage(String body, int idx) {
        String res = DecInitMsg(body, idx);
        return res;
    }

    /**
     * 签名密钥交换消息
     *
     * @param body 待签名数据
     * @param id   client_id
     * @param tk   终端token
     * @return 签名后的数据包
     */
    public static String signBeginMessage(String body, String id, String tk) {
        String res = SignBegMsg(body, id, tk);
        return res;
    }

    /**
     * 解签密钥交换消息
     *
     * @param body 待解签数据
     * @param id   client_id
     * @param tk   终端token
     * @return 解签后的数据包
     */
    public static String decryptSignBeginMessage(String body, String id, String tk) {
        String res = DecSignBegMsg(body, id, tk);
        return res;
    }

    /**
     * 业务数据对称加密
     * <p/>
     * 使用DES做业务数据的对称加密
     *
     * @param body 待加密字符串
     * @param key  密钥
     * @return 加密后数据
     */
    public static String encrypt(String body, String key) {
        String desPad = null;
        try {
            // The length passed is the UTF-16 char count of body. A null body throws inside the
            // try, so it is logged and null is returned.
            desPad = desEcb(body, body.length(), key);
        } catch (Exception e) {
            Logger.log("DesProxy", "doDes()", "encrypt failed!" + e.toString());
        }
        // An empty native result is reported as null, the same as a failure.
        return (null == desPad || "".equals(desPad)) ? null : desPad;
    }

    /**
     * 业务数据对称解密
     * <p/>
     * 使用DES做业务数据的对称解密
     *
     * @param body 待解密字符串
     * @param key  密钥
     * @return 解密后数据
     */
    public static String decrypt(String body, String key) {
        // Unlike encrypt, a null body throws from here to the caller.
        String desUnPad = desDec(body, body.length(), key);
        if (null == desUnPad || "".equals(desUnPad)) {
            Logger.log("DesProxy", "doDec()", "decrypt failed!, in = " + body);
            return null;
        }
        // Plaintext that begins or ends with spaces loses them.
        desUnPad = desUnPad.trim();
        return desUnPad;
    }

    /**
     * 获取初始加密索引
     *
     * @return 加密索引
     */
    public static int currentEncIndex() {
        int res = getInitEncIndex();
        return res;
    }

    /**
     * 计算字符串（UTF-8）的MD5摘要，返回小写十六进制字串
     */
    public static final String md5Hex(String s) {
        char[] mdToHex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        byte[] mdStr = null;
        try {
            mdStr = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run.
            Logger.log("DesProxy", "md5Digest()", "MD5 digest Error!");
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(mdStr);
            byte[] digest = md.digest();
            // Two lowercase hex digits per byte, so MD5's 16 bytes give 32 characters.
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte byte0 : digest) {
                // The byte is sign-extended to int, so the mask is needed: 0xA3 (-93) >>> 4 is
                // 0x0FFFFFFA, masked to 0xA, giving 'a'.
                str[k++] = mdToHex[byte0 >>> 4 & 0xf];
                str[k++] = mdToHex[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            Logger.log("DesProxy", "md5Digest()", "MD5 digest Error!");
            return null;
        }
    }

    static {
        // 加载libfastpay.so模块
        System.loadLibrary("fastpay");
    }
}
