package com.selrovan.usersdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public class FragCenterFirstPage extends Fragment {
	
	private TextView usernameView;
	private TextView openIdView;
	private TextView lastLoginView;
	private TextView bindPhoneMsgView;
	private TextView bindPhoneStateView;
	private TextView bindEmailMsgView;
	private TextView bindEmailStateView;
	private RelativeLayout changePswShow;
	private RelativeLayout bindPhoneAreaShow;
	private RelativeLayout bindEmailAreaShow;
	/**
	 * 三个区域，最多只显示一个，view的可见性设置
	 */
	private LinearLayout changePswArea;
	private LinearLayout bindPhoneArea;
	private LinearLayout bindEmailArea;
	LinearLayout[] areas;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText phoneInput;
	EditText phoneCaptchaInput;
	EditText emailInput;
	EditText emailCaptchaInput;
	private ToggleButton passwordToggle;
	private Button changePswButton;
	private Button bindPhoneButton;
	private Button bindEmailButton;
	private Button getPhoneCaptchaButton;
	private Button getEmailCaptchaButton;
	
	private String phoneBoundFormat = "绑定的手机号码： %1$s";
	private String emailBoundFormat = "绑定的邮箱： %1$s";
	private String unboundText = "未绑定";
	private String bindActionText = ">立即绑定";
	private String modifyActionText = ">修改绑定信息";
	private String lastLoginFormat = "您最近一次的登录时间：%1$s";

	public FragCenterFirstPage() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (inflater == null)
			inflater = LayoutInflater.from(getActivity());
		return inflater.inflate(Res.getId("layout", "yyh_accountcenter_shouye"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		usernameView = (TextView) view.findViewById(Res.getId("id", "yyh_center_username"));
		openIdView = (TextView) view.findViewById(Res.getId("id", "yyh_center_openid"));
		lastLoginView = (TextView) view.findViewById(Res.getId("id", "yyh_center_lastlogin_time"));
		bindPhoneMsgView = (TextView) view.findViewById(Res.getId("id", "yyh_center_bindphone_msg"));
		bindPhoneStateView = (TextView) view.findViewById(Res.getId("id", "yyh_center_bindphone_state"));
		bindEmailMsgView = (TextView) view.findViewById(Res.getId("id", "yyh_center_bindemail_msg"));
		bindEmailStateView = (TextView) view.findViewById(Res.getId("id", "yyh_center_bindemail_state"));
		changePswShow = (RelativeLayout) view.findViewById(Res.getId("id", "yyh_center_changepsw_show"));
		bindPhoneAreaShow = (RelativeLayout) view.findViewById(Res.getId("id", "yyh_center_bindphone_area_show"));
		bindEmailAreaShow = (RelativeLayout) view.findViewById(Res.getId("id", "yyh_center_bindemail_area_show"));
		changePswArea = (LinearLayout) view.findViewById(Res.getId("id", "yyh_center_changepsw_area"));
		bindPhoneArea = (LinearLayout) view.findViewById(Res.getId("id", "yyh_center_bindphone_area"));
		bindEmailArea = (LinearLayout) view.findViewById(Res.getId("id", "yyh_center_bindemail_area"));
		areas = new LinearLayout[]{changePswArea,bindPhoneArea,bindEmailArea};
		oldPasswordInput = (EditText) view.findViewById(Res.getId("id", "yyh_password_old"));
		newPasswordInput = (EditText) view.findViewById(Res.getId("id", "yyh_password_new"));
		phoneInput = (EditText) view.findViewById(Res.getId("id", "yyh_input_phonenum"));
		phoneCaptchaInput = (EditText) view.findViewById(Res.getId("id", "yyh_capture_num_phoneway"));
		emailInput = (EditText) view.findViewById(Res.getId("id", "yyh_center_input_emailadd"));
		emailCaptchaInput = (EditText) view.findViewById(Res.getId("id", "yyh_capture_num_emailway"));
		passwordToggle = (ToggleButton) view.findViewById(Res.getId("id", "yyh_psw_switch"));
		boolean visible =  PrefsHelper.getBoolean("yyh_show_psw", false);
		setPasswordVisible(visible);
		changePswButton = (Button) view.findViewById(Res.getId("id", "yyh_center_btn_changepsw"));
		bindPhoneButton = (Button) view.findViewById(Res.getId("id", "yyh_center_bindphone"));
		bindEmailButton = (Button) view.findViewById(Res.getId("id", "yyh_center_bindemail"));
		getPhoneCaptchaButton = (Button) view.findViewById(Res.getId("id", "yyh_get_capture_phoneway"));
		getEmailCaptchaButton = (Button) view.findViewById(Res.getId("id", "yyh_center_getcapture_emailway"));
		
		changePswShow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				toggleArea(0);
			}
		});
		bindPhoneAreaShow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				toggleArea(1);
			}
		});
		bindEmailAreaShow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				toggleArea(2);
			}
		});
		
		passwordToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				PrefsHelper.putBoolean("yyh_show_psw", checked);
				setPasswordVisible(checked);
			}
		});
		
		getPhoneCaptchaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPhoneCaptcha();
			}
		});
		
		getEmailCaptchaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestEmailCaptcha();
			}
		});
		
		changePswButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
		
		bindPhoneButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
		
		bindEmailButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				bindEmail();
			}
		});

		Account current = AccountManager.getCurrentUser();
		usernameView.setText(current.openName);
		openIdView.setText("(" + String.valueOf(current.userId) + ")");
		lastLoginView.setText(String.format(lastLoginFormat, 
				DateFormat.format("yyyy-MM-dd kk:mm:ss", current.lastLoginTime)));
		bindAccountInfo(current);
	}
    public void onViewStateRestored(Bundle savedInstanceState) {
    	Log.d("status", "onViewStateRestored in");
    }
	
	private void bindAccountInfo(Account user){
		//phone branch
		String phoneMsg, phoneState;
		if(user.phone==null ||
				user.phone.equals("") || user.phone.equals("null")){
			phoneMsg = String.format(phoneBoundFormat, unboundText);
			phoneState = bindActionText;
		}else{
			phoneMsg = String.format(phoneBoundFormat, user.phone);
			phoneState = modifyActionText;
		}
		bindPhoneMsgView.setText(phoneMsg);
		bindPhoneStateView.setText(phoneState);
		//email branch
		String emailMsg, emailState;
		if(user.email==null ||
				user.email.equals("") || user.email.equals("null")){
			emailMsg = String.format(emailBoundFormat, unboundText);
			emailState = bindActionText;
		}else{
			emailMsg = String.format(emailBoundFormat, user.email);
			emailState = modifyActionText;
		}
		bindEmailMsgView.setText(emailMsg);
		bindEmailStateView.setText(emailState);
	}
	
	/**
	 * 切换指定区域的可见性，并隐藏其它区域
	 */
	private void toggleArea(int index){
		for(int i = 0; i < 3; i++){
			if(i == index){
				areas[i].setVisibility(areas[i].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}else if(areas[i].getVisibility() == View.VISIBLE){
				areas[i].setVisibility(View.GONE);
			}
		}
	}
	
	interface ActionCallback{
		public void onAction();
	}

	/**
	 * 密码是否可见
	 */
	private void setPasswordVisible(boolean visible){
		if(visible){
			oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			passwordToggle.setChecked(visible);
		}else{
			oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

			passwordToggle.setChecked(visible);
		}
	}
	
	private void changePassword(){
		String oldpwd = oldPasswordInput.getText().toString();
		String newpwd = newPasswordInput.getText().toString();
		if(oldpwd != null && !oldpwd.equals("") && UiHelper.isValidPassword(oldpwd)){
			if(newpwd != null && !newpwd.equals("") && UiHelper.isValidPassword(newpwd)){
				UiHelper.showProgress("修改中...", getActivity());
				AccountApi.getInstance(getActivity(), null).changePassword(PrefsHelper.encodePassword(oldpwd),
						PrefsHelper.encodePassword(newpwd), YYHAccountCenter.currentAccount.openName,
						new AccountRefresher(FragCenterFirstPage.this, newpwd));
			}else{
				newPasswordInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						Res.getId("anim", "yyh_anim_repeat_tran")));
				if(newpwd != null && !newpwd.equals(""))
					UiHelper.showInvalidPasswordTip(getActivity());
			}
		}else{
			oldPasswordInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					Res.getId("anim", "yyh_anim_repeat_tran")));
			if(oldpwd != null && !oldpwd.equals(""))
				UiHelper.showInvalidPasswordTip(getActivity());
		}
	}
	
	private void bindPhone(){
		String phone = phoneInput.getText().toString();
		if(phone != null && !phone.trim().equals("")){
			String capcha = phoneCaptchaInput.getText().toString();
			if(capcha != null && !capcha.trim().equals("")){
				UiHelper.showProgress("绑定手机中...", getActivity());
				AccountApi.getInstance(getActivity(), null).bindPhone(YYHAccountCenter.currentAccount.ticket, capcha,
						new ActionCallback() {
							@Override
							public void onAction() {
								areas[1].setVisibility(View.GONE);
								bindAccountInfo(AccountManager.getCurrentUser());
							}
						});
			}else{
				if(capcha != null)
					phoneCaptchaInput.setText("");
				phoneCaptchaInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						Res.getId("anim", "yyh_anim_repeat_tran")));
			}
		}else{
			if(phone != null)
				phoneInput.setText("");
			phoneInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					Res.getId("anim", "yyh_anim_repeat_tran")));
		}
	}
	
	private void bindEmail(){
		String email = emailInput.getText().toString();
		if(email != null && !email.trim().equals("")){
			String capcha = emailCaptchaInput.getText().toString();
			if(capcha != null && !capcha.trim().equals("")){
				UiHelper.showProgress("绑定邮箱中...", getActivity());
				AccountApi.getInstance(getActivity(), null).bindEmail(YYHAccountCenter.currentAccount.ticket, capcha,
						new ActionCallback() {
							@Override
							public void onAction() {
								areas[2].setVisibility(View.GONE);
								bindAccountInfo(AccountManager.getCurrentUser());
							}
						});
			}else{
				if(capcha != null)
					emailCaptchaInput.setText("");
				emailCaptchaInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						Res.getId("anim", "yyh_anim_repeat_tran")));
			}
		}else{
			if(email != null)
				emailInput.setText("");
			emailInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					Res.getId("anim", "yyh_anim_repeat_tran")));
		}
	}
	
	private void requestPhoneCaptcha(){
		String phone = phoneInput.getText().toString();
		if(phone != null && !phone.trim().equals("")){
			long lastTime = PrefsHelper.getLong(FragRegist.lastCaptureTimeKey, -1L);
			long now = System.currentTimeMillis();
			// 同一手机号 60 秒内只允许获取一次验证码
			if(lastTime != -1L && 60000L + lastTime > now){
				String msg = String.format("点击过于频繁，还需要等待%1$s秒",
						String.valueOf(60 - (int) ((now - lastTime) / 1000L)));
				UiHelper.showToast(getActivity(), msg);
			}else{
				PrefsHelper.putLong(FragRegist.lastCaptureTimeKey, now);
				UiHelper.showProgress("获取中...", getActivity());
				AccountApi.getInstance(getActivity(), null).requestCaptcha(phone, null, 110);
			}
		}else{
			if(phone != null)
				phoneInput.setText("");
			phoneInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					Res.getId("anim", "yyh_anim_repeat_tran")));
		}
	}
	
	private void requestEmailCaptcha(){
		String email = emailInput.getText().toString();
		if(email != null && !email.trim().equals("")){
			UiHelper.showProgress("获取中...", getActivity());
			AccountApi.getInstance(getActivity(), null).requestCaptcha(email, null, 111);
		}else{
			if(email != null)
				emailInput.setText("");
			emailInput.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					Res.getId("anim", "yyh_anim_repeat_tran")));
		}
	}
}
