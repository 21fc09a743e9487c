/*
 * Builds the wallet top-up screen and sends a tapped channel to the handler that carries out the
 * top-up. initView first filters the activity's charge-list response into paytypeSchemaList, then
 * lays it out as a two-column grid of buttons, using a tablet or a portrait layout depending on
 * DeviceConfig.isTablet. A tap calls chargeButtonClick, which stores the channel's fee ratio in
 * the static FEE_RATE, pushes the current view and starts a channel-specific handler. Channel 21
 * with account info shows a bound-card view and writes that card's bind id to the activity. The
 * static price helpers split a total into a fee part and a remainder.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.BindCard;
import com.fentenix.pay.mobile.model.ChargeListItem;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.gamecard.GameCardView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.portrait.SzfCardLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.BankCardItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.BankCardLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.stats.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handler for the list of top-up channels; its view comes from PayTypeLayout and is wired in
 * initView.
 */
public class AUserChargeHandler extends BaseHandler {
	/**
	 * Holds the ratio of the channel tapped most recently, set in chargeButtonClick; being static,
	 * it is readable as AUserChargeHandler.FEE_RATE from any class and is shared by all instances.
	 */
	public static float FEE_RATE = 0f;

	TextView payTypeTipsTV, payTypeWarnTV, payChargeOptionTV;

	/**
	 * Vertical container that receives one horizontal row per two channels.
	 */
	LinearLayout payTypeGrid;

	public AUserChargeHandler(BaseTab baseTab) {
		super(baseTab, "充值钱包", PayTypeLayout.createPayTypeView(baseTab.mAct.mActivity));
	}

