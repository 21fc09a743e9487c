package com.syvodor.push.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.bean.ConnectResult;
import com.syvodor.push.bean.StringPair;
import com.syvodor.push.service.PushService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushUtils {

	private static String sdCardDir = Environment.getExternalStorageDirectory() + "";

	public static String formatTime(long timestamps) {
		Date date = new Date(timestamps);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static int getStaticInt(String class_name, String declaredField) {
		int res = 0;
		try {
			Class<?> class1 = Class.forName(class_name);
			Field value = class1.getDeclaredField(declaredField);
			res = value.getInt("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static void appendSdLog(String context) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				Logger.debug("空间", availCount * blockSize / 1024 / 1024 + "");

				if (availCount * blockSize / 1024 / 1024 > 10) {
					File file = new File(Consts.SD_DIR);
					if (!file.exists()) {
						file.mkdirs();
					}
					File logFile = new File(Consts.SD_DIR + "count.txt");
					if (!logFile.exists()) {
						try {
							logFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					OutputStream os = null;
					try {
						os = new FileOutputStream(logFile, true);
						os.write(context.getBytes());
						os.write("\r\n".getBytes());
						os.flush();
						os.close();
						os = null;
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
							}
						}
					}
				}
			} else {
				Logger.warn("Log", "SDka bu neng yong");
				return;
			}
		} catch (Exception e) {
		}
	}

	public static boolean hasCountFile(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {// 遍历目录下所有的文件
				String fileName = file.getName();
				if (fileName.equals("count.txt")) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isPushReady(Context Context) {
		if(Consts.PNBean == null) {
			String pnFileText = new InternalFileReader(Context, "serviceData.temp").readAll();
			String isMain = PushUtils.getTempValue(Context, "ismain");
			if(pnFileText != null && !pnFileText.equals("null")
				&& pnFileText.length() > 0 && isMain != null && isMain.equals("1")) 
				return true;
			else return false;
		} else return Consts.PNBean.getRunning();
	}

	public static boolean canUploadNow(Context Context) {
		boolean canUploadName = PushUtils.getBooleanPrefOrTrue(Context, "IS_UPLOAD_NAME");
		if (canUploadName) {
			ConnectivityManager cm = (ConnectivityManager)Context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State er = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			boolean netWorkState = (er == NetworkInfo.State.CONNECTED);
			if (netWorkState) {
				SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
				long time = sf.getLong("UPLOAD_COUNT_TIME_NAME", 0L);
				return System.currentTimeMillis() - time > 86400000L;
			} else return false;
		} else return false;
	}

	public static void deleteCountFile(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				String fileName = file.getName();
				if (fileName.equals("count.txt")) {
					file.delete();
				}
			}
		}
	}

	// 仅在结果码不是1、-1、-2、-3时返回true
	public static boolean handleLoginResult(ConnectResult connectResult, PushClient client, PushService service) {
		boolean ret = false;
		String appkey = Tool.getMetaDataByKey(service, "appkey");
		Bundle mBundle = new Bundle();
		switch (connectResult.getResult()) {
			case 1: break;
			case -1:
				Consts.RESULT_CONNECT = false;
				mBundle.putString("key", "MESSAGE_KEY_EMPTY");
				client.sendPrefixedBroadcast(mBundle, appkey);
				break;
			case -2:
				Consts.RESULT_CONNECT = false;
				mBundle.putString("key", "MESSAGE_KEY_NOMATCH");
				client.sendPrefixedBroadcast(mBundle, appkey);
				break;
			case -3:
				Consts.RESULT_CONNECT = false;
				mBundle.putString("key", "MESSAGE_KEY_NONORM");
				client.sendPrefixedBroadcast(mBundle, appkey);
				break;
			default:
				ret = true;
				break;
		}
		return ret;
	}

	public static void putLongPref(Context Context, String key, long value) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putLong(key, value);
		sp.commit();
		sp = null;
		sf = null;
	}
	public static void putIntPref(Context Context, String key, int value) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putInt(key, value);
		sp.commit();
		sp = null;
		sf = null;
	}
	public static void putNetworkType(Context Context, int networkType) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putInt("NETWORK_TYPE_NAME", networkType);
		sp.commit();
		sp = null;
		sf = null;
	}

	public static StringPair parseServerAddress(String server) {
		StringPair pair = new StringPair();
		try {
			JSONObject jsonObject = new JSONObject(server);
			pair.setFirst(jsonObject.getString("ip"));
			pair.setSecond(jsonObject.getString("port"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pair;
	}

	public static void storeStringPref(Context Context, String key, String value) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putString(key, value);
		sp.commit();
	}

	public static String getTempValue(Context Context, String key) {
		String json = null;
		String temp = new InternalFileReader(Context, "serviceData.temp").readAll();
		if (!(temp == null || temp.equals("null")) && temp.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(temp);
				if (!jsonObject.isNull(key)) {
					json = jsonObject.getString(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public static void saveDisNetworkTime(Context Context, String time) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putString("DIS_NETWORK_TIME_NAME", time);
		sp.commit();
		sp = null;
		sf = null;
	}
	public static String getDisNetworkTime(Context Context) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		String disNetworkTime = sf.getString("DIS_NETWORK_TIME_NAME", "0");
		return disNetworkTime;
	}
	public static int getNetworkType(Context Context) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		int nt = sf.getInt("NETWORK_TYPE_NAME", 3);
		sf = null;
		return nt;
	}

	public static void putTempValue(Context context, String key, String value) {
		String temp = new InternalFileReader(context, "serviceData.temp").readAll();
		JSONObject jsonObject = null;
		if (temp == null) {
			jsonObject = new JSONObject();
		} else {
			try {
				jsonObject = new JSONObject(temp);
			} catch (JSONException e) {
				jsonObject = new JSONObject();
			}
		}
		try {
			if (value == null && key == null) {
				new InternalFileWriter(context, "serviceData.temp", false).write("");
			} else {
				if (value == null) {
					jsonObject.remove(key);
				} else {
					jsonObject.put(key, value);
				}
				String str = jsonObject.toString();
				new InternalFileWriter(context, "serviceData.temp", false).write(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void writeBooleanPref(Context Context, String key, boolean value) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putBoolean(key, value);
		sp.commit();
		sp = null;
		sf = null;
	}
	public static void putBooleanPref(Context Context, String key, boolean value) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		Editor sp = sf.edit();
		sp.putBoolean(key, value);
		sp.commit();
		sp = null;
		sf = null;
	}
	public static boolean getBooleanPref(Context Context, String key) {
		SharedPreferences sf = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);
		return sf.getBoolean(key, false);
	}

	public static boolean isInPushWindow(Context Context){
	
		String pushStart = PushUtils.readStringPref(Context, Consts.PUSH_START_TIME);
		String pushEnd = PushUtils.readStringPref(Context, Consts.PUSH_END_TIME);
		
		
		if(pushStart.equals("")){
			pushStart = "0";
			PushUtils.writeStringPref(Context, Consts.PUSH_START_TIME, "0");
		}
		
		if(pushEnd.equals("")){	
			pushEnd = "24";
			PushUtils.writeStringPref(Context, Consts.PUSH_END_TIME, "24");
		}
		
		int startTime = Integer.parseInt(pushStart);
		int endTime = Integer.parseInt(pushEnd);
		
		SimpleDateFormat formatter = new SimpleDateFormat ("HH"); 
		Date curDate = new Date(System.currentTimeMillis());
		String str =formatter.format(curDate); 				
		int curTime = Integer.parseInt(str);  			//当前时间
		
		if(isPushDay(Context)){	
			if(curTime >= startTime && curTime < endTime){		
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	private static boolean isPushDay(Context Context){				
	      Calendar  calendar  = Calendar.getInstance();  
	      calendar.setTime(new Date());  
	      int  dayWeek  = calendar.get(Calendar.DAY_OF_WEEK);  
	      String  day = readStringPref(Context, Consts.PUSH_DAYS);
	      if(day.equals("")){
	    	  day = "1,2,3,4,5,6,7";
	    	  writeStringPref(Context, Consts.PUSH_DAYS, "1,2,3,4,5,6,7");
	      }
	      if(day.substring(0, 1).equals(",")){
	    	  day = day.substring(1);
	      }
	      if(day.indexOf(",") > 0){
	    	  String[] ds = day.split(",");
	    	  for(int i=0;i<ds.length;i++){
	    		  if(ds[i].toString().equals(dayWeek+"")){    			  
	    			  return true;
	    		  }	    		  
	    	  }
	    	  return false;
	      }else if(day.equals(dayWeek+"")){
	    	  return true;
	      }else{
	    	  return false;
	      }	      
	}
	
	public static boolean shouldUploadLocation(Context Context){
		
		boolean lbsAllow = PushUtils.getBooleanPref(Context, "NAME_IS_ALLOW_UPLOAD_BOOLEAN");
		if(lbsAllow){     
			long time = System.currentTimeMillis() - Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getLong("NAME_GPS_UPLOAD_TIME", 0L);   
            int lbsTimeSpace = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getInt("NAME_GPS_TIME_SPACE_INT", 0);  
            
            if(lbsTimeSpace == 0){lbsTimeSpace = 2;}            
            if(time > lbsTimeSpace * 3600000){    	  
                 return true;
            }
		};
		return false;
	}
	
	public static void sendLbsBroadcast(Context Context){

		SendBroastBean sendBroastBean = new SendBroastBean(Context, new Bundle(), "com.zypush.android.intent.LBS_PUSH");
		Tool.sendBroast(sendBroastBean);
	}
	
	public static boolean isGpsFresh(Context Context) {
		long gpsUpdateTime = Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE).getLong("UPDATE_GPS_TIME", 0L);
		long curTime = System.currentTimeMillis();
		long multime = curTime - gpsUpdateTime;
		if(multime<=86400000L)
			return true;
		return false;
	}
	
	public static boolean getBooleanPrefOrTrue(Context Context, String key) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		boolean res=sf.getBoolean(key, true);
		sf=null;
		return res;
	}

	public static void storeLongPref(Context Context, String key, long value) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		Editor sp=sf.edit();
		sp.putLong(key, value);
		sp.commit();
		sp=null;
		sf = null;
	}

	public static void storeBooleanPref(Context Context, String key, boolean value) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		Editor sp=sf.edit();
		sp.putBoolean(key, value);
		sp.commit();
		sp=null;
		sf=null;
	}
	public static String readStringPref(Context Context, String key ) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		String tmp=sf.getString(key, "");
		sf=null;
		return tmp;
	}
	
	public static void writeLongPref(Context Context, String key, long value) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		Editor sp=sf.edit();
		sp.putLong(key, value);
		sp.commit();
		sp=null;
		sf=null;
	}
	public static void writeStringPref(Context Context, String key, String value) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		Editor sp=sf.edit();
		sp.putString(key, value);
		sp.commit();
		sp=null;
		sf=null;
	}
	public static String getStringPref(Context Context, String key ) {
		SharedPreferences sf=Context.getSharedPreferences("App_Info", Context.MODE_PRIVATE);  
		String tmp=sf.getString(key, "");
		return tmp;
	}
	public static String buildEventJsonWithLnw(String type, String version, String netWork,
			String startTime, String endTime, String lnw) {
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
			object.put("vc", version);
			object.put("nw", netWork);
			object.put("st", startTime);
			object.put("et", endTime);
			object.put("lnw", lnw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	public static ConnectResult parseConnectResult(String result) {
		ConnectResult connectResult = new ConnectResult();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			connectResult.setResult(jsonObject.getInt("result"));
			connectResult.setDeviceId(jsonObject.getString("id"));
			connectResult.setIp(jsonObject.getString("ip"));
			connectResult.setIsUpdate(jsonObject.getString("isupdate"));
			connectResult.setPort(jsonObject.getInt("port"));
		} catch (Exception e) {
		}
		return connectResult;
	}

	public static String buildEventJson(String eventType, String versionCode, String network, String startTime, String endTime) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", eventType);
			jsonObject.put("vc", versionCode);
			jsonObject.put("nw", network);
			jsonObject.put("st", startTime);
			jsonObject.put("et", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
