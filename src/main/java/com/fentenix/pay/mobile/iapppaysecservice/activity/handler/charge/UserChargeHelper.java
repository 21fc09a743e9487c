package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import org.json.JSONObject;

/**
 * 充值结果文本："ChargeResultHeader" + 错误类型 + "RT" + 描述
 */
public class UserChargeHelper
{
	public static final String ChargeResultHeader = "ChargeResult:";
	
	public static final String RT                 = "#RT#";
	
	/** 充值成功的错误类型 */
	static final String        SUCCESS            = "0";
	
	/**
	 * 解析充值结果：成功时提示并回到支付主界面(余额已由PayActivity.onActivityResult累加)，否则抛出异常
	 */
	public static void parseChargeResult(PayActivity act, String resultText, BaseTab baseTab) throws Exception
	{
		if (resultText == null || !resultText.startsWith(ChargeResultHeader) || resultText.indexOf(RT) < 0)
		{
			throw new Exception("bad charge result: " + resultText);
		}
		String errtype = resultText.substring(ChargeResultHeader.length(), resultText.indexOf(RT));
		String desc = resultText.substring(resultText.indexOf(RT) + RT.length());
		Logger.log("UserChargeHelper", "parseChargeResult()", "errtype = " + errtype + " desc = " + desc);
		if (!SUCCESS.equals(errtype))
		{
			throw new Exception("charge fail: " + desc);
		}
		Toast.makeText(act.mActivity, desc, Toast.LENGTH_SHORT).show();
		baseTab.back2Top();
	}

	/**
	 * 卡类充值下单成功后查询充值结果(PayController)：到账后余额已刷新，提示并回到支付主界面
	 */
	public static void queryChargeResult(final PayActivity act, int chargeType, JSONObject resultJson, int errCode, final BaseTab baseTab)
	{
		if (errCode != 0 || resultJson == null)
		{
			return;
		}
		queryChargeResult(act, chargeType, resultJson.optString("OrderID"), null, baseTab);
	}

	/**
	 * 充值订单(卡类、话费短信)的结果查询，fail为短信充值的超时判断
	 */
	static void queryChargeResult(final PayActivity act, int chargeType, String orderId, FailMessage fail, final BaseTab baseTab)
	{
		new PayController(act).startQuery(chargeType, orderId, fail, new ICallBack()
		{
			@Override
			public void onCallBack()
			{
				ResourceHelper.init(act.mActivity);
				try
				{
					parseChargeResult(act, ChargeResultHeader + SUCCESS + RT + ResourceHelper.getString("pay_charge_paysucc_desc"), baseTab);
				} catch (Exception e)
				{
					Logger.log("UserChargeHelper", "queryChargeResult()", e.toString());
				}
			}
		});
	}
}
