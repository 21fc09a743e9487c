/*
 * Runs a prepaid-card charge screen: the user picks a card type and a denomination, types a card
 * number and password, and input that passes the checks is sent as a charge request whose result
 * goes to UserChargeHelper. initView builds one of two layouts. On tablets it builds a
 * touch-selected index list plus a denomination grid (createIndex, then createEntry). Otherwise it
 * builds label views that open dialogs (dealwithPortraitUI). Both layouts share one set of
 * per-type state: the price list, its display strings, the length limits, the regexes, the
 * selected type and the amount index. onClickIndex or dealwithPortraitCardDeno must fill that
 * state before any hint, reward text or submit reads it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardTypeLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayCardView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.stats.EventTracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen handler for one charge tab; every field below is filled on the UI thread by initView and
 * its listeners.
 */
public class ASZFChargeHandler extends BaseHandler {

    /**
     * Both patterns are anchored at start and end, so the find() in validateEditInput only
     * succeeds when the whole input matches. REGEX_TEXT accepts letters and digits, REGEX_NUM
     * digits only, and each needs at least one character.
     */
    private static final String REGEX_TEXT = "^[A-Za-z0-9]+$";
    private static final String REGEX_NUM = "^[0-9]+$";
    /**
     * Rules for the currently selected card type, rewritten on every type change and read by the
     * submit handler. When min and max are equal, as for index 1, only that exact length passes.
     */
    String cardNoInputType;
    String cardPwdInputType;
    int cardNoMinLen;
    int cardNoMaxLen;
    int cardPwdMinLen;
    int cardPwdMaxLen;

    public String cardType;
    /**
     * Card type labels in string-array order. shenZhouCardType indexes into this list, so it must
     * be filled before a submit or a card-description lookup.
     */
    private ArrayList types = new ArrayList();
    /**
     * Index of the selected card type; the shown branches set 0, 1 or 2, and it is sent as the
     * request's cardType string.
     */
    int shenZhouCardType = 0;
    private View indexbar;
    MyGridView denoGridView;
    private ChargeGridAdapter gridAdapter;
    /**
     * Position of the chosen denomination, shared by shenzhoufuAmountList, denoArrayString and the
     * grid. It is reset to 0 on a type change because the new list may be shorter.
     */
    int shenZhouAmountIndex = 0;
    /**
     * Display strings parallel to shenzhoufuAmountList. The grid adapter was built with this list
     * object, so it is cleared and refilled in place and never reassigned.
     */
    ArrayList denoArrayString = new ArrayList();
    private LinearLayout entryLy;
    private LinearLayout indexLy;
    EditText cardNumET;
    EditText cardPwdET;
    private TextView warnTV;
    /**
     * Raw price strings from PayConfigHelper, parsed with Integer.parseInt wherever they are used;
     * a non-numeric entry throws NumberFormatException, and an empty list fails on get(0).
     */
    ArrayList shenzhoufuAmountList;
    TextView paytipTV;
    TextView szf_deno_tip;

    /**
     * Fee-adjusted price last computed by displayGetAibeiBi.
     */
    private int finalPrice = 0;

    /**
     * Builds its own card-type root view with CardTypeLayout before the base class receives it,
     * then records the same tracker event as the other constructor.
     */
    public ASZFChargeHandler(BaseTab activity, String name) {
        super(activity, name, CardTypeLayout.buildCardTypeView(activity.mAct.mActivity));
        EventTracker.getInstance(getActivity().mActivity).track(1601);
    }

    /**
     * Takes a caller-supplied root view, which must contain the ids that initView looks up for the
     * chosen layout.
     */
    public ASZFChargeHandler(BaseTab activity, String name, View rootView) {
        super(activity, name, rootView);
        EventTracker.getInstance(getActivity().mActivity).track(1601);
    }

