package com.lanmevia.sdk.activity.res2jar;

/**
 * 一键支付的文字（ResourceManager按字段名反射读取，%1$s为替换参数）
 */
public final class String_List {
	public static String fastpay_title = "一键支付";
	public static String fastpay_pay_tip = "提示";
	public static String fastpay_pay_btn_sure = "确定";
	public static String fastpay_pay_btn_cancel = "取消";
	public static String fastpay_pay_init = "正在初始化支付，请稍候...";
	public static String fastpay_pay_params = "支付参数错误";
	public static String fastpay_not_network = "网络不可用，请检查网络设置";
	public static String fastpay_network_fail = "网络连接失败，请稍后再试";
	public static String fastpay_pay_network = "正在加载，请稍候...";
	public static String fastpay_pay_fail = "支付失败";
	public static String fastpay_is_exit = "确定要退出一键支付吗？";
	public static String fastpay_pay_bank_num = "获取支持的银行失败";
	public static String fastpay_pay_new_bind = "绑定新卡";
	public static String fastpay_pay_input = "请输入银行卡号";
	public static String fastpay_pay_input_phone = "请输入银行预留手机号";
	public static String fastpay_pay_input_code = "短信验证码";
	public static String fastpay_pay_get_code = "获取验证码";
	public static String fastpay_pay_waittimer = "%1$s秒后重发";
	public static String fastpay_pay_seconds_time = "60";
	public static String fastpay_get_code = "正在获取验证码...";
	public static String fastpay_pay_code_success = "验证码已发送，请注意查收短信";
	public static String fastpay_pay_time = "有效期";
	public static String fastpay_pay_month = "月";
	public static String fastpay_pay_year = "年";
	public static String fastpay_pay_split = "/";
	public static String fastpay_pay_select_month = "请选择有效期月份";
	public static String fastpay_pay_select_year = "请选择有效期年份";
	public static String fastpay_pay_cvv2 = "卡背面后三位数字";
	public static String fastpay_pay_text = "同意";
	public static String fastpay_pay_protocol = "《一键支付服务协议》";
	public static String fastpay_protocol = "about:blank";
	public static String fastpay_pay_select_protocol = "请先同意《一键支付服务协议》";
	public static String fastpay_sumbit = "确认支付";
	public static String fastpay_get_cardinfo = "正在提交银行卡信息...";
	public static String fastpay_cardno_not_null = "银行卡号不能为空";
	public static String fastpay_phone_not_null = "手机号不能为空";
	public static String fastpay_phone_first = "手机号必须以1开头";
	public static String fastpay_phone_num = "手机号必须为11位";
	public static String fastpay_phone_change = "手机号已更改，请重新获取验证码";
	public static String fastpay_pay_verifycode_not_null = "验证码不能为空";
	public static String fastpay_pay_verifycode_error = "验证码错误";
	public static String fastpay_month_not_null = "请选择有效期月份";
	public static String fastpay_year_not_null = "请选择有效期年份";
	public static String fastpay_cvv2_not_null = "CVV2不能为空";
	public static String fastpay_cvv2_length = "CVV2必须为3位数字";
	public static String[] fastpay_select_month = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	public static String[] fastpay_select_year = { "2026", "2027", "2028", "2029", "2030", "2031", "2032", "2033", "2034", "2035" };
}
