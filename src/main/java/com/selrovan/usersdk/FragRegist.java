/*
 * Runs the registration screen, made of a register area that validates the username and password
 * and sends the registration, and a bind-phone area shown afterwards. The login callback is taken
 * from YYHLoginDialogActivity at creation and is passed to each AccountApi call. register receives
 * a BindPhoneHelper, so the request can read the bind-phone checkbox and switch areas. Captcha
 * requests are limited to one per 60 seconds, and the bind button stays disabled until the captcha
 * callback reports the phone number; skipping the binding finishes login with the current user.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 注册页面fragment
 */
public class FragRegist extends Fragment {
	EditText usernameInput, passwordInput, phoneInput;
	private EditText captureInput;
	private Button registNowButton;
	LinearLayout registerArea;
	private Button ignoreButton;
	Button bindPhoneButton;
	private LinearLayout bindPhoneArea;
	private Button getCaptureButton;
	TextView boundPhoneView;
	/**
	 * Preference key holding the time of the last captcha request; it is read and written through
	 * PrefsHelper, so the limit is not tied to this fragment instance.
	 */
	static String lastCaptureTimeKey = "lasttime_getcapture";
	CallBackListener callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, so every listener below uses the callback present when this fragment
		// was created.
		callback = YYHLoginDialogActivity.mCallBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(Res.getId("layout", "yyh_register_layout"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerArea = (LinearLayout) view.findViewById(Res.getId("id","yyh_register_area"));
		bindPhoneArea = (LinearLayout) view.findViewById(Res.getId("id", "yyh_bindphone_area"));

		// Index 0 is the register area and index 1 is the bind-phone area; showBindPhoneArea
		// relies on this order.
		areas[0] = registerArea;
		areas[1] = bindPhoneArea;
		registNowButton = (Button) registerArea.findViewById(Res.getId("id","yyh_regist_now"));
		ignoreButton = (Button) bindPhoneArea.findViewById(Res.getId("id", "yyh_ignore_bindphone"));
		bindPhoneButton = (Button) bindPhoneArea.findViewById(Res.getId("id","yyh_bindphone"));
		// Stays disabled until the callback from createPhoneNumberCallback enables it.
		bindPhoneButton.setEnabled(false);
		getCaptureButton = (Button) bindPhoneArea.findViewById(Res.getId("id","yyh_get_capture"));
		phoneInput = (EditText) bindPhoneArea.findViewById(Res.getId("id","yyh_input_phonenum"));
		boundPhoneView = (TextView) bindPhoneArea.findViewById(Res.getId("id","yyh_binded_phonenum"));
		captureInput = (EditText) bindPhoneArea.findViewById(Res.getId("id","yyh_capture_num"));

		usernameInput = (EditText) registerArea.findViewById(Res.getId("id","yyh_username"));
		passwordInput = (EditText) registerArea.findViewById(Res.getId("id","yyh_password"));
		
		registNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String usernameString = usernameInput.getText().toString();
				String passwordString = passwordInput.getText().toString();

				if (usernameString == null || usernameString.trim().equals("")) {
					usernameInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),Res.getId("anim", "yyh_anim_repeat_tran")));
					return;
				}
				// An empty password only shakes the field; a non-empty password that fails
				// isValidPassword also shows the tip.
				if (passwordString == null || passwordString.equals("") || !UiHelper.isValidPassword(passwordString)) {
					passwordInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),Res.getId("anim", "yyh_anim_repeat_tran")));
					if (passwordString != null && !passwordString.equals("")) {
						UiHelper.showInvalidPasswordTip(getActivity());
					}
					return;
				}
				
				UiHelper.showProgress("注册中...", getActivity());
				// The password is passed through PrefsHelper.encodePassword instead of being sent
				// as typed.
				AccountApi.getInstance(getActivity(), callback).register(
						usernameString, PrefsHelper.encodePassword(passwordString), "", new BindPhoneHelper());
			}
		});

		ignoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.finishLogin(callback, getActivity(), AccountManager.getCurrentUser());
			}
		});
		bindPhoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBindPhoneRequest();
			}
		});
		getCaptureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobileStr = phoneInput.getText().toString();
				if (mobileStr == null || mobileStr.trim().equals("")) {
					phoneInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),Res.getId("anim", "yyh_anim_repeat_tran")));
					return;
				}
				// A value of -1 means no captcha was requested before. Example: a request made 15
				// s ago makes 60000 + lastTime greater than now, and the toast asks the user to
				// wait 60 - 15 = 45 more seconds.
				long lastTime = PrefsHelper.getLong(lastCaptureTimeKey, -1L);
				long now = System.currentTimeMillis();
				// 两次获取验证码至少间隔60秒
				if (lastTime != -1L && 60000L + lastTime > now) {
					String message = String.format("点击过于频繁，还需要等待%1$s秒",
							String.valueOf(60 - (int) ((now - lastTime) / 1000L)));
					UiHelper.showToast(getActivity(), message);
					return;
				}
				// The time is saved before the request is sent, so a failed request still counts
				// toward the 60-second limit.
				PrefsHelper.putLong(lastCaptureTimeKey, now);
				UiHelper.showProgress("获取中...", getActivity());
				AccountApi.getInstance(getActivity(), callback).requestCaptcha(mobileStr, createPhoneNumberCallback(), 104);
			}
		});
	}
	
	/**
	 * 传给注册请求，用于查询是否勾选绑定手机以及切换到绑定手机区域
	 */
	class BindPhoneHelper {
		public boolean isBindPhoneChecked() {
			// The checkbox is looked up on each call rather than kept in a field.
			return ((CheckBox)registerArea.findViewById(Res.getId("id", "yyh_bind_phone"))).isChecked();
		}

		public void showBindPhoneArea() {
			if (2 <= areas.length) {
				for (int i = 0; i < areas.length; i++) {
					// The bind-phone area becomes VISIBLE and the others INVISIBLE, so the hidden
					// areas keep their layout space.
					if (i == 1) {
						areas[i].setVisibility(View.VISIBLE);
					} else {
						areas[i].setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	private LinearLayout[] areas = new LinearLayout[2];

	/**
	 * Requires a non-empty code and a current user, whose ticket is sent with the code; the phone
	 * number itself is not sent here.
	 */
	protected void sendBindPhoneRequest() {
		String code = captureInput.getText().toString();
		if (code == null || code.trim().equals("")) {
			captureInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),Res.getId("anim", "yyh_anim_repeat_tran")));
			return;
		}
		UiHelper.showProgress("发送中...", getActivity());
		AccountApi.getInstance(getActivity(), callback).bindPhone(
				AccountManager.getCurrentUser().ticket,
				code);
	}

	interface PhoneNumberCallback {
		public void onPhoneNumberEntered(String phoneNumber);
	}

	/**
	 * The returned callback shows the number in boundPhoneView and enables the bind button, the
	 * only place in this class where that button is enabled.
	 */
	PhoneNumberCallback createPhoneNumberCallback() {
		return new FragRegist.PhoneNumberCallback() {
			public void onPhoneNumberEntered(String phoneNumber) {
				boundPhoneView.setText(phoneNumber);
				bindPhoneButton.setEnabled(true);
			}
		};
	}

}
