/*
 * Builds a two-button confirmation dialog in code rather than from XML: a fixed-width vertical
 * panel holding a title bar, a message line, and a row with a sure button and a cancel button. The
 * constructor builds the view tree and installs it in a TransparentDialog. It then looks the views
 * up again by the IDs ResourceManager returns and keeps them in fields for the setters. Cancel
 * closes the dialog through CancelClickListener, and the sure button has no listener until
 * setSureListener is called. Setters return this, so calls can be chained before show.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.lanmevia.sdk.activity.utils.DensityUtil;

public final class ConfirmDialog
{
	private Button cancelButton;
	private TransparentDialog dialog;
	private TextView messageView;
	private Button sureButton;
	private View titleBar;
	private TextView titleView;

	public ConfirmDialog(Activity paramActivity)
	{
		this.dialog = new TransparentDialog(paramActivity);
		FrameLayout localFrameLayout1 = new FrameLayout(paramActivity);
		// The root fills the window (-1 is MATCH_PARENT), so the panel sits inside a transparent
		// full-size frame.
		localFrameLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
		localFrameLayout1.addView(localLinearLayout1);
		// 280 dp is converted to pixels for the screen density and reused as the panel width, its
		// minimum width and the message width.
		int width = DensityUtil.dpToPx(paramActivity, 280);
		// -2 is WRAP_CONTENT, so the panel's height follows its children.
		localLinearLayout1.setLayoutParams(new FrameLayout.LayoutParams(width, -2));
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout1.setBackgroundDrawable(ShapeDrawables.createBlueBorderBox(paramActivity));
		localLinearLayout1.setMinimumWidth(width);
		FrameLayout localFrameLayout2 = new FrameLayout(paramActivity);
		// Every static getId or getString call in this constructor is preceded by a getInstance
		// call whose result is discarded; keep that pairing when moving or adding lookups.
		ResourceManager.getInstance(paramActivity);
		// The ID lets the title bar be found again after setContentView.
		localFrameLayout2.setId(ResourceManager.getId("titlebar"));
		localFrameLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		// The later lookup of "t_title" searches this factory-built view; if no such child exists,
		// findViewById returns null and setting the title throws.
		localFrameLayout2.addView(TitleBarFactory.createTitleBar(paramActivity));
		localLinearLayout1.addView(localFrameLayout2);
		TextView localTextView1 = new TextView(paramActivity);
		ResourceManager.getInstance(paramActivity);
		localTextView1.setId(ResourceManager.getId("dlg_tv"));
		localTextView1.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
		int padding = DensityUtil.dpToPx(paramActivity, 10);
		// The message gets 10 dp of side padding, 15 dp of top padding and no bottom padding,
		// because the button row's own padding supplies the gap below it.
		localTextView1.setPadding(padding, DensityUtil.dpToPx(paramActivity, 15), padding, 0);
		localTextView1.setTextColor(Color.parseColor("#575757"));
		localTextView1.setTextSize(17.0F);
		localLinearLayout1.addView(localTextView1);
		LinearLayout localLinearLayout2 = new LinearLayout(paramActivity);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		localLinearLayout2.setPadding(padding, padding, padding, padding);
		localLinearLayout2.setLayoutParams(localLayoutParams);
		localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout1.addView(localLinearLayout2);
		Button localButton1 = new Button(paramActivity);
		ResourceManager.getInstance(paramActivity);
		localButton1.setId(ResourceManager.getId("dlg_sure"));
		int buttonHeight = DensityUtil.dpToPx(paramActivity, 40);
		// A width of 0 with weight 1 on both buttons splits the row evenly; the 5 dp margin on
		// each facing side leaves a 10 dp gap between them.
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(0, buttonHeight);
		localLayoutParams1.weight = 1.0F;
		int buttonMargin = DensityUtil.dpToPx(paramActivity, 5);
		localLayoutParams1.setMargins(0, 0, buttonMargin, 0);
		localButton1.setLayoutParams(localLayoutParams1);
		ResourceManager.getInstance(paramActivity);
		localButton1.setText(ResourceManager.getString("fastpay_pay_btn_sure", new Object[0]));
		localButton1.setBackgroundDrawable(ButtonDrawables.createGradientButton(paramActivity));
		localButton1.setTextColor(Color.parseColor("#914020"));
		int buttonPadding = DensityUtil.dpToPx(paramActivity, 7);
		localButton1.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		localButton1.setTextSize(20.0F);
		localLinearLayout2.addView(localButton1);
		Button localButton2 = new Button(paramActivity);
		ResourceManager.getInstance(paramActivity);
		localButton2.setId(ResourceManager.getId("dlg_cancel"));
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(0, buttonHeight);
		localLayoutParams2.weight = 1.0F;
		localLayoutParams2.setMargins(buttonMargin, 0, 0, 0);
		localButton2.setLayoutParams(localLayoutParams2);
		ResourceManager.getInstance(paramActivity);
		localButton2.setText(ResourceManager.getString("fastpay_pay_btn_cancel", new Object[0]));
		// The cancel button gets its own grey gradient. Normal and pressed drawables share shape,
		// radius and stroke, and differ only in colours, so createStateList can switch between
		// them on press.
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]
				{ Color.parseColor("#fbfbfb"), Color.parseColor("#eaeaea"), Color.parseColor("#d9d9d9") });
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadius(DensityUtil.dpToPx(paramActivity, 5));
		normal.setStroke(1,Color.parseColor("#b2b1b1"));
		GradientDrawable press = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]
				{ Color.parseColor("#d9d9d9"), Color.parseColor("#d1cfcf"), Color.parseColor("#c7c7c7") });
		press.setShape(GradientDrawable.RECTANGLE);
		press.setCornerRadius(DensityUtil.dpToPx(paramActivity, 5));
		press.setStroke(1,Color.parseColor("#b2b1b1"));
		localButton2.setBackgroundDrawable(ButtonDrawables.createStateList(normal, press));
		localButton2.setTextColor(Color.parseColor("#515151"));
		localButton2.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		localButton2.setTextSize(20.0F);
		localLinearLayout2.addView(localButton2);
		// This must come before the findViewById calls below, which search the dialog's content
		// and would return null without it.
		this.dialog.setContentView(localFrameLayout1);
		ResourceManager.getInstance(paramActivity);
		// The same views built above are fetched again by ID and kept in fields for the setters.
		this.titleBar = this.dialog.findViewById(ResourceManager.getId("titlebar"));
		ResourceManager.getInstance(paramActivity);
		this.titleView = ((TextView) this.titleBar.findViewById(ResourceManager.getId("t_title")));
		ResourceManager.getInstance(paramActivity);
		this.messageView = ((TextView) this.dialog.findViewById(ResourceManager.getId("dlg_tv")));
		ResourceManager.getInstance(paramActivity);
		this.sureButton = ((Button) this.dialog.findViewById(ResourceManager.getId("dlg_sure")));
		ResourceManager.getInstance(paramActivity);
		this.cancelButton = ((Button) this.dialog.findViewById(ResourceManager.getId("dlg_cancel")));
		ResourceManager.getInstance(paramActivity);
		this.titleView.setText(ResourceManager.getString("fastpay_pay_tip", new Object[0]));
		// The cancel listener receives the dialog in its constructor so that its onClick can
		// dismiss it; the sure listener instead gets it later through setDialog.
		this.cancelButton.setOnClickListener(new CancelClickListener(this,dialog));
	}

	/**
	 * With cancelable set to false, the back key and outside touches no longer close the dialog;
	 * the buttons still do, through their listeners.
	 */
	public final ConfirmDialog disableCancel()
	{
		this.dialog.setCancelable(false);
		return this;
	}

	public final void show()
	{
		this.dialog.show();
	}

	/**
	 * The dialog must be injected before the listener is attached, because
	 * DialogClickListener.onClick dismisses it and the no-argument constructor leaves it unset. A
	 * second call replaces the earlier listener.
	 */
	public final ConfirmDialog setSureListener(DialogClickListener paramDialogClickListener)
	{
		paramDialogClickListener.setDialog(this.dialog);
		this.sureButton.setOnClickListener(paramDialogClickListener);
		return this;
	}

	/**
	 * This may be called before or after show, since it writes straight to the stored TextView.
	 */
	public final ConfirmDialog setMessage(String paramString)
	{
		this.messageView.setText(paramString);
		return this;
	}
}
