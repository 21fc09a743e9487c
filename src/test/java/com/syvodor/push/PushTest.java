package com.syvodor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ixnevio.gamecenter.AndroidHost;
import com.ixnevio.gamecenter.BaseMainActivity;
import com.syvodor.push.tool.BhConnectCheck;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.PushUtils;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import servers.PushServer;

/** The push SDK's jobs from the game's start, against the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String TO_GAME = "com.zypush.android.intent.message.pvzselrovan2014";
	Application app;
	/** "KEY VALUE" of each broadcast that the SDK sent the game. */
	final List<String> toGame = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AndroidHost.prepareDevice();
		app = RuntimeEnvironment.getApplication();
		PushServer.received.clear();
		PushServer.mute = false;
		BhConnectCheck.allowCheck(true); // an earlier test's check may still be waiting
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				toGame.add(intent.getStringExtra("key") + " " + intent.getExtras().get("value"));
			}
		}, new IntentFilter(TO_GAME));
	}

	@After
	public void tearDown() {
		shadowOf(Looper.getMainLooper()).idle();
		AndroidHost.stopServices();
		Consts.RESULT_CONNECT = true;
		PushServer.apps.put("pvzselrovan2014", "com.ixnevio.pvz.selrovan");
	}

	void waitFor(String what, long ms, BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			AndroidHost.runServices();
		}
	}

	/** The game's start, until the device is logged in on the stand-in and holds the server's push settings. */
	void startGame() throws Exception {
		Robolectric.buildActivity(BaseMainActivity.class).setup();
		waitFor("login", 10000, () -> PushServer.online() == 1 && toGame.contains("MESSAGE_KEY_LOGIN 1")
				&& PushUtils.getBooleanPref(app, Consts.NAME_IS_ALLOW_UPLOAD_BOOLEAN));
	}

	int count(String line) {
		int n = 0;
		for (String s : PushServer.received) {
			n += s.startsWith(line) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void gameStartsPushLogsInAndSendsHeartbeats() throws Exception {
		startGame();
		assertEquals(1, count("LOGIN pvzselrovan2014"));
		assertTrue(toGame.containsAll(List.of("MESSAGE_KEY_CONNECT 1", "MESSAGE_KEY_LOGIN 1", "MESSAGE_KEY_PUSHSTATECHANGED 1")));
		assertTrue(AndroidHost.fireAlarm("repeating"));
		waitFor("heartbeat", 10000, () -> count("BH ") == 1);
	}

	@Test
	public void screenTurningOffChecksTheLink() throws Exception {
		startGame();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		waitFor("heartbeat", 10000, () -> count("BH ") == 1);
	}

	@Test
	public void droppedLinkIsReportedAndReconnects() throws Exception {
		startGame();
		PushServer.dropAll();
		waitFor("second login", 10000, () -> count("LOGIN ") == 2 && PushServer.online() == 1 && Consts.IS_LOGIN_SUCCESS);
		assertTrue(toGame.contains("MESSAGE_KEY_LGOUT 1"));
	}

	@Test
	public void networkLossDisconnectsAndItsReturnReconnects() throws Exception {
		startGame();
		AndroidHost.network(false);
		waitFor("disconnect", 10000, () -> PushServer.online() == 0);
		assertTrue(toGame.contains("MESSAGE_KEY_PUSHSTATECHANGED 2"));
		AndroidHost.network(true);
		waitFor("second login", 10000, () -> count("LOGIN ") == 2 && PushServer.online() == 1);
	}

	@Test
	public void wifiGoingOffWhileMobileStaysReconnectsOverMobile() throws Exception {
		startGame();
		long login = System.currentTimeMillis();
		AndroidHost.network(true, true);
		waitFor("link check on Wi-Fi", 10000, () -> count("CH ") == 1);
		// past the login's own 8 s check, which would reconnect a link that it finds gone
		waitFor("the login's check", 10000, () -> System.currentTimeMillis() > login + 8500);
		AndroidHost.network(true);
		waitFor("login over mobile", 10000, () -> count("LOGIN ") == 2 && PushServer.online() == 1);
		long relogin = System.currentTimeMillis();
		waitFor("its check", 10000, () -> System.currentTimeMillis() > relogin + 8500);
		assertEquals(2, count("LOGIN "));
	}

	@Test
	public void endedServiceStopsSwitchingMobileData() throws Exception {
		startGame();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // no network: mobile data is to be switched on in 10 minutes
		shadowOf(Looper.getMainLooper()).idle();
		AndroidHost.stopServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void bootStartsPush() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor("login", 10000, () -> PushServer.online() == 1);
	}

	@Test
	public void heartbeatWithoutNetworkTellsEachRecordedAppThatPushStopped() throws Exception {
		startGame();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AndroidHost.fireAlarm("repeating");
		// the app recorded in serviceData.temp and the service's own app, each by its appkey
		waitFor("stopped", 10000, () -> toGame.stream().filter("MESSAGE_KEY_PUSHSTATECHANGED 2"::equals).count() == 2);
	}

	@Test
	public void pushedNotificationIsShownAndItsTapOpensTheGame() throws Exception {
		startGame();
		PushServer.notify("你好", "豌豆射手上线了");
		waitFor("notification", 10000, () -> AndroidHost.notification(1) != null);
		assertEquals("豌豆射手上线了", AndroidHost.notification(1).extras.getString(Notification.EXTRA_TEXT));
		Notification sdk = null;
		for (Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
			sdk = shadowOf(n.contentIntent).isBroadcast() ? n : sdk;
		}
		sdk.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.ixnevio.gamecenter.GameCenterActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationOutsideThePushHoursIsNotShown() throws Exception {
		startGame();
		PushUtils.writeStringPref(app, Consts.PUSH_START_TIME, "0");
		PushUtils.writeStringPref(app, Consts.PUSH_END_TIME, "0");
		PushServer.notify("夜里", "不打扰");
		waitFor("message", 10000, () -> toGame.stream().anyMatch(line -> line.startsWith("MESSAGE_BACK_FLAG")));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AndroidHost.notification(1));
	}

	@Test
	public void aliasIsBoundAfterLoginAndTagsAreSetAndRemoved() throws Exception {
		startGame();
		waitFor("alias", 10000, () -> toGame.contains("MESSAGE_KEY_SETALIAS 1"));
		assertTrue(PushServer.aliases.containsValue(AndroidHost.IMEI));
		AndroidHost.tags(Consts.SET_TAGS, "植物,僵尸");
		waitFor("tags", 10000, () -> toGame.contains("MESSAGE_KEY_SETTAGS 1"));
		AndroidHost.tags(Consts.REMOVE_TAGS, "僵尸");
		waitFor("untag", 10000, () -> PushServer.tags.values().contains(java.util.Set.of("植物")));
	}

	@Test
	public void hungServerFailsTheHeartbeatAndTheAliasAndIsReconnected() throws Exception {
		startGame();
		waitFor("the game's alias", 10000, () -> toGame.contains("MESSAGE_KEY_SETALIAS 1"));
		PushServer.mute = true;
		AndroidHost.fireAlarm("repeating");
		app.sendBroadcast(new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO).putExtra("value", Consts.SETALIAS_FLAG).putExtra("alias", "pea"));
		waitFor("alias failure", 20000, () -> toGame.contains("MESSAGE_KEY_SETALIAS 0"));
		assertTrue(toGame.contains("MESSAGE_KEY_PUSHSTATECHANGED 2"));
		waitFor("new login", 10000, () -> count("LOGIN ") == 2);
	}

	@Test
	public void refusedAppkeyIsReportedAndNotConnected() throws Exception {
		PushServer.apps.put("pvzselrovan2014", "com.other.game");
		Robolectric.buildActivity(BaseMainActivity.class).setup();
		waitFor("refusal", 10000, () -> toGame.contains("MESSAGE_KEY_NOMATCH null"));
		assertFalse(Consts.RESULT_CONNECT);
		assertEquals(0, PushServer.received.size());
	}

	@Test
	public void locationIsUploaded() throws Exception {
		startGame();
		int before = PushServer.points.size();
		AndroidHost.fireAlarm(Consts.ACTION_LBS_PUSH_UPLOAD);
		waitFor("point", 10000, () -> PushServer.points.size() == before + 1);
		assertEquals("113.631768592180", PushServer.points.get(before).get("lng"));
	}

	@Test
	public void statisticsAreUploadedAndCleared() throws Exception {
		startGame();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File count = new File(Consts.COUNT_FILE_ADDRESS);
		count.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(count)) {
			w.write("{\"type\":\"1\"}\r\n");
		}
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		AndroidHost.fireAlarm(Consts.ACTION_COUNT_UPLOAD);
		waitFor("upload", 10000, () -> !count.exists());
		// the stand-in reads the multipart form by the boundary that the Content-Type names
		assertTrue(PushServer.files.get(PushServer.files.size() - 1).endsWith(" {\"type\":\"1\"}\r\n"));
	}

	@Test
	public void statisticsWrittenWhileRunningReachTheServerOnWifi() throws Exception {
		startGame();
		int before = PushServer.files.size();
		AndroidHost.network(false);
		AndroidHost.network(true);
		AndroidHost.network(true, true);
		AndroidHost.fireAlarm(Consts.ACTION_COUNT_UPLOAD);
		waitFor("upload", 10000, () -> PushServer.files.size() > before);
		assertTrue(PushServer.files.get(before).contains("{\"type\":\"6\""));
	}

	@Test
	public void downloadMessageOffersTheApkAndDownloadsIt() throws Exception {
		startGame();
		PushServer.push(1, "{\"type\":4,\"title\":\"新版本\",\"content\":\"下载？\",\"url\":\"http://127.0.0.1:18060/push/pvz.apk\",\"name\":\"pvz\"}");
		waitFor("offer", 10000, () -> overlayButton("下载") != null);
		overlayButton("下载").performClick();
		waitFor("install notification", 10000, () -> AndroidHost.notification(18) != null);
		assertEquals(48 * 1024, new File(Environment.getExternalStorageDirectory(), "JBPush/pvz.apk").length());
	}

	View overlayButton(String text) {
		for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
				app.getSystemService(android.view.WindowManager.class))).getViews()) {
			View b = v.findViewById(0);
			if (b instanceof android.widget.Button && text.equals(((android.widget.Button) b).getText().toString())) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void gamesNotificationHasASmallIcon() throws Exception {
		startGame();
		PushServer.notify("你好", "豌豆射手上线了");
		waitFor("notification", 10000, () -> AndroidHost.notification(1) != null);
		assertTrue(AndroidHost.notification(1).getSmallIcon() != null);
	}
}
