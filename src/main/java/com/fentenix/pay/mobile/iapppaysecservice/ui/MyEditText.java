package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：不能长按复制、粘贴
 */
public class MyEditText extends EditText
{
	public MyEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLongClickable(false);
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		return false;
	}
}
