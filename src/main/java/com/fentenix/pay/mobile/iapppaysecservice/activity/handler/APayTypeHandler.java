/*
 * Builds the pay-type picker. It keeps only the activity's pay accounts that
 * PayAccount.isSupportedType accepts, then lays them out two per row in a grid. Each cell's look
 * and click action depend on the account type. initView must run first: it binds payTypeGrid and
 * fills paytypeSchemaList, then calls the landscape or portrait builder according to
 * DeviceConfig.isLandscape. Type 7 cells show a price and the balance, type 21 cells with
 * payAccountInfo show a decrypted, masked bound card and write its bind id onto the shared
 * activity, and all other types get a generic button. A click either calls switch2Charge at once
 * or, when the channel charges a fee, first shows a confirmation dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.BindCard;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.BankCardItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.BankCardLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.portrait.AibeiPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DialogUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handler whose title is the pay_pay_type string and whose root view comes from PayTypeLayout;
 * every field below is filled in initView, not in the constructor.
 */
public class APayTypeHandler extends BaseHandler {

	TextView payTypeWarnTV;
	TextView payTypeTipsTV;
	LinearLayout payTypeGrid;
	/**
	 * Raw list of the supported PayAccount objects, kept in payTypeList order; elements are cast
	 * back to PayAccount when iterated, and both builders read it to fill the grid.
	 */
	ArrayList paytypeSchemaList = new ArrayList();

	/**
	 * The root view is created here from the tab's activity and handed to BaseHandler together
	 * with the localized title.
	 */
	public APayTypeHandler(BaseTab baseTab) {
		super(baseTab, ResUtils.getString("pay_pay_type"),
				PayTypeLayout.createPayTypeView(baseTab.mAct.mActivity));
	}

	/**
	 * Landscape builder: walks paytypeSchemaList and puts each account into a row that holds two
	 * cells, so five accounts give rows [a,b], [c,d], [e,spacer]; type 7 cells are built entirely
	 * in code here, unlike the portrait path.
	 */
	private void createPayTypeItem() {
		LinearLayout layout = null;
		// One dip in pixels, used as the gap on the inner side of each cell and as the vertical
		// margin of each row.
		int marginSize = DensityUtil.dipToPx(1, getActivity().mActivity);
		int i = 0;
		Iterator iterator = paytypeSchemaList.iterator();
		while (iterator.hasNext()) {
			final PayAccount paychannel = (PayAccount) iterator.next();

			// An even index starts a new horizontal row and attaches it to the grid; the odd index
			// that follows lands in that same row because layout is kept across iterations.
			if (i % 2 == 0) {
				layout = createPayTypeItemLy();
				payTypeGrid.addView(layout);
			}
			
			int discount = paychannel.getDiscount();
			String description = paychannel.getPayAccountDesc();
			View view = null;
			// Type 7 cell: a clickable 56dp-high RelativeLayout with an icon on the left, an arrow
			// on the right and a text block between them, wrapped in a full-width container.
			if (paychannel.getPayAccount() == 7) {
				Activity context = getActivity().mActivity;
				LinearLayout containerLayout = new LinearLayout(context);
				ViewGroup.LayoutParams contentParam = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				containerLayout.setLayoutParams(contentParam);

				RelativeLayout relativeLayout = new RelativeLayout(context);
				// Ids come from ResourceHelper by name so that the RelativeLayout rules below and
				// the later findViewById lookups can refer to these views.
				relativeLayout.setId(ResourceHelper.getInstance(context)
						.getId("pay_btn"));

				int pay_type_aibei_container_height = DensityUtil.dipToPx(56,
						context);
				int pay_type_aibei_container_margin = DensityUtil.dipToPx(1,
						context);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						pay_type_aibei_container_height);
				relativeLayout.setClickable(true);
				param.setMargins(pay_type_aibei_container_margin,
						pay_type_aibei_container_margin,
						pay_type_aibei_container_margin,
						pay_type_aibei_container_margin);
				relativeLayout.setBackgroundDrawable(ButtonDrawables
						.getButtonBackground(context));
				relativeLayout.setLayoutParams(param);
				containerLayout.addView(relativeLayout);

				ImageView imageView = new ImageView(context);
				imageView.setId(ResourceHelper.getInstance(context)
						.getId("pay_btn_img"));
				int aibei_img_width = DensityUtil.dipToPx(75, context);
				int aibei_img_height = DensityUtil.dipToPx(38, context);
				int aibei_img_margin = DensityUtil.dipToPx(7, context);

				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						aibei_img_width, aibei_img_height);
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				layoutParam.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				imageView.setLayoutParams(layoutParam);
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				// The margins are set after setLayoutParams, which still works because the same
				// params object is changed before the first layout pass.
				layoutParam.setMargins(aibei_img_margin, 0,
						aibei_img_margin, 0);
				relativeLayout.addView(imageView);

				RelativeLayout relativeLayout2 = new RelativeLayout(context);
				relativeLayout.addView(relativeLayout2);
				RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				relativeLayout2.setLayoutParams(relativeLayoutParam);
				relativeLayout2.setId(ResourceHelper.getInstance(context)
						.getId("pay_text_ly"));
				// The text block sits between the icon and the arrow; the arrow is added to the
				// parent only later, but RelativeLayout resolves sibling ids when it lays out, not
				// when a rule is added.
				relativeLayoutParam.addRule(RelativeLayout.LEFT_OF,
						ResourceHelper.getInstance(context)
								.getId("pay_btn_arrow"));
				relativeLayoutParam.addRule(RelativeLayout.RIGHT_OF,
						ResourceHelper.getInstance(context)
								.getId("pay_btn_img"));
				relativeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);

