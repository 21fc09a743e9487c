package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.codec.StringCodec;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.GameServer;

/** The game's own jobs, from the launcher activity against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	BaseMainActivity game;

	@Before
	public void start() throws Exception {
		AndroidHost.prepareDevice();
		UnityPlayer.messages.clear();
		GameServer.version = "1.0.0";
		game = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
	}

	/** Waits for the next message with this head and gives its body. */
	static String await(String head) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (String m : UnityPlayer.messages) {
				JSONObject o = new JSONObject(m.substring(m.indexOf(' ') + 1));
				if (o.getString("head").equals(head)) {
					UnityPlayer.messages.remove(m);
					return o.optString("body", null);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		throw new AssertionError("no " + head + " in " + UnityPlayer.messages);
	}

	@Test
	public void startReportsTheDeviceAndSendsAppInfo() throws Exception {
		JSONObject info = new JSONObject(await("get_app_info"));
		assertEquals(AndroidHost.IMEI, info.getString("deviceId"));
		assertEquals("植物大战僵尸", info.getString("appName"));
		assertEquals(AndroidHost.IMEI, BaseMainActivity.deviceID);
		assertEquals(game, BaseMainActivity.baseMainActivity);
		long end = System.currentTimeMillis() + 5000;
		while (GameServer.reports.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(AndroidHost.IMEI, GameServer.reports.get(GameServer.reports.size() - 1).get("DeviceId"));
		assertEquals("selrovan", GameServer.reports.get(GameServer.reports.size() - 1).get("Platform"));
	}

	@Test
	public void startsOnAPhoneWithoutADeviceId() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
		UnityPlayer.messages.clear();
		Robolectric.buildActivity(BaseMainActivity.class).setup();
		assertFalse(new JSONObject(await("get_app_info")).has("deviceId"));
		assertNull(BaseMainActivity.deviceID);
	}

	@Test
	public void serverListGoesToUnityOrFails() throws Exception {
		game.serverList();
		JSONArray servers = new JSONArray(await("get_server_list_sucess"));
		assertEquals("1", servers.getJSONObject(0).getString("id"));

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
				.applicationInfo.metaData.putString("SERVER_LIST", GameServer.BASE + "index.php?r=api/none");
		game.serverList();
		await("get_server_list_failed");
	}

	@Test
	public void newerServerVersionForcesTheUpdateDownload() throws Exception {
		GameServer.version = "1.0.10";
		game.serverList();
		long end = System.currentTimeMillis() + 10000;
		while ((ShadowAlertDialog.getLatestAlertDialog() == null || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.toString().indexOf("get_server_list_sucess") < 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Intent install = null;
		while (install == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(game).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, new File(Environment.getExternalStorageDirectory(), "_pvz/update.apk").length());
	}

	@Test
	public void loginServerAuthenticatesAndKeepsTheGoods() throws Exception {
		game.LoginServer(GameServer.BASE + "index.php?r=api/login&server=2&uid=42&uname=pea");
		JSONObject auth = new JSONObject(await("auth_sucess"));
		assertEquals(GameServer.BASE + "game.php?server=2&userid=2-42&OS=Android&version=" + android.os.Build.VERSION.RELEASE
				+ "&os=1&deviceid=" + AndroidHost.IMEI, auth.getString("loginurl"));
		assertEquals(GameServer.BASE + "game/2/", auth.getString("game_base_url"));
		assertEquals("tj2", auth.getString("game_tongji_id"));

		game.platform();
		assertEquals("selrovan", await("get_platform_success"));
		game.platformUserId();
		assertEquals("42", await("get_platform_userid_success"));
		game.getShopPropsList();
		assertEquals("201", new JSONArray(await("pay_goods_list")).getJSONObject(0).getString("id"));
		UnityPlayer.messages.clear();
		game.getAppInfo();
		assertEquals("42", new JSONObject(await("get_app_info")).getString("platformUser"));

		game.LoginServer(GameServer.BASE + "index.php?r=api/login&server=2");
		assertEquals("", await("auth_failed"));
	}

	@Test
	public void stringCodecRoundTripsEveryByte() {
		String text = "{\"merchant\":\"商户\",\"key\":\"" + new String(new char[] { 0x7f, 0x80, 0xff }) + "\"}";
		String packed = StringCodec.compressToString(text);
		assertFalse(packed.equals(text));
		assertEquals(text, StringCodec.decompressFromString(packed));
	}
}
