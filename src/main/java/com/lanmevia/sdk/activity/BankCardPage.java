/*
 * Builds and drives a bank card binding screen. showCardPage puts the payment view into the
 * activity, loads the supported bank list from PreferenceStore, and wires each field to small
 * listener classes that read and change this object's package-visible state. The verify-code flow
 * runs through requestVerifyCode, updateCountdown and CountdownHandler: the countdown re-posts
 * message 1 every second and clears the stored code when it ends. bindCard checks the card fields
 * in a fixed order, DES-encrypts each value with FastPay's session key, and sends a
 * CardBindRequest whose reply goes to BindCardCallback. Several helpers are static and take the
 * page as their first argument.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevia.sdk.activity.dialog.MessageDialog;
import com.lanmevia.sdk.activity.dialog.TransparentDialog;
import com.lanmevia.sdk.activity.http.PaymentConnector;
import com.lanmevia.sdk.activity.keyboard.SecureKeypad;
import com.lanmevia.sdk.activity.request.CardBindRequest;
import com.lanmevia.sdk.activity.request.MsIsdnRequest;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.res2jar.drawable.ButtonDrawables;
import com.lanmevia.sdk.activity.res2jar.drawable.ShapeDrawables;
import com.lanmevia.sdk.activity.res2jar.payment.PaymentLayout;
import com.lanmevia.sdk.activity.utils.CardNumberFormatter;
import com.lanmevia.sdk.activity.utils.DensityUtil;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.DpUtils;
import com.lanmevia.sdk.activity.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Timer;

public final class BankCardPage {

	/**
	 * Held statically. showCardPage sets it and DismissCallback hides it without a page reference.
	 */
	public static FrameLayout dialogLayout;
	
	/**
	 * Static. CountdownHandler's message 2 shows a network-failure dialog only while this is
	 * non-null and its load progress is below 100, and DismissCallback sets it back to null.
	 */
	public static WebView webView;
	
	Button getCodeButton;
	
	/**
	 * The bank list dialog, created anew by each showBankList call.
	 */
	Dialog dialog;

	/**
	 * Spinner created by showProgressDialog. DismissCallback dismisses it when it is non-null.
	 */
	ProgressDialog progressDialog;

	Activity activity;
	
	int selectedItem = 0;
	
	/**
	 * Sent as reserved2 of the CardBindRequest built by bindCard.
	 */
	int selectedBankId = 0;

	boolean protocolAgreed = true;
	
	private PreferenceStore prefs;

	private Button submitButton;
	
	EditText cardNoEdit;
	EditText phoneEdit;
	EditText codeEdit;
	EditText cvv2Edit;

	private ListView bankListView;

	private Button bankListOkButton;
	
	/**
	 * Parallel lists filled by loadBankList. Index i in both comes from the same bank_N entry, and
	 * a blank entry adds to neither.
	 */
	private ArrayList bankIds = new ArrayList();
	
	ArrayList bankNames = new ArrayList();

	/**
	 * Seconds left before another code can be requested. updateCountdown decrements it before
	 * testing, so 0 or below means idle.
	 */
	int countdown = 0;
	
	Timer timer;
	
	/**
	 * Expiry parts that bindCard joins as month + year. Both start empty, which bindCard rejects
	 * with a toast.
	 */
	String month = "";
	
	String year = "";
	
	int timeoutMillis = 30000;
	
	/**
	 * bindCard does nothing at all while this is above 0.
	 */
	int cardNum;

	/**
	 * Compared case-insensitively by checkVerifyCode. updateCountdown sets it to an empty string
	 * when the countdown ends, so a late entry no longer matches.
	 */
	String verifyCode;
	
	/**
	 * When false, the code row is hidden and bindCard checks the phone format. When true, the row
	 * is shown and that check is skipped.
	 */
	boolean verifyPhone = false;
	
	/**
	 * Phone number the current code was sent for. While this is non-empty, checkVerifyCode rejects
	 * any different number.
	 */
	String boundPhone = null;
	
	/**
	 * Reads the verifyphone preference. A value equal to false ignoring case, or a missing one
	 * through the default, turns verification off. Any other value, or any exception while
	 * reading, turns it on.
	 */
	public BankCardPage(Activity mActivity, PreferenceStore prefs) {
		activity = mActivity;
		this.prefs = prefs;
		
		try {
			if(this.prefs.getString("verifyphone", "false")
					.equalsIgnoreCase("false")) {
				verifyPhone = false;
			} else {
				verifyPhone = true;
			}
		} catch (Exception e){
			verifyPhone = true;
		}
	}

	/**
	 * Checks in this order: phone changed since the code was sent, empty code, wrong code; it
	 * returns true only when all pass. A changed phone also zeroes countdown and calls
	 * updateCountdown, which takes it to -1, resets it to 0, clears verifyCode and re-enables the
	 * get-code button, so a new code must be requested.
	 */
	static boolean checkVerifyCode(BankCardPage page, String code, String phone) {
		boolean valid = false;
		DensityUtil.hideKeyboard(page.activity);
		if (!TextUtils.isEmpty(page.boundPhone) && !phone.equals(page.boundPhone)) {
			// the phone number changed after the code was sent
			page.codeEdit.setText("");
			page.codeEdit.requestFocus();
			page.showToast("fastpay_phone_change");
			page.countdown = 0;
			page.updateCountdown();
		} else if (TextUtils.isEmpty(code)) {
			page.showToast("fastpay_pay_verifycode_not_null");
			page.codeEdit.requestFocus();
		} else if (!code.equalsIgnoreCase(page.verifyCode)) {
			page.codeEdit.setText("");
			page.codeEdit.requestFocus();
			Toast.makeText(page.activity,
					ResourceManager.getInstance(page.activity).getString(
							"fastpay_pay_verifycode_error"),
					Toast.LENGTH_LONG)
					.show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Accepts only a non-empty number whose first character is 1 and whose length is 11. The empty
	 * check runs first, so substring(0, 1) never sees an empty string. A wrong first character
	 * also clears the field. Example: a 10-character entry starting with 1 passes the first two
	 * tests and fails the length test.
	 */
	final boolean checkPhone(String phoneNumber) {
		if(TextUtils.isEmpty(phoneNumber)){
			showToast("fastpay_phone_not_null");
			phoneEdit.requestFocus();
		}else if(!phoneNumber.substring(0, 1).equalsIgnoreCase("1")){
			showToast("fastpay_phone_first");
			phoneEdit.setText("");
			phoneEdit.requestFocus();
		}else if(phoneNumber.length() != 11){
			showToast("fastpay_phone_num");
			phoneEdit.requestFocus();
		}else{
			return true;
		}
		return false;
	}

	static void setFocusedBackgrounds(BankCardPage page) {
		page.cardNoEdit.setBackgroundDrawable(ButtonDrawables
				.createOutlineButton(page.activity));
		page.phoneEdit.setBackgroundDrawable(ButtonDrawables
				.createTopRoundedButton(page.activity));
		page.codeEdit.setBackgroundDrawable(ButtonDrawables
				.createTransparentStroke());
	}
	
	/**
	 * Looks up the text by resource key through ResourceManager and shows it as a short toast.
	 */
	final void showToast(String key) {
		Toast.makeText(activity,
				ResourceManager.getInstance(activity).getString(
						key),
				Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * Runs once per tick. It decrements first, then either shows the remaining seconds on a
	 * disabled grey button and posts message 1 one second later, or ends the countdown. Example:
	 * countdown 3 shows 2, then 1, then reaches 0 and restores the white enabled button. Called
	 * with countdown 0, it ends at once.
	 */
	final void updateCountdown() {
		countdown--;
		if (countdown > 0) {
			getCodeButton.setTextColor(Color.parseColor("#a9a9a9"));
			getCodeButton.setEnabled(false);
			// Pins the button to its current pixel width so the changing label does not resize it.
			getCodeButton.setWidth(getCodeButton.getWidth());
			getCodeButton.setText(ResourceManager.getInstance(
					activity).getString("fastpay_pay_waittimer",
					countdown));
			// CountdownHandler turns message 1 back into a call to this method, which keeps the
			// loop going.
			handler.sendEmptyMessageDelayed(1, 1000);
		} else {
			countdown = 0;
			// An expired code can no longer pass checkVerifyCode.
			verifyCode = "";
			getCodeButton.setEnabled(true);
			getCodeButton.setWidth(getCodeButton.getWidth());
			getCodeButton.setText(ResourceManager.getInstance(
					activity).getString(
					"fastpay_pay_get_code"));
			getCodeButton.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	/**
	 * Receives message 1 for countdown ticks and message 2 for the web page load check.
	 */
	Handler handler = new CountdownHandler(this);
	
	/**
	 * Rebuilds both lists from preferences. bank_num gives the count, and each bank_1 to bank_N
	 * holds an id and a name joined by #; for example, 7#Name adds id 7 and name Name. A count of
	 * 0 or a blank entry shows a toast. A non-numeric count or id throws NumberFormatException,
	 * and an entry without # throws ArrayIndexOutOfBoundsException.
	 */
	private void loadBankList() {
		// Cleared first so repeated calls do not duplicate entries.
		bankIds.clear();
		bankNames.clear();
		
		int bankNum = Integer.parseInt(prefs.getString("bank_num", "0"));
		if (bankNum > 0) {
			for (int i=1; i<=bankNum; i++) {
				String bank_info = prefs.getString("bank_"+i, "");
				if (!TextUtils.isEmpty(bank_info)) {
					String[] banks = bank_info.split("#");
					bankIds.add(Integer.parseInt(banks[0]));
					
					bankNames.add(banks[1]);
				} else {
					showToast("fastpay_pay_bank_num");
				}
			}
		} else {
			showToast("fastpay_pay_bank_num");
		}
	}

	static void clearBackgrounds(BankCardPage page) {
		page.cardNoEdit.setBackgroundDrawable(null);
		page.phoneEdit.setBackgroundDrawable(null);
		page.codeEdit.setBackgroundDrawable(null);
	}

	/**
	 * Encrypts the phone number with FastPay's session key and sends it as an MsIsdnRequest. The
	 * reply goes to PayResponseCallback, shown with the get-code progress text.
	 */
	static void requestVerifyCode(BankCardPage page, String phone) {
		DensityUtil.hideKeyboard(page.activity);
		MsIsdnRequest request = new MsIsdnRequest();
		request.msIsdn = DesProxy.encrypt(phone, FastPay.sessionKey);
		PaymentConnector manager = PaymentConnector.getInstance();
		manager.send(page.activity, request, new PayResponseCallback(page,
				page.activity, ResourceManager.getInstance(page.activity)
						.getString("fastpay_get_code")));
	}

	/**
	 * Validates in this order: card number, phone format when verifyPhone is false, month, year,
	 * CVV2 presence, and a CVV2 length of exactly 3. The first failure shows a toast and stops.
	 * Only when all pass are the values encrypted and a CardBindRequest sent, with its reply going
	 * to BindCardCallback.
	 */
	static void bindCard(BankCardPage page, String phone) {
		if (page.cardNum <= 0) {
			EditText cardNoEdit = page.cardNoEdit;
			String month = page.month;
			String year = page.year;
			EditText cvv2Edit = page.cvv2Edit;
			// Spaces are stripped, so a grouped entry such as 1234 5678 is sent as 12345678.
			String cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
			String cvv2 = cvv2Edit.getText().toString().trim();
			if (TextUtils.isEmpty(cardNo)) {
				page.showToast("fastpay_cardno_not_null");
				cardNoEdit.requestFocus();
			} else if (page.verifyPhone || page.checkPhone(phone)) {
				if (TextUtils.isEmpty(month)) {
					page.showToast("fastpay_month_not_null");
				} else if (TextUtils.isEmpty(year)) {
					page.showToast("fastpay_year_not_null");
				} else if (TextUtils.isEmpty(cvv2)) {
					page.showToast("fastpay_cvv2_not_null");
					cvv2Edit.requestFocus();
				} else if (cvv2.length() != 3) {
					page.showToast("fastpay_cvv2_length");
					cvv2Edit.requestFocus();
					cvv2Edit.setText("");
				} else {
					// Month then year; for example, month 05 and year 27 give 0527.
					String validDate = month + year;
					int bankId = page.selectedBankId;
					CardBindRequest request = new CardBindRequest();
					request.cardType = 0;
					request.reserved2 = bankId;
					request.cardNo = DesProxy.encrypt(cardNo, FastPay.sessionKey);
					request.validThru = DesProxy.encrypt(validDate, FastPay.sessionKey);
					request.cvv2 = DesProxy.encrypt(cvv2, FastPay.sessionKey);
					request.msIsdn = DesProxy.encrypt(phone, FastPay.sessionKey);
					PaymentConnector manager = PaymentConnector.getInstance();
					manager.send(page.activity, request, new BindCardCallback(page,
							page.activity, ResourceManager.getInstance(page.activity)
									.getString("fastpay_get_cardinfo")));
				}
			}
		}
	}

	/**
	 * Shows the message in a dialog with cancel disabled and an OK action that runs no page logic.
	 */
	static void showAlert(BankCardPage page, String message) {
		new MessageDialog(page.activity)
				.setMessage(message)
				.disableCancel()
				.setSureListener(new NoOpCallback(page))
				.show();
	}

	/**
	 * Shows a spinner the user cannot cancel and keeps it in progressDialog, where DismissCallback
	 * can dismiss it.
	 */
	static void showProgressDialog(BankCardPage page) {
		page.progressDialog = new ProgressDialog(page.activity);
		page.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		page.progressDialog.setMessage(ResourceManager.getInstance(
				page.activity).getString("fastpay_pay_network"));
		page.progressDialog.setIndeterminate(false);
		page.progressDialog.setCancelable(false);
		page.progressDialog.show();
	}
	
	/**
	 * Builds the bank list dialog in code: a title at the top, an OK button pinned to the bottom,
	 * and the list between them, placed by RelativeLayout rules on ids from ResourceManager.
	 * BankListAdapter fills the list and the OK button gets CloseClickListener.
	 */
	final void showBankList() {
		dialog = new TransparentDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout bankListLayout = new RelativeLayout(activity);
		int padding = DensityUtil.dpToPx(activity,10);
		int padding1 = DensityUtil.dpToPx(activity,7);
		
		RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bankListLayout.setBackgroundDrawable(ShapeDrawables
				.createRoundedPanel(activity));
		bankListLayout.setLayoutParams(relativeLayoutLayoutParams);

		TextView bankListTitle = new TextView(activity);
		android.widget.LinearLayout.LayoutParams bankListTitleLayoutParams = 
				new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity,
						DpUtils.toPixels(57.0F, activity)));
		bankListTitleLayoutParams.setMargins(10, 0, 15, 0);
		bankListTitle.setLayoutParams(bankListTitleLayoutParams);
		bankListTitle.setId(ResourceManager
				.getInstance(activity).getId(
						"BankListTitle"));

		bankListTitle.setText("支持银行卡列表:");
		bankListTitle.setTextColor(Color.parseColor("#4a74a3"));
		bankListTitle.setTextSize(17);
		bankListTitle.setPadding(20, 10, 0, 0);
		bankListTitle.setBackgroundDrawable(ShapeDrawables
				.createHeaderBackground(activity));
		bankListLayout.addView(bankListTitle);

		ListView bankListView = new ListView(activity);
		bankListView.setId(ResourceManager
				.getInstance(activity).getId("BankListView"));
		RelativeLayout.LayoutParams bankListViewLayoutParams = 
				new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bankListViewLayoutParams.setMargins(padding, 0, padding, 0);
		// RelativeLayout resolves these rules at layout time, so ABOVE can name the OK button
		// before that button is added.
		bankListViewLayoutParams.addRule(RelativeLayout.BELOW,
				ResourceManager.getInstance(
						activity).getId("BankListTitle"));
		bankListViewLayoutParams.addRule(RelativeLayout.ABOVE,
				ResourceManager.getInstance(
						activity).getId("BankListOK"));

		bankListView.setDivider(new ColorDrawable(Color
				.parseColor("#d0d0d0")));
		bankListView.setDividerHeight(1);
		bankListView.setLayoutParams(bankListViewLayoutParams);
		bankListLayout.addView(bankListView);

		Button bankListOkButton = new Button(activity);
		bankListOkButton.setId(ResourceManager
				.getInstance(activity).getId("BankListOK"));
		bankListOkButton.setTextSize(20.0F);
		bankListOkButton.setText("确定");
		bankListOkButton.setTextColor(Color.parseColor("#914020"));
		bankListOkButton.setBackgroundDrawable(ButtonDrawables
				.createGradientButton(activity));

		RelativeLayout.LayoutParams bankListOkButtonLayoutParams = 
				new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bankListOkButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		bankListOkButtonLayoutParams.setMargins(padding1, 0, padding1, padding1);
		bankListOkButton.setLayoutParams(bankListOkButtonLayoutParams);
		bankListLayout.addView(bankListOkButton);

		dialog.setTitle("支持银行卡列表：");
		
		// Looked up again by id and kept in fields, replacing those from any earlier call.
		this.bankListView = ((ListView) bankListLayout
				.findViewById(ResourceManager
						.getInstance(activity).getId("BankListView")));
		this.bankListOkButton = ((Button) bankListLayout
				.findViewById(ResourceManager
						.getInstance(activity).getId("BankListOK")));

		BankListAdapter adapter = new BankListAdapter(this,
				activity);
		this.bankListView.setAdapter(adapter);
		this.bankListOkButton.setOnClickListener(new CloseClickListener(this));
		
		android.widget.LinearLayout.LayoutParams layoutParameters = 
				new android.widget.LinearLayout.LayoutParams(
				DensityUtil.dpToPx(
						activity,
						DpUtils.toPixels(323.0F, activity)),
				DensityUtil.dpToPx(
						activity,
						DpUtils.toPixels(432.0F, activity)));
		dialog.setContentView(bankListLayout,
				layoutParameters);
		dialog.show();
	}

	/**
	 * Replaces the activity's content with the payment view inside a padded frame, then loads the
	 * bank list and wires each field to its listener. bankNames must be loaded before the bank
	 * summary text is built from it.
	 */
	public final void showCardPage() {
		FrameLayout cardPageLayout = new FrameLayout(activity);
		
		cardPageLayout.removeAllViews();
		LayoutParams paymentBackgroundLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		int padding = DensityUtil.dpToPx(activity, 14);
		cardPageLayout.setPadding(padding, padding, padding, padding);
		cardPageLayout.setLayoutParams(paymentBackgroundLayoutParams);
		// #55000000 is black with alpha 0x55, so the activity behind shows through.
		cardPageLayout.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#55000000")));
		
		View paymentView = PaymentLayout.buildPaymentView(activity);
		activity.setContentView(cardPageLayout);

		cardPageLayout.addView(paymentView);

		dialogLayout = ((FrameLayout) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("frameLayout")));
		
		// 加载支持的银行列表
		
		loadBankList();
		
		// 加载完毕
		
		String[] bank_names = new String[bankNames.size()];
		for(int i = 0; i < bankNames.size(); i++)
			bank_names[i] = (String) bankNames.get(i);
		
		TextView bankMoreButton = ((TextView) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("ButtonBankMore")));
		TextView bankTextView = ((TextView) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("TextBank")));
		// With two or more banks, only the first two names appear, followed by a suffix. One bank
		// shows its name, and none shows the label alone. The full list opens through the more
		// button.
		if (bankNames.size() >= 2) {
			bankTextView.setText("支持银行：" + bank_names[0] + "," + bank_names[1] + "等银行");
		}
		else if (bankNames.size() == 1) {
			bankTextView.setText("支持银行：" + bank_names[0]);
		} else {
			bankTextView.setText("支持银行：");
		}
		bankMoreButton.setOnClickListener(new BankListClickListener(this));
		
		cardNoEdit = ((EditText) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("cardno")));
		// The formatter is built around cardNoEdit and no reference to it is kept.
		new CardNumberFormatter(cardNoEdit);
		cardNoEdit
		.setOnFocusChangeListener(new CardNoFocusListener(this));
		
		codeEdit = ((EditText) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("code")));
		phoneEdit = ((EditText) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("phone")));
		codeEdit.setOnFocusChangeListener(new CodeFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		
		// Each picker receives its options array and the TextView that shows the choice.
		String[] months = ResourceManager.getInstance(
				activity).getStringArray("fastpay_select_month");

		RelativeLayout monthTextView = ((RelativeLayout) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("month")));

		TextView monthSpinnerTextView = ((TextView) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("month_text")));

		monthTextView.setOnClickListener(new MonthClickListener(this,
				months, monthSpinnerTextView));
		
		String[] years = ResourceManager
				.getInstance(activity).getStringArray(
						"fastpay_select_year");
		
		RelativeLayout yearTextView = ((RelativeLayout) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("year")));

		TextView yearSpinnerTextView = ((TextView) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("year_text")));
		
		yearTextView.setOnClickListener(new YearClickListener(this,
				years, yearSpinnerTextView));
		
		cvv2Edit = ((EditText) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("cvv2")));

		submitButton = ((Button) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("sumbit")));
		
		// 安全键盘
		SecureKeypad keypad = new SecureKeypad(activity, cvv2Edit
				.getHint().toString());
		
		// Password input masks the CVV2, and making the field non-focusable keeps the system
		// keyboard away. A click opens the SecureKeypad instead, and its typed text comes back
		// through InputTextListener.
		cvv2Edit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		cvv2Edit.setFocusable(false);
		
		cvv2Edit.setOnClickListener(new ShowKeypadListener(this,keypad));
		
		cvv2Edit.setOnFocusChangeListener(new FocusChangeListener(this, keypad));
		
		keypad.setCallback(new InputTextListener(this));
		
		
		// 获取验证码
		getCodeButton = ((Button) paymentView
				.findViewById(ResourceManager
						.getInstance(activity).getId("getcode")));
		getCodeButton.setOnClickListener(new SubmitClickListener(this));
		
		
		// 判断是否需要绑定手机
		if(!verifyPhone) {
			paymentView
			.findViewById(
					ResourceManager.getInstance(activity).getId(
							"LineID")).setVisibility(View.GONE);
			getCodeButton.setVisibility(View.GONE);
			codeEdit.setVisibility(View.GONE);
		} else {
			paymentView
			.findViewById(
					ResourceManager.getInstance(activity).getId(
							"LineID")).setVisibility(View.VISIBLE);
			getCodeButton.setVisibility(View.VISIBLE);
			codeEdit.setVisibility(View.VISIBLE);
		}
		
		
		CheckBox protocolCheck = ((CheckBox) paymentView.findViewById(ResourceManager.getInstance(activity).getId("protocol_check")));
		TextView protocolTextView = ((TextView) paymentView.findViewById(ResourceManager.getInstance(activity).getId("protocol_tv")));

		// 协议
		String url_html = prefs.getString("fastpay_protocol", ResourceManager.getInstance(activity).getString("fastpay_protocol"));
		// The protocol URL comes from preferences, falling back to the bundled resource string,
		// and is wrapped in an HTML link whose text is the protocol label.
		protocolTextView.setText(Html.fromHtml("<a href=\"" + url_html + "\">" + ResourceManager.getInstance(activity).getString("fastpay_pay_protocol") + "</a>"));
		// LoadPageClickListener handles clicks, given the payment view and the URL.
		protocolTextView.setOnClickListener(new LoadPageClickListener(this, paymentView, url_html));
		
		protocolCheck.setOnCheckedChangeListener(new AgreementCheckedChangeListener(this, protocolCheck));
		
		// The pay button gets PayClickListener; the get-code button above got SubmitClickListener.
		submitButton.setOnClickListener(new PayClickListener(this));

	}
	
	
}
