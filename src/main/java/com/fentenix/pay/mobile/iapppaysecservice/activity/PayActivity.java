/*
 * Runs one in-app payment inside a host Activity handed over by startpay. It checks the caller's
 * order map, resolves the user id, and then either settles the order from a locally cached fee
 * entry or opens a server session and asks for pricing. A pricing reply that carries a transaction
 * id opens the AMainTab UI, where the shown pay types come from filtratePayType and payments go
 * out through PayReqSender or PayManager. A reply without an id is written to the local fee cache
 * and ends in the free-use dialog. Results from external pay screens come back through
 * onActivityResult and onHandler; the success and failure paths end in finished, which signs the
 * result, closes the Activity and calls the IPayResultCallback. State is shared through public
 * fields, PaySdkContext and three ConfigStore files, and onDestroy reports the code that finished
 * stored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.AccountManager;
import com.selrovan.usersdk.CallBack;
import com.selrovan.usersdk.ErrorMsg;
import com.fentenix.common.FileHasher;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.ICallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.IpayAccountApiProxy4PayHub;
import com.fentenix.pay.api.android.StatictiscManager;
import com.fentenix.pay.api.android.statistics.AppInfo;
import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.PaySessionStarter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.TransDataBean;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.UserChargeHelper;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account.RegisterAccount;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.AMainTab;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayResultChecker;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.unionpay.UnionPayResult;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResStrings;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FileUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SdkFlags;
import com.fentenix.pay.mobile.iapppaysecservice.utils.VersionConfig;
import com.fentenix.pay.mobile.model.ChargeListItem;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.request.ChargeListRequest;
import com.fentenix.pay.mobile.request.PayConfirmRequest;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.mobile.request.BalancePayRequest;
import com.fentenix.pay.mobile.request.PricingRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeInfoResponse;
import com.fentenix.pay.mobile.response.PayTypeResponse;
import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.stats.TransInfo;
import com.fentenix.pay.stats.TransInfoReporter;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * All UI work goes through mActivity, the host passed to startpay, rather than through this
 * object. Other classes reach the instance through getInstance and read its public fields
 * directly.
 */
public class PayActivity extends IpayAccountApiProxy4PayHub
{
	/**
	 * Used as the fee file's user key when mOpenUserName is empty (see isValidLocalFeeUserName),
	 * so even an anonymous user has a key to compare against.
	 */
	public static final String           KEY_NULL_USER     = "nul";
	
	public boolean                       isSupportWallet   = false;
	
	public String						 mOpenUserName     = "";
	
	public String						 nameUid   		 = "";
	
	/**
	 * Set by userAuth on success and cleared in onCreate. When true, leadReg goes straight to
	 * paySucc and isShowAccountLayout returns true.
	 */
	public boolean                       IFACTIVE          = false;
	
	public String                        LOGINNAME         = "";
	
	/**
	 * Id of the free-use dialog built in onCreateDialog. The same value 1001 is the success code
	 * passed to finished, and handlerTransInfo compares the return code against it to set status
	 * "0".
	 */
	private static final int             DIALOG_FREE       = 1001;
	
	/**
	 * Compared with resultCode in onActivityResult for request codes 1001 and 1002. These are this
	 * class's own instance fields (0, -1, 99), and HanXinCallBack returns values on the same
	 * scale.
	 */
	public int                           RESULT_OK         = 0;
	
	public int                           RESULT_FAIL       = -1;
	
	public int                           RESULT_CANCEL     = 99;
	
	/**
	 * Key for every DesProxy encrypt and decrypt call here: request tokens, card passwords, bound
	 * card info and the response keys. onCreate resets it to empty.
	 */
	public String                        RANDOM_KEY        = "";
	
	public String                        TOKEN_ID          = "";
	
	public String                        acid              = "";
	
	public PayTypeResponse               mGetChargeListMsgResponse;
	
	/**
	 * 支付结果回调
	 */
	public IPayResultCallback            mIPayResultCallback;
	
	/**
	 * Price strings filled by getRegFeeType from the "#"-separated reg_fee_type setting. leadReg
	 * looks up the fee price in this list.
	 */
	private ArrayList                    regFeeTypeList    = new ArrayList();
	
	public String                        signValue;
	
	public String                        cpPrivateInfo;
	
	public String                        WaresId;
	
	public String                        notifyUrl;
	
	public int                           ChargePoint;
	
	public int                           Quantity;
	
	public String                        exOrderNo;
	
	public int                           price;
	
	/**
	 * Last code passed to finished. onDestroy hands it to handlerTransInfo, so the report carries
	 * the outcome only if finished ran before onDestroy.
	 */
	int                                  mRetCode;
	
	/**
	 * Scanned by searchSupportType. filtratePayType and onActivityResult use a different list, the
	 * one in mPricingMessageResponse.
	 */
	public ArrayList<PayAccount>         payTypeList       = new ArrayList<PayAccount>();
	
	public int                           mPayType;
	
	public int                           mFinalPrice;
	
	public String                        cacheCardType;
	
	/**
	 * Copied into PayQueryController.lastOrderId when the external screen with request code 1001
	 * comes back cancelled or failed.
	 */
	public String                        fastPayTransId;
	
	/**
	 * Copied into PayQueryController.lastOrderId when the external screen with request code 699
	 * comes back cancelled or failed.
	 */
	public String                        hanxinPayTransId;
	
	public BaseTab                       mBaseTab;
	
	public Handler                       mHandler;
	
	/**
	 * Stays -1 until showMainDialog sets it to 0. onKeyDown treats -1 as "main tab not shown yet"
	 * and offers exit directly, without asking the tab first.
	 */
	private int                          tabIndex          = -1;
	
	public Map                           mparmaMap;
	
	public Activity                      mActivity;
	
	/**
	 * Set by startpay. It decides whether PaySdkContext.paySucceeded is honoured in payFail and
	 * showMainDialog, and which branch onAlipayAfterHandler takes.
	 */
	boolean                              mIsFirstEntry;
	
	/**
	 * Time in milliseconds of the last accepted payActivityLogin call. Repeat calls within 1000 ms
	 * are dropped.
	 */
	long                                 lastClick;
	
	String                               bankCode;
	
	public int                           payHubWidth;
	
	private RelativeLayout               rootView;
	
	public PaySessionStarter             getmStartTask()
	{
		return mStartTask;
	}
	
	private PaySessionStarter            mStartTask;
	
	public String                        fastpay_bindID    = "";
	
	public PayAccount                    fastPaytypeSchema;
	
	/**
	 * Makes remotePricing send tracking event 1201 only for the first pricing reply with a
	 * transaction id in this instance.
	 */
	boolean                              isInitRecord      = true;
	
	public boolean                       isSupportAccount  = true;
	
	/**
	 * Stays true until the session starter reports OnSessionFinished. onDestroy calls endSession
	 * only when this is false, so a session that never began is not ended.
	 */
	public boolean                       isFail2Begsession = true;

	/**
	 * public ConfigStore mHelper存储本地的一些状态配置信息
	 * 
	 */
	public ConfigStore                   mHelper;
	
	public ChargeInfoResponse            mPricingMessageResponse = new ChargeInfoResponse();
	
	public ArrayList<String>             firstTypeList     = new ArrayList<String>();
	
	public FeeInfo                       mFeeinfoSchema;
	
	public PayAccount                    mCurPaytypeSchema;
	
	public String						 keyPayID		   = "";
	
	public int                           mBalance;
	
	public int                           mUsedTimes;								// 已使用次数
	
	public boolean                       isLeadReg         = false;
	
	public boolean                       isMustLead        = false;
	
	public boolean                       istriggerInstallAliPay = false;
	
	public boolean                       istriggerInstallTenPay = false;
	
	private boolean                      isGoAccount       = false;
	
	public int                           dealWithPayFlag   = 0;
	
	/**
	 * Backed by the file "pay_tmpkeyfile". remotePricing writes AppRespKey and AppModKey here, and
	 * finished reads them to sign the result.
	 */
	ConfigStore                          mTmpHelper;
	
	/**
	 * Backed by "pay_feefile". It holds the local fee entries keyed user|WaresId|ChargePoint, the
	 * current user key, local_cache_flag, MaxLocCheck and the "tip" flag.
	 */
	ConfigStore                          mLocalFeeHelper;
	
	/**
	 * Result of localPricing, set in enter2PayHub. handlerTransInfo reports it and leaves out the
	 * pricing details when it is true.
	 */
	private boolean                      isLocalPricing;
	
	int                                  mFeeType;					// 计费策略
	
	int                                  mFreeUseCount;				// 可用次数
	
	/**
	 * End time string taken from the pricing reply or the fee cache. onCreateDialog reformats it
	 * when it is exactly 14 characters long.
	 */
	String                               mEndTime;
	
	private AMainTab                     aMainTab;
	
	private PayDialog                    dialog;
	
	/**
	 * Set by handlerTransInfo and passed to the tracker in onDestroy, which is why
	 * handlerTransInfo runs first there.
	 */
	private String                       mTransseq;
	
	/**
	 * The appuseseq value parsed from the app_flag preference in onCreate. It is part of the
	 * transSeq digest input.
	 */
	private String                       mAppuseseq;
	
	public boolean                       isAutoPay;
	
	public ICallBack keyFastPayCallBack;
	
	public ICallBack callBack;
	
	public int                           chargeAmount;
	
	/** 绑定卡支付项的标记 */
	public Object                        pay_key;
	
	/** 高阳卡充值的交易数据 */
	public String                        mTransdata        = "";
	
	/**
	 * Returns whichever instance startpay last registered with PaySdkContext.
	 */
	public static PayActivity getInstance()
	{
		return PaySdkContext.getSdkContext().getPayActivity();
	}
	
