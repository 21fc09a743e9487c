package com.fentenix.pay.mobile.response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 客户端参数查询应答
public final class ConfigParamResponse extends BaseResponse {
    public String cfgVersion;
    public int paramNum;
    private Map<String, String> params;

    public ConfigParamResponse() {
        commandId = 32785;
    }

    @Override
    public final void parse(String jsonText) throws JSONException {
        super.parse(jsonText);
        if (retCode != 0) {
            return;
        }
        if (body == null) {
            throw new ResponseException("body is null");
        }
        if (!body.isNull("CfgVersion")) {
            cfgVersion = body.getString("CfgVersion");
        }
        if (!body.isNull("ParamNum")) {
            paramNum = body.getInt("ParamNum");
        }
        if (body.has("ParamList")) {
            JSONArray list = body.getJSONArray("ParamList");
            params = new HashMap<String, String>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                if (o == null) {
                    throw new ResponseException("JSONObject is null");
                }
                params.put(o.getString("ParamName"), o.optString("ParamValue", ""));
            }
        }
    }

    public final Map<String, String> getParams() {
        return params;
    }
}
