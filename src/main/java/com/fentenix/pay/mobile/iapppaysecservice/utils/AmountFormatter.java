package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 金额、时间、提示文字的格式化
 */
public final class AmountFormatter {

	/**
	 * 分转成元："x.xx" + 单位
	 */
	public static String formatAmount(int fen, String unit) {
		return String.format("%.2f", fen / 100.0) + unit;
	}

	public static String format(int fen, String unit) {
		return formatAmount(fen, unit);
	}

	/**
	 * 提示标签（橙色 HTML 文字，配合 Html.fromHtml）
	 */
	public static String formatLabel(String text) {
		return "<Font color=\"#ff6600\">" + text + "</Font>";
	}

	/**
	 * 去掉小数末尾的 0："1.50" -> "1.5"，"2.0" -> "2"
	 */
	public static String formatDecimal(String number) {
		if (number == null || number.indexOf('.') < 0) {
			return number;
		}
		return number.replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	/**
	 * 当前时间，精确到小时：yyyyMMddHH
	 */
	public static String currentHour() {
		return new SimpleDateFormat("yyyyMMddHH").format(new Date());
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 交易数据加上金额（分）、支付方式、支付通道：transdata&amount=..&paymentcode=..&paychannelcode=..
	 */
	public static String formatTransData(String transdata, int amount, String paymentCode, String channelCode) {
		return (isBlank(transdata) ? "" : transdata + "&") + "amount=" + amount + "&paymentcode=" + paymentCode
				+ "&paychannelcode=" + channelCode;
	}
}
