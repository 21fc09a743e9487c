/*
 * Builds and drives a phone-bill recharge page with a title bar, a tip line, a grid of
 * denominations and a pay button pinned to the bottom. buildLayout creates the views in code and
 * tags them with ids, and initView finds them again by those ids. initView fills the grid from one
 * of three PayConfigHelper lists chosen by chargeType.payAccount (19, 20, or 4 and 5) and keeps
 * selectPos in step with taps. Each selection recomputes the tip through displayGetAibeiBi, using
 * AUserChargeHandler's fee rate. For payAccount 5 or 4, the pay button starts an SMS payment
 * through HuajianPayHandler at the price of the selected entry.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FailMessage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class APhoneChargeHandler extends BaseHandler {

	private ChargeGridAdapter gridAdapter;
	MyGridView gridView;
	PayAccount chargeType;
	/**
	 * Denomination lists; initView loads only the one matching payAccount, and the other two stay
	 * null.
	 */
	List billPayConfigList;
	List wiPayConfigList;
	List huaJianList;
	private Button chargePayBtn;
	private TextView paytipTV;
	private BaseTab baseTab;

	/**
	 * Index into the loaded list. Grid positions map one to one onto its entries because the
	 * labels are built from the same list in the same order.
	 */
	int selectPos = 0;
	/**
	 * Fee-adjusted amount from the most recent displayGetAibeiBi call.
	 */
	private int finalPrice = 0;

	public APhoneChargeHandler(BaseTab base, String access, PayAccount type) {
		// buildLayout is static because an argument to super cannot use instance members; the base
		// class receives the finished view tree.
		super(base, access, buildLayout(base));
		chargeType = type;
		baseTab = base;
	}

	private static RelativeLayout buildLayout(BaseTab base) {
		Activity activity = base.mAct.mActivity;
		RelativeLayout container = new RelativeLayout(activity);
		container.setBackgroundDrawable(DrawableFactory.getPageBackground(activity));
		container.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// The outer title frame gets Id_List.common_titlebar, while the scroll view's BELOW rule
		// looks up "common_titlebar" through ResourceHelper. The two must resolve to the same id
		// for the content to sit under the title.
		FrameLayout TitlebarLayout = new FrameLayout(activity);
		TitlebarLayout.setId(Id_List.common_titlebar);
		TitlebarLayout.setLayoutParams(new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		container.addView(TitlebarLayout);

		FrameLayout title = new FrameLayout(activity);
		title.setId(ResourceHelper.getInstance(activity).getId("titlebar"));
		title.setLayoutParams(new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		title.addView(TitleBarView.buildTitleBar(activity));
		TitlebarLayout.addView(title);
		ScrollView contentScroll = new ScrollView(activity);
		contentScroll.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The pay button receives this id further down; RelativeLayout resolves rules at layout
		// time, so adding the button later still works.
		scrollLayout
				.addRule(RelativeLayout.ABOVE, ResourceHelper.getInstance(activity).getId("pay_charge_btn"));
		scrollLayout.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(activity).getId("common_titlebar"));
		container.addView(contentScroll, scrollLayout);

		// 内容主体
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentScroll.addView(contentLayout,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout infoLayout = new LinearLayout(activity);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		// Spacing in dp is converted to pixels once here and reused for margins, padding and grid
		// spacing.
		int dip5 = DensityUtil.dip2px(5, activity);
		int dip10 = DensityUtil.dip2px(10, activity);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		infoLayoutParams.setMargins(dip10, dip5, dip10, 0);
		contentLayout.addView(infoLayout, infoLayoutParams);

		RelativeLayout warnLay = new RelativeLayout(activity);
		infoLayout.addView(warnLay, new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		TextView warnTV = new TextView(activity);
		warnTV.setTextColor(Color.parseColor("#575757"));
		warnTV.setTextSize(15);
		warnTV.setId(ResourceHelper.getInstance(activity).getId("warn"));
		RelativeLayout.LayoutParams warnLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The warning text is placed below the tip view, which is added to the same RelativeLayout
		// afterwards.
		warnLP.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(activity).getId("pay_charge_tip"));
		warnLay.addView(warnTV, warnLP);

		// 充值提示
		TextView paytipTV = new TextView(activity);
		// initView finds the tip again through this id, so both sides must use
		// Id_List.pay_charge_tip.
		paytipTV.setId(Id_List.pay_charge_tip);
		paytipTV.setTextColor(Color.parseColor("#333333"));
		paytipTV.setTextSize(15);
		// Initial text only; displayGetAibeiBi replaces it with the tip plus the computed amount.
		paytipTV.setText(ResourceHelper.getInstance(activity).getString(
				"pay_back_aibeibi_text"));
		RelativeLayout.LayoutParams paytipLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paytipLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		warnLay.addView(paytipTV, paytipLP);

		MyGridView gridview = new MyGridView(activity);
		gridview.setId(ResourceHelper.getInstance(activity).getId("grid"));
		int pay_grid_item_w = DensityUtil.dip2px(85, activity);
		int pay_grid_item_padding = DensityUtil.dip2px(2, activity);
		gridview.setColumnWidth(pay_grid_item_w);
		gridview.setHorizontalSpacing(pay_grid_item_padding);
		gridview.setVerticalSpacing(dip5);
		// With AUTO_FIT and an 85dp column width, the number of columns follows the available
		// width.
		gridview.setNumColumns(GridView.AUTO_FIT);
		gridview.setPadding(dip5, 0, dip5, 0);
		gridview.setSelector(DrawableFactory.getSelector());
		LinearLayout.LayoutParams gridlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridlp.setMargins(dip5, dip5, 0, 0);
		contentLayout.addView(gridview, gridlp);

		Button chargBtn = new Button(activity);

		chargBtn.setId(ResourceHelper.getInstance(activity).getId("pay_charge_btn"));
		chargBtn.setTextSize(20);
		// initView replaces this label with the pay_charge_btn_text string.
		chargBtn.setText("支付");
		chargBtn.setTextColor(Color.parseColor("#cc6600"));
		int pddingpx = DensityUtil.dip2px(7, activity);
		chargBtn.setPadding(pddingpx, pddingpx, pddingpx, pddingpx);
		chargBtn.setBackgroundDrawable(ButtonDrawables
				.getButtonBackground(activity));
		RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLp.setMargins(dip10, 0, dip10, dip5);
		// Pinned to the bottom of the page; the scroll view's ABOVE rule keeps the content ending
		// above the button.
		btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		container.addView(chargBtn, btnLp);

		return container;

	}

	/**
	 * Nothing to refresh; all setup happens in initView.
	 */
	@Override
	public void initRefresh() {

	}

	@Override
	protected void initView(View contentView) {

		paytipTV = (TextView) contentView
				.findViewById(Id_List.pay_charge_tip);
		String amount = "";
		TextView warnTV = (TextView) contentView.findViewById(ResUtils
				.getId("warn"));
		// Types 19 and 20 share one label, while 5 and 4 each have their own; any other type
		// leaves the amount string empty.
		if (chargeType.payAccount == 19
				|| chargeType.payAccount == 20) {
			amount = AmountFormatter.formatLabel("移动话费");
		} else if (chargeType.payAccount == 5) {
			amount = AmountFormatter.formatLabel("电信话费");
		} else if (chargeType.payAccount == 4) {
			amount = AmountFormatter.formatLabel("联通话费");
		}
		warnTV.setText(Html.fromHtml(ResourceHelper.getInstance(getActivity().mActivity)
				.getString("pay_card_deno_label", amount)));
		gridView = (MyGridView) contentView.findViewById(ResUtils
				.getId("grid"));

		List<String> gridData = new ArrayList<String>();
		// Each entry's price string is parsed with Integer.parseInt and formatted with a 元 suffix;
		// a non-numeric price throws NumberFormatException. Types 4 and 5 use maxPrice instead of
		// price.
		if (chargeType.payAccount == 19) {

			wiPayConfigList = PayConfigHelper.getInstance(getActivity().mActivity).getWipayChannels();
			Iterator<PayConfigHelper.WipayChannel> its = wiPayConfigList.iterator();
			while (its.hasNext()) {
				int price = Integer.parseInt(its.next().price);
				String button = AmountFormatter.format(price,
						"元");
				gridData.add(button);
			}

		} else if (chargeType.payAccount == 20) {
			billPayConfigList = PayConfigHelper.getInstance(getActivity().mActivity).getBillPrices();
			Iterator<PayConfigHelper.PriceItem> it = billPayConfigList.iterator();
			while (it.hasNext()) {
				int price = Integer.parseInt(it.next().price);
				String button = AmountFormatter.format(price,
						"元");
				gridData.add(button);
			}
		} else if (chargeType.payAccount == 4
				|| chargeType.payAccount == 5) {

			huaJianList = PayConfigHelper.getInstance(getActivity().mActivity).getChannels(getActivity().mActivity);
			Iterator<PayConfigHelper.ChannelInfo> its = huaJianList.iterator();
			while (its.hasNext()) {
				int price = Integer.parseInt(its.next().maxPrice);
				String button = AmountFormatter.format(price, "元");
				gridData.add(button);
			}

		}
		// The adapter and click listener are attached only when at least one label was built.
		if (!gridData.isEmpty()) {
			gridAdapter = new ChargeGridAdapter(getActivity(), gridData);
			gridView.setAdapter(gridAdapter);
			// The selection of item 0 is posted to run after the current message, once the adapter
			// is in place, so the first tile shows as selected.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					selectPos = 0;
					gridAdapter.setSelectItem(0);
					gridAdapter.notifyDataSetChanged();

				}
			});

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// selectPos is set first so the price lookup below and a later pay click both
					// use the tapped entry.
					selectPos = pos;
					gridAdapter.setSelectItem(pos);
					gridAdapter.notifyDataSetChanged();
					int price = 0;
					if (chargeType.payAccount == 19) {
						price = Integer.parseInt(((PayConfigHelper.WipayChannel) wiPayConfigList.get(selectPos)).price);
					} else if (chargeType.payAccount == 20) {
						price = Integer.parseInt(((PayConfigHelper.PriceItem) billPayConfigList.get(selectPos)).price);
					} else {
						price = Integer.parseInt(((PayConfigHelper.ChannelInfo) huaJianList.get(selectPos)).maxPrice);
					}
					displayGetAibeiBi(price);

				}

			});
		}
		// show the first denomination before any selection
		int initPrice = 0;
		// The starting amount uses entry 0, matching the item the posted runnable selects. Any
		// type other than 19 or 20 reads from huaJianList.
		if(chargeType.payAccount==19)
		{
			initPrice=Integer.parseInt(((PayConfigHelper.WipayChannel) wiPayConfigList.get(0)).price);
		}else if (chargeType.payAccount == 20) {
			initPrice = Integer.parseInt(((PayConfigHelper.PriceItem) billPayConfigList.get(0)).price);
		} else {
			initPrice = Integer.parseInt(((PayConfigHelper.ChannelInfo) huaJianList.get(0)).maxPrice);
		}
		displayGetAibeiBi(initPrice);

		chargePayBtn = (Button) contentView
				.findViewById(ResUtils.getId("pay_charge_btn"));

		chargePayBtn = (Button) contentView
				.findViewById(ResUtils.getId("pay_charge_btn"));
		// The button label is the pay_charge_btn_text string formatted with the pay_v_name string.
		chargePayBtn.setText(ResourceHelper.getInstance(getActivity().mActivity).getString(
				"pay_charge_btn_text", ResUtils.getString("pay_v_name")));
		chargePayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each carrier type passes its own FailMessage, built by the matching getSmsOpt4
				// method.
				if (chargeType.payAccount == 5)// 电信
				{
					NewSMSlog("sms", "huajian", getSmsOpt4HuajianTelecom());
				} else if (chargeType.payAccount == 4)// 联通
				{
					NewSMSlog("sms", "huajian", getSmsOpt4HuajianUnicom());
				}

			}

		});

	}

	/**
	 * Converts a denomination into the tip text. It stores the fee-adjusted amount in finalPrice
	 * and computes the fee with AUserChargeHandler.FEE_RATE. It then shows pay_back_aibeibi_text
	 * followed by the converted amount in orange and the unit.
	 */
	final void displayGetAibeiBi(int price) {

		finalPrice = AUserChargeHandler.getChargeFinalPrice(price,
				AUserChargeHandler.FEE_RATE);
		int ratePrice = AUserChargeHandler.getChargeRatePrice(price,
				AUserChargeHandler.FEE_RATE);
		String strValue = "";
		String aibeibi = "<Font color=\"#ff6600\">"
				+ getActivity().getAibeibi(finalPrice) + "</Font>"
				+ getActivity().getUnit();
		strValue = ResourceHelper.getInstance(getActivity().mActivity).getString(
				"pay_back_aibeibi_text") + aibeibi;
		// The fee sentence is appended only for a positive rate; at zero the tip shows just the
		// amount.
		if (AUserChargeHandler.FEE_RATE > 0) {

			String rateText = "<Font color=\"#ff6600\">"
					+ AmountFormatter.format(ratePrice,
							"") + "</Font>";
			strValue += ","
					+ ResourceHelper.getInstance(getActivity().mActivity).getString(
							"fee_rate_4_charge", rateText);
		}
		paytipTV.setText(Html.fromHtml(strValue));
	}

	/**
	 * 话建短信充值：按所选面值下单并发送扣费短信；失败提示(fail)与HuajianPayHandler按支付类型取的相同
	 */
	final void NewSMSlog(String type, String channel, FailMessage fail) {
		// The price always comes from huaJianList at selectPos; this method's only callers are the
		// type 5 and 4 branches, which load that list.
		int price = Integer.parseInt(((PayConfigHelper.ChannelInfo) huaJianList.get(selectPos)).maxPrice);
		Logger.log("UserChargeHelper", "NewSMSlog()", type + " " + channel + " price:" + price);
		// The anonymous subclass overrides query so the order id is checked through
		// UserChargeHelper.queryChargeResult with this page's type and tab; handler() starts the
		// flow.
		new HuajianPayHandler(getActivity(), mBaseTab.mRootView, chargeType, price, chargeType.payAccount, null) {
			@Override
			protected void query(String orderId, FailMessage fail) {
				UserChargeHelper.queryChargeResult(getActivity(), chargeType.payAccount, orderId, fail, mBaseTab);
			}
		}.handler();
	}

	/**
	 * Builds the failure message from the huajian_telecom_fail_msg and huajian_telecom_fail_addr
	 * strings read through the activity's mHelper.
	 */
	final FailMessage getSmsOpt4HuajianTelecom() {
		String smsTip1 = getActivity().mHelper.getString(
				"huajian_telecom_fail_msg", "");
		String smsnumber = getActivity().mHelper.getString(
				"huajian_telecom_fail_addr", "");
		return new FailMessage(getActivity().mActivity, smsTip1, smsnumber);
	}

	/**
	 * Same as the telecom variant, but it reads the huajian_unicom_fail_msg and
	 * huajian_unicom_fail_addr strings.
	 */
	final FailMessage getSmsOpt4HuajianUnicom() {
		String smsTip1 = getActivity().mHelper.getString("huajian_unicom_fail_msg",
				"");
		String smsnumber = getActivity().mHelper.getString("huajian_unicom_fail_addr",
				"");
		return new FailMessage(getActivity().mActivity, smsTip1, smsnumber);
	}

}
