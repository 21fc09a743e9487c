/*
 * Dialog-styled activity with login and register tabs over a ViewPager. onCreate fails fast: a
 * missing intent or callback throws, and a missing app id or key is first reported to the callback
 * and then thrown. Tab clicks and page swipes both lead to updateTabState and
 * updateContentViewState, which keeps the highlighted tab and the shown page in step. The back key
 * is reported to the callback as a cancelled login.
 */
package com.selrovan.usersdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.selrovan.model.LoginErrorMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录窗口的activity,包含登录和注册两个tab
 */
public class YYHLoginDialogActivity extends FragmentActivity {
	private static int orientation;
	
	/**
	 * Must be set by the caller before launch. It receives the app-id, app-key and cancel errors.
	 */
	public static CallBackListener mCallBack = null;
	static int appId = 0;
	static String appKey = null;

    List<Fragment> fragments;
	ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private FragLogin signFragment;
	private FragRegist registFragment; // 注册
	
	/**
	 * Used to index both mTabViews and fragments, which are filled in the same order: 0 is login,
	 * 1 is register.
	 */
	int loginTabIndex = 0;
	int registTabIndex = 1;

	protected TextView[] mTabViews = new TextView[2]; // 登录和注册两个tab

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.setPkgName(this.getPackageName());
		
		// setFinishOnTouchOutside exists only from Honeycomb on, so older devices get only the low
		// theme.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			 // 点击窗口外部时不关闭activity
			this.setTheme(Res.getId("style", "YYHDialogThemeHigh"));
			this.setFinishOnTouchOutside(false);
		} else {
			this.setTheme(Res.getId("style", "YYHDialogThemeLow"));
		}

		// Must come before setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		PrefsHelper.init(YYHLoginDialogActivity.this); // 在activity onCreate中，初始化
		Intent intent = this.getIntent();
		if (intent == null) {
			throw new IllegalArgumentException("参数没有传入");
		}
		
		orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
		appId = AccountManager.getAppId(YYHLoginDialogActivity.this);
		appKey = AccountManager.getAppKey(YYHLoginDialogActivity.this);
		
		if (mCallBack == null) {
			throw new IllegalArgumentException("没有传入CallBackListener");
		}
		// An app id of zero or below is reported with code 201 before throwing; an empty key is
		// reported with 202.
		if (appId <= 0) {
			mCallBack.onLoginError(YYHLoginDialogActivity.this, new LoginErrorMsg(201, "appid为空"));
			throw new IllegalArgumentException("appid为空");
		}
		if (TextUtils.isEmpty(appKey)) {
			mCallBack.onLoginError(YYHLoginDialogActivity.this, new LoginErrorMsg(202, "appkey为空"));
			throw new IllegalArgumentException("appkey为空");
		}
		
		// Only a value equal to SCREEN_ORIENTATION_LANDSCAPE locks landscape; any other value,
		// including the default, locks portrait.
		setRequestedOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(Res.getId("layout", "yyh_dialog_layout"));
		
		// 初始化tab和container
		mTabViews[loginTabIndex] = (TextView) findViewById(Res.getId("id", "yyh_login"));
		mTabViews[registTabIndex] = (TextView) findViewById(Res.getId("id", "yyh_regist"));
		updateTabState(loginTabIndex);
		mTabViews[loginTabIndex].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTabState(loginTabIndex);
				updateContentViewState(loginTabIndex);
			}
		});
		mTabViews[registTabIndex].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTabState(registTabIndex);
				updateContentViewState(registTabIndex);
			}
		});
		
		// The list is filled before the adapter is attached, because the adapter's getItem and
		// getCount read it.
		fragments = new ArrayList<Fragment>(2);
		signFragment = new FragLogin();
		registFragment = new FragRegist();
        fragments.add(signFragment);
        fragments.add(registFragment);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager)findViewById(Res.getId("id", "yyh_pagercontainer"));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the starting page does not call
		// onPageSelected.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public final void onPageSelected(int position) {
            // A tab click that changes the page reaches here too, so the tabs are updated twice
            // for one click.
            updateTabState(position);
            updateContentViewState(position);
		}
	}
	
	/**
	 * Serves the fragments list; the View-based overrides only pass through to the superclass.
	 */
	final class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter (FragmentManager fm) {
            super(fm);
        }
        
		@Override
		public final Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public final int getCount() {
			return fragments.size();
		}
		
		@Override
		public final void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		
		@Override
		public final Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return super.isViewFromObject(view, object);
		}
	}

	/**
	 * 根据index更新tab的背景色
	 */
	protected void updateTabState(int index) {
		// The check is index < 2, so an index of 2 or more changes nothing. For example, index 1
		// marks register as clicked and login as unclicked.
		if (index + 1 <= mTabViews.length) {
			mTabViews[index].setBackgroundResource(Res.getId("drawable", "yyh_tab_click"));
			for (int i = 0; i < mTabViews.length; i++) {
				if (index != i) {
					mTabViews[i].setBackgroundResource(Res.getId("drawable", "yyh_tabbg_unclick"));
				}
			}
		}
	}

	/**
	 * 根据index更新content_view的显示
	 */
	protected void updateContentViewState(int index) {
		viewPager.setCurrentItem(index);
		if (index == loginTabIndex) { // 处理登录tab
			signFragment.updateAreaState();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed and reported with code 100; the key-up event and
		// all other keys go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// 返回键：通知取消登录并消费该事件
				mCallBack.onLoginError(this, new LoginErrorMsg(100, "取消登录"));
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
