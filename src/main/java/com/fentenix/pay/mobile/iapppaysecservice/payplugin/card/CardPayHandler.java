/*
 * Runs the card payment screen: the user picks one of three card types, then a denomination, then
 * enters a card number and password. Each card type loads its own denomination list and its own
 * length and character rules for both inputs. Denominations are stored as strings in hundredths
 * and shown as yuan labels, and the input hints are built from the chosen denomination. On
 * tablets, initView builds a tappable card-type list and a denomination grid; otherwise
 * initCardPayViews wires dialog-driven selectors. The helper listeners read and write this
 * handler's package fields, so the type configuration must be loaded before denoLabels or
 * denoValues are read.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayCardView;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.stats.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class CardPayHandler extends BaseHandler {	
	View titleBar;
	LinearLayout indexLayout;
	TextView indexTitle;
	LinearLayout entryBar;
	/**
	 * When initView runs on a tablet, a non-empty value is matched against the card type titles to
	 * choose the first highlighted type; an empty or unmatched value falls back to index 0, so set
	 * it before initView.
	 */
	public String selectedCardType;
	MyGridView denoGrid;
	/**
	 * Amount strings in hundredths, replaced as a whole on every card type change; index i lines
	 * up with denoLabels index i.
	 */
	ArrayList<String> denoValues;
	EditText cardNumEdit;
	EditText pwdEdit;
	ChargeGridAdapter denoAdapter;
	TextView warnText;
	TextView denoTipText;
	
	/**
	 * Filled by either init path and never cleared; positions 0, 1 and 2 must match the three
	 * branches of applyCardTypeConfig and selectCardType.
	 */
	ArrayList<String> cardTypes = new ArrayList<String>();
	/**
	 * Used as the preselected row of the card type dialog.
	 */
	int cardTypeIndex = 0;

	/**
	 * Payment stays enabled only when account.ifSplit is 1 and account.discount is at most 100;
	 * for example, a discount of 120 disables it and also makes the fee line appear in the payment
	 * tip.
	 */
	public CardPayHandler(BaseTab context, String curTag, PayAccount account,
			PayInfo orderInfo, View view) {
		super(context, curTag, view);
		this.orderInfo = orderInfo;
		enabled = account.ifSplit == 1;
		amountLimit = account.discount;
		if (amountLimit > 100) {
			enabled = false;
		}
		// 埋点统计
		EventTracker.getInstance( this.getActivity().mActivity).track(1601);
	}

	/**
	 * 重置面额选择
	 */
	final void resetDenoStyles(){
		// Returns every grid cell to the normal background and grey text, so that a later
		// highlight ends up on one cell only.
		for (int j = 0; j < denoGrid.getChildCount(); j++) {
            View payWayMainLayout = denoGrid.getChildAt(j);
            View normalBgView = payWayMainLayout.findViewById(ResUtils.getId("btn"));
            TextView textView = (TextView) payWayMainLayout.findViewById(ResUtils.getId("text"));
            normalBgView.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
            textView.setTextColor(Color.parseColor("#535353"));
        }
	}

	/** 相应卡类型的规则 */
	int cardNumMinLen;
	/**
	 * Length bounds for the current card type, always assigned together with the two patterns.
	 */
	int cardNumMaxLen;
	int pwdMinLen;
	int pwdMaxLen;
	/** 正则表达式 */
	String cardNumPattern;
	/**
	 * Both patterns are anchored with ^ and $, so a find() in checkInput passes only when every
	 * character is allowed.
	 */
	String pwdPattern;
	
	/**
	 * 根据卡类型设置面值和输入规则
	 * @param cardType
	 */
	void applyCardTypeConfig(int cardType){
		// Type 0: card number of 10 to 17 digits, password of 8 to 21 digits; any cardType other
		// than 0, 1 or 2 keeps the previous list and rules but still rebuilds the labels and
		// records the index.
		if (cardType == 0) {
			this.denoValues = PayConfigHelper.getInstance(
					this.getActivity().mActivity).getShenzhoufuPriceList("shenzhoufu_pay_szx");
			this.cardNumMinLen = 10;
			this.cardNumMaxLen = 17;
			this.pwdMinLen = 8;
			this.pwdMaxLen = 21;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (cardType == 1) {
			this.denoValues = PayConfigHelper.getInstance(
					this.getActivity().mActivity).getShenzhoufuPriceList("shenzhoufu_pay_unicom");
			// Type 1: exactly 15 digits for the number and exactly 19 digits for the password.
			this.cardNumMinLen = 15;
			this.cardNumMaxLen = 15;
			this.pwdMinLen = 19;
			this.pwdMaxLen = 19;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (cardType == 2) {
			this.denoValues = PayConfigHelper.getInstance(
					this.getActivity().mActivity).getShenzhoufuPriceList("shenzhoufu_pay_telecom");
			// Type 2 is the only one whose card number may contain letters: 19 letters or digits,
			// with an 18-digit password.
			this.cardNumMinLen = 19;
			this.cardNumMaxLen = 19;
			this.pwdMinLen = 18;
			this.pwdMaxLen = 18;
			this.cardNumPattern = "^[A-Za-z0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		}
		// The labels are rebuilt from scratch so that they stay index-aligned with denoValues;
		// "5000" becomes 5000 / 100 = "50元", integer division turns "1050" into "10元", and a
		// non-numeric entry makes parseInt throw.
		this.denoLabels.clear();
		for (Iterator it = denoValues.iterator(); it.hasNext(); denoLabels
				.add((Integer.parseInt((String) it.next()) / 100) + "元"))
			;
		this.cardTypeIndex = cardType;
	}
	
	/**初始化view*/
	private void initCardPayViews(View view){
		// Phone layout path: labels the rows, configures both inputs, loads card type 0, writes
		// the payment tip, and attaches the selector and pay listeners.
		warnText = (TextView) view.findViewById(ResUtils.getId("warn"));
		String qs = AmountFormatter.formatLabel("温馨提示: ")
						+ ResUtils.getString("pay_card_warn");
		warnText.setText(Html.fromHtml(qs));
		TextView cardType = (TextView)view.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("tv"));
		TextView cardDeno = (TextView)view.findViewById(ResUtils.getId("card_deno")).findViewById(ResUtils.getId("tv"));
		TextView cardNum = (TextView)view.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
		TextView cardPwd = (TextView)view.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));
		cardType.setText(ResUtils.getLabel("pay_szf_card_style_label"));
		cardDeno.setText(ResUtils.getLabel("pay_szf_new_deno_label"));
		cardNum.setText(ResUtils.getLabel("pay_szf_card_input_label"));
		cardPwd.setText(ResUtils.getLabel("pay_szf_pwd_input_label"));

		cardNumEdit = (EditText)view.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
		pwdEdit = (EditText)view.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
		// The helpers are created for their effect on the fields; the instances are not kept.
		new EditTextHelper(cardNumEdit);
		new EditTextHelper(pwdEdit);

		setupInputField(cardNumEdit);
		setupInputField(pwdEdit);
		// Loading type 0 must come before denoLabels.get(0) and denoValues.get(denoIndex) below,
		// which throw if the price list is empty.
		applyCardTypeConfig(0);		
		
		// 支付提示
		TextView dis = (TextView) view.findViewById(ResUtils.getId("pay_tip"));
		
		String money   = AmountFormatter.formatAmount(orderInfo.price,"");
		ResourceHelper.init(this.getActivity().mActivity);
		String tip1 = ResourceHelper.getString("pay_tip1");
		ResourceHelper.init(this.getActivity().mActivity);
		// The tip is Html markup: the first text, then the formatted order price in orange, then
		// the second text.
		String str = tip1 + "<Font color=\"#ff6600\">"+money+"</Font>" + ResourceHelper.getString("pay_tip2");
		// 超过100，才有手续费
		if( amountLimit > 100 ){
			ResourceHelper.init(this.getActivity().mActivity);
			str += ","+ResourceHelper.getString("fee_rate","<Font color=\"#ff6600\">"+AmountFormatter.formatAmount(APayButtonClickListener.PAY_CHARGE,"")+"</Font>");
		}
		dis.setText(Html.fromHtml(str));

		// 选卡类型
		String styles[] = String_List.pay_shenzhoufu_charge_card_title;
		// Title order must match the card type indices used by applyCardTypeConfig.
		for (int i = 0; i < styles.length; i++) {
			cardTypes.add(styles[i]);
		}

		View spr = view.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("spr"));
		View spr2 = view.findViewById(ResUtils.getId("card_deno")).findViewById(ResUtils.getId("spr"));
		TextView textview = ((TextView) spr.findViewById(android.R.id.text1));
		textview.setText(cardTypes.get(0));
		((TextView) spr2.findViewById(android.R.id.text1)).setText(denoLabels.get(0));
		// denoIndex is still 0 here, so the hints describe the first denomination.
		updateHints(denoValues.get(denoIndex));

		// 选择卡类型
		spr.setOnClickListener(new CardTypeClickListener(this, styles, spr, spr2));
		// This array is a snapshot of the current labels; after a type change,
		// CardTypeChoiceListener installs a new denomination listener with a fresh array.
		String adapterString[] = new String[denoLabels.size()];
		for (int i = 0; i < denoLabels.size(); i++) {
			adapterString[i] = denoLabels.get(i);
		}
		// 选择面额
		spr2.setOnClickListener(new DenoButtonListener(this, adapterString, spr2));

		// 支付按钮
		view.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new CardSubmitListener(this));
		
	}

	private void setupInputField(EditText paramEditText) {
        // The 32-character cap is a hard limit on the field, separate from the per-type length
        // bounds; the key listener controls which keys are accepted.
        paramEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        paramEditText.setSingleLine(true);
        paramEditText.setKeyListener(new CardKeyListener());
    }

	/**
	 * 根据面额刷新提示语
	 */
	void updateHints(String price) {
		// Takes a raw amount in hundredths; for example, "3000" gives "30元" in both hints.
		final String label = (Integer.parseInt(price) / 100) + 
					"元";
		ResourceHelper.init(this.getActivity().mActivity);
		final String cardNumHints = ResourceHelper.getString("pay_please_input_cardno", label);
		ResourceHelper.init(this.getActivity().mActivity);
		final String pwdHints = ResourceHelper.getString("pay_please_input_cardpwd", label);
		cardNumEdit.setHint(cardNumHints);
		pwdEdit.setHint(pwdHints);
	}
	/**
	 * Index of the chosen denomination in denoValues and denoLabels; it is reset to 0 whenever the
	 * card type changes.
	 */
	int denoIndex = 0;
	boolean enabled = true;

	@Override
	public final void initRefresh() {
	}

	@Override
	protected final void initView(View view) {
		// 埋点统计
		mViewBean.id = 1601;
		if ( DeviceConfig.isTablet ) {
			indexBar = view.findViewById( ResUtils.getId("indexbar") );
			titleBar = view.findViewById( ResUtils.getId("titlebar") );
			indexLayout = (LinearLayout) view.findViewById( ResUtils.getId("index_ly") );
			indexTitle = (TextView) view.findViewById( ResUtils.getId("index_title") );
			entryBar = (LinearLayout) view.findViewById( ResUtils.getId("entrybar") );
			
			// 选择卡类型
			ResourceHelper.init(this.getActivity().mActivity);
			String styles[] = ResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
			
			// Each row's item view is tagged with its position as an Integer, so the touch
			// listener can tell which card type was tapped.
			for (int i = 0; i < styles.length; i++) {
				cardTypes.add(styles[i]);
				
				View view2 = ListItemLayout.createListItemView(getActivity().mActivity);
				View item = view2.findViewById( ResUtils.getId("item") );
				TextView title = (TextView)view2.findViewById( ResUtils.getId("item_text") );
				
				title.setText( styles[i] );
				item.setTag( Integer.valueOf(i) );
				item.setOnTouchListener( new CardTypeTouchListener(this) );
				indexLayout.addView( view2 );				
			}

			// For example, if selectedCardType equals the second title, cardIndex becomes 1; the
			// loop stops at the first match.
			int cardIndex = 0;
			if ( !TextUtils.isEmpty(selectedCardType) && !cardTypes.isEmpty() ) {
				for( int i=0; i<cardTypes.size(); i++ ){
					String cardtype = cardTypes.get(i);
					if( selectedCardType.equals(cardtype) ) {
						cardIndex = i;
						break;
					}
				}
			}
			// This must run after the rows are added, because it indexes indexLayout's children;
			// it also loads the rules and labels that the grid and hints use below.
			selectCardType( cardIndex );

			//-- 初始化输入部分
			denoIndex = 0;
			// Clearing the entry bar keeps a repeated initView from stacking a second input panel.
			entryBar.removeAllViews();
			View payCardView = PayCardView.buildPayCardView(this.getActivity().mActivity);
			entryBar.addView( payCardView );

			// 设置标签
		    TextView cardNum = (TextView)payCardView.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
	        TextView cardPwd = (TextView)payCardView.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));
			cardNum.setText(ResUtils.getLabel("pay_szf_card_input_label"));
			cardPwd.setText(ResUtils.getLabel("pay_szf_pwd_input_label"));
			
			denoGrid = (MyGridView) payCardView.findViewById( ResUtils.getId("deno_grid") );
			// The adapter holds the same denoLabels list that the selection code clears and
			// refills in place, so notifyDataSetChanged is enough to show a new card type's
			// values.
			denoAdapter = new ChargeGridAdapter(getActivity(),denoLabels);
			denoGrid.setAdapter( denoAdapter );
			
			// Posting to a Handler defers the runnable until after the current initialization pass
			// has returned to the looper.
			new Handler().post( new DenoGridInitRunnable(this) );			
			denoGrid.setOnItemClickListener( new DenoGridItemListener( this ) );

			cardNumEdit = (EditText)payCardView.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
			pwdEdit = (EditText)payCardView.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
			
			new EditTextHelper(cardNumEdit);
			new EditTextHelper(pwdEdit);

			setupInputField(cardNumEdit);
			setupInputField(pwdEdit);
			// Uses the labels that selectCardType has just loaded.
			setDenoHints( 0 );
			
			//-- 面值的提醒
			denoTipText = (TextView)payCardView.findViewById(ResUtils.getId("szf_deno_tip"));
			updateDenoLabel( cardIndex );
			
			//--警告
			// 信息
			warnText = (TextView) payCardView.findViewById(ResUtils.getId("warn"));
			String qs = AmountFormatter.formatLabel("温馨提示: ") + ResUtils.getString("pay_card_warn");
			warnText.setText(Html.fromHtml(qs));
			
			// 支付提示
			TextView dis = (TextView) payCardView.findViewById(ResUtils.getId("pay_tip"));
			String money = AmountFormatter.formatAmount(orderInfo.price,"");
			ResourceHelper.init(getActivity().mActivity);
			String tip1 = ResourceHelper.getString("pay_tip1");
			ResourceHelper.init(getActivity().mActivity);
			String str = tip1 + "<Font color=\"#ff6600\">"
					+ money + "</Font>"
					+ ResourceHelper.getString("pay_tip2");
			// 超过100，才有手续费
			if (amountLimit > 100) {
				ResourceHelper.init(getActivity().mActivity);
				str += ","
						+ ResourceHelper.getString("fee_rate",
								"<Font color=\"#ff6600\">"
										+ AmountFormatter
												.formatAmount(
														APayButtonClickListener.PAY_CHARGE,
														"") + "</Font>");
			}
			dis.setText(Html.fromHtml(str));
			
			// 支付按钮
			payCardView.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new CardPayClickListener(this));
		} else {
			initCardPayViews( view );
		}
	}

	/** 面值对应显示的文本 */
	ArrayList<String> denoLabels = new ArrayList<String>();
	
	View indexBar;
	int minDeno = 0;
	private int amountLimit = 0;
	PayInfo orderInfo;

	/**
	 * 更新标签
	 */
	final void updateDenoLabel( int cardType ){
		// Inserts the formatted card type title into the pay_card_deno_label text and renders it
		// as Html.
		String name = cardTypes.get( cardType );
		String qs = AmountFormatter.formatLabel( name );
		ResourceHelper.init(this.getActivity().mActivity);
		String content   = ResourceHelper.getString( "pay_card_deno_label", qs );
		denoTipText.setText( Html.fromHtml(content) );		
	}
	
	/**
	 * 选择卡类型
	 */
	final void selectCardType( int index ){
		// First resets every row to transparent with grey text, then highlights the chosen row in
		// blue with white text; an index outside the rows makes getChildAt return null and the
		// next line throws.
		for (int i = 0; i < indexLayout.getChildCount(); i++) {
	        View tabitem = indexLayout.getChildAt(i);
	        View item = tabitem.findViewById(ResUtils.getId("item"));
            TextView text = (TextView) tabitem.findViewById(ResUtils.getId("item_text"));
            item.setBackgroundColor( Color.parseColor("#00000000") );
            text.setTextColor( Color.parseColor("#666666") );            
        }
		
	    View item = indexLayout.getChildAt(index);
	    View tabitem = item.findViewById(ResUtils.getId("item"));
        TextView text = (TextView) item.findViewById(ResUtils.getId("item_text"));
        tabitem.setBackgroundColor( Color.parseColor("#3399ff") );
        text.setTextColor( Color.parseColor("#ffffff") );
        
        // These are the same three rule sets as in applyCardTypeConfig, so a change to one must be
        // made in both.
        if (index == 0) {
            this.denoValues = PayConfigHelper.getInstance(
                    this.getActivity().mActivity).getShenzhoufuPriceList("shenzhoufu_pay_szx");
            this.cardNumMinLen = 10;
            this.cardNumMaxLen = 17;
            this.pwdMinLen = 8;
            this.pwdMaxLen = 21;
            this.cardNumPattern = "^[0-9]+$";
            this.pwdPattern = "^[0-9]+$";
        } else if (index == 1) {
            this.denoValues = PayConfigHelper.getInstance(
                    this.getActivity().mActivity).getShenzhoufuPriceList("shenzhoufu_pay_unicom");
            this.cardNumMinLen = 15;
            this.cardNumMaxLen = 15;
            this.pwdMinLen = 19;
            this.pwdMaxLen = 19;
            this.cardNumPattern = "^[0-9]+$";
            this.pwdPattern = "^[0-9]+$";
        } else if (index == 2) {
            this.denoValues = PayConfigHelper.getInstance(
                    this.getActivity().mActivity).getShenzhoufuPriceList("shenzhoufu_pay_telecom");
            this.cardNumMinLen = 19;
            this.cardNumMaxLen = 19;
            this.pwdMinLen = 18;
            this.pwdMaxLen = 18;
            this.cardNumPattern = "^[A-Za-z0-9]+$";
            this.pwdPattern = "^[0-9]+$";
        }
        // The list is refilled in place so the grid adapter sees the new values.
        this.denoLabels.clear();
        for (Iterator it = denoValues.iterator(); it.hasNext(); denoLabels
                .add((Integer.parseInt((String) it.next()) / 100) + "元"))
            ;
        this.cardTypeIndex = index;
	}
	
	/**
	 * 设置面值提示文本
	 * @param index
	 */
	final void setDenoHints( int index ){
		// An index of -1 means no denomination is selected, so both hints are cleared.
		if ( index == -1 ) {
			cardNumEdit.setHint("");
			pwdEdit.setHint("");
			return ;
		}
		// The label already ends in 元, unlike updateHints, which takes a raw amount.
		String label = denoLabels.get( index );
		ResourceHelper.init(this.getActivity().mActivity);
		final String cardNumHints = ResourceHelper.getString(
				"pay_please_input_cardno", label);
		ResourceHelper.init(this.getActivity().mActivity);
		final String pwdHints = ResourceHelper.getString(
				"pay_please_input_cardpwd", label);
		cardNumEdit.setHint(cardNumHints);
		pwdEdit.setHint(pwdHints);
	}

	/**
	 * 按正则校验输入内容，不符合时提示
	 */
	boolean checkInput(String regex, String input, String fieldName) {
		// find() accepts any matching substring, so only an anchored regex checks the whole input;
		// on failure, a toast names the field.
		boolean matched = Pattern.compile(regex).matcher(input).find();
		if (!matched) {
			ResourceHelper.init(this.getActivity().mActivity);
			String message = ResourceHelper.getString("pay_card_input_error", fieldName);
			Toast.makeText(this.getActivity().mActivity, message, Toast.LENGTH_SHORT).show();
		}
		return matched;
	}

	/**
	 * 订单金额大于面值时提示；面值大于订单金额时返回 true
	 */
	boolean checkDeno(int deno) {
		// Price above the denomination shows a toast and returns false; price below returns true
		// without a toast; equal values return false with no toast. For example, price 3000 and
		// deno 5000 gives true.
		boolean result = false;
		if (orderInfo.price > deno) {
			Activity activity = this.getActivity().mActivity;
			ResourceHelper.init(this.getActivity().mActivity);
			Toast.makeText(activity,
					ResourceHelper.getString("pay_deno_bigger"), Toast.LENGTH_SHORT).show();
		} else if (orderInfo.price < deno) {
			result = true;
		}
		return result;
	}

	/**
	 * 提交卡支付请求
	 */
	void submitCardPay() {
		// The pay type is set on orderInfo before sending because that same object is the request
		// payload.
		orderInfo.payType = PayType.CARD;
		new PayReqSender().send(getActivity(), orderInfo, new PayResultCallback(this));
	}

	/**
	 * 重置面额样式并刷新面额列表
	 */
	void refreshDenoGrid() {
		// Styles are reset and the adapter notified first, then the refresh runnable is posted so
		// it runs after the grid has handled the change.
		resetDenoStyles();
		denoAdapter.notifyDataSetChanged();
		new Handler().post(new DenoGridRefreshRunnable(this));
	}

}
