package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * 展开全部行的 GridView（放在 ScrollView 里用）
 */
public class MyGridView extends GridView
{
	public MyGridView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
