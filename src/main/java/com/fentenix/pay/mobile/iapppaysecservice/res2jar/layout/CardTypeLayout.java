/*
 * Builds a payment card-type selection page in code, returning a full-screen vertical
 * LinearLayout: a title bar on top, then a horizontal content row. That row holds a fixed-width
 * index column (a heading, a thin blue separator and a scrollable vertical container), a grey
 * vertical divider, and an entry area that fills the remaining width. Most views get ids looked up
 * by name through ResourceHelper, which is initialised with the activity before each lookup. The
 * index container and the entry area are left empty here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class CardTypeLayout {

	/**
	 * Returns the root view without attaching it to the activity; each call creates a fresh view
	 * tree.
	 */
	public static View buildCardTypeView(Activity act) {

		LinearLayout rl = new LinearLayout(act);

		Drawable bg = DrawableFactory.getPageBackground(act);
		rl.setBackgroundDrawable(bg);
		rl.setOrientation(LinearLayout.VERTICAL);
		rl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		FrameLayout layout1 = new FrameLayout(act);
		layout1.setId(Id_List.common_titlebar);
		layout1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The outer frame carries the shared Id_List.common_titlebar id, while the inner frame
		// added to it carries the named "titlebar" id and holds the built title bar.
		rl.addView(layout1);

		FrameLayout titlebar = new FrameLayout(act);
		
		ResourceHelper.init(act);
		titlebar.setId(ResourceHelper.getId("titlebar"));
		titlebar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		titlebar.addView(TitleBarView.buildTitleBar(act));
		layout1.addView(titlebar);

		LinearLayout layout2 = new LinearLayout(act);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		ResourceHelper.init(act);
		layout2.setId(ResourceHelper.getId("contentbar"));
		// As the second child of the vertical root, with FILL_PARENT height, this row takes the
		// space left below the title bar.
		rl.addView(layout2, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		RelativeLayout indexbar = new RelativeLayout(act);
		
		ResourceHelper.init(act);
		indexbar.setId(ResourceHelper.getId("indexbar"));
		// The column width is 120 density-independent units converted to pixels, while the margins
		// on the next line are raw 4-pixel values.
		int px120 = DensityUtil.toPx(120, act);
		LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(px120,
				LayoutParams.FILL_PARENT);
		params13.setMargins(4, 4, 0, 4);
		layout2.addView(indexbar, params13);

		TextView index_title = new TextView(act);
		
		ResourceHelper.init(act);
		index_title.setId(ResourceHelper.getId("index_title"));
		int i5 = DensityUtil.toPx(5, act);
		index_title.setPadding(i5, i5, 0, 0);
		index_title.setTextColor(Color.parseColor("#0c5798"));
		index_title.setTextSize(16);
		// The heading text is a hard-coded literal, not a looked-up string resource.
		index_title.setText("请选择卡类型");
		RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		indexbar.addView(index_title, tlp);

		View seportor = new View(act);
		
		ResourceHelper.init(act);
		seportor.setId(ResourceHelper.getId("seportor"));
		
		seportor.setBackgroundColor(Color.parseColor("#38a8ff"));
		RelativeLayout.LayoutParams lp_seportor = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ResourceHelper.init(act);
		// The separator is positioned by the heading's id, so the name "index_title" must resolve
		// to the same id that was set on the heading above.
		lp_seportor.addRule(RelativeLayout.BELOW, ResourceHelper.getId("index_title"));
		lp_seportor.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		indexbar.addView(seportor, lp_seportor);

		ScrollView scrollView = new ScrollView(act);
		// Keeps the scrollbar visible instead of letting it fade out.
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		ResourceHelper.init(act);
		// The scroll view has no id of its own and is anchored below the separator through the
		// separator's named id.
		params.addRule(RelativeLayout.BELOW, ResourceHelper.getId("seportor"));
		indexbar.addView(scrollView, params);

		LinearLayout index_ly = new LinearLayout(act);
		
		ResourceHelper.init(act);
		index_ly.setId(ResourceHelper.getId("index_ly"));
		index_ly.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView accepts only one direct child, so this vertical container is the single
		// child that any list rows must be added to.
		scrollView.addView(index_ly, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		View line1 = new View(act);
		line1.setBackgroundColor(Color.parseColor("#b0b0b0"));
		// The divider is 1 dp wide, inset 4 raw pixels at the top and bottom.
		int i1 = DensityUtil.toPx(1, act);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i1,
				LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 4, 0, 4);
		layout2.addView(line1, layoutParams);

		LinearLayout entrybar = new LinearLayout(act);
		
		ResourceHelper.init(act);
		entrybar.setId(ResourceHelper.getId("entrybar"));
		// As the last child in the horizontal row, this area takes the width left after the 120 dp
		// column and the divider.
		layout2.addView(entrybar, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		return rl;
	}
}
