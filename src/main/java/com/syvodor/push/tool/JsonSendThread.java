package com.syvodor.push.tool;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonSendThread extends Thread {
    private final String action;
    private final JSONObject payload;
    final MessageManager owner;

    JsonSendThread(MessageManager manager, String action, JSONObject payload) {
        this.owner = manager;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
        	Logger.warn("Log", "1");
            this.owner.sendJson(this.action, this.payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