				TextView textView = new TextView(context);
				textView.setId(ResourceHelper.getInstance(context).getId(
						"pay_btn_text"));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// The label must end left of the discount badge, so a long label cannot run under
				// the badge in the top-right corner.
				params.addRule(RelativeLayout.LEFT_OF,
						ResourceHelper.getInstance(context).getId(
								"pay_btn_discount"));
				textView.setLayoutParams(params);
				textView.setTextSize(13);
				textView.setTextColor(Color.parseColor("#666666"));
				relativeLayout2.addView(textView);

				TextView textView2 = new TextView(context);
				textView2.setId(ResourceHelper.getInstance(context).getId(
						"pay_btn_discount"));
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				int pay_aibei_discount_padding_hor = DensityUtil.dipToPx(5,
						context);
				int pay_aibei_discount_margin_top = DensityUtil.dipToPx(2,
						context);
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params2.setMargins(aibei_img_margin,
						pay_aibei_discount_margin_top,
						pay_aibei_discount_margin_top, 0);
				textView2.setPadding(pay_aibei_discount_padding_hor, 0,
						pay_aibei_discount_padding_hor, 0);
				textView2.setLayoutParams(params2);
				textView2.setTextSize(13);
				textView2
						.setBackgroundDrawable(DrawableFactory
								.getDiscountBackground(context));
				textView2.setTextColor(Color.parseColor("#ffffff"));
				relativeLayout2.addView(textView2);

				TextView account = new TextView(context);
				account.setId(ResourceHelper.getInstance(context)
						.getId("account"));
				RelativeLayout.LayoutParams accountParam = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				// 15dp right margin, also reused for the arrow so the balance line and the arrow
				// line up on the right.
				int aibei_account_margin_right = DensityUtil.dipToPx(
						15, context);
				// Kept to one line with a trailing ellipsis, so a long balance line never makes
				// the 56dp cell grow.
				account.setSingleLine(true);
				accountParam.setMargins(0, 0, aibei_account_margin_right, 0);
				account.setEllipsize(TextUtils.TruncateAt.END);
				accountParam
						.addRule(
								RelativeLayout.BELOW,
								ResourceHelper.getInstance(context)
										.getId("pay_btn_text"));
				account.setLayoutParams(accountParam);
				account.setTextSize(13);
				account.setTextColor(Color.parseColor("#666666"));
				relativeLayout2.addView(account);

