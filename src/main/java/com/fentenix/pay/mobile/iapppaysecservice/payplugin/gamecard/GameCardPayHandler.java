/*
 * Handles game-card payment on top of CardHandler: onCreateAmountList supplies denominations from
 * a string array resource, onCreateIndex loads saved card types, and cardPay fills the shared
 * PayInfo with the entered card and sends it. The response goes to GameCardPayCallback, which
 * reads order and writes feeAmount back on this handler.
 */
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

    public GameCardPayHandler(BaseTab baseTab, String title, PayAccount account, PayInfo payInfo, View view)
    {
        super(baseTab, title, account, payInfo.price, view);
        feeAmount = 0;
        order = payInfo;
        EventTracker.getInstance(getActivity().mActivity).track(1701);
    }

    @Override
    protected final void cardPay(String no, String pwd, String type, String deno)
    {
        order.cardNo = no;
        // The password is put on the order only in encrypted form, keyed by the activity's
        // RANDOM_KEY.
        order.cardPwd = DesProxy.encrypt(pwd, getActivity().RANDOM_KEY);
        order.cardType = type;
        // deno must be a whole-number string and is scaled by 100, so "30" becomes 3000; a
        // non-numeric value throws NumberFormatException.
        order.amount = Integer.parseInt(deno) * 100;
        order.orderId = PayQueryController.lastOrderId;
        (new PayReqSender()).send(getActivity(), order, new GameCardPayCallback(this, type));
    }

    @Override
    protected final void onCreateAmountList()
    {
        ResourceHelper.init(getActivity().mActivity);
        
        String denos[] = ResourceHelper.getStringArray("pay_gamecard_deno");
        for (int i = 0; i < denos.length; i++) 
        {
            mAmountLst.add(denos[i]);
        }
    }

    @Override
    protected final void onCreateIndex()
    {
        // Card types are saved as a count under dianka_num plus entries dianka_0 to dianka_(n-1);
        // a missing count reads as 0 and loads none.
        int cardNum = Integer.parseInt(getActivity().mHelper.getString("dianka_num", "0"));
        mCardNum = cardNum;
        if (cardNum > 0)
        {
            for (int j = 0; j < cardNum; j++)
            {
                String entry = getActivity().mHelper.getString((new StringBuilder("dianka_")).append(j).toString(), "");
                if (TextUtils.isEmpty(entry))
                    continue;
                // Each non-empty entry must hold type#desc; empty slots are skipped, so the type
                // and description lists stay aligned.
                String parts[] = entry.split("#");
                String type = parts[0];
                String desc = parts[1];
                mTypeList.add(type);
                mDescList.add(desc);
            }

        }
        // Called after the lists are filled, so the base class sees the loaded types.
        super.onCreateIndex();
    }
}
