package com.lanmevia.sdk.activity.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问类
 */
public final class HttpRequester {
    /**
     * These fields are overwritten by each send(). send() reads httpResponse or connection after
     * the POST, so sends must not overlap on one instance.
     */
    private HttpURLConnection connection = null;
    private InputStream inputStream = null;
    private HttpPackage response = null;
    private Context context = null;
    private HttpClient httpClient = null;
    private HttpPost httpPost = null;
    private HttpResponse httpResponse = null;

    public HttpRequester(Context context) {
        this.context = context;
    }

    /**
     * 服务器地址：manifest的meta-data FASTPAY_SERVER
     */
    private String serverUrl() {
        // Any failure, such as no meta-data bundle, yields "". send() then rejects the URL for
        // lacking "://".
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("FASTPAY_SERVER");
        } catch (Exception e) {
            Logger.log(e.toString());
            return "";
        }
    }

    private InputStream getResponseStream(HttpURLConnection httpConn) throws IOException {
        try {
            // Both 200 and 302 read the body. Any other code is logged and thrown as IOException
            // after the stream is closed.
            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK
            ||responseCode==HttpURLConnection.HTTP_MOVED_TEMP) {
                inputStream = httpConn.getInputStream();
            } else {
                throw new IOException("connecting to the server error occurs,response code = " + responseCode);
            }
        } catch (IOException e) {
            Logger.log(e.toString());
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = null;
            } catch (Exception e1) {
                Logger.log(e.toString());
            }
            throw e;
        }
        return inputStream;
    }

    /**
     * Lines are joined without separators. Returns null for a null stream or on a read failure.
     */
    private static String readStream(InputStream inputStream) {
        String result = null;
        try {
            if (inputStream != null) {
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line = new String("");
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                result = buffer.toString();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     *
     * @param url-服务器路径
     * @param head-请求头
     * @param post_req-请求的文本
     * @param URL-可选的完整地址
     * @return
     */
    private HttpURLConnection openConnection(String url, Hashtable head, byte[] post_req, String...URL) {
        OutputStream outputStream = null;
        HttpURLConnection httpConn = null;
        // When URL[0] is given, it replaces serverUrl()+url entirely.
        String surl=serverUrl()+url;
        if(URL!=null && URL.length > 0){
        	surl=URL[0];
        }
        try {
            if (isProxyNeeded()) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android
                        .net.Proxy.getDefaultPort()));
                httpConn = (HttpURLConnection) new URL(surl).openConnection(proxy);
            } else {
                httpConn = (HttpURLConnection) new URL(surl).openConnection();
            }
            
            // setDoOutput must come before getOutputStream below.
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setConnectTimeout(20000);
            httpConn.setReadTimeout(20000);
            
            // Every value is sent under the Body-Sign header whatever its key. NetConnectTask puts
            // a single Body-Sign entry.
            if(head!=null){
            	Enumeration keys = head.keys();
	            while(keys.hasMoreElements()){
	            	String val = (String)keys.nextElement();
	            	httpConn.setRequestProperty("Body-Sign", (String)head.get(val) );
	            }
            }
            
            // Only the request is written here. The response code is read later by
            // getResponseStream.
            if (post_req != null) {
                httpConn.setRequestProperty("Content-Length", Integer.toString(post_req.length));
                outputStream = httpConn.getOutputStream();
                outputStream.write(post_req, 0, post_req.length);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.log(e.toString());
                }
            }
        }
        return httpConn;
    }
    
    /**
     * 判断当前是什么网络，不需要代理的网络
     * 
     * @return true-需使用代理
     */
    private boolean isProxyNeeded() {
        // Wi-Fi never uses a proxy. Other networks use one only when the system reports a default
        // proxy host.
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = con_manager.getActiveNetworkInfo();

        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        } else {
            // 判断是GPRS不是CMWAP
            if (android.net.Proxy.getDefaultHost() == null) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * HttpClient path, used when a proxy is needed, with the same 20 s timeouts and Body-Sign
     * header. httpResponse stays in its field so send() can read the response sign.
     */
    private String postJson(String url, String postStr, Hashtable head) {
    	httpPost = new HttpPost(url);   
        HttpParams httpParams = new BasicHttpParams();
        httpParams.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        httpClient = new DefaultHttpClient(httpParams);   
        try {
        	
            httpPost.addHeader("Content-Type","application/json");
            httpPost.addHeader("charset","UTF-8");
            httpPost.setEntity(new StringEntity(postStr, "UTF-8"));   
            if(head!=null){
            	Enumeration keys = head.keys();
	            while(keys.hasMoreElements()){
	            	String val = (String)keys.nextElement();
	            	httpPost.setHeader("Body-Sign", (String)head.get(val) );
	            }
            }
            httpResponse = httpClient.execute(httpPost);  
            if (httpResponse.getStatusLine().getStatusCode() == 200) {  
                // The entity is read before the finally block shuts the connection manager down.
                // Statuses other than 200 return null.
                return EntityUtils.toString(httpResponse.getEntity());  
            }   
        } catch (Exception e) {   
            // Wrapped as RuntimeException; send() catches it with every other failure.
            throw new RuntimeException(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;  
    }

    /**
     *
     * @param path 请求路径
     * @param json 请求的文本
     * @param head 请求头
     * @return 响应报文
     */
    public final HttpPackage send(String path, String json, Hashtable head) {
    	// The path is appended to the manifest server URL. An empty server URL fails the "://"
    	// check.
    	String url=serverUrl()+path;
        if (url.indexOf("://") == -1)
            throw new IllegalArgumentException(url + " is not an right http url,no '://'");

        if (!url.startsWith("http"))
            throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");

        Logger.log("httpPost:"+url+json);
        try {
            HttpPackage resp = null;
            boolean useProxy = isProxyNeeded();
            if(useProxy){
            	json = postJson(serverUrl()+path,json,head);
            }else{
            	connection = openConnection(path, head, json.getBytes("UTF-8"));
            	Logger.log("httpConn:"+connection);
            	InputStream inputStream = getResponseStream(connection);
            	if(connection==null){
            		return null;
            	}
            	json = readStream(inputStream);
            	inputStream.close();
            }
            
    		// The body is parsed here only to read commandId. ALL_RESP_NOSIGN responses return
    		// without reading any sign header.
    		BaseResponse result = new BaseResponse();
        	result.parse(json);
            if(result.commandId ==  HttpPackage.ALL_RESP_NOSIGN){
            	resp = new HttpPackage(json);
            	resp.setSignMode(HttpPackage.ALL_RESP_NOSIGN);
            	return resp;
            }
            
            String sign;
            if (useProxy) {
            	// A missing header throws here and lands in the catch below.
            	sign = httpResponse.getHeaders("Body-Sign")[0].getValue(); 
            } else {
            	sign = connection.getHeaderField("Body-Sign");
            }
            
            response = new HttpPackage(sign, json);
        } catch (Exception e) {
            // Failures are only logged and the connection is disconnected. The caller sees the
            // response field.
            Logger.log(e.toString());
            try {
                if (connection != null)
                    connection.disconnect();
            } catch (Exception e1) {
                Logger.log(e.toString());
            } finally {
                if (connection != null)
                    connection.disconnect();
                connection = null;
            }
        }
        return response;
    }
}