	/**
	 * Builds the full-screen root view that AMainTab draws into. #70000000 is ARGB black at alpha
	 * 0x70, so the host screen shows through dimmed. It must run before showMainDialog, which
	 * clears and refills rootView.
	 */
	private void createMainBg()
	{
		rootView = new RelativeLayout(mActivity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		rootView.setBackgroundColor(Color.parseColor("#70000000"));
		mActivity.setContentView(rootView);
	}
	
	final void freshBalance(int balance)
	{
		Logger.log("PayActivity", "freshAccountInfo()", "start fresh account info");
		mBalance = balance;
	}
	
	/**
	 * Pushes the current view onto mUiStack before swapping in the RegisterAccount view, so the
	 * tab's back navigation can return to it. When registration calls back, the tab switches to
	 * the account page. It does nothing while no tab is shown.
	 */
	public void goSetAccount()
	{
		if ( mBaseTab != null )
		{
			mBaseTab.mUiStack.push(mBaseTab.mCurrentViewBean);
			RegisterAccount regAccount = new RegisterAccount(mBaseTab);
			regAccount.callBack = new ICallBack()
				{
					@Override
					public void onCallBack()
					{
						mBaseTab.goTab(mBaseTab.TAB_ACCOUNT);
					}
			};
			regAccount.init();
			mBaseTab.mCurrentViewBean = regAccount.mViewBean;
		}
	}
	
	/**
	 * Builds the balance-pay tip from mFinalPrice and the unit. With the default settings (rate
	 * 10, one decimal place), an mFinalPrice of 550 reads 55.0 and the reference amount
	 * getAibeibi(100) reads 10.0, both before formatDecimal. A discount above 100 switches to the
	 * template that also names the surcharge from getPayChargeRateInt.
	 */
	private void showYingyongDouConfirmDlg( boolean isAutoPay )
	{
		String tipMoneyAmountStr = getAibeibi(mFinalPrice);
		String fullMoneyAmountStr = getAibeibi(100) + getUnit();
		ResourceHelper.init( mActivity );
		String aiPaySuccTip = ResourceHelper.getString("pay_yingyongdou_paytip", ResUtils.getString("pay_v_name"), tipMoneyAmountStr, getUnit(), fullMoneyAmountStr);
		if ( ( null != mCurPaytypeSchema ) && ( mCurPaytypeSchema.discount > 100 ) )
		{
			int chargeValue = getPayChargeRateInt(mCurPaytypeSchema);
			ResourceHelper.init( mActivity );
			aiPaySuccTip = ResourceHelper.getString( "pay_yingyongdou_paytip4charge",
					ResUtils.getString("pay_v_name"), tipMoneyAmountStr, getUnit(), getAibeibi(chargeValue) + getUnit(), fullMoneyAmountStr );
		}
		// The confirmation dialog appears only for auto-pay when the stored flag
		// is_aipay_show_confirm_dlg is "true" (default "false"); every other call sends the
		// request at once. The negative button sends nothing and leaves the screen open.
		String isShowConfrimDlg = mHelper.getString("is_aipay_show_confirm_dlg", "false" );
		boolean isShowConfrimDlgFlag = "true".equalsIgnoreCase( isShowConfrimDlg );
		if ( isAutoPay && isShowConfrimDlgFlag )
		{
			new AlertDialogHelper(mActivity).setMessage(aiPaySuccTip).setPositiveListener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						sendPayReq();
					}
				}).setNegativeListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			}).show();
		} else
		{
			sendPayReq();
		}
	}
	
	/**
	 * Pays from the stored balance only when mBalance is positive and covers mFinalPrice; for
	 * example, 600 covers 550. Otherwise it offers to jump to the charge tab. That jump uses
	 * aMainTab when mBaseTab was never assigned.
	 */
	public void handleAiBeiBi( boolean isAutoPay )
	{
		if ( mBalance > 0 && mFinalPrice <= mBalance )
		{
			showYingyongDouConfirmDlg(isAutoPay);
		} else
		{
			ResourceHelper.init( mActivity );
			String tip2 = ResourceHelper.getString( "pay_no_engouth_tip",
					ResUtils.getString("pay_v_name") );
			AlertDialogHelper alertDialogBuilder = new AlertDialogHelper(mActivity).setMessage(tip2);
			ResourceHelper.init( mActivity );
			alertDialogBuilder.setPositiveButton(ResourceHelper.getString("pay_go"),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if ( mBaseTab != null )
							{
								mBaseTab.goTab(mBaseTab.TAB_CHARGE);
							} else
							{
								aMainTab.goTab(aMainTab.TAB_CHARGE);
							}
						}
					}).show();
		}
	}
	
	/**
	 * Replaces anything in rootView with a fresh AMainTab and sets tabIndex to 0, so onKeyDown
	 * routes back presses through the tab. On a repeated entry where the shared paySucceeded flag
	 * is already set, it clears lastOrderId and shows a dialog whose OK completes the order
	 * through paySucc.
	 */
	public void showMainDialog( )
	{
		rootView.removeAllViews();
		tabIndex = 0;
		aMainTab = new AMainTab(this, rootView);
		mBaseTab = aMainTab;
		aMainTab.show();
		
		// 支付已经成功时，点击确定返回应用
		if ( !mIsFirstEntry && PaySdkContext.getSdkContext().paySucceeded )
		{
			PayQueryController.lastOrderId = "";
			new AlertDialog.Builder( mActivity )
			.setMessage("支付已经成功，点击确定返回应用")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			paySucc();            	   
			}
			})
			.create()
			.show();
		}
	}
	
	/**
	 * Packs a view, its title and its IFresh hook into a new ViewBean and sets nothing else.
	 */
	public ViewBean createViewBean(View view, String title, IFresh iFresh)
	{
		ViewBean viewBean = new ViewBean();
		viewBean.view = view;
		viewBean.title = title;
		viewBean.iFresh = iFresh;
		return viewBean;
	}
	
	/**
	 * Starts pricing. If localPricing settles the order from the cache, nothing more happens here,
	 * because localPricing has already shown the free dialog or called finished. Otherwise, with a
	 * network, a PaySessionStarter is started: OnSessionFinished runs remotePricing(false) and
	 * OnNetworkChange fails the payment. Without a network, a non-cancelable dialog ends in
	 * payFail. The method is called again after login, registration and userAuth.
	 */
	final void enter2PayHub(String phone, String imsi)
	{	
		isLocalPricing = localPricing();
		if ( !isLocalPricing )
		{
			if ( DeviceInfo.isNetworkConnected( mActivity ) )
		    {
				mStartTask = new PaySessionStarter(this);	
				// A stored client_version other than "3.2.60" wipes the whole mHelper store before
				// pricing. A missing value counts as a mismatch, because the default here is "".
				String clientVs = mHelper.getString("client_version", "");
				if ( !"3.2.60".equals(clientVs) )
				{	
					mHelper.clear();
				}
				// 后台下载资源文件
				new Thread()
			    {
			        public void run()
			        {
			            getResourcesFile();
			        };
			    }.start();
				
				ResourceHelper.init( mActivity );
		    	mStartTask.init(new StartEventHandler(mActivity, ResourceHelper.getString("pay_networking")) {
					@Override
					public void OnSessionFinished(String param)
					{
						isFail2Begsession = false;
						remotePricing(false);
					}
					
					@Override
					public void OnNetworkChange(String param)
					{
						isFail2Begsession = true;
						payFail();
					}
			    });
		    } else
		    {
		    	AlertDialogHelper helper = new AlertDialogHelper(mActivity);
		    	ResourceHelper.init( mActivity );
		    	helper.setMessage(ResourceHelper.getString("pay_network_unconnent")).noCancel().setOkListener(new AlertDialogHelper.OnClickListener()
				{
					@Override
					public void onOKClick(DialogInterface dialog, boolean isChecked)
					{
						payFail();
					}
				}).show();					
		    }
		}
    }
	
	/**
	 * Opens the registration UI and continues only on serviceCode 0. It then re-reads the user id
	 * with checkOpenId, sets isFail2Begsession back to true and re-enters the pay hub. The mis
	 * flag is passed to RegisterUI4PayHub unchanged.
	 */
	final void showRegist(Boolean mis)
	{
		IpayAccountApi mOpenIdAccountApi = IpayAccountApi.getInstance();
		mOpenIdAccountApi.RegisterUI4PayHub( mActivity, WaresId, new ICallback()
		{
			@Override
			public void OnReturn(int serviceCode, Bundle bundle)
			{
				if ( serviceCode == 0 )
				{
					checkOpenId(mActivity, WaresId, new IUserIdCallBack()
					{	
						@Override
						public void onUserId(String userId)
						{
							LOGINNAME = userId;
							nameUid = userId;
							isFail2Begsession = true;
							enter2PayHub(LOGINNAME, getInstance().RANDOM_KEY);
						}
					});
				}
			};
		}, mis );
	}
	
	/**
	 * Sends a balance payment for the current pricing transaction and fee, with
	 * PayQueryController.lastOrderId as the old transaction id. It needs mFeeinfoSchema and
	 * mPricingMessageResponse from a finished pricing. RET_SUCCESS ends in payReqSucc, RET_FAIL
	 * ends in payFail, and any other code leaves the screen open.
	 */
	final void sendPayReq()
	{
		BalancePayRequest request = new BalancePayRequest();
		request.setOldPayTransId(PayQueryController.lastOrderId);
		request.setTransId(mPricingMessageResponse.getTransId());
		request.setFeeId(mFeeinfoSchema.getFeeId());
		
		request.setFinalPrice(mFinalPrice);
		request.prepare();
		PayReqSender sender = new PayReqSender();
		sender.send(PayActivity.this, request, new PayReqSender.ICallback()
		{		
			@Override
			public void OnCallBack(int retCode)
			{
				if ( PayReqSender.RET_SUCCESS == retCode )
				{
					payReqSucc();
				} else if ( PayReqSender.RET_FAIL == retCode )
				{
					payFail();
				}
			}		
		});
	}
	
	/**
	 * Returns a percentage of the order total using integer arithmetic. Fee type 0 uses the
	 * caller's price; other fee types use the fee schema amount. Example: price 250, Quantity 2
	 * and mount 100 give 250*2*100/100 = 500, while mount 10 gives 50. Division truncates, so
	 * small totals can come out as 0, which the callers raise to 1.
	 */
	public int getPrice(int mount)
	{
		int fee = 0;
		if (mFeeinfoSchema.feeType() == 0)
		{
			fee = price * Quantity * mount / 100;
		} else
		{
			fee = mFeeinfoSchema.feeAmount() * Quantity * mount / 100;
		}
		return fee;
		
	}
	
	/**
	 * The discount is a percentage of the base price. Above 100, the base part and the surcharge
	 * part are computed separately and each is raised to at least 1: a base of 500 with discount
	 * 110 gives 500 + 50 = 550. At or below 100 it is a single percentage (discount 80 gives 400),
	 * and a result of 0 becomes 1.
	 */
	public int getFinalPricePay(PayAccount ps)
	{
		int preferential = ps.getDiscount();
		int finalPrice = 1;
		if (preferential > 100)
		{
			int txtFeeDec = getPrice(100);
			int txtFeeInc = getPrice(preferential - 100);
			finalPrice = (txtFeeDec > 0 ? txtFeeDec : 1) + (txtFeeInc > 0 ? txtFeeInc : 1);
		} 
		else
		{
			int txtFee = getPrice(preferential);
			finalPrice = (txtFee > 0 ? txtFee : 1);
		}
		return finalPrice;
	}
	
	/**
	 * 获取手续费金额，折扣为100时返回0
	 */
	public int getPayChargeRateInt(PayAccount ps)
	{
		int preferential = ps.getDiscount();
		int rate = 0;
		if ( preferential == 100 )
		{
			rate = 0;
		}
		else
		{
			 rate = getPrice( preferential - 100 );
			 rate = ( rate > 0 ? rate : 1 );
		}
		return rate;
	}
	
	/**
	 * 获取以元为单位的手续费
	 */
	public String getPayChargeRate( PayAccount ps )
	{
		// Formats the integer surcharge through AmountFormatter with the 元 suffix; appending ""
		// leaves the string as it is.
		String pMoney = AmountFormatter.formatAmount( getPayChargeRateInt(ps), "元" );
		pMoney += "";
		return pMoney;
	}
	
	/**
	 * 获取支付时的最终价格
	 */
	public String getFinalPricePay4Aipay(PayAccount ps)
	{
		// Converts the final price from getFinalPricePay into balance units; e.g. 550 at the
		// default rate gives 55.0 before formatDecimal.
		int value = getFinalPricePay( ps );
		String balanceStr = getAibeibi( value );
		return balanceStr;
	}
	
	/**
	 * 获取手续费,单位为货币名称unit
	 */
	public String getPayChargeRate4Aipay(PayAccount ps)
	{
		// Same conversion for the surcharge, with the configured unit name appended.
		int value = getPayChargeRateInt( ps );
		String balanceStr = getAibeibi( value );
		return balanceStr + getUnit();
	}
	
	/**
	 * Converts an amount into the in-app currency. It divides by yingyongdou_rate (default 10) as
	 * a double, then prints with yingyongdou_decimal places (default 1) through a "%1.Nf" pattern.
	 * Example: 550 with the defaults gives "55.0" before AmountFormatter.formatDecimal. A rate
	 * that is not a number makes parseDouble throw.
	 */
	public String getAibeibi( int value )
	{
		String tmpCount = mHelper.getString("yingyongdou_rate", "10");
		double yhbCount = Double.parseDouble(tmpCount);
		/**
		 * 应用兑保留的小数位数
		 */
		String strDecPlace = mHelper.getString( "yingyongdou_decimal", "1" );
		String format = "%1." + strDecPlace + "f";
		String balanceStr = String.format( format, (double) (value / yhbCount) );
		balanceStr = AmountFormatter.formatDecimal( balanceStr );
		return balanceStr;
	}
	
	/**
	 * The unit name comes from the yingyongdou_unit setting, with 币 as the default.
	 */
	public String getUnit()
	{
		String unit = mHelper.getString( "yingyongdou_unit", "币" );
		return unit;
	}
	
	/**
	 * Fetches the charge type list once per instance and keeps it in mGetChargeListMsgResponse;
	 * later calls run the callback at once. onDestroy clears this cache. The request token is the
	 * IMSI encrypted with RANDOM_KEY, and only the success reply is handled here.
	 */
	public void getChargetypeList(final ICallBack callBack)
	{
		if (mGetChargeListMsgResponse != null)
		{
			if ( null != callBack )
			{
				callBack.onCallBack();			
			}
		} else
		{
			ChargeListRequest clRequest = new ChargeListRequest();
			clRequest.token = DesProxy.encrypt( DeviceInfo.getImsi( mActivity ), RANDOM_KEY );
			PayManager payManager = PayManager.getInstance();	
			payManager.send( this, clRequest, new PayRequestCallBack(mActivity, "正在获取充值列表, 请稍侯...")
			{
				@Override
				public void onSuccess(BaseResponse response)
				{
					mGetChargeListMsgResponse = (PayTypeResponse) response;
					if ( callBack != null )
					{
						callBack.onCallBack();
					}
				}
			});
		}
	}
	
	/**
	 * Auto-logs in for appId and always calls back: with the user id when serviceCode is 0,
	 * otherwise with null. Callers must therefore accept a null id.
	 */
	public void checkOpenId(Activity activity, String appId, final IUserIdCallBack callBack )
	{
		IpayAccountApi mOpenIdAccountApi = IpayAccountApi.getInstance();
		mOpenIdAccountApi.autoLogin( activity, appId, new ICallback()
		{
			@Override
			public void OnReturn(int serviceCode, Bundle bundle)
			{
				String userName = null;
				if ( 0 == serviceCode )
				{
					userName = bundle
							.getString(IpayAccountApi.RetCode.KEY_INTENT_USERID);
				}
				callBack.onUserId( userName );
			}
		});	
	}
	
	/**
	 * Decides whether this order can be settled from the local fee cache without asking the
	 * server. The cache is used only when CacheFlagManager has a sequence other than -1, the file
	 * carries local_cache_flag and the stored user still matches. Otherwise the file is wiped or
	 * re-keyed and false is returned.
	 */
	private boolean localPricing()
	{
		boolean isLocalPricing = false;
		// 获取当前的流水状态
		int keySeq = CacheFlagManager.getInstance().getSeq();
		String strCacheFlag = "";
		if (keySeq != -1)
		{
			strCacheFlag = mLocalFeeHelper.getString("local_cache_flag","");
		}
				
		// A missing sequence or flag clears the fee file and resets both the in-memory and the
		// stored cache flags, so no old entry is read afterwards.
		if (keySeq == -1 || !"local_cache_flag".equals(strCacheFlag))
		{
			mLocalFeeHelper.clear();
			CacheFlagManager.getInstance().reset();
			CacheFlagManager.getInstance().reset(mActivity);
		} else
		{
			// Entry key: user "u1", WaresId "w" and ChargePoint 3 give "u1|w|3", and an empty user
			// gives "|w|3". The value reads feeType|freeCount|endTime|usedTimes|stamp, as
			// remotePricing writes it.
			String key = mOpenUserName + "|" + WaresId + "|" + ChargePoint;
			if (isValidLocalFeeUserName())
			{
				String value = mLocalFeeHelper.getString(key, "");
				if (!TextUtils.isEmpty(value))
				{
					String[] strCache = value.split("\\|");
					Logger.log("PayActivity", "localPricing()", "fee cache size = " + strCache.length);
					// Only a five-field entry is used; an entry of any other shape leads to a
					// boolean true being written under the key instead.
					if (strCache != null && strCache.length == 5)
					{
						mFeeType = Integer.parseInt(strCache[0]);
						mFreeUseCount = Integer.parseInt(strCache[1]);
						mEndTime = strCache[2];
						mUsedTimes = Integer.parseInt(strCache[3]);
						// The first eight characters of the stamp are compared with today's
						// yyyyMMdd for fee types 1, 3 and 4. Fee type 101 compares the whole stamp
						// with AmountFormatter.currentHour().
						String stringDate = strCache[4].substring(0, 8);
						String stringHour = strCache[4];
						String log3 = "pricingDate = " + stringDate + ", hour = " + stringHour;
						
						// 可调整的本地计费策略的最大使用次数
						String MaxLocCheck = "5";
						try
				    	{
							MaxLocCheck = mLocalFeeHelper.getString( "MaxLocCheck", "5" );
				    	} catch (Exception e)
						{
						}
						// Fee type rules. Types 1, 3 and 4 need the same day and usedTimes below
						// the cap. Type 5 is always accepted and its entry is not updated. Types 6
						// and 100 need a free count above 0 and usedTimes below the cap. Type 101
						// needs the same stamp, and any other type falls back to server pricing.
						// Example for type 6 with cap 5: the entry 6|3|E|1|H passes and is
						// rewritten below as 6|2|E|2|H.
						switch (mFeeType)
						{
							case 1:
							case 3:
							case 4:
							{
								SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMdd" );
								Date curDate = new Date();
								String curDateStr = formatter.format( curDate );
								if (mUsedTimes >= Integer.parseInt( MaxLocCheck ) || !curDateStr.equals( stringDate ))
								{
									return isLocalPricing;
								}
								break;
							}
							case 5:
								if (!mLocalFeeHelper.getBoolean("tip"))
								{
									mActivity.showDialog(DIALOG_FREE);
								} else
								{
									finished(DIALOG_FREE);
								}
								return true;
							case 6:
							case 100:
								if (mFreeUseCount <= 0 || mUsedTimes >= Integer.parseInt( MaxLocCheck ))
								{
									return isLocalPricing;
								}
								break;
							case 101:
							{
								String timeNow = AmountFormatter.currentHour();
								if (mUsedTimes >= Integer.parseInt(MaxLocCheck) || !timeNow.equals(stringHour))
								{
									return isLocalPricing;
								}
								break;
							}
							default:
								return isLocalPricing;
						}
						// 更新缓存
						value = mFeeType + "|" + (mFreeUseCount - 1) + "|"
								+ mEndTime + "|" + (mUsedTimes + 1) + "|"
								+ stringHour;
						// Consumes one use: free count minus one, used times plus one, end time
						// and stamp kept. The mFreeUseCount field keeps the value read before the
						// decrement, and that value is what the free dialog shows.
						mLocalFeeHelper.putString(key, value);
						// "tip" is set by the free dialog's checkbox. Once it is set, later cache
						// hits skip the dialog and finish with code 1001 directly.
						if (!mLocalFeeHelper.getBoolean("tip"))
						{
							mActivity.showDialog(DIALOG_FREE);
						} else
						{
							finished(DIALOG_FREE);
						}
						isLocalPricing = true;
					} else
					{
						mLocalFeeHelper.putBoolean(key, true);
					}
				}
			}
		}
		return isLocalPricing;
	}
	
	/**
	 * 验证生成的本地计费策略的UserName是否有效。
	 * @return true 即保证返回true的时候userName不变，否则生成新的userName并返回false
	 */
	public boolean isValidLocalFeeUserName()
	{
		String strParamUid = mOpenUserName;
		if (TextUtils.isEmpty(mOpenUserName))
		{
			strParamUid = KEY_NULL_USER;
		}
		
		String LogInfo = "本地计费策略用户key: " + strParamUid;
		String strLocaluid = mLocalFeeHelper.getString(strParamUid, "");
		LogInfo = "本地计费策略用户value: " + strLocaluid;
		if (!strParamUid.equals(strLocaluid))
		{
			// 保存uid，更换账号后本地计费策略失效
			mLocalFeeHelper.clear();
			mLocalFeeHelper.putString("local_cache_flag",	"local_cache_flag");
			mLocalFeeHelper.putString(strParamUid, strParamUid);
			return false;
		} else
		{
			return true;
		}
	}
	
	/**
	 * Handles the end of an external payment. onHandler reports failure as (lastTag, "9999") and
	 * success as (null, null); only both strings being non-empty counts as failure. With
	 * queryEnabled on a first entry, success adds PayQueryController.queryRound to mBalance and
	 * returns the tab to its top page, while failure only logs. With queryEnabled off, a first
	 * entry keeps a failed order id or runs leadReg on success. A repeated entry records the
	 * outcome in the shared paySucceeded flag that payFail and showMainDialog read.
	 */
	public void onAlipayAfterHandler(String strOrder, String err)
	{
		if (PayQueryController.queryEnabled)
		{
			if (mIsFirstEntry)
			{
				if (!TextUtils.isEmpty(strOrder) && !TextUtils.isEmpty(err))
				{
					Logger.log("UserChargeHelper", "loadAliChargeView()",
							"alipay charge fail");
				} else
				{
					Logger.log("UserChargeHelper", "loadAliChargeView()",
							"alipay charge finish and start query chargeResult");
					
					mBalance += PayQueryController.queryRound;
					if ( aMainTab != null )
					{
						aMainTab.back2Top();
					}
				}
			}
		} else
		{
			if (mIsFirstEntry)
			{
				if (!TextUtils.isEmpty(strOrder) && !TextUtils.isEmpty(err))
				{
					PayQueryController.lastOrderId = strOrder;
				} else
				{
					leadReg();
				}
			} else
			{
				if (!TextUtils.isEmpty(strOrder) && !TextUtils.isEmpty(err))
				{
					PayQueryController.lastOrderId = "";
					PaySdkContext.getSdkContext().paySucceeded = false;
				} else
				{
					PaySdkContext.getSdkContext().paySucceeded = true;
				}
			}
		}
	}
	
	/**
	 * Reports a submitted request as success code 1001 without waiting for a result; unlike
	 * paySucc, it posts no notification.
	 */
	public void payReqSucc()
	{
		Toast.makeText(mActivity, "支付请求已提交", Toast.LENGTH_SHORT).show();
		finished(1001);
	}
	
	/**
	 * On a repeated entry where paySucceeded is already set, a failure is reported as success code
	 * 1001 and the flag is cleared. Every other case reports 1002. Both branches close the screen
	 * through finished.
	 */
	public void payFail()
	{
		if (!mIsFirstEntry)
		{
			if (PaySdkContext.getSdkContext().paySucceeded)
			{
				PayQueryController.lastOrderId = "";
				PaySdkContext.getSdkContext().paySucceeded = false;
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
				finished(1001);
			}else {
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
				finished(1002);
			}
		} else
		{
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			finished(1002);
		}
	}
	
	/**
	 * Unless is_push_pay_result is set to something other than "true", this posts an
	 * auto-cancelling status-bar notification before finishing with 1001. The notification uses
	 * the app's icon and label, the formatted mFinalPrice and a PendingIntent around an empty
	 * Intent. Its id comes from DeviceInfo.nextNotificationId.
	 */
	public void paySucc()
	{
		Toast.makeText(mActivity, "支付成功", Toast.LENGTH_LONG).show();
		String isPushSwitch = mHelper.getString("is_push_pay_result", "true");
		boolean isPush = "true".equalsIgnoreCase(isPushSwitch);
		if (isPush)
		{
			ResourceHelper.init( mActivity );
			String pushTip = ResourceHelper.getString("pay_push", AmountFormatter.formatAmount(mFinalPrice, ""));
			Context context = mActivity;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = context.getApplicationInfo().icon;
			Intent intent = new Intent();
			Notification notification = new Notification(icon, pushTip, System.currentTimeMillis());
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, context.getString(context.getApplicationInfo().labelRes), pushTip,
					pendingIntent);
			notificationManager.notify(DeviceInfo.nextNotificationId(), notification);
		}
		finished(1001);
	}
	
	/**
	 * Shared exit point. It clears lastOrderId, tracks event 1210 with the code, stores the code
	 * in mRetCode for onDestroy, then closes the host Activity and calls mIPayResultCallback. When
	 * both AppRespKey and AppModKey are stored, the signed payload is exOrderNo&code through
	 * DesProxy.rsaEncrypt (e.g. "ord9&1001"); otherwise "" is passed. orderInfo is
	 * WaresId&ChargePoint&exOrderNo, e.g. "w&3&ord9".
	 */
	public void finished(int retCode)
	{
		PayQueryController.lastOrderId = "";
		EventTracker.getInstance(mActivity).track(1210, "" + retCode);
		this.mRetCode = retCode;
		String moduleKey = "";
		String privateKey;
		// An exception while reading the temp store leaves privateKey empty, which selects the
		// unsigned branch below.
		try
		{
			privateKey = mTmpHelper.getString("AppRespKey", "");
			moduleKey = mTmpHelper.getString("AppModKey", "");
		} catch (Exception e)
		{
			privateKey = "";
		}
		String orderInfo = WaresId + "&" + ChargePoint + "&" + exOrderNo;
		if (!TextUtils.isEmpty(privateKey) && !TextUtils.isEmpty(moduleKey))
		{
			String result = exOrderNo + "&" + retCode;
			String signedResult = DesProxy.rsaEncrypt(result, privateKey, moduleKey);
			mActivity.finish();
			mIPayResultCallback.onPayResult(retCode, signedResult, orderInfo);
		} else
		{
			mActivity.finish();
			mIPayResultCallback.onPayResult(retCode, "", orderInfo);
		}
	}
	
	/**
	 * Public entry point. It stores the host Activity, callback, handler and entry flag, and
	 * registers this instance with PaySdkContext before onCreate runs. This order matters because
	 * onCreate and everything after it reach the UI through mActivity, and other classes reach
	 * this object through getInstance.
	 */
	public void startpay(Activity activity, boolean isFirstEntry,
			Map params, Handler handler,
			IPayResultCallback iPayResultCallback)
	{
		this.mActivity = activity;
		this.mIPayResultCallback = iPayResultCallback;
		this.mHandler = handler;
		this.mIsFirstEntry = isFirstEntry;
		PaySdkContext.getSdkContext().setPayActivity(this);
		PaySdkContext.getSdkContext().setAppContext(activity.getApplicationContext());
		onCreate(params);
	}
	
	/**
	 * Builds the list of pay types to show for the current pricing reply, with finalPrice taken
	 * from getFinalPricePay. isShowCharge is true only when ifSplit is 1 and the discount is at
	 * most 100. Codes with no branch below are shown whenever PayAccount.isSupportedType accepts
	 * them.
	 */
	public ArrayList<PayAccount> filtratePayType()
	{
		ArrayList<PayAccount> filtratePayTypeList = new ArrayList<PayAccount>();
		ArrayList payTypeList = mPricingMessageResponse.getPaytypeList();
		Iterator it = payTypeList.iterator();
		while (it.hasNext())
		{
			boolean isShowCharge = false;
			boolean isShow = true;
			
			PayAccount ps = (PayAccount) it.next();
		    int finalPrice = getFinalPricePay( ps );
			int preferential = ps.getDiscount();	
			if ( ps.ifSplit == 1 )	
			{
				isShowCharge = true;
			}
			if (preferential > 100)
			{
				isShowCharge = false;
			}
						
			// Types 5 and 4 need a ready SIM. After that, the result depends on
			// PayConfigHelper.hasChannelAtLeast when isShowCharge is true and on hasChannelEqual
			// when it is false.
			if ( ps.getPayAccount() == 5 || ps.getPayAccount() == 4 )
			{
				if ( !DeviceInfo.isSimReady(mActivity) )
				{
					isShow = false;
				} else
				{
					boolean tempb = PayConfigHelper.getInstance(mActivity).hasChannelAtLeast(mActivity, finalPrice);
					boolean tempb2 = PayConfigHelper.getInstance(mActivity).hasChannelEqual(mActivity, finalPrice);
					if ((!tempb && isShowCharge) || (isShowCharge == false && !tempb2 ))
					{
						isShow = false;
					}
				}
			} else if (ps.getPayAccount() == 19)
			{
				// Type 19 follows the same pattern with the wipay channel checks, and also needs
				// DeviceInfo.isWipaySupported.
				if ( !DeviceInfo.isSimReady(mActivity) || !DeviceInfo.isWipaySupported() )
				{
					isShow = false;
				} else
				{
					boolean tempb = PayConfigHelper.getInstance(mActivity).hasWipayChannelAtLeast(finalPrice);
					boolean tempb2 = PayConfigHelper.getInstance(mActivity).hasWipayChannelEqual(finalPrice);
					if ((!tempb && isShowCharge) || (isShowCharge == false && !tempb2 ))
					{
						isShow = false;
					}
				}
			} else if (ps.getPayAccount() == 20)
			{
				// Type 20 needs a ready SIM and isTelecomSupported. finalPrice must be at least
				// 100 and no more than getMaxBillPrice, and hasBillPriceAtLeast must accept it.
				if (!DeviceInfo.isSimReady(mActivity) || !DeviceInfo.isTelecomSupported() || finalPrice < 100)
				{
					isShow = false;
				} else if ( finalPrice > PayConfigHelper.getInstance(mActivity).getMaxBillPrice()
							|| !PayConfigHelper.getInstance(mActivity).hasBillPriceAtLeast(finalPrice) )
				{
					isShow = false;
				}
			} else if (ps.getPayAccount() == 2) {
				// Types 2, 18 and 8 share a floor of 100, each with its own ceiling: two come from
				// PayConfigHelper and type 8 uses a fixed 100000. Type 21 has only a floor,
				// getFastPayMinFee.
				if( finalPrice < 100 ||
						finalPrice > PayConfigHelper.getInstance(mActivity).getShenzhoufuMaxPrice())
				{
					isShow = false;
				}
			} else if (ps.getPayAccount() == 18) {
				if( finalPrice < 100 ||
						finalPrice > PayConfigHelper.getInstance(mActivity).getGaoyangMaxDenomination())
				{
					isShow = false;
				}
			} else if (ps.getPayAccount() == 8) {
				if( finalPrice < 100 ||
						finalPrice > 100000)
				{
					isShow = false;
				}
			} else if (ps.getPayAccount() == 21)
			{
				if(finalPrice < PayConfigHelper.getInstance(mActivity).getFastPayMinFee())
				{
					isShow = false;
				}
			}
						
			// A type that passes every check is still dropped unless PayAccount.isSupportedType
			// accepts its code.
			if (isShow)
			{
				if (PayAccount.isSupportedType(ps.getPayAccount()))
				{
					filtratePayTypeList.add(ps);
				} 
			}
		}
		
		return filtratePayTypeList;
	}
	
	public boolean isShowAccountLayout()
	{
		boolean isShow = false;
		// True once the user is activated (IFACTIVE) or while any balance is held.
		if ( IFACTIVE || ( mBalance > 0 ) )
		{
			isShow = true;
		}
		return isShow;
	}
	
	/**
	 * Picks one pay type for quick payment. It tries keys 5, 4, 19, 1 and 9 in that order and
	 * returns the first that qualifies, or null if none does. Keys 5 and 4 compare a discounted
	 * fee, raised to 1 when it is 0, with getMaxChannelPrice, and key 19 compares with
	 * getMaxWipayPrice. Keys 1 and 9 only need their named package to be installed.
	 */
	public PayAccount isSupportFastPay(Map map)
	{
		if (map.containsKey(5))
		{
			int discount = ((PayAccount) map.get(5)).discount;
			// Fee for keys 5 and 4: feeAmount * discount / 100 computed as a float and cut to int,
			// with the discount applied a second time for fee type 0. Example: feeAmount 1000 and
			// discount 90 give 900, or 810 for fee type 0.
			int fee = (int) (mFeeinfoSchema.feeAmount() * discount / 100.0F);
			if (mFeeinfoSchema.feeType() == 0)
			{
				fee = (int) (fee * discount / 100.0F);
			}
			if ((fee == 0 ? 1 : fee) <= PayConfigHelper.getInstance(mActivity).getMaxChannelPrice(mActivity))
			{
				return (PayAccount) map.get(5);
			}
		}
		if (map.containsKey(4))
		{
			int discount = ((PayAccount) map.get(4)).discount;
			int fee = (int) (mFeeinfoSchema.feeAmount() * discount / 100.0F);
			if (mFeeinfoSchema.feeType() == 0)
			{
				fee = (int) (fee * discount / 100.0F);
			}
			if (fee == 0)
			{
				fee = 1;
			}
			int maxFee = PayConfigHelper.getInstance(mActivity).getMaxChannelPrice(mActivity);
			if (fee <= maxFee)
			{
				return (PayAccount) map.get(4);
			}
		}
		if (map.containsKey(19))
		{
			int fee = (int) (((PayAccount) map.get(19)).discount * mFeeinfoSchema.feeAmount() / 100.0F);
			int checkFee = fee == 0 ? 1 : fee;
			if (checkFee <= PayConfigHelper.getInstance(mActivity).getMaxWipayPrice())
			{
				return (PayAccount) map.get(19);
			}
		}
		if (map.containsKey(1) && DeviceInfo.isAppInstalled(mActivity, "com.alipay.android.app"))
		{
			return (PayAccount) map.get(1);
		}
		if (map.containsKey(9) && DeviceInfo.isAppInstalled(mActivity, "com.tenpay.android.service"))
		{
			return (PayAccount) map.get(9);
		}
		return null;
	}
	
	/**
	 * Rebuilds the list from scratch. An empty or missing reg_fee_type leaves it empty, and
	 * "100#600" gives the entries "100" and "600".
	 */
	public void getRegFeeType()
	{
		regFeeTypeList.clear();
		String feetype = mHelper.getString("reg_fee_type", "");
		if ( null != feetype && !"".equals( feetype ) )
		{
			String[] feetypes = feetype.split("#");
			for ( String type : feetypes )
			{
				regFeeTypeList.add(type);
			}
		}
	}
	
	public void showMenuLy()
	{
	}
	
	public void hideMenuLy()
	{
	}
	
	public void setTitleString(String title)
	{
	}
	
	public void setmBalance(int balance)
	{
		this.mBalance = balance;
	}
	
	public FeeInfo getmFeeinfoSchema()
	{
		return mFeeinfoSchema;
	}
	
	public ConfigStore getmHelper()
	{
		return mHelper;
	}
	
	public ChargeInfoResponse getmPricingMessageResponse()
	{
		return mPricingMessageResponse;
	}
	
	/**
	 * 在"更多支付方式"中选择一种支付方式
	 */
	public void switch2Charge(PayAccount ps, boolean flag, Object tag)
	{
		// Runs the same handler a pay-button tap on aMainTab would run, with the chosen pay type.
		APayButtonClickListener.onClick(aMainTab, ps, null);
	}
	
	/**
	 * 校验账户名，不合法时提示
	 */
	public boolean checkAccount(String userName)
	{
		// An empty or null name shows the localized "please input account" toast and returns
		// false.
		if (TextUtils.isEmpty(userName))
		{
			ResStrings.init(mActivity);
			Toast.makeText(mActivity, ResStrings.getString("pay_please_input_account", ResUtils.getString("pay_account_user")), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 服务端配置的客户端版本与本版本一致时才可充值
	 */
	public boolean checkVersion()
	{
		// A missing client_version defaults to "3.2.60" and passes here, whereas enter2PayHub
		// treats a missing value as a mismatch.
		String clientVs = mHelper.getString("client_version", "3.2.60");
		if (!"3.2.60".equals(clientVs))
		{
			Toast.makeText(mActivity, "当前版本过低，请更新后再充值", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 当前是否显示着支付主界面以外的页面(如充值页)
	 */
	public boolean hasDisplay()
	{
		// True while the main tab has pages pushed above its top view.
		return aMainTab != null && !aMainTab.mUiStack.isEmpty();
	}
	
	/**
	 * 关闭当前页，回到支付主界面
	 */
	public void dismissPage()
	{
		aMainTab.back2Top();
	}
	
	/**
	 * 关闭支付界面(支付失败)
	 */
	public void finish()
	{
		payFail();
	}
	
	/**
	 * 高阳卡充值：以充值订单(PayInfo)经PayReqSender发送
	 */
	public void doTrans(int functionId, TransDataBean trans)
	{
		// Card charge request with chargeType 18. The card password is encrypted through DesProxy
		// with RANDOM_KEY, the amount is also used as the price, and the pricing transaction id
		// ties the charge to this order. Whatever the outcome, any pushed page is closed first so
		// that UserChargeHelper.queryChargeResult reports on the main tab.
		PayInfo info = new PayInfo();
		info.chargeType = 18;
		info.cardNo = trans.getCardNo();
		info.cardPwd = DesProxy.encrypt(trans.getCardpwd(), RANDOM_KEY);
		info.cardType = trans.getCardType();
		info.amount = trans.getAmount();
		info.price = trans.getAmount();
		info.transId = mPricingMessageResponse.getTransId();
		new PayReqSender().send(this, info, new PayReqSender.SendCallback()
		{
			@Override
			public void sendResult(PayInfo payInfo, JSONObject resultJson, int errCode)
			{
				if (hasDisplay())
				{
					dismissPage();
				}
				UserChargeHelper.queryChargeResult(PayActivity.this, 18, resultJson, errCode, aMainTab);
			}
		});
	}
	
	public void handleTitleInfo(View view, String title)
	{
		// The title text is set whenever the view has a titlebar. The logo is replaced only when
		// SdkFlags.isEmbedded is false.
		View titleBar = view.findViewById(ResUtils.getId("titlebar"));
		if (!SdkFlags.isEmbedded && titleBar != null)
		{
			((ImageView) titleBar.findViewById(ResUtils.getId("pay_logo"))).setImageDrawable(ResUtils.getDrawable("pay_logo"));
		}
		if (titleBar != null)
		{
			((TextView) view.findViewById(ResUtils.getId("t_title"))).setText(title);
		}
	}
	
	/**
	 * Maps payAccount codes to entries of payTypeList and stops at the first entry with ifPrimary
	 * 1. That entry goes to fastPaytypeSchema, and neither it nor any later entry enters the map.
	 * With duplicate codes, the last entry seen before the stop wins.
	 */
	public Map searchSupportType()
	{
		Map supportTypeList = new HashMap();
		PayAccount ps = null;
		Iterator it = payTypeList.iterator();
		while (it.hasNext())
		{
			ps = (PayAccount) it.next();
			if (ps.ifPrimary == 1 )
			{
				fastPaytypeSchema = ps;
				break;
			}
			supportTypeList.put(ps.payAccount, ps);
		}
		return supportTypeList;
	}

	/**
	 * Called from onAlipayAfterHandler after a successful first-entry payment. The order completes
	 * at once through paySucc when the user is activated, or when the fee price is not in
	 * regFeeTypeList and there is no balance. Otherwise a registration prompt is shown and
	 * lead_reg_time is stamped with today's yyyy-MM-dd.
	 */
	public void leadReg()
	{
		isLeadReg = true;
		String temp = null;
		int ifInReg = 0;
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		Date curDate = new Date();
		String curDateStr = formatter.format( curDate );
		Iterator it = regFeeTypeList.iterator();
		while (it.hasNext())
		{
			String feeType = (String) it.next();
			// The match is on strings: a price of 600 matches the entry "600" but not "600.0" or "
			// 600".
			if (("" + mFeeinfoSchema.price).equals(feeType))
			{
				ifInReg = 1;
				break;
			}
		}
		if ( IFACTIVE || ( ifInReg == 0 && mBalance <= 0 ) )
		{
			paySucc();
		} else
		{
			mHelper.putString("lead_reg_time", curDateStr);
			if ( mBalance > 0 )
			{
				ResourceHelper.init( mActivity );
				temp = ResourceHelper.getString("lead_reg_1");
			} else
			{
				ResourceHelper.init( mActivity );
				temp = ResourceHelper.getString("lead_reg_2", mFeeinfoSchema.feeTip);
			}
			// is_must_lead_reg defaults to "true". In that case the prompt cannot be cancelled,
			// isMustLead makes onKeyDown refuse to leave, and OK opens registration. Otherwise the
			// prompt can be declined, which finishes with 1001, and while it is open isGoAccount
			// makes the back key complete the payment.
			String ismustreg = mHelper.getString("is_must_lead_reg", "true");
			if ("true".equalsIgnoreCase(ismustreg))
			{
				isMustLead = true;
				AlertDialogHelper helper = new AlertDialogHelper( mActivity );
				helper.setMessage(temp).noCancel().setOkButton(ResUtils.getString("lead_reg_sure"), new AlertDialogHelper.OnClickListener()
				{
					@Override
					public void onOKClick(DialogInterface dialog, boolean isChecked)
					{
						showRegist(true);
						isLeadReg = false;
						isMustLead = false;
					}
				}).show();
			} else
			{
				isMustLead = false;
				isGoAccount = true;
				AlertDialogHelper alertDialogBuilder = new AlertDialogHelper(mActivity)
					.setMessage(temp).withCancelButton().setPositiveButton(ResUtils.getString("lead_reg_sure"), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							showRegist(true);
							isLeadReg = false;
							isMustLead = false;
							isGoAccount = false;
						}
					}).setNegativeButton(ResUtils.getString("lead_reg_cancel"), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							isLeadReg = false;
							isMustLead = false;
							isGoAccount = false;
							finished(1001);
						}
					});
				alertDialogBuilder.show();
			}
		}
	}
	
	/**
	 * Resets per-order state and opens the three ConfigStore files and the root view. It then
	 * reports event 1101 as appKey_carrier (key "k" with a mobile IMSI gives "k_mobile", and no
	 * IMSI gives "k_") before reading and checking the order map.
	 */
	public void onCreate(Map params)
	{
		PayQueryController.lastOrderId = "";
		isFail2Begsession = true;
		this.mparmaMap = params;
		mHelper = new ConfigStore(mActivity);
		final String appkey = DeviceInfo.getAppKey(mActivity);
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mHelper = new ConfigStore(mActivity);
		mTmpHelper = new ConfigStore(mActivity, "pay_tmpkeyfile");
		mLocalFeeHelper = new ConfigStore(mActivity, "pay_feefile");
		
		createMainBg();
		
		Logger.log("PayActivity", "onCreate()", "");
		
		TransInfoReporter.resetTransFlag(this);
		EventTracker.refreshSwitch(mActivity);
		EventTracker tracker = EventTracker.getInstance(mActivity);
		StringBuilder recordInfo = new StringBuilder().append(DeviceInfo.getAppKey(mActivity)).append("_");
		String imsi = DeviceInfo.getImsi(mActivity);
		String carrier = "";
		if (!TextUtils.isEmpty(imsi))
		{
			if (DeviceInfo.isChinaMobile(imsi))
			{
				carrier = "mobile";
			} else if (DeviceInfo.isChinaUnicom(imsi))
			{
				carrier = "unicom";
			} else if (DeviceInfo.isChinaTelecom(imsi))
			{
				carrier = "telecom";
			} else
			{
				carrier = "unknown";
			}
		}
		tracker.track(1101, recordInfo.append(carrier).toString());
		// Login and prompt state starts cleared on every onCreate; userAuth, login and leadReg set
		// it again later.
		IFACTIVE = false;
		LOGINNAME = "";
		RANDOM_KEY = "";
		CacheFlagManager.getInstance().init(mActivity);
		isLeadReg = false;
		isGoAccount = false;
		isMustLead = false;
		// A null map fails the order at once. payFail already goes through finished, so nothing
		// else runs.
		if (params == null)
		{
			payFail();
			Logger.log("PayActivity", "onCreate()", "intent is null");
			return;
		} else
		{
			WaresId = (String) params.get( "appid" );
			// A missing or non-numeric waresid, quantity or price makes Integer.parseInt throw
			// NumberFormatException, which fails the order.
			try
			{
				ChargePoint = Integer.parseInt((String) params.get("waresid"));
				Quantity = Integer.parseInt((String) params.get("quantity"));
				exOrderNo = (String) params.get("exorderno");
				price = Integer.parseInt((String) params.get("price"));
			} catch (NumberFormatException e)
			{
				payFail();
				return;
			}
			signValue = (String) params.get( "signvalue" );
			cpPrivateInfo = (String) params.get("cpprivateinfo");
			// acid comes from the stored file when one exists, otherwise from hashing the
			// installed package through getAcid. A null result becomes "".
			if (StatictiscManager.isAcidFileExist(mActivity))
			{
				acid = StatictiscManager.readAcidFromFile(mActivity);
			} else
			{
				acid = getAcid(mActivity);
			}
			notifyUrl = (String) params.get("notifyurl");
			if (acid == null)
			{
				acid = "";
			}
			// The literal string "null" is treated like an empty value for notifyurl and
			// cpprivateinfo.
			if (TextUtils.isEmpty(notifyUrl)
					|| notifyUrl.equalsIgnoreCase("null"))
			{
				notifyUrl = "";
			}
			
			if (TextUtils.isEmpty(cpPrivateInfo)
					|| cpPrivateInfo.equalsIgnoreCase("null"))
			{
				cpPrivateInfo = "";
			}
			PaySdkContext.getSdkContext().setAcid(acid);
			
			{
				
				// app_flag holds JSON that AppInfo parses. Only appuseseq is kept, for the
				// transSeq digest in handlerTransInfo.
				String appflag = DeviceInfo.getStringPref(mActivity, "app_flag");
				if ( !TextUtils.isEmpty(appflag) )
				{
					AppInfo appInfo = new AppInfo();
					appInfo.parseJson(appflag);
					mAppuseseq = appInfo.appuseseq;
				}
			}
			
			Logger.log("PayActivity", "onCreate()", "waresId:" + WaresId);
			Logger.log("PayActivity", "onCreate()", "chargepoint:" + ChargePoint);
			Logger.log("PayActivity", "onCreate()", "quantity:" + Quantity);
			Logger.log("PayActivity", "onCreate()", "exorderno:" + exOrderNo);
			Logger.log("PayActivity", "onCreate()", "price:" + price);
			Logger.log("PayActivity", "onCreate()", "signValue:" + signValue);
			Logger.log("PayActivity", "onCreate()", "cpPrivateInfo:" + cpPrivateInfo);
			Logger.log("PayActivity", "onCreate()", "notifyUrl:" + notifyUrl);
			Logger.log("PayActivity", "onCreate()", "acid:" + acid);
			
			// Required fields are appid, a non-zero waresid, a positive quantity, exorderno and
			// signvalue. price may be any integer at this point.
			if (TextUtils.isEmpty(WaresId) || ChargePoint == 0
					|| Quantity <= 0 || TextUtils.isEmpty(exOrderNo)
					|| TextUtils.isEmpty(signValue))
			{
				payFail();
				return;
			}
			// The plugin update check starts only for orders that passed the checks above.
			startUpdateService();
		}
		
		// Pricing starts once the user id is known. A null id from checkOpenId still proceeds,
		// with LOGINNAME set to null.
		checkOpenId(mActivity, WaresId, new IUserIdCallBack()
		{	
			@Override
			public void onUserId(String userId)
			{
				LOGINNAME = userId;
				nameUid = userId;
				enter2PayHub(LOGINNAME, appkey);
			}
		});
	}

	// 支付开始时检查支付插件的更新（DownLoadService）：平台、当前插件版本、横竖屏(0横屏 1竖屏)、分辨率、WaresId
	private void startUpdateService()
	{
		// Fills the shared AppContext with the context, app id and channel before the service
		// starts. The resolution extra is width*height in pixels, e.g. "720*1280".
		int type = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
		com.fentenix.mpay.core.AppContext updater = com.fentenix.mpay.core.AppContext.getInstance();
		updater.context = mActivity.getApplicationContext();
		updater.appId = WaresId;
		updater.platform = PaySdkContext.getSdkContext().getChannel();
		Intent intent = new Intent(mActivity, com.fentenix.mpay.downmgr.DownLoadService.class);
		intent.setAction("action_check_update");
		intent.putExtra("app_platformid", updater.platform);
		intent.putExtra("app_newest_ver", updater.getVersion(type));
		intent.putExtra("app_type", type);
		intent.putExtra("phone_resolution", mActivity.getResources().getDisplayMetrics().widthPixels + "*"
				+ mActivity.getResources().getDisplayMetrics().heightPixels);
		intent.putExtra("wares_id", WaresId);
		mActivity.startService(intent);
	}

	/**
	 * Hashes the installed package file with FileHasher. It returns "" when the package info
	 * cannot be read or when hashing throws.
	 */
	public static String getAcid(Context context)
	{
		String acid = "";
		PackageManager pm = context.getPackageManager();
		String sourceDir = null;
		String packagename = context.getPackageName();
		PackageInfo pi = null;
		
		try
		{
			pi = pm.getPackageInfo(packagename, 0);
		} catch (Exception e)
		{
			return acid;
		}
		
		if (!TextUtils.isEmpty(packagename))
		{
			try
			{
				sourceDir = "sourceDir: " + pi.applicationInfo.sourceDir;
				acid = FileHasher.hashFile(new File(pi.applicationInfo.sourceDir));
			} catch (Exception e)
			{
				sourceDir = e.toString();
			}
		}
		return acid;
	}
	
	/**
	 * Reorders the values of an &-separated key=value string: fields 0 to 4 come out as
	 * "v1,v3,v4,v2,v0&". Example: "a=0&b=1&c=2&d=3&e=4" gives "1,3,4,2,0&". Every one of the first
	 * five fields must contain an '='.
	 */
	public static String parCardInfo(String bindCardInfo)
	{
		String bindCardType = "";
		String bindCardNo = "";
		String cardInfo = "";
		String fastPayPhoneNum = "";
		String[] str = bindCardInfo.split("&");
		if(str != null && str.length > 0)
		{
			{	
				String cardType = str[1];
				if(cardType != null)
				{			
					String[] cardTypeCode = cardType.split("=");
					bindCardType = cardTypeCode[1];
				}
				
				String bindcardNo = str[2];
				if(bindcardNo != null)
				{			
					String[] cardNo = bindcardNo.split("=");
					bindCardNo = cardNo[1];
				}
				
				String cardAllInfo = str[3];
				if(cardAllInfo != null)
				{			
					String[] cardAllNo = cardAllInfo.split("=");
					cardInfo = cardAllNo[1];
				}
				
				String phoneNum = str[4];
				if(phoneNum != null)
				{			
					String[] phoneNo = phoneNum.split("=");
					fastPayPhoneNum = phoneNo[1];
				}
			}
		}
		bindCardInfo = bindCardType + "," + cardInfo + "," + fastPayPhoneNum + "," + bindCardNo + "," + str[0].split("=")[1] + "&";
		return bindCardInfo;
	}
	
	/**
	 * Reads the result string from UPOMP.getPayResult and takes the text between the first
	 * <respCode> and </respCode> tags. "0000" maps to 0 and "0001" to 99; anything else, including
	 * a missing tag, maps to -1. The extracted code, or null, is tracked as event 1801.
	 */
	public int HanXinCallBack()
	{
		Logger.log("PayActivity", "HanXinCallBack()", "start dealwith HanXin CallBack");
		UnionPayResult payResult2 = new UnionPayResult();
		String respPramas = UPOMP.getPayResult();
		String respCode = null;
		
		{
			if ( AmountFormatter.isBlank(respPramas) == false && respPramas.indexOf("<respCode>") >= 0 &&
					respPramas.indexOf("</respCode>") >= 0)
			{
				int startIndex = respPramas.indexOf("<respCode>");
				int endIndex = respPramas.indexOf("</respCode>");
				respCode = respPramas.substring(startIndex + "<respCode>".length(), endIndex);
			}
		}
		payResult2.setRespCode(respCode);
		EventTracker.getInstance(mActivity).track(1801, payResult2.getRespCode());
		
		if (payResult2.getRespCode() != null
				&& payResult2.getRespCode().equals("0000"))
		{
			return 0;
		}
		else if (payResult2.getRespCode() != null
				&& payResult2.getRespCode().equals("0001"))
		{
			return 99;
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * Dispatches external screen results by request code. 599 and 1002 are balance charges, and
	 * 699 and 1001 are payments for this order. Codes 1001 and 1002 compare resultCode with this
	 * class's RESULT_OK (0) and RESULT_CANCEL (99) fields.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Logger.log("PayActivity", "onActivityResult()", "");
		switch (requestCode)
		{
			case 599:
			{
				int result = HanXinCallBack();
				Logger.log("PayActivity", "onActivityResult()",
						"HanXin CallBack Result = " + result + "(0:SUCCESS 99:User cancel  other:fail)");
				if (result == 0)
				{
					Logger.log("PayActivity", "onActivityResult()", "charge success");
					// A successful charge only raises the local balance by chargeAmount and runs
					// the callBack field; the order itself stays open.
					mBalance += chargeAmount;
					if (callBack != null)
					{
						callBack.onCallBack();
					}
					break;
				}
				if (result == 99)
				{
					Logger.log("PayActivity", "onActivityResult()", "user cancel charge");
					break;
				}
				Logger.log("PayActivity", "onActivityResult()", "charge fail");
				ResourceHelper.init(mActivity);
				Toast.makeText(mActivity, ResourceHelper.getString("pay_card_charge_fail"), Toast.LENGTH_SHORT).show();
				break;
			}
			case 699:
			{
				int result = HanXinCallBack();
				if (result == 0)
				{
					Logger.log("PayActivity", "onActivityResult()", "pay success");
					paySucc();
					break;
				}
				if (result == 99)
				{
					// Cancel and failure both leave the screen open but store the order id, so a
					// later sendPayReq carries it as the old transaction id.
					PayQueryController.lastOrderId = hanxinPayTransId;
					Logger.log("PayActivity", "onActivityResult()", "user cancel pay");
					Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
					break;
				}
				PayQueryController.lastOrderId = hanxinPayTransId;
				Logger.log("PayActivity", "onActivityResult()", "pay fail");
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			}
			case 1001:
				if (requestCode == 1001)
				{
					if (resultCode == RESULT_OK)
					{
						paySucc();
						break;
					}
					if (resultCode == RESULT_CANCEL)
					{
						Toast.makeText(mActivity, "用户取消", Toast.LENGTH_SHORT).show();
						PayQueryController.lastOrderId = fastPayTransId;
						break;
					}
					Toast.makeText(mActivity, "绑定卡号信息失败", Toast.LENGTH_SHORT).show();
					PayQueryController.lastOrderId = fastPayTransId;
				}
				break;
			case 1002:
				if (requestCode == 1002)
				{
					if (resultCode == RESULT_OK)
					{
						// On success the balance is raised. Bound card details from the
						// BindCardInfo extra are reordered by parCardInfo, encrypted with
						// RANDOM_KEY and written into the first type-21 entry of both the pricing
						// list and the cached charge list, before keyFastPayCallBack runs.
						mBalance += chargeAmount;
						aMainTab.displayYingYongDouBalance();
						if (intent != null)
						{
							String bindCardInfo = intent.getStringExtra("BindCardInfo");
							if (bindCardInfo != null)
							{
								String cardInfo = parCardInfo(bindCardInfo);
								if (!TextUtils.isEmpty(cardInfo))
								{
									ArrayList list = mPricingMessageResponse.getPaytypeList();
									for (PayAccount ps : (ArrayList<PayAccount>) list)
									{
										if (ps.getPayAccount() == 21)
										{
											ps.payAccountInfo = DesProxy.encrypt(cardInfo, RANDOM_KEY);
											break;
										}
									}
									mPricingMessageResponse.setPaytypeList(list);
									if (mGetChargeListMsgResponse != null)
									{
										ArrayList chargeList = mGetChargeListMsgResponse.chargeTypeList;
										for (ChargeListItem item : (ArrayList<ChargeListItem>) chargeList)
										{
											if (item.payAccount == 21)
											{
												item.payAccountInfo = DesProxy.encrypt(cardInfo, RANDOM_KEY);
												break;
											}
										}
										mGetChargeListMsgResponse.setChargeTypeList(chargeList);
									}
								}
							}
						}
						if (keyFastPayCallBack != null)
						{
							keyFastPayCallBack.onCallBack();
						}
						Toast.makeText(mActivity, "充值成功", Toast.LENGTH_SHORT).show();
						break;
					}
					if (resultCode == RESULT_CANCEL)
					{
						Toast.makeText(mActivity, "用户取消充值", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	public void onConfigurationChanged(Configuration configuration)
	{
		Logger.log("PayActivity", "onConfigurationChanged()", "");
	}
	
	/**
	 * For DIALOG_FREE it builds the free-use dialog in code: a titlebar, an orange message, a
	 * checkbox and a confirm button. Any other id returns a bare PayDialog. Either way the dialog
	 * is non-cancelable.
	 */
	public Dialog onCreateDialog(int id)
	{
		dialog = new PayDialog(mActivity);
		switch (id)
		{
			case DIALOG_FREE:
			{
				Activity activity = mActivity;
				LinearLayout layout = new LinearLayout(activity);
				int dialogWidth = DensityUtil.dip2px(300.0F, activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundDrawable(DrawableFactory.getDialogBackground(activity));
				layout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
				FrameLayout titleLayout = new FrameLayout(activity);
				ResourceHelper.init(activity);
				titleLayout.setId(ResourceHelper.getId("titlebar"));
				titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				titleLayout.addView(TitleBarView.buildTitleBar(activity));
				layout.addView(titleLayout);
				TextView msgView = new TextView(activity);
				ResourceHelper.init(activity);
				msgView.setId(ResourceHelper.getId("tv_msg"));
				msgView.setTextColor(Color.parseColor("#ff7800"));
				msgView.setTextSize(16.0F);
				int margin = DensityUtil.dip2px(20.0F, activity);
				LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				msgParams.setMargins(margin, margin, margin, 0);
				layout.addView(msgView, msgParams);
				CheckBox tipBox = new CheckBox(activity);
				ResourceHelper.init(activity);
				tipBox.setId(ResourceHelper.getId("rb_tip"));
				tipBox.setTextColor(Color.parseColor("#000000"));
				tipBox.setTextSize(16.0F);
				ResourceHelper.init(activity);
				tipBox.setText(ResourceHelper.getString("pay_no_tip"));
				int topMargin = DensityUtil.dip2px(10.0F, activity);
				LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tipParams.setMargins(margin, topMargin, margin, 0);
				layout.addView(tipBox, tipParams);
				Button sureButton = new Button(activity);
				ResourceHelper.init(activity);
				sureButton.setId(ResourceHelper.getId("btn_sure"));
				sureButton.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
				sureButton.setTextColor(Color.parseColor("#cc6600"));
				sureButton.setTextSize(20.0F);
				ResourceHelper.init(activity);
				sureButton.setText(ResourceHelper.getString("pay_btn_sure"));
				int padding = DensityUtil.dip2px(7.0F, activity);
				int buttonMargin = DensityUtil.dip2px(15.0F, activity);
				int buttonWidth = DensityUtil.dip2px(150.0F, activity);
				int buttonHeight = DensityUtil.dip2px(40.0F, activity);
				sureButton.setPadding(padding, padding, padding, padding);
				sureButton.setGravity(Gravity.CENTER_HORIZONTAL);
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
				buttonParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
				buttonParams.gravity = 17;
				layout.addView(sureButton, buttonParams);
				((TextView) layout.findViewById(ResUtils.getId("titlebar")).findViewById(ResUtils.getId("t_title")))
						.setText("提示");
				ResourceHelper.init(mActivity);
				TextView tvMsg = (TextView) layout.findViewById(ResourceHelper.getId("tv_msg"));
				StringBuilder builder = new StringBuilder();
				String endDate = mEndTime;
				// A 14-character mEndTime in the form YYYYMMDDhhmmss is shown as "YYYY-MM-DD
				// hh:mm:ss". Any other length is printed twice as it stands, separated by two
				// spaces.
				if (endDate != null && !"".equals(endDate) && endDate.length() == 14)
				{
					StringBuffer buffer = new StringBuffer();
					buffer.append(endDate.substring(0, 4)).append("-").append(endDate.substring(4, 6)).append("-")
							.append(endDate.substring(6, 8));
					endDate = buffer.toString();
				}
				StringBuilder dateBuilder = builder.append(endDate).append("  ");
				String endTime = mEndTime;
				if (endTime != null && !"".equals(endTime) && endTime.length() == 14)
				{
					StringBuffer buffer = new StringBuffer();
					buffer.append(endTime.substring(8, 10)).append(":").append(endTime.substring(10, 12))
							.append(":").append(endTime.substring(12, 14));
					endTime = buffer.toString();
				}
				String endDateTime = dateBuilder.append(endTime).toString();
				String message;
				switch (mFeeType)
				{
					case 0:
						message = "";
						break;
					case 1:
						message = "";
						break;
					case 2:
						message = "";
						break;
					case 3:
						message = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到"
								+ endDateTime;
						break;
					case 4:
						message = "您已经订购了包帐期业务，本次消费无需再支付。";
						break;
					case 5:
						message = "您已经买断该业务，本次消费无需再支付！";
						break;
					case 6:
						message = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用"
								+ mFreeUseCount + "次。";
						break;
					case 7:
						message = "";
						break;
					case 8:
						message = "您已经订购了包时长业务，本次消费无需再支付！";
						break;
					case 100:
						message = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用"
								+ mFreeUseCount + "次。";
						break;
					case 101:
						message = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到"
								+ endDateTime;
						break;
					default:
						message = "";
						break;
				}
				// Fee types without a message finish the order with 1001 right away; the dialog is
				// still built and returned.
				if ("".equals(message))
				{
					finished(1001);
				}
				tvMsg.setText(message);
				dialog.setContentLayout(layout);
				ResourceHelper.init(mActivity);
				View btnSure = layout.findViewById(ResourceHelper.getId("btn_sure"));
				ResourceHelper.init(mActivity);
				final CheckBox rbTip = (CheckBox) layout.findViewById(ResourceHelper.getId("rb_tip"));
				btnSure.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Storing the checkbox state here is what lets localPricing and
						// remotePricing skip this dialog on later orders and finish directly.
						mLocalFeeHelper.putBoolean("tip", rbTip.isChecked());
						dialog.dismiss();
						finished(1001);
					}
				});
				break;
			}
			default:
				break;
		}
		if (dialog != null)
		{
			dialog.setCancelable(false);
		}
		return dialog;
	}
	
	/**
	 * Handles message 2, whose obj is the raw result string of the external payment.
	 * AlipayResultChecker decides the outcome: only retVal 2 with resultStatus "9000" counts as
	 * success and reaches onAlipayAfterHandler(null, null). Every other result is passed on as
	 * failure with PayQueryController.lastTag and "9999", and retVal 1 also shows the sign-check
	 * alert. Exceptions are logged and swallowed.
	 */
	public void onHandler(Message message)
	{
		switch (message.what)
		{
			case 2:
				try
				{
					String result = (String) message.obj;
					Logger.log("AliPayHandler", "handleMessage()", "strRet2: " + result);
					try
					{
						int memoIndex = result.indexOf("memo=");
						result.substring(memoIndex + "memo=".length(), result.indexOf(";result="));
						AlipayResultChecker checker = new AlipayResultChecker(result, mActivity);
						int retVal = checker.check();
						EventTracker.getInstance(mActivity).track(1901, checker.resultStatus);
						Logger.log("AliPayHandler", "handleMessage()", "retVal: " + retVal);
						if (retVal == 1)
						{
							ResourceHelper.init(mActivity);
							String signFailedTip = ResourceHelper.getString("pay_check_sign_failed");
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle("提示");
							builder.setMessage(signFailedTip);
							ResourceHelper.init(mActivity);
							builder.setPositiveButton(ResourceHelper.getString("pay_Ensure"), null);
							builder.show();
							onAlipayAfterHandler(PayQueryController.lastTag, "9999");
						} else if (retVal == 0)
						{
							onAlipayAfterHandler(PayQueryController.lastTag, "9999");
						} else if (retVal == 2 && "9000".equals(checker.resultStatus))
						{
							Logger.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
							onAlipayAfterHandler(null, null);
						} else
						{
							onAlipayAfterHandler(PayQueryController.lastTag, "9999");
						}
					} catch (Exception e)
					{
						Logger.log("AliPayHandler", "handleMessage()", e.toString());
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Consumes every first back press (repeat count 0) and ignores other keys. Exit is offered
	 * only while the lead-registration prompt is up, before the main tab exists, or when the main
	 * tab does not handle back itself. In that case a mandatory prompt blocks exit with a toast,
	 * an optional prompt completes the payment, and otherwise a confirm dialog fails the order.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (isLeadReg || tabIndex == -1 || (tabIndex == 0 && !aMainTab.dispatchOnBack()))
			{
				if (!isMustLead)
				{
					if (isGoAccount)
					{
						paySucc();
					} else
					{
						AlertDialogHelper builder = new AlertDialogHelper(mActivity);
						ResourceHelper.init(mActivity);
						builder.setMessage(ResourceHelper.getString("pay_is_exit")).withCancelButton().setPositiveListener(new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								payFail();
							}
						}).show();
					}
				} else
				{
					Toast.makeText(mActivity, ResUtils.getString("pay_account_remain"), Toast.LENGTH_SHORT).show();
				}
			}
			handled = true;
		}
		return handled;
	}
	
	/**
	 * This and the following lifecycle hooks only log; state is set up in startpay and onCreate.
	 */
	public void onStart()
	{
		Logger.log("PayActivity", "onStart()", "");
	}
	
	public void onResume()
	{
		Logger.log("PayActivity", "onResume()", "");
	}
	
	public void onPause()
	{
		Logger.log("PayActivity", "onPause()", "");
	}
	
	public void onRestart()
	{
		Logger.log("PayActivity", "onRestart()", "");
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
		Logger.log("PayActivity", "onSaveInstanceState()", "");
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Logger.log("PayActivity", "onRestoreInstanceState()", "");
	}
	
	public void onStop()
	{
		Logger.log("PPayActivity", "onStop()", "");
	}
	
	/**
	 * Clears the cached charge list, ends the server session only when one began, then reports the
	 * transaction. handlerTransInfo must run before the tracker calls because it produces
	 * mTransseq.
	 */
	public void onDestroy()
	{
		mGetChargeListMsgResponse = null;
		if ( mStartTask != null && !isFail2Begsession )
		{
			mStartTask.endSession();
		}
		handlerTransInfo(mRetCode);
		EventTracker.getInstance(mActivity).setValue(mTransseq);
		EventTracker.getInstance(mActivity).setTag(WaresId);
		EventTracker.getInstance(mActivity).sendPending();
	}
	
	/**
	 * Opens the login screen at most once per second, with loginType 0 when embedded and 1
	 * otherwise. On success only nameUid changes before the pay hub is re-entered with the current
	 * LOGINNAME. Login errors and logout are ignored.
	 */
	public void payActivityLogin()
	{
		if (System.currentTimeMillis() - lastClick > 1000L)
		{
			int loginType = SdkFlags.isEmbedded ? 0 : 1;
			lastClick = System.currentTimeMillis();
			AccountManager.openYYHLoginActivity(mActivity, loginType, new CallBack()
			{
				@Override
				public void onLoginSuccess(Activity activity, Account account)
				{
					nameUid = account.openName;
					enter2PayHub(LOGINNAME, RANDOM_KEY);
				}
				
				@Override
				public void onLoginError(Activity activity, ErrorMsg errorMsg)
				{
				}
				
				@Override
				public void onLogout()
				{
				}
			});
		}
	}
	
	/**
	 * Sends the confirm request only when a network is available, and any successful reply ends in
	 * paySucc. Without a network, a non-cancelable dialog ends in payFail.
	 */
	public void payConfirm(PayConfirmRequest request)
	{
		if (DeviceInfo.isNetworkConnected(mActivity))
		{
			PayManager payManager = PayManager.getInstance();
			ResourceHelper.init(mActivity);
			String tip = ResourceHelper.getString("pay_paying_confirm");
			payManager.send(this, request, new PayRequestCallBack(mActivity, tip)
			{
				@Override
				public void onSuccess(BaseResponse response)
				{
					paySucc();
				}
			});
		} else
		{
			AlertDialogHelper helper = new AlertDialogHelper(mActivity);
			ResourceHelper.init(mActivity);
			helper.setMessage(ResourceHelper.getString("pay_network_unconnent")).noCancel().setOkListener(new AlertDialogHelper.OnClickListener()
			{
				@Override
				public void onOKClick(DialogInterface dialog, boolean isChecked)
				{
					payFail();
				}
			}).show();
		}
	}
	
	/**
	 * Sends the order to the pricing service: ids, quantity, price, signature, private info and
	 * usedTimes from the local cache. The token is the IMSI encrypted with RANDOM_KEY, or the IMEI
	 * when there is no IMSI; with neither, no token is set.
	 */
	public void remotePricing(final boolean isAutoPay)
	{
		Logger.log("PayActivity", "remotePricing()", "pricing start");
		PricingRequest request = new PricingRequest();
		request.setWaresId(WaresId);
		request.setChargePoint(ChargePoint);
		request.setQuantity(Quantity);
		request.setPrice(price);
		request.setExOrderNo(exOrderNo);
		request.setSignValue(signValue);
		request.setUsedTimes(mUsedTimes);
		request.setCpPrivateInfo(cpPrivateInfo);
		if (!TextUtils.isEmpty(notifyUrl))
		{
			request.setNotifyUrl(notifyUrl);
		}
		if (!TextUtils.isEmpty(acid))
		{
			request.setAcid(acid);
		}
		if (!TextUtils.isEmpty(DeviceInfo.getImsi(mActivity)))
		{
			request.setToken(DesProxy.encrypt(DeviceInfo.getImsi(mActivity), RANDOM_KEY));
		} else if (!TextUtils.isEmpty(DeviceInfo.getImei(mActivity)))
		{
			request.setToken(DesProxy.encrypt(DeviceInfo.getImei(mActivity), getInstance().RANDOM_KEY));
		}
		PayManager payManager = PayManager.getInstance();
		ResourceHelper.init(mActivity);
		String tip = ResourceHelper.getString("pay_pricing");
		payManager.send(this, request, new PayRequestCallBack(mActivity, tip)
		{
			@Override
			public void onSuccess(BaseResponse response)
			{
				mPricingMessageResponse = (ChargeInfoResponse) response;
				PayActivity.this.isAutoPay = isAutoPay;
				String transId = mPricingMessageResponse.getTransId();
				String appRespKey = mPricingMessageResponse.getAppRespKey();
				String appModKey = mPricingMessageResponse.getAppModKey();
				// The response keys are decrypted with RANDOM_KEY and kept in the temp store,
				// where finished picks them up to sign the result.
				if (!TextUtils.isEmpty(appRespKey))
				{
					mTmpHelper.putString("AppRespKey", DesProxy.decrypt(appRespKey, RANDOM_KEY));
				}
				if (!TextUtils.isEmpty(appModKey))
				{
					mTmpHelper.putString("AppModKey", DesProxy.decrypt(appModKey, RANDOM_KEY));
				}
				// A transaction id means payment is needed: the order is marked in mHelper under
				// WaresId|ChargePoint and the main tab opens.
				if (!TextUtils.isEmpty(transId))
				{
					mHelper.putBoolean(WaresId + "|" + ChargePoint, true);
					if (isInitRecord)
					{
						isInitRecord = false;
						EventTracker.getInstance(mActivity).track(1201, acid);
					}
					showMainDialog();
				} else
				{
					// 计费成功且无需支付：记入本地计费缓存
					String key = mOpenUserName + "|" + WaresId + "|" + ChargePoint;
					// A new entry is written with usedTimes 0 and the current hour stamp; fee type
					// 6 with 3 free uses gives 6|3|E|0|H. mFreeUseCount is set one higher than the
					// stored count. isValidLocalFeeUserName runs before the write, so a user
					// change wipes the file first.
					mFeeType = mPricingMessageResponse.getFeeType();
					mFreeUseCount = mPricingMessageResponse.getFreeuseCount() + 1;
					mEndTime = mPricingMessageResponse.getEndTime();
					String value = mFeeType + "|" + mPricingMessageResponse.getFreeuseCount() + "|" + mEndTime + "|0|" + AmountFormatter.currentHour();
					isValidLocalFeeUserName();
					mLocalFeeHelper.putString(key, value);
					if (!mLocalFeeHelper.getBoolean("tip"))
					{
						mActivity.showDialog(DIALOG_FREE);
					} else
					{
						finished(DIALOG_FREE);
					}
				}
			}
		});
	}
	
	/**
	 * Runs back after an optional confirmation. With a surcharge (discount over 100) it shows the
	 * total, the base and APayButtonClickListener.PAY_CHARGE; mFinalPrice 550 with PAY_CHARGE 50
	 * shows a base of 500, and types 5 and 4 get the 运营商 wording. With a discount under 100 on
	 * type 21 it asks to confirm mFinalPrice; otherwise back runs at once. A null back does
	 * nothing, and declining leaves everything as it was.
	 */
	public void showPayChargeRateMsgDlg(final ICallBack back, PayAccount ps)
	{
		if (back != null)
		{
			if (ps.discount > 100)
			{
				String totalStr = AmountFormatter.formatAmount(mFinalPrice, "元");
				String priceStr = AmountFormatter.formatAmount(mFinalPrice - APayButtonClickListener.PAY_CHARGE, "元");
				String chargeStr = AmountFormatter.formatAmount(APayButtonClickListener.PAY_CHARGE, "元");
				String message;
				if (ps.payAccount != 5 && ps.payAccount != 4)
				{
					ResourceHelper.init(mActivity);
					message = ResourceHelper.getString("pay_charge_rate_msg", totalStr, priceStr, "", chargeStr);
				} else
				{
					ResourceHelper.init(mActivity);
					message = ResourceHelper.getString("pay_charge_rate_msg", totalStr, priceStr, "运营商", chargeStr);
				}
				new AlertDialogHelper(mActivity).setMessage(message).setPositiveListener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						back.onCallBack();
					}
				}).show();
			} else if (ps.discount < 100 && ps.payAccount == 21)
			{
				String message = "您将支付" + AmountFormatter.formatAmount(mFinalPrice, "元") + ",请确认.";
				new AlertDialogHelper(mActivity).setMessage(message).setPositiveListener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						back.onCallBack();
					}
				}).show();
			} else
			{
				back.onCallBack();
			}
		}
	}
	
	/**
	 * Sends an activation request with auth type 1 and the user code. On success IFACTIVE is set
	 * and pricing restarts through enter2PayHub.
	 */
	public void userAuth(String userCode, int authCode)
	{
		AuthRequest request = new AuthRequest();
		request.setAuthType(1);
		request.setUserCode(userCode);
		ResourceHelper.init(mActivity);
		String tip = ResourceHelper.getString("pay_active_activing");
		PayManager.getInstance().send(this, request, new PayRequestCallBack(mActivity, tip)
		{
			@Override
			public void onSuccess(BaseResponse response)
			{
				IFACTIVE = true;
				enter2PayHub(LOGINNAME, RANDOM_KEY);
			}
		});
	}
	
	/**
	 * Builds the transaction report. transSeq is the DesProxy.digest of chargePoint, appUseSeq and
	 * transFlag joined as strings; 3, "s" and "f" give the digest of "3sf". Status is "0" only for
	 * code 1001 (DIALOG_FREE), and "1" for every other code.
	 */
	private void handlerTransInfo( int retCode )
	{
		TransInfo transInfo = new TransInfo();
		transInfo.transFlag = DeviceInfo.getStringPref( mActivity, "trans_flag" );
		transInfo.appUseSeq = mAppuseseq;
		transInfo.waresId = WaresId;
		transInfo.chargePoint = ChargePoint;
		transInfo.acid = acid;
		String tmpstr = transInfo.chargePoint + transInfo.appUseSeq + transInfo.transFlag;
		transInfo.transSeq = DesProxy.digest( tmpstr );
		mTransseq = transInfo.transSeq;
		if (retCode == DIALOG_FREE)
		{
			transInfo.status = "0";
		} else
		{
			transInfo.status = "1";
		}
		// Pricing details are added only for server-priced orders that have a transaction id. On
		// success the pay type is remembered in last_pay_type unless it is 7, and the card type is
		// stored for types 2, 18 and 8.
		if ( isLocalPricing == true )
		{
			transInfo.localPricing = 1;
		} else
		{
			transInfo.localPricing = 0;
			String trasId = null;
			if ( mPricingMessageResponse != null )
			{
				trasId = mPricingMessageResponse.getTransId();
			}
			if ( !TextUtils.isEmpty(trasId) )
			{
				transInfo.pricingTransId = trasId;
				transInfo.hasPricing = 1;
				transInfo.feeAmount = mFeeinfoSchema.price;
				transInfo.finalPrice = mFinalPrice;
				transInfo.payType = mPayType;
				if ( "0".equals( transInfo.status ) )
				{
					if (7 != mPayType)
					{
						mHelper.putInt( "last_pay_type", mPayType );
					}
					if ( mPayType == 2 )
					{
						mHelper.putString( "shenzhou_fast_pay_type", cacheCardType );
					} else if ( mPayType == 18 )
					{
						mHelper.putString( "gaoyang_fast_pay_type", cacheCardType );
					} else if ( mPayType == 8 )
					{
						mHelper.putString( "gamecard_fast_pay_type", cacheCardType );
					}
				}
			} else
			{
				transInfo.hasPricing = 0;
			}
		}
		TransInfoReporter.reportTransaction(this, transInfo);
	}
	
	/**
	 * Makes sure <filesDir>/tempzip/temp.zip exists and returns its path, or "" when the file
	 * cannot be created. getResourcesFile calls it twice, and both calls resolve to the same file.
	 */
	private String getZipFilePath()
	{
		StringBuffer folderPath = new StringBuffer( PaySdkContext.getSdkContext().getAppContext().getFilesDir().getAbsolutePath() + "/tempzip" );
		File fileSource = new File( folderPath.toString() );
		if ( !fileSource.exists() )
		{
			fileSource.mkdir();
		}
		StringBuffer fileName = folderPath.append("/temp.zip");
		File zipFile = new File(fileName.toString());
		if ( !zipFile.exists() )
		{
			try
			{
				zipFile.createNewFile();
			} catch (IOException e)
			{
				return "";
			}
		}
		return fileName.toString();
	}

	/**
	 * Builds the query for the resource package. Non-general channels send channelid plus
	 * channelversion, or innerversion when no general version is set; the general channel sends
	 * outdefversion or innerversion. terminalid and waresid always follow. Example: the general
	 * channel with no general version gives
	 * <server>?innerversion=<inner>&terminalid=<id>&waresid=<WaresId>.
	 */
	private String getResourceUrl()
	{
		String configServer = DeviceInfo.getSetting(mActivity, "PAY_CONFIG_SERVER");
		StringBuffer strURL = new StringBuffer( configServer );
		String channel = PaySdkContext.getSdkContext().getChannel();
		VersionConfig.load();
		String generalVersion = VersionConfig.getGeneralVersion("Version");
		VersionConfig.load();
		String innerVerison = VersionConfig.getInnerVersion("Version");
		Logger.log("PayActivity", "getResourceUrl()", "channel = " + channel + "  generalVer = "
				+ generalVersion + "  innerVer = " + innerVerison);
		if (!channel.equals("general"))
		{
			strURL.append( "?channelid=" ).append(channel);		
			if(generalVersion != null && !TextUtils.isEmpty(generalVersion))
			{
				strURL.append( "&channelversion=" ).append(generalVersion);	
			} else
			{
				strURL.append( "&innerversion=" ).append(innerVerison);	
			}
		} else
		{
			if(generalVersion != null && !TextUtils.isEmpty(generalVersion))
			{
				strURL.append( "?outdefversion=" ).append(generalVersion);	
			} else
			{
				strURL.append("?innerversion=").append(innerVerison);
			}
		}
		strURL.append("&terminalid=").append(DeviceInfo.getDeviceId(mActivity));
		strURL.append("&waresid=").append(WaresId);
		Logger.log("PayActivity", "getResourceUrl()", "ResourceUrl = " + strURL.toString());
		return strURL.toString();
	}

	/**
	 * Runs on the background thread started by enter2PayHub. On status 200 it streams the body
	 * into temp.zip in 1 KB chunks, unzips it into the files directory, deletes the zip and the
	 * temp resource path, and sets PaySdkContext.status to 1. Status 204 also sets 1. Any other
	 * status, or a protocol or I/O error, sets 99, and so does a failure while closing the
	 * streams.
	 */
	public void getResourcesFile()
	{
		FileOutputStream output = null;
		InputStream is = null;
		String url = getResourceUrl();
		HttpGet request = new HttpGet(url);
		
		try
		{
			HttpResponse response = new DefaultHttpClient().execute(request);
			Logger.log("PayActivity", "getResourcesFile()", "get Res StatusCode = " + response.getStatusLine().getStatusCode()
					+ "(200: download 204:SUCCESS other: fail)");
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200)
			{
				output = new FileOutputStream(getZipFilePath());
				is = response.getEntity().getContent();// 内容
				if (is == null)
				{
					throw new RuntimeException("stream is null");
				}
				int l;
				byte[] tmp = new byte[1024];
				while ((l = is.read(tmp)) > 0)
				{
					output.write(tmp, 0, l);
				}
				String path = PaySdkContext.getSdkContext().getAppContext().getFilesDir().getAbsolutePath();
				File file = new File(getZipFilePath());
				DeviceInfo.unzipFile(file, path);
				Logger.log("PayActivity", "getResourcesFile()", "upZipFile success!!!!");
				file.delete();
				if (new File(ResUtils.getTempPath()).exists()) {
					FileUtil.deleteFile(ResUtils.getTempPath());
				}
				PaySdkContext.status = 1;
			} else if (statusCode == 204)
			{
				PaySdkContext.status = 1;
			} else
			{
				PaySdkContext.status = 99;
			}
			
		} catch (ClientProtocolException e)
		{
			PaySdkContext.status = 99;
		} catch (IOException e)
		{
			PaySdkContext.status = 99;
		} finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (output != null)
				{
					output.close();
				}
			} catch (IOException e1)
			{
				PaySdkContext.status = 99;
			}
		}
	}
	
}
