package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.IFresh;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.APayTypeHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account.ModifyPwd;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account.SwitchAccount;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayPanelBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.response.ChargeInfoResponse;

import java.util.ArrayList;

/**
 * 支付主界面：商品、价格、余额、快捷支付按钮、计费选项、更多支付方式，以及充值与账户页
 */
public class AMainTab extends BaseTab implements IFresh
{
	boolean      isCpInfoShow = false;
	
	ImageView    arrowIV;
	
	int          sprPos       = 0;
	
	/** 价格显示 */
	TextView     fee;
	
	LinearLayout firstPayBtnLy;
	
	int          totalWidth;
	
	private View mPanel;
	
	public AMainTab(PayActivity act, RelativeLayout rootView)
	{
		super(act, rootView);
	}
	
	public void show()
	{
		Activity activity = mAct.mActivity;
		ChargeInfoResponse pricing = mAct.mPricingMessageResponse;
		ArrayList feeList = pricing.getFeeInfoList();
		if ( feeList != null && !feeList.isEmpty() )
		{
			mAct.mFeeinfoSchema = (FeeInfo) feeList.get(sprPos);
		}
		mAct.payTypeList = mAct.filtratePayType();
		mAct.isSupportWallet = false;
		for ( PayAccount ps : mAct.payTypeList )
		{
			if ( ps.getPayAccount() == 7 )
			{
				mAct.isSupportWallet = true;
			}
		}
		
		mPanel = PayPanelBuilder.createPayPanel(activity);
		mCurrentViewBean = mAct.createViewBean(mPanel, "", this);
		mUiStack.clear();
		
		// 商品名称
		TextView chargePointTV = (TextView) mPanel.findViewById(ResUtils.getId("chargepoint_tv"));
		chargePointTV.setText(TextUtils.isEmpty(pricing.getChargePointName()) ? pricing.getWaresName() : pricing.getChargePointName());
		
		// 长按图标显示版本信息
		View logo = mPanel.findViewById(ResUtils.getId("pay_logo"));
		logo.setOnLongClickListener(DeviceConfig.isTablet ? new TabletVersionInfoListener(this) : new PhoneVersionInfoListener(this));
		
		// 客服电话
		String cpServiceNo = pricing.getCpServiceNo();
		TextView cpPhoneTV = (TextView) mPanel.findViewById(ResUtils.getId("cp_phone"));
		if ( TextUtils.isEmpty(cpServiceNo) )
		{
			((View) cpPhoneTV.getParent()).setVisibility(View.GONE);
		} else
		{
			cpPhoneTV.setText(Html.fromHtml("<u>" + cpServiceNo + "</u>"));
			cpPhoneTV.setOnClickListener(new ServicePhoneClickListener(this, cpServiceNo));
		}
		
		// CP信息(展开/收起)
		addCpInfo(chargePointTV, pricing);
		
		// 提示
		TextView cpTipTV = (TextView) mPanel.findViewById(ResUtils.getId("cp_tip"));
		if ( !TextUtils.isEmpty(pricing.tips) )
		{
			cpTipTV.setText(pricing.tips);
		}
		
		// 账户与余额
		TextView accountLabel = (TextView) mPanel.findViewById(ResUtils.getId("account_label"));
		accountLabel.setText(ResUtils.getString("pay_account_user"));
		accountLabel.setOnClickListener(new AccountLabelClickListener(this));
		TextView accountTV = (TextView) mPanel.findViewById(ResUtils.getId("account"));
		if ( mAct.IFACTIVE && !TextUtils.isEmpty(mAct.LOGINNAME) )
		{
			accountTV.setText(mAct.LOGINNAME);
		} else
		{
			accountTV.setText(Html.fromHtml("<u>登录</u>"));
			accountTV.setOnClickListener(DeviceConfig.isTablet ? new TabletLoginClickListener(this) : new PhoneLoginClickListener(this));
		}
		View chargeView = mPanel.findViewById(ResUtils.getId("chargeview"));
		chargeView.setVisibility(mAct.isSupportWallet ? View.VISIBLE : View.GONE);
		chargeView.setOnClickListener(new ChargeViewClickListener(this));
		View chargeLink = mPanel.findViewById(ResUtils.getId("account_btn"));
		chargeLink.setVisibility(mAct.isSupportWallet ? View.VISIBLE : View.GONE);
		chargeLink.setOnClickListener(new ChargeLinkClickListener(this));
		displayYingYongDouBalance();
		
		// 价格与计费选项
		fee = (TextView) mPanel.findViewById(ResUtils.getId("price_tv"));
		if ( feeList != null && feeList.size() > 1 )
		{
			String[] feeTips = new String[feeList.size()];
			for ( int i = 0; i < feeTips.length; i++ )
			{
				feeTips[i] = ((FeeInfo) feeList.get(i)).feeTip;
			}
			ImageView feeArrow = new ImageView(activity);
			feeArrow.setImageDrawable(ResUtils.getDrawable("pay_right_arrow"));
			LinearLayout feeLy = (LinearLayout) mPanel.findViewById(ResUtils.getId("fee_ly"));
			feeLy.addView(feeArrow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			feeLy.setClickable(true);
			feeLy.setOnClickListener(new FeeChoiceClickListener(this, feeTips));
		}
		displayPrice();
		
		// 支付按钮
		firstPayBtnLy = (LinearLayout) mPanel.findViewById(ResUtils.getId("first_pay_btn_ly"));
		mPanel.findViewById(ResUtils.getId("more_pay")).setOnClickListener(new MorePayClickListener(this));
		displayPayButtons();
		
		showPage(mCurrentViewBean);
	}
	
	private void addCpInfo(TextView chargePointTV, ChargeInfoResponse pricing)
	{
		Activity activity = mAct.mActivity;
		String[] lines = { pricing.cpName, pricing.cpServiceEmail, pricing.cpServiceTime };
		String[] labels = { "开发商: ", "客服邮箱: ", "服务时间: " };
		LinearLayout iconLy = (LinearLayout) chargePointTV.getParent();
		LinearLayout panel = (LinearLayout) iconLy.getParent();
		LinearLayout infoLy = new LinearLayout(activity);
		infoLy.setOrientation(LinearLayout.VERTICAL);
		int margin = DensityUtil.dip2px(35.0F, activity);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoParams.setMargins(margin, 0, margin, 0);
		View[] lineViews = new View[3];
		boolean hasInfo = false;
		for ( int i = 0; i < 3; i++ )
		{
			TextView line = new TextView(activity);
			line.setTextSize(14.0F);
			line.setTextColor(Color.parseColor("#575757"));
			line.setText(labels[i] + (lines[i] == null ? "" : lines[i]));
			line.setVisibility(View.GONE);
			infoLy.addView(line);
			lineViews[i] = line;
			if ( !TextUtils.isEmpty(lines[i]) )
			{
				hasInfo = true;
			}
		}
		if ( !hasInfo )
		{
			return;
		}
		panel.addView(infoLy, panel.indexOfChild(iconLy) + 1, infoParams);
		arrowIV = new ImageView(activity);
		arrowIV.setBackgroundDrawable(ResUtils.getDrawable("lpay_arrow_down"));
		int arrowSize = DensityUtil.dip2px(20.0F, activity);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize, arrowSize);
		arrowParams.setMargins(DensityUtil.dip2px(10.0F, activity), DensityUtil.dip2px(15.0F, activity), 0, 0);
		iconLy.addView(arrowIV, arrowParams);
		View.OnClickListener listener = DeviceConfig.isTablet
				? new TabletCpInfoToggleListener(this, lineViews[0], lineViews[1], lineViews[2])
				: new PhoneCpInfoToggleListener(this, lineViews[0], lineViews[1], lineViews[2]);
		iconLy.setClickable(true);
		iconLy.setOnClickListener(listener);
	}
	