    /**
     * Packs the entered card into a PayInfo and sends it. The same amount fills both amount and
     * price, and the callback always forwards the outcome, error code included, to
     * UserChargeHelper.
     */
    public void shenzhoufuCharge(int amount, String cardNumName, String cardPwd) {
        final PayInfo params = new PayInfo();
        params.cardNo = cardNumName;
        // The password leaves this method only after DesProxy encryption under the activity's
        // RANDOM_KEY; the card number is sent as typed.
        params.cardPwd = DesProxy.encrypt(cardPwd, getActivity().RANDOM_KEY);
        // The type index is sent as a decimal string, so index 2 becomes "2".
        params.cardType = "" + shenZhouCardType;
        params.amount = amount;
        params.price = amount;
        params.transId = getActivity().getmPricingMessageResponse().getTransId();
        // The charge type 2 here matches the type 2 passed to queryChargeResult in the callback.
        params.chargeType = 2;

        PayReqSender sbSender = new PayReqSender();
        sbSender.send(getActivity(), params, new PayReqSender.SendCallback() {

            @Override
            public void sendResult(PayInfo info, JSONObject resultJson, int errCode) {
                // The page is dismissed only when one is showing; the result query runs in either
                // case.
                if (getActivity().hasDisplay()) {
                    getActivity().dismissPage();
                }
                UserChargeHelper.queryChargeResult(getActivity(), 2, resultJson, errCode, mBaseTab);
            }
        });

    }

    /**
     * Tablets get the index-plus-grid layout, other devices the dialog layout. createIndex must
     * run before createEntry, because its final onClickIndex(0) fills types and
     * shenzhoufuAmountList, which createEntry reads at once.
     */
    @Override
    protected void initView(View view) {
        if (DeviceConfig.isTablet) {
            mViewBean.id = 1601;
            indexbar = view.findViewById(ResUtils.getId("indexbar"));

            indexLy = (LinearLayout) view.findViewById(ResUtils.getId("index_ly"));
            entryLy = (LinearLayout) view.findViewById(ResUtils.getId("entrybar"));
            createIndex();
            createEntry();
        } else {
            dealwithPortraitUI(view);
        }

    }


    /**
     * Adds one list row per card-type label and appends each label to types. Each row's tag holds
     * its position, which the touch handler reads back to switch type.
     */
    private void createIndex() {
        ResourceHelper.init(getActivity().mActivity);
        String indexStr[] = ResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");

        for (int i = 0; i < indexStr.length; i++) {
            types.add(indexStr[i]);
            View indexView = ListItemLayout.createListItemView(getActivity().mActivity);
            View indexItem = indexView.findViewById(ResUtils.getId("item"));
            TextView indexTV = (TextView) indexView.findViewById(ResUtils.getId("item_text"));
            indexTV.setText(indexStr[i]);
            // The boxed Integer tag is cast back in onTouch; this is how a row learns its index
            // without capturing the loop variable.
            indexItem.setTag(i);
            indexItem.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // This local i shadows the loop variable and comes from the tag of the
                            // touched row.
                            int i = (Integer) v.getTag();
                            // Touching the type that is already selected changes nothing.
                            if (shenZhouCardType != i) {
                                // 处理菜单index变化的逻辑
                                onClickIndex(i);
                                // the new card type's first denomination, with its tips
                                shenZhouAmountIndex = 0;
                                showCardDesc(i);
                                displayHint(0);
                                // Index 0 of the freshly loaded list, matching the reset amount
                                // index; the new type's list must not be empty.
                                displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));
                                // 处理菜单细节变化
                                refreshRight();
                            }

