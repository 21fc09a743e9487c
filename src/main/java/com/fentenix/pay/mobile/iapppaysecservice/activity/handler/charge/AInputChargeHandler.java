/*
 * Builds and drives a top-up screen: the user picks a preset amount from a grid or types one, sees
 * the resulting credit and any fee, and presses a pay button that starts one of four payment flows
 * chosen by methodType. buildContentLayout creates the view tree in code, and initView finds those
 * views again by id, fills the grid from a colon-separated setting and wires the listeners. The
 * listeners share selectPos, tempAliAmount, finalPrice and isInputDeno. Grid clicks and typing
 * update them and the display, and the pay button reads them to validate the amount and build the
 * request.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayChargeInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.base.BasePayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.fastpay.FastPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardInputField;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.request.PayRequest;

import java.util.ArrayList;
import java.util.Locale;

public class AInputChargeHandler extends BaseHandler {

	/**
	 * Amount typed by hand. When methodType is 3 its container is hidden and no listeners or input
	 * filters are attached to it.
	 */
	EditText inputET;
	/**
	 * The pay_charge_tip view; displayGetAibeiBi writes the credit and fee line here as HTML.
	 */
	private TextView paytipTV;
	private ChargeGridAdapter gridAdapter;
	private View denoLy;
	private Button chargePayBtn;
	MyGridView gridView;

	/**
	 * Values of methodType, matched in the pay button's click handler. initView compares against
	 * the literal 3, which equals YINLIAN_CHARGE.
	 */
	public static final int ALIPAY_CHARGE = 1;
	public static final int TENPAY_CHARGE = 2;
	public static final int YINLIAN_CHARGE = 3;
	public static final int PAYFAST_CHARGE = 4;
	/**
	 * Display labels, one per colon-separated piece of the setting with 元 appended; these are what
	 * the grid adapter shows.
	 */
	private ArrayList denoArrayString = new ArrayList();
	/**
	 * Integer denominations parsed from the same pieces. A piece that fails to parse still gets a
	 * label but no entry here, so positions line up with the labels only when every piece is
	 * numeric.
	 */
	ArrayList denoArray = new ArrayList();
	/**
	 * True after the last grid item, the free-entry item, is clicked; an empty input box then
	 * blocks payment.
	 */
	boolean isInputDeno = false;

	/**
	 * Set by displayGetAibeiBi from AUserChargeHandler.getChargeFinalPrice for non-zero prices. It
	 * is passed to the payment handlers and added to the balance after a TENPAY_CHARGE result.
	 */
	int finalPrice = 0;
	/**
	 * Amount to charge in hundredths of the unit: the grid value times 100, or the typed value
	 * times 100 once isAliAmountLegal accepts it.
	 */
	int tempAliAmount = 0;
	/**
	 * Selected grid position, or -1 when the typed amount is to be used.
	 */
	int selectPos = 0;

	int methodType;

	/**
	 * buildContentLayout is static and runs before super returns, so the view tree is the same for
	 * every methodType; the per-type differences are applied in initView.
	 */
	public AInputChargeHandler(BaseTab baseTab, String type, int methodType) {
		super(baseTab, type, buildContentLayout(baseTab.mAct.mActivity));
		this.methodType = methodType;
	}

	/**
	 * Creates the whole screen in code: a title bar on top, the pay button pinned to the bottom,
	 * and a scroll view between them holding the tip texts, the denomination grid and the
	 * free-entry field. initView finds these views again by id, so the names set here must resolve
	 * to the same ids there.
	 */
	private static RelativeLayout buildContentLayout(Activity context) {
		RelativeLayout rlt = new RelativeLayout(context);
		rlt.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		rlt.setBackgroundDrawable(DrawableFactory.getPageBackground(context));

		// 标题栏 titlebar
		FrameLayout lvtitle = new FrameLayout(context);
		lvtitle.setId(Id_List.common_titlebar);
		lvtitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		rlt.addView(lvtitle);

		FrameLayout titlebar = new FrameLayout(context);
		// ResourceHelper.init is called before each lookup here and throughout the file, so every
		// getId and getString has its context set.
		ResourceHelper.init(context);
		titlebar.setId(ResourceHelper.getId("titlebar"));
		titlebar.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		titlebar.addView(TitleBarView.buildTitleBar(context));
		lvtitle.addView(titlebar);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams prd = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ResourceHelper.init(context);
		// The scroll view sits between the title bar and the pay button, so the button stays
		// visible while the grid scrolls.
		prd.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("pay_charge_btn"));
		ResourceHelper.init(context);
		prd.addRule(RelativeLayout.BELOW, ResourceHelper.getId("common_titlebar"));
		// On phones the scroll view is also aligned to the parent top and pushed down 45dp to
		// clear the title bar.
		if (!DeviceConfig.isTablet) {
			prd.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			prd.setMargins(0, DensityUtil.dipToPx(45, context), 0, 0);
		}
		scrollView.setLayoutParams(prd);
		scrollView.setScrollbarFadingEnabled(false);
		rlt.addView(scrollView);

		LinearLayout containerll = new LinearLayout(context);
		containerll.setLayoutParams(new ViewGroup.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		containerll.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(containerll);

		LinearLayout linearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int ll10 = DensityUtil.dipToPx(10, context);
		int ll5 = DensityUtil.dipToPx(5, context);
		linearLayout.setPadding(ll10, ll5, ll10, 0);
		linearLayout.setLayoutParams(linearLayoutParams);
		containerll.addView(linearLayout);

		RelativeLayout warnlay = new RelativeLayout(context);
		warnlay.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(warnlay);

		TextView chargeTipwarn = new TextView(context);
		ResourceHelper.init(context);
		chargeTipwarn.setId(ResourceHelper.getId("warn"));
		RelativeLayout.LayoutParams prd2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		prd2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// The warning line is placed under the tip text; the tip is added after it but is
		// referenced by its fixed id.
		prd2.addRule(RelativeLayout.BELOW, Id_List.pay_charge_tip);
		int irpdd = DensityUtil.dipToPx(3, context);
		prd2.setMargins(irpdd, 0, 0, 0);
		chargeTipwarn.setLayoutParams(prd2);
		chargeTipwarn.setTextSize(15);
		chargeTipwarn.setTextColor(Color.parseColor("#575757"));
		warnlay.addView(chargeTipwarn);

		TextView chargeTip = new TextView(context);
		RelativeLayout.LayoutParams tipparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		chargeTip.setLayoutParams(tipparams);
		chargeTip.setTextSize(15);
		tipparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tipparams.setMargins(irpdd, 0, 0, 0);
		// Fixed id that initView uses to find this view as paytipTV.
		chargeTip.setId(Id_List.pay_charge_tip);
		chargeTip.setTextColor(Color.parseColor("#333333"));
		warnlay.addView(chargeTip);

		MyGridView grid = new MyGridView(context);
		ResourceHelper.init(context);
		grid.setId(ResourceHelper.getId("grid"));
		int coll = DensityUtil.dipToPx(85, context);
		int horll = DensityUtil.dipToPx(2, context);
		grid.setColumnWidth(coll);
		grid.setHorizontalSpacing(horll);
		grid.setVerticalSpacing(ll5);
		// AUTO_FIT fits as many 85dp columns as the width allows, 2dp apart.
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setSelector(DrawableFactory.getSelector());
		LinearLayout.LayoutParams LinearLayoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayoutParams.setMargins(ll10, 0, 0, 0);
		grid.setLayoutParams(LinearLayoutParams);
		linearLayout.addView(grid);

		FrameLayout others = new FrameLayout(context);
		ResourceHelper.init(context);
		others.setId(ResourceHelper.getId("deno"));
		int ex13 = DensityUtil.dipToPx(13, context);
		others.setPadding(ll5, 0, 0, 0);
		others.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
		LinearLayout.LayoutParams otherslp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		otherslp.setMargins(ex13, irpdd, 0, 0);
		// initView looks up children named tv and et inside this field, so it must supply a label
		// and an EditText with those ids.
		LinearLayout tvll = CardInputField.buildInputField(context);
		others.addView(tvll);
		linearLayout.addView(others, otherslp);

		Button payButton = new Button(context);
		ResourceHelper.init(context);
		payButton.setId(ResourceHelper.getId("pay_charge_btn"));
		payButton.setTextSize(20);
		payButton.setText("支付");
		payButton.setTextColor(Color.parseColor("#cc6600"));
		int pg7 = DensityUtil.dipToPx(7, context);
		payButton.setPadding(pg7, pg7, pg7, pg7);
		payButton.setBackgroundDrawable(ButtonDrawables
				.getButtonBackground(context));
		RelativeLayout.LayoutParams pb_rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pb_rp.setMargins(ll10, 0, ll10, ll10);
		// Pinned to the bottom; its id is the anchor the scroll view is placed above.
		pb_rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rlt.addView(payButton, pb_rp);

		return rlt;
	}

	/**
	 * Shows how much credit a price yields and, when a fee applies, the amount to pay; price is in
	 * hundredths, so a 50 denomination arrives as 5000. Zero prints 0 directly and leaves
	 * finalPrice as it was. Any other value recomputes finalPrice and payPrice through
	 * AUserChargeHandler and formats finalPrice through getAibeibi.
	 */
	final void displayGetAibeiBi(int price) {
		String aibbb = "";
		int payPrice = 0;
		if (price == 0) {
			ResourceHelper.init(getActivity().mActivity);
			aibbb = ResourceHelper.getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">"
					+ price + "</Font>" + getActivity().getUnit();
			payPrice = 0;
		} else {
			finalPrice = AUserChargeHandler.getChargeFinalPrice(price, AUserChargeHandler.FEE_RATE);
			payPrice = AUserChargeHandler.getChargeRatePrice(price, AUserChargeHandler.FEE_RATE);
			String aibi = getActivity().getAibeibi(finalPrice);
			ResourceHelper.init(getActivity().mActivity);
			aibbb = ResourceHelper.getString("pay_back_aibeibi_text") + "<Font color=\"#ff6600\">"
					+ aibi + "</Font>" + getActivity().getUnit();
		}
		// The fee clause is appended only when both price and FEE_RATE are positive, and it shows
		// payPrice formatted with no unit.
		if (price > 0 && AUserChargeHandler.FEE_RATE > 0) {
			ResourceHelper.init(getActivity().mActivity);
			aibbb = aibbb
					+ ","
					+ ResourceHelper.getString("fee_rate_4_charge", "<Font color=\"#ff6600\">"
							+ AmountFormatter.format(payPrice, "")
							+ "</Font>");
		}
		// Html.fromHtml renders the Font tags, so the amounts appear coloured.
		paytipTV.setText(Html.fromHtml(aibbb));
	}

	/**
	 * Validates the typed amount and, on success, stores it in tempAliAmount as hundredths; the
	 * pay button relies on this side effect. Empty input shows a toast and returns false.
	 * Otherwise the text must parse as a float whose hundredths are above 0 and which is at most
	 * 1000. For example, 20 gives 2000 and passes, 0 fails as too small and 1500 fails as too big.
	 * Every failure except empty input also clears the box.
	 */
	final boolean isAliAmountLegal(EditText mAmountInput) {
		String description = "";
		String inputChargeAmount = mAmountInput.getText().toString();
		try {
			if (TextUtils.isEmpty(inputChargeAmount)) {
				Toast.makeText(getActivity().mActivity, "输入的金额不能为空,请重新输入!", Toast.LENGTH_SHORT).show();
				return false;
			}

			// Text that is not a number throws here and is reported by the catch block as a format
			// error.
			float chargeAmount = Float.parseFloat(inputChargeAmount);
			if (TextUtils.isEmpty(inputChargeAmount)) {
				ResourceHelper.init(getActivity().mActivity);
				description = ResourceHelper.getString("pay_input_amount_null_error");
			} else if ((int) (chargeAmount * 100) <= 0) {
				ResourceHelper.init(getActivity().mActivity);
				description = ResourceHelper.getString("pay_input_amount_small_error");
			} else if (chargeAmount > 1000) {
				ResourceHelper.init(getActivity().mActivity);
				description = ResourceHelper.getString("pay_input_amount_big_error");
			} else {
				// The cast truncates towards zero, so any fraction of a hundredth is dropped.
				tempAliAmount = (int) (Float.parseFloat(inputChargeAmount) * 100);
				return true;
			}
		} catch (Exception efx) {
			ResourceHelper.init(getActivity().mActivity);
			description =ResourceHelper.getString("pay_input_amount_format_error");
			try {
				mAmountInput.setText("");
				Toast.makeText(getActivity().mActivity, description, Toast.LENGTH_SHORT).show();
				return false;
			} catch (Exception exception) {

			}
		}
		// Reached for the too-small and too-big cases, after the matching message has been chosen.
		mAmountInput.setText("");
		Toast.makeText(getActivity().mActivity, description, Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Restricts the free-entry box to one line of at most five characters, each an ASCII digit, so
	 * no sign or decimal point can be typed. The 1000 limit is enforced separately by
	 * isAliAmountLegal.
	 */
	private void setEditTextNumStyle(EditText denoInput) {
		InputFilter inputFilter[] = new InputFilter[1];
		inputFilter[0] = new InputFilter.LengthFilter(5);
		denoInput.setFilters(inputFilter);
		denoInput.setSingleLine(true);
		// 该方法设置EditText只能输入指定值
		NumberKeyListener numericKeyListener = new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_NORMAL;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
				return numberChars;
			}
		};
		denoInput.setKeyListener(numericKeyListener);
	}

	/**
	 * Looks up the views built by buildContentLayout, loads the denominations and attaches the
	 * listeners. The starting amount shown and stored in tempAliAmount comes from the first
	 * denomination, or is zero when there are none.
	 */
	@Override
	protected void initView(View rootV) {
		paytipTV = (TextView) rootV.findViewById(Id_List.pay_charge_tip);
		TextView chargeTipwarn = (TextView) rootV.findViewById(ResUtils.getId("warn"));
		ResourceHelper.init(getActivity().mActivity);
		chargeTipwarn.setText(ResourceHelper.getString("pay_charge_input_tip"));

		denoLy = rootV.findViewById(ResUtils.getId("deno"));
		TextView otherTV = (TextView) denoLy.findViewById(ResUtils.getId("tv"));
		gridView = (MyGridView) rootV.findViewById(ResUtils.getId("grid"));
		inputET = (EditText) denoLy.findViewById(ResUtils.getId("et"));
		// Denominations come from a colon-separated setting such as 10:50:100. For methodType 3 a
		// separate key is read and the free-entry field is hidden.
		String denoStr = getActivity().mHelper.getString("charge_input_deno_array", "");
		if (methodType == 3) {
			denoLy.setVisibility(View.GONE);
			denoStr = getActivity().mHelper.getString("charge_yinlian_deno_array", "");
		}
		if (!TextUtils.isEmpty(denoStr)) {
			String[] denoar = denoStr.split(":");
			for (String s : denoar) {
				// Each label gets 元 appended for the grid; a piece that does not parse is still
				// shown as a label but is skipped in denoArray.
				denoArrayString.add(s + "元");
				try {
					denoArray.add(Integer.parseInt(s));
				} catch (Exception e) {
				}
			}
			gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
			gridView.setAdapter(gridAdapter);
			new Handler().post(new Runnable() {

				@Override
				public void run() {
				}

			});
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// For types other than 3 the last position is the free-entry item: the input
					// box gets focus and isInputDeno is set. Any other position clears the typed
					// text and resets isInputDeno.
					selectPos = position;
					if (selectPos == denoArray.size() - 1 && methodType != 3) {
						inputET.requestFocus();
						isInputDeno = true;
					} else {
						inputET.setText("");
						isInputDeno = false;
					}
					gridAdapter.setSelectItem(selectPos);
					gridAdapter.notifyDataSetInvalidated();
					int pricePosition = 0;
					pricePosition = selectPos == -1 ? 0 : selectPos;
					// The stored amount is the denomination at that position times 100, so
					// position 1 of 10:50:100 gives 5000. This also runs for the free-entry item,
					// using its own entry in denoArray.
					tempAliAmount = ((Integer) denoArray.get(pricePosition)).intValue() * 100;
					displayGetAibeiBi(tempAliAmount);
				}
			});
			// The digit-only filter is applied only when the setting was non-empty, since this
			// block runs only after the grid has been built.
			if (methodType != 3) {
				inputET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

					}
				});
				setEditTextNumStyle(inputET);
			}
		}
		otherTV.setText(ResUtils.getString("pay_other_deno"));

		chargePayBtn = (Button) rootV.findViewById(ResUtils.getId("pay_charge_btn"));
		chargePayBtn = (Button) rootV.findViewById(ResUtils.getId("pay_charge_btn"));
		ResourceHelper.init(getActivity().mActivity);
		chargePayBtn.setText(ResourceHelper.getString("pay_charge_btn_text",ResUtils.getString("pay_v_name")));
		// With no parsed denominations the screen starts in typed-amount mode with a zero price.
		if (denoArray.isEmpty()) {
			selectPos = -1; // no denominations: the typed amount
		}
		// Otherwise selectPos stays 0 and the first denomination is the starting amount, so 10
		// becomes 1000.
		float price = selectPos == -1 ? 0 : (((Integer) denoArray.get(0)).intValue()) * 100;

		displayGetAibeiBi((int) price);
		tempAliAmount = (int) price;
		// This watcher is attached even when the setting was empty, as long as methodType is not
		// 3.
		if (methodType != 3) {
			inputET.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence text, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable editable) {
					// Clearing the box returns early, so selectPos stays -1 if typing had already
					// set it.
					if (TextUtils.isEmpty(editable)) {
						return;
					}

					selectPos = -1; // the typed amount, checked and used by the pay button
					// Only the display changes here, so typing 25 shows the result for 2500.
					// tempAliAmount is set later by isAliAmountLegal when pay is pressed, and text
					// that cannot be parsed leaves the tip unchanged.
					try {
						int dP = 100 * Integer.parseInt(editable.toString());
						displayGetAibeiBi(dP);
					} catch (Exception e) {
					}
				}
			});
		}
		chargePayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The free-entry item was chosen from the grid but nothing was typed, so a toast
				// is shown and nothing else happens.
				if (isInputDeno && TextUtils.isEmpty(inputET.getText())) {
					ResourceHelper.init(getActivity().mActivity);
					Toast.makeText(getActivity().mActivity,ResourceHelper.getString("pay_input_amount_null_error1") , Toast.LENGTH_SHORT).show();
				} else if ((selectPos != -1 || !isAliAmountLegal(inputET)) && selectPos == -1) {
				} else if (DeviceInfo.isNetworkConnected(getActivity().mActivity)) {
					// Reached with a grid amount, or with a typed amount that isAliAmountLegal
					// accepted and copied into tempAliAmount. A rejected typed amount stops in the
					// empty branch above, because the validator has already shown its message and
					// cleared the box.
					Logger.log("UserChargeHelper",
                            "loadAliChargeView()", "final Amount(fei):" + tempAliAmount);
					if (methodType == ALIPAY_CHARGE) {
						AlipayChargeInfo aci = new AlipayChargeInfo();
						aci.title = "充值";
						aci.description = "账户充值";
						// Formats hundredths as a decimal with two places and a dot separator
						// regardless of the device locale, so 5000 becomes 50.00.
						aci.amount = String.format(Locale.US, "%2.2f", (double) tempAliAmount / 100d);
						aci.extra = "";
						// Turns on result polling. On this branch queryRound gets finalPrice; on
						// TENPAY_CHARGE it gets tempAliAmount.
						PayQueryController.queryEnabled = true;
						PayQueryController.queryRound = finalPrice;
						new BasePayHandler(getActivity(), aci, true, tempAliAmount,
								getActivity().getmPricingMessageResponse().transId, // 交易订单号
								null) {
							@Override
							public void onAfterHandler(String cbTransId, String transId) {
							}
						}.handler();
					} else if (methodType == TENPAY_CHARGE) {
						PayRequest payRequest = new PayRequest();
						payRequest.payAccount = 9;
						payRequest.fee = tempAliAmount;
						payRequest.denomination = tempAliAmount;
						payRequest.transId = getActivity().getmPricingMessageResponse().transId;
						payRequest.orderDesc = getActivity().getmPricingMessageResponse().getWaresName() + " "
								+ getActivity().getmPricingMessageResponse().getChargePointName();
						PayQueryController.queryEnabled = true;
						PayQueryController.queryRound = tempAliAmount;
						new BasePayHandler(getActivity(), payRequest) {
							@Override
							public void onAfterHandler(String cbTransId, String transId) {
								// When both ids are present the result is logged as a failure.
								// Otherwise finalPrice is added to the local balance and the tab
								// returns to its top page.
								if (!TextUtils.isEmpty(cbTransId) && !TextUtils.isEmpty(transId)) {
									Logger.log("UserChargeHelper",
                                            "loadAliChargeView()", "tenpay charge fail");
								} else {
									Logger.log("UserChargeHelper",
                                            "loadAliChargeView()",
                                            "tenpay charge finish and start query chargeResult");
									getActivity().mBalance = getActivity().mBalance + finalPrice;
									mBaseTab.back2Top();
								}
							}
						}.handler();
					} else if (methodType == YINLIAN_CHARGE) {
						String subject = getActivity().getmPricingMessageResponse().getWaresName() + " "
								+ getActivity().getmPricingMessageResponse().getChargePointName();
						new BasePayHandler(getActivity(), subject, getActivity()
								.getmPricingMessageResponse().transId,
								null, tempAliAmount, finalPrice) {

							@Override
							public void onAfterHandler(String cbTransId, String transId) {

							}

						}.handler();

					} else if (methodType == PAYFAST_CHARGE) {
						String subject = getActivity().mPricingMessageResponse.getWaresName() + " "
								+ getActivity().mPricingMessageResponse.getChargePointName();
						new FastPayHandler(getActivity(), subject, getActivity()
								.mPricingMessageResponse.getTransId(),
								null, tempAliAmount, finalPrice) {

							@Override
							public void onAfterHandler(String cbTransId, String transId) {
								// The fast-pay result arrives later through this callback stored
								// on the activity, not through the arguments of onAfterHandler.
								getActivity().keyFastPayCallBack = new FastPayCallback() {

									@Override
									public void onFastPayCallback(String errtype, String errname) {
										StringBuilder sb = new StringBuilder();
										
										sb.append(UserChargeHelper.ChargeResultHeader)
												.append(errtype);
										ResourceHelper.init(getActivity().mActivity);
										// An errname of pay_success, in any letter case, counts as
										// success. A result string made of the header, errtype and
										// a description with finalPrice is handed to
										// parseChargeResult; if that throws, the error is logged
										// and the activity is closed.
										if (errname.equalsIgnoreCase("pay_success")) {
											String sbRlt = sb.append(
													UserChargeHelper.RT
                                                            + ResourceHelper.getString("pay_charge_paysucc_desc")
													+ "[充值"
													+ AmountFormatter.format(finalPrice,
															getActivity().getUnit()) + "]")
													.toString();
											try {
												UserChargeHelper.parseChargeResult(getActivity(),
														sbRlt, mBaseTab);
											} catch (Exception exception) {
												Logger.log("UserChargeHelper", "onActivityResult",
                                                        exception.toString());
												getActivity().finish();
											}
										} else {
											sb.append(
													UserChargeHelper.RT
                                                            + ResourceHelper.getString("pay_charge_payfail_desc") + errname)
													.toString();
											// Any other errname shows a dialog with the failure
											// description followed by errname.
											AlertDialogHelper ADHelper = new AlertDialogHelper(
													getActivity().mActivity);
											ADHelper.setMessage(
													ResourceHelper.getString("pay_charge_payfail_desc")
															+ errname)
													.show();
										}
									}

								};
							}
						}.handler();
					}
				} else {
					// No network: if the activity is already finishing nothing is shown; otherwise
					// a dialog appears whose positive button closes the activity.
					boolean finishing = getActivity().mActivity.isFinishing();
					if (finishing) {
						return;
					} else {
						AlertDialogHelper dialogHelper = new AlertDialogHelper(
								getActivity().mActivity);
						ResourceHelper.init(getActivity().mActivity);
						dialogHelper.setMessage(ResourceHelper.getString("pay_network_unconnent"))
								.setPositiveListener(new DialogClickListener() {
									@Override
									public void onDlgClick(View v) {
										getActivity().mActivity.finish();
									}
								}).show();
					}

				}
			}
		});

	}

	/**
	 * Nothing to refresh; all state is set up in initView and the listeners.
	 */
	@Override
	public void initRefresh() {
	}
}
