/*
 * Builds a tab page in code and returns it as a vertical LinearLayout. From top to bottom it holds
 * a title bar frame, a two-tab strip and an empty content container. The title bar content comes
 * from TitleBarView.buildTitleBar. The tabs and the container get ids from ResourceHelper.getId,
 * and no text or content is set on them here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Holds only a static factory, so each call returns a new tree.
 */
public final class TabLayoutBuilder {

	public static View createTabLayout(Activity context) {
		LinearLayout s = new LinearLayout(context);
		{
			s.setOrientation(LinearLayout.VERTICAL);
			s.setBackgroundDrawable(DrawableFactory.getPageBackground(context));
			s.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			FrameLayout frameLayout = new FrameLayout(context);
			// This id comes from the Id_List constant, while the other ids in this file come from
			// ResourceHelper by name.
			frameLayout.setId(Id_List.common_titlebar);
			frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			{
				s.addView(frameLayout);
				// A second FrameLayout with the id titlebar wraps the built title bar inside the
				// outer frame.
				FrameLayout titlebar_frame = new FrameLayout(context);
				ResourceHelper.getInstance(context);
				titlebar_frame.setId(ResourceHelper.getId("titlebar"));
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				titlebar_frame.setLayoutParams(params);
				titlebar_frame.addView(TitleBarView.buildTitleBar(context));

				frameLayout.addView(titlebar_frame);
			}

			LinearLayout linearLayout = new LinearLayout(context);
			{
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setBackgroundColor(Color.parseColor("#6f94ac"));
				LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, 4 on each side, not dp.
				lps.setMargins(4, 0, 4, 0);
				s.addView(linearLayout, lps);

				TextView tabview1 = new TextView(context);
				{
					ResourceHelper.getInstance(context);
					// No text is set on either tab here; tab_1 and tab_2 are the ids that reach
					// them.
					tabview1.setId(ResourceHelper.getId("tab_1"));
					tabview1.setBackgroundDrawable(DrawableFactory.getTabBackground(context));
					int pad_ver_top = DensityUtil.dip2px(5, context);
					tabview1.setPadding(0, pad_ver_top, 0, pad_ver_top);
					tabview1.setTextColor(Color.parseColor("#4e7085"));
					tabview1.setTextSize(16f);
					tabview1.setGravity(Gravity.CENTER);
					// Zero width with weight 1 on both tabs splits the row evenly, so in a row
					// 720px wide each tab gets 360px.
					LayoutParams lp2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
					// The 5dp top margin leaves a strip of the row's #6f94ac background showing
					// above each tab.
					lp2.setMargins(0, pad_ver_top, 0, 0);
					linearLayout.addView(tabview1, lp2);
				}

				TextView tabview2 = new TextView(context);
				{
					ResourceHelper.getInstance(context);
					tabview2.setId(ResourceHelper.getId("tab_2"));
					int pad_ver_top = DensityUtil.dip2px(5, context);
					tabview2.setPadding(0, pad_ver_top, 0, pad_ver_top);
					tabview2.setTextColor(Color.parseColor("#4e7085"));
					tabview2.setTextSize(16f);
					tabview2.setGravity(Gravity.CENTER);
					LayoutParams lp2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
					lp2.setMargins(0, pad_ver_top, 0, 0);
					linearLayout.addView(tabview2, lp2);
				}
			}

			/**
			 * 内容面板占位layout
			 */
			LinearLayout placeholder = new LinearLayout(context);
			{
				placeholder.setOrientation(LinearLayout.VERTICAL);
				ResourceHelper.getInstance(context);
				// The container is left empty and its height wraps its content, so it takes no
				// space until children are added.
				placeholder.setId(ResourceHelper.getId("frame"));
				s.addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		return s;
	}
}
