package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResStrings;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.RegisterLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FenteNixUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.protocol.bean.UserCredential;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;

/**
 * 手机号注册：页面为RegisterLayout(只设密码)，提交时发注册短信到服务器号码，再发注册请求(帐号为发短信的手机号)；
 * 注册结果由PhoneRegisterTask处理，短信未到(113)时3秒后用同一请求重查
 */
public class PhoneRegAccount extends SetAccount implements OnClickListener, OnCheckedChangeListener
{
	static int        sendCount = 0;
	
	UserActiveRequest mRequest;
	
	private ViewGroup mRootView;
	
	private EditText  mPwdET;
	
	Handler           mHandler  = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1 && mRequest != null)
			{
				send(mRequest);
			}
		}
	};
	
	public PhoneRegAccount(BaseTab baseTab, ViewGroup rootView)
	{
		super(baseTab, rootView);
		mRootView = rootView;
	}
	
	@Override
	public void init()
	{
		layoutView = RegisterLayout.createRegisterView(baseTab.mAct.mActivity);
		mRootView.addView(layoutView);
		protocolCB = (CheckBox) layoutView.findViewById(ResUtils.getId("protocol_check"));
		layoutView.findViewById(ResUtils.getId("protocol_check_ly")).setVisibility(
				"true".equals(baseTab.mAct.mHelper.getString("protocolswitch", "false")) ? View.VISIBLE : View.GONE);
		mPwdET = (EditText) layoutView.findViewById(ResUtils.getId("pay_pwd"));
		((CheckBox) layoutView.findViewById(ResUtils.getId("display_pwd_check"))).setOnCheckedChangeListener(this);
		layoutView.findViewById(ResUtils.getId("submit")).setOnClickListener(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			setEditTextTextStyle(mPwdET, 0);
		} else
		{
			mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		String pwdStr = mPwdET.getText().toString().trim();
		ResStrings.init(baseTab.mAct.mActivity);
		if ("true".equals(baseTab.mAct.mHelper.getString("protocolswitch", "false")) && !protocolCB.isChecked())
		{
			Toast.makeText(baseTab.mAct.mActivity, ResStrings.getString("pay_please_check_protocol_check"), Toast.LENGTH_SHORT).show();
			return;
		}
		int checkResult = FenteNixUtils.checkPwd(pwdStr, FenteNixUtils.spe_char);
		if (checkResult == 0)
		{
			Toast.makeText(baseTab.mAct.mActivity, ResStrings.getString("pay_first_pwd_null"), Toast.LENGTH_SHORT).show();
		} else if (checkResult == 1)
		{
			Toast.makeText(baseTab.mAct.mActivity, ResStrings.getString("pay_first_pwd_fomart_err"), Toast.LENGTH_SHORT).show();
		} else if (checkResult == 2)
		{
			Toast.makeText(baseTab.mAct.mActivity, ResStrings.getString("pay_first_pwd_length_err"), Toast.LENGTH_SHORT).show();
		} else
		{
			ResourceHelper.init(baseTab.mAct.mActivity);
			SmsManager.getDefault().sendTextMessage(ResourceHelper.getString("sms_code_phone_50"), null,
					ResourceHelper.getString("sms_code_content_50"), null, null);
			AccountRequest request = new AccountRequest();
			request.setType(2);
			UserCredential credential = new UserCredential();
			credential.setPassword(DesProxy.encrypt(pwdStr, baseTab.mAct.RANDOM_KEY));
			request.setCredential(credential);
			sendCount = 0;
			send(request);
		}
	}
	
	/**
	 * 发送注册请求(短信注册的查询也用它)
	 */
	void send(UserActiveRequest request)
	{
		mRequest = request;
		ResourceHelper.init(baseTab.mAct.mActivity);
		String progressMsg = ResourceHelper.getString("pay_active_reging");
		PayManager.getInstance().send(baseTab.mAct, request, new PhoneRegisterTask(this, baseTab.mAct.mActivity, progressMsg));
	}
}
