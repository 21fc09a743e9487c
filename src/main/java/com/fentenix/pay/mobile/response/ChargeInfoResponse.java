/*
 * Reads the body of the charge-info reply into public fields and lists. parse first lets the base
 * class handle the raw text, then reads the body only when retCode is 0. Scalar keys are read only
 * when present and not JSON null. Array keys are read whenever present, and each element becomes a
 * PayAccount, Account, ActivityItem, PkgInfo or FeeInfo. Getters and toString only report what
 * parse stored, so they give defaults or null until it has run on a successful reply.
 */
package com.fentenix.pay.mobile.response;

import android.net.ParseException;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.model.Account;
import com.fentenix.pay.mobile.model.ActivityItem;
import com.fentenix.pay.mobile.model.FeeInfo;
import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.model.PkgInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 计费信息查询应答
public final class ChargeInfoResponse extends BaseResponse {
    /**
     * Both flags start at 1 and keep that value unless the body carries CacheFlag or SyncRespFlag.
     */
    public int cacheFlag = 1;
    public int syncRespFlag = 1;
    public int feeType;

    public int freeuseCount;
    public String endTime;
    public String tips;
    public String transId;
    public String cpName;
    public String waresName;
    public String chargePointName;
    public ArrayList feeInfoList;
    /**
     * The counts paytypeNum, accountNum and activityNum are read on their own and are never
     * checked against the sizes of their lists.
     */
    public int paytypeNum;
    public ArrayList paytypeList;
    public int accountNum;
    public ArrayList accountList;
    public int activityNum;
    public ArrayList activityList;
    public String appRespKey;
    public String appModKey;
    public String exCpId;	// 扩展CP信息
    
    public String cpServiceNo;
    public String cpServiceEmail;
    public String cpServiceTime;
    public String cpHelpInfo;
    
    /**
     * These two fields are private and have no getter, so outside the class they show up only in
     * toString.
     */
    private int pkgNum;
    private ArrayList pkgList;

    public ChargeInfoResponse() {
        commandId = 33026;
    }

