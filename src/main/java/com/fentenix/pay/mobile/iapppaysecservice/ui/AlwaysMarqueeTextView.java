package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 一直滚动（跑马灯）的文字
 */
public class AlwaysMarqueeTextView extends TextView
{
	public AlwaysMarqueeTextView(Context context)
	{
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused()
	{
		return true;
	}
}
