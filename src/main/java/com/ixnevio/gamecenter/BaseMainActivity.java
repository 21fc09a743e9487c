package com.ixnevio.gamecenter;

import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.service.PushService;

/** The game's launcher activity: Basic with the SDKs joined. */
public class BaseMainActivity extends Basic {
	public static String deviceID;
	public static BaseMainActivity baseMainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseMainActivity = this;
		deviceID = super.deviceID;
		startService(new Intent(this, PushService.class));
	}

	@Override
	protected void quickLogin(String param) {
	}

	@Override
	protected void loginChange() {
	}

	@Override
	protected void buyCommodityById(String productId) {
	}

	@Override
	protected void accountLogin(String userType) {
	}

	@Override
	protected void checkLoginStatus() {
	}

	@Override
	protected void showSocial() {
	}
}
