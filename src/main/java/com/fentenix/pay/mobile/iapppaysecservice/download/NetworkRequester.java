/*
 * Sends an encoded request string to a server address taken from settings and wraps the reply,
 * together with its Body-Sign header, in a NetworkResponse. sendRequest picks the transport
 * through isProxyNeeded. Behind a non-WiFi default proxy it posts JSON with the Apache HttpClient
 * in postJson. Otherwise it posts raw UTF-8 bytes through openConnection and reads the body with
 * readResponseStream and readStreamToString. The last connection, stream, HTTP response and result
 * live in fields shared by all calls on one instance, and sendRequest reads the signature from
 * whichever of them the chosen transport set during the same call.
 */
package com.fentenix.pay.mobile.iapppaysecservice.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;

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

public final class NetworkRequester {

    private HttpURLConnection connection;
    private InputStream inputStream;
    /**
     * Holds the last signed result built by sendRequest; sendRequest also returns this value after
     * a caught failure.
     */
    private NetworkResponse pendingResult;
    private Context context;
    private HttpClient httpClient;
    private HttpPost httpPost;
    private HttpResponse httpResponse;

    public NetworkRequester(Context context) {
        this.connection = null;
        this.inputStream = null;
        this.pendingResult = null;
        this.httpClient = null;
        this.httpPost = null;
        this.httpResponse = null;
        this.context = context;
    }

