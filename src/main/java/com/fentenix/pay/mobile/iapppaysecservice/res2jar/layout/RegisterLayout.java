/*
 * Builds the view tree for a registration screen in code, using no XML layout. A full-screen
 * RelativeLayout holds a bottom bar, with the submit button and an SMS note, pinned to the parent
 * bottom. Above it sits a scroll view with a warning text, a bordered password row, and a row with
 * two checkboxes. Views that callers need are given ids from ResourceHelper.getId, and their text
 * comes from ResourceHelper.getString keys. Horizontal margins depend on DeviceConfig.isTablet:
 * 35dp on tablets and 10dp otherwise.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyEditText;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;

/**
 * Stateless holder whose only member is a static factory.
 */
public final class RegisterLayout
{
  /**
   * Builds a fresh tree on each call and attaches nothing to the activity. The caller must install
   * the returned root and then find children by the ids assigned here, such as "pay_pwd",
   * "display_pwd_check", "protocol_check" and "submit".
   */
  public static View createRegisterView(Activity paramActivity)
  {
    RelativeLayout localRelativeLayout = new RelativeLayout(paramActivity);
    // -1 is MATCH_PARENT for both width and height, so the root's bottom edge, where the button
    // bar is aligned, is the bottom of the space it is given.
    localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    ScrollView localScrollView = new ScrollView(paramActivity);
    // Keeps the scrollbar drawn instead of fading it out when idle.
    localScrollView.setScrollbarFadingEnabled(false);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    ResourceHelper.getInstance(paramActivity);
    // Rule 2 is ABOVE. The scroll view is placed above the view with id "line4", which is the
    // bottom bar created later in this method. The rule is resolved by id at layout time, so
    // creation order is irrelevant, but the bar must keep that id.
    localLayoutParams1.addRule(2, ResourceHelper.getId("line4"));
    // Rule 10 is ALIGN_PARENT_TOP; the -1 value is RelativeLayout.TRUE.
    localLayoutParams1.addRule(10, -1);
    localRelativeLayout.addView(localScrollView, localLayoutParams1);
    LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
    localLinearLayout1.setOrientation(1);
    localScrollView.addView(localLinearLayout1, new LinearLayout.LayoutParams(-1, -2));
    TextView localTextView1 = new TextView(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localTextView1.setText(ResourceHelper.getString("pay_reg_warn_50", new Object[0]));
    localTextView1.setTextSize(16.0F);
    localTextView1.setTextColor(Color.parseColor("#575757"));
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
    // i, j and k are 35dp, 20dp and 10dp in pixels. Every row below uses i as its side margin on
    // tablets and k on phones.
    int i = DensityUtil.dipToPx(35.0F, paramActivity);
    int j = DensityUtil.dipToPx(20.0F, paramActivity);
    int k = DensityUtil.dipToPx(10.0F, paramActivity);
    // For example, on a phone the warning gets 10dp side margins and a 20dp top margin; on a
    // tablet the sides grow to 35dp.
    if (DeviceConfig.isTablet)
      localLayoutParams2.setMargins(i, j, i, 0);
    else
      localLayoutParams2.setMargins(k, j, k, 0);
    localLinearLayout1.addView(localTextView1, localLayoutParams2);
    LinearLayout localLinearLayout2 = new LinearLayout(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    // This box carries the edit-text background and acts as a bordered frame around the password
    // row.
    localLinearLayout2.setId(ResourceHelper.getId("set_account"));
    localLinearLayout2.setOrientation(1);
    localLinearLayout2.setBackgroundDrawable(DrawableFactory.getEditTextBackground(paramActivity));
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, -2);
    if (DeviceConfig.isTablet)
      localLayoutParams3.setMargins(i, k, i, 0);
    else
      localLayoutParams3.setMargins(k, k, k, 0);
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams3);
    LinearLayout localLinearLayout3 = new LinearLayout(paramActivity);
    // Orientation 0 is horizontal, so the label and the field sit on one line; m is a 5dp left
    // inset.
    localLinearLayout3.setOrientation(0);
    int m = DensityUtil.dipToPx(5.0F, paramActivity);
    localLinearLayout3.setPadding(m, 0, 0, 0);
    localLinearLayout2.addView(localLinearLayout3, new LinearLayout.LayoutParams(-1, -2));
    TextView localTextView2 = new TextView(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localTextView2.setText(ResourceHelper.getString("pay_reg_password_50", new Object[0]));
    localTextView2.setTextSize(17.0F);
    localTextView2.setTextColor(Color.parseColor("#575757"));
    localLinearLayout3.addView(localTextView2, new LinearLayout.LayoutParams(-2, -2));
    MyEditText localMyEditText = new MyEditText(paramActivity, null);
    ResourceHelper.getInstance(paramActivity);
    localMyEditText.setId(ResourceHelper.getId("pay_pwd"));
    localMyEditText.setTextSize(16.0F);
    localMyEditText.setTextColor(Color.parseColor("#000000"));
    // A fully transparent background lets the parent's bordered frame show through instead of the
    // field's own.
    localMyEditText.setBackgroundColor(Color.parseColor("#00000000"));
    ResourceHelper.getInstance(paramActivity);
    localMyEditText.setHint(ResourceHelper.getString("pay_account_password_hint_50", new Object[0]));
    localMyEditText.setSingleLine(true);
    localMyEditText.setHintTextColor(Color.parseColor("#a9a9a9"));
    // Limits input to 16 characters; typing beyond that is dropped by the filter.
    localMyEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
    localMyEditText.setKeyListener(new PasswordKeyListener());
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
    // Leaves a 5dp gap between the label and the field.
    localLayoutParams4.setMargins(m, 0, 0, 0);
    localLinearLayout3.addView(localMyEditText, localLayoutParams4);
    RelativeLayout localRelativeLayout1 = new RelativeLayout(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localRelativeLayout1.setId(ResourceHelper.getId("check"));
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, -2);
    // This row's top gap is 5dp (m), smaller than the 10dp above the password box.
    if (DeviceConfig.isTablet)
      localLayoutParams5.setMargins(i, m, i, 0);
    else
      localLayoutParams5.setMargins(k, m, k, 0);
    localLinearLayout1.addView(localRelativeLayout1, localLayoutParams5);
    CheckBox localCheckBox = new CheckBox(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localCheckBox.setId(ResourceHelper.getId("display_pwd_check"));
    localCheckBox.setTextColor(Color.parseColor("#575757"));
    localCheckBox.setTextSize(16.0F);
    ResourceHelper.getInstance(paramActivity);
    localCheckBox.setText(ResourceHelper.getString("pay_pwd_display_text", new Object[0]));
    // Starts checked, as does the protocol box below; any reaction to either is left to code that
    // finds them by id.
    localCheckBox.setChecked(true);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 9 (ALIGN_PARENT_LEFT) here and rule 11 (ALIGN_PARENT_RIGHT) below put the two checks at
    // opposite ends of the same row.
    localLayoutParams6.addRule(9, -1);
    localRelativeLayout1.addView(localCheckBox, localLayoutParams6);
    LinearLayout localLinearLayout4 = new LinearLayout(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localLinearLayout4.setId(ResourceHelper.getId("protocol_check_ly"));
    localLinearLayout4.setOrientation(0);
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams7.addRule(11, -1);
    localRelativeLayout1.addView(localLinearLayout4, localLayoutParams7);
    CheckBox localCheckBox2 = new CheckBox(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localCheckBox2.setId(ResourceHelper.getId("protocol_check"));
    localCheckBox2.setChecked(true);
    localLinearLayout4.addView(localCheckBox2, new RelativeLayout.LayoutParams(-2, -2));
    TextView localTextView3 = new TextView(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localTextView3.setId(ResourceHelper.getId("protocol_tv"));
    localTextView3.setTextSize(16.0F);
    localTextView3.setTextColor(Color.parseColor("#575757"));
    ResourceHelper.getInstance(paramActivity);
    localTextView3.setText(ResourceHelper.getString("pay_protocol_warn_50", new Object[0]));
    // This colour applies only to link spans in the protocol text.
    localTextView3.setLinkTextColor(Color.parseColor("#0c5798"));
    localLinearLayout4.addView(localTextView3, new LinearLayout.LayoutParams(-2, -2));
    LinearLayout localLinearLayout5 = new LinearLayout(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    // This id is the anchor that the scroll view's ABOVE rule refers to.
    localLinearLayout5.setId(ResourceHelper.getId("line4"));
    localLinearLayout5.setOrientation(1);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-1, -2);
    // Rule 12 is ALIGN_PARENT_BOTTOM, which keeps the button bar on screen while the form above it
    // scrolls.
    localLayoutParams8.addRule(12, -1);
    localRelativeLayout.addView(localLinearLayout5, localLayoutParams8);
    Button localButton = new Button(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localButton.setId(ResourceHelper.getId("submit"));
    localButton.setTextSize(20.0F);
    ResourceHelper.getInstance(paramActivity);
    localButton.setText(ResourceHelper.getString("pay_btn_reg_50", new Object[0]));
    localButton.setTextColor(Color.parseColor("#cc6600"));
    // n gives 7dp padding on all sides of the button; i1 is a 2dp bottom margin separating it from
    // the note.
    int n = DensityUtil.dipToPx(7.0F, paramActivity);
    int i1 = DensityUtil.dipToPx(2.0F, paramActivity);
    localButton.setPadding(n, n, n, n);
    localButton.setBackgroundDrawable(ButtonDrawables.getButtonBackground(paramActivity));
    LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(-1, -2);
    if (DeviceConfig.isTablet)
      localLayoutParams9.setMargins(i, 0, i, i1);
    else
      localLayoutParams9.setMargins(k, 0, k, i1);
    localLinearLayout5.addView(localButton, localLayoutParams9);
    TextView localTextView4 = new TextView(paramActivity);
    ResourceHelper.getInstance(paramActivity);
    localTextView4.setText(ResourceHelper.getString("pay_sms_warn_50", new Object[0]));
    localTextView4.setTextSize(16.0F);
    // The light grey colour sets this note apart from the darker #575757 text used elsewhere.
    localTextView4.setTextColor(Color.parseColor("#c7c7c7"));
    LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(-1, -2);
    // In both branches the note has a 10dp bottom margin, so it does not touch the screen edge.
    if (DeviceConfig.isTablet)
      localLayoutParams10.setMargins(i, 0, i, k);
    else
      localLayoutParams10.setMargins(k, 0, k, k);
    localLinearLayout5.addView(localTextView4, localLayoutParams10);
    // The caller receives the root RelativeLayout, not the scroll view.
    return localRelativeLayout;
  }
}
