/*
 * Builds up to three quick-pay buttons inside the tab's firstPayBtnLy once that row has been
 * measured, one for each payTypeList entry whose payAccount is not 7. Each button stacks an icon
 * over a label and may show a discount badge in its top-right corner. While building, it refills
 * the shared firstTypeList with the codes of the buttons it made, in display order.
 * FirstPayItemClickListener and MorePayClickListener later read that list to build '#'-joined pay
 * type strings.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

class FirstPayButtonsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AMainTab tab;

    FirstPayButtonsLayoutListener(AMainTab tab) {
        this.tab = tab;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Unregistered first so the buttons are built only once. Adding views triggers new layout
        // passes, and a listener left in place would add another set of buttons each time.
        tab.firstPayBtnLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int maxHeight = tab.firstPayBtnLy.getHeight();
        // The row width is taken from the first measurement and kept in tab.totalWidth. A nonzero
        // value already held by the tab is left alone.
        if (tab.totalWidth == 0) {
            tab.totalWidth = tab.firstPayBtnLy.getWidth();
        }
        int viewSpace = DensityUtil.dip2px(10, tab.mAct.mActivity);
        // Three equal columns with two gaps between them. For example, a 900 px row and a 30 px
        // gap give (900 - 60) / 3 = 280 px per button.
        int maxWidth = (tab.totalWidth - viewSpace * 2) / 3;

        // Cleared so the list matches exactly the buttons about to be created.
        tab.mAct.firstTypeList.clear();
        int index = 0;
        for (int i = 0; i < tab.mAct.payTypeList.size(); i++) {
            PayAccount paytypeSchema = tab.mAct.payTypeList.get(i);
            // Accounts with code 7 get no button here and do not advance index.
            if (paytypeSchema.getPayAccount() == 7) {
                continue;
            }
            RelativeLayout payView = new RelativeLayout(tab.mAct.mActivity);
            payView.setClickable(true);

            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(maxWidth, maxHeight);
            // Only the first two buttons get a right margin, so the gaps fall between the three
            // columns and not after the last one.
            if (index < 2) {
                p1.setMargins(0, 0, viewSpace, 0);
            }
            payView.setLayoutParams(p1);
            LinearLayout linearLayout = new LinearLayout(tab.mAct.mActivity);
            payView.addView(linearLayout);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams p2 = null;

            // 显示支付方式图标
            ImageView iv = new ImageView(tab.mAct.mActivity);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int space = DensityUtil.dip2px(5, tab.mAct.mActivity);
            int textSize = DensityUtil.dip2px(14, tab.mAct.mActivity);
            // The icon fills the button minus a space margin on the left, top and right, and minus
            // one text row at the bottom. With maxHeight 200, space 15 and textSize 42, it is 200
            // - 30 - 42 = 128 px tall.
            iv.setLayoutParams(p2 = new LinearLayout.LayoutParams(maxWidth - space * 2,
                    maxHeight - space * 2 - textSize));
            p2.setMargins(space, space, space, 0);
            linearLayout.addView(iv);
            // 支付方式描述
            TextView tv = new TextView(tab.mAct.mActivity);
            int fontColor = Color.parseColor("#5c5c5c");
            tv.setTextColor(fontColor);
            tv.setTextSize(12);
            tv.setLayoutParams(p2 = new LinearLayout.LayoutParams(maxWidth, textSize));
            p2.setMargins(0, 0, 0, 0);
            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.addView(tv);
            tv.setText(paytypeSchema.getPayAccountDesc() + "支付");

            // Stored as a string so the click handlers can join codes and remove them by string
            // equality.
            tab.mAct.firstTypeList.add(paytypeSchema.payAccount + "");
            payView.setBackgroundDrawable(ButtonDrawables.getPayButtonBackground(tab.mAct.mActivity));
            if (paytypeSchema.payAccount != 7) {
                iv.setImageDrawable(ResUtils.getDrawable("pay_type_" + paytypeSchema.payAccount));
            } else {
                iv.setImageDrawable(ResUtils.getDrawable("pay_type_" + paytypeSchema.payAccount + "new"));
            }
            // 显示优惠标志
            final TextView discountTv = new TextView(tab.mAct.mActivity);
            payView.addView(discountTv);
            RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            discountTv.setLayoutParams(topRightParams);
            int rightViewSpace = DensityUtil.dip2px(7, tab.mAct.mActivity);
            int rightViewMarginTop = DensityUtil.dip2px(2, tab.mAct.mActivity);
            topRightParams.setMargins(rightViewSpace, rightViewMarginTop, rightViewMarginTop, 0);
            discountTv.setPadding(rightViewMarginTop, 0, rightViewMarginTop, 0);
            discountTv.setTextSize(12);
            discountTv.setBackgroundDrawable(DrawableFactory.getDiscountBackground(tab.mAct.mActivity));
            discountTv.setTextColor(0xffffffff);

            // The badge shows only for a discount strictly between 0 and 100. A value of 0, 100 or
            // anything outside that range hides it with GONE.
            if (paytypeSchema.discount > 0 && paytypeSchema.discount < 100) {
                discountTv.setVisibility(View.VISIBLE);
                int discount = paytypeSchema.discount;
                // A value ending in 0 is shown as whole tenths, so 80 becomes 8折.
                if ((discount + "").endsWith("0")) {
                    discount /= 10;
                    discountTv.setText(String.format("%d折", discount));
                } else {
                    // Other values keep one decimal, so 85 gives 8.5 and the badge reads 8.5折.
                    double d = 1.000 * discount / 10;
                    discountTv.setText(String.format("%2.1f折", d));
                }
            } else {
                discountTv.setVisibility(View.GONE);
            }
            // Each button gets its own listener that holds its account, so the click knows which
            // code to put first.
            payView.setOnClickListener(new FirstPayItemClickListener(this, paytypeSchema));
            tab.firstPayBtnLy.addView(payView);

            // Stops after the third built button; skipped accounts never reach this check.
            if (index == 2) {
                break;
            }
            index++;
        }
    }
}
