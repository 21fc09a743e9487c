/*
 * Holds one payment type offered to the user, filled from a JSON object by parseJson, and a static
 * check of a type code against two fixed lists of supported codes. Fields left out of the JSON
 * keep their initial values. The static parseEntries is separate from parseJson: it turns a packed
 * text of bound cards into a list of BindCard objects.
 */
package com.fentenix.pay.mobile.model;

import android.text.TextUtils;

import com.fentenix.pay.mobile.response.ResponseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 支付类型信息
public final class PayAccount implements Serializable {

    // 支付类型
    public int payAccount;
    // 支付类型描述
    public String payAccountDesc;
    // 金额
    public int amount;
    // 折扣
    public int discount = 100;
    /**
     * Like the discount default of 100, this 1 stays in place when parseJson finds the key missing
     * or null.
     */
    public int ifSplit = 1;
    
    // 是否首选支付方式
    public int ifPrimary = 0;
    
    public float ratio ; 
    
    public String payAccountInfo ;
    
    // 手续费率
    public String chargeRateExponent = "0";
    
    /**
     * Entries are split on "&" and their fields on ","; the first five fields fill cardType,
     * bankName, cardLabel, cardTail and bindId, and any later fields are ignored. For
     * "a,b,c,d,e&x,y" the result has one card, because tmp[2] throws for the two-field entry. A
     * null or empty input gives an empty list, never null.
     */
    @SuppressWarnings("rawtypes")
	public static List parseEntries(String entries){
    	List paylist = new ArrayList();
    	if(!TextUtils.isEmpty(entries)){
    		for(String entry: entries.split("&")){
	    		try{
	    			String[] tmp = entry.split(",");
		    		BindCard pay = new BindCard();
		    		pay.cardType = tmp[0];
		    		pay.bankName = tmp[1];
		    		pay.cardLabel = tmp[2];
		    		pay.cardTail = tmp[3];
		    		pay.bindId = tmp[4];
		    		paylist.add(pay);
	    		}catch(Exception e){
	    			// The exception is dropped, so the malformed entry is skipped and the loop
	    			// goes on with the next one.
	    			e.toString();
	    		}
    		}
    	}
    	return paylist;
    }
    
    // 支持的支付类型
    public final static int[] PAY_ACCOUNT_TYPES = {
        1,
        2,
        4,
        5,
        6,
        7,
        8,
        9,
        18,
        13,
        
        19,
        20,
        21
    };
    
    /**
     * Read only by isAltSupportedType; it holds the same codes in the same order as
     * PAY_ACCOUNT_TYPES.
     */
    public final static int[] PAY_ACCOUNT_TYPES_ALT = {
        1,
        2,
        4,
        5,
        6,
        7,
        8,
        9,
        18,
        13,
        19,
        20,
        21
    };

    /**
     * Linear scan that stops at the first match: 18 returns true, 3 returns false.
     */
    public static boolean isSupportedType(int accountType) {
        boolean ok = false;
        for (int i = 0; i < PayAccount.PAY_ACCOUNT_TYPES.length; i++) {
            if (PayAccount.PAY_ACCOUNT_TYPES[i] == accountType) {
                ok = true;
                break;
            }
        }
        return ok;
    }
    
    public static boolean isAltSupportedType(int accountType) {
        boolean ok = false;
        for (int i = 0; i < PayAccount.PAY_ACCOUNT_TYPES_ALT.length; i++) {
            if (PayAccount.PAY_ACCOUNT_TYPES_ALT[i] == accountType) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    public final int getPayAccount() {
        return payAccount;
    }

    /**
     * Copies each key that is present and not JSON null into its field and returns this, so calls
     * can be chained. If a getInt fails part way, the fields set before it keep their new values.
     */
    public final PayAccount parseJson(JSONObject obj) throws JSONException, ResponseException {
        if (obj == null) {
            throw new ResponseException("JSONObject is null");
        }
        if (!obj.isNull("PayAccount")) {
            payAccount = obj.getInt("PayAccount");
        }
        if (!obj.isNull("PayAccountDesc")) {
            payAccountDesc = obj.getString("PayAccountDesc");
        }
        if (!obj.isNull("Amount")) {
            amount = obj.getInt("Amount");
        }
        if (!obj.isNull("Discount")) {
            discount = obj.getInt("Discount");
        }
        if (!obj.isNull("IfSplit")) {
            ifSplit = obj.getInt("IfSplit");
        }
        if (!obj.isNull("IfPrimary")) {
            ifPrimary = obj.getInt("IfPrimary");
        }
        if (!obj.isNull("PayAccountInfo")) {
            payAccountInfo = obj.getString("PayAccountInfo");
        }
        return this;
    }

    public final String getPayAccountDesc() {
        return payAccountDesc;
    }

    public final int getDiscount() {
        return discount;
    }

    /**
     * payAccountInfo, ratio and chargeRateExponent are left out of this text.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer()
            .append(" PayAccount:" + payAccount)
            .append(" PayAccountDesc:" + payAccountDesc)
            .append(" Amount:" + amount)
            .append(" Discount:" + discount)
            .append(" IfSplit:" + ifSplit)
            .append(" IfPrimary:" + ifPrimary);
        return sb.toString();
    }
}
