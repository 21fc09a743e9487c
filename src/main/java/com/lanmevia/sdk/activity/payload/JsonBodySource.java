package com.lanmevia.sdk.activity.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseRequest.toJson leaves out the Body key when this returns null.
 */
public interface JsonBodySource {
	/**
	 * Convert the object to a JSONObject
	 * 
	 * @return a JSONObject
	 * @throws JSONException
	 */
	public JSONObject toBody() throws JSONException;
}
