/*
 * Builds in code the update prompt dialog: a title bar, an initially empty message text and a row
 * with an update-now button on the left and an update-later button on the right. getView returns a
 * full-screen FrameLayout holding a 280-wide vertical body. The caller fills in the message and
 * attaches button handling by finding the views through MSG_TXT, DOWN_BTN and CANCEL_BTN.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 下载弹出框
 */
public class DownLoad_ui {

	/**
	 * 创建界面
	 */
	public static View getView(Activity act)
	{
		FrameLayout root = new FrameLayout(act);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout layout = new LinearLayout(act);
		root.addView(layout);
		int dlg_width = DensityUtil.dpToPx(280,act);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dlg_width,LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		Drawable bg = DrawableFactory.getDialogBackground(act);
		layout.setBackgroundDrawable(bg);	
		int dlg_height = DensityUtil.dpToPx(280,act);
		layout.setMinimumWidth(dlg_height);
		
		FrameLayout fl = new FrameLayout(act);
		fl.setId(ResourceHelper.getInstance(act).getId("titlebar"));
    	fl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	fl.addView(TitleBarView.buildTitleBar(act));
    	layout.addView(fl);
		
		// No text is set here, so the message stays blank until the caller looks this view up by
		// MSG_TXT and sets it.
		TextView dlg_tv = new TextView(act);
		dlg_tv.setId(MSG_TXT);
		int dp_10 = DensityUtil.dpToPx(10,act);
		
		LinearLayout.LayoutParams des_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		des_params.setMargins(dp_10, dp_10, dp_10, dp_10);
		dlg_tv.setLayoutParams(des_params);
		
		layout.addView(dlg_tv);
		
        // A RelativeLayout rather than a weighted LinearLayout: both buttons wrap their content
        // and are pinned to opposite edges, so the gap between them grows with the row width.
        RelativeLayout  relativeLayout = new RelativeLayout(act);
		
		LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params_ll.setMargins(dp_10, dp_10, dp_10, dp_10);
		relativeLayout.setLayoutParams(params_ll);
		layout.addView(relativeLayout);
		
	
		
		Button sure_btn = new Button(act);
		sure_btn.setId(DOWN_BTN);
		// ALIGN_PARENT_LEFT here and ALIGN_PARENT_RIGHT on the cancel button only take effect
		// because these are RelativeLayout params on children of a RelativeLayout.
		RelativeLayout.LayoutParams leftp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE); 
		sure_btn.setLayoutParams(leftp);
		sure_btn.setText("立即更新");
		sure_btn.setBackgroundDrawable(ButtonDrawables.getButtonBackground(act));
	

		relativeLayout.addView(sure_btn);
		
		Button cancel_btn = new Button(act);
		cancel_btn.setId(CANCEL_BTN);
		RelativeLayout.LayoutParams rightp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE); 
		cancel_btn.setLayoutParams(rightp);
		cancel_btn.setText("稍后更新");
		cancel_btn.setBackgroundDrawable(ButtonDrawables.getSecondaryButtonBackground(act));
		relativeLayout.addView(cancel_btn);

		return root;
	}
	
	/**
	 * The three ids are fixed constants so the caller can reach each view with findViewById on the
	 * returned root.
	 */
	public static final int MSG_TXT = 26199; //主txt

	public static final int DOWN_BTN = 26200;
	
	public static final int CANCEL_BTN = 26201;
}