	/**
	 * 所选计费无需付费(金额为0)或没有可用的支付方式时显示确认按钮(PayConfirmRequest)；
	 * 否则主支付方式(ifPrimary)显示为支付按钮，没有主支付方式时显示最多三个快捷支付按钮
	 */
	private void displayPayButtons()
	{
		mAct.fastPaytypeSchema = null;
		mAct.searchSupportType();
		Button payBtn = (Button) mPanel.findViewById(ResUtils.getId("pay_btn"));
		View morePay = mPanel.findViewById(ResUtils.getId("more_pay"));
		firstPayBtnLy.removeAllViews();
		morePay.setVisibility(View.VISIBLE);
		if ( (mAct.mFeeinfoSchema != null && mAct.getPrice(100) == 0) || mAct.payTypeList.isEmpty() )
		{
			payBtn.setVisibility(View.VISIBLE);
			firstPayBtnLy.setVisibility(View.GONE);
			morePay.setVisibility(View.GONE);
			payBtn.setText("确认");
			payBtn.setOnClickListener(new PayConfirmClickListener(this));
		} else if ( mAct.fastPaytypeSchema != null )
		{
			PayAccount primary = mAct.fastPaytypeSchema;
			payBtn.setVisibility(View.VISIBLE);
			firstPayBtnLy.setVisibility(View.GONE);
			payBtn.setText(primary.getPayAccountDesc() + "支付");
			payBtn.setOnClickListener(DeviceConfig.isTablet ? new TabletPayButtonClickListener(this, primary) : new PhonePayButtonClickListener(this, primary));
		} else
		{
			payBtn.setVisibility(View.GONE);
			firstPayBtnLy.setVisibility(View.VISIBLE);
			firstPayBtnLy.getViewTreeObserver().addOnGlobalLayoutListener(new FirstPayButtonsLayoutListener(this));
		}
	}
	
