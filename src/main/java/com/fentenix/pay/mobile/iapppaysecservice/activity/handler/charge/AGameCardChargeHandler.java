package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.CardHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.stats.EventTracker;

import org.json.JSONObject;

/**
 * 游戏点卡(易宝)充值
 */
public class AGameCardChargeHandler extends CardHandler
{
	public AGameCardChargeHandler(BaseTab baseTab, String channelName, View view)
	{
		super(baseTab, channelName, null, 0, view);
		EventTracker.getInstance(getActivity().mActivity).track(1701);
	}
	
	@Override
	protected void cardPay(String cardNo, String cardPwd, String cardType, String denoYuan)
	{
		PayInfo params = new PayInfo();
		params.cardNo = cardNo;
		params.cardPwd = DesProxy.encrypt(cardPwd, getActivity().RANDOM_KEY);
		params.cardType = cardType;
		params.amount = Integer.parseInt(denoYuan) * 100;
		params.price = params.amount;
		params.transId = getActivity().getmPricingMessageResponse().getTransId();
		params.chargeType = 8;
		new PayReqSender().send(getActivity(), params, new PayReqSender.SendCallback()
		{
			@Override
			public void sendResult(PayInfo info, JSONObject resultJson, int errCode)
			{
				if (getActivity().hasDisplay())
				{
					getActivity().dismissPage();
				}
				UserChargeHelper.queryChargeResult(getActivity(), 8, resultJson, errCode, mBaseTab);
			}
		});
	}
	
	@Override
	protected void onCreateAmountList()
	{
		ResourceHelper.init(getActivity().mActivity);
		String[] denos = ResourceHelper.getStringArray("pay_gamecard_deno");
		for (int i = 0; i < denos.length; i++)
		{
			mAmountLst.add(denos[i]);
		}
	}
	
	@Override
	protected void onCreateIndex()
	{
		mCardNum = Integer.parseInt(getActivity().mHelper.getString("dianka_num", "0"));
		for (int i = 0; i < mCardNum; i++)
		{
			String card = getActivity().mHelper.getString("dianka_" + i, "");
			if (TextUtils.isEmpty(card))
			{
				continue;
			}
			String[] parts = card.split("#");
			mTypeList.add(parts[0]);
			mDescList.add(parts[1]);
		}
		super.onCreateIndex();
	}
}
