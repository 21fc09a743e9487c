package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

/**
 * 支付界面的文字（ResourceHelper 按字段名反射读取，%1$s、%2$s ... 为替换参数）
 */
public final class String_List {
	/* 对话框 */
	public static final String pay_tip_title = "提示";
	public static final String pay_btn_sure = "确定";
	public static final String pay_btn_cancel = "取消";
	public static final String pay_Ensure = "确定";
	public static final String pay_btn_now = "立即查询";
	public static final String pay_wait_query = "稍后查询";
	public static final String pay_go = "去充值";
	public static final String pay_no_tip = "下次不再提示";
	public static final String pay_is_exit = "确定要退出支付吗？";

	/* 会话、网络 */
	public static final String pay_networking = "正在连接网络，请稍候...";
	public static final String pay_network_unconnent = "网络连接失败，请检查网络设置后重试";
	public static final String pay_sending_data = "正在提交数据，请稍候...";
	public static final String pay_check_sign_failed = "数据校验失败，请稍后再试";
	public static final String pay_client_update = "支付服务有新版本，是否现在更新？";
	public static final String pay_confirm_update = "立即更新";
	public static final String pay_important_update = "重要更新";
	public static final String pay_download_fail = "下载失败，请稍后再试";
	public static final String pay_is_overdue = "当前支付服务版本已过期，请更新后再使用";
	public static final String pay_bbs = "客服论坛";

	/* 支付主界面 */
	public static final String pay_v_name = "示例币";
	public static final String pay_unit_name = "币";
	public static final String price_unit = "币";
	public static final String pay_money_name = "余额：";
	public static final String pay_charge = "充值";
	public static final String pay_account_user = "支付账号";
	public static final String pay_aibeibi = "%1$s：";
	public static final String pay_account_remain = "再按一次返回键退出支付";
	public static final String apay_cp_phone_label = "客服电话：";
	public static final String apay_price_tv_1 = "价格：";
	public static final String apay_price_tv_2 = "元";
	public static final String apay_price_tv_3 = "，合";
	public static final String pay_pay_type = "选择支付方式";
	public static final String pay_type_account = "账户余额：";
	public static final String pay_type_aibeiLabel = "需支付：";
	public static final String pay_type_warn1 = "请选择一种支付方式";
	public static final String pay_pricing = "正在获取价格，请稍候...";
	public static final String pay_paying_confirm = "正在提交订单，请稍候...";
	public static final String pay_push = "您已成功支付%1$s元";
	public static final String pay_no_engouth_tip = "%1$s余额不足，请先充值";
	public static final String pay_yingyongdou_paytip = "您将使用%1$s支付%2$s%3$s，确认支付吗？（1元=%4$s）";
	public static final String pay_yingyongdou_paytip4charge = "您将使用%1$s支付%2$s%3$s（含手续费%4$s），确认支付吗？（1元=%5$s）";
	public static final String pay_charge_rate_msg = "您需支付%1$s，其中商品价格%2$s，%3$s手续费%4$s，确认支付吗？";
	public static final String fee_rate = "另收手续费%1$s元";
	public static final String fee_rate_4_charge = "另收手续费%1$s元";
	public static final String lead_reg_1 = "您还没有设置支付账号，设置账号后余额更安全，现在设置吗？";
	public static final String lead_reg_2 = "您已成功购买%1$s，设置支付账号后余额更安全，现在设置吗？";
	public static final String lead_reg_sure = "现在设置";
	public static final String lead_reg_cancel = "以后再说";

	/* 充值 */
	public static final String pay_charge_warn = "请选择充值方式";
	public static final String pay_charge_tips = "充值的%1$s可用于支付本应用的所有商品";
	public static final String pay_charge_option = "什么是%1$s？";
	public static final String pay_charge_btn_text = "充值%1$s";
	public static final String pay_charge_input_tip = "请输入充值金额（元）";
	public static final String pay_charge_paysucc_desc = "充值成功";
	public static final String pay_charge_payfail_desc = "充值失败：";
	public static final String pay_back_aibeibi_text = "到账：";
	public static final String pay_other_deno = "其他金额";
	public static final String pay_input_amount_null_error = "请输入充值金额";
	public static final String pay_input_amount_null_error1 = "请选择或输入充值金额";
	public static final String pay_input_amount_small_error = "充值金额太小";
	public static final String pay_input_amount_big_error = "充值金额太大";
	public static final String pay_input_amount_format_error = "充值金额必须是整数";
	public static final String pay_card_charging = "正在充值，请稍候...";
	public static final String pay_card_charge_fail = "充值失败";
	public static final String pay_card_charge_no_status = "充值结果还未返回，是否立即查询？";
	public static final String outtimes_4_charge = "充值结果查询超时，请稍后查看余额";
	public static final String outtimes_4_pay = "支付结果查询超时，请稍后查看";
	public static final String pay_querying_payresult = "正在查询支付结果，请稍候...";
	public static final String pay_query_payresult_time_out = "支付结果还未返回，是否继续查询？";

