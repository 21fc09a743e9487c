/*
 * Holds device and client attributes as public fields and turns them into the JSON "ParamList"
 * array that ClientInfoRequest sends. Callers fill the fields directly or through the setters,
 * then call toParamArray. That method appends one {ParamName, ParamValue} object for each field
 * that is set, in a fixed order, and counts how many it added. getCount reports that count, so it
 * is only meaningful after toParamArray has run. ClientInfoRequest depends on this order: it
 * builds the array first and then reads the count into its ParamNum.
 */
package com.lanmevia.sdk.activity.params;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TerminalParams implements Serializable {
	/**
	 * Defaults to "2", so an OSType entry is emitted unless a caller sets this to null or "".
	 */
	public String osType = "2";
	public String osVersion = "";
	public String imsi = "";
	public String smsc = "";
	public String cpId = "";
	public String projectId = "";
	public String storeProjectId = "";
	public String appType = "";
	public String chipType = "";
	public String pixel = "";
	public String isTouchScreen = "";
	public String runTimeEnv = "";
	public String middleWare = "";
	public String wapVersion = "";
	public String simCardNum = "";
	/**
	 * Zero, the default, means "not set" and is skipped, so a real value of exactly zero can never
	 * be sent.
	 */
	public double ramSize;
	/**
	 * Rebuilt from zero by every toParamArray call and has no setter, so it always matches the
	 * most recent array.
	 */
	private int count;
	
	public String clientVersion = "";
	public String terminalType = "";
	public String resolution = "";
	public String model = "";
	public String imei = "";
	public String androidId = "";
	public String macId = "";

	public final void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setOsType(String osType) {
		this.osType = osType;
	}

	public final void setSmsc(String smsc) {
		this.smsc = smsc;
	}

	/**
	 * Entries follow the order of the if blocks below, not the order the fields are declared in.
	 * Example: with the defaults plus osVersion "10" and model "X", the array is OSType,
	 * OSVersion, Model, and count becomes 3.
	 */
	public final JSONArray toParamArray() throws JSONException {
		JSONArray array = new JSONArray();
		// Resetting here makes repeated calls report this array's size instead of a running total.
		count = 0;

		// Null and "" are both skipped, but whitespace-only strings are kept and sent.
		if (null != osType && !"".equals(osType)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "OSType");
			param.put("ParamValue", osType);
			array.put(param);
			count++;
		}

		if (null != osVersion && !"".equals(osVersion)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "OSVersion");
			param.put("ParamValue", osVersion);
			array.put(param);
			count++;
		}

		if (null != imsi && !"".equals(imsi)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "IMSI");
			param.put("ParamValue", imsi);
			array.put(param);
			count++;
		}

		if (null != smsc && !"".equals(smsc)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "SMSC");
			param.put("ParamValue", smsc);
			array.put(param);
			count++;
		}

		if (null != cpId && !"".equals(cpId)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "CPID");
			param.put("ParamValue", cpId);
			array.put(param);
			count++;
		}

		if (null != projectId && !"".equals(projectId)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "ProjectID");
			param.put("ParamValue", projectId);
			array.put(param);
			count++;
		}

		if (null != storeProjectId && !"".equals(storeProjectId)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "StoreProjectID");
			param.put("ParamValue", storeProjectId);
			array.put(param);
			count++;
		}

		if (null != appType && !"".equals(appType)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "AppType");
			param.put("ParamValue", appType);
			array.put(param);
			count++;
		}

		if (null != chipType && !"".equals(chipType)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "ChipType");
			param.put("ParamValue", chipType);
			array.put(param);
			count++;
		}

		if (null != pixel && !"".equals(pixel)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "Pixel");
			param.put("ParamValue", pixel);
			array.put(param);
			count++;
		}

		if (null != isTouchScreen && !"".equals(isTouchScreen)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "IsTouchScreen");
			param.put("ParamValue", isTouchScreen);
			array.put(param);
			count++;
		}

		if (null != runTimeEnv && !"".equals(runTimeEnv)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "RunTimeEnv");
			param.put("ParamValue", runTimeEnv);
			array.put(param);
			count++;
		}
		
		if (null != middleWare && !"".equals(middleWare)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "MiddleWare");
			param.put("ParamValue", middleWare);
			array.put(param);
			count++;
		}
		
		if (null != wapVersion && !"".equals(wapVersion)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "WapVersion");
			param.put("ParamValue", wapVersion);
			array.put(param);
			count++;
		}
		
		if (null != simCardNum && !"".equals(simCardNum)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "SimCardNum");
			param.put("ParamValue", simCardNum);
			array.put(param);
			count++;
		}
		
		// A NaN ramSize passes this test, because NaN is never equal to 0, and reaches put.
		if (0 != ramSize) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "RamSize");
			// Stored as a JSON number, not a string. JSONObject.put throws JSONException for NaN
			// or infinite doubles.
			param.put("ParamValue", ramSize);
			array.put(param);
			count++;
		}

		// TextUtils.isEmpty is the same null-or-empty test used by the earlier blocks, so both
		// styles skip the same values.
		if (!TextUtils.isEmpty(clientVersion)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "ClientVersion");
			param.put("ParamValue", clientVersion);
			array.put(param);
			count++;
		}
		
		if (!TextUtils.isEmpty(terminalType)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "TerminalType");
			param.put("ParamValue", terminalType);
			array.put(param);
			count++;
		}
		
		if (!TextUtils.isEmpty(resolution)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "Resolution");
			param.put("ParamValue", resolution);
			array.put(param);
			count++;
		}
		
		if (!TextUtils.isEmpty(model)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "Model");
			param.put("ParamValue", model);
			array.put(param);
			count++;
		}
		
		if (!TextUtils.isEmpty(imei)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "IMEI");
			param.put("ParamValue", imei);
			array.put(param);
			count++;
		}

		if (!TextUtils.isEmpty(androidId)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "AndroidID");
			param.put("ParamValue", androidId);
			array.put(param);
			count++;
		}
		
		if (!TextUtils.isEmpty(macId)) {
			JSONObject param = new JSONObject();
			param.put("ParamName", "MacID");
			param.put("ParamValue", macId);
			array.put(param);
			count++;
		}
		
		return array;
	}
}
