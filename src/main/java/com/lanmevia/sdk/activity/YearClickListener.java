/*
 * Opens a year picker for the bank card page. A click hides the soft keyboard, resets the page's
 * field backgrounds and shows a list dialog of the given year strings; YearItemListener writes a
 * shortened form of the pick back to the label and the page.
 */
package com.lanmevia.sdk.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DensityUtil;

final class YearClickListener implements View.OnClickListener {
    YearClickListener(BankCardPage bankCardPage, String[] years, TextView yearText) {
        this.owner = bankCardPage;
        this.years = years;
        this.label = yearText;
    }

    @Override
    public final void onClick(View view) {
        DensityUtil.hideKeyboard(this.owner.activity);
        BankCardPage.clearBackgrounds(this.owner);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        // getInstance is called with the activity before the static getString lookup, and its
        // return value is not kept.
        ResourceManager.getInstance(this.owner.activity);
        builder.setTitle(ResourceManager.getString("fastpay_pay_select_year"));
        builder.setItems(this.years, new YearItemListener(this)).show();
    }

    final TextView label;
    final String[] years;
    final BankCardPage owner;
}