	private void displayPrice()
	{
		int amount = mAct.mFeeinfoSchema != null ? mAct.getPrice(100) : mAct.price * mAct.Quantity;
		fee.setText(AmountFormatter.formatAmount(amount, ""));
		View aibeibiLy = mPanel.findViewById(ResUtils.getId("aibeibi_price_ly"));
		if ( mAct.isSupportWallet )
		{
			aibeibiLy.setVisibility(View.VISIBLE);
			((TextView) mPanel.findViewById(ResUtils.getId("price_aibeibi_tv"))).setText(mAct.getAibeibi(amount));
			((TextView) mPanel.findViewById(ResUtils.getId("price_unit"))).setText(mAct.getUnit());
		} else
		{
			aibeibiLy.setVisibility(View.GONE);
		}
	}
	
	public void displayYingYongDouBalance()
	{
		if ( mPanel == null )
		{
			return;
		}
		View balanceLy = mPanel.findViewById(ResUtils.getId("balance_ly"));
		if ( mAct.isSupportWallet && mAct.isShowAccountLayout() )
		{
			balanceLy.setVisibility(View.VISIBLE);
			((TextView) mPanel.findViewById(ResUtils.getId("balance"))).setText(mAct.getAibeibi(mAct.mBalance) + mAct.getUnit());
		} else
		{
			balanceLy.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 选择计费选项：更新计费策略、价格和可用的支付方式
	 */
	void selectFeeItems(int which, String[] feeTips, TextView feeView)
	{
		ArrayList feeList = mAct.mPricingMessageResponse.getFeeInfoList();
		mAct.mFeeinfoSchema = (FeeInfo) feeList.get(which);
		mAct.payTypeList = mAct.filtratePayType();
		displayPrice();
		displayPayButtons();
	}
	
	/**
	 * 进入充值页
	 */
	void isShowChargeTip()
	{
		goTab(TAB_CHARGE);
	}
	
	/**
	 * 更多支付方式
	 */
	void displayWholePayList()
	{
		mUiStack.push(mCurrentViewBean);
		APayTypeHandler handler = new APayTypeHandler(this);
		handler.init();
		mCurrentViewBean = handler.mViewBean;
	}
	
	@Override
	public void goTab(int tab)
	{
		if ( tab == TAB_CHARGE )
		{
			mAct.getChargetypeList(new OpenChargePageCallback(this));
		} else if ( tab == TAB_ACCOUNT )
		{
			mUiStack.push(mCurrentViewBean);
			LinearLayout accountLy = new LinearLayout(mAct.mActivity);
			accountLy.setOrientation(LinearLayout.VERTICAL);
			accountLy.setBackgroundColor(Color.WHITE);
			View titleBar = TitleBarView.buildTitleBar(mAct.mActivity);
			accountLy.addView(titleBar);
			String title = ResUtils.getString("pay_type_account");
			if ( mAct.IFACTIVE )
			{
				new ModifyPwd(this, accountLy);
			} else
			{
				new SwitchAccount(this, accountLy).init();
			}
			mAct.handleTitleInfo(accountLy, title);
			mCurrentViewBean = mAct.createViewBean(accountLy, title, null);
			showPage(mCurrentViewBean);
		}
	}
	
	@Override
	public void initRefresh()
	{
		displayYingYongDouBalance();
	}
}
