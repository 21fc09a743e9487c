/*
 * Builds, entirely in code, a fixed-width account-binding dialog made of a title bar, a user-name
 * entry row and a row with cancel and next buttons. getView stacks these in a vertical
 * LinearLayout held by a full-screen FrameLayout and returns that root. The caller reads the
 * entered name and wires the buttons by looking views up through the public ID constants, so those
 * values must stay unique within whatever hierarchy shows this view.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public class Bind_sure_dialog {

	/**
	 * 创建界面
	 */
	public static View getView(Activity act)
	{
		// The root fills its parent while the visible dialog body is the inner layout, so the
		// dialog keeps its own width whatever the window size is.
		FrameLayout root = new FrameLayout(act);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		LinearLayout layout = new LinearLayout(act);
		root.addView(layout);
	
		int dlg_width = DensityUtil.dpToPx(280,act);
		int dlg_height = DensityUtil.dpToPx(280,act);
		
		// Width is fixed to the 280 value and height follows the content; the same 280 value is
		// applied again as minimum width below through dlg_height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dlg_width,LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		Drawable bg = DrawableFactory.getDialogBackground(act);
		layout.setBackgroundDrawable(bg);
		layout.setMinimumWidth(dlg_height);

		FrameLayout fl = new FrameLayout(act);
		
		// The title bar container gets the id ResourceHelper resolves for the name titlebar, so it
		// is found by that name rather than by a constant here; TitleBarView supplies its content.
		fl.setId(ResourceHelper.getInstance(act).getId("titlebar"));
    	fl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	fl.addView(TitleBarView.buildTitleBar(act));
    	layout.addView(fl);
		
		TextView dlg_tv = new TextView(act);
		dlg_tv.setId(ResourceHelper.getInstance(act).getId("dlg_tv"));
		
		int dp_5 = DensityUtil.dpToPx(5,act);
		int dp_50 = DensityUtil.dpToPx(50,act);
		int dp_10 = DensityUtil.dpToPx(10,act);
		int dp_12 = DensityUtil.dpToPx(12,act);
		int dp_15 = DensityUtil.dpToPx(15,act);
		
		// The entry row is a RelativeLayout so the label can sit over the left end of the edit box
		// instead of beside it.
		RelativeLayout user_name_layout = new RelativeLayout(act);
		RelativeLayout.LayoutParams des_1_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		user_name_layout.setLayoutParams(des_1_params);
		layout.addView(user_name_layout);
		
		
		
		EditText name_et = new EditText(act);
		name_et.setId(ID_USER_NAME_EIDT);
		name_et.setSingleLine();
		
		RelativeLayout.LayoutParams user_name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		user_name_params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// The 50 top and bottom margins give the row its height around the 38-high box, and
		// CENTER_VERTICAL on both box and label keeps them on one line.
		user_name_params.setMargins(dp_10, dp_50, dp_10, dp_50);
																								 
		// Left padding of 72 pushes typed text past the overlaid label; changing the label text or
		// its size may require changing this value.
		name_et.setPadding(DensityUtil.dpToPx(72, act),0, 0, 0);
		name_et.setHint("1-39位字符 ");
		
		name_et.setBackgroundDrawable(DrawableFactory.getEditTextBackground(act));
		name_et.setHeight(DensityUtil.dpToPx(38, act));
		user_name_layout.addView(name_et, user_name_params);
		
		// Added after the edit box, so the RelativeLayout draws it on top of the box's padded left
		// area.
		TextView user_name = new TextView(act);
		user_name.setText("用户名：");
		user_name.setTextColor(Color.parseColor("#444444"));
		user_name.setTextSize(16);
		
		RelativeLayout.LayoutParams user_name_tv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		user_name_tv_params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		user_name_tv_params.setMargins(dp_12, 0, dp_5, 0);
		user_name_layout.addView(user_name,user_name_tv_params);
		
		
		//账号绑定
		LinearLayout ll_right = new LinearLayout(act);
		LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ll_right.setPadding(dp_10, dp_10, dp_10, dp_15);
		ll_right.setLayoutParams(params_ll);
		ll_right.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(ll_right);

		int dp_7 = DensityUtil.dpToPx(7,act);
		int dp_40 = DensityUtil.dpToPx(40,act);

		Button left = new Button(act);
		/*
		 * 注意：btn的ID
		 */
		left.setId(ID_CANCEL_BTN);
		// Zero width with weight 1 on both buttons splits the row evenly: if the row is 280 wide
		// with 10 padding each side and a 5 margin on each button's inner side, 280 - 20 - 10 =
		// 250 remains, 125 per button.
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(0,dp_40);
		lpl.weight = 1;
		lpl.setMargins(0, 0, dp_5, 0);
		left.setLayoutParams(lpl);
		left.setText("取消");
		left.setBackgroundDrawable(ButtonDrawables.getSecondaryButtonBackground(act));
		left.setTextColor(Color.parseColor("#808080"));
		left.setPadding(dp_7, dp_7, dp_7, dp_7);
		left.setTextSize(DensityUtil.getButtonTextSize(act));
		ll_right.addView(left);
		
		Button right = new Button(act);
		/*
		 * 注意：btn的ID
		 */
		right.setId(ID_SURE_BTN);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,dp_40);
		lp1.weight = 1;
		lp1.setMargins(dp_5, 0, 0, 0);
		right.setLayoutParams(lp1);
		right.setText("下一步");
		right.setBackgroundDrawable(ButtonDrawables.getButtonBackground(act));
		right.setTextColor(Color.parseColor("#cc6600"));
		right.setPadding(dp_7, dp_7, dp_7, dp_7);
		right.setTextSize(DensityUtil.getButtonTextSize(act));
		ll_right.addView(right);
		return root;
	}

	/**
	 * Fixed ids passed to findViewById on the returned root; they differ from the ids used by
	 * DownLoad_ui and Pay_login_dlg.
	 */
	public static final int ID_USER_NAME_EIDT = 21777; 
	public static final int ID_SURE_BTN = 21778; 
	public static final int ID_CANCEL_BTN = 21779; 
	
}
