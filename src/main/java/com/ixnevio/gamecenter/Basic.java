/*
 * Base Unity activity that links the game to a login and update backend and reports every result
 * to Unity as a JSON message with "head" and "body" fields. On start it posts telephony details to
 * a login-system URL from the manifest, URL-encodes the device ID and reports app info. serverList
 * fetches the server list together with version and download data; if the version check fails it
 * opens a forced-update dialog whose download path is handled by downloadPackage. LoginServer
 * parses the login response into the user, payment and product fields that later calls such as
 * getShopPropsList and platformUserId read. Subclasses supply the platform actions: login,
 * purchase, login status and social.
 */
package com.ixnevio.gamecenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selrovan.usersdk.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.ixnevio.gamecenter.net.CallBack;
import com.ixnevio.gamecenter.net.HttpConnect;
import com.ixnevio.sdk.utils.BaseHelper;
import com.ixnevio.sdk.utils.DialogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement the six abstract hooks, and they inherit the server-list, login,
 * messaging and self-update flow built on the shared fields below.
 */
public abstract class Basic extends UnityPlayerActivity {
	private static final String TAG = "Basic";
	private HandlerThread mSDKSetupThread;
	protected Context ctx;
	/**
	 * isDebugMode compares this with DEBUG; as "release" it makes debug mode false, so the device
	 * report in onCreate runs and Unity messages are delivered.
	 */
	public final String CMODE = "release";
	public final String DEBUG = "debug";
	public final String RELEASE = "release";
	/**
	 * Channel name sent in the device report, in get_app_info and in get_platform_success.
	 */
	protected final String PLATFORM = "selrovan";
	protected String mCurrentServerId;
	/**
	 * Stays null until a serverList response parses, and is replaced on each successful fetch.
	 */
	protected JSONArray mServerList = null;
	protected String mCurrentServerUrl = "";
	protected String mGameUserId;
	protected String mGameUserName;
	protected String mPlatformUserId;
	protected String mPlatformUserName;
	protected String mPaycallbackUrl;
	private ProgressDialog progressDialog;
	protected String mPaycallback_key;
	protected String mGameKey;
	protected String mServerListUrl = "";
	private Boolean mCheckUpdate = true;
	protected String mAppName;
	protected String helpStr1="";
	protected String helpStr2="" ;
	protected String helpStr3="" ;
	protected String helpStr4="" ;
	protected JSONArray mProductList;
	protected String mVersionName = "";
	protected String mVersionDownload = "";
	protected String mAppUrl = "";
	protected final String OS = "Android";
	protected final String version = android.os.Build.VERSION.RELEASE;
	/**
	 * Message code that mHandler treats as a request to show the update dialog built from
	 * mVersionName and downNotice.
	 */
	public final int UPDATE_VERSION = 0;
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VERSION:
					AlertDialog.Builder builder = new AlertDialog.Builder(Basic.this).setTitle("发现新版本：" + mVersionName)
					.setMessage(downNotice)
					.setCancelable(false)  
					.setPositiveButton("更新", new DialogInterface.OnClickListener()
					{  
						public void onClick(DialogInterface dialog, int which) {   
							downloadPackage();    
						} 
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener()
					 {
					     public void onClick(DialogInterface dialog, int which) {   
								       // Declining ends the whole process rather than only closing
								       // this activity.
								       System.exit(0);
								    } 
					 });
					 builder.show();
                    break;
                default:
                    break;
            }
        }
    };
	private String downNotice;
	protected String deviceID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Each appended pair starts with "&", so the LOGIN_SYSTEM metadata value is expected to
		// end inside a query string already.
		if (!isDebugMode()){
			TelephonyManager telephonyManager = (TelephonyManager)(this).getSystemService(Context.TELEPHONY_SERVICE);
			String imei = "&DeviceId="+telephonyManager.getDeviceId();
			String deviceSoftwareVersion = "&DeviceSoftwareVersion="+telephonyManager.getDeviceSoftwareVersion();
			String networkType = "&NetworkType="+telephonyManager.getNetworkType()+"";
			String phoneType = "&PhoneType="+telephonyManager.getPhoneType()+"";
			String subscriberId = "&SubscriberId="+telephonyManager.getSubscriberId();
			HttpConnect c = new HttpConnect();
			String url =getMetaData("LOGIN_SYSTEM")+imei+deviceSoftwareVersion+networkType+phoneType+subscriberId+"&Platform="+PLATFORM;
			// The response is ignored, so this request only delivers the device details.
			c.post(url, new CallBack() {
				@Override
				public void callBack(String str) {}
			});
		}			
		TelephonyManager telephonyManager = (TelephonyManager)getBaseContext(). getSystemService(Context.TELEPHONY_SERVICE);
		String id = telephonyManager.getDeviceId();
		// Encoded because LoginServer appends it to a URL; a null ID stays null and is later
		// concatenated as the text "null".
		deviceID = id == null ? null : URLEncoder.encode(id);
		// Runs after deviceID is set because the app-info JSON includes it; mPlatformUserId is not
		// assigned anywhere in this class before this point, so put with a null value leaves the
		// platformUser key out.
		getAppInfo();
	}
	
	
		// 清单里的服务器地址和id（数字的id读出来是Integer）
		protected String getMetaData(String key) {
			try {
				return String.valueOf(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
			} catch (PackageManager.NameNotFoundException e) {
				return "";
			}
		}

		//服务器列表
		protected void serverList() {
			// Shown before the request; it is dismissed first thing in the callback or in the
			// catch below.
			DialogManager.showProgress(this,"","加载服务器列表",true, false);
			try {
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				// Bundle.getString returns null when the key is missing or holds a non-string
				// value.
				mServerListUrl = appInfo.metaData.getString("SERVER_LIST");
				HttpConnect c = new HttpConnect();
				c.post(mServerListUrl, new CallBack() {
					@Override
					public void callBack(String str) {
						DialogManager.dismiss();
						try {
							JSONObject jsonObj = new JSONObject(str);
							BaseHelper.log("mServerListUrl", jsonObj.toString());
							// All four keys are required, and any missing one throws into the
							// catch, which reports get_server_list_failed.
							mServerList = jsonObj.getJSONArray("data"); 
							mVersionName = jsonObj.getString("version");
							mVersionDownload = jsonObj.getString("download"); 
							mAppUrl = jsonObj.getString("app_url");
							
				    		BaseHelper.log("服务器列表 mServerList: ", mServerList.toString());
				    		System.out.println("服务器列表 mServerList: "+mServerList.toString());
							// When the check fails, the success message is never sent; the
							// forced-update dialog is built through runOnUiThread whatever thread
							// delivers the callback.
							if (!BaseHelper.checkVersion(Basic.this, mVersionName)){
							    runOnUiThread(new Runnable(){  
							        public void run(){  
							        	verError(mVersionName);
							        }  
								});
								return;
							}
				    		
						} catch (JSONException e) {
							BaseHelper.log(TAG,"获取服务器列表异常");
							sendMessageToUnityPlayer("get_server_list_failed",null);
				    		return;
						}
						// Reached only after parsing and the version check pass; the body is the
						// "data" array as JSON text.
						sendMessageToUnityPlayer("get_server_list_sucess", mServerList.toString());
					}
				});
			} catch (PackageManager.NameNotFoundException e) {
				sendMessageToUnityPlayer("get_server_list_failed","获取服务器列表地址错误");
				e.printStackTrace();
				
				DialogManager.dismiss();
			}		
		}
			
		/**
		 * Posts the given login URL and, on success, fills the game, user and payment fields
		 * before sending auth_sucess to Unity.
		 */
		protected void LoginServer(String url){
			HttpConnect conn = new HttpConnect();
			Log.i("登录Gamehub :",url);
			System.out.println("登录Gamehub :"+url);
			conn.post(url, new CallBack(){
				@Override
				public void callBack(String str) {
					try {
						System.out.println("LoginServer callBack");
						JSONObject json = new JSONObject(str);
						BaseHelper.log("centerurl", json.toString());
						JSONObject data = json.getJSONObject("data");
						mGameKey = data.getString("gamekey");
						mAppName = data.getString("gamename");
						mGameUserId = data.getString("userid");
						mGameUserName = data.getString("nickname");	
						mPlatformUserId = data.getString("plateform_userid");
						mPaycallbackUrl = data.getString("paycallback");
						String goods_list = data.getString("goods_list");
						String game_tongji_id = data.getString("game_tongji_id");
						// The payment key is optional: if it is absent, the exception is swallowed
						// and mPaycallback_key keeps its earlier value.
						try{
							mPaycallback_key = data.getString("paycallback_key");
						}catch(Exception e){
						}
						// goods_list arrives as a string that contains JSON, so it is parsed a
						// second time into the array that getShopPropsList sends.
						mProductList = new JSONArray(goods_list);
						String loginurl = data.getString("loginurl");
						String game_base_url = data.getString("game_base_url");
						JSONObject jsonObj = new JSONObject();
						// For example, a loginurl ending in "?a=1" becomes
						// "?a=1&OS=Android&version=<release>&os=1&deviceid=<encoded id>".
						jsonObj.put("loginurl", loginurl+"&OS="+OS+"&version="+version+"&os="+1+"&deviceid="+deviceID);
						jsonObj.put("game_base_url", game_base_url);
						jsonObj.put("game_tongji_id", game_tongji_id);
						System.out.println("jsonObj:"+jsonObj.toString());
						sendMessageToUnityPlayer("auth_sucess",jsonObj.toString());
					} catch (JSONException e) {
						BaseHelper.log(TAG,"登录Gamehub服务器异常");
						// Any missing required key lands here, and Unity receives an empty body.
						sendMessageToUnityPlayer("auth_failed","");
			    		return;
					}
				}
			});
		}
		/**
		 * Reports app name, package, version name, platform, platform user and device ID; any
		 * failure is only printed, and no message reaches Unity.
		 */
		protected void getAppInfo() {
				try {  
				    // ---get the package info---  
				    PackageManager pm = getPackageManager();  
				    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);  
				    String versionName = pi.versionName;  
				    JSONObject json = new JSONObject();
				    // The display name comes from the SDK resource, not from the package label.
				    json.put("appName",  this.getResources().getString(R.string.yyh_app_name));
				    json.put("appId", this.getPackageName());
				    json.put("version", pi.versionName);
				    json.put("platform", this.PLATFORM);
				    json.put("platformUser", mPlatformUserId);
				    json.put("deviceId", deviceID);
				    sendMessageToUnityPlayer("get_app_info",json.toString());
				} catch (Exception e) {  
				    e.printStackTrace();  
				} 
		}
		
		
		/**
		 * Every result to Unity goes through here; a null msg leaves out the "body" key, because
		 * org.json removes a mapping that is put with null.
		 */
		protected void sendMessageToUnityPlayer(String head,String msg) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("head", head);
				jsonObj.put("body", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("sendMessageToUnityPlayer", jsonObj.toString());
			System.out.println("sendMessageToUnityPlayer："+jsonObj.toString());
			// Delivered only outside debug mode to the Unity object "AndroidSDKManager", method
			// "OnGetMessage", which must exist on the Unity side.
			if (!this.isDebugMode())
				UnityPlayer.UnitySendMessage("AndroidSDKManager", "OnGetMessage", jsonObj.toString());
		}
		
		
		protected abstract void quickLogin(String param);
		
		protected abstract void loginChange();
		
		//获取服务器列表JSONObject
		protected JSONObject getJSONObjectByJSONArray(String keyWord ,String value ,JSONArray arr) throws JSONException {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObj = arr.getJSONObject(i);
				// Throws JSONException if an element lacks keyWord, which aborts the whole search.
				String itemValue = jsonObj.getString(keyWord);
				if (itemValue.equals(value)) {
					return jsonObj;
				}
			}
			return null;
		}
		
		//获取渠道名称
		protected void platform() {
			sendMessageToUnityPlayer("get_platform_success", this.PLATFORM);
		}
		
		//获取渠道用户ID
		protected void platformUserId() {
			// Before login has set mPlatformUserId, the body key is omitted.
			sendMessageToUnityPlayer("get_platform_userid_success", mPlatformUserId);
		}
		
		protected Boolean isDebugMode() {
			return this.CMODE.equals(this.DEBUG);
		}
		
		protected void getShopPropsList() {
			// Requires a successful LoginServer first, since mProductList is null until goods_list
			// has been parsed.
			sendMessageToUnityPlayer("pay_goods_list", mProductList.toString());
		}
		
		/**
		 * Hands the URL to whichever app handles ACTION_VIEW, which is normally a browser.
		 */
		private void openUrl(String url) {
			Intent intent = new Intent();  
			intent.setAction("android.intent.action.VIEW"); 
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent); 
		}

		
		// 服务器返回的数据版本较低使用
		protected void verError(String ver) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("发现有最新版本" + ver + ",必须更新才能继续！");
			ab.setTitle("发现新版本");
			ab.setCancelable(false);  
			ab.setPositiveButton("更新", new DialogInterface.OnClickListener()
			{  
				public void onClick(DialogInterface dialog, int which) {   
					downloadPackage();    
				} 
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener()
			 {
			     public void onClick(DialogInterface dialog, int which) {   
						       System.exit(0);
						    } 
			 });
			 ab.show();
		}
		
		// 没有网络使用
		private void netError() {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("android.settings.SETTINGS");
					startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
		}
		
		// 更新
		private volatile Boolean updating=false;
		/**
		 * Floats so the percentage division in the handler is not integer-truncated before
		 * scaling.
		 */
		private float fileBytesLoaded=0;
		private float fileBytesTotal=0;
		/**
		 * Fixed external-storage folder and file name that are reused for every download and for
		 * the installer intent.
		 */
		private String downPath = Environment.getExternalStorageDirectory().getPath() + "/_pvz/";
		private String updateFileName = "update.apk";
		private int downBufferLength = 4096;
		public void downloadPackage() {
			// Guards against a second concurrent download, since both dialogs can trigger this
			// method repeatedly.
			if (this.updating) {
				return;
			} else {
				final ProgressDialog mypDialog = new ProgressDialog(this);
				mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mypDialog.setTitle("正在更新");
				mypDialog.setProgress(0);
				mypDialog.setCanceledOnTouchOutside(false);
				mypDialog.setIndeterminate(false);
				mypDialog.setCancelable(true);
				mypDialog.setButton("取消", new DialogInterface.OnClickListener() { 
				    public void onClick(DialogInterface dialog, int which) { 
				        // Clearing the flag stops the read loop after its current read, and the
				        // thread then posts message 5.
				        updating = false;
				        mypDialog.hide();
				    } 
				}); 
				mypDialog.show();

				final Handler updateHandler = new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
							case 2:
								// For example, 1500 of 6000 bytes gives 0.25*10000=2500, then
								// 2500/100=25, which is 25 on the dialog's default 0-100 scale.
								int rate = (int)((fileBytesLoaded/fileBytesTotal)*10000)/100;
								mypDialog.setProgress(rate);
								break;
							// Code 3 means failure: it offers a retry, or a manual update that
							// opens mVersionDownload instead of mAppUrl.
							case 3:
								updating = false;
								mypDialog.hide();
								runOnUiThread(new Runnable() {
									public void run(){
										AlertDialog.Builder ab = new AlertDialog.Builder(Basic.this);
										ab.setMessage("下载新版本失败！");
										ab.setPositiveButton("重试", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												downloadPackage();
											}
										});
										ab.setNegativeButton("手动更新", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												openUrl(mVersionDownload);
											}
										});
										ab.show();
									}
								});
								break;
						    // Code 4 means the download is complete: it opens the saved APK with
						    // the package-installer MIME type through a file URI.
						    case 4:
						    	updating = false;
						    	mypDialog.hide();
						    	Intent intent = new Intent(Intent.ACTION_VIEW); 
						        File file=new File(downPath+updateFileName);
						        intent.setDataAndType(Uri.parse("file://" + file.toString()), 
						                "application/vnd.android.package-archive"); 
						        startActivity(intent); 
						    	break;
						    // Code 5 means cancelled by the user: it only resets the flag and
						    // hides the dialog.
						    case 5:
						    	updating = false;
						    	mypDialog.hide();
						    	break;
							default:
								break;
						}
					}
				};
				
				// Set before the thread starts, so a second tap during startup already hits the
				// guard above.
				updating = true;
				fileBytesLoaded = 0;
				fileBytesTotal = 0;
				new Thread() {
					public void run() {
						Boolean err = false;
						HttpURLConnection conn = null;
						InputStream is = null;
						FileOutputStream fos = null;
						try {
							// mAppUrl comes from the server-list response, so serverList must have
							// succeeded first.
							URL url = new URL(mAppUrl);
							conn = (HttpURLConnection) url.openConnection();
					        conn.connect();
					        // getContentLength is -1 when the server sends no length header.
					        fileBytesTotal = conn.getContentLength();
					        is = conn.getInputStream();
					        // mkdir creates only the last folder, so the parent external-storage
					        // directory must already exist.
					        File apkDir = new File(downPath);
					        if (!apkDir.exists()) {
					        	apkDir.mkdir();
							}
					        if (!apkDir.exists()) {
					        	updateHandler.sendEmptyMessage(3);
								return;
							}
					        if (!apkDir.exists()) {
					        	apkDir.mkdir();
							}
					        if (!apkDir.exists()) {
					        	updateHandler.sendMessage(updateHandler.obtainMessage(3));
					        	return;
							}
					        File apkFile = new File(downPath+updateFileName);
					        // Removes any earlier download so the new bytes are not mixed with old
					        // ones.
					        if(apkFile.exists()){
					        	apkFile.delete();
					        }
					        apkFile.createNewFile();
					        fos = new FileOutputStream(apkFile);
					        int count = 0;
					        byte buf[] = new byte[downBufferLength];
					        // Each pass posts progress code 2; a read returning -1 at end of
					        // stream posts code 4 and exits before anything is written.
					        while(updating){
					        	int numread = is.read(buf);
					        	count += numread;
					        	fileBytesLoaded = count;
						        
					        	updateHandler.sendMessage(updateHandler.obtainMessage(2));
					            if(numread<=0){
					            	updateHandler.sendEmptyMessage(4);
					                break;
					            }
					            fos.write(buf,0,numread);
					        }
					        // Reached with updating false only when cancel stopped the loop, not
					        // on normal completion, since code 4 leaves the flag set until the
					        // handler runs.
					        if (!updating) {
					        	updateHandler.sendEmptyMessage(5);
							}
					        fos.close();
					        is.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
							err = true;
						} catch (IOException e) {
							e.printStackTrace();
							err = true;
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
								if (is != null) {
									is.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (conn != null) {
								conn.disconnect();
							}
						}
						// err is set only by the two catches, so a failed download posts code 3
						// after the streams and the connection are released.
						if (err) {
							updateHandler.sendEmptyMessage(3);
						}
					}
				}.start();
			}
		}

		/**
		 * Platform hooks that subclasses implement for purchasing, account login, login-status
		 * checks and the social view.
		 */
		protected abstract void buyCommodityById(String productId);
		protected abstract void accountLogin(String userType);	
		protected abstract void checkLoginStatus();	
		protected abstract void showSocial();
}
