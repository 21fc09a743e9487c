package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevio.pvz.selrovan.R;
import com.selrovan.usersdk.AccountManager;
import com.selrovan.usersdk.PrefsHelper;
import com.selrovan.usersdk.YYHAccountCenter;
import com.selrovan.usersdk.YYHImageCache;
import com.selrovan.usersdk.YYHLoginDialogActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.AccountServer;

/** The user-account jobs from the game's start: the login dialog, register, switch account, the account center. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
	static int serial = (int) (System.nanoTime() % 1000000);
	BaseMainActivity game;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		AccountManager.logout();
		game = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		game.serverList();
		await(() -> AndroidHost.lastMessage().contains("get_server_list_sucess"));
	}

	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void awaitToast(String text) throws Exception {
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	<T extends Activity> T opened(Class<T> c) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** quickLogin(server 1) and the quick game: a new guest, logged in to the game server. */
	YYHLoginDialogActivity quickGame() throws Exception {
		UnityPlayer.messages.clear();
		game.quickLogin("1");
		YYHLoginDialogActivity d = opened(YYHLoginDialogActivity.class);
		click(d.findViewById(R.id.yyh_login_area), R.id.yyh_btn_quickgame);
		await(() -> d.isFinishing() && AndroidHost.lastMessage().contains("auth_sucess"));
		return d;
	}

	/** Registers NAME (password secret1) in the dialog; with a phone, binds it with the code that the server sent. */
	YYHLoginDialogActivity register(String name, String phone) throws Exception {
		UnityPlayer.messages.clear();
		game.quickLogin("1");
		YYHLoginDialogActivity d = opened(YYHLoginDialogActivity.class);
		click(d.getWindow().getDecorView(), R.id.yyh_regist);
		assertEquals(1, ((ViewPager) d.findViewById(R.id.yyh_pagercontainer)).getCurrentItem());
		View reg = d.findViewById(R.id.yyh_register_area);
		type(reg, R.id.yyh_username, name);
		type(reg, R.id.yyh_password, "secret1");
		((CheckBox) reg.findViewById(R.id.yyh_bind_phone)).setChecked(phone != null);
		click(reg, R.id.yyh_regist_now);
		if (phone != null) {
			View bind = d.findViewById(R.id.yyh_bindphone_area);
			await(() -> bind.getVisibility() == View.VISIBLE);
			assertFalse(bind.findViewById(R.id.yyh_bindphone).isEnabled());
			type(bind, R.id.yyh_input_phonenum, phone);
			click(bind, R.id.yyh_get_capture);
			await(() -> bind.findViewById(R.id.yyh_bindphone).isEnabled());
			type(bind, R.id.yyh_capture_num, AccountServer.codes.get(phone));
			click(bind, R.id.yyh_bindphone);
		}
		await(() -> d.isFinishing() && AndroidHost.lastMessage().contains("auth_sucess"));
		return d;
	}

	/** loginChange(): the dialog again, on the login page. */
	View relogin() {
		game.loginChange();
		return opened(YYHLoginDialogActivity.class).findViewById(R.id.yyh_login_container);
	}

	@Test
	public void quickLoginLogsInToTheChosenServerAndLaterGoesStraightThere() throws Exception {
		game.quickLogin("2");
		YYHLoginDialogActivity d = opened(YYHLoginDialogActivity.class);
		click(d.findViewById(R.id.yyh_login_area), R.id.yyh_btn_quickgame);
		await(() -> AndroidHost.lastMessage().contains("auth_sucess"));
		int uid = AccountManager.getCurrentUser().userId;
		assertTrue(AndroidHost.lastMessage(), AndroidHost.lastMessage().contains("server=2&userid=2-" + uid));
		assertTrue(d.isFinishing());
		game.quickLogin("1");
		await(() -> AndroidHost.lastMessage().contains("server=1&userid=1-" + uid));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void backInTheDialogReachesUnityAsLoginFailed() throws Exception {
		game.accountLogin("0");
		YYHLoginDialogActivity d = opened(YYHLoginDialogActivity.class);
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AndroidHost.lastMessage(), AndroidHost.lastMessage().contains("\"head\":\"login_failed\",\"body\":\"取消登录\""));
		assertTrue(d.isFinishing());
	}

	@Test
	public void nameAndPasswordLoginRefusesEmptyNameAndBadPasswords() throws Exception {
		String name = "pea" + serial++;
		register(name, null);
		View login = relogin();
		type(login, R.id.yyh_username, " ");
		click(login, R.id.yyh_btn_login);
		assertNotNull(login.findViewById(R.id.yyh_username).getAnimation());
		type(login, R.id.yyh_username, name);
		type(login, R.id.yyh_password, "123");
		click(login, R.id.yyh_btn_login);
		assertNotNull(login.findViewById(R.id.yyh_password).getAnimation());
		assertEquals("密码须为6-16位字母、数字或符号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.yyh_password, "secret2");
		click(login, R.id.yyh_btn_login);
		awaitToast("密码错误");
		type(login, R.id.yyh_password, "secret1");
		UnityPlayer.messages.clear();
		click(login, R.id.yyh_btn_login);
		await(() -> AndroidHost.lastMessage().contains("auth_sucess"));
		assertEquals(name, AccountManager.getCurrentUser().openName);
	}

	@Test
	public void quickGameReusesTheSavedGuest() throws Exception {
		quickGame();
		String guest = AccountManager.getCurrentUser().openName;
		View login = relogin();
		UnityPlayer.messages.clear();
		click(login, R.id.yyh_btn_quickgame);
		await(() -> AndroidHost.lastMessage().contains("auth_sucess"));
		assertEquals(guest, AccountManager.getCurrentUser().openName);
	}

	@Test
	public void loginHistoryPicksAndDeletesAndThePasswordShowsAsText() throws Exception {
		quickGame();
		String guest = AccountManager.getCurrentUser().openName;
		String password = PrefsHelper.decode(AccountManager.getCurrentUser().password);
		View login = relogin();
		EditText name = login.findViewById(R.id.yyh_username);
		EditText pw = login.findViewById(R.id.yyh_password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pw.getInputType());
		click(login, R.id.yyh_psw_switch);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());
		name.setText("");
		click(login, R.id.yyh_open_history);
		ListView history = login.findViewById(R.id.yyh_login_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		View row = history.getAdapter().getView(0, null, history);
		click(row, R.id.yyh_history_username);
		assertEquals(guest, name.getText().toString());
		assertEquals(password, pw.getText().toString());
		assertEquals(View.GONE, history.getVisibility());
		click(row, R.id.yyh_history_delete_item);
		assertEquals("", name.getText().toString());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("yyh_account", 0).getString("yyh0", ""));
	}

	@Test
	public void registerThenBindPhoneLogsIn() throws Exception {
		String phone = "139" + (10000000 + serial++);
		register("bean" + serial, phone);
		assertEquals(phone, AccountManager.getCurrentUser().phone);
	}

	@Test
	public void bindPhoneRefusesQuickRepeatsAndWrongCodesAndCanBeSkipped() throws Exception {
		game.quickLogin("1");
		YYHLoginDialogActivity d = opened(YYHLoginDialogActivity.class);
		click(d.getWindow().getDecorView(), R.id.yyh_regist);
		View reg = d.findViewById(R.id.yyh_register_area);
		type(reg, R.id.yyh_username, "bean" + serial++);
		type(reg, R.id.yyh_password, "secret1");
		click(reg, R.id.yyh_regist_now);
		View bind = d.findViewById(R.id.yyh_bindphone_area);
		await(() -> bind.getVisibility() == View.VISIBLE);
		type(bind, R.id.yyh_input_phonenum, "13700000000");
		click(bind, R.id.yyh_get_capture);
		awaitToast("验证码已发送");
		click(bind, R.id.yyh_get_capture);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("点击过于频繁"));
		type(bind, R.id.yyh_capture_num, "0");
		click(bind, R.id.yyh_bindphone);
		awaitToast("验证码错误");
		assertFalse(d.isFinishing());
		click(bind, R.id.yyh_ignore_bindphone);
		assertTrue(d.isFinishing());
		await(() -> AndroidHost.lastMessage().contains("auth_sucess"));
		assertEquals("", AccountManager.getCurrentUser().phone);
	}

	@Test
	public void retrievePasswordByPhoneCodeThenLogIn() throws Exception {
		String name = "pod" + serial++;
		String phone = "138" + (10000000 + serial);
		register(name, phone);
		View page = relogin();
		click(page, R.id.yyh_open_retrieve_psw);
		type(page, R.id.yyh_retrieve_username, name);
		click(page, R.id.yyh_nextto_retrieve);
		await(() -> page.findViewById(R.id.yyh_changepsw_area).getVisibility() == View.VISIBLE);
		assertEquals(phone, ((TextView) page.findViewById(R.id.yyh_receiver_phonenum)).getText().toString());
		type(page, R.id.yyh_input_code, AccountServer.codes.get(phone));
		type(page, R.id.yyh_newpsw, "secret9");
		click(page, R.id.yyh_change_psw);
		awaitToast("密码已重置");
		click(page, R.id.yyh_backto_checklogin);
		click(page, R.id.yyh_backto_loginarea);
		type(page, R.id.yyh_username, name);
		type(page, R.id.yyh_password, "secret9");
		UnityPlayer.messages.clear();
		click(page, R.id.yyh_btn_login);
		await(() -> AndroidHost.lastMessage().contains("auth_sucess"));
	}

	@Test
	public void retrieveWithoutPhoneOrMailSaysSo() throws Exception {
		quickGame();
		String guest = AccountManager.getCurrentUser().openName;
		View page = relogin();
		click(page, R.id.yyh_open_retrieve_psw);
		type(page, R.id.yyh_retrieve_username, guest);
		click(page, R.id.yyh_nextto_retrieve);
		TextView tip = page.findViewById(R.id.yyh_retrieve_psw_tip);
		await(() -> tip.getText().toString().equals(game.getString(R.string.yyh_noemail_nophone)));
	}

	@Test
	public void loginChangeLogsOutAndCheckLoginStatusTellsWho() throws Exception {
		quickGame();
		game.checkLoginStatus();
		assertTrue(AndroidHost.lastMessage(), AndroidHost.lastMessage().contains("\\\"login\\\":true,\\\"userId\\\":\\\"" + AccountManager.getCurrentUser().userId));
		game.loginChange();
		assertEquals(YYHLoginDialogActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		game.checkLoginStatus();
		assertTrue(AndroidHost.lastMessage(), AndroidHost.lastMessage().contains("{\\\"login\\\":false}"));
	}

	@Test
	public void accountCenterShowsTheUserChangesPasswordAndBindsPhone() throws Exception {
		quickGame();
		String guest = AccountManager.getCurrentUser().openName;
		String password = PrefsHelper.decode(AccountManager.getCurrentUser().password);
		game.showSocial();
		YYHAccountCenter center = opened(YYHAccountCenter.class);
		View page = center.getWindow().getDecorView();
		assertEquals(guest, ((TextView) page.findViewById(R.id.yyh_center_username)).getText().toString());
		click(page, R.id.yyh_center_changepsw_show);
		type(page, R.id.yyh_password_old, password);
		type(page, R.id.yyh_password_new, "secret2");
		click(page, R.id.yyh_center_btn_changepsw);
		awaitToast("密码修改成功");
		assertEquals(View.GONE, page.findViewById(R.id.yyh_center_changepsw_area).getVisibility());
		assertEquals("secret2", PrefsHelper.decode(AccountManager.getCurrentUser().password));
		String phone = "136" + (10000000 + serial++);
		click(page, R.id.yyh_center_bindphone_area_show);
		type(page, R.id.yyh_input_phonenum, phone);
		click(page, R.id.yyh_get_capture_phoneway);
		await(() -> AccountServer.codes.containsKey(phone));
		type(page, R.id.yyh_capture_num_phoneway, AccountServer.codes.get(phone));
		click(page, R.id.yyh_center_bindphone);
		TextView phoneMsg = page.findViewById(R.id.yyh_center_bindphone_msg);
		await(() -> phoneMsg.getText().toString().contains(phone));
		assertEquals(phone, AccountManager.getCurrentUser().phone);
	}

	@Test
	public void mailBoundInTheAccountCenterRetrievesThePassword() throws Exception {
		quickGame();
		String guest = AccountManager.getCurrentUser().openName;
		game.showSocial();
		YYHAccountCenter center = opened(YYHAccountCenter.class);
		View page = center.getWindow().getDecorView();
		String mail = guest + "@example.com";
		click(page, R.id.yyh_center_bindemail_area_show);
		type(page, R.id.yyh_center_input_emailadd, mail);
		click(page, R.id.yyh_center_getcapture_emailway);
		await(() -> AccountServer.codes.containsKey(mail));
		type(page, R.id.yyh_capture_num_emailway, AccountServer.codes.get(mail));
		click(page, R.id.yyh_center_bindemail);
		TextView mailMsg = page.findViewById(R.id.yyh_center_bindemail_msg);
		await(() -> mailMsg.getText().toString().contains(mail));
		assertEquals(mail, AccountManager.getCurrentUser().email);
		center.finish();
		View login = relogin();
		click(login, R.id.yyh_open_retrieve_psw);
		type(login, R.id.yyh_retrieve_username, guest);
		click(login, R.id.yyh_nextto_retrieve);
		TextView tip = login.findViewById(R.id.yyh_retrieve_psw_tip);
		await(() -> tip.getText().toString().contains(mail));
		click(login, R.id.yyh_nextto_retrieve);
		awaitToast("找回密码的邮件已发送");
		assertTrue(AccountServer.codes.containsKey(mail));
		assertEquals(game.getString(R.string.yyh_retrieve_psw), tip.getText().toString());
	}

	@Test
	public void accountCenterTabsAndFeaturedAppsLoadMoreWithIcons() throws Exception {
		quickGame();
		game.showSocial();
		YYHAccountCenter center = opened(YYHAccountCenter.class);
		ViewPager pager = center.findViewById(R.id.yyh_center_pagercontainer);
		click(center.getWindow().getDecorView(), R.id.yyh_center_tv_jingpin);
		assertEquals(2, pager.getCurrentItem());
		ListView list = center.findViewById(R.id.yyh_center_jingpin_listview);
		await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 11);
		ListAdapter apps = list.getAdapter();
		View first = apps.getView(0, null, list);
		assertEquals("精品游戏1", ((TextView) first.findViewById(R.id.yyh_center_apptitle)).getText().toString());
		assertEquals("第1款推荐游戏", ((TextView) first.findViewById(R.id.yyh_center_appcontent)).getText().toString());
		await(() -> YYHImageCache.getCachedStream(AccountServer.BASE + "icon/1.png") != null);
		click(apps.getView(10, null, list), R.id.yyh_center_jingpin_btn_getmore);
		await(() -> list.getAdapter().getCount() == 21);
		click(center.getWindow().getDecorView(), R.id.yyh_center_tv_shouye);
		click(center.getWindow().getDecorView(), R.id.yyh_center_tv_jingpin);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(1, list.getFooterViewsCount());
		click(center.getWindow().getDecorView(), R.id.yyh_center_tv_about);
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void featuredAppsShowInTheRecreatedViewOfTheirPage() throws Exception {
		quickGame();
		game.showSocial();
		YYHAccountCenter center = opened(YYHAccountCenter.class);
		click(center.getWindow().getDecorView(), R.id.yyh_center_tv_jingpin);
		ListView shown = center.findViewById(R.id.yyh_center_jingpin_listview);
		await(() -> shown.getVisibility() == View.VISIBLE && shown.getAdapter().getCount() == 11);
		Field field = YYHAccountCenter.class.getDeclaredField("mainFeaturePage");
		field.setAccessible(true);
		Fragment page = (Fragment) field.get(center);
		FragmentManager fm = center.getSupportFragmentManager();
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		ListView list = page.getView().findViewById(R.id.yyh_center_jingpin_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void accountCenterNeedsALogin() throws Exception {
		game.showSocial();
		YYHAccountCenter center = opened(YYHAccountCenter.class);
		assertTrue(center.isFinishing());
		assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
	}
}