	/* 充值卡 */
	public static final String pay_tip1 = "本次支付金额为";
	public static final String pay_tip2 = "元";
	public static final String pay_card_warn = "请使用与所选面额一致的充值卡，否则可能造成损失";
	public static final String pay_card_deno_label = "请选择%1$s面额：";
	public static final String pay_card_input_error = "%1$s输入有误，请重新输入";
	public static final String pay_card_length_error = "%1$s的卡号或密码长度不对，应为%2$s至%3$s位";
	public static final String pay_card_no_min_error_1 = "卡号应为%1$s位";
	public static final String pay_card_pwd_min_error_1 = "密码应为%1$s位";
	public static final String pay_deno_bigger = "所选面额小于支付金额，请选择其他面额";
	public static final String pay_deno_fast_pay = "您选择了%1$s的充值卡，本次支付%2$s元，余下%3$s元将转为%4$s%5$s存入账户，确认支付吗？";
	public static final String pay_deno_no_charge_to_pay = "面额与支付金额不一致，请选择其他面额";
	public static final String pay_enter_cardno = "请输入卡号";
	public static final String pay_enter_cardpwd = "请输入密码";
	public static final String pay_pleast_input_id = "请输入卡号";
	public static final String pay_pleast_input_pwd = "请输入密码";
	public static final String pay_please_input_cardno = "请输入%1$s卡号";
	public static final String pay_please_input_cardpwd = "请输入%1$s密码";
	public static final String pay_error_cardno = "卡号只能是数字";
	public static final String pay_error_cardpassword = "密码只能是数字";
	public static final String pay_error_pwd_to_cardno = "卡号和密码不能相同";
	public static final String pay_szf_card_input_label = "卡号：";
	public static final String pay_szf_pwd_input_label = "密码：";
	public static final String pay_szf_card_style_label = "卡类型：";
	public static final String pay_szf_new_deno_label = "面额：";

	/* 账号 */
	public static final String pay_please_input_account = "请输入%1$s";
	public static final String pay_please_check_protocol_check = "请先同意用户协议";
	public static final String pay_active_reging = "正在设置账号，请稍候...";
	public static final String pay_active_activing = "正在登录，请稍候...";
	public static final String pay_switch_msg = "登录其他账号后，将使用该账号的余额支付";
	public static final String pay_pwd_null = "请输入密码";
	public static final String pay_pwd_fomart_err = "密码只能包含字母、数字和特殊字符";
	public static final String pay_pwd_length_err = "密码长度应为6至16位";
	public static final String pay_first_pwd_null = "请输入新密码";
	public static final String pay_first_pwd_fomart_err = "新密码只能包含字母、数字和特殊字符";
	public static final String pay_first_pwd_length_err = "新密码长度应为6至16位";
	public static final String pay_confirm_pwd_null = "请再次输入新密码";
	public static final String pay_two_pwd_diff = "两次输入的密码不一致";
	public static final String pay_old_pwd_null = "请输入原密码";
	public static final String pay_setting_old_pwd_fomart_err = "原密码只能包含字母、数字和特殊字符";
	public static final String pay_old_pwd_length_err = "原密码长度应为6至16位";
	public static final String pay_pwd_not_modify = "新密码不能与原密码相同";
	public static final String pay_pwd_modify_success = "密码修改成功";
	public static final String pay_pwd_modify_fail = "密码修改失败";
	public static final String pay_pwd_display_text = "显示密码";
	public static final String pay_account_user_50 = "账号：";
	public static final String pay_account_hint_50 = "4至16位字母或数字";
	public static final String pay_account_login_user_50 = "请输入账号";
	public static final String pay_login_pwd_50 = "密码：";
	public static final String pay_confirm_pwd_50 = "确认密码：";
	public static final String pay_old_pwd_50 = "原密码：";
	public static final String pay_account_password_hint_50 = "6至16位字母、数字或特殊字符";
	public static final String pay_account_password_login_hint_50 = "请输入密码";
	public static final String pay_auto_get_50 = "自动生成";
	public static final String pay_btn_reg_50 = "注册";
	public static final String pay_btn_fast_reg_50 = "快速注册";
	public static final String pay_btn_sure_50 = "登录";
	public static final String pay_forget_password_50 = "忘记密码？";
	public static final String pay_protocol_warn_50 = "我已阅读并同意《用户服务协议》";
	public static final String pay_reg_warn_50 = "用手机号注册：发送一条短信即可完成注册";
	public static final String pay_reg_password_50 = "设置密码：";
	public static final String pay_reg_by_name_50 = "账号注册";
	public static final String pay_reg_by_phone_50 = "手机号注册";
	public static final String pay_reg_fail_50 = "注册失败，请稍后再试";
	public static final String pay_exist_phone_50 = "该手机号已注册";
	public static final String pay_sms_warn_50 = "发送短信将按运营商标准收取短信费";
	public static final String pay_sms_not_reach_50 = "注册短信还没有到达，是否重新发送？";
	public static final String pay_sms_send_50 = "重新发送";
	public static final String pay_sms_cancel_50 = "取消";
	public static final String sms_code_phone_50 = "10086";
	public static final String sms_code_content_50 = "ZC";
	public static final String pay_Retrieve_50 = "找回密码";
	public static final String pay_reset_password_50 = "新密码：";
	public static final String pay_phone_num_50 = "手机号：";
	public static final String pay_phone_warn_50 = "请输入注册时绑定的手机号";
	public static final String pay_phone_default_warn_50 = "新密码将以短信发送到该手机";
	public static final String pay_email_warn_50 = "请输入注册时绑定的邮箱";
	public static final String pay_email_default_warn_50 = "新密码将发送到该邮箱";
	public static final String pay_contact_warn_50 = "如无法找回，请联系客服";

	/* 文字数组 */
	/** 神州付充值卡类型，下标顺序：移动、联通、电信 */
	public static final String[] pay_shenzhoufu_charge_card_title = { "移动充值卡", "联通充值卡", "电信充值卡" };
	/** 游戏点卡面额（元） */
	public static final String[] pay_gamecard_deno = { "5", "10", "15", "20", "30", "50", "100" };
}
