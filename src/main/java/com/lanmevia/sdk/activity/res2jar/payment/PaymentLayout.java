/*
 * Builds the whole payment form as a view tree in code, with no XML layout: a rounded root panel
 * holding a fixed title bar at the top, a submit button pinned to the bottom, a scroll area
 * stretched between them, and a hidden full-size frame holding a WebView laid over everything.
 * buildPaymentView creates the views, gives selected ones an id that ResourceManager looks up by
 * name, and returns the root without attaching it. The three nested key listeners limit which
 * characters the card number, phone and verification code fields accept, and choose the soft
 * keyboard each field shows. RelativeLayout positions depend on those ids, so the same name must
 * give the same id on every lookup.
 */
package com.lanmevia.sdk.activity.res2jar.payment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.res2jar.drawable.ButtonDrawables;
import com.lanmevia.sdk.activity.res2jar.drawable.ShapeDrawables;
import com.lanmevia.sdk.activity.utils.DensityUtil;

/**
 * Creates the full payment form UI programmatically.<br>
 * View ids are looked up by name through ResourceManager.
 */
public final class PaymentLayout {

    /**
     * Returns a new RelativeLayout on each call and caches nothing, so every call builds a fresh
     * tree bound to the given activity. To reach the inputs afterwards, a caller has to find them
     * through the same id names used here, such as "cardno", "phone", "code", "getcode",
     * "month_text", "year_text", "cvv2", "protocol_check", "sumbit", "frameLayout" and "webview".
     * Visible text and images come from ResourceManager strings and drawables, except for two
     * literal strings in the bank row.
     */
    public static View buildPaymentView(Activity activity) {
        // ====== Root container ======
        final RelativeLayout root = new RelativeLayout(activity);
        // The rounded panel drawable sits behind the whole form; each section draws its own
        // background on top of it.
        root.setBackgroundDrawable(ShapeDrawables.createRoundedPanel(activity));
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT and -2 is WRAP_CONTENT; these raw values are
        // used for widths and heights throughout. The root fills its parent in both directions
        // unless the caller gives it other params when adding it.
        root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        // ====== Title bar ======
        final RelativeLayout titleBar = new RelativeLayout(activity);
        // "title_ly" is also the anchor for the scroll area's BELOW rule, so both lookups must
        // resolve to the same id or the scroll area loses its top bound.
        titleBar.setId(ResourceManager.getInstance(activity).getId("title_ly"));
        titleBar.setBackgroundDrawable(ShapeDrawables.createHeaderBackground(activity));

        // The bar height is fixed at 48 dp through DensityUtil.dpToPx and does not wrap its
        // content, so the 40 dp logo and the title text have to fit inside it.
        final int titleHeight = DensityUtil.dpToPx(activity, 48);
        final RelativeLayout.LayoutParams titleBarLp =
                new RelativeLayout.LayoutParams(-1, titleHeight);
        // Pinned to the top of the root; the scroll area is then placed below it.
        titleBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        root.addView(titleBar, titleBarLp);

        // Logo image
        final ImageView logoImg = new ImageView(activity);
        logoImg.setId(ResourceManager.getInstance(activity).getId("image"));
        logoImg.setBackgroundDrawable(
                ResourceManager.getInstance(activity).getDrawable("pay_onclieck_logo"));
        // A 135 by 40 dp logo leaves 8 dp of the 48 dp bar free vertically.
        final int logoH = DensityUtil.dpToPx(activity, 40);
        final int logoW = DensityUtil.dpToPx(activity, 135);
        final RelativeLayout.LayoutParams logoLp =
                new RelativeLayout.LayoutParams(logoW, logoH);
        // ALIGN_PARENT_LEFT fixes the horizontal position, so CENTER_IN_PARENT only centres the
        // logo vertically. The logo stays at the left edge, offset by the 10 dp margin set below.
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        logoLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // leftM (10 dp) and bottomM (5 dp) are reused as the general large and small spacing for
        // the rest of the form, not only as left and bottom margins.
        final int leftM = DensityUtil.dpToPx(activity, 10);
        final int bottomM = DensityUtil.dpToPx(activity, 5);
        logoLp.setMargins(leftM, 0, 0, 0);
        titleBar.addView(logoImg, logoLp);

        // Title text
        final TextView titleTv = new TextView(activity);
        titleTv.setId(ResourceManager.getInstance(activity).getId("title"));
        titleTv.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_title", new Object[0]));
        titleTv.setTextColor(Color.parseColor("#4a74a3"));
        titleTv.setTextSize(21.0f);
        final RelativeLayout.LayoutParams titleTvLp =
                new RelativeLayout.LayoutParams(-2, -2);
        // RIGHT_OF finds the logo by looking up "image" again, so the title starts just to its
        // right. RelativeLayout ignores an anchor id that no sibling has, so a mismatched name
        // only misplaces the title.
        titleTvLp.addRule(RelativeLayout.RIGHT_OF,
                ResourceManager.getInstance(activity).getId("image"));
        // The title sits on the bar's bottom edge, raised by the 5 dp bottom margin and kept 10 dp
        // from the right.
        titleTvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        titleTvLp.setMargins(0, 0, leftM, bottomM);
        titleBar.addView(titleTv, titleTvLp);

        // ====== Select / scroll area ======
        final ScrollView select = new ScrollView(activity);
        select.setId(ResourceManager.getInstance(activity).getId("select_sroll"));
        final RelativeLayout.LayoutParams selectLp =
                new RelativeLayout.LayoutParams(-1, -2);
        selectLp.setMargins(leftM, 0, leftM, leftM);
        // The button with id "sumbit" is added later in this method. RelativeLayout resolves
        // sibling anchors when it measures, not when a rule is added, so this forward reference
        // works. ABOVE and BELOW together hold the scroll area between the title bar and the
        // submit button, so its wrapped height can be no more than the space between them.
        selectLp.addRule(RelativeLayout.ABOVE,
                ResourceManager.getInstance(activity).getId("sumbit"));
        selectLp.addRule(RelativeLayout.BELOW,
                ResourceManager.getInstance(activity).getId("title_ly"));
        root.addView(select, selectLp);

        // A ScrollView hosts a single child, so every scrolling section is added to this vertical
        // LinearLayout and not to the ScrollView itself.
        final LinearLayout scrollContent = new LinearLayout(activity);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams scrollContentLp =
                new RelativeLayout.LayoutParams(-1, -2);
        select.addView(scrollContent, scrollContentLp);

        // ====== Card number section ======
        final RelativeLayout spFee = new RelativeLayout(activity);
        // Clickable, so the container itself takes touches and can report a pressed state to its
        // state-list background.
        spFee.setClickable(true);
        spFee.setId(ResourceManager.getInstance(activity).getId("sp_fee"));
        final LinearLayout.LayoutParams spFeeLp =
                new LinearLayout.LayoutParams(-1, -2);
        // 10 dp gap above the first section. The phone section and the protocol row use the same
        // top margin, which spaces the blocks evenly.
        spFeeLp.setMargins(0, leftM, 0, 0);
        spFee.setLayoutParams(spFeeLp);

        final Drawable normalBg = ShapeDrawables.createWhiteBox(activity);
        final int[] spFeeColors = {
                Color.parseColor("#fff5d3"),
                Color.parseColor("#fff5d3"),
                Color.parseColor("#fffef3")
        };
        // There are three colour stops from top to bottom and the first two are equal, so the top
        // half is solid and only the bottom half fades toward the lighter third colour.
        final GradientDrawable pressedBg =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, spFeeColors);
        pressedBg.setCornerRadius(DensityUtil.dpToPx(activity, 5));
        pressedBg.setShape(GradientDrawable.RECTANGLE);
        // The stroke width is a raw 2 pixels and the corner radius above comes from 5 dp, so only
        // the radius scales with screen density.
        pressedBg.setStroke(2, Color.parseColor("#f59c02"));
        // ButtonDrawables.createStateList gets the white box and this orange-edged gradient in
        // that order; which one shows in which state is decided there.
        spFee.setBackgroundDrawable(ButtonDrawables.createStateList(normalBg, pressedBg));
        scrollContent.addView(spFee);

