package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密、签名（纯Java：3DES 24位密钥 + Base64，MD5摘要，RSA）
 */
public final class DesProxy {

    // 本地密钥区间
    private static final int KEY_MIN = 1;
    private static final int KEY_MAX = 16;

    private static int seed = -1;

    /**
     * 密钥区间
     */
    public static final class KeyLimits {
        private final int min;
        private final int max;

        public KeyLimits(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public final int getMin() {
            return min;
        }

        public final int getMax() {
            return max;
        }
    }

    /**
     * 通信密钥、IV及密钥版本
     */
    public static final class KeyInfo {
        private final String cipherKey;
        private final String iv;
        private final String keyVersion;

        public KeyInfo(String cipherKey, String iv, String keyVersion) {
            this.cipherKey = cipherKey;
            this.iv = iv;
            this.keyVersion = keyVersion;
        }

        public final String getCipherKey() {
            return cipherKey;
        }

        public final String getIv() {
            return iv;
        }

        public final String getKeyVersion() {
            return keyVersion;
        }
    }

    /**
     * 随机选取本地密钥索引（密钥初始化消息的签名密钥）
     */
    public static synchronized int getSeed() {
        seed = KEY_MIN + new Random().nextInt(KEY_MAX - KEY_MIN + 1);
        return seed;
    }

    /**
     * 本次密钥初始化所用的密钥索引
     */
    public static synchronized int nextIndex() {
        return seed;
    }

    public static KeyLimits getKeyLimits() {
        return new KeyLimits(KEY_MIN, KEY_MAX);
    }

    public static KeyInfo getKeyInfo() {
        return new KeyInfo(RandomKeyUtil.generate(24, 24), RandomKeyUtil.generate(8, 8), "1");
    }

    /**
     * 本地密钥：索引idx（1..16）
     */
    public static String localKey(int idx) {
        return sign("fentenix-pay-" + idx).substring(0, 24);
    }

    /**
     * MD5摘要，小写十六进制
     */
    public static String sign(String s) {
        char[] mdToHex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes("UTF-8"));
            byte[] digest = md.digest();
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte byte0 : digest) {
                str[k++] = mdToHex[byte0 >>> 4 & 0xf];
                str[k++] = mdToHex[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            Logger.log("DesProxy", "sign()", "MD5 digest Error!");
            return null;
        }
    }

    public static String digest(String s) {
        return sign(s);
    }

    private static String des(String text, String key, String iv, boolean encrypt) {
        try {
            Cipher c;
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), "DESede");
            int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            if (iv == null) {
                c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                c.init(mode, spec);
            } else {
                c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                c.init(mode, spec, new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 8)));
            }
            if (encrypt) {
                return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            return new String(c.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            Logger.log("DesProxy", encrypt ? "encrypt()" : "decrypt()", "failed! " + e.toString());
            return null;
        }
    }

    /**
     * 业务数据对称加密
     */
    public static String encrypt(String body, String key) {
        return des(body, key, null, true);
    }

    public static String encrypt(String body, String key, String iv) {
        return des(body, key, iv, true);
    }

    /**
     * 业务数据对称解密
     */
    public static String decrypt(String body, String key) {
        return des(body, key, null, false);
    }

    /**
     * 用本地密钥（索引idx）解密
     */
    public static String decrypt(String body, int idx) {
        return decrypt(body, localKey(idx));
    }

    public static String b(String body, String key) {
        return decrypt(body, key);
    }

    public static String encryptWithKey(String body, String key) {
        return encrypt(body, key);
    }

    /**
     * 用本地密钥（索引idx）加密
     */
    public static String encryptWithKey(String body, int idx) {
        return encrypt(body, localKey(idx));
    }

    /**
     * 用AppId与AppKey加密本地生成的随机密钥
     */
    public static String encryptSession(String randomKey, String appId, String appKey) {
        return encrypt(randomKey, sign(appId + appKey).substring(0, 24));
    }

    /**
     * RSA签名：data的字节 ^ privateKey mod modulus（十六进制）
     */
    public static String rsaEncrypt(String data, String privateKey, String modulus) {
        try {
            return new BigInteger(1, data.getBytes("UTF-8"))
                    .modPow(new BigInteger(privateKey, 16), new BigInteger(modulus, 16)).toString(16);
        } catch (Exception e) {
            Logger.log("DesProxy", "rsaEncrypt()", e.toString());
            return "";
        }
    }
}
