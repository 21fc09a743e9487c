/*
 * Shows a four-page account center in a ViewPager, with tab labels above it and a cursor image
 * that slides under the selected tab. It opens only for a logged-in user whose launch intent
 * carries a non-zero "appid" and a non-empty "appKey"; otherwise it finishes at once. Tabs and
 * pager stay in step both ways: a tab click selects the tab and moves the pager, and a page change
 * reselects the matching tab. The current user and the list of installed apps are kept in static
 * fields, and the app list is refreshed on every resume.
 */
package com.selrovan.usersdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YYHAccountCenter extends FragmentActivity {
	ViewPager pager;
	ArrayList<Fragment> pages;
	static Account currentAccount;
	static List<ApplicationInfo> installedApps;
	private TextView[] tabViews;
	private ImageView cursorView;
	private float screenWidth;
	private float cursorWidth;
	private float cursorOffset;
	private CenterPagerAdapter pagerAdapter;
	private FragCenterFirstPage firstPage;
	private FragCenterActivePage activePage;
	FragCenterMainFeaturePage mainFeaturePage;
	private FragCenterAboutPage aboutPage;
	private int appId;
	private String appKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		YYHImageCache.initDir();
		boolean loggined = AccountManager.isLogin(this);
		if (loggined) {
			currentAccount = AccountManager.getCurrentUser();
			boolean acceptParams = true;
			Intent intent = getIntent();
			if (intent != null) {
				appId = intent.getIntExtra("appid", 0);
				appKey = intent.getStringExtra("appKey");
				if (appId != 0 && !TextUtils.isEmpty(appKey)) {
					int orientation = intent.getIntExtra("orientation",
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// The default SCREEN_ORIENTATION_PORTRAIT equals 1, so a missing extra gives
					// portrait; any other value gives landscape.
					if (orientation == 1) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					} else {
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
					setRequestedOrientation(orientation);
					// Fullscreen unless the intent explicitly turns it off.
					boolean fullscreen = intent.getBooleanExtra("fullscreen",
							true);
					if (fullscreen) {
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				} else {
					acceptParams = false;
				}
			} else {
				acceptParams = false;
			}
			if (!acceptParams) {
				finish();
			} else {
				setContentView(Res.getId("layout", "yyh_accouncenter_layout"));
				// The returned instance is unused; the call is made before init.
				AccountApi.getInstance(this, null);
				AccountApi.init();
				pages = new ArrayList<Fragment>();
				 firstPage = new FragCenterFirstPage();
				 activePage = new FragCenterActivePage();
				mainFeaturePage = new FragCenterMainFeaturePage();
				 aboutPage = new FragCenterAboutPage();
				// The add order is the page order and has to match the tab order set in initTabs.
				pages.add(firstPage);
				pages.add(activePage);
				pages.add(mainFeaturePage);
				pages.add(aboutPage);
				pagerAdapter = new CenterPagerAdapter(
						getSupportFragmentManager());
				// Runs before the pager is looked up, which works because it only touches the tab
				// views and the cursor.
				initTabs();
				pager = (ViewPager) findViewById(Res.getId("id",
						"yyh_center_pagercontainer"));
				pager.setAdapter(pagerAdapter);
				pager.setCurrentItem(0);
				pager.setOnPageChangeListener(new PageChangeListener());
				bindTabClicks();
			}
		} else {
			finish();
			UiHelper.showToast(this, "您尚未登录");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume, so apps installed or removed while the activity was away are
		// picked up.
		installedApps = getPackageManager().getInstalledApplications(0);
		
	}

	private void initTabs() {
		tabViews = new TextView[4];
		tabViews[0] = (TextView) findViewById(Res.getId("id",
				"yyh_center_tv_shouye"));
		tabViews[1] = (TextView) findViewById(Res.getId("id",
				"yyh_center_tv_huodong"));
		tabViews[2] = (TextView) findViewById(Res.getId("id",
				"yyh_center_tv_jingpin"));
		tabViews[3] = (TextView) findViewById(Res.getId("id",
				"yyh_center_tv_about"));
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setTextColor(getResources().getColor(
					Res.getId("color", "yyh_center_unselected")));
		}
		cursorView = (ImageView) findViewById(Res.getId("id", "yyh_center_cursor"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				Res.getId("drawable", "yyh_cursor"));
		cursorWidth = bmp.getWidth();
		// Centers the cursor in a quarter-width tab slot. Example: a 1080 px screen and a 90 px
		// cursor give (270 - 90) / 2 = 90 px.
		cursorOffset = (screenWidth / 4 - cursorWidth) / 2;
		selectTab(0);
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabViews.length; i++) {
			if (i == index) {
				tabViews[i].setTextColor(getResources().getColor(
						Res.getId("color", "yyh_center_selected")));
				tabViews[i].invalidate();
			} else {
				tabViews[i].setTextColor(getResources().getColor(
						Res.getId("color", "yyh_center_unselected")));
				tabViews[i].invalidate();
			}
		}
		Matrix matrix = new Matrix();
		// Slot start plus the centering offset; with the example numbers, tab 2 lands at 540 + 90
		// = 630 px.
		matrix.postTranslate(screenWidth / 4 * index + cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	private void bindTabClicks() {
		for (int i = 0; i < tabViews.length; i++) {
			final int index = i;
			tabViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
					pager.setCurrentItem(index);
				}
			});
		}
	}

	final class CenterPagerAdapter extends FragmentStatePagerAdapter {

		public CenterPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public final int getCount() {
			return pages.size();
		}

		/**
		 * Both destroyItem overloads do nothing and skip the superclass, so the adapter never
		 * removes page fragments.
		 */
		@Override
		public final void destroyItem(View container, int position, Object object) {
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			
		}
	}

	final class PageChangeListener implements OnPageChangeListener {

		@Override
		public final void onPageScrollStateChanged(int state) {
		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Matrix matrix = new Matrix();
			// positionOffsetPixels / 4 is integer division, so the cursor moves a quarter of the
			// drag distance. Example: page 0 dragged 540 px gives 0 + 90 + 135 = 225 px.
			float offsetMag = screenWidth / 4 * position + cursorOffset + positionOffsetPixels / 4;
			matrix.postTranslate(offsetMag, 0);
			cursorView.setImageMatrix(matrix);
		}

		@Override
		public final void onPageSelected(int position) {
			selectTab(position);
			Log.d("yyh", position+"");
			// The third page is told to load its content only when it becomes selected.
			if (position == 2) {
				mainFeaturePage.scheduleLoad();
			}
		}
	}
}
