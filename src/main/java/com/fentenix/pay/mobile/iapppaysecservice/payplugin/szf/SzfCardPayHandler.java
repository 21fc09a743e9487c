/*
 * Drives a card payment screen: it loads card types from stored settings and denominations from
 * PayConfigHelper, then builds either a tablet layout with a card-type index list and a
 * denomination grid, or a legacy layout with two tap-to-open pickers. cardTypeIds, cardTypeNames
 * and cardTypeLabels are parallel lists, and so are amounts and denoList, so one index selects
 * across each group. Static helpers expose private steps such as the hint updates, paying and grid
 * refresh to other classes in the package. initView must run first, since the hint, tip and
 * selection methods use the views it assigns.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayReqSender;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.card.CardKeyListener;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PayCardView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;

public class SzfCardPayHandler extends BaseHandler
{

    /**
     * Card number and password fields. They are assigned in initView on either path and get their
     * hints from updateHints or updateHintsByAmount.
     */
    EditText cardNumInput;
    EditText cardPwdInput;
    /**
     * The current card type. selectIndexItem, CardTypeDialogListener and initLegacyView's default
     * of entry 0 set it from the parallel lists.
     */
    String cardTypeId;
    String cardTypeName;
    TextView payTip;
    /**
     * Card type id to preselect on the tablet path; indexOfSelected matches it against
     * cardTypeIds.
     */
    public String selectedType;
    
    private int gaoyangCardNum;
    /**
     * Parallel lists filled from the gaoyang_cardtype_ entries: index i holds one card type's id,
     * name and label.
     */
    ArrayList cardTypeIds;
    ArrayList cardTypeNames;
    ArrayList cardTypeLabels;

    private TextView warnText;
    /**
     * The constructor sets this to true only when account.ifSplit is 1 and the discount is at most
     * 100.
     */
    boolean feeEnabled;
    int amountIndex;
    PayInfo order;
    
    /**
     * Taken from account.discount. A value above 100 clears feeEnabled and adds the fee_rate line
     * to the pay tip.
     */
    private int feeRate;

    public SzfCardPayHandler(BaseTab baseTab, String title, PayAccount account, PayInfo payInfo, View view)
    {
        super(baseTab, title, view);
        feeEnabled = true;
        amountIndex = 0;
        cardTypeIds = new ArrayList();
        cardTypeNames = new ArrayList();
        cardTypeLabels = new ArrayList();
        amounts = new ArrayList();
        denoList = new ArrayList();
        feeRate = 0;
        order = payInfo;
        // This overrides the true set above; e.g. ifSplit 1 with discount 120 ends with feeEnabled
        // false.
        feeEnabled = account.ifSplit == 1;
        feeRate = account.discount;
        if(feeRate>100){
        	feeEnabled = false;
        }
        EventTracker.getInstance(getActivity().mActivity).track(1601);
    }

    /**
     * Returns the position of selectedType in arraylist, or 0 when selectedType is null or empty,
     * the list is empty, or nothing matches; e.g. "B" in [A, B] gives 1, and "C" gives 0.
     */
    private int indexOfSelected(ArrayList arraylist)
    {
        int i = 0;
        if (!TextUtils.isEmpty(selectedType) && !arraylist.isEmpty())
        {
            i = 0;
            while (i < arraylist.size()) 
	            if (!selectedType.equals((String)arraylist.get(i)))
	                i++;
	            else
                	return i;
            return 0;
        } else
        {
            return i;
        }
    }

    /**
     * Loads denomination values and labels, then appends one card type per stored entry. The lists
     * are not cleared, so each call adds the entries again.
     */
    private void loadCardTypes(){
    	
    	amounts = PayConfigHelper.getInstance(getActivity().mActivity).getDenominationValues();
    	this.denoList = PayConfigHelper.getInstance(getActivity().mActivity).getDenominationLabels();
    	
        gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getString("gaoyang_cardnum", "0"));
        if (gaoyangCardNum > 0)
        {
            for (int i = 1; i <= gaoyangCardNum; i++)
            {
                // Keys run from gaoyang_cardtype_1 to gaoyang_cardtype_N and empty entries are
                // skipped. Each entry is id:name:label and needs at least two colons.
                String entry = getActivity().mHelper.getString((new StringBuilder("gaoyang_cardtype_")).append(i).toString(), "");
                if (TextUtils.isEmpty(entry))
                    continue;
                String parts[] = entry.split(":");
                String typeId = parts[0];
                String typeName = parts[1];
                entry = parts[2];
                cardTypeIds.add(typeId);
                cardTypeNames.add(typeName);
                cardTypeLabels.add(entry);
            }

        }
    }
    
    /**
     * Caps input at 32 characters on one line and hands key handling to CardKeyListener.
     */
    private void setupCardInput(EditText editText){
        editText.setFilters(new InputFilter[] {
                new android.text.InputFilter.LengthFilter(32)
                
            });
        editText.setSingleLine(true);
        editText.setKeyListener(new CardKeyListener());
    }
    
    /**
     * The hints use the amount divided by 100 with integer division, plus a unit suffix; e.g.
     * "5000" gives 50 and "150" gives 1.
     */
    private void updateHintsByAmount(String amt){
    	
	    String amount = Integer.parseInt(amt) / 100 + "元";
	    ResourceHelper.init(getActivity().mActivity);
	    String input_card_no = ResourceHelper.getString("pay_please_input_cardno", amount);
	    ResourceHelper.init(getActivity().mActivity);
	    String input_card_pwd = ResourceHelper.getString("pay_please_input_cardpwd", amount);
	    
	    cardNumInput.setHint(input_card_no);
	    cardPwdInput.setHint(input_card_pwd);

    }
    
    /**
     * Builds the non-tablet view: row labels, inputs, card types, the pay tip, then both pickers
     * set to their first entry. cardTypeLabels, cardTypeIds, cardTypeNames, denoList and amounts
     * must each be non-empty, since index 0 is read from each.
     */
    private void initLegacyView(View v){
    	
        warnText = (TextView)v.findViewById(ResUtils.getId("warn"));
        String text = AmountFormatter.formatLabel("温馨提示: ") + ResUtils.getString("pay_card_warn");
        warnText.setText(Html.fromHtml(text));
        
        View view = v.findViewById(ResUtils.getId("card_type"));
        TextView textView = (TextView)view.findViewById(ResUtils.getId("tv"));

        View view2 = v.findViewById(ResUtils.getId("card_deno"));
        TextView textView2 = (TextView)view2.findViewById(ResUtils.getId("tv"));

        View view3 = v.findViewById(ResUtils.getId("card_num"));
        TextView textView3 = (TextView)view3.findViewById(ResUtils.getId("tv"));

        View view4 = v.findViewById(ResUtils.getId("card_pwd"));
        TextView textView4 = (TextView)view4.findViewById(ResUtils.getId("tv"));
        textView.setText("卡类型:");
        textView2.setText("卡面额:");
        textView3.setText("卡号:");
        textView4.setText("卡密:");
        View cardNumRow = v.findViewById(ResUtils.getId("card_num"));
        cardNumInput = (EditText)cardNumRow.findViewById(ResUtils.getId("et"));

        View cardPwdRow = v.findViewById(ResUtils.getId("card_pwd"));
        cardPwdInput = (EditText)cardPwdRow.findViewById(ResUtils.getId("et"));
        
        new EditTextHelper(cardNumInput);
        new EditTextHelper(cardPwdInput);

        setupCardInput(cardNumInput);
        setupCardInput(cardPwdInput);

        // Must run before the picker arrays below are built, because it fills both the card type
        // lists and the denomination lists.
        loadCardTypes();

        payTip = (TextView)v.findViewById(ResUtils.getId("pay_tip"));
        String amount = AmountFormatter.formatAmount(order.price, "");
        // The formatted price is wrapped in an HTML font tag, and Html.fromHtml below turns it
        // into styled text.
        String pay_tip = (new StringBuilder("本次支付金额为")).append("<Font color=\"#ff6600\">").append(amount).append("</Font>").append("元").toString();
		// The fee line appears only when feeRate is above 100, the same case in which the
		// constructor turned feeEnabled off.
		if (this.feeRate > 100) {
			ResourceHelper.init(getActivity().mActivity);
			pay_tip += "," + ResourceHelper.getString("fee_rate", "<Font color=\"#ff6600\">"
					+ AmountFormatter.formatAmount(APayButtonClickListener.PAY_CHARGE, "") + "</Font>");
		}
        payTip.setText(Html.fromHtml(pay_tip));

        View typelayout = v.findViewById(ResUtils.getId("card_type"));
        View cardTypeSpr = typelayout.findViewById(ResUtils.getId("spr"));

        // The dialog builder takes an array, so the labels are copied in list order; this keeps
        // dialog row i aligned with index i of the lists.
        String cardTypeItems[] = new String[cardTypeLabels.size()];
        for (int i = 0; i < cardTypeLabels.size(); i++)
            cardTypeItems[i] = (String)cardTypeLabels.get(i);

        cardTypeSpr.setOnClickListener(new CardTypeClickListener(this, cardTypeItems, cardTypeSpr));

        // Shows and selects the first card type, so cardTypeId and cardTypeName are set before the
        // user picks anything.
        String cardLabelStr = (String)cardTypeLabels.get(0);
        ((TextView)cardTypeSpr.findViewById(android.R.id.text1)).setText(cardLabelStr);
        cardTypeId = (String)cardTypeIds.get(0);
        cardTypeName = (String)cardTypeNames.get(0);

        View denolayout = v.findViewById(ResUtils.getId("card_deno"));
        View denoSpr = denolayout.findViewById(ResUtils.getId("spr"));
        
        String denoItems[] = new String[denoList.size()];
        for (int l = 0; l < denoList.size(); l++)
            denoItems[l] = (String)denoList.get(l);

        String denoStr = (String)denoList.get(0);
        ((TextView)denoSpr.findViewById(android.R.id.text1)).setText(denoStr);
        // Starts at denomination 0. The hint comes from amounts at that same index, so amounts and
        // denoList must line up.
        selectedIndex = 0;

        updateHintsByAmount((String)amounts.get(selectedIndex));
        
        denoSpr.setOnClickListener(new DenoClickListener(this, denoItems, denoSpr));

        final View payButton = v.findViewById(ResUtils.getId("pay_btn"));
        payButton.setOnClickListener(new LegacyPayClickListener(this));
    }

    /**
     * Denomination values, parsed as integers for hints, and their display labels, read at
     * matching indexes.
     */
    ArrayList amounts;
    ArrayList denoList;
    TextView amountTip;
    private LinearLayout entryBar;
    private LinearLayout indexLayout;


    MyGridView denoGrid;
    ChargeGridAdapter denoAdapter;
    /**
     * Index of the chosen denomination; both layouts reset it to 0.
     */
    int selectedIndex;
    private View indexBar;
    private View titleBar;

    // shows a toast and returns false when the chosen denomination is below the fee
    static boolean checkDeno(SzfCardPayHandler handler, int deno)
    {
        boolean result = false;
        // Only a deno strictly above order.price returns true, and an equal value returns false
        // with no toast. E.g. with price 3000, deno 5000 gives true, while 2000 shows the toast
        // and gives false.
        if (handler.order.price > deno)
        {
            Activity activity = handler.getActivity().mActivity;
            ResourceHelper.init(handler.getActivity().mActivity);
            Toast.makeText(activity, ResourceHelper.getString("pay_deno_bigger"), Toast.LENGTH_SHORT).show();
        } else if (handler.order.price < deno)
        {
            result = true;
        }
        return result;
    }

    /**
     * Static bridge that lets other classes in the package run the private hint update for an
     * amount string.
     */
    static void applyAmountHints(SzfCardPayHandler handler, String amount)
    {
        handler.updateHintsByAmount(amount);
    }

    /**
     * Static bridge to the private updateHints; index -1 clears the hints.
     */
    static void applyHints(SzfCardPayHandler handler, int index)
    {
        handler.updateHints(index);
    }

    /**
     * Stamps the order with PayQueryController.lastOrderId just before sending; SzfPayCallback
     * receives the response.
     */
    static void startPay(SzfCardPayHandler handler)
    {
        handler.order.orderId = PayQueryController.lastOrderId;
        (new PayReqSender()).send(handler.getActivity(), handler.order, new SzfPayCallback(handler));
    }

    /**
     * Resets the grid cells, tells the adapter its data changed, then posts GridRefreshRunnable to
     * run after the current call. new Handler() binds to the caller's Looper, so this must run on
     * a thread that has one.
     */
    static void refreshDenoGrid(SzfCardPayHandler handler)
    {
        handler.highlightGridItems();
        handler.denoAdapter.notifyDataSetChanged();
        new Handler().post(new GridRefreshRunnable(handler));
    }

    @Override
    public final void initRefresh()
    {
    }

    @Override
    protected final void initView(View v)
    {
        // Sets the view id before either layout is built.
        mViewBean.id = 1601;
        // Tablets get the index list and the denomination grid; other devices fall back to
        // initLegacyView.
        if (DeviceConfig.isTablet)
        {
            indexBar = v.findViewById(ResUtils.getId("indexbar"));
            titleBar = v.findViewById(ResUtils.getId("titlebar"));
            indexLayout = (LinearLayout)v.findViewById(ResUtils.getId("index_ly"));

            entryBar = (LinearLayout)v.findViewById(ResUtils.getId("entrybar"));
            
            // Does the same loading as loadCardTypes, inline. This path never calls loadCardTypes,
            // so the entries are added once.
            amounts = PayConfigHelper.getInstance(getActivity().mActivity).getDenominationValues();
        	denoList = PayConfigHelper.getInstance(getActivity().mActivity).getDenominationLabels();

            gaoyangCardNum = Integer.parseInt(getActivity().mHelper.getString("gaoyang_cardnum", "0"));
            if (gaoyangCardNum > 0)
            {
                for (int i = 1; i <= gaoyangCardNum; i++)
                {
                    String entry = getActivity().mHelper.getString((new StringBuilder("gaoyang_cardtype_")).append(i).toString(), "");
                    if (TextUtils.isEmpty(entry))
                        continue;
                    String parts[] = entry.split(":");
                    String typeId = parts[0];
                    String typeName = parts[1];
                    entry = parts[2];
                    cardTypeIds.add(typeId);
                    cardTypeNames.add(typeName);
                    cardTypeLabels.add(entry);
                }
            }

            for (int j = 0; j < cardTypeLabels.size(); j++)
            {
                View view4 = ListItemLayout.createListItemView(getActivity().mActivity);
                View view5 = view4.findViewById(ResUtils.getId("item"));
                TextView tv = (TextView)view4.findViewById(ResUtils.getId("item_text"));
                String text = (String)cardTypeLabels.get(j);
                tv.setText(text);
                // The tag stores the row's index, which matches its position in the card type
                // lists.
                view5.setTag(Integer.valueOf(j));
                view5.setOnTouchListener(new IndexItemTouchListener(this));
                indexLayout.addView(view4);
            }

            // Highlights the row for selectedType, or row 0 when it is unset or unknown. This also
            // sets cardTypeId and cardTypeName.
            selectIndexItem(indexOfSelected(cardTypeIds));
            selectedIndex = 0;
            // Cleared first so the card view does not stack on top of earlier content.
            entryBar.removeAllViews();

            View cardLayout = PayCardView.buildPayCardView(getActivity().mActivity);
            entryBar.addView(cardLayout);

            TextView numLabel = (TextView)cardLayout.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
            TextView pwdLabel = (TextView)cardLayout.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));

            numLabel.setText(ResUtils.getLabel("pay_szf_card_input_label"));
            pwdLabel.setText(ResUtils.getLabel("pay_szf_pwd_input_label"));

            denoGrid = (MyGridView)cardLayout.findViewById(ResUtils.getId("deno_grid"));
            denoAdapter = new ChargeGridAdapter(getActivity(), denoList);
            denoGrid.setAdapter(denoAdapter);

            Handler handler = new Handler();
            // Posted, not run directly, so it runs on this thread's looper after initView returns.
            handler.post(new GridInitRunnable(this));

            denoGrid.setOnItemClickListener(new DenoItemClickListener(this));
            
            cardNumInput = (EditText)cardLayout.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
            cardPwdInput = (EditText)cardLayout.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
            
            new EditTextHelper(cardNumInput);
            new EditTextHelper(cardPwdInput);
            
            setupCardInput(cardNumInput);
            setupCardInput(cardPwdInput);
            
            // The hints start from the first denoList label, used as the format argument as it is;
            // the legacy path instead divides an amount by 100.
            updateHints(0);
            amountTip = (TextView)cardLayout.findViewById(ResUtils.getId("szf_deno_tip"));
            
            // amountTip must be assigned before this call, which shows the tip for card type 0.
            showCardDenoLabel(0);
            
            warnText = (TextView)cardLayout.findViewById(ResUtils.getId("warn"));
            String str = AmountFormatter.formatLabel("温馨提示: ") + ResUtils.getString("pay_card_warn");
            
          
            warnText.setText(Html.fromHtml(str));
            payTip = (TextView)cardLayout.findViewById(ResUtils.getId("pay_tip"));
            String s1 = AmountFormatter.formatAmount(order.price, "");
            ResourceHelper.init(getActivity().mActivity);
            String text = ResourceHelper.getString("pay_tip1");
            ResourceHelper.init(getActivity().mActivity);
            // The tip is pay_tip1, then the highlighted price, then pay_tip2, rendered as HTML
            // below.
            text += (new StringBuilder("<Font color=\"#ff6600\">")).append(s1).append("</Font>").toString() + ResourceHelper.getString("pay_tip2");
            if (this.feeRate > 100) {
				ResourceHelper.init(getActivity().mActivity);
				text += "," + ResourceHelper.getString("fee_rate", "<Font color=\"#ff6600\">"
						+ AmountFormatter.formatAmount(APayButtonClickListener.PAY_CHARGE, "")
						+ "</Font>");
			}
            payTip.setText(Html.fromHtml(text));

            View payButton = cardLayout.findViewById(ResUtils.getId("pay_btn"));
            payButton.setOnClickListener(new PayClickListener(this));

        } else
        {
        	initLegacyView(v);
        }
    }

	/**
	 * Formats the card type label at index (from cardTypeLabels, not denoList), fills it into
	 * pay_card_deno_label and renders it as HTML in amountTip. Only the tablet path assigns
	 * amountTip.
	 */
	final void showCardDenoLabel(int index)
    {
        String text = (String)cardTypeLabels.get(index);
        text = AmountFormatter.formatLabel(text);
        ResourceHelper.init(getActivity().mActivity);
        String text1 = ResourceHelper.getString("pay_card_deno_label", text);
        amountTip.setText(Html.fromHtml(text1));
    }

    /**
     * With -1 both hints are cleared. Any other index reads that denoList label and fills it into
     * the card-number and password hint strings.
     */
    private void updateHints(int i)
    {
        if(i==-1){
        	
            this.cardNumInput.setHint("");
            this.cardPwdInput.setHint("");

        }else{
        	
        	String s = (String)this.denoList.get(i);
            ResourceHelper.init(getActivity().mActivity);
            String text2 = ResourceHelper.getString("pay_please_input_cardno", s);
            ResourceHelper.init(getActivity().mActivity);
            String text3 = ResourceHelper.getString("pay_please_input_cardpwd", s);
            
            this.cardNumInput.setHint(text2);
            this.cardPwdInput.setHint(text3);

        }


    }

    /**
     * Resets every child the grid currently holds to the normal drawable and gray text. It marks
     * no cell as selected.
     */
    final void highlightGridItems()
    {
        for (int i = 0; i < denoGrid.getChildCount(); i++)
        {
            View view = denoGrid.getChildAt(i);
            View view1 = view.findViewById(ResUtils.getId("btn"));
            TextView tv = (TextView)view.findViewById(ResUtils.getId("text"));

            Drawable drawable = DrawableFactory.getNormalDrawable();
            view1.setBackgroundDrawable(drawable);
          
            tv.setTextColor(Color.parseColor("#535353"));
        }

    }

    /**
     * Clears every index row to a transparent background with gray text, then colors row index
     * blue with white text and takes cardTypeId and cardTypeName from that index. The rows were
     * added in cardTypeLabels order, so index must be valid for both the rows and the lists.
     */
    final void selectIndexItem(int index)
    {
        for (int i = 0; i < indexLayout.getChildCount(); i++)
        {
            View view = indexLayout.getChildAt(i);
            View view1 = view.findViewById(ResUtils.getId("item"));
            TextView textview1 = (TextView)view.findViewById(ResUtils.getId("item_text"));
            view1.setBackgroundColor(Color.parseColor("#00000000"));
            textview1.setTextColor(Color.parseColor("#666666"));
        }

        View row = indexLayout.getChildAt(index);
        View item = row.findViewById(ResUtils.getId("item"));
        TextView tv = (TextView)row.findViewById(ResUtils.getId("item_text"));
        item.setBackgroundColor(Color.parseColor("#3399ff"));
        tv.setTextColor(Color.parseColor("#ffffff"));
        cardTypeId = (String)cardTypeIds.get(index);
        cardTypeName = (String)cardTypeNames.get(index);
    }
}
