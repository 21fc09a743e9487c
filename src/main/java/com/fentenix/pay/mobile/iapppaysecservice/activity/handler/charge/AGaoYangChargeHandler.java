/*
 * Builds a prepaid-card charge screen: the user picks a card type and a denomination, enters a
 * card number and password, and the pay button sends a TransDataBean through
 * getActivity().doTrans. Card types come from the "gaoyang_cardnum" and "gaoyang_cardtype_N"
 * config strings, parsed into the parallel lists pcid, pmid and descs. Denomination labels come
 * from PayConfigHelper. initView picks one of two layouts. Landscape uses createIndex, which fills
 * the card-type list and the labels, then createEntry, which builds the denomination grid and
 * inputs. Portrait uses dealwithPortraitUI with two pop-up selectors. Either path leaves the
 * selection in the shared fields pcID, pmID, shenZhouAmountIndex and price, which the pay button
 * reads only when clicked.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayCardView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;

import java.util.ArrayList;

public class AGaoYangChargeHandler extends BaseHandler {
	/**
	 * Assigned by createEntry or dealwithPortraitUI, depending on orientation. The pay listeners
	 * read them when clicked, so they must be set before the button can be pressed.
	 */
	EditText cardNumET, cardPwdET;
	public String cardType;
	/**
	 * Replaced by the loader in createIndex or gaoyangInit. Each label is parsed by dropping its
	 * last character and multiplying the rest by 100, so every label must be digits followed by
	 * one suffix character.
	 */
	ArrayList denoArrayString = new ArrayList<>();
	/**
	 * Index into denoArrayString of the selected denomination. It is reset to 0 whenever a layout
	 * is built, matching the first label that is shown as selected.
	 */
	int shenZhouAmountIndex = 0;
	private String chargeTransId;
	/**
	 * pcid, pmid and descs are parallel: position i in each list belongs to the same configured
	 * card type, and a selection copies pcid and pmid at one shared index.
	 */
	ArrayList pcid = new ArrayList<>();
	ArrayList pmid = new ArrayList<>();
	ArrayList descs = new ArrayList<>();
	String pcID;
	String pmID;
	private int gaoyangCardNum;

	/**
	 * Event 1601 is tracked once per handler, and again on each landscape pay click.
	 */
	public AGaoYangChargeHandler(BaseTab t, String name, View customView) {
		super(t, name, customView);
		EventTracker.getInstance(getActivity().mActivity).track(1601);
	}

	/**
	 * Wires the portrait pay button. Card number, password, denomination, codes and price are read
	 * at click time, so later selector changes are picked up. pcID is filled by matchCardType
	 * before this method runs.
	 */
	private void btn_charge(View v) {
		Button pay_btn = (Button) v.findViewById(ResUtils.getId("pay_btn"));

		ResourceHelper.init(getActivity().mActivity);
		pay_btn.setText(ResourceHelper.getString("pay_charge_btn_text",
				ResUtils.getString("pay_v_name")));
		pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String cardnum = cardNumET.getText().toString().trim();
				String carddeno = denoArrayString.get(shenZhouAmountIndex).toString();
				String cardpwd = cardPwdET.getText().toString().trim();
				String paymentcode = pmID;
				String paychannelcode = pcID;
				int orderAmount = price;
				// An empty number or password only shows a toast and returns; nothing is sent.
				if(TextUtils.isEmpty(cardnum)) {
					ResourceHelper.init(getActivity().mActivity);
					Toast.makeText(getActivity().mActivity, ResourceHelper.getString("pay_enter_cardno"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(cardpwd)) {
					ResourceHelper.init(getActivity().mActivity);
					Toast.makeText(getActivity().mActivity, ResourceHelper.getString("pay_enter_cardpwd"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				TransDataBean trans = new TransDataBean();
				// The order amount and both codes are merged into the activity's base trans data
				// by AmountFormatter.
				trans.setTransdata(AmountFormatter.formatTransData(getActivity().mTransdata, orderAmount, paymentcode, paychannelcode));
				trans.setAmount(price);
				trans.setCardNo(cardnum);
				trans.setDeno(carddeno);
				trans.setCardType(paychannelcode);
				trans.setCardpwd(cardpwd);
				// Cancelling is turned off before the transaction starts.
				AppData.getInstance().setCanCancel(false);
				// Channel code "5303" is sent with FUNCTIONID_BROKENLOCKAGAIN; every other code
				// uses FUNCTIONID_BROKENLOCK.
				if(paychannelcode.equals("5303")){
					getActivity().doTrans(ProtocolKeys.FUNCTIONID_BROKENLOCKAGAIN, trans);
				}else{
					getActivity().doTrans(ProtocolKeys.FUNCTIONID_BROKENLOCK, trans);
				}
			}
		});
	}

	TextView szf_deno_tip;
	private TextView warnTV;

	/**
	 * Formats descs[index] with AmountFormatter.formatLabel, places it in the
	 * "pay_card_deno_label" string and renders the result as HTML. index must be within descs, so
	 * handlerUITips needs the card types loaded first.
	 */
	final void showCardDesc(int index) {
		String curDesc = AmountFormatter.formatLabel((String) descs
				.get(index));
		ResourceHelper.init(getActivity().mActivity);
		String desc = ResourceHelper.getString("pay_card_deno_label", curDesc);
		szf_deno_tip.setText(Html.fromHtml(desc));
	}
	
	private LinearLayout indexLy;
	private View indexbar;
	private LinearLayout entryLy;
	TextView paytipTV;
	MyGridView denoGridView;
	private ChargeGridAdapter gridAdapter;

	/**
	 * Builds the landscape right pane. It needs denoArrayString and the card types already loaded
	 * by createIndex, because it reads label 0 and calls showCardDesc(0).
	 */
	private void createEntry() {

		shenZhouAmountIndex = 0;

		// Clears the pane first, so a rebuild replaces the old entry view instead of stacking a
		// second one below it.
		entryLy.removeAllViews();// 清空一下

		View entryView = PayCardView.buildPayCardView(getActivity().mActivity);
		entryLy.addView(entryView);

		TextView cardNumTV = (TextView) entryView.findViewById(
				ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
		TextView cardPwdTV = (TextView) entryView.findViewById(
				ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));

		cardNumTV.setText(ResUtils
				.getString("pay_szf_card_input_label"));
		cardPwdTV.setText(ResUtils
				.getString("pay_szf_pwd_input_label"));

		paytipTV = (TextView) entryView.findViewById(ResUtils.getId("pay_tip"));
		denoGridView = (MyGridView) entryView.findViewById(ResUtils
				.getId("deno_grid"));
		gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
		denoGridView.setAdapter(gridAdapter);
		// Grid children do not exist until layout has run, and getChildAt would return null.
		// Posting defers the first highlight until after that pass.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				refreshRight();
			}
		});
		
		denoGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// refreshRight greys every cell and posts the highlight of shenZhouAmountIndex.
				// The index is updated a few lines below, before the posted task runs, so the task
				// highlights the clicked cell. The clicked view is also highlighted at once, so
				// there is no unhighlighted frame.
				refreshRight();
				view.findViewById( ResUtils.getId("btn") )
				.setBackgroundDrawable(  DrawableFactory.getSelectDrawable() );
				((TextView) view.findViewById( ResUtils.getId("text") ))
				.setTextColor( Color.parseColor("#3399ff") );
				shenZhouAmountIndex = position;
				String arrayvalue = (String) denoArrayString
						.get(shenZhouAmountIndex);
				// A label is read as its text minus the last character, times 100. A label of
				// "50元" gives 50 * 100 = 5000. A label that does not end in a single suffix after
				// its digits throws NumberFormatException.
				int initAmount = Integer.parseInt(arrayvalue
						.subSequence(0, arrayvalue.length() - 1) + "")
						* 100;
				price = initAmount;
				displayGetAibeiBi(initAmount);
				displayHint(shenZhouAmountIndex);
			}
		});
		// Sets the starting price from the first label so the tip matches the default grid
		// selection. An empty label list throws here.
		String arrayvalue = (String) denoArrayString.get(0);
		int initAmount = Integer.parseInt(arrayvalue.subSequence(0,
				arrayvalue.length() - 1) + "") * 100;
		price = initAmount;
		displayGetAibeiBi(initAmount);

		cardNumET = (EditText) entryView.findViewById(ResUtils.getId("card_num"))
				.findViewById(ResUtils.getId("et"));
		cardPwdET = (EditText) entryView.findViewById(ResUtils.getId("card_pwd"))
				.findViewById(ResUtils.getId("et"));
		new EditTextHelper(cardNumET);
		new EditTextHelper(cardPwdET);
		setEditTextStyle(cardNumET);
		setEditTextStyle(cardPwdET);
		displayHint(shenZhouAmountIndex);

		// warnning
		handlerUITips(entryView, true);
		// bottom charge button
		Button pay_btn = (Button) entryView.findViewById(ResUtils.getId("pay_btn"));
		ResourceHelper.init(getActivity().mActivity);
		pay_btn.setText(ResourceHelper.getString("pay_charge_btn_text",
				ResUtils.getString("pay_v_name")));
		// Same flow as the listener in btn_charge, but this one also tracks event 1601 on every
		// click.
		pay_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventTracker.getInstance(getActivity().mActivity).track(1601);
				String cardnum = cardNumET.getText().toString().trim();
				String carddeno = denoArrayString.get(shenZhouAmountIndex).toString();
				String cardpwd = cardPwdET.getText().toString().trim();
				String paymentcode = pmID;
				String paychannelcode = pcID;
				int orderAmount = price;
				if(TextUtils.isEmpty(cardnum)) {
					ResourceHelper.init(getActivity().mActivity);
					Toast.makeText(getActivity().mActivity, ResourceHelper.getString("pay_enter_cardno"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(cardpwd)) {
					ResourceHelper.init(getActivity().mActivity);
					Toast.makeText(getActivity().mActivity, ResourceHelper.getString("pay_enter_cardpwd"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				TransDataBean trans = new TransDataBean();
				trans.setTransdata(AmountFormatter.formatTransData(getActivity().mTransdata, orderAmount, paymentcode, paychannelcode));
				trans.setAmount(price);
				trans.setCardNo(cardnum);
				trans.setDeno(carddeno);
				trans.setCardType(paychannelcode);
				trans.setCardpwd(cardpwd);
				AppData.getInstance().setCanCancel(false);
				if(paychannelcode.equals("5303")){
					getActivity().doTrans(ProtocolKeys.FUNCTIONID_BROKENLOCKAGAIN, trans);
				}else{
					getActivity().doTrans(ProtocolKeys.FUNCTIONID_BROKENLOCK, trans);
				}
			}
		});

	}

	/**
	 * Fills the landscape card-type list, one row per entry in descs, then selects row 0. At least
	 * one valid entry is needed, or onClickIndex(0) finds no child.
	 */
	private void createIndex() {

		denoArrayString = PayConfigHelper.getInstance(getActivity().mActivity)
				.getDenominationLabels();

		// The count defaults to "0", so a missing key skips the loop. A non-numeric value throws
		// NumberFormatException.
		gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getString("gaoyang_cardnum", "0"));
		if (gaoyangCardNum > 0) {

			// Keys are numbered from 1 through the count inclusive. With a count of 3, the code
			// reads "gaoyang_cardtype_1" to "gaoyang_cardtype_3".
			for (int i = 1; i <= gaoyangCardNum; i++) {
				String mode = getActivity().mHelper.getString("gaoyang_cardtype_" + i, "");
				if(TextUtils.isEmpty(mode) == false){
					// Each entry must have at least three ':'-separated parts. "a:b:c" adds "a" to
					// pcid, "b" to pmid and "c" to descs. Fewer parts throw
					// ArrayIndexOutOfBoundsException. Empty entries are skipped, so list positions
					// may not match key numbers.
					String[] str = mode.split(":");
					String pcidString = str[0];
					String pmidString = str[1];
					String descsString = str[2];
					pcid.add(pcidString);
					pmid.add(pmidString);
					descs.add(descsString);

				}
			}
		}
		
		
		for (int i = 0; i < descs.size(); i++) {
			
			View indexView = ListItemLayout.createListItemView(getActivity().mActivity);
			View cardItemBg = indexView.findViewById( ResUtils.getId("item") );
			TextView item_text = (TextView) indexView.findViewById( ResUtils.getId("item_text") );
			item_text.setText( (String) descs.get(i) );
			// The row position is stored as the tag, so the listener can recover which card type
			// was touched.
			cardItemBg.setTag( i );
			
			cardItemBg.setOnTouchListener( new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int index = (Integer) v.getTag();
					// Selection happens on ACTION_DOWN. Returning true consumes every event, so
					// the row gets no separate click handling.
					if( event.getAction() == MotionEvent.ACTION_DOWN ){
						onClickIndex( index );
					}
					return true;
				}
			});
			indexLy.addView( indexView );
		}
		onClickIndex( 0 );
	}
	
	/**
	 * Clears all rows, highlights the chosen one, then copies the codes at the same index from the
	 * parallel lists. The index must be valid for both indexLy and pcid.
	 */
	final void onClickIndex( int index ){
		resetIndexUIStatus();
		View indexView = indexLy.getChildAt( index );
		View cardItemBg = indexView.findViewById( ResUtils.getId("item") );
		TextView item_text = (TextView) indexView.findViewById( ResUtils.getId("item_text") );
		
		cardItemBg.setBackgroundColor(Color.parseColor("#3399ff"));
		item_text.setTextColor( Color.parseColor("#ffffff") );
		pcID = (String) pcid.get( index );
		pmID = (String) pmid.get( index );
		
	}
	
	/**
	 * Greys every visible grid cell and refreshes the adapter, then re-highlights the selected
	 * cell after the next layout pass. The posted task reads shenZhouAmountIndex when it runs, not
	 * when it is posted.
	 */
	final void refreshRight(){
		resetRightUIStatus();
		gridAdapter.notifyDataSetChanged();
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				// highlight the currently selected denomination
				View gridItem = denoGridView.getChildAt( shenZhouAmountIndex );
				// The selected cell may not be laid out or visible yet, so the highlight is
				// skipped rather than risking a null dereference.
				if( gridItem == null || gridItem.findViewById(ResUtils.getId("btn")) == null ) return;
				gridItem.findViewById( ResUtils.getId("btn") ).setBackgroundDrawable(
						DrawableFactory.getSelectDrawable() );
				((TextView)gridItem.findViewById( ResUtils.getId("text") ))
				.setTextColor( Color.parseColor("#3399ff") );
			}
		});
	}
	
	/**
	 * Restores every card-type row to a transparent background and grey text before a new row is
	 * highlighted.
	 */
	private void resetIndexUIStatus(){
		for( int i = 0; i < indexLy.getChildCount(); i++ ){
			View indexView = indexLy.getChildAt( i );
			View cardItemBg = indexView.findViewById( ResUtils.getId("item") );
			TextView item_text = (TextView) indexView.findViewById( ResUtils.getId("item_text") );
			cardItemBg.setBackgroundColor(Color.parseColor("#00000000"));
			item_text.setTextColor( Color.parseColor("#666666") );
		}
	}
	
	/**
	 * Resets every currently attached grid cell to the normal drawable and text colour. Only cells
	 * returned by getChildCount are touched.
	 */
	final void resetRightUIStatus(){
		for( int i = 0; i < denoGridView.getChildCount(); i++ ){
			View gridItem = denoGridView.getChildAt( i );
			View gridItemBg = gridItem.findViewById( ResUtils.getId("btn") );
			TextView text = (TextView) gridItem.findViewById( ResUtils.getId("text") );
			Activity mActivity = getActivity().mActivity;
			
			gridItemBg.setBackgroundDrawable(
					DrawableFactory.getNormalDrawable() );
			text.setTextColor( Color.parseColor("#535353") );
		}
	}

	/**
	 * Selected amount: the parsed label times 100. It is sent as the order amount and passed to
	 * displayGetAibeiBi.
	 */
	int price = 0;
	private int finalPrice = 0;

	/**
	 * A position of -1 clears both hints. Any other position inserts that denomination label into
	 * the number and password hint strings.
	 */
	final void displayHint(int position) {
		if (position != -1) {

			String pleaseInputString = (String) denoArrayString
					.get(position);

			ResourceHelper.init(getActivity().mActivity);
			String cardNumHint = ResourceHelper.getString("pay_please_input_cardno",
					pleaseInputString);
			ResourceHelper.init(getActivity().mActivity);
			String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd",
					pleaseInputString);

			cardNumET.setHint(cardNumHint);
			cardPwdET.setHint(cardPwdHint);
		} else {
			cardNumET.setHint("");
			cardPwdET.setHint("");
		}
	}

	/**
	 * Turns an amount string back into a whole-unit label with integer division. "5000" gives
	 * "50元", and "5050" would also give "50元". A non-numeric string throws NumberFormatException.
	 */
	final void dealwithProtaritDisplayHint(String price) {
		int priceInt = Integer.parseInt(price);
		String priceString = priceInt / 100 + "元";
		ResourceHelper.init(getActivity().mActivity);
		String cardNumHint = ResourceHelper.getString("pay_please_input_cardno",
				priceString);
		ResourceHelper.init(getActivity().mActivity);
		String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd",
				priceString);

		cardNumET.setHint(cardNumHint);
		cardPwdET.setHint(cardPwdHint);
	}

	/**
	 * Computes the credited amount and the fee from AUserChargeHandler's static helpers with its
	 * FEE_RATE. It then shows the credited amount, in the activity's unit, as coloured HTML in
	 * paytipTV.
	 */
	final void displayGetAibeiBi(int initAmount) {
		finalPrice = AUserChargeHandler.getChargeFinalPrice(initAmount, AUserChargeHandler.FEE_RATE);

		int ratePrice = AUserChargeHandler.getChargeRatePrice(initAmount, AUserChargeHandler.FEE_RATE);

		String finalPriceString = getActivity().getAibeibi(
				finalPrice);
		String backAbbText = null;
		ResourceHelper.init(getActivity().mActivity);
		backAbbText = ResourceHelper
				.getString("pay_back_aibeibi_text")
				+ "<Font color=\"#ff6600\">"
				+ finalPriceString
				+ "</Font>"
				+ getActivity().getUnit();
		
		
		// The fee sentence is appended only when FEE_RATE is positive.
		if(AUserChargeHandler.FEE_RATE > 0){
			ResourceHelper.init(getActivity().mActivity);
			backAbbText += "," + ResourceHelper.getString(
					"fee_rate_4_charge", "<Font color=\"#ff6600\">"
							+ AmountFormatter.formatAmount(
									ratePrice, "")
							+ "</Font>");
		}
		paytipTV.setText(Html.fromHtml(backAbbText));
	}

	/**
	 * Builds the portrait layout. The order matters: the EditTexts must exist before the hint
	 * update, and gaoyangInit must fill denoArrayString, descs, pcid and pmid before the first
	 * label, the type array or matchCardType reads them.
	 */
	private void dealwithPortraitUI(View v) {
		warnTV = (TextView) v.findViewById(ResUtils.getId("warn"));

		String warnstr = AmountFormatter.formatLabel("温馨提示: ")
				+ ResUtils.getString("pay_card_warn");
		warnTV.setText(Html.fromHtml(warnstr));

		TextView cardTypeTV = (TextView) v.findViewById(
				ResUtils.getId("card_type")).findViewById(ResUtils.getId("tv"));
		TextView cardDenoTV = (TextView) v.findViewById(
				ResUtils.getId("card_deno")).findViewById(ResUtils.getId("tv"));
		TextView cardNumTV = (TextView) v.findViewById(
				ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
		TextView cardPwdTV = (TextView) v.findViewById(
				ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));

		cardTypeTV.setText(ResUtils
				.getString("pay_szf_card_style_label"));
		cardDenoTV.setText(ResUtils
				.getString("pay_szf_new_deno_label"));
		cardNumTV.setText(ResUtils
				.getString("pay_szf_card_input_label"));
		cardPwdTV.setText(ResUtils
				.getString("pay_szf_pwd_input_label"));

		cardNumET = (EditText) v.findViewById(ResUtils.getId("card_num"))
				.findViewById(ResUtils.getId("et"));
		cardPwdET = (EditText) v.findViewById(ResUtils.getId("card_pwd"))
				.findViewById(ResUtils.getId("et"));
		new EditTextHelper(cardNumET);
		new EditTextHelper(cardPwdET);
		setEditTextStyle(cardNumET);
		setEditTextStyle(cardPwdET);
		
		gaoyangInit();

		paytipTV = (TextView) v.findViewById(ResUtils.getId("pay_tip"));

		// Defaults to the first denomination. Its price sets both the tip and the hints, so the
		// screen matches what setDenoDefaultSelect shows.
		int index = 0;
		String arrayvalue = (String) denoArrayString.get(index);
		price = Integer.parseInt(arrayvalue.subSequence(0,
				arrayvalue.length() - 1) + "") * 100;
		displayGetAibeiBi(price);
		dealwithProtaritDisplayHint(
				"" + Integer.parseInt(arrayvalue.subSequence(0,
						arrayvalue.length() - 1) + "") * 100);
		// 卡类型
		View cardTypeView = v.findViewById(ResUtils.getId("card_type"));
		View spr = cardTypeView.findViewById(ResUtils.getId("spr"));
		
		// The labels are copied into an array because the pop-up list takes a String array. The
		// listener captures this snapshot.
		String[] itemsType = new String[descs.size()];
		for (int i = 0; i < descs.size(); i++) {
			itemsType[i] = (String) descs.get(i);
		}
		spr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PopWindowListHelper winHelper = new PopWindowListHelper(
						getActivity().mActivity, view, itemsType, "");
				winHelper.setBackground(
						PopWindowListHelper.White);
				// Picking a type updates the shown text and both codes from the same position in
				// the parallel lists.
				winHelper.setOnSelectListener(new PopWindowListHelper.OnSelectListener() {
					@Override
					public void onSelect(int position) {
						((TextView) view.findViewById(android.R.id.text1)).setText(itemsType[position]);
						pcID = (String) pcid.get(position);
						pmID = (String) pmid.get(position);
					}
				});
				winHelper.showAsDownMinByView();
			}
		});

		// Shows the first card type and sets pcID and pmID, so a pay click without any selection
		// still has codes.
		matchCardType(descs, spr);
		// 面值
		View denoView = v.findViewById(ResUtils.getId("card_deno"));
		View denoSpr = denoView.findViewById(ResUtils.getId("spr"));
		String[] items = new String[denoArrayString.size()];
		for (int i = 0; i < denoArrayString.size(); i++) {
			items[i] = (String) denoArrayString.get(i);
		}
		setDenoDefaultSelect(denoArrayString, denoSpr);
		denoSpr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View argoSpr) {
				PopWindowListHelper winHelper = new PopWindowListHelper(
						getActivity().mActivity, argoSpr, items,
						"");
				winHelper.setBackground(PopWindowListHelper.White);
				winHelper.setOnSelectListener(new PopWindowListHelper.OnSelectListener() {
					@Override
					public void onSelect(int position) {
						((TextView) argoSpr.findViewById(android.R.id.text1)).setText(items[position]);
						// Picking a denomination sets the index and re-parses price from the
						// label, then refreshes the tip and hints. "100元" gives 100 * 100 = 10000.
						shenZhouAmountIndex = position;
						price = Integer.parseInt(items[position].substring(0,
								items[position].length() - 1)) * 100;
						displayGetAibeiBi(price);
						dealwithProtaritDisplayHint("" + price);
					}
				});
				winHelper.showAsDownMinByView();
			}
		});
		// Runs last, after the codes, price and inputs have their initial values.
		btn_charge(v);
	}
	
	/**
	 * Same loading as createIndex, without building views. It reloads the labels and appends each
	 * valid "gaoyang_cardtype_N" entry, split on ':', to pcid, pmid and descs.
	 */
	private void gaoyangInit(){
		denoArrayString = PayConfigHelper.getInstance(getActivity().mActivity)
				.getDenominationLabels();

		gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getString("gaoyang_cardnum", "0"));
		if (gaoyangCardNum > 0) {

			for (int i = 1; i <= gaoyangCardNum; i++) {
				String mode = getActivity().mHelper.getString("gaoyang_cardtype_" + i, "");
				if(TextUtils.isEmpty(mode) == false){
					String[] str = mode.split(":");
					String pcidString = str[0];
					String pmidString = str[1];
					String descsString = str[2];
					pcid.add(pcidString);
					pmid.add(pmidString);
					descs.add(descsString);

				}
			}
		}
	}
	
	/**
	 * Finds the tip and warning views, and shows the description of card type 0 in the tip. When
	 * isLanscape is true, the warning is an HTML label with a formatted prefix; otherwise it is
	 * the plain "pay_card_warn" string.
	 */
	private void handlerUITips(View v, boolean isLanscape) {
		szf_deno_tip = (TextView) v.findViewById(ResUtils.getId("szf_deno_tip"));

		showCardDesc(0);
		warnTV = (TextView) v.findViewById(ResUtils.getId("warn"));
		// warnning
		if (isLanscape) {
			String warnstr = AmountFormatter.formatLabel("温馨提示: ")
					+ ResUtils.getString("pay_card_warn");
			warnTV.setText(Html.fromHtml(warnstr));
		} else {
			ResourceHelper.init(getActivity().mActivity);
			warnTV.setText(ResourceHelper.getString("pay_card_warn"));
		}
	}

	/**
	 * Shows the first denomination in the selector and resets the index to match. The list must
	 * not be empty.
	 */
	private void setDenoDefaultSelect(ArrayList denoNames, View spr) {

		TextView tv = (TextView) spr.findViewById(android.R.id.text1);
		tv.setText((String) denoNames.get(0));
		shenZhouAmountIndex = 0;
	}

	/**
	 * Limits input to 32 characters on one line. The key listener accepts only ASCII letters and
	 * digits, so spaces, symbols and other scripts cannot be typed.
	 */
	private void setEditTextStyle(EditText et) {
		et
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		et.setSingleLine(true);
		et.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { 
						'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w',
						'x','y','z', 
						'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
						'X','Y','Z',
						'0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
				return numberChars;
			}
		});
	}

	/**
	 * Shows the first card type and selects its codes. Both cardTypes and pcid must have at least
	 * one entry.
	 */
	private void matchCardType(ArrayList cardTypes, View spr) {

		TextView tv = (TextView) spr.findViewById(android.R.id.text1);
		tv.setText((String) cardTypes.get(0));
		pcID = (String) pcid.get(0);
		pmID = (String) pmid.get(0);
	}

	/**
	 * The view id is set to 1601, the same value tracked in the constructor.
	 * DeviceConfig.isLandscape chooses the layout path. In landscape, createIndex must run before
	 * createEntry because it loads the data that createEntry reads.
	 */
	@Override
	protected void initView(View v) {

		this.mViewBean.id = 1601;

		if(DeviceConfig.isLandscape){
			indexbar = v.findViewById(ResUtils.getId("indexbar"));
			indexLy = (LinearLayout) v.findViewById(ResUtils.getId("index_ly"));
			entryLy = (LinearLayout) v.findViewById(ResUtils.getId("entrybar"));
			createIndex();
			createEntry();
		}else{
			dealwithPortraitUI(v);
		}
	}

	@Override
	public void initRefresh() {
	}

}