                            break;
                        default:
                            break;
                    }
                    // Every action is reported as consumed, so the row gets the whole gesture even
                    // though only ACTION_DOWN acts.
                    return true;
                }
            });
            indexLy.addView(indexView);
        }
        // Selects the first type by default, which loads its limits and price list before
        // createEntry needs them.
        onClickIndex(0);
    }

    /**
     * Clears every row's highlight, highlights the chosen row, then loads that type's price list
     * and input rules. For an index other than 0, 1 or 2 the previous list and rules stay in
     * place, but shenZhouCardType still changes.
     */
    final void onClickIndex(int index) {
        resetIndexUIStatus();
        View indexView = indexLy.getChildAt(index);
        View indexItem = indexView.findViewById(ResUtils.getId("item"));
        TextView indexTV = (TextView) indexView.findViewById(ResUtils.getId("item_text"));
        indexItem.setBackgroundColor(Color.parseColor("#3399ff"));
        indexTV.setTextColor(Color.parseColor("#ffffff"));
        // Type 0: number 10 to 17 digits, password 8 to 21 digits. Type 1: number exactly 15
        // digits, password exactly 19 digits. Type 2: number exactly 19 letters or digits,
        // password exactly 18 digits.
        if (index == 0) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenzhoufuPriceList(
                    "shenzhoufu_pay_szx");
            cardNoMinLen = 10;
            cardNoMaxLen = 17;
            cardPwdMinLen = 8;
            cardPwdMaxLen = 21;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (index == 1) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenzhoufuPriceList(
                    "shenzhoufu_pay_unicom");
            cardNoMinLen = 15;
            cardNoMaxLen = 15;
            cardPwdMinLen = 19;
            cardPwdMaxLen = 19;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (index == 2) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenzhoufuPriceList(
                    "shenzhoufu_pay_telecom");
            cardNoMinLen = 19;
            cardNoMaxLen = 19;
            cardPwdMinLen = 18;
            cardPwdMaxLen = 18;
            cardNoInputType = REGEX_TEXT;
            cardPwdInputType = REGEX_NUM;
        }

        // amounts are in fen, shown in yuan
        denoArrayString.clear();
        Iterator amouontIterator = shenzhoufuAmountList.iterator();
        while (amouontIterator.hasNext()) {
            // Integer division drops any remainder, so "5000" shows as 50 and "150" shows as 1.
            String amount = Integer.parseInt((String) amouontIterator.next()) / 100 + "元";
            denoArrayString.add(amount);
        }
        
        // The type index changes only after the lists are rebuilt.
        shenZhouCardType = index;
    }

    /**
     * Builds the tablet entry panel: the denomination grid, the reward tip, both inputs, the
     * warnings and the submit button, all wired to the shared per-type state.
     */
    private void createEntry() {
        shenZhouAmountIndex = 0;
        // Clears any previous panel so a repeat call does not stack views.
        entryLy.removeAllViews();
        View view = PayCardView.buildPayCardView(getActivity().mActivity);
        entryLy.addView(view);
        TextView numTV = (TextView) view.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
        TextView pwdTV = (TextView) view.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));
        numTV.setText(ResUtils.getLabel("pay_szf_card_input_label"));
        pwdTV.setText(ResUtils.getLabel("pay_szf_pwd_input_label"));

        denoGridView = (MyGridView) view.findViewById(ResUtils.getId("deno_grid"));
        gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);
        denoGridView.setAdapter(gridAdapter);
        // The highlight is posted so that it runs after the grid has created its child views. Run
        // immediately, getChildAt would still return null. new Handler() binds to the calling
        // thread's Looper, so this must run on the UI thread.
        new Handler().post(new Runnable() {

            public void run() {
                resetRightUIStatus();
                // getChildAt counts visible children, so this matches the item position only while
                // the first item is on screen.
                View currentView = denoGridView.getChildAt(shenZhouAmountIndex);
                View btn = currentView.findViewById(ResUtils.getId("btn"));
                btn.setBackgroundDrawable(DrawableFactory.getSelectDrawable());

            }
        });

        denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the selected item skips the restyle but still refreshes the hint and the
                // reward text below.
                if (shenZhouAmountIndex != position) {
                    resetRightUIStatus();
                    View currentView = denoGridView.getChildAt(position);
                    View btn = currentView.findViewById(ResUtils.getId("btn"));
                    btn.setBackgroundDrawable(DrawableFactory.getSelectDrawable());
                    shenZhouAmountIndex = position;
                }

                displayHint(shenZhouAmountIndex);
                // 刷新爱贝币信息
                int amount = Integer.parseInt((String) shenzhoufuAmountList.get(shenZhouAmountIndex));
                // The returned string is not used here; displayGetAibeiBi recomputes the shown
                // value from the fee-adjusted price.
                getActivity().getAibeibi(amount);
                displayGetAibeiBi(amount);
            }
        });

        // paytipTV must be assigned before displayGetAibeiBi writes to it.
        paytipTV = (TextView) view.findViewById(ResUtils.getId("pay_tip"));
        getActivity().getAibeibi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));
        displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));

        cardNumET = (EditText) view.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
        cardPwdET = (EditText) view.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));

        // displayHint writes into both inputs, so it has to follow their lookup; index 0 matches
        // the reset amount index.
        displayHint(0);
        new EditTextHelper(cardNumET);
        new EditTextHelper(cardPwdET);
        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);
        // Also calls showCardDesc(0), which needs types already filled by createIndex.
        handlerUITips(view, true);
        Button btnCharge = (Button) view.findViewById(ResUtils.getId("pay_btn"));
        ResourceHelper.init(getActivity().mActivity);
        btnCharge.setText(ResourceHelper.getString("pay_charge_btn_text", ResUtils.getString("pay_v_name")));
        // Length checks run in a fixed order: number too short, number too long, password too
        // short, password too long. Each failure shows a toast whose last format argument is a
        // code from 1 to 4. For example, a 14-digit number under type 1 gives code 1. Only input
        // of the right length reaches the regex checks.
        btnCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查是否可以提交充值请求
                String cardNumName = cardNumET.getText().toString();
                String cardPwdNum = cardPwdET.getText().toString();
                String cardName = (String) types.get(shenZhouCardType);

                if (cardNumName.length() < cardNoMinLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String noTip = ResourceHelper.getString("pay_card_length_error", cardName, cardNoMinLen,
                            cardNoMaxLen, 1);
                    Toast.makeText(getActivity().mActivity, noTip, Toast.LENGTH_SHORT).show();
                } else if (cardNumName.length() > cardNoMaxLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String noTip = ResourceHelper.getString("pay_card_length_error", cardName, cardNoMinLen,
                            cardNoMaxLen, 2);
                    Toast.makeText(getActivity().mActivity, noTip, Toast.LENGTH_SHORT).show();
                } else if (cardPwdNum.length() < cardPwdMinLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String pwdTip = ResourceHelper.getString("pay_card_length_error", cardName, cardPwdMinLen,
                            cardPwdMaxLen, 3);
                    Toast.makeText(getActivity().mActivity, pwdTip, Toast.LENGTH_SHORT).show();
                } else if (cardPwdNum.length() > cardPwdMaxLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String pwdTip = ResourceHelper.getString("pay_card_length_error", cardName, cardPwdMinLen,
                            cardPwdMaxLen, 4);
                    Toast.makeText(getActivity().mActivity, pwdTip, Toast.LENGTH_SHORT).show();
                } else {

                    // Both checks run before the result is combined, so a number and a password
                    // that both fail show two toasts.
                    boolean cardNumPass = validateEditInput(cardNoInputType, cardNumName, cardName);
                    boolean cardPwdPass = validateEditInput(cardPwdInputType, cardPwdNum, cardName);
                    if (cardNumPass && cardPwdPass) {
                        int amount = Integer.parseInt((String) shenzhoufuAmountList
                                .get(shenZhouAmountIndex));
                        getActivity().getAibeibi(amount);
                        // The request is sent only when checkVersion returns true; otherwise
                        // nothing more happens on this click.
                        if (getActivity().checkVersion()) {
                            shenzhoufuCharge(amount, cardNumName, cardPwdNum);
                        }

                    }
                }
            }
        });

    }

    /**
     * Binds the same submit checks as createEntry to the dialog layout's button, reading the same
     * shared limits, regexes and indexes at click time.
     */
    private void btn_charge(View view) {
        Button btnCharge = (Button) view.findViewById(ResUtils.getId("pay_btn"));
        ResourceHelper.init(getActivity().mActivity);
        btnCharge.setText(ResourceHelper.getString("pay_charge_btn_text", ResUtils.getString("pay_v_name")));
        btnCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查是否可以提交充值请求
                String cardNumName = cardNumET.getText().toString();
                String cardPwdNum = cardPwdET.getText().toString();
                String cardName = (String) types.get(shenZhouCardType);

                if (cardNumName.length() < cardNoMinLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String noTip = ResourceHelper.getString("pay_card_length_error", cardName, cardNoMinLen,
                            cardNoMaxLen, 1);
                    Toast.makeText(getActivity().mActivity, noTip, Toast.LENGTH_SHORT).show();
                } else if (cardNumName.length() > cardNoMaxLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String noTip = ResourceHelper.getString("pay_card_length_error", cardName, cardNoMinLen,
                            cardNoMaxLen, 2);
                    Toast.makeText(getActivity().mActivity, noTip, Toast.LENGTH_SHORT).show();
                } else if (cardPwdNum.length() < cardPwdMinLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String pwdTip = ResourceHelper.getString("pay_card_length_error", cardName, cardPwdMinLen,
                            cardPwdMaxLen, 3);
                    Toast.makeText(getActivity().mActivity, pwdTip, Toast.LENGTH_SHORT).show();
                } else if (cardPwdNum.length() > cardPwdMaxLen) {
                    ResourceHelper.init(getActivity().mActivity);
                    String pwdTip = ResourceHelper.getString("pay_card_length_error", cardName, cardPwdMinLen,
                            cardPwdMaxLen, 4);
                    Toast.makeText(getActivity().mActivity, pwdTip, Toast.LENGTH_SHORT).show();
                } else {

                    boolean cardNumPass = validateEditInput(cardNoInputType, cardNumName, cardName);
                    boolean cardPwdPass = validateEditInput(cardPwdInputType, cardPwdNum, cardName);
                    if (cardNumPass && cardPwdPass) {
                        int amount = Integer.parseInt((String) shenzhoufuAmountList
                                .get(shenZhouAmountIndex));
                        getActivity().getAibeibi(amount);
                        if (getActivity().checkVersion()) {
                            shenzhoufuCharge(amount, cardNumName, cardPwdNum);
                        }

                    }
                }
            }
        });
    }

    /**
     * Compiles the regex on every call and tests it with find(). Because both patterns are
     * anchored, the whole input must match; "12a4" fails REGEX_NUM. On failure it shows a toast
     * naming the card type and returns false.
     */
    final boolean validateEditInput(String regex, String inputValue, String tipStr) {

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(inputValue);
        boolean result = m.find();
        if (!result) {
            ResourceHelper.init(getActivity().mActivity);
            String tip = ResourceHelper.getString("pay_card_input_error", new Object[]{tipStr});
            Toast.makeText(getActivity().mActivity, tip, Toast.LENGTH_SHORT).show();

        }
        return result;
    }

    /**
     * Nothing is reloaded on refresh; all state is rebuilt through the selection listeners.
     */
    @Override
    public void initRefresh() {
    }

    /**
     * Sets every index row back to a transparent background and grey text before one row is
     * highlighted again.
     */
    private void resetIndexUIStatus() {
        for (int i = 0; i < indexLy.getChildCount(); i++) {
            View indexView = indexLy.getChildAt(i);
            View indexItem = indexView.findViewById(ResUtils.getId("item"));
            TextView indexTV = (TextView) indexView.findViewById(ResUtils.getId("item_text"));
            indexItem.setBackgroundColor(Color.parseColor("#00000000"));
            indexTV.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Restyles only the grid's current child views, so items not yet created by the adapter are
     * left untouched.
     */
    final void resetRightUIStatus() {
        for (int i = 0; i < denoGridView.getChildCount(); i++) {
            View currentView = denoGridView.getChildAt(i);
            View btn = currentView.findViewById(ResUtils.getId("btn"));
            TextView tv = (TextView) currentView.findViewById(ResUtils.getId("text"));
            Activity activity = getActivity().mActivity;
            btn.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
            tv.setTextColor(Color.parseColor("#535353"));
        }
    }

    /**
     * Restyles the grid, asks the adapter to redraw it from the refilled denoArrayString, then
     * posts the highlight so it lands on the rebuilt children.
     */
    final void refreshRight() {
        resetRightUIStatus();
        gridAdapter.notifyDataSetChanged();
        new Handler().post(new Runnable() {

            public void run() {
                View currentView = denoGridView.getChildAt(shenZhouAmountIndex);
                View btn = currentView.findViewById(ResUtils.getId("btn"));
                btn.setBackgroundDrawable(DrawableFactory.getSelectDrawable());
            }
        });
    }

    /**
     * An index of -1 clears both hints. Any other index must be valid in denoArrayString, whose
     * display string, such as "50元", is put into both hint texts.
     */
    final void displayHint(int index) {
        if (index == -1) {
            cardNumET.setHint("");
            cardPwdET.setHint("");
        } else {
            String amount = (String) denoArrayString.get(index);

            ResourceHelper.init(getActivity().mActivity);
            String cardNumHint = ResourceHelper.getString("pay_please_input_cardno", amount);

            ResourceHelper.init(getActivity().mActivity);
            String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", amount);
            cardNumET.setHint(cardNumHint);
            cardPwdET.setHint(cardPwdHint);
        }

    }

    /**
     * Splits the amount with AUserChargeHandler's FEE_RATE into a final price and a fee, then
     * shows the reward for the final price as HTML with the value in orange. The fee clause is
     * appended only when FEE_RATE is above zero.
     */
    final void displayGetAibeiBi(int amount) {
        finalPrice = AUserChargeHandler.getChargeFinalPrice(amount,
                AUserChargeHandler.FEE_RATE);
        int feePrice = AUserChargeHandler.getChargeRatePrice(amount,
                AUserChargeHandler.FEE_RATE);
        // The reward is looked up for the fee-adjusted price, not for the raw amount.
        String valuePrice = getActivity().getAibeibi(finalPrice);
        ResourceHelper.init(getActivity().mActivity);
        String textStr = ResourceHelper.getString("pay_back_aibeibi_text");
        String displayStr = textStr + "<Font color=\"#ff6600\">" + valuePrice + "</Font>"
                + getActivity().getUnit();
        if (AUserChargeHandler.FEE_RATE > 0) {

            ResourceHelper.init(getActivity().mActivity);
            displayStr = displayStr
                    + ","
                    + ResourceHelper.getString(
                    "fee_rate_4_charge",
                    "<Font color=\"#ff6600\">"
                            + AmountFormatter.formatAmount(feePrice, "") + "</Font>");
        }

        paytipTV.setText(Html.fromHtml(displayStr));
    }

    /**
     * Writes the first type label into the text1 view inside the given selector; types must
     * already be filled.
     */
    private void setDefaultCardType(View dropSPR) {
        TextView defaultCardType = (TextView) dropSPR.findViewById(android.R.id.text1);
        defaultCardType.setText((CharSequence) types.get(0));
    }

    /**
     * Caps input at 32 characters, which is above every per-type maximum, so the submit checks
     * enforce the real limits. It also forces a single line and installs a key listener that
     * limits which keys are accepted.
     */
    private void setEditTextStyle(EditText et) {
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        et.setSingleLine(true);
        et.setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {

                // Reads the selected type on every call, so the keyboard follows the current type;
                // a label equal to this literal gets a person-name input type.
                if ("信用卡".equals(types.get(shenZhouCardType))) {
                    return InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
                } else {
                    if (ResUtils.getLabel("pay_szf_card_input_label").equals(
                            "序列号:")
                            || ResUtils.getLabel("pay_szf_pwd_input_label").equals(
                            "密码:")) {
                        return InputType.TYPE_CLASS_PHONE;
                    } else {
                        return InputType.TYPE_CLASS_NUMBER;
                    }
                }
            }

            @Override
            protected char[] getAcceptedChars() {

                // The extra characters are allowed only when a label resource equals one of these
                // exact strings; otherwise only digits are accepted.
                if (ResUtils.getLabel("pay_szf_card_input_label").equals("序列号:")
                        || ResUtils.getLabel("pay_szf_pwd_input_label").equals("密码:")) {
                    return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                            '-', '(', ')', 'p',};
                }

                else {
                    return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
                }

            }
        });
    }

    /**
     * Shows the first denomination, which matches the amount index reset to 0.
     */
    private void setDefaultCardDeno(View dropSPR) {
        TextView defaultCardType = (TextView) dropSPR.findViewById(android.R.id.text1);
        defaultCardType.setText((CharSequence) denoArrayString.get(0));
    }

    /**
     * Formats the chosen type label into the denomination tip and renders it as HTML; index must
     * be valid in types.
     */
    final void showCardDesc(int index) {
        String cardType = AmountFormatter.formatLabel((String) types.get(index));
        ResourceHelper.init(getActivity().mActivity);
        String tipShow = ResourceHelper.getString("pay_card_deno_label", cardType);

        szf_deno_tip.setText(Html.fromHtml(tipShow));
    }

    /**
     * Finds and fills the tablet tip views. With showHtml true the warning gets a formatted prefix
     * and is rendered as HTML; otherwise the plain resource string is shown.
     */
    private void handlerUITips(View view, boolean showHtml) {
        szf_deno_tip = (TextView) view.findViewById(ResUtils.getId("szf_deno_tip"));
        showCardDesc(0);
        warnTV = (TextView) view.findViewById(ResUtils.getId("warn"));
        if (showHtml) {
            String warnAfterFormat = AmountFormatter.formatLabel("温馨提示: ")
                    + ResUtils.getString("pay_card_warn");
            warnTV.setText(Html.fromHtml(warnAfterFormat));
        } else {

            ResourceHelper.init(getActivity().mActivity);
            warnTV.setText(ResourceHelper.getString("pay_card_warn"));
        }

    }

    /**
     * Builds the hints straight from a raw price string because the dialog layout has no display
     * index; "1000" becomes "10元".
     */
    final void dealwithProtaritDisplayHint(String amount) {
        amount = Integer.parseInt(amount) / 100 + "元";
        ResourceHelper.init(getActivity().mActivity);
        String cardNumHint = ResourceHelper.getString("pay_please_input_cardno", amount);
        ResourceHelper.init(getActivity().mActivity);
        String cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", amount);
        cardNumET.setHint(cardNumHint);
        cardPwdET.setHint(cardPwdHint);

    }

    /**
     * Loads the same per-type table as onClickIndex, but without any row highlighting, for the
     * dialog layout.
     */
    final void dealwithPortraitCardDeno(int index) {

        if (index == 0) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenzhoufuPriceList(
                    "shenzhoufu_pay_szx");

            cardNoMinLen = 10;
            cardNoMaxLen = 17;
            cardPwdMinLen = 8;
            cardPwdMaxLen = 21;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;
        } else if (index == 1) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenzhoufuPriceList(
                    "shenzhoufu_pay_unicom");

            cardNoMinLen = 15;
            cardNoMaxLen = 15;
            cardPwdMinLen = 19;
            cardPwdMaxLen = 19;
            cardNoInputType = REGEX_NUM;
            cardPwdInputType = REGEX_NUM;

        } else if (index == 2) {
            shenzhoufuAmountList = PayConfigHelper.getInstance(getActivity().mActivity).getShenzhoufuPriceList(
                    "shenzhoufu_pay_telecom");

            cardNoMinLen = 19;
            cardNoMaxLen = 19;
            cardPwdMinLen = 18;
            cardPwdMaxLen = 18;
            cardNoInputType = REGEX_TEXT;
            cardPwdInputType = REGEX_NUM;

        }

        denoArrayString.clear();
        Iterator amouontIterator = shenzhoufuAmountList.iterator();
        while (amouontIterator.hasNext()) {
            String amount = Integer.parseInt((String) amouontIterator.next()) / 100 + "元";
            denoArrayString.add(amount);
        }
        shenZhouCardType = index;
    }

    /**
     * Builds the dialog layout in a fixed order: labels and inputs, then the type list, type 0's
     * state, the reward tip and hints, the default selector texts, the two dialog listeners, and
     * finally the submit button.
     */
    private void dealwithPortraitUI(View view) {
        warnTV = (TextView) view.findViewById(ResUtils.getId("warn"));
        String warnAfterFormat = AmountFormatter.formatLabel("温馨提示: ")
                + ResUtils.getString("pay_card_warn");
        warnTV.setText(Html.fromHtml(warnAfterFormat));

        TextView cardTypeTV = (TextView) view.findViewById(ResUtils.getId("card_type"))
                .findViewById(ResUtils.getId("tv"));
        TextView cardDenoTV = (TextView) view.findViewById(ResUtils.getId("card_deno"))
                .findViewById(ResUtils.getId("tv"));
        TextView numTV = (TextView) view.findViewById(ResUtils.getId("card_num")).findViewById(
                ResUtils.getId("tv"));
        TextView pwdTV = (TextView) view.findViewById(ResUtils.getId("card_pwd")).findViewById(
                ResUtils.getId("tv"));
        cardTypeTV.setText(ResUtils.getLabel("pay_szf_card_style_label"));
        cardDenoTV.setText(ResUtils.getLabel("pay_szf_new_deno_label"));
        numTV.setText(ResUtils.getLabel("pay_szf_card_input_label"));
        pwdTV.setText(ResUtils.getLabel("pay_szf_pwd_input_label"));

        cardNumET = (EditText) view.findViewById(ResUtils.getId("card_num")).findViewById(
                ResUtils.getId("et"));
        cardPwdET = (EditText) view.findViewById(ResUtils.getId("card_pwd")).findViewById(
                ResUtils.getId("et"));

        new EditTextHelper(cardNumET);
        new EditTextHelper(cardPwdET);

        ResourceHelper.init(getActivity().mActivity);
        String indexStr[] = ResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
        for (int ii = 0; ii < indexStr.length; ii++) {
            types.add(indexStr[ii]);
        }

        setEditTextStyle(cardNumET);
        setEditTextStyle(cardPwdET);

        // Must run before the reads of shenzhoufuAmountList just below.
        dealwithPortraitCardDeno(0);

        // 爱贝币提示

        paytipTV = (TextView) view.findViewById(ResUtils.getId("pay_tip"));

        displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));
        dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(0));

        // 校正第一个选项卡显示的值
        View cardTypeView = view.findViewById(ResUtils.getId("card_type")).findViewById(
                ResUtils.getId("spr"));
        View denoTypeView = view.findViewById(ResUtils.getId("card_deno")).findViewById(
                ResUtils.getId("spr"));
        setDefaultCardType(cardTypeView);
        setDefaultCardDeno(denoTypeView);

        // Choosing a type reloads its state and resets the amount index to 0, since the new list
        // may be shorter, then updates the denomination label, the reward text and the hints to
        // that first amount.
        cardTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity().mActivity);
                builder.setItems(indexStr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TextView tv = (TextView) cardTypeView.findViewById(android.R.id.text1);
                        tv.setText(indexStr[which]);
                        dealwithPortraitCardDeno(which);
                        shenZhouAmountIndex = 0;
                        TextView denoTV = (TextView) denoTypeView.findViewById(android.R.id.text1);
                        denoTV.setText((CharSequence) denoArrayString.get(0));
                        displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(0)));
                        dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(0));
                        tv.invalidate();
                    }

                });
                builder.create().show();
            }

        });

        // The choices are copied from denoArrayString at click time, so the dialog always lists
        // the current type's amounts.
        denoTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String denoStr[] = new String[denoArrayString.size()];
                for (int ii = 0; ii < denoArrayString.size(); ii++) {
                    denoStr[ii] = (String) denoArrayString.get(ii);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity().mActivity);
                builder.setItems(denoStr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TextView tv = (TextView) denoTypeView.findViewById(android.R.id.text1);
                        tv.setText(denoStr[which]);
                        // which indexes both parallel lists, so the display text and the charged
                        // amount stay in step.
                        shenZhouAmountIndex = which;
                        displayGetAibeiBi(Integer.parseInt((String) shenzhoufuAmountList.get(which)));
                        dealwithProtaritDisplayHint((String) shenzhoufuAmountList.get(which));
                        tv.invalidate();
                    }

                });
                builder.create().show();
            }

        });

        // 处理提交
        btn_charge(view);
    }
}
