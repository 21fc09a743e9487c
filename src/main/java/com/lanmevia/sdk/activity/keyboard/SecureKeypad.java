/*
 * Shows a full-screen popup keypad for entering a short masked code: a password field, ten digit
 * keys whose labels are shuffled on every show, and delete, clear and confirm keys. The whole view
 * tree is built in code, and the per-key listener classes in this package act on it through the
 * package-private fields input, editable, key0 to key9, popup, password and callback. show must
 * run before any of those listeners fire, because it creates every view and the shared buffer.
 * Confirming dismisses the popup and passes the text to the callback registered with setCallback.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevio.pvz.selrovan.R;

import com.lanmevia.sdk.activity.utils.DensityUtil;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Random;

public final class SecureKeypad {

    /**
     * The host activity; it supplies the context for every view and the content view the popup is
     * anchored to.
     */
    private Activity activity;
    /**
     * Text placed in the field when the keypad opens; an empty value leaves the field blank.
     */
    private String preset = new String();
    /**
     * Character limit installed on the field as a LengthFilter; the constructor replaces the
     * default of 50 with 3.
     */
    private int maxLength = 50;
    /**
     * The masked password field; key listeners insert at its selection start, and ConfirmListener
     * reads its text.
     */
    EditText input;
    /**
     * Digit buttons; each KeyNListener types whatever label its button shows, and show sets those
     * labels from the shuffled digits.
     */
    Button key0;
    Button key1;
    Button key2;
    Button key3;
    Button key4;
    Button key5;
    Button key6;
    Button key7;
    Button key8;
    Button key9;
    private Button clearKey;
    private Button deleteKey;
    private Button confirmKey;
    /**
     * The field's live text buffer, shared by the key, delete and clear listeners.
     */
    Editable editable;
    /**
     * Field text captured by ConfirmListener when the confirm key is pressed; it is null until
     * then.
     */
    String password;
    /**
     * Receiver of the confirmed text; it may stay null, in which case ConfirmListener only stores
     * password.
     */
    PasswordCallback callback;
    /**
     * The popup created by show and dismissed by ConfirmListener.
     */
    PopupWindow popup;
    /**
     * Replaces the field's default hint when it is not empty.
     */
    private String hint = new String();
    /**
     * Root of the tree built by show; the findViewById lookups for the field and keys run against
     * it.
     */
    private View rootView;


    // Digits 0-9 in random order for the key labels
    private static int[] shuffleDigits() {
        // Unfilled slots hold 0, so the membership scan below would never accept 0; isZeroAppend
        // lets 0 through exactly once instead. Example: if the first draw is 0, it goes to slot 0
        // and the flag is cleared, and every later 0 falls through to the scan and is rejected
        // because the array contains 0.
        int[] keyValues = new int[10];
        // SecureRandom draws the order from a cryptographic generator rather than a seeded Random.
        Random random = new SecureRandom();
        boolean isZeroAppend = true;
        for (int i = 0; i < 10; i++) {
            int num = -1;
            boolean flag = true;
            // Redraws until it gets 0 for the first time, or a nonzero digit not yet in the array.
            // At step i only i digits are placed, so an acceptable draw always exists and the loop
            // eventually ends.
            while (flag) {
                int temp = random.nextInt(10);
                if (temp == 0 && isZeroAppend) {
                    num = 0;
                    isZeroAppend = false;
                    break;
                }
                boolean isNew = true;
                for (int j = 0; j < keyValues.length; ++j) {
                    if (temp == keyValues[j]) {
                        isNew = false;
                        break;
                    }
                    isNew = true;
                }
                if (isNew) {
                    num = temp;
                    flag = false;
                }
            }
            // Ten slots filled with ten distinct digits give a permutation of 0 to 9.
            keyValues[i] = num;
        }
        return keyValues;
    }


    /**
     * info becomes the field hint when it is not empty; the length limit is set to 3 here.
     */
    public SecureKeypad(Activity activity, String info) {
        this.activity = activity;
        this.hint = info;
        this.maxLength = 3;
    }

    /**
     * Can be called before or after show, because ConfirmListener reads the callback field at
     * click time.
     */
    public final void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the keypad tree, wires the listeners, shuffles the digit labels and shows everything
     * in a focusable popup that covers the display. Each call makes a new tree and popup and
     * reassigns the shared fields.
     */
    public final void show(String preset_string) {
        preset = preset_string;
        DensityUtil.hideKeyboard(this.activity);

        Activity activity = this.activity;
        LinearLayout keypadLayout = new LinearLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the panel spans the width and wraps its
        // height, pinned to the bottom of the root layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These margins and the padding below are raw pixels, not dp.
        layoutParams.setMargins(24, 0, 24, 24);
        ViewGroup.LayoutParams row1LayoutParams = new ViewGroup.LayoutParams(-1, -2);



        keypadLayout.setPadding(10, 10, 10, 10);
        keypadLayout.setLayoutParams(layoutParams);
        keypadLayout.setOrientation(LinearLayout.VERTICAL);

        // A three-stop dark gradient with a 1 dp stroke and 6 dp corners forms the keypad panel.
        int[] keypadColour = new int[]{Color.parseColor("#91979c"), Color.parseColor("#697076"), Color.parseColor("#2d343c")};
        float rounds = DensityUtil.dpToPx(activity,6);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, keypadColour);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(DensityUtil.dpToPx(activity,1), Color.parseColor("#212a37"));
        gradientDrawable.setCornerRadius(rounds);
        keypadLayout.setBackgroundDrawable(gradientDrawable);

        TextView headTextView = new TextView(activity);
        headTextView.setText("一键支付安全键盘");
        headTextView.setTextSize(20.0f);
        headTextView.setTextColor(Color.parseColor("#d4dce3"));
        headTextView.setPadding(5, 5, 3, 3);
        LinearLayout.LayoutParams headTxtParams = new LinearLayout.LayoutParams(-1, -2);
        keypadLayout.addView(headTextView, headTxtParams);


        input = new EditText(activity);
        input.setHint("请输入密码");
        // This id is how the field is found again further down; ids in this tree must stay
        // distinct, because findViewById returns the first match.
        input.setId(R.style.umeng_socialize_list_item);
        input.setSingleLine(true);
        input.setTextSize(16F);
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so typed characters
        // are masked.
        input.setInputType(129);
        keypadLayout.addView(input, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout row1 = new LinearLayout(activity);
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(-1, -2);
        row1.setLayoutParams(row1LayoutParams);
        row1.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout row2 = new LinearLayout(activity);
        row2.setLayoutParams(row1LayoutParams);
        row2.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout row3 = new LinearLayout(activity);
        row3.setLayoutParams(row1LayoutParams);
        row3.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout row4 = new LinearLayout(activity);
        row4.setLayoutParams(row1LayoutParams);
        row4.setOrientation(LinearLayout.HORIZONTAL);

        // The keys start out labelled 0 to 9, but these labels are replaced with the shuffled
        // digits near the end of show.
        key0 = new Button(activity);
        key0.setId(R.style.umeng_socialize_action_bar_item_im);
        key0.setText("0");
        key0.setTextSize(20F);
        key0.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));

        // Zero width with weight 1 splits each row's width evenly among its keys.
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, -2);
        keyParams.weight = 1.0F;
        keyParams.setMargins(3, 3, 3, 3);

        row1.addView(key0, keyParams);

        key1 = new Button(activity);
        key1.setId(com.selrovan.usersdk.R.style.YYHAppBaseTheme);
        key1.setText("1");
        key1.setTextSize(20F);
        key1.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));
        row1.addView(key1, keyParams);

        key2 = new Button(activity);
        key2.setId(com.selrovan.usersdk.R.style.YYHAppTheme);
        key2.setText("2");
        key2.setTextSize(20F);
        key2.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));
        row1.addView(key2, keyParams);

        key3 = new Button(activity);
        key3.setId(com.selrovan.usersdk.R.style.YYHDialogThemeHigh);
        key3.setText("3");
        key3.setTextSize(20F);
        key3.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));


        row1.addView(key3, keyParams);



        // key4 to key7 are added to the second row only after key6 and key7 have been built.
        key4 = new Button(activity);
        key4.setId(com.selrovan.usersdk.R.style.YYHMyProgressDialog);
        key4.setText("4");
        key4.setTextSize(20F);
        key4.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));


        key5 = new Button(activity);
        key5.setId(com.selrovan.usersdk.R.style.YYHWebviewProgressBar);
        key5.setText("5");
        key5.setTextSize(20F);
        key5.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));


        key6 = new Button(activity);
        key6.setId(R.style.umeng_socialize_action_bar_itemlayout);
        key6.setText("6");
        key6.setTextSize(20F);
        key6.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));

        key7 = new Button(activity);
        key7.setId(R.style.umeng_socialize_action_bar_item_tv);
        key7.setText("7");
        key7.setTextSize(20F);
        key7.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));



        row2.addView(key4, keyParams);
        row2.addView(key5, keyParams);
        row2.addView(key6, keyParams);
        row2.addView(key7, keyParams);

        key8 = new Button(activity);
        key8.setId(R.style.umeng_socialize_popup_dialog_anim);
        key8.setText("8");
        key8.setTextSize(20F);
        key8.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));


        key9 = new Button(activity);
        key9.setId(R.style.umeng_socialize_popup_dialog);
        key9.setText("9");
        key9.setTextSize(20F);
        key9.setBackgroundDrawable(KeyboardStyles.createButtonBackground(activity));




        deleteKey = new Button(activity);
        deleteKey.setId(R.style.umeng_socialize_dialog_animations);
        deleteKey.setText("删除");
        deleteKey.setTextSize(20F);
        deleteKey.setBackgroundDrawable(KeyboardStyles.createActionBackground(activity));
        row3.addView(key8, keyParams);
        row3.addView(key9, keyParams);
        // Weight 2 makes an action key as wide as two digit keys. Row three is 1 + 1 + 2 and row
        // four is 2 + 2, so every row totals 4 and the columns line up.
        LinearLayout.LayoutParams actionKeyParams = new LinearLayout.LayoutParams(0, -2);
        actionKeyParams.weight = 2.0F;
        actionKeyParams.setMargins(3, 3, 3, 3);
        row3.addView(deleteKey, actionKeyParams);


        clearKey = new Button(activity);
        clearKey.setId(R.style.umeng_socialize_dialog_anim_fade);
        clearKey.setText("清空");
        clearKey.setTextSize(20F);
        clearKey.setBackgroundDrawable(KeyboardStyles.createActionBackground(activity));

        confirmKey = new Button(activity);
        confirmKey.setId(R.style.umeng_socialize_shareboard_animation);
        confirmKey.setText("确定");
        confirmKey.setTextSize(20F);
        confirmKey.setBackgroundDrawable(KeyboardStyles.createActionBackground(activity));

        row4.addView(clearKey, actionKeyParams);
        row4.addView(confirmKey, actionKeyParams);

        keypadLayout.addView(row1, rowParams);
        keypadLayout.addView(row2, rowParams);
        keypadLayout.addView(row3, rowParams);
        keypadLayout.addView(row4, rowParams);






        // The root fills the popup with the translucent mask, and the panel sits at its bottom
        // through the ALIGN_PARENT_BOTTOM rule.
        RelativeLayout rootLayout = new RelativeLayout(activity);
        rootLayout.setBackgroundDrawable(KeyboardStyles.createMaskBackground());
        rootLayout.addView(keypadLayout);
        rootView = rootLayout;



        // Looks the field up again by the id set above, which returns the EditText created
        // earlier.
        input = (EditText) this.rootView.findViewById(R.style.umeng_socialize_list_item);
        // A field that cannot take focus does not call up the system keyboard when tapped, so text
        // only arrives through the keypad buttons.
        input.setFocusable(false);
        // A non-empty preset is shown with the cursor at its end, so new digits append and delete
        // removes its last character.
        if(preset.length() > 0){
            input.setText(preset);
            input.setSelection(preset.length());
        }
        // The filter is installed after the preset is set. Later inserts through editable are
        // capped at maxLength, so with three digits present a fourth key press adds nothing.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Keep the system soft keyboard from opening for this field
        EditText editText = this.input;
        Class cls = editText.getClass();
        Class[] clsArr = new Class[]{Boolean.TYPE};
        try {
            // getMethod finds only public methods, inherited ones included. If the method is
            // missing or the call fails, the empty catch ignores it and the non-focusable field
            // still keeps the system keyboard away.
            Method method = cls.getMethod("setShowSoftInputOnFocus", clsArr);
            method.setAccessible(true);
            Object[] objArr = new Object[]{Boolean.valueOf(false)};
            method.invoke(editText, objArr);

        } catch (Exception e) {
        }
        // Taken after setText, because setText gives the field a new Editable; a reference taken
        // earlier would not be the buffer the field displays.
        editable = input.getEditableText();
        // An empty info keeps the default hint set when the field was created.
        if(hint.length() != 0) {
            input.setHint(hint);
        }
        // Re-fetches the buttons by the ids assigned during construction; each lookup returns the
        // button created above.
        key0 = (Button) this.rootView.findViewById(R.style.umeng_socialize_action_bar_item_im);
        key1 = (Button) this.rootView.findViewById(com.selrovan.usersdk.R.style.YYHAppBaseTheme);
        key2 = (Button) this.rootView.findViewById(com.selrovan.usersdk.R.style.YYHAppTheme);
        key3 = (Button) this.rootView.findViewById(com.selrovan.usersdk.R.style.YYHDialogThemeHigh);
        key4 = (Button) this.rootView.findViewById(com.selrovan.usersdk.R.style.YYHMyProgressDialog);
        key5 = (Button) this.rootView.findViewById(com.selrovan.usersdk.R.style.YYHWebviewProgressBar);
        key6 = (Button) this.rootView.findViewById(R.style.umeng_socialize_action_bar_itemlayout);
        key7 = (Button) this.rootView.findViewById(R.style.umeng_socialize_action_bar_item_tv);
        key8 = (Button) this.rootView.findViewById(R.style.umeng_socialize_popup_dialog_anim);
        key9 = (Button) this.rootView.findViewById(R.style.umeng_socialize_popup_dialog);
        deleteKey = (Button) this.rootView.findViewById(R.style.umeng_socialize_dialog_animations);
        clearKey = (Button) this.rootView.findViewById(R.style.umeng_socialize_dialog_anim_fade);
        confirmKey = (Button) this.rootView.findViewById(R.style.umeng_socialize_shareboard_animation);

        // Each listener holds this keypad and reads its fields when clicked, not when wired.
        key0.setOnClickListener(new Key0Listener(this));
        key1.setOnClickListener(new Key1Listener(this));
        key2.setOnClickListener(new Key2Listener(this));
        key3.setOnClickListener(new Key3Listener(this));
        key4.setOnClickListener(new Key4Listener(this));
        key5.setOnClickListener(new Key5Listener(this));
        key6.setOnClickListener(new Key6Listener(this));
        key7.setOnClickListener(new Key7Listener(this));
        key8.setOnClickListener(new Key8Listener(this));
        key9.setOnClickListener(new Key9Listener(this));
        deleteKey.setOnClickListener(new DeleteListener(this));
        clearKey.setOnClickListener(new ClearListener(this));
        confirmKey.setOnClickListener(new ConfirmListener(this));

        // These labels decide which digit each button types, because KeyNListener inserts its
        // button's text; for example, if keyValues[0] is 7, key0 shows and types 7.
        int[] keyValues = shuffleDigits();
        key0.setText(""+keyValues[0]);
        key1.setText(""+keyValues[1]);
        key2.setText(""+keyValues[2]);
        key3.setText(""+keyValues[3]);
        key4.setText(""+keyValues[4]);
        key5.setText(""+keyValues[5]);
        key6.setText(""+keyValues[6]);
        key7.setText(""+keyValues[7]);
        key8.setText(""+keyValues[8]);
        key9.setText(""+keyValues[9]);

        // The popup is sized to the full display and created focusable, so it takes input until it
        // is dismissed.
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        this.popup = new PopupWindow(this.rootView, display.getWidth(), display.getHeight(), true);
        // The popup background repeats the translucent mask behind the root layout.
        this.popup.setBackgroundDrawable(KeyboardStyles.createMaskBackground());
        // Anchors to the first child of the activity's content view, whose window the popup
        // attaches to; the content view must have at least one child when show runs.
        this.popup.showAtLocation(((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM|Gravity.LEFT, 0, 0);
        this.popup.update();
    }
}