        // Card number EditText
        final EditText cardNo = new EditText(activity);
        cardNo.setId(ResourceManager.getInstance(activity).getId("cardno"));
        cardNo.setGravity(Gravity.CENTER_VERTICAL);
        cardNo.setHintTextColor(Color.parseColor("#646464"));
        cardNo.setSingleLine(true);
        cardNo.setTextSize(16.0f);
        cardNo.setHint(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_input", new Object[0]));
        final int pad3 = DensityUtil.dpToPx(activity, 3);
        // The right padding is 0, so typed text can run to the field's right edge; the other sides
        // use 10 dp.
        cardNo.setPadding(leftM, leftM, 0, leftM);
        final int minW = DensityUtil.dpToPx(activity, 80);
        cardNo.setMinWidth(minW);
        cardNo.setBackgroundDrawable(ButtonDrawables.createOutlineButton(activity));
        // The 25-character limit counts everything in the field, spaces included, because the card
        // listener accepts spaces: "1234 5678" already uses 9 of the 25.
        cardNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        // Setting a key listener also sets the field's input type from the listener's
        // getInputType, so this line picks the soft keyboard as well as the accepted keys.
        cardNo.setKeyListener(new CardNumberKeyListener());
        final LinearLayout.LayoutParams cardNoLp =
                new LinearLayout.LayoutParams(-1, -2);
        cardNoLp.setMargins(0, 0, 0, 0);
        spFee.addView(cardNo, cardNoLp);

        // ====== Bank info row ======
        final RelativeLayout bankRow = new RelativeLayout(activity);
        final LinearLayout.LayoutParams bankRowLp =
                new LinearLayout.LayoutParams(-1, -2);
        bankRowLp.setMargins(0, 0, 0, 0);
        bankRow.setLayoutParams(bankRowLp);

        final TextView moreTv = new TextView(activity);
        // "ButtonBankMore" is the LEFT_OF anchor for the bank text below, which keeps that text
        // from running under this label.
        moreTv.setId(ResourceManager.getInstance(activity).getId("ButtonBankMore"));
        moreTv.setTextSize(12.0f);
        moreTv.setTextColor(Color.parseColor("#1864a4"));
        // Literal text, not a ResourceManager string, so it does not go through the string lookup
        // the other labels use.
        moreTv.setText("查看更多");
        final RelativeLayout.LayoutParams moreTvLp =
                new RelativeLayout.LayoutParams(-2, -2);
        moreTvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        moreTvLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // This right margin is a raw 10 pixels, not the density-converted leftM used elsewhere, so
        // its size changes with screen density.
        moreTvLp.setMargins(0, 0, 10, 0);
        moreTv.setLayoutParams(moreTvLp);
        bankRow.addView(moreTv);

        final TextView bankTv = new TextView(activity);
        bankTv.setId(ResourceManager.getInstance(activity).getId("TextBank"));
        bankTv.setTextSize(12.0f);
        final RelativeLayout.LayoutParams bankTvLp =
                new RelativeLayout.LayoutParams(-1, -2);
        bankTvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bankTvLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // MATCH_PARENT width together with LEFT_OF makes the text run from the left edge to the
        // left edge of the "more" label, never beneath it.
        bankTvLp.addRule(RelativeLayout.LEFT_OF,
                ResourceManager.getInstance(activity).getId("ButtonBankMore"));
        bankTvLp.setMargins(0, 0, 0, 0);
        bankTv.setLayoutParams(bankTvLp);
        bankTv.setGravity(Gravity.LEFT);
        bankTv.setText("支持银行：工行，中银，招行等银行");
        bankTv.setTextColor(Color.parseColor("#646464"));
        bankTv.setSingleLine(true);
        // Single line with marquee ellipsizing keeps a long list on one row so it does not wrap.
        bankTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        bankRow.addView(bankTv);
        scrollContent.addView(bankRow);

        // ====== Text and icon views that are built but never attached ======
        final TextView creditTv = new TextView(activity);
        final RelativeLayout.LayoutParams creditLp =
                new RelativeLayout.LayoutParams(-1, -2);
        creditLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        creditLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        creditLp.setMargins(0, 0, bottomM, 0);
        creditTv.setLayoutParams(creditLp);
        creditTv.setId(ResourceManager.getInstance(activity).getId("text1"));
        creditTv.setGravity(Gravity.LEFT);
        creditTv.setSingleLine(true);
        final int padR = DensityUtil.dpToPx(activity, 7);
        creditTv.setPadding(leftM, leftM, padR, leftM);
        creditTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        creditTv.setTextColor(Color.parseColor("#646464"));
        creditTv.setTextSize(16.0f);

        final ImageView creditIcon = new ImageView(activity);
        creditIcon.setDuplicateParentStateEnabled(true);
        creditIcon.setId(ResourceManager.getInstance(activity).getId("icon1"));
        final int iconSz = DensityUtil.dpToPx(activity, 35);
        final RelativeLayout.LayoutParams creditIconLp =
                new RelativeLayout.LayoutParams(iconSz, iconSz);
        creditIcon.setLayoutParams(creditIconLp);
        creditIconLp.setMargins(0, 0, bottomM, 0);
        creditIconLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        creditIconLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        creditIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        creditIcon.setBackgroundDrawable(ButtonDrawables.createPayButton(activity));

        // ====== Phone / CVV section ======
        final LinearLayout phoneSection = new LinearLayout(activity);
        phoneSection.setOrientation(LinearLayout.VERTICAL);
        phoneSection.setBackgroundDrawable(ShapeDrawables.createWhiteBox(activity));
        final LinearLayout.LayoutParams phoneSectionLp =
                new LinearLayout.LayoutParams(-1, -2);
        phoneSectionLp.setMargins(0, leftM, 0, 0);
        scrollContent.addView(phoneSection, phoneSectionLp);

        // Phone EditText
        final EditText phoneEt = new EditText(activity);
        phoneEt.setId(ResourceManager.getInstance(activity).getId("phone"));
        phoneEt.setGravity(Gravity.CENTER_VERTICAL);
        phoneEt.setHintTextColor(Color.parseColor("#646464"));
        phoneEt.setSingleLine(true);
        phoneEt.setTextSize(16.0f);
        // At most 11 characters.
        phoneEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Accepts digits only. The listener reports a phone-class input type, so the phone keypad
        // appears, but any symbols that keypad offers are still rejected.
        phoneEt.setKeyListener(new PhoneKeyListener());
        phoneEt.setHint(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_input_phone", new Object[0]));
        phoneEt.setPadding(leftM, leftM, 0, leftM);
        phoneEt.setMinWidth(minW);
        // The top-rounded background suits this field's place as the first item in the white box.
        phoneEt.setBackgroundDrawable(ButtonDrawables.createTopRoundedButton(activity));
        final LinearLayout.LayoutParams phoneEtLp =
                new LinearLayout.LayoutParams(-1, -2);
        phoneEtLp.setMargins(0, 0, 0, 0);
        phoneSection.addView(phoneEt, phoneEtLp);

        // Separator line
        final View separator1 = new View(activity);
        separator1.setBackgroundColor(Color.parseColor("#b0b0b0"));
        // The height is a raw 2 pixels, not converted from dp, so the divider's thickness differs
        // across screen densities.
        final LinearLayout.LayoutParams sepLp =
                new LinearLayout.LayoutParams(-1, 2);
        phoneSection.addView(separator1, sepLp);

        // Code EditText + Get Code button row
        final RelativeLayout codeRow = new RelativeLayout(activity);
        final LinearLayout.LayoutParams codeRowLp =
                new LinearLayout.LayoutParams(-1, -2);
        phoneSection.addView(codeRow, codeRowLp);

        final EditText codeEt = new EditText(activity);
        codeEt.setId(ResourceManager.getInstance(activity).getId("code"));
        codeEt.setGravity(Gravity.CENTER_VERTICAL);
        codeEt.setHintTextColor(Color.parseColor("#646464"));
        codeEt.setSingleLine(true);
        codeEt.setTextSize(16.0f);
        codeEt.setHint(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_input_code", new Object[0]));
        codeEt.setPadding(leftM, leftM, 0, leftM);
        codeEt.setMinWidth(minW);
        codeEt.setBackgroundDrawable(ButtonDrawables.createTransparentStroke());
        // At most 4 characters; the listener below accepts digits only and shows a number
        // keyboard.
        codeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        codeEt.setKeyListener(new CodeKeyListener());
        final RelativeLayout.LayoutParams codeEtLp =
                new RelativeLayout.LayoutParams(-1, -2);
        codeEtLp.setMargins(0, 0, 0, 0);
        // The field is MATCH_PARENT, and the button added next is drawn over its right end; the
        // field's right padding of 0 reserves no room for the button.
        codeRow.addView(codeEt, codeEtLp);

        // Get Code button
        final Button getcode = new Button(activity);
        getcode.setId(ResourceManager.getInstance(activity).getId("getcode"));
        getcode.setTextSize(16.0f);
        getcode.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_get_code", new Object[0]));
        getcode.setTextColor(Color.parseColor("#ffffff"));
        // 5 dp padding left and right and 10 dp top and bottom, so the button's size follows its
        // text.
        getcode.setPadding(bottomM, leftM, bottomM, leftM);
        getcode.setGravity(Gravity.CENTER);

        // In the normal state the top half fades from light blue to dark blue, and the bottom half
        // stays solid dark because the last two stops are equal.
        final int[] gcNormalColors = {
                Color.parseColor("#a1e1ff"),
                Color.parseColor("#1884ca"),
                Color.parseColor("#1884ca")
        };
        final GradientDrawable gcNormal =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gcNormalColors);
        gcNormal.setShape(GradientDrawable.RECTANGLE);
        gcNormal.setStroke(1, Color.parseColor("#addaff"));

        // In the pressed state the first two stops are equal, so the top half is solid dark blue
        // and the bottom half lightens, which roughly reverses the normal gradient.
        final int[] gcPressedColors = {
                Color.parseColor("#0f75b7"),
                Color.parseColor("#0f75b7"),
                Color.parseColor("#87c6e7")
        };
        final GradientDrawable gcPressed =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gcPressedColors);
        gcPressed.setShape(GradientDrawable.RECTANGLE);
        gcPressed.setStroke(1, Color.parseColor("#addaff"));
        // Both backgrounds use the same 1-pixel light blue stroke, so only the fill changes
        // between states.
        getcode.setBackgroundDrawable(ButtonDrawables.createStateList(gcNormal, gcPressed));
        final RelativeLayout.LayoutParams getcodeLp =
                new RelativeLayout.LayoutParams(-2, -2);
        // The 10 dp bottom margin gives the code row space below the button; the 10 dp left margin
        // matters only against other anchored siblings.
        getcodeLp.setMargins(leftM, 0, 0, leftM);
        getcodeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        codeRow.addView(getcode, getcodeLp);

        // Separator line (before expire date)
        final View separator2 = new View(activity);
        separator2.setBackgroundColor(Color.parseColor("#b0b0b0"));
        // Only this second divider gets an id ("LineID"); the other two dividers have none.
        separator2.setId(ResourceManager.getInstance(activity).getId("LineID"));
        final LinearLayout.LayoutParams sep2Lp =
                new LinearLayout.LayoutParams(-1, 2);
        phoneSection.addView(separator2, sep2Lp);

        // ====== Expiry date row ======
        final LinearLayout expireRow = new LinearLayout(activity);
        // From left to right the row holds the label, the month picker, the separator text and the
        // year picker.
        expireRow.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams expireRowLp =
                new LinearLayout.LayoutParams(-1, -2);
        phoneSection.addView(expireRow, expireRowLp);

        final TextView expireLabel = new TextView(activity);
        expireLabel.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_time", new Object[0]));
        expireLabel.setTextColor(Color.parseColor("#9c9c9c"));
        expireLabel.setTextSize(18.0f);
        expireLabel.setGravity(Gravity.CENTER);
        // 6 dp left padding lines the label up roughly with the text inset of the fields above.
        expireLabel.setPadding(DensityUtil.dpToPx(activity, 6), 0, 0, 0);
        final LinearLayout.LayoutParams expireLabelLp =
                new LinearLayout.LayoutParams(-2, -2);
        expireLabelLp.setMargins(0, bottomM, 0, 0);
        expireRow.addView(expireLabel, expireLabelLp);

        // Month picker button
        final RelativeLayout monthBtn = new RelativeLayout(activity);
        // Clickable, so the picker container itself takes taps; no click listener is set in this
        // method.
        monthBtn.setClickable(true);
        monthBtn.setId(ResourceManager.getInstance(activity).getId("month"));
        final LinearLayout.LayoutParams monthBtnLp =
                new LinearLayout.LayoutParams(minW, -2);
        monthBtnLp.setMargins(bottomM, bottomM, 0, 0);
        monthBtn.setLayoutParams(monthBtnLp);
        monthBtn.setBackgroundDrawable(ButtonDrawables.createGreyButton(activity));
        expireRow.addView(monthBtn);

        // Month selected text
        final TextView monthTv = new TextView(activity);
        final RelativeLayout.LayoutParams monthTvLp =
                new RelativeLayout.LayoutParams(-2, -2);
        monthTvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        monthTvLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        monthTvLp.setMargins(0, 0, bottomM, 0);
        monthTv.setLayoutParams(monthTvLp);
        // No text is set here, so the month text starts empty.
        monthTv.setId(ResourceManager.getInstance(activity).getId("month_text"));
        monthTv.setGravity(Gravity.LEFT);
        monthTv.setSingleLine(true);
        monthTv.setPadding(bottomM, bottomM, bottomM, bottomM);
        monthTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        monthTv.setTextColor(Color.parseColor("#646464"));
        monthTv.setTextSize(16.0f);
        monthBtn.addView(monthTv);

        // Month unit label
        final TextView monthLabel = new TextView(activity);
        final RelativeLayout.LayoutParams monthLabelLp =
                new RelativeLayout.LayoutParams(-2, -2);
        monthLabelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        monthLabelLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // 20 dp right margin, shared with the year label below.
        final int labelM = DensityUtil.dpToPx(activity, 20);
        monthLabelLp.setMargins(0, 0, labelM, 0);
        monthLabel.setLayoutParams(monthLabelLp);
        monthLabel.setGravity(Gravity.LEFT);
        monthLabel.setSingleLine(true);
        monthLabel.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_month", new Object[0]));
        monthLabel.setPadding(bottomM, bottomM, bottomM, bottomM);
        monthLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        monthLabel.setTextColor(Color.parseColor("#646464"));
        monthLabel.setTextSize(16.0f);
        monthBtn.addView(monthLabel);

        // Month picker icon
        final ImageView monthArrow = new ImageView(activity);
        // Takes its pressed and other drawable states from the clickable month container, so a
        // stateful background here changes when the container is pressed.
        monthArrow.setDuplicateParentStateEnabled(true);
        final int arrowSz = DensityUtil.dpToPx(activity, 25);
        final RelativeLayout.LayoutParams monthArrowLp =
                new RelativeLayout.LayoutParams(arrowSz, arrowSz);
        monthArrow.setLayoutParams(monthArrowLp);
        monthArrowLp.setMargins(0, 0, bottomM, 0);
        monthArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        monthArrowLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        monthArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        monthArrow.setBackgroundDrawable(ButtonDrawables.createPayButton(activity));
        monthBtn.addView(monthArrow);

        // Separator between month and year
        final TextView slash = new TextView(activity);
        // The separator text between month and year comes from the "fastpay_pay_split" string.
        slash.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_split", new Object[0]));
        slash.setTextColor(Color.parseColor("#646464"));
        slash.setTextSize(16.0f);
        slash.setGravity(Gravity.CENTER);
        slash.setPadding(bottomM, bottomM, bottomM, bottomM);
        final LinearLayout.LayoutParams slashLp =
                new LinearLayout.LayoutParams(-2, -2);
        slashLp.setMargins(bottomM, bottomM, 0, 0);
        expireRow.addView(slash, slashLp);

        // Year picker button
        final RelativeLayout yearBtn = new RelativeLayout(activity);
        yearBtn.setClickable(true);
        yearBtn.setId(ResourceManager.getInstance(activity).getId("year"));
        final LinearLayout.LayoutParams yearBtnLp =
                new LinearLayout.LayoutParams(minW, -2);
        // Only the year picker has a bottom margin, so it sets the row's height: its content plus
        // 5 dp above and 5 dp below.
        yearBtnLp.setMargins(bottomM, bottomM, 0, bottomM);
        yearBtn.setLayoutParams(yearBtnLp);
        yearBtn.setBackgroundDrawable(ButtonDrawables.createGreyButton(activity));
        expireRow.addView(yearBtn);

        // Year selected text
        final TextView yearTv = new TextView(activity);
        final RelativeLayout.LayoutParams yearTvLp =
                new RelativeLayout.LayoutParams(-2, -2);
        yearTvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        yearTvLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        yearTvLp.setMargins(0, 0, bottomM, 0);
        yearTv.setLayoutParams(yearTvLp);
        yearTv.setId(ResourceManager.getInstance(activity).getId("year_text"));
        yearTv.setGravity(Gravity.LEFT);
        yearTv.setSingleLine(true);
        yearTv.setPadding(bottomM, bottomM, bottomM, bottomM);
        yearTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        yearTv.setTextColor(Color.parseColor("#646464"));
        yearTv.setTextSize(16.0f);
        yearBtn.addView(yearTv);

        // Year unit label
        final TextView yearLabel = new TextView(activity);
        final RelativeLayout.LayoutParams yearLabelLp =
                new RelativeLayout.LayoutParams(-2, -2);
        yearLabelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        yearLabelLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        yearLabelLp.setMargins(0, 0, labelM, 0);
        yearLabel.setLayoutParams(yearLabelLp);
        yearLabel.setGravity(Gravity.LEFT);
        yearLabel.setSingleLine(true);
        yearLabel.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_year", new Object[0]));
        yearLabel.setPadding(bottomM, bottomM, bottomM, bottomM);
        yearLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        yearLabel.setTextColor(Color.parseColor("#646464"));
        yearLabel.setTextSize(16.0f);
        yearBtn.addView(yearLabel);

        // Year picker icon
        final ImageView yearArrow = new ImageView(activity);
        // Follows the year container's state, like the month arrow.
        yearArrow.setDuplicateParentStateEnabled(true);
        final RelativeLayout.LayoutParams yearArrowLp =
                new RelativeLayout.LayoutParams(arrowSz, arrowSz);
        yearArrow.setBackgroundDrawable(ButtonDrawables.createPayButton(activity));
        yearArrow.setLayoutParams(yearArrowLp);
        yearArrowLp.setMargins(0, 0, bottomM, 0);
        yearArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        yearArrowLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        yearArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        yearBtn.addView(yearArrow);

        // Separator line
        final View separator3 = new View(activity);
        separator3.setBackgroundColor(Color.parseColor("#b0b0b0"));
        final LinearLayout.LayoutParams sep3Lp =
                new LinearLayout.LayoutParams(-1, 2);
        phoneSection.addView(separator3, sep3Lp);

        // CVV EditText
        final EditText cvvEt = new EditText(activity);
        cvvEt.setId(ResourceManager.getInstance(activity).getId("cvv2"));
        cvvEt.setGravity(Gravity.CENTER_VERTICAL);
        cvvEt.setHintTextColor(Color.parseColor("#646464"));
        cvvEt.setSingleLine(true);
        cvvEt.setTextSize(16.0f);
        cvvEt.setHint(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_cvv2", new Object[0]));
        // The 3 dp left padding plus the 5 dp left margin below gives 8 dp of inset, close to the
        // 10 dp padding of the other fields.
        cvvEt.setPadding(pad3, leftM, 0, leftM);
        cvvEt.setMinWidth(minW);
        // Fully transparent, so the white box behind the section shows through the field.
        cvvEt.setBackgroundColor(Color.parseColor("#00000000"));
        // At most 3 characters.
        cvvEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        final LinearLayout.LayoutParams cvvEtLp =
                new LinearLayout.LayoutParams(-2, -2);
        cvvEtLp.setMargins(bottomM, 0, 0, 0);
        phoneSection.addView(cvvEt, cvvEtLp);

        // ====== Protocol agreement row ======
        final LinearLayout protocolRow = new LinearLayout(activity);
        protocolRow.setOrientation(LinearLayout.HORIZONTAL);
        // This row wraps its width, so the checkbox, prompt and link sit together at the left and
        // do not spread across the form.
        protocolRow.setId(ResourceManager.getInstance(activity).getId("protocol_check_ly"));
        final LinearLayout.LayoutParams protocolRowLp =
                new LinearLayout.LayoutParams(-2, -2);
        protocolRowLp.setMargins(0, leftM, 0, 0);
        scrollContent.addView(protocolRow, protocolRowLp);

        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setId(ResourceManager.getInstance(activity).getId("protocol_check"));
        // Starts checked.
        checkBox.setChecked(true);
        final int checkSz = DensityUtil.dpToPx(activity, 18);
        // Caps the checkbox at 18 dp in both directions.
        checkBox.setMaxHeight(checkSz);
        checkBox.setMaxWidth(checkSz);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setBackgroundDrawable(
                ResourceManager.getInstance(activity).getDrawable("pay_checkbox_checked"));
        // The transparent button drawable hides the standard check mark, so only the background
        // drawable is visible.
        checkBox.setButtonDrawable(android.R.color.transparent);
        final LinearLayout.LayoutParams checkBoxLp =
                new LinearLayout.LayoutParams(-2, -2);
        // 2 dp top margin lines the checkbox up with the prompt text beside it.
        checkBoxLp.setMargins(0, DensityUtil.dpToPx(activity, 2), 0, 0);
        protocolRow.addView(checkBox, checkBoxLp);

        // Protocol prompt text
        final TextView protocolLabel = new TextView(activity);
        protocolLabel.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_text", new Object[0]));
        protocolLabel.setTextSize(16.0f);
        protocolLabel.setGravity(Gravity.CENTER);
        protocolLabel.setTextColor(Color.parseColor("#9c9c9c"));
        final LinearLayout.LayoutParams protocolLabelLp =
                new LinearLayout.LayoutParams(-2, -2);
        protocolLabelLp.setMargins(leftM, 0, 0, 0);
        protocolRow.addView(protocolLabel, protocolLabelLp);

        // Protocol link
        final TextView protocolLink = new TextView(activity);
        protocolLink.setId(ResourceManager.getInstance(activity).getId("protocol_tv"));
        protocolLink.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_pay_protocol", new Object[0]));
        protocolLink.setTextSize(16.0f);
        protocolLink.setSingleLine(true);
        protocolLink.setGravity(Gravity.CENTER);
        // setLinkTextColor affects only link spans in the text; the plain text colour stays at the
        // default.
        protocolLink.setLinkTextColor(Color.parseColor("#1864a4"));
        final LinearLayout.LayoutParams protocolLinkLp =
                new LinearLayout.LayoutParams(-2, -2);
        protocolRow.addView(protocolLink, protocolLinkLp);

        // ====== Submit button ======
        final Button submit = new Button(activity);
        // "sumbit" must stay spelled the same as in the scroll area's ABOVE rule, or the scroll
        // area is no longer held above this button.
        submit.setId(ResourceManager.getInstance(activity).getId("sumbit"));
        submit.setTextSize(20.0f);
        submit.setText(ResourceManager.getInstance(activity)
                .getString("fastpay_sumbit", new Object[0]));
        submit.setTextColor(Color.parseColor("#914020"));
        // padR (7 dp) on all sides.
        submit.setPadding(padR, padR, padR, padR);
        submit.setBackgroundDrawable(ButtonDrawables.createGradientButton(activity));
        final RelativeLayout.LayoutParams submitLp =
                new RelativeLayout.LayoutParams(-1, -2);
        submitLp.setMargins(leftM, 0, leftM, leftM);
        // Pinned to the bottom of the root with 10 dp margins on both sides and below, which forms
        // the lower bound of the scroll area.
        submitLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        root.addView(submit, submitLp);

        // ====== Hidden WebView frame container ======
        final FrameLayout frameLayout = new FrameLayout(activity);
        // GONE takes no space and is not drawn until other code makes it visible.
        frameLayout.setVisibility(View.GONE);
        frameLayout.setId(ResourceManager.getInstance(activity).getId("frameLayout"));
        // Added last, so when visible it is drawn over every earlier child. MATCH_PARENT in both
        // directions makes it cover the whole form, title bar and submit button included.
        root.addView(frameLayout, new RelativeLayout.LayoutParams(-1, -1));

        final WebView webView = new WebView(activity);
        webView.setId(ResourceManager.getInstance(activity).getId("webview"));
        // The WebView fills the frame in both directions.
        frameLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        // Returned unattached; the caller decides where it goes.
        return root;
    }
    /** 卡号：数字和CardNumberFormatter插入的空格 */
    static final class CardNumberKeyListener extends NumberKeyListener {
        @Override
        protected char[] getAcceptedChars() {
            // The space is accepted along with digits, so spaced groups can appear in the card
            // field.
            return "0123456789 ".toCharArray();
        }

        @Override
        public int getInputType() {
            // A number-class input type shows a numeric keyboard. A space is still accepted if it
            // is entered some other way.
            return InputType.TYPE_CLASS_NUMBER;
        }
    }

    /** 手机号：数字 */
    static final class PhoneKeyListener extends NumberKeyListener {
        @Override
        protected char[] getAcceptedChars() {
            // Digits only; no spaces or phone symbols.
            return "0123456789".toCharArray();
        }

        @Override
        public int getInputType() {
            // Phone class selects the phone keypad, but getAcceptedChars above still limits input
            // to digits.
            return InputType.TYPE_CLASS_PHONE;
        }
    }

    /** 短信验证码：数字 */
    static final class CodeKeyListener extends NumberKeyListener {
        @Override
        protected char[] getAcceptedChars() {
            // Digits only, the same set as the phone listener.
            return "0123456789".toCharArray();
        }

        @Override
        public int getInputType() {
            // Number class shows the numeric keyboard for the 4-digit code field.
            return InputType.TYPE_CLASS_NUMBER;
        }
    }
}
