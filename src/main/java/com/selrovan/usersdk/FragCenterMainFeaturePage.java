/*
 * Shows a paged list of recommended apps in the account center, ten per request, with
 * pull-to-refresh and a load-more footer. loadApps, usually reached through scheduleLoad, fills
 * the first page from the JSON cached under "yyh_applist" or from AccountApi, and caches a fresh
 * response. Refresh replaces the list, and load-more appends from nextStart. Every path goes
 * through applyJson, which updates the shared paging state (nextStart, totalSize, allLoaded) and
 * the apps list that FeatureAppAdapter reads; whether the footer is attached follows allLoaded.
 */
package com.selrovan.usersdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrovan.model.ResponseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的精品推荐界面
 */
public class FragCenterMainFeaturePage extends Fragment {

	ZCListView listView;
	/**
	 * Backing list for FeatureAppAdapter; it is created once together with the adapter, so it
	 * survives view recreation, and it is only cleared or appended in applyJson.
	 */
	ArrayList<AppAsset> apps;
	/**
	 * 下一页的起始位置
	 */
	int nextStart;
	/**
	 * Count of rows whose icon handling is settled: it is set to loadedCount when the last loaded
	 * row is bound and reset to 0 on refresh, and getView compares it with loadedCount.
	 */
	int shownCount;
	/**
	 * Size of apps after the last non-empty applyJson; loadApps treats any positive value as
	 * already loaded and skips fetching.
	 */
	int loadedCount;
	Button loadMoreButton;
	View footerView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getActivity());
		}
		return inflater.inflate(Res.getId("layout", "yyh_accountcenter_jingpin"), container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listView = (ZCListView) view.findViewById(Res.getId("id", "yyh_center_jingpin_listview"));
		listView.setOnRefreshListener(new ZCListView.OnRefreshListener() {
			/**
			 * 应用下拉刷新的回调代码写在这里
			 */
			public void onRefresh() {
				// Refresh always restarts at offset 0 with a page of 10; an empty response leaves
				// the current list, cache and footer untouched.
				AccountApi.getInstance(getActivity(), null).getAppList(0, 10, new AppListListener() {
					public void onLoadFinished() {
						listView.onRefreshComplete();
					}
					
					public void onAppsReceived(ResponseApp response, String json) {
						if (response.apps != null && response.apps.size() > 0) {
							Log.d("yyh_account", "refresh app lists");
							// The new first page replaces the cached JSON, so a later loadApps
							// starts from it.
							PrefsHelper.putString("yyh_applist", json);
							listView.onRefreshComplete();
							// Passing true clears apps and shownCount before appending, so the
							// list holds only this page.
							applyJson(json, true);
							if (allLoaded) {
								listView.removeFooterView(footerView);
							} else {
								if (listView.getFooterViewsCount() == 0) {
									listView.addFooterView(footerView);
								}
							}
						}
					}
				});
			}
		});
		footerView = LayoutInflater.from(getActivity()).inflate(Res.getId("layout","yyh_accountcenter_footer"), null);
		loadMoreButton = (Button) footerView.findViewById(Res.getId("id", "yyh_center_jingpin_btn_getmore"));
		loadingView = (LinearLayout) view.findViewById(Res.getId("id", "yyh_center_jingpin_loading"));
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled and relabeled while the request runs, so repeated taps
				// cannot start overlapping page requests; both callbacks restore it.
				if (!allLoaded) {
					loadMoreButton.setText("加载中...");
					loadMoreButton.setEnabled(false);
					// Requests the next 10 from nextStart, the offset reported by the previous
					// response.
					AccountApi.getInstance(getActivity(), null).getAppList(nextStart, 10, new AppListListener() {
						@Override
						public void onLoadFinished() {
							loadingMore = false;
							loadMoreButton.setText("加载更多");
							loadMoreButton.setEnabled(true);
						}
						
						@Override
						public void onAppsReceived(ResponseApp response, String json) {
							loadingMore = false;
							applyJson(json, false);
							if (allLoaded) {
								listView.removeFooterView(footerView);
							}
							loadMoreButton.setText("加载更多");
							loadMoreButton.setEnabled(true);
						}
					});
				}
			}
		});
		// The adapter and apps are created only for the first view; when the view is recreated,
		// the existing rows are reattached and shown at once if any were loaded.
		if (adapter == null) {
			apps = new ArrayList<AppAsset>();
			loadedCount = 0;
			adapter = new FeatureAppAdapter();
		}
		listView.setAdapter(adapter);
		if (loadedCount > 0) {
			showList();
		}
	}

	private Handler handler = new Handler();
	
	/**
	 * Defers loadApps by 250 ms; repeated calls do no harm because loadApps returns early while
	 * loading or once rows are loaded.
	 */
	final void scheduleLoad() {
		handler.postDelayed(new Runnable() {
			public void run() {
				loadApps();
			}
		}, 250);
	}
	
	boolean loading = false;
	final void loadApps() {
		// Only the first page is loaded here; later pages come from the footer button, and
		// replacement comes from pull-to-refresh.
		if (loading || loadedCount > 0) {
			return;
		}
		loading = true;
		String appsJson = PrefsHelper.getString("yyh_applist", "");
		// Cached text shorter than 2 characters cannot hold a JSON object, so it counts as no
		// cache and the first page is fetched.
		if (appsJson == null || appsJson.length() < 2) {	
			AccountApi.getInstance(getActivity(), null).getAppList(0, 10, new AppListListener() {
				
				@Override
				public void onLoadFinished() {
					// Clears loading when the request ends, so a later call can retry if nothing
					// was loaded.
					listView.onRefreshComplete();
					loading = false;
				}
				
				@Override
				public void onAppsReceived(ResponseApp response, String json) {
					if (response.apps != null && response.apps.size() > 0) {
						PrefsHelper.putString("yyh_applist", json);
						applyJson(json,false);
						showList();
					}
				}
			});
		} else {
			// A cached list is shown without any network request; pull-to-refresh is what replaces
			// it.
			applyJson(appsJson, false);
			showList();
		}
	}
	
	private LinearLayout loadingView;
	
	private void showList() {
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (!allLoaded) {
			listView.addFooterView(footerView);
		}
	}

	/** 应用总数 */
	private int totalSize;
	/**
	 * 是否加载完
	 */
	boolean allLoaded = false;
	boolean loadingMore = false;

	/**
	 * The paging fields are updated from every response, even one with no apps. Example: nextStart
	 * 10 and totalSize 25 give allLoaded false, and a later response with nextStart 25 sets it
	 * true.
	 */
	final void applyJson(String json, boolean reNewData) {
		ResponseApp response = AccountRefresher.parseAppList(json);
		this.nextStart = response.nextStart;
		this.totalSize = response.totalSize;
		allLoaded = (nextStart == totalSize);
		if (reNewData) {
			apps.clear();
			shownCount = 0;
		}
		// loadedCount and the adapter change only when the response carries apps.
		if (response.apps != null && response.apps.size() > 0) {
			apps.addAll(response.apps);
			loadedCount = apps.size();
			adapter.notifyDataSetChanged();
		}
	}

	private FeatureAppAdapter adapter;

	/**
	 * Binds rows directly from the fragment's apps list, so every change to that list must be
	 * followed by notifyDataSetChanged, as applyJson does.
	 */
	final class FeatureAppAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private FragCenterMainFeaturePage fragment;

		public FeatureAppAdapter() {
			inflater = LayoutInflater.from(getActivity());
			fragment = FragCenterMainFeaturePage.this;
		}

		@Override
		public int getCount() {
			return fragment.apps == null ? 0 : fragment.apps.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.apps == null ? null : fragment.apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			AppViewHolder viewHolder;
			boolean justCreated = false;
			if (convertView == null) {
				convertView = inflater.inflate(Res.getId("layout", "yyh_accountcenter_app_listitem"), null);
				viewHolder = new AppViewHolder();
				viewHolder.appItemLayout = (RelativeLayout) convertView.findViewById(Res.getId("id", "yyh_center_applistitem"));
				viewHolder.iconView = (ImageView) convertView.findViewById(Res.getId("id", "yyh_center_appicon"));
				viewHolder.titleView = (TextView) convertView.findViewById(Res.getId("id", "yyh_center_apptitle"));
				viewHolder.sizeView = (TextView) convertView.findViewById(Res.getId("id", "yyh_center_appsize"));
				viewHolder.contentView = (TextView) convertView.findViewById(Res.getId("id", "yyh_center_appcontent"));
				viewHolder.downloadButton = (Button) convertView.findViewById(Res.getId("id", "yyh_center_btn_app_download"));
				convertView.setTag(viewHolder);
				justCreated = true;
			} else {
				viewHolder = (AppViewHolder) convertView.getTag();
			}
			
			final AppAsset asset = fragment.apps.get(position);
			
			// A freshly inflated row starts with its icon INVISIBLE unless it lies among rows
			// shown before a load-more. Example: with shownCount 10 and loadedCount 20, position 4
			// keeps its icon visible and position 12 hides it.
			if (justCreated && !(shownCount != loadedCount && position <= shownCount - 1)) {
				viewHolder.iconView.setVisibility(View.INVISIBLE);
			}
			YYHImageDownloader.loadImage(asset.iconUrl, viewHolder.iconView, getActivity());
			viewHolder.sizeView.setText(Formatter.formatFileSize(getActivity(), asset.size));
			viewHolder.titleView.setText(asset.name);
			viewHolder.contentView.setText(asset.shortDesc);
			
			String packageName = asset.packageName;
			Log.d("size", YYHAccountCenter.installedApps.size() + "");
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo packageInfo = null;
			// getPackageInfo throws when the package is not installed, so any exception counts as
			// not installed and leaves the download button active.
			try {
				packageInfo = pm.getPackageInfo(packageName,0);
			} catch (Exception e) {
				packageInfo = null;
			}
			if (packageInfo != null) {
				viewHolder.downloadButton.setText("已安装");
				viewHolder.downloadButton.setBackgroundResource(Res.getId("drawable", "yyh_buttonselector_quickgame"));
				viewHolder.downloadButton.setEnabled(false);
			} else {
				viewHolder.downloadButton.setText("立即下载");
				viewHolder.downloadButton.setBackgroundResource(Res.getId("drawable", "yyh_buttonselector_login"));
				viewHolder.downloadButton.setEnabled(true);
			}
			// The listeners are reassigned on every bind, so a recycled row acts on its current
			// asset.
			viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent controlUrlIntent = new Intent();
					controlUrlIntent.setAction(Intent.ACTION_VIEW);
					String url = UiHelper.buildDownloadUrl(asset.apkUrl);
					controlUrlIntent.setData(Uri.parse(url));
					startActivity(controlUrlIntent);
				}
			});
			viewHolder.appItemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent openIntent = new Intent();
					openIntent.setAction(Intent.ACTION_VIEW);
					openIntent.setData(Uri.parse("selrovan://appdetail?app_id="
							+ asset.id));
					// The app-detail URI is used only if some activity can handle it; otherwise a
					// market URI built from the package name is tried, and a failure to start it
					// is ignored.
					List<ResolveInfo> handlers = getActivity().getPackageManager()
							.queryIntentActivities(openIntent, PackageManager.MATCH_DEFAULT_ONLY);
					if (handlers.size() == 0) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://appdetail?id=" + asset.packageName + "&detail=" + asset.packageName + "&pname=" + asset.packageName)));
						} catch (Exception e) {
						}
					} else {
						startActivity(openIntent);
					}
				}
			});
			// Binding the last loaded row marks every loaded row as shown.
			if (position == fragment.loadedCount - 1) {
				fragment.shownCount = fragment.loadedCount;
			}
			return convertView;
		}

	}

	static final class AppViewHolder {
		ImageView iconView;
		TextView titleView, contentView, sizeView;
		Button downloadButton;
		RelativeLayout appItemLayout;
	}

	/**
	 * Callbacks for AccountApi.getAppList: onAppsReceived gets the parsed response along with its
	 * raw JSON, which callers cache or parse again, and onLoadFinished is where each caller here
	 * resets its loading UI.
	 */
	interface AppListListener {
		public void onAppsReceived(ResponseApp response, String json);

		public void onLoadFinished();
	}
}
