/*
 * Response for command 32772. On a retCode of 0 it reads CfgVersion, ParamNum and a ParamList of
 * name/value pairs, then collapses the pairs into paramMap keyed by name. The array is first read
 * into ParamItem objects and only then copied into the map. toString appends the config version
 * and the map to the base header text.
 */
package com.lanmevia.sdk.activity.response;

import com.lanmevia.sdk.activity.params.ParamItem;
import com.lanmevia.sdk.activity.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryParamsResponse extends BaseResponse {
	public String cfgVersion;
	public int paramNum;
	/**
	 * Maps parameter names to values. It stays null unless ParamList held at least one entry, so
	 * callers of getParamMap must handle null.
	 */
	public HashMap paramMap;

	public QueryParamsResponse() {
		commandId = 32772;
	}

	@Override
	public final void parse(String response) throws JSONException {
		super.parse(response);
		switch (getRetCode()) {
		case 0:
			if (null == body) {
				throw new ResponseException("body is null");
			}

			if (!body.isNull("CfgVersion")) {
				cfgVersion = body.getString("CfgVersion");
			}

			if (!body.isNull("ParamNum")) {
				// Taken from the server as sent, not counted from the list, so it can differ from
				// the map's size.
				paramNum = body.getInt("ParamNum");
			}

			if (body.has("ParamList")) {
				// An explicit "ParamList": null passes has() above, and getJSONArray then throws
				// JSONException.
				JSONArray params = body.getJSONArray("ParamList");
				if (null == params) {
					throw new ResponseException("JSONArray is null");
				}

				ArrayList<ParamItem> list = new ArrayList<ParamItem>();
				final int length = params.length();
				for (int i = 0; i < length; i++) {
					ParamItem item = new ParamItem();
					JSONObject param = params.getJSONObject(i);
					if (null == param) {
						throw new ResponseException("JSONObject is null");
					}

					// A missing name or value leaves the item field null; HashMap accepts a null
					// key and null values.
					if (!param.isNull("ParamName")) {
						item.name = param.getString("ParamName");
					}

					if (!param.isNull("ParamValue")) {
						item.value = param.getString("ParamValue");
					}

					list.add(item);
				}
				
				// An empty list leaves paramMap null rather than an empty map. With duplicate
				// names the later entry wins. Example: [{A,1},{A,2}] gives {A=2}.
				if (list.size() > 0) {
					paramMap = new HashMap();
					for(ParamItem entry : list){
			            paramMap.put(entry.name, entry.value);
			        }
				}
			}
			break;

		default:
			break;
		}
	}

	public final HashMap getParamMap() {
		return paramMap;
	}
	
	@Override
	public final String toString() {
		super.toString();
		// Relies on super.toString having just created buffer; the appends continue the same text.
		return buffer.append(" CfgVersion:" + cfgVersion)
					.append(" ParamList:" + DensityUtil.mapToString(paramMap)).toString();
	}
}
