/*
 * Reads payment settings from a ConfigStore and turns their delimited string values into typed
 * results: single keys, price lists split on '#' and ':', and maxima or threshold checks over
 * those lists. Callers get a helper from getInstance, which builds a new ConfigStore from the
 * given context on every call. Each getter reads prefs at call time, so it reflects whatever is
 * stored at that moment. The list parsers getBillPrices, getChannels and getWipayChannels feed the
 * max and has-price methods, which parse each price string to int. AliPayConfig, PriceItem,
 * ChannelInfo and WipayChannel are plain holders for the parsed fields.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PayConfigHelper {

	/**
	 * Source of every lookup; only the Context constructor assigns it, so the no-argument
	 * constructor leaves it unset.
	 */
	private ConfigStore					prefs;
	private static PayConfigHelper instance = null;

	private PayConfigHelper() {

	}

	private PayConfigHelper(Context con) {
		this.prefs = new ConfigStore(con);
	}

	/**
	 * Every call replaces instance with a new helper bound to con, so no helper is reused between
	 * calls and the static field only holds the latest one; synchronized serializes the
	 * replacement.
	 */
	public static synchronized PayConfigHelper getInstance(Context con) {

		instance = null;
		instance = new PayConfigHelper(con);
		return instance;

	}

	/**
	 * 获取支付宝配置
	 */
	public AliPayConfig getAliPayConfig() {
		// Each field is read with an empty-string default for its key.
		AliPayConfig aliPayConf = new AliPayConfig();
		aliPayConf.partner = prefs.getString("ali_partner", "");
		aliPayConf.seller = prefs.getString("ali_seller", "");
		aliPayConf.rsaPrivate = prefs.getString("ali_rsa_private", "");
		aliPayConf.alipayPublic = prefs.getString("ali_alipay_public", "");

		// Only the log output goes through Logger.mask; the returned object keeps the stored
		// values.
		Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliPartner = " + Logger.mask(aliPayConf.partner));
		Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliSeller = " + Logger.mask(aliPayConf.seller));
		Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliRSAPrivate = " + Logger.mask(aliPayConf.rsaPrivate));
		Logger.log("PayConfigHelper", "getAliPay()", "AliPay aliAliPayPublic = " + Logger.mask(aliPayConf.alipayPublic));

		return aliPayConf;
	}

	/**
	 * 获取发送短信的号码，未配置时为10086
	 */
	public String getSendSmsNumber() {
		Logger.log("PayConfigHelper",
				"getSendSMSNumber()",
				"getSendSMSNumber = " + prefs.getString("send_sms_num", ""));
		// TextUtils.isEmpty counts both null and "" as unset, so either one falls back to the
		// default number.
		if (TextUtils.isEmpty(prefs.getString("send_sms_num", "")))
			return "10086";
		return prefs.getString("send_sms_num", "");
	}

	/**
	 * 支付方式的通道序号
	 */
	public String getChannelFlag() {
		Logger.log("PayConfigHelper",
				"getChannelFlag()",
				"getChannelFlag = " + prefs.getString("sms_channel_flag", ""));
		prefs.getString("sms_channel_flag", "");
		return prefs.getString("sms_channel_flag", "");
	}

	/**
	 * 支付宝回调配置
	 */
	public String getAliPayCallBack() {
		Logger.log("PayConfigHelper",
				"getAliPayCallBack()",
				"AliPay callback = " + prefs.getString("ali_alipay_callback", ""));
		return prefs.getString("ali_alipay_callback", "");
	}

	public String getTenPayBargainorId() {
		String id = prefs.getString("bargainor_id", "");
		Logger.log("PayConfigHelper", "getTenPayBargainorId()", "TENPAY_BARGAINOR_ID = " + Logger.mask(id));
		return id;
	}

	/**
	 * 获取最大可用面额，（高阳卡支付模式）
	 */
	public int getGaoyangMaxDenomination() {
		// The value is colon-separated, e.g. "1000:5000:abc" gives 5000. Tokens that
		// Integer.parseInt rejects are skipped, and an empty value or one with no parsable token
		// returns 0.
		String denomination = prefs.getString("gaoyang_denomination", "");
		int maxPrice = 0;
		if (denomination != null && !"".equals(denomination)) {

			String[] arr1 = denomination.split(":");
			for (String pps : arr1) {
				if (pps == null) {
					continue;
				}
				try {
					int price = Integer.parseInt(pps);
					if (maxPrice < price) {
						maxPrice = price;
					}
				} catch (Exception e) {
					// 跳过无法解析的面额
				}

			}
		}

		return maxPrice;

	}

	/**
	 * 获取可用面额标签,（高阳卡支付模式）
	 */
	public ArrayList getDenominationLabels() {

		// Reads the same colon-separated value as getGaoyangMaxDenomination, but a single
		// unparsable token makes the whole result null, as does an empty value, e.g. "1000:5050"
		// gives ["10元", "50元"].
		ArrayList lables = new ArrayList();
		String denomination = prefs.getString("gaoyang_denomination", "");
		if (denomination != null && !"".equals(denomination)) {

			String[] arr1 = denomination.split(":");
			for (String pps : arr1) {
				if (pps == null) {
					continue;
				}
				try {
					int price = Integer.parseInt(pps);

					// Integer division drops the remainder, so 150 becomes 1.
					price = price / 100;

					String lable = "" + price + "元";

					lables.add(lable);
				} catch (Exception e) {
					return null;
				}

			}
		} else {
			return null;
		}

		return lables;
	}

	/**
	 * 获取可用面额取值,（高阳卡支付模式）
	 */
	public ArrayList getDenominationValues() {
		// Tokens are kept as raw strings without parsing, so they line up with
		// getDenominationLabels whenever every token parses; an empty value returns null.
		ArrayList lables = new ArrayList();
		String denomination = prefs.getString("gaoyang_denomination", "");
		if (denomination != null && !"".equals(denomination)) {

			String[] arr1 = denomination.split(":");
			for (String pps : arr1) {
				if (pps == null) {
					continue;
				}
				try {
					lables.add(pps);
				} catch (Exception e) {
					return null;
				}

			}
		} else {
			return null;
		}
		return lables;
	}

	/**
	 * 获取神州付卡的可充值面额（神州付卡支付模式）
	 * @param cardtype	-- 卡类型
	 */
	public ArrayList getShenzhoufuPriceList(String cardtype) {

		// cardtype is used directly as the preference key. Its value is '#'-separated, e.g.
		// "10#30#50" gives ["10","30","50"]. An empty value returns null, not an empty list.
		ArrayList prices = null;
		String priceStr = prefs.getString(cardtype, "");
		Logger.log("PayConfigHelper", "getShenZhouFuPayList()", "shenzhoufu support card type = " + cardtype +
				" spport price " + priceStr);
		if (priceStr != null && !"".equals(priceStr)) {
			prices = new ArrayList();
			String[] arr1 = priceStr.split("#");
			for (String pps : arr1) {
				prices.add(pps);
			}

		}

		return prices;
	}

	/**
	 * 获取支持的神州付卡最大面值（神州付卡支付模式）
	 */
	public int getShenzhoufuMaxPrice() {

		// Takes the largest of the three per-card maxima, e.g. 100, 50 and 300 give 300; when all
		// three settings are empty the result is 0.
		int szx = maxAmountOf("shenzhoufu_pay_szx");
		int unicom = maxAmountOf("shenzhoufu_pay_unicom");
		szx = szx > unicom ? szx : unicom;
		int telecom = maxAmountOf("shenzhoufu_pay_telecom");
		return telecom > szx ? telecom : szx;

	}

	/**
	 * Returns the largest int in the '#'-separated list stored under channel and skips tokens that
	 * fail to parse; the result is 0 when the value is empty or nothing parses.
	 */
	private int maxAmountOf(String channel) {
		String priceSuport = prefs.getString(channel, "");
		int maxPrice = 0;
		if (priceSuport != null && !"".equals(priceSuport)) {

			String[] arr1 = priceSuport.split("#");
			for (String pps : arr1) {
				try {
					int price = Integer.parseInt(pps);
					if (price > maxPrice) {
						maxPrice = price;
					}
				} catch (Exception e) {
					// 跳过无法解析的面值
				}

			}
		}
		return maxPrice;
	}

	/**
	 * 获取话费计费代码对应的价格列表
	 */
	public List getBillPrices() {

		// The value is '#'-separated feeId:price pairs, e.g. "F1:100#F2:500" yields two
		// PriceItems, and an empty value returns null. Each entry must contain a ':', or arr2[1]
		// throws ArrayIndexOutOfBoundsException.
		List list = null;
		String priceSuport = prefs.getString("key_bill_price_feeid", "");

		if (priceSuport != null && !"".equals(priceSuport)) {
			list = new ArrayList();
			String[] arr1 = priceSuport.split("#");
			for (String pps : arr1) {
				String[] arr2 = pps.split(":");
				String _feeId = arr2[0];
				String _price = arr2[1];
				PriceItem item = new PriceItem();
				item.feeId = _feeId;
				item.price = _price;
				list.add(item);

			}

		}

		return list;

	}

	public int getMaxBillPrice() {

		// There is no catch here, so a non-numeric price propagates NumberFormatException, whereas
		// hasBillPriceAtLeast returns false in that case.
		List list = getBillPrices();
		if (list == null || list.isEmpty()) {
			return 0;
		}
		Iterator iterator = list.iterator();
		int maxPrice = 0;
		while (iterator.hasNext()) {
			PriceItem item = (PriceItem) iterator.next();
			int _price = Integer.parseInt(item.price);
			if (_price > maxPrice) {
				maxPrice = _price;
			}
		}

		return maxPrice;
	}

	/**
	 * Returns true at the first bill price of at least price, e.g. "F1:100#F2:500" with 300
	 * matches on 500. Any exception from parsing yields false.
	 */
	public boolean hasBillPriceAtLeast(int price) {
		try {
			List list = getBillPrices();
			if (list == null || list.size() <= 0) {
				return false;
			}
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				PriceItem item = (PriceItem) iterator.next();
				if (Integer.parseInt(item.price) >= price) {
					return true;
				}
			}
		} catch (Exception e) {
			e.toString();
			return false;
		}
		return false;
	}

	/**
	 * 获得快捷支付最小额度
	 */
	public int getFastPayMinFee() {
		String feeid = prefs.getString("fastpay_min_fee", "");
		// 20 stays as the result when the key is empty or not numeric, because parseInt throws
		// before the assignment.
		int price = 20;

		try {
			price = Integer.parseInt(feeid);
		} catch (Exception e) {
			String desc = "Get FastPay Min Fee ERROR" + e.toString();
		}

		return price;

	}

	public FailMessage getTelecomFailDialog(Activity con) {
		// Message and button text come from the telecom keys; getUnicomFailDialog does the same
		// with the unicom keys.
		String message = prefs.getString("huajian_telecom_fail_msg", "");
		String button = prefs.getString("huajian_telecom_fail_addr", "");
		return new FailMessage(con, message, button);
	}

	public FailMessage getUnicomFailDialog(Activity con) {
		String message = prefs.getString("huajian_unicom_fail_msg", "");
		String button = prefs.getString("huajian_unicom_fail_addr", "");
		return new FailMessage(con, message, button);
	}

	/**
	 * 获取可用渠道
	 * 
	 * @param con
	 */
	public List getChannels(Context con) {

		// The device operator picks the unicom or telecom setting. Any other operator leaves
		// channelInfo null and returns an empty list, never null.
		List list = new ArrayList();
		String channelInfo = null;
		if (DeviceInfo.isChinaUnicom(DeviceInfo.getOperator(con))) {
			channelInfo = prefs.getString("huajian_unicom_pay", "");
		}

		else if (DeviceInfo.isChinaTelecom(DeviceInfo.getOperator(con))) {
			channelInfo = prefs.getString("huajian_telecom_pay", "");
		}

		if (channelInfo != null && !"".equals(channelInfo)) {
			String[] limitArr = channelInfo.split("#");
			for (String pps : limitArr) {
				// Entries have the form name:id:maxPrice[:description], e.g.
				// "A:01:500:x#B:02:1000" gives two channels, the second with an empty description.
				// An entry with fewer than three fields throws ArrayIndexOutOfBoundsException.
				String[] channelArr = pps.split(":");
				String channelName = channelArr[0];
				String channelId = channelArr[1];
				String maxPrice = channelArr[2];
				String description = channelArr.length > 3 ? channelArr[3] : "";
				ChannelInfo info = new ChannelInfo();
				info.channelName = channelName;
				info.channelId = channelId;
				info.maxPrice = maxPrice;
				info.description = description;

				list.add(info);
			}
		}
		return list;
	}

	// operator 为 4 时读取联通配置，为 5 时读取电信配置
	public ChannelInfo getPayChannel(int price, int operator) {
		// Uses the same entry format as getChannels but takes the operator as an argument. It
		// returns the first entry whose maxPrice equals price, and null when nothing matches or
		// the operator is neither value.
		String channelInfo = null;
		ChannelInfo info = null;
		if (4 == operator) {
			channelInfo = prefs.getString("huajian_unicom_pay", "");
		}

		else if (5 == operator) {
			channelInfo = prefs.getString("huajian_telecom_pay", "");
		}

		if (channelInfo != null && !"".equals(channelInfo)) {
			String[] limitArr = channelInfo.split("#");
			for (String pps : limitArr) {
				String[] channelArr = pps.split(":");
				String channelName = channelArr[0];
				String channelId = channelArr[1];
				String maxPrice = channelArr[2];
				String description = channelArr.length > 3 ? channelArr[3] : "";

				// The comparison is textual, so price 500 matches "500" but not "0500".
				if (maxPrice != null && maxPrice.equals(price + "")) {
					info = new ChannelInfo();
					info.channelName = channelName;
					info.channelId = channelId;
					info.maxPrice = maxPrice;
					info.description = description;
					break;
				}

			}
		}
		return info;
	}

	/**
	 * Returns 0 when there are no channels; a non-numeric maxPrice throws NumberFormatException
	 * here.
	 */
	public int getMaxChannelPrice(Context con) {
		List list = getChannels(con);

		if (list == null || list.isEmpty()) {
			return 0;
		}
		Iterator iterator = list.iterator();
		int maxPrice = 0;
		while (iterator.hasNext()) {
			ChannelInfo item = (ChannelInfo) iterator.next();
			int _price = Integer.parseInt(item.maxPrice);
			if (_price > maxPrice) {
				maxPrice = _price;
			}
		}

		return maxPrice;
	}

	/**
	 * Same logic as getMaxChannelPrice, applied to the prices from getWipayChannels.
	 */
	public int getMaxWipayPrice() {

		List list = getWipayChannels();
		if (list == null || list.isEmpty()) {
			return 0;
		}
		Iterator iterator = list.iterator();
		int maxPrice = 0;
		while (iterator.hasNext()) {
			WipayChannel item = (WipayChannel) iterator.next();
			int _price = Integer.parseInt(item.price);
			if (_price > maxPrice) {
				maxPrice = _price;
			}
		}

		return maxPrice;
	}

	/**
	 * Exact-match counterpart of hasChannelAtLeast; any parse exception yields false.
	 */
	public boolean hasChannelEqual(Context con, int price) {

		try {

			List list = getChannels(con);

			if (list == null || list.size() <= 0) {
				return false;
			}
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ChannelInfo item = (ChannelInfo) iterator.next();
				if (Integer.parseInt(item.maxPrice) == price) {
					return true;
				}
			}

		} catch (Exception e) {
			e.toString();

			return false;
		}

		return false;
	}

	/**
	 * Returns true when any channel for the device operator has maxPrice >= price, e.g. maxima 500
	 * and 1000 with price 800 give true.
	 */
	public boolean hasChannelAtLeast(Context con, int price) {

		try {

			List list = getChannels(con);

			if (list == null || list.size() <= 0) {
				return false;
			}
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ChannelInfo item = (ChannelInfo) iterator.next();
				if (Integer.parseInt(item.maxPrice) >= price) {
					return true;
				}
			}

		} catch (Exception e) {
			e.toString();
			return false;
		}

		return false;
	}

	/**
	 * 获取可用渠道
	 */
	public List getWipayChannels() {

		// Entries are '#'-separated name:price pairs, and the second field is stored in price. An
		// empty value returns null, and an entry without ':' throws
		// ArrayIndexOutOfBoundsException.
		List list = null;
		String channelInfo = prefs.getString("wipay_channel_list", "");

		if (channelInfo != null && !"".equals(channelInfo)) {
			list = new ArrayList();
			String[] limitArr = channelInfo.split("#");
			for (String pps : limitArr) {
				String[] channelArr = pps.split(":");
				String channelName = channelArr[0];
				String channelId = channelArr[1];

				WipayChannel info = new WipayChannel();
				info.channelName = channelName;
				info.price = channelId;

				list.add(info);
			}
		}
		return list;

	}

	/**
	 * Returns true only for an exact price match among the Wipay entries; parse errors yield
	 * false.
	 */
	public boolean hasWipayChannelEqual(int price) {

		try {

			List list = getWipayChannels();

			if (list == null || list.size() <= 0) {
				return false;
			}
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				WipayChannel item = (WipayChannel) iterator.next();
				if (Integer.parseInt(item.price) == price) {
					return true;
				}
			}

		} catch (Exception e) {
			e.toString();

			return false;
		}

		return false;
	}

	/**
	 * Returns true when any Wipay price is >= price; parse errors yield false.
	 */
	public boolean hasWipayChannelAtLeast(int price) {

		try {

			List list = getWipayChannels();

			if (list == null || list.size() <= 0) {
				return false;
			}
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				WipayChannel item = (WipayChannel) iterator.next();
				if (Integer.parseInt(item.price) >= price) {
					return true;
				}
			}

		} catch (Exception e) {
			e.toString();
			return false;
		}

		return false;
	}

	public final class WipayChannel {
		public String channelName;
		public String price;
	}

	/**
	 * maxPrice is the numeric string that getPayChannel compares and that the max and has methods
	 * parse.
	 */
	public final class ChannelInfo {
		public String channelName;
		public String channelId;
		public String maxPrice;
		public String description;
	}

	/**
	 * 获取邮件配置参数
	 */
	public String getEmailValue() {
		return prefs.getString("key_email_value", "");
	}

	/**
	 * 获取手机号配置参数
	 */
	public String getPhoneValue() {
		return prefs.getString("key_phone_value", "");
	}

	public final class AliPayConfig {
		public String partner;
		public String seller;
		public String rsaPrivate;
		public String alipayPublic;
	}

	/**
	 * price is kept as a string and parsed by getMaxBillPrice and hasBillPriceAtLeast.
	 */
	public final class PriceItem {
		public String feeId;
		public String price;
	}

}
