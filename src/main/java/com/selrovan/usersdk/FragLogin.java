/*
 * Drives a login screen made of three panels: a login panel with a saved-account dropdown, a
 * password-retrieval panel and a change-password panel. showArea shows one of these panels and
 * hides the other two. Button handlers check the input, show a progress tip and pass the work to
 * AccountApi along with callBack, which onCreate takes from YYHLoginDialogActivity, so onCreate
 * must run before any click. Retrieval results come back through RetrieveCallback and
 * ResetTipCallback. These rewrite the tip text and flip the tag on nextToRetrieveButton, so that
 * one button acts either as an account lookup or as a mail resend.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

public class FragLogin extends Fragment{
	EditText inputCodeInput,newPasswordInput;
	EditText retrieveUsernameInput, usernameInput, passwordInput;
	TextView retrieveTipView,phoneNumView;
	Button loginButton,quickGameButton,nextToRetrieveButton;
	private Button getCaptchaButton,backToLoginButton,backToCheckButton;
	ListView historyList;
	/**
	 * Static, so it holds the checkbox from the most recently created view; each onViewCreated
	 * overwrites it.
	 */
	static CheckBox rememberCheckBox;
	private LinearLayout retrieveArea,loginArea,changePswArea;
	private ToggleButton showPswToggle;
	CallBackListener callBack;
	/**
	 * Static so the static ChangePswCallback can enable it; it points at the button from the most
	 * recently created view.
	 */
	static Button changePswButton;
	/**
	 * Slots in areas; showArea compares its argument against these to pick the one panel to show.
	 */
	int loginAreaIndex = 0,retrieveAreaIndex = 1,changePswAreaIndex = 2;
	private LinearLayout[] areas = new LinearLayout[3];
	List<Account> accounts;
	/**
	 * Tag values for nextToRetrieveButton: checkTag makes the next click look up the account,
	 * sendEmailTag makes it resend the retrieval mail.
	 */
	String checkTag = "tag_check",sendEmailTag = "tag_sendtoemail";
	TextView openRetrieveView;
	ImageButton openHistoryButton;
	private HistoryAdapter historyAdapter;
	/**
	 * Number reported by RetrieveCallback.onPhoneSent; the captcha request sends it, or an empty
	 * string while it is still null.
	 */
	String receiverAddress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from a static field of the dialog activity, so that activity must have set it
		// before this fragment is created.
		callBack = YYHLoginDialogActivity.mCallBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Res.getId("layout", "yyh_login_layout"), container, false);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		retrieveArea = (LinearLayout) rootView.findViewById(Res.getId("id", "yyh_retrievepsw_area"));
		loginArea = (LinearLayout) rootView.findViewById(Res.getId("id", "yyh_login_area"));
		changePswArea = (LinearLayout) rootView.findViewById(Res.getId("id", "yyh_changepsw_area"));
		openHistoryButton = (ImageButton) rootView.findViewById(Res.getId("id", "yyh_open_history"));
		openRetrieveView = (TextView) loginArea.findViewById(Res.getId("id", "yyh_open_retrieve_psw"));
		backToLoginButton = (Button) retrieveArea.findViewById(Res.getId("id", "yyh_backto_loginarea"));
		backToCheckButton = (Button) changePswArea.findViewById(Res.getId("id", "yyh_backto_checklogin"));
		
		showPswToggle = (ToggleButton) loginArea.findViewById(Res.getId("id", "yyh_psw_switch"));
		rememberCheckBox = (CheckBox) loginArea.findViewById(Res.getId("id", "yyh_checkbox_savepsw"));
		// areas must be filled before any showArea call, because showArea walks all three slots.
		areas[loginAreaIndex] = loginArea;
		areas[retrieveAreaIndex] = retrieveArea;
		areas[changePswAreaIndex] = changePswArea;
		historyList = (ListView) loginArea.findViewById(Res.getId("id", "yyh_login_history"));
		loginButton = (Button) loginArea.findViewById(Res.getId("id", "yyh_btn_login"));
		quickGameButton = (Button) loginArea.findViewById(Res.getId("id", "yyh_btn_quickgame"));
		nextToRetrieveButton = (Button) retrieveArea.findViewById(Res.getId("id", "yyh_nextto_retrieve"));
		// The retrieval button starts in lookup mode.
		nextToRetrieveButton.setTag(checkTag);
		getCaptchaButton = (Button) changePswArea.findViewById(Res.getId("id", "yyh_get_capture"));
		changePswButton = (Button) changePswArea.findViewById(Res.getId("id", "yyh_change_psw"));
		
		retrieveUsernameInput = (EditText) retrieveArea.findViewById(Res.getId("id", "yyh_retrieve_username"));
		usernameInput = (EditText) loginArea.findViewById(Res.getId("id", "yyh_username"));
		passwordInput = (EditText) loginArea.findViewById(Res.getId("id", "yyh_password"));
		inputCodeInput = (EditText) changePswArea.findViewById(Res.getId("id", "yyh_input_code"));
		newPasswordInput = (EditText) changePswArea.findViewById(Res.getId("id", "yyh_newpsw"));
		retrieveTipView = (TextView) retrieveArea.findViewById(Res.getId("id", "yyh_retrieve_psw_tip"));
		phoneNumView = (TextView) changePswArea.findViewById(Res.getId("id", "yyh_receiver_phonenum"));
		// Applied before the toggle listener below is attached, so restoring the saved choice does
		// not write it back to preferences.
		setPasswordVisible(PrefsHelper.getBoolean("yyh_show_psw", true));
		
		backToLoginButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showArea(loginAreaIndex);
				restoreLoginView();
			}
		});
		
		openRetrieveView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showArea(retrieveAreaIndex);
			}
		});
		
		openHistoryButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opening the dropdown hides the controls it would cover; a second click goes
				// through restoreLoginView to close it again.
				if (historyList.getVisibility() != View.VISIBLE) {
					historyList.setVisibility(View.VISIBLE);
					loginButton.setVisibility(View.INVISIBLE);
					quickGameButton.setVisibility(View.INVISIBLE);
					openRetrieveView.setVisibility(View.INVISIBLE);
					rememberCheckBox.setVisibility(View.INVISIBLE);
					openHistoryButton.setImageResource(Res.getId("drawable", "yyh_up"));
				} else {
					restoreLoginView();
				}
			}
		});
		
		showPswToggle.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setPasswordVisible(isChecked);
				// Persisted so the next onViewCreated restores the same choice.
				PrefsHelper.putBoolean("yyh_show_psw", isChecked);
			}
		});
		
		loginButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String username = usernameInput.getText().toString();
				String password = passwordInput.getText().toString();
				// The username only has to be non-blank after trimming, and it is sent untrimmed;
				// the password must be non-empty and pass UiHelper.isValidPassword, and it is
				// encoded before login.
				if (username != null && !username.trim().equals("")) {
					if (password != null && !password.equals("") && UiHelper.isValidPassword(password)) {
						UiHelper.showProgress("登录中...", getActivity());
						AccountApi.getInstance(getActivity(), callBack).login(username, PrefsHelper.encodePassword(password), "");
					} else {
						// Both failure cases shake the field, but the invalid-password tip appears
						// only when something was typed, so an empty field just shakes.
						passwordInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								Res.getId("anim", "yyh_anim_repeat_tran")));
						if (password != null && !password.equals("")) {
							UiHelper.showInvalidPasswordTip(getActivity());
						}
					}
				} else {
					usernameInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
							Res.getId("anim", "yyh_anim_repeat_tran")));
				}
			}
		});
		
		quickGameButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// reuse a saved quick-login account that still has a password
				Account quickAccount = null;
				// The first match wins; quick-login accounts whose stored password is empty are
				// skipped.
				for (Account account : AccountRefresher.loadAccounts()) {
					if (account.loginWay.equals("way_quicklogin") && !account.password.equals("")) {
						quickAccount = account;
						break;
					}
				}
				if (quickAccount == null) {
					UiHelper.showProgress("创建中...", getActivity());
					// getInstance is called only for its side effect; its result is discarded
					// before the static createQuickAccount call.
					AccountApi.getInstance(getActivity(), callBack);
					AccountApi.createQuickAccount();
				} else {
					UiHelper.showProgress("登录中...", getActivity());
					AccountApi.setLoginType(101);
					// The stored password is passed exactly as saved, without encodePassword;
					// fillAccount treats stored passwords as encoded and decodes them for display.
					AccountApi.getInstance(getActivity(), callBack).login(quickAccount.openName, quickAccount.password, "");
				}
			}
		});
		
		nextToRetrieveButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The tag decides the action: account lookup in checkTag mode, otherwise a resend
				// of the retrieval mail.
				if (nextToRetrieveButton.getTag().equals(checkTag)) {
					String username = retrieveUsernameInput.getText().toString();
					if (username != null && !username.trim().equals("")) {
						UiHelper.showProgress("发送中...", getActivity());
						// RetrieveCallback later sets the tip and the tag depending on whether the
						// account has a phone, an email or neither.
						AccountApi.getInstance(getActivity(), callBack).retrieveAccount(username, new RetrieveCallback());
					} else {
						retrieveUsernameInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								Res.getId("anim", "yyh_anim_repeat_tran")));
					}
				} else {
					AccountApi.getInstance(getActivity(), callBack).sendRetrieveMail(new ResetTipCallback());
				}
			}
		});
		
		getCaptchaButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// -1 means no captcha has been requested yet; the key belongs to FragRegist, so
				// the one-minute limit is shared with that class.
				long lastTime = PrefsHelper.getLong(FragRegist.lastCaptureTimeKey, -1L);
				long currentTime = System.currentTimeMillis();
				// allow one captcha request per minute
				if (lastTime != -1L && 60000L + lastTime > currentTime) {
					// Example: 15,500 ms since the last request truncates to 15 whole seconds, so
					// the tip reports 45 seconds left.
					String tip = String.format("点击过于频繁，还需要等待%1$s秒",
							String.valueOf(60 - (int) ((currentTime - lastTime) / 1000L)));
					UiHelper.showToast(getActivity(), tip);
				} else {
					// The time is stored before the request goes out, so a failed request still
					// starts the one-minute wait.
					PrefsHelper.putLong(FragRegist.lastCaptureTimeKey, currentTime);
					UiHelper.showProgress("获取中...", getActivity());
					AccountApi.getInstance(getActivity(), callBack).requestCaptcha(
							receiverAddress == null ? "" : receiverAddress, new ChangePswCallback(), 1);
				}
			}
		});
		
		changePswButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String code = inputCodeInput.getText().toString();
				String newPsw = newPasswordInput.getText().toString();
				// Same checks as login: the code must be non-blank after trimming and the new
				// password non-empty and valid; only the password is encoded.
				if (code != null && !code.trim().equals("")) {
					if (newPsw != null && !newPsw.equals("") && UiHelper.isValidPassword(newPsw)) {
						UiHelper.showProgress("重置中...", getActivity());
						AccountApi.getInstance(getActivity(), callBack).changePassword(PrefsHelper.encodePassword(newPsw), code);
					} else {
						newPasswordInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								Res.getId("anim", "yyh_anim_repeat_tran")));
						if (newPsw != null && !newPsw.equals("")) {
							UiHelper.showInvalidPasswordTip(getActivity());
						}
					}
				} else {
					inputCodeInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
							Res.getId("anim", "yyh_anim_repeat_tran")));
				}
			}
		});
		
		backToCheckButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showArea(retrieveAreaIndex);
			}
		});
		
		// accounts survives view recreation on the same fragment instance, so history is loaded
		// and the first account is prefilled only once.
		if (accounts == null) {
			accounts = AccountRefresher.loadAccounts();
			if (accounts != null && accounts.size() != 0) {
				fillAccount(accounts.get(0));
			}
		}
		// The adapter keeps this same list object, so deleting a row also changes accounts.
		historyAdapter = new HistoryAdapter(accounts);
		historyList.setAdapter(historyAdapter);
		rootView.findViewById(Res.getId("id", "yyh_login_container"));
	}
	
	/**
	 * Always closes the history dropdown first. The other panels are made INVISIBLE rather than
	 * GONE, so they keep their layout space. Entering the retrieval panel resets its tip and sets
	 * the button back to lookup mode, dropping any pending resend state.
	 */
	private void showArea(int areaIndex){
		restoreLoginView();
		for (int i = 0; i < areas.length; i++) {
			if (areaIndex == i) {
				areas[i].setVisibility(View.VISIBLE);
			} else {
				areas[i].setVisibility(View.INVISIBLE);
			}
		}
		if (areaIndex == retrieveAreaIndex) {
			retrieveTipView.setText(Res.getId("string", "yyh_retrieve_psw"));
			nextToRetrieveButton.setTag(checkTag);
		}
	}
	
	/**
	 * Closes the dropdown, brings back the controls it hid and switches the arrow icon back to the
	 * down image.
	 */
	final void restoreLoginView() {
		historyList.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		quickGameButton.setVisibility(View.VISIBLE);
		openRetrieveView.setVisibility(View.VISIBLE);
		rememberCheckBox.setVisibility(View.VISIBLE);
		openHistoryButton.setImageResource(Res.getId("drawable", "yyh_down"));
	}
	
	/**
	 * Public way back to the login panel, with the dropdown closed.
	 */
	public void updateAreaState(){
		showArea(loginAreaIndex);
	}
	
	/**
	 * A null account clears both fields, and an empty stored password leaves the password field
	 * empty; otherwise the stored value is decoded with PrefsHelper.decode.
	 */
	private void fillAccount(Account acc){
		usernameInput.setText(acc == null ? "" : acc.openName);
		passwordInput.setText(acc == null || acc.password.equals("") ? "" : PrefsHelper.decode(acc.password));
	}
	
	/**
	 * Sets the input type and keeps the toggle in step; CompoundButton fires its listener only
	 * when the checked state actually changes, so calling this from that listener does not loop.
	 */
	private void setPasswordVisible(boolean togleState) {
		if (togleState) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPswToggle.setChecked(togleState);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPswToggle.setChecked(togleState);
		}
	}
	
	/**
	 * Receives the outcome of retrieveAccount and updates the retrieval or change-password panel
	 * to match.
	 */
	class RetrieveCallback{
		public void showNoContact(){
			// No email and no phone: the tip says so and the button stays in lookup mode.
			retrieveTipView.setText(Res.getId("string", "yyh_noemail_nophone"));
			nextToRetrieveButton.setTag(checkTag);
		}
		
		public void onPhoneSent(String sendedTo){
			// Switches to the change-password panel, then stores the number that the captcha
			// button will send to.
			showArea(changePswAreaIndex);
			receiverAddress = sendedTo;
			phoneNumView.setText(sendedTo);
		}
		
		public void onEmailSent(String mailAddress){
			String formatTip = getResources().getString(Res.getId("string", "yyh_hasemail_tips"));
			String tip = String.format(formatTip, mailAddress);
			retrieveTipView.setText(tip);
			// The next click of the same button resends the mail instead of looking the account up
			// again.
			nextToRetrieveButton.setTag(sendEmailTag);
		}
	}
	
	/**
	 * Used after a resend to return the retrieval panel to its first tip and to lookup mode.
	 */
	class ResetTipCallback{
		public void showRetrieveTip(){
			retrieveTipView.setText(Res.getId("string", "yyh_retrieve_psw"));
			nextToRetrieveButton.setTag(checkTag);
		}
	}
	
	/**
	 * Lists saved accounts in the dropdown; tapping a row fills the login fields and closes the
	 * dropdown, and the delete button removes that account.
	 */
	final class HistoryAdapter extends BaseAdapter{
		List<Account> accounts;
		
		public HistoryAdapter(List<Account> savedAccounts) {
			accounts = savedAccounts;
			inflater = getActivity().getLayoutInflater();
		}
		
		private LayoutInflater inflater;  

		@Override
		public final int getCount() {
			// A null list shows an empty dropdown.
			return accounts == null ?  0 : accounts.size();
		}

		@Override
		public final Object getItem(int index) {
			return accounts.get(index);
		}

		@Override
		public final long getItemId(int index) {
			return 0;
		}

		@Override
		public final View getView(final int position, View reusedView, ViewGroup parent) {
			// The fresh holder is filled only for a new row; reused rows take the holder stored in
			// their tag instead.
			HistoryRowHolder holder = new HistoryRowHolder();
			if (reusedView == null) {
				reusedView = inflater.inflate(Res.getId("layout", "yyh_login_history_item"), null);
				holder.usernameView = (TextView) reusedView.findViewById(Res.getId("id", "yyh_history_username"));
				holder.deleteButton = (Button) reusedView.findViewById(Res.getId("id", "yyh_history_delete_item"));
				holder.container = (RelativeLayout) reusedView.findViewById(Res.getId("id", "yyh_history_item_container"));
				reusedView.setTag(holder);
			} else {
				holder = (HistoryRowHolder) reusedView.getTag();
			}
			
			// Listeners are rebound on every call because a recycled row must capture the account
			// and position it now shows.
			final Account acc = accounts.get(position);
            holder.usernameView.setText(acc.openName);
            holder.usernameView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					fillAccount(acc);
					restoreLoginView();
				}
			});
            holder.container.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					fillAccount(acc);
					restoreLoginView();
				}
			});
            
            holder.deleteButton.setOnClickListener(new OnClickListener(){
            	@Override
            	public void onClick(View v) {
            		// Removes the row from the list shared with the fragment. Only deleting row 0
            		// clears the login fields, and the dropdown closes once no rows are left.
            		accounts.remove(position);
            		if (position == 0) {
            			fillAccount(null);
            			if (getCount() == 0) {
            				restoreLoginView();
						}
					}
            		notifyDataSetChanged();
            		// clear the matching entry from the saved login history slots
            		for (int i = 0; i < 20; i++) {
            			// Scans slots "yyh0" to "yyh19", blanks the first one whose parsed Account
            			// equals the deleted one and then stops; empty or unparsable slots are
            			// skipped.
            			String key = "yyh" + i;
            			String saved = PrefsHelper.getString(key, "");
            			if (!TextUtils.isEmpty(saved)) {
            				Account savedAccount = Account.parse(saved);
            				if (savedAccount != null && savedAccount.equals(acc)) {
            					PrefsHelper.putString(key, "");
            					return;
            				}
            			}
            		}
            	}
            });
            
			return reusedView;
		}
	}
	
	/**
	 * Enables the change-password button once a phone number is reported, reaching it through the
	 * static field.
	 */
	static final class ChangePswCallback implements FragRegist.PhoneNumberCallback{
		@Override
		public final void onPhoneNumberEntered(String phoneNum) {
			FragLogin.changePswButton.setEnabled(true);
		}
	}
	
	/**
	 * Row views cached in each row's tag so getView skips findViewById when a row is reused.
	 */
	final class HistoryRowHolder{
		TextView usernameView;
		Button deleteButton;
		View container;
	}
}
