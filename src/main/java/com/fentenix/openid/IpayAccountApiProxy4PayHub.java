package com.fentenix.openid;

/**
 * 支付中心使用账户接口（IpayAccountApi）的一方；支付界面 PayActivity 继承它
 */
public class IpayAccountApiProxy4PayHub {
}
