/*
 * Routes a tap on a pay-type entry to the matching payment flow. onClick first records the chosen
 * account schema, its final price, its pay type and its fee rate on the shared PayActivity,
 * keeping the rate in the static PAY_CHARGE as well, then logs an event and switches on the
 * numeric payAccount. Types 1, 9, 13 and 21 go through showPayChargeRateMsgDlg with an ICallBack
 * starter. Types 2, 8 and 18 push the current view onto the tab's UI stack, build a PayInfo and
 * create a card-style handler whose view becomes the tab's current view. Types 4 and 5 run an SMS
 * handler, and type 7 calls handleAiBeiBi.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.card.CardPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.gamecard.GameCardPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.wap.WapPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.gamecard.GameCardView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.portrait.SzfCardLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.stats.EventTracker;

public class APayButtonClickListener
{
	/**
	 * Fee rate from the last click; it is static, so every caller shares it and each click
	 * overwrites it.
	 */
	public static int PAY_CHARGE = 0;

	public APayButtonClickListener()
	{

	}

	/**
	 * Cases 2, 4, 5, 8 and 18 dereference mFeeinfoSchema, and cases 2, 8 and 18 also dereference
	 * mPricingMessageResponse, so the activity's pricing data must be set before a click.
	 */
	public static void onClick(final BaseTab mBaseTab, final PayAccount mCurPaytypeSchema, final String supportPhoneType)
	{
		 final PayActivity mAct = mBaseTab.mAct;
		 int mPayType;
		 
		mAct.getRegFeeType();
		PAY_CHARGE = mAct.getPayChargeRateInt(mCurPaytypeSchema);
		 
		mAct.mCurPaytypeSchema = mCurPaytypeSchema;
		mAct.mFinalPrice = mAct.getFinalPricePay(mCurPaytypeSchema);
		mPayType = mCurPaytypeSchema.payAccount;
		mAct.mPayType = mCurPaytypeSchema.payAccount;
		
		// supportPhoneType only picks the tracking event: when it is non-null, event 1204 is
		// logged with it; when it is null, event 1302 is logged with the pay type.
		if(supportPhoneType != null)
		{
			EventTracker.getInstance(mAct.mActivity).track(1204, supportPhoneType);
		}
		else
		{
			EventTracker.getInstance(mAct.mActivity).track(1302, "" + mAct.mPayType);
		}
		
		// Title passed to the card handlers: the account description followed by the word for
		// payment.
		String payName = mCurPaytypeSchema.payAccountDesc + "支付";
			
		mAct.mBaseTab = mBaseTab;
		
		// each pay type starts its own payment flow
		switch(mPayType){
			case 1 :
				mAct.showPayChargeRateMsgDlg(new AlipayPayStarter(mAct, mBaseTab), mCurPaytypeSchema);
				break;
			case 2 :
				// Saves the current view on the tab's stack before the card view below replaces
				// it.
				mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
				PayInfo infoSzf = new PayInfo();
				infoSzf.payType = 2;
				infoSzf.orderId = PayQueryController.lastOrderId;
				// price and realPrice both get the final price; the game card flow sets only
				// price.
				infoSzf.price = mBaseTab.mAct.mFinalPrice;
				infoSzf.realPrice = mBaseTab.mAct.mFinalPrice;
				infoSzf.feeId = mAct.mFeeinfoSchema.getFeeId();
				infoSzf.transId = mAct.mPricingMessageResponse.getTransId();
				
				CardPayHandler szfHandler = null;
				// Tablets use the shared card type layout, and phones get the portrait card
				// layout.
				if(DeviceConfig.isTablet)
					szfHandler = new CardPayHandler(mBaseTab , payName,mCurPaytypeSchema , infoSzf , CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));
				else
					szfHandler = new CardPayHandler(mBaseTab , payName,mCurPaytypeSchema , infoSzf , SzfCardLayout.buildSzfCardView(mBaseTab.mAct.mActivity));
				
				szfHandler.init();
				// The tab's current view is taken from the handler only after init has run.
				mBaseTab.mCurrentViewBean = szfHandler.mViewBean;
				
				break;
			case 4 :
			case 5 :
				// The pay type is passed twice and the activity twice, matching the constructor;
				// the tab is attached after construction and before handler() runs.
				HuajianPayHandler huajianHanler = new HuajianSmsPayHandler(mAct, mBaseTab.mRootView,mCurPaytypeSchema, mBaseTab.mAct.mFinalPrice  , mPayType
						, mAct.mFeeinfoSchema.getFeeId(), mPayType,mAct);
				huajianHanler.baseTab = mBaseTab;
				huajianHanler.handler();
				
				break;
			case 7 :
				mAct.mBaseTab = mBaseTab;
				mAct.handleAiBeiBi(true);
				break;
			case 8 :
				  
				PayInfo infoGame = new PayInfo();
				infoGame.payType = 8;
				infoGame.orderId = PayQueryController.lastOrderId;

				infoGame.price = mBaseTab.mAct.mFinalPrice;
				infoGame.feeId = mAct.mFeeinfoSchema.getFeeId();
				infoGame.transId = mAct.mPricingMessageResponse.getTransId();

				mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
				GameCardPayHandler gameHandler = null;
				
				if(DeviceConfig.isTablet)
					gameHandler = new GameCardPayHandler(mBaseTab, payName,mCurPaytypeSchema , infoGame , CardTypeLayout.buildCardTypeView(mAct.mActivity));
				else
					gameHandler = new GameCardPayHandler(mBaseTab, payName,mCurPaytypeSchema , infoGame , GameCardView.buildGameCardView(mAct.mActivity));
				
				gameHandler.init();
				mBaseTab.mCurrentViewBean = gameHandler.mViewBean;
				break;
				
			case 9 :
				mAct.showPayChargeRateMsgDlg(new TenpayPayStarter(mBaseTab, mAct), mCurPaytypeSchema);
				break;
			case 13 :
				mAct.showPayChargeRateMsgDlg(new UnionPayStarter(mAct, mBaseTab), mCurPaytypeSchema);
				break;
			case 18 :
				// The WAP flow hides the activity menu before building its card-style screen,
				// unlike cases 2 and 8.
				mAct.hideMenuLy();
				PayInfo infoWap = new PayInfo();
				
				infoWap.price = mBaseTab.mAct.mFinalPrice;
				infoWap.realPrice = mBaseTab.mAct.mFinalPrice;
				infoWap.feeId = mAct.mFeeinfoSchema.getFeeId();
				infoWap.transId = mAct.mPricingMessageResponse.getTransId();
				infoWap.payType = 18;
				infoWap.orderId = PayQueryController.lastOrderId;

				mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
				WapPayHandler wapHandler = null;
				if(DeviceConfig.isTablet)
					wapHandler = new WapPayHandler(mBaseTab , payName , mCurPaytypeSchema , infoWap , CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));
				else
					wapHandler = new WapPayHandler(mBaseTab , payName , mCurPaytypeSchema , infoWap , SzfCardLayout.buildSzfCardView(mBaseTab.mAct.mActivity));
				wapHandler.init();
                mBaseTab.mCurrentViewBean = wapHandler.mViewBean;
				break;
			case 21 :
				mAct.showPayChargeRateMsgDlg(new HanXinPayStarter(mAct, mBaseTab), mCurPaytypeSchema);
				break;
			// An unknown pay type still leaves the activity state above changed and the event
			// logged.
			default:
				break;
			
		}

	}
}
