/*
 * Static helpers shared across the SDK. They cover dp-to-pixel scaling, a device fingerprint
 * hashed to MD5 through DesProxy, and reading small text files from app-private or external
 * storage. They also render a map as text, hide the soft keyboard and check connectivity.
 * MerchantConfig.load uses the two file readers and treats a null or empty result as nothing
 * stored. The methods keep no state of their own.
 */
package com.lanmevia.sdk.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 屏幕密度、设备信息、文件读取等辅助工具
 */
public final class DensityUtil {

    /**
     * Multiplies by the display density and truncates rather than rounds, so 3 dp at density 1.5
     * gives 4 px, not 5.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }
    
	
    /**
     * 获取设备指纹
     * imei + android_id + mac -> md5
     */
    public static String getDeviceFingerprint(Context context) {
        // Each part that is null becomes an empty string instead of failing. The order of the
        // parts matters, and the same three values always hash to the same 32-character hex
        // string.
        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        Logger.log("ToolUtils", "getImei()", "imei = " + imei);
        sb.append(imei == null ? "" : imei);

        // The imei variable is reused here to hold the Android ID.
        imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.log("ToolUtils", "getAndroidId()", "AndroidId = " + imei);
        sb.append(imei == null ? "" : imei);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or connection info adds nothing to the fingerprint rather than
        // throwing.
        WifiInfo wifiInfo = null == wifiManager ? null : wifiManager.getConnectionInfo();

        String macAddress = null != wifiInfo ? wifiInfo.getMacAddress() : "";
        Logger.log("ToolUtils", "getMacAddress()", "macAddress = " + macAddress);
        sb.append(macAddress == null ? "" : macAddress);
        return DesProxy.md5Hex(sb.toString());
    }
    
	/**
	 * Reads the whole file from the app's private files directory in 1 KB chunks and decodes it
	 * with the platform default charset. Any exception, including a missing file, returns null.
	 */
	public static String readInternalFile(Context context, String file) {
        String res = null;
        try {  
            FileInputStream fis = context.openFileInput(file);  
            ByteArrayOutputStream bos = new ByteArrayOutputStream();  
            byte[] buffer = new byte[1024];  
            int len;  
            while ((len = fis.read(buffer)) != -1) {  
                bos.write(buffer, 0, len);  
            }  
            fis.close();
            bos.close();
            res = bos.toString();  
       } catch (Exception e) {  
    	   return null;
       }
	   return res;
	}
	/**
	 * Reads a file under the .fastpay folder on external storage and joins its non-blank lines
	 * with no separator, so line breaks are lost. It returns null when storage is not mounted, the
	 * file is missing or a read throws. A file with only blank lines gives an empty string.
	 */
	public static String readExternalFile(String file) {
		String res = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        try {  
	        	File sdcardDir = Environment.getExternalStorageDirectory();
	        	File destFile = new File(sdcardDir.getAbsolutePath() + File.separator + ".fastpay" + File.separator + file);
	        	if(destFile.exists()) {
	        		FileInputStream fis = new FileInputStream(destFile);  
		            InputStreamReader isr = new InputStreamReader(fis);  
		            BufferedReader br = new BufferedReader(isr);  
		            String readline = "";  
		            while ((readline =br.readLine()) != null) {  
		            	if(readline.trim().length() > 0)
		                                   res = res + readline;  
		            }  
		            fis.close();
	        	} else {
	        		return null;
	        	}
	       } catch (Exception e) {  
	    	   return null;
	       }
        } else {
        	return null;
        }
        return res;
	}
	
	
	/**
	 * Produces "[k1:v1,k2:v2]" in the map's iteration order. A null value prints as "null", and a
	 * null or empty map gives "" rather than "[]".
	 */
	@SuppressWarnings("rawtypes")
	public static String mapToString(HashMap map){
		if (map == null || map.size() == 0) {
			return "";
		}
		  
        Object[] keyArray;  
        String keyArray_key = "";  
        String valArray_val = "";  
          
        StringBuffer toStringBuffer = new StringBuffer("[");  
        keyArray = map.keySet().toArray();  
          
        for(Object object : keyArray) {  
            // The buffer holds only "[" until the first entry is added, so a comma goes before
            // every entry except the first.
            if (toStringBuffer.length() > 1) {
                toStringBuffer.append(",");
            }
            keyArray_key = object.toString();  
            toStringBuffer.append(keyArray_key);  
            toStringBuffer.append(":");  
            
            Object obj = map.get(object);
            
            valArray_val = String.valueOf(obj);  
            toStringBuffer.append(valArray_val);  
          
        }  
          
        toStringBuffer.append("]");  
          
        return toStringBuffer.toString();  
    }
	
	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hideKeyboard(Activity activity) {
	    // Check if no view has focus:
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null) {
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}
	
	/**
	 * Returns false both when there is no active network and when one exists but is not connected.
	 */
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return ni != null && ni.isConnected();
	}
}
