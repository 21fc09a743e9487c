/*
 * Opens a month picker for the bank card page. A click hides the soft keyboard, resets the page's
 * field backgrounds and shows a list dialog of the given month strings; MonthItemListener writes
 * the pick back to the label and the page.
 */
package com.lanmevia.sdk.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DensityUtil;

final class MonthClickListener implements View.OnClickListener {
    MonthClickListener(BankCardPage bankCardPage, String[] months, TextView monthText) {
        this.owner = bankCardPage;
        this.months = months;
        this.label = monthText;
    }

    @Override
    public final void onClick(View view) {
        DensityUtil.hideKeyboard(this.owner.activity);
        BankCardPage.clearBackgrounds(this.owner);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        // getInstance is called with the activity before the static getString lookup, and its
        // return value is not kept.
        ResourceManager.getInstance(this.owner.activity);
        builder.setTitle(ResourceManager.getString("fastpay_pay_select_month"));
        builder.setItems(this.months, new MonthItemListener(this)).show();
    }

    final TextView label;
    final String[] months;
    final BankCardPage owner;
}