				ImageView imageView2 = new ImageView(context);
				imageView2.setId(ResourceHelper.getInstance(context)
						.getId("pay_btn_arrow"));
				int pay_right_arrow_size = DensityUtil.dipToPx(12, context);

				RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
						pay_right_arrow_size, pay_right_arrow_size);
				layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				layoutParam2.addRule(RelativeLayout.CENTER_VERTICAL,
						RelativeLayout.TRUE);
				imageView2.setLayoutParams(layoutParam2);
				imageView2.setScaleType(ImageView.ScaleType.FIT_START);
				imageView2.setImageDrawable(ResourceHelper.getInstance(
						context).getDrawable("pay_right_arrow"));
				layoutParam2.setMargins(0, 0, aibei_account_margin_right,
						0);
				relativeLayout.addView(imageView2);

				view = containerLayout;

				// These lookups use ResUtils.getId, so they only find the views if it returns the
				// same ids that ResourceHelper assigned above for the same names.
				View aibei_container = view.findViewById(ResUtils
						.getId("pay_btn"));
				ImageView aibei_imageview = (ImageView) view
						.findViewById(ResUtils.getId("pay_btn_img"));
				TextView aibei_textview = (TextView) view
						.findViewById(ResUtils.getId("pay_btn_text"));
				// Label text, then the final price in orange markup, then the unit, parsed as HTML
				// so the price shows in color.
				aibei_textview
						.setText(Html
								.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
										"pay_type_aibeiLabel", new Object[] {})
										+ "<Font color=\"#ff9933\">"
										+ getActivity().getFinalPricePay4Aipay(
												paychannel) + "</Font>"
										+ getActivity().getUnit()));
				TextView aibei_discount_textview = (TextView) view
						.findViewById(ResUtils.getId("pay_btn_discount"));
				TextView aibei_amount_textview = (TextView) view
						.findViewById(ResUtils.getId("account"));
				// Icon name is built from the type, so type 7 loads the drawable named
				// "pay_type_7new".
				aibei_imageview.setImageDrawable(ResUtils
						.getDrawable("pay_type_"
								+ paychannel.getPayAccount() + "new"));

				// 折扣
				if (discount > 0 && discount < 100) {
					String discountStr = discount + "";
					if (discountStr.endsWith("0")) {
						discountStr = String.format("%d折", discount / 10);
					} else {
						discountStr = String.format("%2.1f折",
								discount * 1.0 / 10);
					}
					aibei_discount_textview.setText(discountStr);
				} else {
					aibei_discount_textview.setVisibility(View.GONE);
				}

				// Balance line: label, then the balance from mBalance converted by getAibeibi in
				// orange, then the unit.
				String texto2 = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_type_account", new Object[] {})
						+ "<Font color=\"#ff9933\">"
						+ getActivity().getAibeibi(getActivity().mBalance)
						+ "</Font>" + getActivity().getUnit();
				aibei_amount_textview.setText(Html.fromHtml(texto2));
				aibei_container.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is read at click time, so whatever is tagged on the view when
						// the user taps is passed on to switch2Charge.
						final Object created = v.getTag();
						// Fee check on the channel; chargeRateExponent must not be null here,
						// since equals is called on it.
						if (!paychannel.chargeRateExponent.equals("0")) {
							// The fee shown is getPayChargeRateInt converted through getAibeibi.
							// Confirming runs switch2Charge with the same tag, and cancel has no
							// listener, so nothing further happens.
							DialogUtils.showChargeDialog(
									mBaseTab.mAct.mActivity, "提示",
									"即将充值到示例账户", "使用"
											+ paychannel.getPayAccountDesc()
											+ "，收取"
											+ getActivity().getAibeibi(getActivity().getPayChargeRateInt(paychannel))+"示例币"
											+ "手续费", "确定", new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            getActivity().switch2Charge(paychannel, false,
                                                    created);
                                        }
                                    }, "取消", null);
						} else {
							// Type 7 passes false as the second argument of switch2Charge, while
							// the other two cell kinds pass true.
							getActivity().switch2Charge(paychannel, false, created);
						}
					}
				});
			} else if (paychannel.getPayAccount() == 21 && !TextUtils.isEmpty(paychannel.payAccountInfo)) {
				// The card layout's sub-views are looked up by fixed numeric ids, not by named
				// resources, so they must match the ids BankCardItemLayout sets.
				view = BankCardItemLayout
						.create(getActivity().mActivity);
				view.setBackgroundDrawable(ButtonDrawables
						.getButtonBackground(getActivity().mActivity));
				LinearLayout bankhead_container_for_land = (LinearLayout) view
						.findViewById(0x88);
				LinearLayout bankhead_container_for_port = (LinearLayout) view
						.findViewById(0x77);
				// Only the landscape header container stays visible in this cell.
				bankhead_container_for_port.setVisibility(View.GONE);

				LinearLayout bankhead_login = (LinearLayout) bankhead_container_for_land
						.findViewById(0x101);
				ImageView bank_icon = (ImageView) bankhead_login
						.findViewById(0x100);
				bank_icon.setVisibility(View.VISIBLE);
				TextView bank_name_label = (TextView) view
						.findViewById(0x22);

				TextView bank_code = (TextView) bankhead_login
						.findViewById(0x44);
				bank_code.setTextColor(Color.parseColor("#5E5E5E"));
				bank_code.setTextSize(11);

				TextView bass64bank_labl = (TextView) bankhead_container_for_land
						.findViewById(0x66);
				bass64bank_labl.setTextColor(Color.parseColor("#5E5E5E"));
				bass64bank_labl.setTextSize(11);

				TextView pay_btn_discount = (TextView) view
						.findViewById(0x102);
				pay_btn_discount.setVisibility(View.VISIBLE);

				// 折扣
				if (discount > 0 && discount < 100) {
					String discountStr = discount + "";
					if (discountStr.endsWith("0")) {
						discountStr = String.format("%d折", discount / 10);
					} else {
						discountStr = String.format("%2.1f折",
								discount * 1.0 / 10);
					}
					pay_btn_discount.setText(discountStr);
				} else if (discount > 100) {
					pay_btn_discount.setVisibility(View.GONE);
					getActivity().getPayChargeRate4Aipay(paychannel);
				} else {
					pay_btn_discount.setVisibility(View.GONE);
				}

				List<BindCard> entries = null;
				String bindId = "";
				// Default masked number, shown when decryption yields no entries.
				String bankCode = "**** **** **** ****";

				// The card data is stored encrypted; it is decrypted with the activity's
				// RANDOM_KEY, parsed into BindCard entries, and only the first entry is shown.
				String JsonString = DesProxy.decrypt(paychannel.payAccountInfo,
						mBaseTab.mAct.RANDOM_KEY);
				entries = PayAccount.parseEntries(JsonString);

				if (entries != null && entries.size() > 0) {
					String bankCodeStr = entries.get(0).cardTail;
					bindId = entries.get(0).bindId;
					String bankNameStr = entries.get(0).bankName;

					bass64bank_labl.setText(entries.get(0).cardLabel);
					bank_name_label.setText(bankNameStr);
					// Only the tail is shown in clear, so a cardTail of "1234" displays as "****
					// **** **** 1234".
					bankCode = "**** **** **** " + bankCodeStr;
				}
				bank_code.setText(bankCode);

				// Written onto the shared activity during layout: it becomes "" when there are no
				// entries, and if several type 21 cells are built, the last one processed sets the
				// value.
				mBaseTab.mAct.fastpay_bindID = bindId;

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// pay_key is read at click time and passed on through the fee dialog path,
						// while the no-fee path passes the clicked view itself.
						final Object created = mBaseTab.mAct.pay_key;
						if (!paychannel.chargeRateExponent.equals("0")) {
							DialogUtils.showChargeDialog(
									mBaseTab.mAct.mActivity, "提示",
									"使用快捷支付进行支付", "使用"
											+ paychannel.getPayAccountDesc()
											+ "，收取"
											+ getActivity().getAibeibi(getActivity().getPayChargeRateInt(paychannel)) + "示例币"
											+ "手续费", "确定", new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            getActivity()
                                            .switch2Charge(paychannel, true,
                                                    created);
                                        }
                                    }, "取消", null);
						}else{
							getActivity().switch2Charge(
									paychannel, true, v);
						}

					}
				});
			} else {
				// Generic cell: an inflated button whose text is the account description and whose
				// icon is "pay_type_" plus the type number, for example "pay_type_3".
				view = PayButtonLayout.createPayButtonView(getActivity().mActivity);
				ImageView payTypeItemIV = (ImageView) view.findViewById(ResUtils.getId("pay_btn_img"));
				TextView payTypeItemTV = (TextView) view.findViewById(ResUtils.getId("pay_btn_text"));
				TextView payTypeContinueTV = (TextView) view.findViewById(ResUtils.getId("pay_btn_discount"));
				View btnView = view.findViewById(ResUtils.getId("pay_btn"));

				payTypeItemTV.setText(description);
				payTypeItemIV.setImageDrawable(ResUtils.getDrawable("pay_type_" + paychannel.getPayAccount()));

				// 折扣
				if (discount > 0 && discount < 100) {
					String discountStr = discount + "";
					if (discountStr.endsWith("0")) {
						discountStr = String.format("%d折", discount / 10);
					} else {
						discountStr = String.format("%2.1f折",
								discount * 1.0 / 10);
					}
					payTypeContinueTV.setText(discountStr);
				} else if (discount > 100) {
					payTypeContinueTV.setVisibility(View.GONE);
					getActivity()
							.getPayChargeRate(paychannel);
				} else {
					payTypeContinueTV.setVisibility(View.GONE);
				}
				btnView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * 用户选择的充值通道对应的充值费率 ,0:不收取手续费,!0:收取相应手续费
						 */
						final Object created = v.getTag();
						if (!paychannel.chargeRateExponent.equals("0")) {
							// The fee text here is getPayChargeRate's result used directly,
							// without the getAibeibi conversion the other two cell kinds apply.
							DialogUtils.showChargeDialog(
									mBaseTab.mAct.mActivity, "提示",
									"即将跳转到扣费页面",
									"使用"+ paychannel.getPayAccountDesc()+"，收取"+getActivity().getPayChargeRate(paychannel)+"手续费",
									"确定", new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                        	getActivity().switch2Charge(paychannel, true,created);
                                   		
                                        }
                                    }, "取消", null);
						} else{	
							getActivity().switch2Charge(paychannel, true,created);
						}
					}
				});
			}
			// Zero width with weight 1 splits the row into equal halves; the left cell gets a 1dp
			// right margin and the right cell a 1dp left margin, leaving a 2dp gap between them.
			LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			if (i % 2 == 0) {
				layoutParams.setMargins(0, 0, marginSize, 0);
			} else {
				layoutParams.setMargins(marginSize, 0, 0, 0);
			}
			view.setLayoutParams(layoutParams);
			layout.addView(view);

			i++;
		}

		// 当个数为奇数时，用空白视图补齐最后一行
		if (i % 2 != 0) {
			View view = new View(getActivity().mActivity);
			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(marginSize, 0, 0, 0);
			view.setLayoutParams(layoutParams);
			layout.addView(view);
		}
	}
	
	/**
	 * Portrait builder with the same two-per-row grid, spacer and click rules. Type 7 and card
	 * cells come from the AibeiPayLayout and BankCardLayout factories instead of code built here,
	 * and type 7 also calls getPayChargeRate4Aipay when the discount is above 100.
	 */
	private void createPayTypeItem4Portrait() {
		LinearLayout layout = null;
		int marginSize = DensityUtil.dipToPx(1, getActivity().mActivity);
		int i = 0;
		Iterator iterator = paytypeSchemaList.iterator();
		
		while (iterator.hasNext()) {
			final PayAccount paychannel = (PayAccount) iterator.next();

			if (i % 2 == 0) {
				layout = createPayTypeItemLy4Portrait();
				payTypeGrid.addView(layout);
			}
			
			int discount = paychannel.getDiscount();
			String description = paychannel.getPayAccountDesc();
			View view = null;

			if (paychannel.getPayAccount() == 7) {
				// The factory view must contain the pay_btn, pay_btn_img, pay_btn_text,
				// pay_btn_discount and account ids that the lookups below rely on.
				view = AibeiPayLayout.createAibeiPayView(getActivity().mActivity);
				View aibei_container = view.findViewById(ResUtils
						.getId("pay_btn"));
				ImageView aibei_imageview = (ImageView) view
						.findViewById(ResUtils.getId("pay_btn_img"));
				TextView aibei_discount_textview = (TextView) view
						.findViewById(ResUtils.getId("pay_btn_discount"));
				TextView aibei_amount_textview = (TextView) view
						.findViewById(ResUtils.getId("account"));
				aibei_imageview.setImageDrawable(ResUtils
						.getDrawable("pay_type_"
								+ paychannel.getPayAccount() + "new"));
				TextView aibei_textview = (TextView) view
						.findViewById(ResUtils.getId("pay_btn_text"));
				aibei_textview
						.setText(Html
								.fromHtml(ResourceHelper.getInstance(getActivity().mActivity).getString(
										"pay_type_aibeiLabel", new Object[] {})
										+ "<Font color=\"#ff9933\">"
										+ getActivity().getFinalPricePay4Aipay(
												paychannel) + "</Font>"
										+ getActivity().getUnit()));
				// 折扣
				if (discount > 0 && discount < 100) {
					String discountStr = discount + "";
					if (discountStr.endsWith("0")) {
						discountStr = String.format("%d折", discount / 10);
					} else {
						discountStr = String.format("%2.1f折",
								discount * 1.0 / 10);
					}
					aibei_discount_textview.setText(discountStr);
				} else if (discount > 100) {
					aibei_discount_textview.setVisibility(View.GONE);
					getActivity()
							.getPayChargeRate4Aipay(paychannel);
				} else {
					aibei_discount_textview.setVisibility(View.GONE);
				}

				String texto2 = ResourceHelper.getInstance(getActivity().mActivity).getString("pay_type_account", new Object[] {})
						+ "<Font color=\"#ff9933\">"
						+ getActivity().getAibeibi(getActivity().mBalance)
						+ "</Font>" + getActivity().getUnit();
				aibei_amount_textview.setText(Html.fromHtml(texto2));
				aibei_container.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Object created = v.getTag();
						if (!paychannel.chargeRateExponent.equals("0")) {
							DialogUtils.showChargeDialog(
									mBaseTab.mAct.mActivity, "提示",
									"即将充值到示例账户", "使用"
											+ paychannel.getPayAccountDesc()
											+ "，收取"
											+ getActivity().getAibeibi(getActivity().getPayChargeRateInt(paychannel))+"示例币"
											+ "手续费", "确定", new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            getActivity().switch2Charge(paychannel,
                                                    false, created);
                                        }
                                    }, "取消", null);
						} else {
							getActivity().switch2Charge(paychannel, false, created);
						}
					}
				});
			} else if (paychannel.getPayAccount() == 21 && !TextUtils.isEmpty(paychannel.payAccountInfo)) {
				// BankCardLayout uses its own set of fixed numeric ids, different from the
				// landscape card item, so these lookups are not interchangeable with the ones in
				// createPayTypeItem.
				view = BankCardLayout.createBankCardView(getActivity().mActivity);
				LinearLayout bankhead_container_for_land = (LinearLayout) view
						.findViewById(0x888);
				LinearLayout bankhead_container_for_port = (LinearLayout) view
						.findViewById(0x777);
				bankhead_container_for_port.setVisibility(View.GONE);

				LinearLayout bankhead_login = (LinearLayout) bankhead_container_for_land
						.findViewById(0x101);
				TextView bank_name_label = (TextView) view
						.findViewById(0x222);

				TextView bank_code = (TextView) bankhead_login
						.findViewById(0x444);
				bank_code.setTextColor(Color.parseColor("#5E5E5E"));
				bank_code.setTextSize(11);

				TextView bass64bank_labl = (TextView) bankhead_container_for_land
						.findViewById(0x666);
				bass64bank_labl.setTextColor(Color.parseColor("#5E5E5E"));
				bass64bank_labl.setTextSize(11);

				// Unlike the landscape card cell, the discount badge here is found by its named
				// id.
				TextView pay_btn_discount = (TextView) view
						.findViewById(ResUtils.getId("pay_btn_discount"));
				pay_btn_discount.setVisibility(View.VISIBLE);

				// 折扣
				if (discount > 0 && discount < 100) {
					String discountStr = discount + "";
					if (discountStr.endsWith("0")) {
						discountStr = String.format("%d折", discount / 10);
					} else {
						discountStr = String.format("%2.1f折",
								discount * 1.0 / 10);
					}
					pay_btn_discount.setText(discountStr);
				} else if (discount > 100) {
					pay_btn_discount.setVisibility(View.GONE);
					getActivity().getPayChargeRate4Aipay(paychannel);
				} else {
					pay_btn_discount.setVisibility(View.GONE);
				}

				List<BindCard> entries = null;
				String bindId = "";
				String bankCode = "**** **** **** ****";

				// Same decrypt-and-take-first-entry step as in landscape: if there are no entries,
				// the masked default and an empty bind id are kept.
				String JsonString = DesProxy.decrypt(paychannel.payAccountInfo,
						mBaseTab.mAct.RANDOM_KEY);
				entries = PayAccount.parseEntries(JsonString);

				if (entries != null && entries.size() > 0) {
					String bankCodeStr = entries.get(0).cardTail;
					bindId = entries.get(0).bindId;
					String bankNameStr = entries.get(0).bankName;

					bass64bank_labl.setText(entries.get(0).cardLabel);
					bank_name_label.setText(bankNameStr);
					bankCode = "**** **** **** " + bankCodeStr;
				}
				bank_code.setText(bankCode);

				// As in landscape, this overwrites the activity's fastpay_bindID each time a card
				// cell is built.
				mBaseTab.mAct.fastpay_bindID = bindId;

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						final Object created = mBaseTab.mAct.pay_key;
						if (!paychannel.chargeRateExponent.equals("0")) {
							DialogUtils
									.showChargeDialog(
											mBaseTab.mAct.mActivity,
											"提示",
											"使用快捷支付进行支付",
											"使用"
													+ paychannel
															.getPayAccountDesc()
													+ "，收取"
													+ getActivity().getAibeibi(getActivity().getPayChargeRateInt(paychannel)) + "示例币"
													+ "手续费", "确定",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													getActivity()
															.switch2Charge(
																	paychannel,
																	true,
																	created);

												}
											}, "取消", null);
						}else{
							getActivity().switch2Charge(
									paychannel, true, v);
						}

					}
				});
			} else {
				// Generic portrait cell, identical to the landscape one except that
				// getPayChargeRate is called before the badge is hidden.
				view = PayButtonLayout.createPayButtonView(getActivity().mActivity);
				ImageView payTypeItemIV = (ImageView) view.findViewById(ResUtils.getId("pay_btn_img"));
				TextView payTypeItemTV = (TextView) view.findViewById(ResUtils.getId("pay_btn_text"));
				TextView payTypeContinueTV = (TextView) view.findViewById(ResUtils.getId("pay_btn_discount"));
				View btnView = view.findViewById(ResUtils.getId("pay_btn"));
				payTypeItemTV.setText(description);
				payTypeItemIV.setImageDrawable(ResUtils.getDrawable("pay_type_" + paychannel.getPayAccount()));

				// 折扣
				if (discount > 0 && discount < 100) {
					String discountStr = discount + "";
					if (discountStr.endsWith("0")) {
						discountStr = String.format("%d折", discount / 10);
					} else {
						discountStr = String.format("%2.1f折",
								discount * 1.0 / 10);
					}
					payTypeContinueTV.setText(discountStr);
				} else if (discount > 100) {
					getActivity().getPayChargeRate(paychannel);
					payTypeContinueTV.setVisibility(View.GONE);
				} else {
					payTypeContinueTV.setVisibility(View.GONE);
				}
				btnView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * 用户选择的充值通道对应的充值费率 ,0:不收取手续费,!0:收取相应手续费
						 */
						final Object created = v.getTag();
						if (!paychannel.chargeRateExponent.equals("0")) {
							DialogUtils
									.showChargeDialog(
											mBaseTab.mAct.mActivity,
											"提示",
											"即将跳转到扣费页面",
											"使用"
													+ paychannel
															.getPayAccountDesc()
													+ "，收取"
													+ getActivity().getPayChargeRate(paychannel)
													+ "手续费", "确定",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													getActivity()
															.switch2Charge(
																	paychannel,
																	true,
																	created);

												}
											}, "取消", null);
						}else{
							getActivity().switch2Charge(paychannel,
									true, created);
						}
					}
				});
			}
			
			
			// Same half-width weighting and 1dp inner margins as the landscape grid.
			android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams(0,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			if (i % 2 == 0) {
				layoutParams.setMargins(0, 0, marginSize, 0);
			} else {
				layoutParams.setMargins(marginSize, 0, 0, 0);
			}
			  
			view.setLayoutParams(layoutParams);
			layout.addView(view);
			i++;
		}

		// 当个数为奇数时，用空白视图补齐最后一行
		if (i % 2 != 0) {
			View view = new View(getActivity().mActivity);
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(marginSize, 0, 0, 0);
			view.setLayoutParams(layoutParams);
			layout.addView(view);
		}
	}
	/**
	 * Creates one full-width horizontal row with 1dp top and bottom margins; two adjacent rows
	 * therefore sit 2dp apart.
	 */
	private LinearLayout createPayTypeItemLy() {
		int marginSize = DensityUtil.dipToPx(1, getActivity().mActivity);

		LinearLayout layout = new LinearLayout(getActivity().mActivity);
		LayoutParams paytypeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paytypeLayoutParams.setMargins(0, marginSize, 0, marginSize);
		layout.setLayoutParams(paytypeLayoutParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}
	
	/**
	 * Portrait twin of createPayTypeItemLy, producing the same row settings.
	 */
	private LinearLayout createPayTypeItemLy4Portrait() {
		int marginSize = DensityUtil.dipToPx(1, getActivity().mActivity);

		LinearLayout layout = new LinearLayout(getActivity().mActivity);
		android.widget.LinearLayout.LayoutParams paytypeLayoutParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		paytypeLayoutParams.setMargins(0, marginSize, 0, marginSize);
		layout.setLayoutParams(paytypeLayoutParams);
		layout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
		return layout;
	}

	/**
	 * Nothing to refresh here; the grid is built once, from initView.
	 */
	@Override
	public void initRefresh() {
	}

	/**
	 * Order matters: payTypeGrid and paytypeSchemaList must both be ready before either builder
	 * runs, which is why the builder call comes last.
	 */
	@Override
	protected void initView(View view) {
		payTypeGrid = (LinearLayout)view.findViewById(ResUtils.getId("pay_type_grid"));
		// A null or empty payTypeList leaves the schema list empty, so the builders add no rows
		// and no spacer.
		if (getActivity().payTypeList != null && !getActivity().payTypeList.isEmpty()) {
			for (Iterator iterator = getActivity().payTypeList.iterator(); iterator.hasNext();) {
				PayAccount payAccount = (PayAccount)iterator.next();
				// Unsupported account types are dropped here and never reach the grid; the ones
				// kept stay in list order.
				if (PayAccount.isSupportedType(payAccount.getPayAccount())) {
					paytypeSchemaList.add(payAccount);
				}
			}
		}

		payTypeWarnTV = (TextView) view.findViewById(ResUtils.getId("pay_type_warn"));
		payTypeWarnTV.setText(ResUtils.getString("pay_type_warn1"));
		payTypeTipsTV = (TextView) view.findViewById(ResUtils.getId("pay_type_tip"));
		// The tip text is cleared, and the warning text is set from the pay_type_warn1 string.
		payTypeTipsTV.setText("");
		
		// The orientation flag is read once here, so the grid is built for whichever orientation
		// is active at this moment.
		if (DeviceConfig.isLandscape) {
			createPayTypeItem();
		} else {
			createPayTypeItem4Portrait();
		}
	}

}