	@Override
	protected void initView(View view) {

		// Records event 2301 each time this view is initialised.
		EventTracker.getInstance(getActivity().mActivity).track(2301);

		payTypeGrid = (LinearLayout) view.findViewById(ResUtils.getResId("pay_type_grid"));
		// The list must be filled before either grid builder runs, because both iterate
		// paytypeSchemaList and add nothing when it is empty.
		getChargeTypeList();
		if (DeviceConfig.isTablet)
			createPayTypeItem();
		else
			createPayTypeItem4Portrait();

		payTypeWarnTV = (TextView) view.findViewById(ResUtils.getResId("pay_type_warn"));
		payTypeWarnTV.setText(ResUtils.getString("pay_charge_warn"));

		payTypeTipsTV = (TextView) view.findViewById(ResUtils.getResId("pay_type_tip"));
		String tipStrRaw = AmountFormatter.formatLabel("温馨提示: ");
		// ResourceHelper is initialised with the activity before getString is used, and again
		// before the next lookup below.
		ResourceHelper.init(getActivity().mActivity);
		String tipStr = tipStrRaw + ResourceHelper.getString("pay_charge_tips", ResUtils.getString("pay_v_name"));

		payTypeTipsTV.setText(Html.fromHtml(tipStr));

		payChargeOptionTV = (TextView) view.findViewById(ResUtils.getResId("pay_charge_option"));
		ResourceHelper.init(getActivity().mActivity);
		String chargeOpenStrRaw = ResourceHelper.getString("pay_charge_option", ResUtils.getString("pay_v_name"));
		// Wrapping the text in an anchor makes Html.fromHtml render it with link styling; taps go
		// to the click listener set below, not to the empty href.
		payChargeOptionTV.setText(Html.fromHtml("※ <a href=\"\">" + chargeOpenStrRaw + "</a>"));

		payChargeOptionTV.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View view) {
				
			}
		});
	}

	/**
	 * Raw list of PayAccount objects built by getChargeTypeList; it is appended to and never
	 * cleared in this class.
	 */
	ArrayList paytypeSchemaList = new ArrayList();

	@Override
	public void initRefresh() {

	}

	/**
	 * Opens the charge flow for one channel; called from the grid buttons and the bound-card
	 * views, with the PayAccount built in getChargeTypeList.
	 */
	public void chargeButtonClick(PayAccount accountInfo) {
		int payType = accountInfo.payAccount;

		// Event 2302 carries the channel type as a string, e.g. "8" for type 8.
		EventTracker.getInstance(mBaseTab.mAct.mActivity).track(2302, payType + "");

		String channelName = accountInfo.payAccountDesc;
		BaseHandler handler = null;

		// The current view bean is pushed before the ratio check, so it is already on the stack
		// when the early return below runs.
		mBaseTab.mUiStack.push(mViewBean);
		FEE_RATE = accountInfo.ratio;
		// A ratio of 100 makes getChargeRatePrice take the whole amount (total 50 gives fee 50,
		// final 0), so at 100 or more only an error dialog is shown and no handler is created.
		if (FEE_RATE >= 100) {
			AlertDialogHelper dialog = new AlertDialogHelper(getActivity().mActivity);
			dialog.setMessage("充值异常.").show();
			return;
		}

		// Card channels 8, 2 and 18 get a card-type layout on tablets and a phone layout
		// otherwise; input channels share AInputChargeHandler, told apart by the int code 1 to 4.
		switch (payType) {
		case 8:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry yeepay GameCard charge");
			if (DeviceConfig.isTablet)
				handler = new AGameCardChargeHandler(mBaseTab, channelName,
						CardTypeLayout.buildCardTypeView(getActivity().mActivity));
			else
				handler = new AGameCardChargeHandler(mBaseTab, channelName,
						GameCardView.buildGameCardView(getActivity().mActivity));
			break;
		case 2:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry shenzhoufu charge");
			if (DeviceConfig.isTablet)
				handler = new ASZFChargeHandler(mBaseTab, channelName,
						CardTypeLayout.buildCardTypeView(mBaseTab.mAct.mActivity));
			else
				handler = new ASZFChargeHandler(mBaseTab, channelName,
						SzfCardLayout.buildSzfCardView(mBaseTab.mAct.mActivity));
			break;
		case 18:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry shenzhoufu charge");
			if (DeviceConfig.isTablet)
				handler = new AGaoYangChargeHandler(mBaseTab, channelName,
						CardTypeLayout.buildCardTypeView(getActivity().mActivity));
			else
				handler = new AGaoYangChargeHandler(mBaseTab, channelName,
						SzfCardLayout.buildSzfCardView(getActivity().mActivity));
			break;
		case 9:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry TenPay charge");
			handler = new AInputChargeHandler(mBaseTab, channelName, 2);
			break;
		case 1:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry alipay charge");
			handler = new AInputChargeHandler(mBaseTab, channelName, 1);
			break;
		case 13:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry Hanxin charge");
			handler = new AInputChargeHandler(mBaseTab, channelName, 3);
			break;
		case 14:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry wiyun charge");
			new APhoneChargeHandler(mBaseTab, channelName, accountInfo);
		case 21:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry fastpay charge");
			handler = new AInputChargeHandler(mBaseTab, channelName, 4);
			break;
		case 19:
			Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry wiyun charge");
			handler = new APhoneChargeHandler(mBaseTab, channelName, accountInfo);
			break;
		case 4: /* huajian_unicom */
		case 5:
			// Types 4 and 5 differ only in the log message; both open an APhoneChargeHandler with
			// the full account.
			if (payType == 4)
				Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry huajian unicom sms charge");
			else if (payType == 5)
				Logger.log("UserChargeHelper", "ChargeButtonClickListener()", "Entry huajian telecom sms charge");
			handler = new APhoneChargeHandler(mBaseTab, channelName, accountInfo);
			break;
		// Any other type leaves handler null, so nothing opens beyond the tracking and the stack
		// push above.
		default:
			break;
		}

		// init runs on the new handler before its view bean becomes the tab's current view.
		if (handler != null) {
			handler.init();
			mBaseTab.mCurrentViewBean = handler.mViewBean;
		}
	}

	/**
	 * Phone-layout grid builder: items fill rows left to right, two per row, each row created when
	 * the index is even.
	 */
	private void createPayTypeItem4Portrait() {
		LinearLayout payTypeItemLy4Portrait = null;
		int i = 0;

		// 1dp in pixels; the left item gets it as a right margin and the right item as a left
		// margin, giving a 2dp gap between columns.
		int mMarginLeftRight = DensityUtil.dpToPx(1, getActivity().mActivity);
		Iterator iterFeeItem = paytypeSchemaList.iterator();
		while (iterFeeItem.hasNext()) {
			final PayAccount item = (PayAccount) iterFeeItem.next();
			if (i % 2 == 0) {
				payTypeItemLy4Portrait = createPayTypeItemLy4Portrait();
				payTypeGrid.addView(payTypeItemLy4Portrait);
			}

			int ratio = (int) item.ratio;
			String payName = item.getPayAccountDesc();

			View itemView = PayButtonLayout.createPayButtonView(getActivity().mActivity);

			ImageView payIconIV = (ImageView) itemView.findViewById(ResUtils.getResId("pay_btn_img"));
			TextView payTextTV = (TextView) itemView.findViewById(ResUtils.getResId("pay_btn_text"));
			TextView payDiscountTV = (TextView) itemView.findViewById(ResUtils.getResId("pay_btn_discount"));
			View payBtn = itemView.findViewById(ResUtils.getResId("pay_btn"));

			payTextTV.setText(payName);
			payIconIV.setImageDrawable(ResUtils.getDrawable("pay_type_" + item.getPayAccount()));

			if (ratio > 0 && ratio < 100) {
			}
			payDiscountTV.setVisibility(View.GONE);

			// A channel 21 entry with account info replaces the plain button with a bound-card
			// view; the view ids looked up below belong to the layout that BankCardLayout builds.
			if (item.payAccount == 21) // fastpay
			{
				if (!TextUtils.isEmpty(item.payAccountInfo)) {

					final View bankItem = BankCardLayout.createBankCardView(getActivity().mActivity);
					LinearLayout llLayout102 = (LinearLayout) bankItem.findViewById(2184);
					LinearLayout llLayout34 = (LinearLayout) bankItem.findViewById(1911);
					llLayout34.setVisibility(View.GONE);

					LinearLayout llLayout68 = (LinearLayout) llLayout102.findViewById(257);
					TextView tvBankDesc = (TextView) bankItem.findViewById(546);
					TextView tvAccount = (TextView) llLayout68.findViewById(1092);
					tvAccount.setTextColor(Color.parseColor("#5E5E5E"));
					tvAccount.setTextSize(11);
					TextView tvBank = (TextView) llLayout102.findViewById(1638);
					tvBank.setTextColor(Color.parseColor("#5E5E5E"));
					tvBank.setTextSize(11);

					// The account info is decrypted with the activity's RANDOM_KEY and parsed;
					// only the first BindCard is shown.
					List l = PayAccount.parseEntries(DesProxy.decrypt(item.payAccountInfo, mBaseTab.mAct.RANDOM_KEY));
					String bindid = "";
					// With no parsed cards the number stays fully masked and the stored bind id
					// stays empty.
					if (l != null && l.size() > 0) {
						String tailno = ((BindCard) l.get(0)).cardTail;
						bindid = ((BindCard) l.get(0)).bindId;
						String bankName = ((BindCard) l.get(0)).bankName;
						String account = ((BindCard) l.get(0)).cardType;

						tvBank.setText(account);
						tvBankDesc.setText(bankName);
						tvAccount.setText("**** **** **** " + tailno);
					} else {
						tvAccount.setText("**** **** **** ****");
					}

					// Stores the bind id on the activity, where the later charge step can read it.
					mBaseTab.mAct.fastpay_bindID = bindid;

					bankItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							chargeButtonClick(item);
						}
					});
					// the bound card view takes the place of the plain pay button
					itemView = bankItem;
				} else {
					// On phones, a channel 21 entry without account info clears any bind id left
					// from before.
					mBaseTab.mAct.fastpay_bindID = "";
				}
			}

			// Width 0 with weight 1 makes both items in a row share the width equally.
			final LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lyParam.weight = 1;
			if (i % 2 == 0) {
				lyParam.setMargins(0, 0, mMarginLeftRight, 0);
			} else {
				lyParam.setMargins(mMarginLeftRight, 0, 0, 0);
			}

			// This listener is on the plain button; when a bound-card view replaced itemView, that
			// button is not added to the grid and the card view's own listener handles taps.
			payBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					chargeButtonClick(item);

				}
			});
			itemView.setLayoutParams(lyParam);
			payTypeItemLy4Portrait.addView(itemView);
			i++;
		}
		// With an odd count the last row has one item, so an empty weighted view fills the second
		// half; e.g. 3 channels give rows [a, b] and [c, spacer].
		if ((i % 2) != 0) {
			View itemView = new View(getActivity().mActivity);
			LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lyParam.weight = 1;
			lyParam.setMargins(mMarginLeftRight, 0, 0, 0);
			itemView.setLayoutParams(lyParam);
			payTypeItemLy4Portrait.addView(itemView);
		}

	}

	/**
	 * Tablet grid builder; same two-column flow as the portrait one, but the bound-card view comes
	 * from BankCardItemLayout with its own background and view ids.
	 */
	private void createPayTypeItem() {
		LinearLayout payTypeItemLy = null;
		int i = 0;

		int mMarginLeftRight = DensityUtil.dpToPx(1, getActivity().mActivity);
		Iterator iterFeeItem = paytypeSchemaList.iterator();
		while (iterFeeItem.hasNext()) {
			final PayAccount item = (PayAccount) iterFeeItem.next();
			if (i % 2 == 0) {
				payTypeItemLy = createPayTypeItemLy();
				payTypeGrid.addView(payTypeItemLy);
			}

			int ratio = (int) item.ratio;
			String payName = item.getPayAccountDesc();

			View itemView = PayButtonLayout.createPayButtonView(getActivity().mActivity);

			ImageView payIconIV = (ImageView) itemView.findViewById(ResUtils.getResId("pay_btn_img"));
			TextView payTextTV = (TextView) itemView.findViewById(ResUtils.getResId("pay_btn_text"));
			TextView payDiscountTV = (TextView) itemView.findViewById(ResUtils.getResId("pay_btn_discount"));
			View payBtn = itemView.findViewById(ResUtils.getResId("pay_btn"));

			payTextTV.setText(payName);
			payIconIV.setImageDrawable(ResUtils.getDrawable("pay_type_" + item.getPayAccount()));

			if (ratio > 0 && ratio < 100) {
			}
			payDiscountTV.setVisibility(View.GONE);

			if (item.payAccount == 21) // fastpay
			{
				if (!TextUtils.isEmpty(item.payAccountInfo)) {

					final View bankItem = BankCardItemLayout.create(getActivity().mActivity);
					// The card item gets the shared item background from ButtonDrawables, which
					// the portrait version does not set.
					bankItem.setBackgroundDrawable(ButtonDrawables.getItemBackground(getActivity().mActivity));
					LinearLayout llLayout102 = (LinearLayout) bankItem.findViewById(136);
					LinearLayout llLayout34 = (LinearLayout) bankItem.findViewById(119);
					llLayout34.setVisibility(View.GONE);

					LinearLayout llLayout68 = (LinearLayout) llLayout102.findViewById(257);
					((ImageView) llLayout68.findViewById(256)).setVisibility(View.VISIBLE);
					TextView tvBankDesc = (TextView) bankItem.findViewById(34);
					TextView tvAccount = (TextView) llLayout68.findViewById(68);
					tvAccount.setTextColor(Color.parseColor("#5E5E5E"));
					tvAccount.setTextSize(11);
					TextView tvBank = (TextView) llLayout102.findViewById(102);
					tvBank.setTextColor(Color.parseColor("#5E5E5E"));
					tvBank.setTextSize(11);

					List l = PayAccount.parseEntries(DesProxy.decrypt(item.payAccountInfo, mBaseTab.mAct.RANDOM_KEY));
					String bindid = "";
					if (l != null && l.size() > 0) {
						String tailno = ((BindCard) l.get(0)).cardTail;
						bindid = ((BindCard) l.get(0)).bindId;
						String bankName = ((BindCard) l.get(0)).bankName;
						String account = ((BindCard) l.get(0)).cardType;

						tvBank.setText(account);
						tvBankDesc.setText(bankName);
						tvAccount.setText("**** **** **** " + tailno);
					} else {
						tvAccount.setText("**** **** **** ****");
					}

					mBaseTab.mAct.fastpay_bindID = bindid;

					bankItem.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							chargeButtonClick(item);

						}
					});
					// the bound card view takes the place of the plain pay button
					itemView = bankItem;
				}
			}

			final LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lyParam.weight = 1;
			if (i % 2 == 0) {
				lyParam.setMargins(0, 0, mMarginLeftRight, 0);
			} else {
				lyParam.setMargins(mMarginLeftRight, 0, 0, 0);
			}

			payBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					chargeButtonClick(item);

				}
			});
			itemView.setLayoutParams(lyParam);
			payTypeItemLy.addView(itemView);
			i++;
		}
		if ((i % 2) != 0) {
			View itemView = new View(getActivity().mActivity);
			LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lyParam.weight = 1;
			lyParam.setMargins(mMarginLeftRight, 0, 0, 0);
			itemView.setLayoutParams(lyParam);
			payTypeItemLy.addView(itemView);
		}

	}

	/**
	 * Builds one full-width horizontal row with 1dp above and below; createPayTypeItemLy4Portrait
	 * builds the same row for the phone grid.
	 */
	private LinearLayout createPayTypeItemLy() {
		int mMarginLeftRight = DensityUtil.dpToPx(1, getActivity().mActivity);
		LinearLayout payTypeItem = new LinearLayout(getActivity().mActivity);
		LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lyParam.setMargins(0, mMarginLeftRight, 0, mMarginLeftRight);
		payTypeItem.setLayoutParams(lyParam);
		payTypeItem.setOrientation(LinearLayout.HORIZONTAL);
		return payTypeItem;
	}

	private LinearLayout createPayTypeItemLy4Portrait() {
		int mMarginLeftRight = DensityUtil.dpToPx(1, getActivity().mActivity);
		LinearLayout payTypeItem = new LinearLayout(getActivity().mActivity);
		LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lyParam.setMargins(0, mMarginLeftRight, 0, mMarginLeftRight);
		payTypeItem.setLayoutParams(lyParam);
		payTypeItem.setOrientation(LinearLayout.HORIZONTAL);
		return payTypeItem;
	}

	/**
	 * Fills paytypeSchemaList from the activity's charge-list response, keeping only channels that
	 * pass both support checks.
	 */
	private void getChargeTypeList() {
		// Nothing is added when the response is missing or reports zero types, which leaves the
		// grid empty.
		if (getActivity().mGetChargeListMsgResponse != null && getActivity().mGetChargeListMsgResponse.chargeTypeNum > 0) {
			Iterator iterFeeItem = getActivity().mGetChargeListMsgResponse.chargeTypeList.iterator();
			while (iterFeeItem.hasNext()) {
				ChargeListItem chargeList = (ChargeListItem) iterFeeItem.next();
				try {
					int channelType = chargeList.payAccount;
					// isAltSupportedType decides which types this screen handles;
					// filterPhoneCharge then drops phone channels the device cannot use.
					if (PayAccount.isAltSupportedType(channelType) && filterPhoneCharge(channelType)) {
						String channelName = chargeList.payAccountDesc;
						PayAccount item = new PayAccount();
						item.payAccount = channelType;
						// feeRate arrives as text; if parsing throws, the catch below logs it and
						// the item is never added, because add comes after the parse.
						item.ratio = Float.parseFloat(chargeList.feeRate);
						// The shown name is the channel name plus a fixed suffix; this is the name
						// passed on to the charge handlers.
						item.payAccountDesc = channelName + "充值";
						item.payAccountInfo = chargeList.payAccountInfo;
						paytypeSchemaList.add(item);

						Logger.log("UserChargeHelper", "getChargeTypeList()", "support charge type = " + channelName);
					}
				} catch (Exception e) {
					// A failure drops only this one channel; the loop goes on with the rest.
					Logger.log("UserChargeHelper", "getChargeTypeList()", "charge type dropped: " + e.toString());
				}
			}
		}

	}

	/**
	 * Part of the total left after the fee; e.g. total 1000 at ratio 2.5 gives fee 25 and final
	 * 975.
	 */
	static public int getChargeFinalPrice(int totalPrice, float ratio) {
		return totalPrice - getChargeRatePrice(totalPrice, ratio);
	}

	/**
	 * Fee is total times ratio over 100, truncated to int; a zero ratio gives no fee.
	 */
	static public int getChargeRatePrice(int totalPrice, float ratio) {
		if (ratio == 0) {
			return 0;
		} else {
			int ratirPrice = (int) (totalPrice * ratio / 100);
			// A positive ratio never yields a zero fee: total 10 at ratio 5 gives 0.5, truncated
			// to 0, so 1 is returned and the final price is 9. A negative ratio returns its
			// negative result as is, e.g. total 100 at ratio -5 gives -5 and final 105.
			if (ratirPrice <= 0 && ratio > 0) {
				return 1;
			} else {
				return ratirPrice;
			}

		}
	}

	/**
	 * Returns true for every type except 4, 5, 19 and 20, which depend on the device and network
	 * state.
	 */
	private boolean filterPhoneCharge(int channelType) {
		boolean isSupportPhoneChargeType = true;
		// Types 19 and 20 need a feature check (isWipaySupported or isTelecomSupported) plus a
		// network connection and a supported carrier; type 5 needs a connection and a China
		// Telecom operator; type 4 reaches the last else-if and needs a connection and a China
		// Unicom operator.
		if (channelType == 5 || channelType == 4 || channelType == 20 || channelType == 19) {
			if (channelType == 19) {
				if (DeviceInfo.isWipaySupported()) {
					if (DeviceInfo.isNetworkConnected(mBaseTab.mAct.mActivity)
							&& DeviceInfo.isCarrierSupported(DeviceInfo.getOperator(mBaseTab.mAct.mActivity))) {
						isSupportPhoneChargeType = true;
					} else {
						isSupportPhoneChargeType = false;
					}
				} else {
					isSupportPhoneChargeType = false;
				}
			} else if (channelType == 20) {
				if (DeviceInfo.isTelecomSupported()) {
					if (DeviceInfo.isNetworkConnected(mBaseTab.mAct.mActivity)
							&& DeviceInfo.isCarrierSupported(DeviceInfo.getOperator(mBaseTab.mAct.mActivity))) {
						isSupportPhoneChargeType = true;
					} else {
						isSupportPhoneChargeType = false;
					}
				} else {
					isSupportPhoneChargeType = false;
				}
			} else if (channelType == 5) {
				if (DeviceInfo.isNetworkConnected(mBaseTab.mAct.mActivity)
						&& DeviceInfo.isChinaTelecom(DeviceInfo.getOperator(mBaseTab.mAct.mActivity))) {
					isSupportPhoneChargeType = true;
				} else {
					isSupportPhoneChargeType = false;
				}
			} else if (DeviceInfo.isNetworkConnected(mBaseTab.mAct.mActivity)
					&& DeviceInfo.isChinaUnicom(DeviceInfo.getOperator(mBaseTab.mAct.mActivity))) {
				isSupportPhoneChargeType = true;
			} else {
				isSupportPhoneChargeType = false;
			}
		}

		return isSupportPhoneChargeType;
	}
}