    /**
     * Only 200 and 302 count as success, and any other code becomes an IOException. On any
     * IOException the inputStream field is closed and cleared before the error is rethrown, so a
     * failed call leaves no open stream behind.
     */
    private InputStream readResponseStream(HttpURLConnection connection) throws IOException {
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 200 || responseCode == 302) {
                inputStream = connection.getInputStream();
            } else {
                throw new IOException("connecting to the server error occurs,response code = " + responseCode);
            }
        } catch (IOException error) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = null;
            } catch (Exception ignored) {
            }
            throw error;
        }

        return inputStream;

    }

    /**
     * Joins all lines with their terminators removed, decoding with the platform default charset.
     * Returns null for a null stream or when reading fails.
     */
    private static String readStreamToString(InputStream stream) {
        try {
            if (stream != null) {

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String Holdstr = "";
                while ((Holdstr = reader.readLine()) != null) {
                    buffer.append(Holdstr);
                }
                return buffer.toString();
            }
        } catch (Exception error) {
        }

        return null;
    }

    /**
     * The name "openid" selects the PAY_OPENID_SERVER setting, any other value is appended to
     * PAY_SERVER, and a first vararg replaces both; sendRequest passes none. The request body is
     * written here, so the returned connection already carries the POST. Any failure is swallowed,
     * leaving null or a partly set-up connection for the caller.
     */
    private HttpURLConnection openConnection(String url,Hashtable header,byte[] data,String... args) {
    	String serverUrl = null; 
    	if (url.equals("openid")){
    		serverUrl = setting("PAY_OPENID_SERVER");
    	}else{
    		serverUrl = setting("PAY_SERVER") + url;
    	}
        if(args!=null && args.length>0){
        	serverUrl = args[0];
        }
    	
        HttpURLConnection connection = null;
        OutputStream outStream = null;
        try {
        	
        	if(isProxyNeeded()){
                Proxy proxy = new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
        		connection = (HttpURLConnection) new URL(serverUrl).openConnection(proxy);
        	}else{
          		connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        	}
        	connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Keys are ignored: each entry's value is written to the single Body-Sign property, so
            // with several entries the last one enumerated wins.
            if(header!=null){
            	Enumeration enuKeys = header.keys();
                while (enuKeys.hasMoreElements()) {
                	String key = (String)enuKeys.nextElement();
                	String value = (String) header.get(key);
        			connection.setRequestProperty("Body-Sign", value);
                }
            }
            if(data!=null){
	            connection.setRequestProperty("Content-Length", Integer.toString(data.length));
		        outStream = connection.getOutputStream();
		        outStream.write(data, 0, data.length);
            }
        } catch (Exception ignored) {
        } finally{
        	// Closing the output stream ends the request body; the response is read later through
        	// the same connection.
        	if(outStream!=null){
        		try{outStream.close();}catch(IOException e){}
        	}
        }
        return connection;
    }
    
    /**
     * 服务器地址：清单meta-data中的设置
     */
    private String setting(String name) {
        return DeviceInfo.getSetting(context, name);
    }

    /**
     * Returns false on WiFi. Otherwise, including when there is no active network, a proxy is used
     * whenever the system reports a default proxy host.
     */
    private boolean isProxyNeeded() {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE );

        NetworkInfo network = connectivity.getActiveNetworkInfo();

        if ( network != null ) {
            if ( network.getType() == ConnectivityManager.TYPE_WIFI )
                return false;
        }

        String proxyHost = android.net.Proxy.getDefaultHost();

        return ( proxyHost != null );
    }

    /**
     * 使用http发送数据至服务器
     * 
     * @param serverUrl
     *            发送数据的url
     * @param data
     *            要发送的数据
     */
    private String postJson(String serverUrl,String data,Hashtable header){
    	// The request, client and response are kept in fields because sendRequest later reads the
    	// Body-Sign header from httpResponse.
    	httpPost = new HttpPost(serverUrl);
    	HttpParams httpParameters = new BasicHttpParams();  
    	httpParameters.setParameter("charset", "UTF-8");
    	HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
    	HttpConnectionParams.setSoTimeout(httpParameters, 30000);
    	httpClient = new DefaultHttpClient(httpParameters);
    	try{
    		httpPost.addHeader("Content-Type", "application/json");
    		httpPost.addHeader("charset", "UTF-8");
    		httpPost.setEntity(new StringEntity(data.toString(),"UTF-8"));
            // Same rule as openConnection: only the last enumerated value survives in Body-Sign.
            if(header!=null){
            	Enumeration enuKeys = header.keys();
                while (enuKeys.hasMoreElements()) {
                	String key = (String)enuKeys.nextElement();
                	String value = (String) header.get(key);
        			httpPost.setHeader("Body-Sign", value);
                }
            }
            httpResponse = httpClient.execute(httpPost);
    		// A non-200 status returns null instead of throwing. Any thrown error, including a 30
    		// s timeout, is wrapped in a RuntimeException, which the outer catch of sendRequest
    		// absorbs.
    		if (httpResponse.getStatusLine().getStatusCode() != 200) {
    			return null;
    		}
    		String res = EntityUtils.toString(httpResponse.getEntity());
    		return res;
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    }
    
    /**
     * 和充值服务器建立连接
     * 
     * @param xmlRoot
     *            向服务器请求的服务名称
     * @param encData
     *            向服务器发送的参数
     * @param header
     *            向服务器发送的http协议的数据头部
     * @return 服务器请求结束后，返回的内容
     * @throws IOException
     */
    public final NetworkResponse sendRequest(String xmlRoot, String encData, Hashtable header) throws IOException {
        String responseString = null;
    	// These URL checks run outside the try, so a PAY_SERVER value that lacks "://" or does not
    	// start with "http" reaches the caller as IllegalArgumentException. The check uses
    	// PAY_SERVER even when xmlRoot is "openid".
    	String serverUrl = setting("PAY_SERVER") + xmlRoot;
    	 if (serverUrl.indexOf("://") == -1) {
        	throw new IllegalArgumentException(serverUrl + " is not an right http url,no '://'");
         }
         if (!serverUrl.startsWith("http")) {
            throw new IllegalArgumentException(serverUrl + " is not an right http url,no \"http\"");
         }
         try {
            boolean isProxyNeeded = isProxyNeeded();
         	if(isProxyNeeded){
         		String postUrl;
         		if (xmlRoot.equals("openid")) {
         			postUrl = setting("PAY_OPENID_SERVER");
         			LogUtil.e("opneid url:" + setting("PAY_OPENID_SERVER"));
         		} else {
         			postUrl = setting("PAY_SERVER") + xmlRoot;
         		}
         		responseString = postJson(postUrl, encData,header);
         	}else{
         		// On the direct path any failure returns null at once. This includes a null
         		// connection from openConnection, which makes readResponseStream throw.
         		try {
	         	connection = openConnection(xmlRoot,header,encData.getBytes("UTF-8"));
	            inputStream = readResponseStream(connection);
	            if (connection != null)
	                responseString = readStreamToString(inputStream);
	            else
	                return null;
         		} catch (Exception error) {
         			return null;
         		}
         	}
            BaseResponse response = new BaseResponse();
            response.parse(responseString);
            // A reply whose command id is ALL_RESP_NOSIGN is returned without a signature and
            // leaves pendingResult unchanged.
            if (response.getCommandId() == NetworkResponse.ALL_RESP_NOSIGN) {
                NetworkResponse unsignedResult = new NetworkResponse(responseString);
                unsignedResult.setCommandId(NetworkResponse.ALL_RESP_NOSIGN);
                return unsignedResult;
            }
            
            // The signature comes from the transport used in this call. If the header is missing
            // on the proxy path, the [0] index throws and control goes to the outer catch.
            String sign;
            if(isProxyNeeded)
            	sign = httpResponse.getHeaders("Body-Sign")[0].getValue();
            else
            	sign = connection.getHeaderField("Body-Sign");
	            
            pendingResult = new NetworkResponse(sign, responseString);
            
        } catch (Exception error) {
        	// After any failure past the URL checks, the connection is disconnected and cleared,
        	// and the method returns pendingResult, which stays null until some call has built a
        	// signed result.
        	try {
	            if (connection != null)
	                connection.disconnect();
	        } catch (Exception ignored) {
	        } finally {
	          	 if (connection != null)
	                connection.disconnect();
	             connection = null;
	        }
        }
        return pendingResult;
    }
}
