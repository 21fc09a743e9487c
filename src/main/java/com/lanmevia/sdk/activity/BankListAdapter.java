/*
 * Shows the bank names from the owning BankCardPage as a list, one text row per name. getCount,
 * getItem and getView all read owner.bankNames directly, so the list always reflects that list's
 * current contents.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.payment.TextPanelFactory;

final class BankListAdapter extends BaseAdapter {
	private Activity activity;
	final BankCardPage owner;
	
	public BankListAdapter(BankCardPage owner, Activity activity) {
		super();
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return owner.bankNames.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return owner.bankNames.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView textView;

		// With no row to recycle, a new panel is built and its TextView is stored as the tag, so
		// the else branch can reuse the view without calling findViewById again.
		if (view == null) {
			view = TextPanelFactory.createTextPanel(this.activity);
			textView = (TextView)view.findViewById(TextPanelFactory.textViewId);
			view.setTag(textView);
		} else {
			textView = (TextView)view.getTag();
		}
		// The position is also the row id, so getItemId needs no lookup.
		textView.setText((CharSequence)owner.bankNames.get(position));
		
		return view;
	}
}
