package com.ixnevio.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.FastPayServer;
import servers.GameServer;

/**
 * The game's Android host under Robolectric (README's start command): starts the stand-in servers, launches the
 * manifest's launcher activity on a phone with an IMEI, and reads commands from standard input, one a line.
 * Unity's part: "METHOD [ARG]" calls that method of the game's activity. The phone's part: views, type ID TEXT,
 * click ID-OR-TEXT, back, screen, wait MS, page-loaded ID (a WebView's page loaded), network off|on, quit; fastpay ORDER [BINDID] opens the fast pay with the Intent that its
 * caller sends; and for the stand-in servers: server-version V, fastpay-paid ORDER.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
	public static final String IMEI = "860000000000001";

	/** The host's part before the game starts: stand-in servers, the phone's IMEI and the READ_PHONE_STATE grant. */
	public static void prepareDevice() throws Exception {
		GameServer.start();
		FastPayServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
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
	private int toasts = ShadowToast.shownToastCount();
	private NetworkInfo network;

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
		System.out.println("host: starting the game (IMEI " + IMEI + ")");
		stack.add(new Running(Robolectric.buildActivity(BaseMainActivity.class).setup(), -1));
		settle();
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
			System.out.println("screen: " + screen());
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
		} else if (verb.equals("fastpay")) {
			String[] p = arg.split("\\s+");
			launch(fastPayIntent(p[0], p.length > 1 ? p[1] : ""), 1001);
		} else if (verb.equals("network")) {
			ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
			network = network == null ? cm.getActiveNetworkInfo() : network;
			shadowOf(cm).setActiveNetworkInfo(arg.equals("off") ? null : network);
		} else if (verb.equals("page-loaded")) {
			WebView w = (WebView) find(top().getWindow().getDecorView(), arg, true);
			shadowOf(w).getWebViewClient().onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
			shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		} else if (verb.equals("fastpay-paid")) {
			FastPayServer.paid(arg);
		} else if (verb.equals("server-version")) {
			GameServer.version = arg;
		} else if (verb.equals("screen")) {
			// printed after every command
		} else if (verb.equals("wait")) {
			long end = System.currentTimeMillis() + Long.parseLong(arg);
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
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

	/** Runs what the main looper has, starts the activities asked for, and ends the finished ones. */
	void pump() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			launch(next.intent, next.requestCode);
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
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		String now = screen();
		if (!now.equals(lastScreen)) {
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

	@SuppressWarnings("unchecked")
	void launch(Intent intent, int requestCode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		ActivityInfo info = ri == null ? null : ri.activityInfo;
		if (info == null || !info.packageName.equals(app.getPackageName())) {
			System.out.println("host: nothing on this phone opens " + intent);
			return;
		}
		String name = info.targetActivity != null ? info.targetActivity : info.name;
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
		stack.get(stack.size() - 1).controller.pause();
		stack.add(new Running(Robolectric.buildActivity(c, intent).setup(), requestCode));
	}

	/** Pumps until nothing has changed for 400 ms (10 s at most). */
	void settle() throws Exception {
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
	}

	/** A showing view by its id name, else by its text. */
	View find(String key) {
		View v = find(root(), key, true);
		if (v == null) {
			v = find(root(), key, false);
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
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView && (row == v || !v.hasOnClickListeners())) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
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
				listViews(g.getChildAt(i), shown ? indent + "  " : indent);
			}
		}
	}
}
