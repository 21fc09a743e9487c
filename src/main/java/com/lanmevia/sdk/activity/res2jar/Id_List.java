package com.lanmevia.sdk.activity.res2jar;

import com.ixnevio.pvz.selrovan.R;

/**
 * 一键支付界面的视图id（ResourceManager按字段名反射读取；值为res/values/fastpay.xml的id）
 */
public final class Id_List {
	public static int BankListOK = R.id.BankListOK;
	public static int BankListTitle = R.id.BankListTitle;
	public static int BankListView = R.id.BankListView;
	public static int ButtonBankMore = R.id.ButtonBankMore;
	public static int LineID = R.id.LineID;
	public static int TextBank = R.id.TextBank;
	public static int cardno = R.id.cardno;
	public static int code = R.id.code;
	public static int cvv2 = R.id.cvv2;
	public static int dlg_cancel = R.id.dlg_cancel;
	public static int dlg_sure = R.id.dlg_sure;
	public static int dlg_tv = R.id.dlg_tv;
	public static int frameLayout = R.id.frameLayout;
	public static int getcode = R.id.getcode;
	public static int icon1 = R.id.icon1;
	public static int image = R.id.image;
	public static int month = R.id.month;
	public static int month_text = R.id.month_text;
	public static int phone = R.id.phone;
	public static int protocol_check = R.id.protocol_check;
	public static int protocol_check_ly = R.id.protocol_check_ly;
	public static int protocol_tv = R.id.protocol_tv;
	public static int select_sroll = R.id.select_sroll;
	public static int sp_fee = R.id.sp_fee;
	public static int sumbit = R.id.sumbit;
	public static int t_title = R.id.t_title;
	public static int text1 = R.id.text1;
	public static int title = R.id.title;
	public static int title_ly = R.id.title_ly;
	public static int titlebar = R.id.titlebar;
	public static int webview = R.id.webview;
	public static int year = R.id.year;
	public static int year_text = R.id.year_text;
}
