package com.fentenix.pay.mobile.iapppaysecservice.payplugin.gamecard;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.CardHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

public final class GameCardPayHandler extends CardHandler
{

	int feeAmount;
    PayInfo order;

    public GameCardPayHandler(BaseTab basetab, String s, PayAccount payaccount, PayInfo payinfo, View view)
    {
        super(basetab, s, payaccount, payinfo.price, view);
        feeAmount = 0;
        order = payinfo;
        EventTracker.getInstance(getActivity().mActivity).track(1701);
    }

    @Override
    protected final void cardPay(String s, String s1, String s2, String s3)
    {
        order.cardNo = s;
        order.cardPwd = DesProxy.encrypt(s1, getActivity().RANDOM_KEY);
        order.cardType = s2;
        order.amount = Integer.parseInt(s3) * 100;
        order.orderId = PayQueryController.lastOrderId;
        (new PayReqSender()).send(getActivity(), order, new GameCardPayCallback(this, s2));
    }

    @Override
    protected final void onCreateAmountList()
    {
        ResourceHelper.init(getActivity().mActivity);
        
        String as[] = ResourceHelper.getStringArray("pay_gamecard_deno");
        for (int i = 0; i < as.length; i++) 
        {
            mAmountLst.add(as[i]);
        }
    }

    @Override
    protected final void onCreateIndex()
    {
        int i = Integer.parseInt(getActivity().mHelper.getString("dianka_num", "0"));
        mCardNum = i;
        if (i > 0)
        {
            for (int j = 0; j < i; j++)
            {
                String s = getActivity().mHelper.getString((new StringBuilder("dianka_")).append(j).toString(), "");
                if (TextUtils.isEmpty(s))
                    continue;
                String as[] = s.split("#");
                String s1 = as[0];
                String s2 = as[1];
                mTypeList.add(s1);
                mDescList.add(s2);
            }

        }
        super.onCreateIndex();
    }
}
