/*
 * Response for command 33026. On a retCode of 0 it reads CardNum and VerifyCode, and converts the
 * CardList array into CardItem objects. On any other code all three fields keep their defaults.
 */
package com.lanmevia.sdk.activity.response;

import com.lanmevia.sdk.activity.params.CardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardListResponse extends BaseResponse {
	public int cardNum;
	public String verifyCode;
	/**
	 * Holds CardItem objects. It stays null when retCode is non-zero or CardList is absent.
	 */
	public ArrayList cardList;

	public CardListResponse() {
		super();
		commandId = 33026;
	}
	
	@Override
	public final void parse(String response) throws JSONException {
		super.parse(response);
		switch (getRetCode()) {
		case 0:
			if (null == body) {
				throw new ResponseException("body is null");
			}

			// Taken from the server as sent, not from the list length, so it can differ from
			// cardList.size().
			if (!body.isNull("CardNum")) {
				cardNum = body.getInt("CardNum");
			}

			if (!body.isNull("VerifyCode")) {
				verifyCode = body.getString("VerifyCode");
			}

			// has() is true for an explicit "CardList": null, and getJSONArray then throws
			// JSONException.
			if (body.has("CardList")) {
				JSONArray card = body.getJSONArray("CardList");
				if (null == card) {
					throw new ResponseException("JSONArray is null");
				}

				ArrayList<CardItem> list = new ArrayList<CardItem>();
				final int length = card.length();
				for (int i = 0; i < length; i++) {
					CardItem item = new CardItem();
					JSONObject param = card.getJSONObject(i);
					if (null == param) {
						throw new ResponseException("JSONObject is null");
					}

					// Keys that are missing or null leave the matching CardItem field at its
					// default. Example: [{"CardID":"a"},{"LastNo":"1234"}] yields two items, each
					// with only one field set.
					if (!param.isNull("CardID")) {
						item.cardId = param.getString("CardID");
					}

					if (!param.isNull("BankName")) {
						item.bankName = param.getString("BankName");
					}
					
					if (!param.isNull("LastNo")) {
						item.lastNo = param.getString("LastNo");
					}

					list.add(item);
				}
				
				cardList = list;
			}
			break;

		default:
			break;
		}
	}
}