    /**
     * Each element is handed to PayAccount.parseJson, so the defaults of PayAccount hold for keys
     * the element lacks. An element that is not a JSON object makes getJSONObject throw
     * JSONException, and the list is lost.
     */
    private static ArrayList parsePayTypes(JSONArray payTypeInfos) throws ResponseException, JSONException {
        if (payTypeInfos == null) {
            throw new ResponseException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int len = payTypeInfos.length();
        for (int i = 0; i < len; i++) {
            PayAccount a = new PayAccount();
            a.parseJson(payTypeInfos.getJSONObject(i));
            list.add(a);
        }
        return list;
    }
    
    /**
     * Builds one Account for each element and copies only the keys that are present and not null.
     * An empty array gives an empty list.
     */
    private static ArrayList parseAccounts(JSONArray accountInfos) throws ResponseException, JSONException {
        if (accountInfos == null) {
            throw new ResponseException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int len = accountInfos.length();
        for (int i = 0; i < len; i++) {
            Account a = new Account();
            JSONObject o = accountInfos.getJSONObject(i);
            if (o == null) {
                throw new ResponseException("JSONObject is null");
            }
            if (!o.isNull("AccountID")) {
                a.accountId = o.getString("AccountID");
            }
            if (!o.isNull("Status")) {
                a.status = o.getString("Status");
            }
            if (!o.isNull("AccountDesc")) {
                a.accountDesc = o.getString("AccountDesc");
            }
            if (!o.isNull("AccountType")) {
                a.accountType = o.getInt("AccountType");
            }
            if (!o.isNull("Amount")) {
                a.amount = o.getInt("Amount");
            }
            list.add(a);
        }
        return list;
    }
    
    /**
     * Only Title and Detail are read for each activity; any other keys in the element are ignored.
     */
    private static ArrayList parseActivities(JSONArray actiList) throws ResponseException, JSONException {
        if (actiList == null) {
            throw new ResponseException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int len = actiList.length();
        for (int i = 0; i < len; i++) {
            ActivityItem ai = new ActivityItem();
            JSONObject o = actiList.getJSONObject(i);
            if (o == null) {
                throw new ResponseException("JSONObject is null");
            }
            if (!o.isNull("Title")) {
                ai.title = o.getString("Title");
            }
            if (!o.isNull("Detail")) {
                ai.detail = o.getString("Detail");
            }
            list.add(ai);
        }
        return list;
    }
    
    /**
     * Same pattern for packages: PkgID, PkgName and PkgDetail are copied when present and not
     * null.
     */
    private static ArrayList parsePkgs(JSONArray pkgList) throws ResponseException, JSONException {
        if (pkgList == null) {
            throw new ResponseException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int len = pkgList.length();
        for (int i = 0; i < len; i++) {
            PkgInfo ai = new PkgInfo();
            JSONObject o = pkgList.getJSONObject(i);
            if (o == null) {
                throw new ResponseException("JSONObject is null");
            }
            if (!o.isNull("PkgID")) {
                ai.pkgId = o.getString("PkgID");
            }
            if (!o.isNull("PkgName")) {
                ai.pkgName = o.getString("PkgName");
            }
            if (!o.isNull("PkgDetail")) {
                ai.pkgDetail = o.getString("PkgDetail");
            }
            list.add(ai);
        }
        return list;
    }

    @Override
    public final void parse(String jsonText) throws JSONException, ParseException {
        // retCode and body are inherited fields, read here only after super.parse has run on the
        // text.
        super.parse(jsonText);
        // 如果结果码=0 才会解析包体
        if (retCode != 0) {
            return;
        }
        if (body == null) {
            throw new ResponseException("body is null");
        }
        // 成功响应
        if (!body.isNull("FeeType")) {
            feeType = body.getInt("FeeType");
        }
        if (!body.isNull("FreeuseCount")) {
            freeuseCount = body.getInt("FreeuseCount");
        }
        if (!body.isNull("EndTime")) {
            endTime = body.getString("EndTime");
        }
        if (!body.isNull("Tips")) {
            tips = body.getString("Tips");
        }
        if (!body.isNull("TransID")) {
            transId = body.getString("TransID");
        }
        if (!body.isNull("CpName")) {
            cpName = body.getString("CpName");
        }
        if (!body.isNull("WaresName")) {
            waresName = body.getString("WaresName");
        }
        if (!body.isNull("ChargePointName")) {
            chargePointName = body.getString("ChargePointName");
        }
        // Arrays are tested with has, not isNull, so a key set to JSON null reaches getJSONArray,
        // which throws JSONException because the value is not an array.
        if (body.has("FeeinfoList")) {
            JSONArray feeInfos = body.getJSONArray("FeeinfoList");
            if (feeInfos == null) {
                throw new ResponseException("JSONArray is null");
            }
            // The fee list is built locally and stored only after every element has parsed, so a
            // failure part way leaves feeInfoList unchanged.
            ArrayList list = new ArrayList();
            int len = feeInfos.length();
            // For each element, FeeID, FeeUrl and FeeTip are read as strings and FeeType, Price,
            // Count and Unit as ints. getInt throws JSONException on a value that is not numeric.
            for (int i = 0; i < len; i++) {
                FeeInfo fee = new FeeInfo();
                JSONObject o = feeInfos.getJSONObject(i);
                if (o == null) {
                    throw new ResponseException("JSONObject is null");
                }
                if (!o.isNull("FeeID")) {
                    fee.feeId = o.getString("FeeID");
                }
                if (!o.isNull("FeeUrl")) {
                    fee.feeUrl = o.getString("FeeUrl");
                }
                if (!o.isNull("FeeTip")) {
                    fee.feeTip = o.getString("FeeTip");
                }
                if (!o.isNull("FeeType")) {
                    fee.feeType = o.getInt("FeeType");
                }
                if (!o.isNull("Price")) {
                    fee.price = o.getInt("Price");
                }
                if (!o.isNull("Count")) {
                    fee.count = o.getInt("Count");
                }
                if (!o.isNull("Unit")) {
                    fee.unit = o.getInt("Unit");
                }
                list.add(fee);
            }
            feeInfoList = list;
        }
        if (!body.isNull("PaytypeNum")) {
            paytypeNum = body.getInt("PaytypeNum");
        }
        // paytypeList is set only when the key exists, so a successful reply without PaytypeList
        // leaves it null, not empty.
        if (body.has("PaytypeList")) {
            JSONArray payTypeInfos = body.getJSONArray("PaytypeList");
            paytypeList = parsePayTypes(payTypeInfos);
        }
        if(!body.isNull("ActivityNum")){
        	activityNum = body.getInt("ActivityNum");
        }
        if (body.has("ActivityList")) {
            JSONArray activityInfos = body.getJSONArray("ActivityList");
            activityList = parseActivities(activityInfos);
        }
        if(!body.isNull("AccountNum")){
        	accountNum = body.getInt("AccountNum");
        }
        if (body.has("AccountList")) {
            JSONArray accountInfos = body.getJSONArray("AccountList");
            accountList = parseAccounts(accountInfos);
        }
        if (!body.isNull("AppRespKey")) {
            appRespKey = body.getString("AppRespKey");
        }
        if (!body.isNull("AppModKey")) {
            appModKey = body.getString("AppModKey");
        }
        if (!body.isNull("ExCpId")) {
            exCpId = body.getString("ExCpId");
        }
        if (!body.isNull("CacheFlag")) {
            cacheFlag = body.getInt("CacheFlag");
        }
        if (!body.isNull("SyncRespFlag")) {
            syncRespFlag = body.getInt("SyncRespFlag");
        }
        
        if(!body.isNull("CpServiceNo")){
        	cpServiceNo = body.getString("CpServiceNo");
        }
        
        if(!body.isNull("CpServiceEmail")){
        	cpServiceEmail = body.getString("CpServiceEmail");
        }
        
        if(!body.isNull("CpServiceTime")){
        	cpServiceTime = body.getString("CpServiceTime");
        }
        
        if(!body.isNull("CpHelpInfo")){
        	cpHelpInfo = body.getString("CpHelpInfo");
        }
        
        if(!body.isNull("PkgNum")){
        	pkgNum = body.getInt("PkgNum");
        }
        
        if (body.has("PkgList")) {
            JSONArray pkgList = body.getJSONArray("PkgList");
            // this is needed because the local JSONArray has the same name as the field.
            this.pkgList = parsePkgs(pkgList);
        }
        
    }

    /**
     * Swaps in a caller-chosen list for the parsed one, and getPaytypeList then returns it.
     */
    public final void setPaytypeList(ArrayList paytypeList) {
		this.paytypeList = paytypeList;
	}

	public final int getFeeType() {
        return feeType;
    }

    public final int getFreeuseCount() {
        return freeuseCount;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getTransId() {
        return transId;
    }

    public final String getWaresName() {
        return waresName;
    }

    public final String getChargePointName() {
        return chargePointName;
    }

    public final ArrayList getFeeInfoList() {
        return feeInfoList;
    }

    public final ArrayList getPaytypeList() {
        return paytypeList;
    }

    public final String getAppRespKey() {
        return appRespKey;
    }

    public final String getAppModKey() {
        return appModKey;
    }

    public final String getCpServiceNo() {
		return cpServiceNo;
	}

	public final ArrayList getActivityList() {
        return activityList;
    }

	@Override
	public final String toString() {
        super.toString();
        StringBuffer sb = new StringBuffer();
        // Each list goes through DeviceInfo.listToString, and the text of super.toString is not
        // part of the result.
        sb.append(" FeeType:" + feeType)
            .append(" FreeuseCount:" + freeuseCount)
            .append(" EndTime:" + endTime)
            .append(" Tips:" + tips)
            .append(" TransID:" + transId)
            .append(" CpName:" + cpName)
            .append(" WaresName:" + waresName)
            .append(" ChargePointName:" + chargePointName)
            .append(" FeeinfoList:" + DeviceInfo.listToString(feeInfoList))
            .append(" PaytypeList:" + DeviceInfo.listToString(paytypeList))
            .append(" AccountList:" + DeviceInfo.listToString(accountList))
            .append(" ActivityList:" + DeviceInfo.listToString(activityList))
            .append(" PkgList:" + DeviceInfo.listToString(pkgList))
            .append(" AppRespKey:" + appRespKey)
            .append(" AppModKey:" + appModKey)
            .append(" CacheFlag:" + cacheFlag)
            .append(" SyncRespFlag:" + syncRespFlag)
            .append(" CpServiceNo:" + cpServiceNo)
            .append(" CpServiceEmail:" + cpServiceEmail)
            .append(" CpServiceTime:" + cpServiceTime)
            .append(" CpHelpInfo:" + cpHelpInfo)
            .append(" PkgNum:" + pkgNum);
        return sb.toString();
    }
}
