package com.lanmevia.sdk.activity.utils;

/**
 * 客户端RSA密钥对：公钥指数、模数、私钥指数（十六进制）
 */
public final class RsaKeyPair {
    private final String clientPublicKey;
    private final String clientModKey;
    private final String clientKey;

    public RsaKeyPair(String clientPublicKey, String clientModKey, String clientKey) {
        this.clientPublicKey = clientPublicKey;
        this.clientModKey = clientModKey;
        this.clientKey = clientKey;
    }

    public final String getClientPublicKey() {
        return clientPublicKey;
    }

    public final String getClientModKey() {
        return clientModKey;
    }

    public final String getClientKey() {
        return clientKey;
    }
}
