/*
 * Builds a single-button message dialog in code: a vertical panel with a title bar, message text
 * and a centred sure button, hosted in a TransparentDialog. The constructor builds the view tree,
 * calls setContentView, then looks the views up by ResourceManager IDs into fields used by the
 * setters. The sure button starts with a ConfirmClickListener, which only closes the dialog, until
 * setSureListener or setSureButton replaces it. Setters return this, so calls chain before show.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.res2jar.drawable.ButtonDrawables;
import com.lanmevia.sdk.activity.res2jar.drawable.ShapeDrawables;
import com.lanmevia.sdk.activity.res2jar.payment.TitleBarFactory;
import com.lanmevia.sdk.activity.utils.AppConfig;
import com.lanmevia.sdk.activity.utils.DensityUtil;

public final class MessageDialog
{
	private TransparentDialog dialog;
	private TextView messageView;
	private Button sureButton;
	private View titleBar;
	private TextView titleView;

	public MessageDialog(Activity paramActivity)
	{
		this.dialog = new TransparentDialog(paramActivity);
		FrameLayout localFrameLayout1 = new FrameLayout(paramActivity);
		localFrameLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
		localFrameLayout1.addView(localLinearLayout1);
		int wideWidth = DensityUtil.dpToPx(paramActivity, 320);
		int width = DensityUtil.dpToPx(paramActivity, 280);
		// AppConfig.enabled picks the panel width, 320 dp when true and 280 dp otherwise; the
		// minimum width below stays 280 dp in both cases.
		FrameLayout.LayoutParams localLayoutParams = !AppConfig.enabled
				? new FrameLayout.LayoutParams(width, -2)
				: new FrameLayout.LayoutParams(wideWidth, -2);
		localLinearLayout1.setLayoutParams(localLayoutParams);
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout1.setBackgroundDrawable(ShapeDrawables.createBlueBorderBox(paramActivity));
		localLinearLayout1.setMinimumWidth(width);
		FrameLayout localFrameLayout2 = new FrameLayout(paramActivity);
		ResourceManager.getInstance(paramActivity);
		localFrameLayout2.setId(ResourceManager.getId("titlebar"));
		localFrameLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		localFrameLayout2.addView(TitleBarFactory.createTitleBar(paramActivity));
		localLinearLayout1.addView(localFrameLayout2);
		TextView localTextView1 = new TextView(paramActivity);
		ResourceManager.getInstance(paramActivity);
		localTextView1.setId(ResourceManager.getId("dlg_tv"));
		// Unlike ConfirmDialog, the message spans the full panel width and is inset by margins
		// rather than padding.
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
		localTextView1.setLayoutParams(localLayoutParams1);
		int margin = DensityUtil.dpToPx(paramActivity, 10);
		// The margins are set after the params were attached; this still applies because the view
		// holds this same params object and reads it at layout.
		localLayoutParams1.setMargins(margin, DensityUtil.dpToPx(paramActivity, 15), margin, 0);
		localTextView1.setTextColor(Color.parseColor("#575757"));
		localTextView1.setTextSize(15.0F);
		localLinearLayout1.addView(localTextView1);
		Button localButton1 = new Button(paramActivity);
		ResourceManager.getInstance(paramActivity);
		localButton1.setId(ResourceManager.getId("dlg_sure"));
		int buttonWidth = DensityUtil.dpToPx(paramActivity, 150);
		int buttonHeight = DensityUtil.dpToPx(paramActivity, 40);
		// The button has a fixed size of 150 by 40 dp and is centred by gravity, with 10 dp
		// margins on every side.
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		localLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
		localLayoutParams2.setMargins(margin, margin, margin, margin);
		localButton1.setLayoutParams(localLayoutParams2);
		ResourceManager.getInstance(paramActivity);
		localButton1.setText(ResourceManager.getString("fastpay_pay_btn_sure", new Object[0]));
		localButton1.setBackgroundDrawable(ButtonDrawables.createGradientButton(paramActivity));
		localButton1.setTextColor(Color.parseColor("#914020"));
		int buttonPadding = DensityUtil.dpToPx(paramActivity, 7);
		localButton1.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		localButton1.setTextSize(20.0F);
		localLinearLayout1.addView(localButton1);
		// This must come before the lookups below, or findViewById would find nothing and return
		// null.
		this.dialog.setContentView(localFrameLayout1);
		ResourceManager.getInstance(paramActivity);
		this.titleBar = this.dialog.findViewById(ResourceManager.getId("titlebar"));
		ResourceManager.getInstance(paramActivity);
		// A missing "t_title" child in the factory's title bar would make titleView null and make
		// the following setText throw.
		this.titleView = ((TextView) this.titleBar.findViewById(ResourceManager.getId("t_title")));
		ResourceManager.getInstance(paramActivity);
		this.messageView = ((TextView) this.dialog.findViewById(ResourceManager.getId("dlg_tv")));
		ResourceManager.getInstance(paramActivity);
		this.sureButton = ((Button) this.dialog.findViewById(ResourceManager.getId("dlg_sure")));
		ResourceManager.getInstance(paramActivity);
		this.titleView.setText(ResourceManager.getString("fastpay_pay_tip", new Object[0]));
		// The default listener means a click closes the dialog even when the caller never sets a
		// listener.
		this.sureButton.setOnClickListener(new ConfirmClickListener(this, this.dialog));
	}

	/**
	 * The dialog is injected first, because the base onClick dismisses it; this replaces the
	 * default ConfirmClickListener.
	 */
	public final MessageDialog setSureListener(DialogClickListener paramDialogClickListener)
	{
		paramDialogClickListener.setDialog(this.dialog);
		this.sureButton.setOnClickListener(paramDialogClickListener);
		return this;
	}

	public final MessageDialog setMessage(String paramString)
	{
		this.messageView.setText(paramString);
		return this;
	}

	/**
	 * Same as setSureListener, but this also replaces the button label set from the resource
	 * string.
	 */
	public final MessageDialog setSureButton(String paramString, DialogClickListener paramDialogClickListener)
	{
		paramDialogClickListener.setDialog(this.dialog);
		this.sureButton.setText(paramString);
		this.sureButton.setOnClickListener(paramDialogClickListener);
		return this;
	}

	public final void show()
	{
		this.dialog.show();
	}

	/**
	 * Back-key and outside-touch dismissal stop, so only the sure button's listener closes the
	 * dialog.
	 */
	public final MessageDialog disableCancel()
	{
		this.dialog.setCancelable(false);
		return this;
	}
}
