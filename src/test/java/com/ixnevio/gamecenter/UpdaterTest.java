package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.fentenix.mpay.core.AppContext;
import com.fentenix.mpay.downmgr.DownloadManager;
import com.fentenix.mpay.tools.AppConfig;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import servers.UpdateGateway;

/**
 * The pay SDK's plugin updater (com.fentenix.mpay DownLoadService): a payment begins (buyCommodityById), the SDK starts
 * the service, which asks the update gateway stand-in and downloads the plugin zip. The phone is in portrait (type 1)
 * on mobile data unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	final AndroidHost host = new AndroidHost();
	BaseMainActivity game;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		UpdateGateway.reset();
		// a new phone: the plugin that the SDK comes with (the version the updater keeps in memory is of the last test)
		AppContext.getInstance().resetVersion(0);
		AppContext.getInstance().resetVersion(1);
		game = host.startAndLogIn();
	}

	@After
	public void resetStandIn() {
		UpdateGateway.reset();
		AndroidHost.network(true);
	}

	void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out on " + host.screen() + ", updater: " + updater(), System.currentTimeMillis() < end);
			host.pump();
		}
	}

	/** What the updater logged (its English lines). */
	static List<String> updater() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MPay")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** The updater's lines that begin so. */
	static List<String> filter(String prefix) {
		List<String> lines = updater();
		lines.removeIf(l -> !l.startsWith(prefix));
		return lines;
	}

	static int count(String line) {
		return Collections.frequency(updater(), line);
	}

	/** A payment begins: its updater run ends; then the pay panel is left (back, 确定) for the game. */
	void pay() throws Exception {
		int runs = count("stop service");
		until(() -> host.top() == game);
		game.buyCommodityById("101");
		until(() -> count("stop service") > runs && (panel() || dialog()));
		if (panel()) {
			host.command("back", null);
		}
		host.click(host.find("确定"));
		until(() -> UnityPlayer.messages.toString().contains("pay_failed"));
		UnityPlayer.messages.clear();
	}

	boolean panel() {
		try {
			return host.topDialog() == null && host.find("pay_btn") != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** A dialog of the SDK's own (not its progress) is showing: no network. */
	boolean dialog() {
		return host.topDialog() != null && !(host.topDialog() instanceof ProgressDialog);
	}

	/** The gateway's lines of this kind ("update", "GET"). */
	static List<String> gateway(String kind) {
		List<String> lines = UpdateGateway.log();
		lines.removeIf(l -> !l.startsWith(kind + " "));
		return lines;
	}

	static File zip(String version) {
		return new File(AppConfig.basePath + ".baidu_proxy/general/general_" + version + ".zip");
	}

	@Test
	public void noNewerPluginNoDownload() throws Exception {
		pay();
		assertEquals("[check update result: 5]", String.valueOf(filter("check update result")));
		List<String> asked = gateway("update");
		assertEquals(1, asked.size());
		assertTrue(asked.get(0), asked.get(0).matches("update general 3\\.2\\.60 type 1 \\d+\\*\\d+ wares 3000 device "
				+ AndroidHost.IMEI + " -> no update"));
		assertEquals("[]", String.valueOf(gateway("GET")));
		assertEquals("", DownloadManager.getDownloadedVersion(1).version);
	}

	@Test
	public void newerPluginDownloadedInRangesCheckedAndRecorded() throws Exception {
		UpdateGateway.offer("3.2.61");
		pay();
		assertEquals("[check update result: 0]", String.valueOf(filter("check update result")));
		assertEquals("[download result: 0]", String.valueOf(filter("download result")));
		// the GPRS URL on mobile data (not the "gprs&wifi" pair): a size probe, then three ranges at once
		List<String> gets = gateway("GET");
		assertEquals(4, gets.size());
		assertEquals("GET /gprs/general_3.2.61.zip bytes=0-0", gets.get(0));
		for (String get : gets.subList(1, 4)) {
			assertTrue(get, get.matches("GET /gprs/general_3\\.2\\.61\\.zip bytes=\\d+-\\d+"));
		}
		assertEquals("3.2.61", DownloadManager.getDownloadedVersion(1).version);
		assertFalse(new File(zip("3.2.61") + ".tmp").exists());
		ZipFile z = new ZipFile(zip("3.2.61"));
		assertTrue(new String(z.getInputStream(z.getEntry("plugin.properties")).readAllBytes()).contains("Version=3.2.61"));
		z.close();
		// the next payment asks with that version: nothing newer
		pay();
		assertTrue(gateway("update").get(1), gateway("update").get(1).matches("update general 3\\.2\\.61 .* -> no update"));
		assertEquals(4, gateway("GET").size());
	}

	@Test
	public void interruptedDownloadResumesWhereItStopped() throws Exception {
		AndroidHost.network(true, true);
		UpdateGateway.offer("3.2.62");
		UpdateGateway.cut(5000);
		pay();
		assertEquals("download result: -2", filter("download result").get(0));
		assertEquals("", DownloadManager.getDownloadedVersion(1).version);
		// on Wi-Fi the Wi-Fi URL; each thread goes on from where its range stopped
		List<String> expected = new ArrayList<String>();
		for (String get : gateway("GET").subList(1, 4)) {
			Matcher m = Pattern.compile("GET (/wifi/general_3\\.2\\.62\\.zip) bytes=(\\d+)-(\\d+) cut after 5000").matcher(get);
			assertTrue(get, m.matches());
			expected.add("GET " + m.group(1) + " bytes=" + (Integer.parseInt(m.group(2)) + 5000) + "-" + m.group(3));
		}
		UpdateGateway.cut(0);
		pay();
		assertEquals("download result: 0", filter("download result").get(1));
		assertTrue(updater().contains("resume from the records"));
		List<String> resumed = new ArrayList<String>(gateway("GET").subList(4, 7));
		Collections.sort(expected);
		Collections.sort(resumed);
		assertEquals(expected, resumed);
		assertEquals("3.2.62", DownloadManager.getDownloadedVersion(1).version);
		assertTrue(zip("3.2.62").exists());
	}

	@Test
	public void wrongMd5IsNotKept() throws Exception {
		UpdateGateway.offer("3.2.63");
		UpdateGateway.damage();
		pay();
		assertEquals("download result: 1010", filter("download result").get(0));
		assertFalse(zip("3.2.63").exists());
		assertFalse(new File(zip("3.2.63") + ".tmp").exists());
		assertEquals("", DownloadManager.getDownloadedVersion(1).version);
		// the next payment downloads it whole again
		pay();
		assertEquals("download result: 0", filter("download result").get(1));
		assertEquals(8, gateway("GET").size());
		assertEquals("3.2.63", DownloadManager.getDownloadedVersion(1).version);
	}

	@Test
	public void noNetworkAndBadRepliesAreTriedTenTimes() throws Exception {
		UpdateGateway.offer("3.2.64");
		AndroidHost.network(false);
		pay();
		assertEquals(10, count("check update result: 1"));
		assertEquals(0, UpdateGateway.log().size());
		AndroidHost.network(true);
		UpdateGateway.badReplies(10);
		pay();
		assertEquals(10, count("check update result: 4"));
		assertEquals(10, gateway("update").size());
		assertEquals("[]", String.valueOf(gateway("GET")));
		assertEquals("", DownloadManager.getDownloadedVersion(1).version);
	}

	@Test
	public void aBadReplyIsRetried() throws Exception {
		UpdateGateway.offer("3.2.65");
		UpdateGateway.badReplies(2);
		pay();
		assertEquals("[check update result: 4, check update result: 4, check update result: 0]",
				String.valueOf(filter("check update result")));
		assertEquals("download result: 0", filter("download result").get(0));
		assertEquals("3.2.65", DownloadManager.getDownloadedVersion(1).version);
	}
}
