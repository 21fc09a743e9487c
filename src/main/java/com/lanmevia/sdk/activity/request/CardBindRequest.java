/*
 * Builds the command-260 request that carries card number, expiry, CVV2 and card type, plus an
 * optional MsIsdn.
 */
package com.lanmevia.sdk.activity.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardBindRequest extends BaseRequest {
	public String cardNo;
	public String validThru;
	public String cvv2;
	public int cardType;
	public String msIsdn;
	public int reserved2;

	public CardBindRequest(){
		commandId = 260;
	}

	@Override
	public final JSONObject toBody() throws JSONException {
		// JSONObject.put with a null value removes the key, so any of these fields left null
		// simply drops out of the body.
		JSONObject mBody  = new JSONObject();
		
		mBody.put("CardNO", this.cardNo);
		mBody.put("ValidThru", this.validThru);
		mBody.put("Cvv2", this.cvv2);
		mBody.put("CardType", this.cardType);
		
		// Sent only when non-null and non-empty. Comparing to "" while ignoring case is just an
		// emptiness test.
		if(this.msIsdn != null && !this.msIsdn.equalsIgnoreCase("")){
			mBody.put("MsIsdn", this.msIsdn);
		}
		return mBody;
	}
	
}
