package com.ixnevio.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.IAlixPay;
import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTelephonyManager;

import servers.AccountServer;
import servers.AlipayApp;
import servers.BillingServer;
import servers.FastPayServer;
import servers.GameServer;
import servers.PushServer;
import servers.UnionPayGateway;
import servers.UpdateGateway;

import com.syvodor.push.tool.Consts;

/**
 * The game's Android host under Robolectric (README's start command): starts the stand-in servers, launches the
 * manifest's launcher activity on a phone with an IMEI, and reads commands from standard input, one a line.
 * Unity's part: "METHOD [ARG]" calls that method of the game's activity. The phone's part: views, type ID TEXT,
 * click ID-OR-TEXT, press ID-OR-TEXT (a long press), scroll LIST-ID (to its end), back, screen, wait MS, page-loaded ID (a WebView's page loaded), quit,
 * notifications, tap ID, alarm NAME, network on|off|wifi, sim unicom|telecom|mobile, screen on|off; fastpay ORDER [BINDID] opens the fast pay with the
 * Intent that its caller sends; and for the stand-in servers: server-version V, resource-version V, plugin-version V, push TITLE CONTENT, offer NAME, drop,
 * push-server; an app's tags A,B / untags A.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
	public static final String IMEI = "860000000000001";
	/** The phone's number (its SIM's line 1), with which the carrier hands on the SMS the phone sends. */
	public static final String PHONE = "13800138000";

	/** The host's part before the game starts: stand-in servers, the phone's IMEI, its SD card and the READ_PHONE_STATE grant. */
	public static void prepareDevice() throws Exception {
		GameServer.start();
		AccountServer.start();
		PushServer.start();
		FastPayServer.start();
		BillingServer.start();
		UpdateGateway.start();
		UnionPayGateway.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		network(true);
		// no Alipay app on the phone: its pay service can't be bound (install("alipay") puts it there)
		shadowOf(app).declareActionUnbindable(IAlixPay.DESCRIPTOR);
	}

	/** An outside pay app on the phone, "alipay" or "tenpay": its package with a launcher, and Alipay's pay service (servers.AlipayApp). */
	public static void install(String name) {
		Application app = RuntimeEnvironment.getApplication();
		String pkg = name.equals("alipay") ? AlipayApp.PACKAGE : "com.tenpay.android.service";
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		if (name.equals("alipay")) {
			((ShadowInstrumentation) Shadow.extract(ShadowInstrumentation.getInstrumentation())).getUnbindableActions().remove(IAlixPay.DESCRIPTOR);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IAlixPay.DESCRIPTOR).setPackage(pkg),
					new ComponentName(pkg, pkg + ".MspService"), new AlipayApp());
		}
	}

	/** The services that the game started (Robolectric only records a start): each created once, each start delivered. */
	static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private static int startId;

	@SuppressWarnings("unchecked")
	public static void runServices() throws Exception {
		Intent s;
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (s.getComponent() == null) {
				continue; // a bind to an outside app's service (Robolectric lists it too)
			}
			String name = s.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), s).create());
			}
			services.get(name).withIntent(s).startCommand(0, ++startId);

		}
	}

	/** Ends the running services (a test's end). */
	public static void stopServices() {
		List<ServiceController<? extends Service>> running = new ArrayList<ServiceController<? extends Service>>(services.values());
		services.clear();
		for (ServiceController<? extends Service> c : running) {
			c.destroy();
		}
	}

	/** A SIM of that carrier (unicom, telecom, mobile), ready: the pay SDK then offers its SMS pays. */
	public static void sim(String carrier) {
		ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setSimOperator(carrier.equals("unicom") ? "46001" : carrier.equals("telecom") ? "46003" : "46000");
	}

	/** The phone's mobile network up or down (Wi-Fi off), with the CONNECTIVITY_CHANGE broadcast (sticky, as Android keeps it). */
	public static void network(boolean on) {
		network(on, false);
	}

	/** The phone's network, with Wi-Fi up too (the active network) when wifi is true. */
	@SuppressWarnings("deprecation")
	public static void network(boolean on, boolean wifi) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		if (wifi) {
			shadowOf(cm).setActiveNetworkInfo(w);
		}
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Fires the scheduled alarm whose intent has this action; false if none. */
	public static boolean fireAlarm(String action) {
		ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarms.fireAlarm(a);
				return true;
			}
		}
		return false;
	}

	/** The notification with this id, as the status bar shows it. */
	public static Notification notification(int id) {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(id);
	}

	/** An app's request to the push service (com.syvodor.push.MAINCLIENT): 5 set tags, 6 remove tags. */
	public static void tags(int value, String tags) {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(Consts.MAIN_RECEIVER_SERVICE_INFO);
		i.putExtra("value", value);
		i.putExtra("tags", tags);
		i.putExtra("packageName", app.getPackageName());
		app.sendBroadcast(i);
	}

	/** The Intent that the payment SDK (FastPayCallback) starts FastPay with: the extras bindid and mparamurl. */
	public static Intent fastPayIntent(String order, String bindId) {
		FastPayRequest fpr = new FastPayRequest();
		fpr.addParam("cpid", 1001);
		fpr.addParam("userid", "1000073");
		fpr.addParam("amount", 600);
		fpr.addParam("waresdesc", "60钻石");
		fpr.addParam("bindid", bindId);
		fpr.addParam("cporderid", order);
		fpr.addParam("notifyurl", GameServer.BASE + "index.php?r=api/payCallback");
		fpr.addParam("cpprivate", "");
		fpr.addParam("sign", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPay.class);
		intent.putExtra("bindid", bindId);
		intent.putExtra("mparamurl", fpr.genSignedUrlParamString(FastPayServer.MERCHANT_KEY));
		return intent;
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AndroidHost.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** A running activity, with the request code it was started for (-1: none). */
	static class Running {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Running(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	final List<Running> stack = new ArrayList<Running>();
	private String lastScreen = "";
	private boolean settling;
	private int toastsShown;
	private long lastPump;

	@Test
	public void play() throws Exception {
		prepareDevice();
		final BlockingQueue<String> input = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						input.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				input.add("quit");
			}
		};
		reader.setDaemon(true);
		reader.start();
		// Robolectric prints each broadcast's receivers on standard error: keep those lines out of the game's output
		final PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			final ByteArrayOutputStream line = new ByteArrayOutputStream();

			public void write(int b) {
				line.write(b);
				if (b == '\n') {
					if (!line.toString().startsWith("Intent = ")) {
						err.write(line.toByteArray(), 0, line.size());
					}
					line.reset();
				}
			}
		}, true));
		// what the game's push receiver relays (RECEIVER_MESSAGE_ACTION)
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				System.out.println("push: " + intent.getStringExtra("key") + " " + intent.getExtras().get("value"));
			}
		}, new IntentFilter("RECEIVER_MESSAGE_ACTION"));
		System.out.println("host: starting the game (IMEI " + IMEI + ")");
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		settle();
		lastScreen = screen();
		System.out.println("screen: " + lastScreen);
		while (true) {
			String line = input.poll(50, TimeUnit.MILLISECONDS);
			if (line == null) {
				pump();
				continue;
			}
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] words = line.split("\\s+", 2);
			if (words[0].equals("quit")) {
				return;
			}
			try {
				command(words[0], words.length > 1 ? words[1] : null);
			} catch (Throwable t) {
				System.out.println("host: " + words[0] + " failed: " + t);
				t.printStackTrace(System.out);
			}
			settle();
			lastScreen = screen();
			System.out.println("screen: " + lastScreen);
		}
	}

	/** One typed command. */
	void command(String verb, String arg) throws Exception {
		if (verb.equals("views")) {
			listViews(root(), "");
		} else if (verb.equals("type")) {
			String[] p = arg.split("\\s+", 2);
			((EditText) find(p[0])).setText(p.length > 1 ? p[1] : "");
		} else if (verb.equals("click")) {
			click(find(arg));
		} else if (verb.equals("press")) {
			find(arg).performLongClick();
		} else if (verb.equals("back")) {
			Dialog d = topDialog();
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			if (d != null) {
				d.dispatchKeyEvent(down);
				d.dispatchKeyEvent(up);
			} else {
				top().dispatchKeyEvent(down);
				top().dispatchKeyEvent(up);
			}
		} else if (verb.equals("scroll")) {
			AbsListView list = (AbsListView) find(arg);
			list.setSelection(list.getCount() - 1);
		} else if (verb.equals("fastpay")) {
			String[] p = arg.split("\\s+");
			launch(fastPayIntent(p[0], p.length > 1 ? p[1] : ""), 1001);
		} else if (verb.equals("page-loaded")) {
			WebView w = (WebView) find(top().getWindow().getDecorView(), arg, true);
			shadowOf(w).getWebViewClient().onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
			shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		} else if (verb.equals("server-version")) {
			GameServer.version = arg;
		} else if (verb.equals("resource-version")) {
			BillingServer.resourceVersion = arg;
		} else if (verb.equals("install")) {
			install(arg);
		} else if (verb.equals("pay-account")) {
			BillingServer.account(arg.split(" ")[0], arg.split(" ")[1]);
		} else if (verb.equals("plugin-version")) {
			UpdateGateway.offer(arg);
		} else if (verb.equals("push")) {
			String[] p = arg.split("\\s+", 2);
			System.out.println("host: pushed to " + PushServer.notify(p[0], p.length > 1 ? p[1] : "") + " device(s)");
		} else if (verb.equals("offer")) {
			System.out.println("host: offered to " + PushServer.push(1, "{\"type\":4,\"title\":\"新版本\",\"content\":\"下载" + arg
					+ "？\",\"url\":\"http://127.0.0.1:" + PushServer.HTTP_PORT + "/push/" + arg + ".apk\",\"name\":\"" + arg + "\"}") + " device(s)");
		} else if (verb.equals("drop")) {
			PushServer.dropAll();
		} else if (verb.equals("push-server")) {
			System.out.println("host: online " + PushServer.online() + ", aliases " + PushServer.aliases + ", tags " + PushServer.tags
					+ ", points " + PushServer.points + ", files " + PushServer.files);
		} else if (verb.equals("notifications")) {
			for (StatusBarNotification n : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()) {
				Bundle e = n.getNotification().extras;
				System.out.println("notification " + n.getId() + ": " + (e.get(Notification.EXTRA_TITLE) != null
						? e.get(Notification.EXTRA_TITLE) + " / " + e.get(Notification.EXTRA_TEXT) : n.getNotification().tickerText + " (its own view)"));
			}
		} else if (verb.equals("tap")) {
			notification(Integer.parseInt(arg)).contentIntent.send();
		} else if (verb.equals("alarm")) {
			System.out.println(fireAlarm(arg) ? "host: alarm " + arg + " fired" : "host: no alarm " + arg);
		} else if (verb.equals("sim")) {
			sim(arg);
		} else if (verb.equals("network")) {
			network(!arg.equals("off"), arg.equals("wifi"));
		} else if (verb.equals("screen") && arg != null) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(arg.equals("on") ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
		} else if (verb.equals("tags") || verb.equals("untags")) {
			tags(verb.equals("tags") ? 5 : 6, arg);
		} else if (verb.equals("screen")) {
			// printed after every command
		} else if (verb.equals("wait")) {
			long end = System.currentTimeMillis() + Long.parseLong(arg);
			while (System.currentTimeMillis() < end) {
				pump();
				Thread.sleep(20);
			}
		} else {
			unityCall(verb, arg);
		}
	}

	/** Unity's AndroidJavaObject.Call: a method of the game's activity, with no argument or one string. */
	void unityCall(String name, String arg) throws Exception {
		Activity game = stack.get(0).controller.get();
		for (Class<?> c = game.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				int n = m.getParameterTypes().length;
				if (m.getName().equals(name) && (arg == null ? n == 0 : n == 1 && m.getParameterTypes()[0] == String.class)) {
					m.setAccessible(true);
					Object r = arg == null ? m.invoke(game) : m.invoke(game, arg);
					if (r != null) {
						System.out.println("host: " + name + " returned " + r);
					}
					return;
				}
			}
		}
		System.out.println("host: the game has no method " + name + (arg == null ? "()" : "(String)"));
	}

	Activity top() {
		return stack.get(stack.size() - 1).controller.get();
	}

	Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	View root() {
		if (popup() != null) {
			return popup().getContentView();
		}
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
				return v;
			}
		}
		Dialog d = topDialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	String screen() {
		StringBuilder b = new StringBuilder();
		for (Running r : stack) {
			b.append(b.length() == 0 ? "" : " > ").append(r.controller.get().getClass().getName());
		}
		Dialog d = topDialog();
		if (d != null) {
			ShadowDialog sd = shadowOf(d);
			String title = sd.getTitle() == null ? "" : sd.getTitle().toString();
			if (title.isEmpty() && d instanceof AlertDialog) {
				CharSequence msg = ((ShadowAlertDialog) shadowOf((AlertDialog) d)).getMessage();
				title = msg == null ? "" : msg.toString();
			} else if (title.isEmpty()) {
				title = texts(d.getWindow().getDecorView());
			}
			b.append(" + dialog ").append(d.getClass().getSimpleName()).append(" \"").append(title).append('"');
		}
		if (popup() != null) {
			b.append(" + popup");
		} else if (root() != (d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView())) {
			b.append(" + overlay");
		}
		return b.toString();
	}

	/** The texts of a view's TextViews (not its buttons), " / " between them. */
	static String texts(View v) {
		if (v instanceof TextView && !(v instanceof android.widget.Button)) {
			return String.valueOf(((TextView) v).getText());
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			b.append(b.length() > 0 && !t.isEmpty() ? " / " : "").append(t);
		}
		return b.toString();
	}

	private ShadowSmsManager.TextSmsParams lastSms;

	/** Runs what the main looper has, starts the activities asked for, and ends the finished ones. */
	void pump() throws Exception {
		// the phone's clock runs with the real one, so that delayed posts come due
		long time = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lastPump == 0 ? 0 : time - lastPump));
		lastPump = time;
		runServices();
		// the carrier's part: the SMS that the phone sent reaches the billing stand-in (a phone without a number sends none)
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		TelephonyManager t = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		if (sms != null && sms != lastSms && t.getLine1Number() != null) {
			BillingServer.sms(t.getDeviceId(), t.getLine1Number(), sms.getDestinationAddress(), sms.getText());
		}
		lastSms = sms;
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			int requestCode = next.requestCode;
			if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) { // the starter's caller gets the result
				Running from = stack.remove(stack.size() - 1);
				requestCode = from.requestCode;
				stack.add(new Running(from.controller, -1));
			}
			launch(next.intent, requestCode);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = stack.size() - 1; i > 0; i--) {
			Running r = stack.get(i);
			Activity a = r.controller.get();
			if (a.isFinishing() || a.isDestroyed()) {
				stack.remove(i);
				Activity caller = stack.get(i - 1).controller.get();
				if (r.requestCode >= 0) {
					System.out.println("host: " + a.getClass().getSimpleName() + " returned " + shadowOf(a).getResultCode() + " " + extras(shadowOf(a).getResultIntent()));
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(caller, r.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
				if (!a.isDestroyed()) {
					r.controller.pause().stop().destroy();
				}
				if (i - 1 == stack.size() - 1) {
					stack.get(i - 1).controller.resume();
				}
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		if (toastsShown < toasts.size()) {
			toastsShown = toasts.size();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		String now = screen();
		if (!settling && !now.equals(lastScreen)) {
			lastScreen = now;
			System.out.println("screen: " + now);
		}
	}

	static String extras(Intent intent) {
		StringBuilder b = new StringBuilder("{");
		if (intent != null && intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				b.append(b.length() == 1 ? "" : ", ").append(key).append('=').append(intent.getExtras().get(key));
			}
		}
		return b.append('}').toString();
	}

	/** The last intent that opened an outside app. */
	static Intent outsideApp;

	@SuppressWarnings("unchecked")
	void launch(Intent intent, int requestCode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		ActivityInfo info = ri == null ? null : ri.activityInfo;
		if (info == null) {
			System.out.println("host: nothing on this phone opens " + intent);
			return;
		}
		if (!info.packageName.equals(app.getPackageName())) {
			System.out.println("host: " + info.packageName + " opens with " + extras(intent)); // an outside app, not rebuilt
			outsideApp = intent;
			return;
		}
		String name = info.targetActivity != null ? info.targetActivity : info.name;
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).controller.pause();
		}
		stack.add(new Running(Robolectric.buildActivity(c, intent).setup(), requestCode));
	}

	/** Pumps until nothing has changed for 400 ms (10 s at most). */
	void settle() throws Exception {
		settling = true;
		long start = System.currentTimeMillis();
		long quietUntil = start + 400;
		int messages = UnityPlayer.messages.size();
		String shown = screen();
		while (System.currentTimeMillis() < quietUntil && System.currentTimeMillis() < start + 10000) {
			pump();
			Thread.sleep(20);
			if (UnityPlayer.messages.size() != messages || !screen().equals(shown)) {
				messages = UnityPlayer.messages.size();
				shown = screen();
				quietUntil = System.currentTimeMillis() + 400;
			}
		}
		settling = false;
	}

	static final String LOGIN = "http://127.0.0.1:18080/index.php?r=api/login&server=1&uid=42&uname=pea";

	/** The game's start (its launcher activity) and Unity's Gamehub login: the game's activity. */
	BaseMainActivity startAndLogIn() throws Exception {
		UnityPlayer.messages.clear();
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		BaseMainActivity game = (BaseMainActivity) top();
		game.LoginServer(LOGIN);
		until(() -> lastMessage().contains("auth_sucess"));
		return game;
	}

	/** Unity's buyCommodityById 101, until the pay panel shows. */
	void buy(BaseMainActivity game) throws Exception {
		UnityPlayer.messages.clear();
		game.buyCommodityById("101");
		until(() -> top() instanceof PayHostActivity && shown("more_pay"));
	}

	/** Taps KEY; the billing stand-in's new order. */
	String order(String key) throws Exception {
		String before = String.valueOf(BillingServer.lastOrder());
		click(key);
		until(() -> !before.equals(String.valueOf(BillingServer.lastOrder())));
		return BillingServer.lastOrder();
	}

	/** A test's wait: pumps the main looper until DONE holds, failing after 40 s. */
	void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 40000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out on " + screen());
			}
			pump();
		}
	}

	boolean shown(String key) {
		try {
			return find(key) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** Waits for the view (a page that a server's answer opens), then clicks it. */
	void click(String key) throws Exception {
		until(() -> shown(key));
		click(find(key));
		pump();
	}

	String text(String key) {
		return ((TextView) find(key)).getText().toString();
	}

	/** The newest message to Unity. */
	static String lastMessage() {
		return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	/** Waits for the pay SDK's result to Unity: "pay_sucess 1001" or "pay_failed 1002". */
	String payResult() throws Exception {
		until(() -> lastMessage().contains("pay_"));
		org.json.JSONObject m = new org.json.JSONObject(lastMessage().substring(lastMessage().indexOf(' ') + 1));
		return m.getString("head") + " " + new org.json.JSONObject(m.getString("body")).getInt("code");
	}

	/** A showing view by its id name, else by its text; PARENT/CHILD: the child inside the first PARENT. */
	View find(String key) {
		int slash = key.indexOf('/');
		View in = slash > 0 ? find(key.substring(0, slash)) : root();
		key = key.substring(slash + 1);
		View v = find(in, key, true);
		if (v == null) {
			v = find(in, key, false);
		}
		if (v == null) {
			throw new IllegalArgumentException("no showing view " + key);
		}
		return v;
	}

	private View find(View v, String key, boolean byId) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (byId ? key.equals(idName(v)) : v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (!onShowingPage(g, g.getChildAt(i))) {
					continue;
				}
				View found = find(g.getChildAt(i), key, byId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A click, or a list row's item click when the view itself has no listener. */
	void click(View v) {
		if (!v.isEnabled()) {
			System.out.println("host: " + (idName(v) != null ? idName(v) : texts(v)) + " is disabled");
			return;
		}
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView && (row == v || !v.hasOnClickListeners())) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			// a touch on a view that takes no clicks goes to the nearest parent that does
			while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			v.performClick();
		}
	}

	/** False for a page of a fragment ViewPager other than the showing one. */
	static boolean onShowingPage(ViewGroup parent, View child) {
		if (!(parent instanceof ViewPager) || !(((ViewPager) parent).getAdapter() instanceof FragmentStatePagerAdapter)) {
			return true;
		}
		ViewPager pager = (ViewPager) parent;
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView() == child;
	}

	String idName(View v) {
		if (v.getId() == View.NO_ID) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "#" + Integer.toHexString(v.getId());
		}
	}

	void listViews(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
		boolean shown = id != null || text != null && !text.isEmpty();
		if (shown) {
			StringBuilder b = new StringBuilder(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
			if (text != null) {
				b.append(" \"").append(text).append('"');
			}
			if (v instanceof CompoundButton) {
				b.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
			}
			if (!v.isEnabled()) {
				b.append(" (disabled)");
			}
			System.out.println(b);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (onShowingPage(g, g.getChildAt(i))) {
					listViews(g.getChildAt(i), shown ? indent + "  " : indent);
				}
			}
		}
	}
}
