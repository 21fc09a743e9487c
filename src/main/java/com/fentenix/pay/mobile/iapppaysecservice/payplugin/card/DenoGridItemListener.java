/*
 * Moves the highlight in the denomination grid to the tapped cell. It restores the previous cell
 * to the normal drawable with grey text, colours the new cell, then records its index and
 * refreshes the hints for it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

final class DenoGridItemListener implements AdapterView.OnItemClickListener {
    final CardPayHandler fragment;

    DenoGridItemListener(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {

        // A denoIndex of -1 means no cell is highlighted yet, so there is nothing to restore.
        if (fragment.denoIndex != -1) {
            View prevRow = fragment.denoGrid.getChildAt(fragment.denoIndex);
            View prevBtn = prevRow.findViewById(ResUtils.getId("btn"));
            TextView prevLabel = (TextView)prevRow.findViewById(ResUtils.getId("text"));
            prevBtn.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
            prevLabel.setTextColor(Color.parseColor("#535353"));
        }

        View selRow = fragment.denoGrid.getChildAt(index);
        View selBtn = selRow.findViewById(ResUtils.getId("btn"));
        TextView selLabel = (TextView)selRow.findViewById(ResUtils.getId("text"));

        selBtn.setBackgroundColor(Color.parseColor("#fec10a"));
        selLabel.setTextColor(Color.parseColor("#ffffff"));
        // The index is stored only after restyling, because the block above needs the old value to
        // find the previous cell.
        fragment.denoIndex = index;
        fragment.setDenoHints(fragment.denoIndex);
    }
}
