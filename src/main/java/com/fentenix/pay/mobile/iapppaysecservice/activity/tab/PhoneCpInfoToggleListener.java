/*
 * Toggles the three detail rows on the phone layout. Each click flips tab.isCpInfoShow, then
 * either shows the rows with an up arrow or hides them with a down arrow.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

class PhoneCpInfoToggleListener implements View.OnClickListener {

    final AMainTab tab;
    final View line1ly;
    final View line2ly;
    final View line3ly;

    PhoneCpInfoToggleListener(AMainTab aMainTab, View line1ly, View line2ly, View line3ly) {
        this.tab = aMainTab;
        this.line1ly = line1ly;
        this.line2ly = line2ly;
        this.line3ly = line3ly;
    }

    public void onClick(View v) {
        // The flag is kept on the tab, so the open or closed state persists between clicks and is
        // inverted from whatever it was.
        tab.isCpInfoShow = !tab.isCpInfoShow;
        if (tab.isCpInfoShow) {
            tab.arrowIV.setBackgroundDrawable(ResUtils
                    .getDrawable("lpay_arrow_up"));
            line1ly.setVisibility(View.VISIBLE);
            line2ly.setVisibility(View.VISIBLE);
            line3ly.setVisibility(View.VISIBLE);
        } else {
            tab.arrowIV.setBackgroundDrawable(ResUtils
                    .getDrawable("lpay_arrow_down"));
            // GONE rather than INVISIBLE, so the hidden rows take no space in the layout.
            line1ly.setVisibility(View.GONE);
            line2ly.setVisibility(View.GONE);
            line3ly.setVisibility(View.GONE);
        }
    }

}
