/*
 * Builds a registration form in code and returns it as one unattached view tree. A full-screen
 * RelativeLayout holds a submit button and a scroll view whose position is tied to that button by
 * id. The scroll view holds a card with an account field and auto-get button, a password field and
 * a confirm-password field. Below the card is an option row with two checkboxes. Ids and strings
 * come from the static ResourceHelper.getId and getString by name. Side margins depend on
 * DeviceConfig.isLandscape, which is read once while the tree is built.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Holds only a static factory and no state, so each call builds a new, independent tree.
 */
public final class AccountLayoutBuilder {

	/**
	 * Builds from the top down: the scroll area, then the card contents, then the option row, and
	 * the submit button last; ids are looked up by name at each use rather than kept in locals.
	 */
	public static View createAccountLayout(Activity context) {

		RelativeLayout s = new RelativeLayout(context);
		s.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ScrollView scroll_wrapper = new ScrollView(context);
		// getInstance is called with the activity before most static getId/getString lookups in
		// this method, and its return value is discarded each time.
		ResourceHelper.getInstance(context);
		scroll_wrapper.setId(ResourceHelper.getId("scrollView"));
		scroll_wrapper.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams portrait_l5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ResourceHelper.getInstance(context);
		// These rules name the submit button's id before that button exists; RelativeLayout
		// resolves sibling ids when it lays out, so this only works while the button is added to
		// the same parent s.
		portrait_l5.addRule(2, ResourceHelper.getId("submit"));
		portrait_l5.addRule(10, RelativeLayout.TRUE);
		s.addView(scroll_wrapper, portrait_l5);

		LinearLayout root_li = new LinearLayout(context);
		{
			root_li.setOrientation(LinearLayout.VERTICAL);
			// ScrollView accepts a single direct child, so every scrolling row goes into root_li
			// rather than into the scroll view itself.
			scroll_wrapper.addView(root_li, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		{
			// Pixel sizes are computed once here and shared by the card's and option row's margins
			// and paddings; they go out of scope at the end of this block.
			int padding35 = DensityUtil.dip2px(35, context);
			int padding20 = DensityUtil.dip2px(20, context);
			int padding7 = DensityUtil.dip2px(7, context);
			int padding5 = DensityUtil.dip2px(5, context);
			int padding10 = DensityUtil.dip2px(10, context);

			LinearLayout accountLayout = new LinearLayout(context);
			ResourceHelper.getInstance(context);
			accountLayout.setId(ResourceHelper.getId("set_account"));
			accountLayout.setOrientation(LinearLayout.VERTICAL);
			accountLayout.setBackgroundDrawable(DrawableFactory.getCardBackground(context));
			LinearLayout.LayoutParams acParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Landscape uses 35dp side margins and portrait 10dp; the flag is read only now, so a
			// tree built in one orientation keeps these margins if it is reused after a rotation.
			if (DeviceConfig.isLandscape) {
				acParam.setMargins(padding35, padding20, padding35, padding5);
			} else {
				acParam.setMargins(padding10, padding20, padding10, padding5);
			}
			root_li.addView(accountLayout, acParam);

			{

				// A RelativeLayout lets the input stretch between the label on its left and the
				// auto-get button on its right.
				RelativeLayout accountInner = new RelativeLayout(context);
				accountLayout.addView(accountInner, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

				// 账号textView
				{
					TextView username = new TextView(context);
					ResourceHelper.getInstance(context);
					username.setId(ResourceHelper.getId("pay_account_text"));
					ResourceHelper.getInstance(context);
					username.setText(ResourceHelper.getString("pay_account_user_50"));
					username.setTextSize(17f);
					username.setPadding(padding5, padding5, padding5, padding5);
					username.setTextColor(Color.parseColor("#575757"));
					accountInner.addView(username, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
				}

				// 账户输入框
				{
					EditText et_account = new EditText(context);
					ResourceHelper.getInstance(context);
					et_account.setId(ResourceHelper.getId("pay_account"));
					et_account.setTextSize(16f);
					et_account.setTextColor(Color.parseColor("#000000"));
					et_account.setBackgroundColor(Color.parseColor("#00000000"));
					ResourceHelper.getInstance(context);
					et_account.setHint(ResourceHelper.getString("pay_account_hint_50"));
					et_account.setSingleLine(true);
					et_account.setPadding(padding5, padding5, padding5, padding5);
					et_account.setHintTextColor(Color.parseColor("#a9a9a9"));
					// setFilters replaces any filters already set, and the 16-character cap
					// applies to every edit, including pasted text.
					InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(16) };
					et_account.setFilters(filters);
					et_account.setKeyListener(new AccountKeyListener());
					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					ResourceHelper.getInstance(context);
					// Both anchors must match the label and button ids exactly; if either name
					// changed, its rule would find no sibling and the field would overlap that
					// neighbour.
					rlp.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getId("pay_account_text"));
					rlp.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("auto_get"));
					accountInner.addView(et_account, rlp);
				}

				// 自动获取账号
				{
					Button get_account = new Button(context);
					ResourceHelper.getInstance(context);
					get_account.setId(ResourceHelper.getId("auto_get"));
					get_account.setTextSize(15f);
					ResourceHelper.getInstance(context);
					get_account.setText(ResourceHelper.getString("pay_auto_get_50"));
					get_account.setTextColor(Color.parseColor("#4e7085"));
					get_account.setPadding(padding7, padding7, padding7, padding7);

					{
						// Both drawables are three-stop top-to-bottom gradients with a 2px border,
						// passed to createPressedStateDrawable with the colors34 one first.
						int colors34[] = { Color.parseColor("#e2eff5"), Color.parseColor("#cbe3f2"),
								Color.parseColor("#b1d1ea") };
						GradientDrawable gradientDrawableUP = new GradientDrawable(Orientation.TOP_BOTTOM, colors34);
						gradientDrawableUP.setShape(GradientDrawable.RECTANGLE);
						gradientDrawableUP.setStroke(2, Color.parseColor("#c7d2d6"));

						int colors567[] = { Color.parseColor("#c3f1f8"), Color.parseColor("#84b9c1"),
								Color.parseColor("#9cd5dd") };
						GradientDrawable gradientDrawableDown1 = new GradientDrawable(Orientation.TOP_BOTTOM, colors567);
						gradientDrawableDown1.setShape(GradientDrawable.RECTANGLE);
						gradientDrawableDown1.setStroke(2, Color.parseColor("#c7d2d6"));

						get_account.setBackgroundDrawable(ButtonDrawables.createPressedStateDrawable(gradientDrawableUP,
								gradientDrawableDown1));
					}

					RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// -1 is the value of RelativeLayout.TRUE; the input field's LEFT_OF rule
					// depends on this button's id.
					rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
					accountInner.addView(get_account, rlp);
				}
			}

			// 分割线
			{
				View v = new View(context);
				v.setBackgroundColor(Color.parseColor("#b0b0b0"));
				// A height of 1 is raw pixels, not dp, so the divider stays one pixel thick at
				// every screen density.
				accountLayout.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}

			LinearLayout passwordlLayout = new LinearLayout(context);
			passwordlLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Only a 5dp left inset is set on the row; the password label itself has no padding.
			passwordlLayout.setPadding(padding5, 0, 0, 0);
			accountLayout.addView(passwordlLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			{

				TextView password_text = new TextView(context);
				ResourceHelper.getInstance(context);
				password_text.setText(ResourceHelper.getString("pay_login_pwd_50"));
				password_text.setTextSize(17f);
				password_text.setTextColor(Color.parseColor("#575757"));
				passwordlLayout.addView(password_text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				MyEditText et_password = new MyEditText(context, null);
				ResourceHelper.getInstance(context);
				et_password.setId(ResourceHelper.getId("pay_pwd"));
				et_password.setTextSize(16f);
				et_password.setTextColor(Color.parseColor("#000000"));
				et_password.setBackgroundColor(Color.parseColor("#00000000"));
				ResourceHelper.getInstance(context);
				et_password.setHint(ResourceHelper.getString("pay_account_password_hint_50"));
				et_password.setSingleLine(true);
				et_password.setHintTextColor(Color.parseColor("#a9a9a9"));
				// Same 16-character cap and transparent background as the account field, but no
				// padding is set on this field.
				InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(16) };
				et_password.setFilters(filters);
				et_password.setKeyListener(new PasswordKeyListener());
				// In a horizontal LinearLayout children are measured in order, so this
				// MATCH_PARENT field takes the width left after the wrap-content label.
				passwordlLayout.addView(et_password, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}

			View pwdLine = new View(context);
			pwdLine.setBackgroundColor(Color.parseColor("#b0b0b0"));
			accountLayout.addView(pwdLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

			// 确认密码
			LinearLayout confirmLayout = new LinearLayout(context);
			confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
			confirmLayout.setPadding(padding5, 0, 0, 0);
			accountLayout.addView(confirmLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			{
				TextView confirm_text = new TextView(context);
				confirm_text.setText(ResourceHelper.getString("pay_confirm_pwd_50"));
				confirm_text.setTextSize(17f);
				confirm_text.setTextColor(Color.parseColor("#575757"));
				confirmLayout.addView(confirm_text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				// Built like et_password but with its own id, pay_confirm_pwd, so the two entries
				// can be read separately.
				MyEditText et_confirm = new MyEditText(context, null);
				et_confirm.setId(ResourceHelper.getId("pay_confirm_pwd"));
				et_confirm.setTextSize(16f);
				et_confirm.setTextColor(Color.parseColor("#000000"));
				et_confirm.setBackgroundColor(Color.parseColor("#00000000"));
				et_confirm.setHint(ResourceHelper.getString("pay_account_password_hint_50"));
				et_confirm.setSingleLine(true);
				et_confirm.setHintTextColor(Color.parseColor("#a9a9a9"));
				et_confirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
				et_confirm.setKeyListener(new PasswordKeyListener());
				confirmLayout.addView(et_confirm, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}

			// Added to root_li outside the card, with the same orientation-dependent side margins
			// but no top or bottom margin.
			RelativeLayout optional = new RelativeLayout(context);
			ResourceHelper.getInstance(context);
			optional.setId(ResourceHelper.getId("check"));
			LinearLayout.LayoutParams param_tem = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (DeviceConfig.isLandscape) {
				param_tem.setMargins(padding35, 0, padding35, 0);
			} else {
				param_tem.setMargins(padding10, 0, padding10, 0);
			}

			root_li.addView(optional, param_tem);
			// 选项面板，有明文显示和用户协议选项
			{

				// 明文显示
				{
					CheckBox isDisplayPas = new CheckBox(context);
					ResourceHelper.getInstance(context);
					isDisplayPas.setId(ResourceHelper.getId("display_pwd_check"));
					isDisplayPas.setTextColor(Color.parseColor("#575757"));
					isDisplayPas.setTextSize(16f);
					ResourceHelper.getInstance(context);
					isDisplayPas.setText(ResourceHelper.getString("pay_pwd_display_text"));
					// Starts checked, as the protocol checkbox below does.
					isDisplayPas.setChecked(true);
					RelativeLayout.LayoutParams portrait_book_childAlign11 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					portrait_book_childAlign11.addRule(9, RelativeLayout.TRUE);
					optional.addView(isDisplayPas, portrait_book_childAlign11);
				}

				// 用户协议
				{
					// The checkbox and its text share one horizontal panel, so the single
					// alignment rule on the panel places both of them together.
					LinearLayout protocalPanel = new LinearLayout(context);
					ResourceHelper.getInstance(context);
					protocalPanel.setId(ResourceHelper.getId("protocol_check_ly"));
					protocalPanel.setOrientation(LinearLayout.HORIZONTAL);
					RelativeLayout.LayoutParams portrait_book_childAlign11 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					portrait_book_childAlign11.addRule(11, RelativeLayout.TRUE);
					optional.addView(protocalPanel, portrait_book_childAlign11);

					CheckBox protocal = new CheckBox(context);
					ResourceHelper.getInstance(context);
					protocal.setId(ResourceHelper.getId("protocol_check"));
					protocal.setChecked(true);
					RelativeLayout.LayoutParams portrait_book_childAlign1 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					protocalPanel.addView(protocal, portrait_book_childAlign1);

					TextView protocalText = new TextView(context);
					ResourceHelper.getInstance(context);
					protocalText.setId(ResourceHelper.getId("protocol_tv"));
					protocalText.setTextSize(16f);
					protocalText.setTextColor(Color.parseColor("#575757"));
					ResourceHelper.getInstance(context);
					protocalText.setText(ResourceHelper.getString("pay_protocol_warn_50"));
					// Applies only to link spans, if the string resource has any; the rest of the
					// text stays #575757.
					protocalText.setLinkTextColor(Color.parseColor("#0c5798")); // 设置链接文字的颜色
					protocalPanel.addView(protocalText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

				}
			}
		}

		{
			// The scroll view's rule at the top refers to this id, so renaming it breaks the link
			// between the two.
			Button reg_button = new Button(context);
			ResourceHelper.getInstance(context);
			reg_button.setId(ResourceHelper.getId("submit"));
			reg_button.setTextSize(20f);
			ResourceHelper.getInstance(context);
			reg_button.setText(ResourceHelper.getString("pay_btn_reg_50"));
			reg_button.setTextColor(Color.parseColor("#cc6600"));
			// The 7dp value is used both as the button's inner padding and as its bottom margin.
			int pad_7 = DensityUtil.dip2px(7, context);
			reg_button.setPadding(pad_7, pad_7, pad_7, pad_7);
			reg_button.setBackgroundDrawable(ButtonDrawables.getButtonBackground(context));
			RelativeLayout.LayoutParams portrait_book_childAlign1 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (DeviceConfig.isLandscape) {
				// Recomputed here because the earlier padding locals went out of scope with their
				// block.
				int padding35 = DensityUtil.dip2px(35, context);
				portrait_book_childAlign1.setMargins(padding35, 0, padding35, pad_7);
			} else {
				int padding10 = DensityUtil.dip2px(10, context);
				portrait_book_childAlign1.setMargins(padding10, 0, padding10, pad_7);
			}
			portrait_book_childAlign1.addRule(12, -1);
			// Added to s and not to the scroll view, so the button does not scroll with the form.
			s.addView(reg_button, portrait_book_childAlign1);
		}

		// The root's own layout params were set when it was created, before any children were
		// added.
		return s;
	}
}
