package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 支付界面的对话框：标题栏、文字（或自定义视图）、“确定”“取消”按钮
 */
public class PayDialog extends Dialog
{
	/** 按钮的监听 */
	public interface ButtonClickListener
	{
		void onLeftButtonClick(DialogInterface dialog, View view);
	}

	private final FrameLayout contentFrame;
	private final TextView messageView;
	private final Button leftButton;
	private final Button rightButton;

	public PayDialog(Activity activity)
	{
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		ResourceHelper.init(activity);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(DrawableFactory.getDialogBackground(activity));
		layout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(300.0F, activity), -2));

		FrameLayout titleLayout = new FrameLayout(activity);
		titleLayout.setId(ResourceHelper.getId("titlebar"));
		titleLayout.addView(TitleBarView.buildTitleBar(activity));
		layout.addView(titleLayout, new LinearLayout.LayoutParams(-1, -2));
		((TextView) titleLayout.findViewById(ResourceHelper.getId("t_title"))).setText(ResourceHelper.getString("pay_tip_title"));

		int margin = DensityUtil.dip2px(15.0F, activity);
		contentFrame = new FrameLayout(activity);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
		contentParams.setMargins(margin, margin, margin, 0);
		layout.addView(contentFrame, contentParams);
		messageView = new TextView(activity);
		messageView.setId(ResourceHelper.getId("dlg_tv"));
		messageView.setTextColor(Color.parseColor("#575757"));
		messageView.setTextSize(16.0F);
		contentFrame.addView(messageView);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(margin, margin, margin, margin);
		layout.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
		int height = DensityUtil.dip2px(40.0F, activity);
		leftButton = new Button(activity);
		leftButton.setId(ResourceHelper.getId("btn_sure"));
		leftButton.setText(ResourceHelper.getString("pay_btn_sure"));
		leftButton.setTextColor(Color.parseColor("#cc6600"));
		leftButton.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, height, 1.0F);
		buttons.addView(leftButton, leftParams);
		rightButton = new Button(activity);
		rightButton.setId(ResourceHelper.getId("btn_cancel"));
		rightButton.setText(ResourceHelper.getString("pay_btn_cancel"));
		rightButton.setTextColor(Color.parseColor("#515151"));
		rightButton.setBackgroundDrawable(ButtonDrawables.getSecondaryButtonBackground(activity));
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, height, 1.0F);
		rightParams.leftMargin = margin;
		buttons.addView(rightButton, rightParams);

		View.OnClickListener dismiss = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		};
		leftButton.setOnClickListener(dismiss);
		rightButton.setOnClickListener(dismiss);
		setContentView(layout);
	}

	/** 整个对话框换成 layout（layout 自带标题和按钮） */
	public void setContentLayout(View layout)
	{
		setContentView(layout);
	}

	public PayDialog setMessage(String message)
	{
		messageView.setText(message);
		return this;
	}

	/** 文字区换成 view */
	public PayDialog setCustomView(View view)
	{
		contentFrame.removeAllViews();
		contentFrame.addView(view);
		return this;
	}

	/** 只留“确定”按钮 */
	public PayDialog setSingleButton()
	{
		rightButton.setVisibility(View.GONE);
		return this;
	}

	/** “确定”按钮的监听 */
	public PayDialog setButtonListener(final ButtonClickListener listener)
	{
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				listener.onLeftButtonClick(PayDialog.this, v);
			}
		});
		return this;
	}
}
