/*
 * Reads the reply to the charge-type query, command id 33318, into a count and a list of
 * ChargeListItem objects. It follows the same steps as the other responses: the base class parses
 * first, a nonzero retCode skips the body, and keys are copied only when present and not null.
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;

import com.fentenix.pay.mobile.model.ChargeListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayTypeResponse extends BaseResponse {
    public int chargeTypeNum;
    public ArrayList chargeTypeList;

    public PayTypeResponse() {
        commandId = 33318;
    }

    @Override
    public final void parse(String jsonText) throws JSONException, ParseException {
        super.parse(jsonText);
        // 如果结果码=0 才会解析包体
        if (retCode != 0) {
            return;
        }
        if (body == null) {
            throw new ResponseException("body is null");
        }
        // 成功响应
        if(!body.isNull("ChargetypeNum")){
        	chargeTypeNum = body.getInt("ChargetypeNum");
        }
        if(body.has("ChargetypeList")){
        	JSONArray jsonAry = body.getJSONArray("ChargetypeList");
        	if(jsonAry == null){
        		throw new ResponseException("JSONArray is null");
        	}
        	ArrayList list = new ArrayList();
            int len = jsonAry.length();
            for (int i = 0; i < len; i++) {
                ChargeListItem c = new ChargeListItem();
                JSONObject o = jsonAry.getJSONObject(i);
                if (o == null) {
                    throw new ResponseException("JSONObject is null");
                }
                if(!o.isNull("PayAccount")){
                	c.payAccount = o.getInt("PayAccount");
                }
                if(!o.isNull("PayAccountDesc")){
                	c.payAccountDesc = o.getString("PayAccountDesc");
                }
                if(!o.isNull("FeeRate")){
                	c.feeRate = o.getString("FeeRate");
                }
                // upperlimit, lowerlimit and payAccountInfo are read with lowercase keys, unlike
                // the capitalised keys before them, so a reply that uses other casing leaves these
                // fields unset.
                if(!o.isNull("upperlimit")){
                	c.upperLimit = o.getInt("upperlimit");
                }
                if(!o.isNull("lowerlimit")){
                	c.lowerLimit = o.getInt("lowerlimit");
                }
                if(!o.isNull("payAccountInfo")){
                	c.payAccountInfo = o.getString("payAccountInfo");
                }
                list.add(c);
            }
            // Stored only once the whole array has parsed, so an error part way keeps the earlier
            // value of chargeTypeList.
            chargeTypeList = list;
        }
    }

	/**
	 * Replaces the parsed list directly; parse does not read this field, so nothing checks it
	 * against chargeTypeNum.
	 */
	public final void setChargeTypeList(ArrayList chargeTypeList) {
		this.chargeTypeList = chargeTypeList;
	}
}
