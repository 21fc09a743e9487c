/*
 * Posts a request to the gateway named by the MPAY_GATEWAY setting and wraps the reply in a
 * NetworkResponse. request picks the transport by network type. Off Wi-Fi it uses the Apache
 * client in postJson; on Wi-Fi it uses an HttpURLConnection from openConnection, read through
 * getResponseStream and readStream. The connection and Apache response live in instance fields, so
 * request reads the Body-Sign header from whichever transport it just used.
 */
package com.fentenix.mpay.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.fentenix.mpay.core.AppContext;
import com.fentenix.mpay.tools.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.download.NetworkResponse;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;

public final class HttpRequester {


    /**
     * Per-call state kept in fields: request sets con or mHttpsResponse and later reads the
     * Body-Sign header from it, so calls on one instance share these objects.
     */
    private HttpURLConnection con = null;
    private InputStream is = null;
    private NetworkResponse result = null;

    private HttpClient mHttpsClient = null;
    private HttpPost mHttpsRequest = null;
    private HttpResponse mHttpsResponse = null;


    /**
     * Static, and overwritten by every request call before openConnection builds its URL from it.
     */
    private static String baseUrl;

    /**
     * Accepts only 200 and 302; any other code becomes an IOException, and on failure the stream
     * field is closed and cleared before the exception is rethrown.
     */
    private InputStream getResponseStream(HttpURLConnection con) throws IOException {
        try {
            int code = con.getResponseCode();
            if (code == 200 || code == 302) {
                is = con.getInputStream();
            } else {
                throw new IOException("connecting to the server error occurs,response code = " + code);
            }
        } catch (IOException e) {
            Logger.log(e.toString(), e.toString());
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (Exception e1) {
                Logger.log(e.toString(), e.toString());
            }
            throw e;
        }
        return is;
    }

    /**
     * Lines are joined without their line breaks, so the lines "a" and "b" read back as "ab"; a
     * null stream or a read error yields null.
     */
    private static String readStream(InputStream is) {
        try {
            if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.log(e.toString(), e.toString());
        }
        return null;
    }

    /**
     * A requestUrl argument, when given, replaces baseUrl + queryString entirely. Errors are only
     * logged, so the returned connection may be null or only partly set up.
     */
    private static HttpURLConnection openConnection(String queryString, Hashtable reqHeaders, byte[] requestData, String... requestUrl) {
        HttpURLConnection con = null;
        OutputStream outStream = null;

        String url = baseUrl + queryString;
        if (requestUrl != null && requestUrl.length > 0) {
            url = requestUrl[0];
        }

        try {
            // Off Wi-Fi the connection goes through the system default HTTP proxy host and port.
            if (isNotWifi()) {
                SocketAddress sa = new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
                Proxy p = new Proxy(Proxy.Type.HTTP, sa);
                URL connectURL = new URL(url);
                con = (HttpURLConnection) connectURL.openConnection(p);
            } else {
                URL connectURL = new URL(url);
                con = (HttpURLConnection) connectURL.openConnection();
            }

            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/octet-stream");
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);

            if (reqHeaders != null) {
                Enumeration enumeration = reqHeaders.keys();
                while (enumeration.hasMoreElements()) {
                    String key = (String) enumeration.nextElement();
                    String value = (String) reqHeaders.get(key);
                    // Every value is written under the name Body-Sign whatever its key, so with
                    // several entries only the last one enumerated remains.
                    con.setRequestProperty("Body-Sign", value);
                }
            }

            if (requestData != null) {
                con.setRequestProperty("Content-Length", Integer.toString(requestData.length));
                // Opening the output stream connects, so the body is sent here and the reply is
                // read later by getResponseStream.
                outStream = con.getOutputStream();
                outStream.write(requestData, 0, requestData.length);
            }
        } catch (Exception e) {
            Logger.log(e.toString(), e.toString());
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Logger.log(e.toString(), e.toString());
                }
            }
        }
        return con;
    }

    private static boolean isNotWifi() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi, which sends request down the Apache client path.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Returns the body only for status 200 and null otherwise; any exception is rethrown wrapped
     * in a RuntimeException, which request's catch absorbs.
     */
    private String postJson(String urlString, String jsonString, Hashtable reqHeaders) {
        mHttpsRequest = new HttpPost(urlString);
        HttpParams httpParameters = new BasicHttpParams();
        httpParameters.setParameter("charset", "UTF-8");
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        mHttpsClient = new DefaultHttpClient(httpParameters);
        try {
            mHttpsRequest.addHeader("Content-Type", "application/json");
            mHttpsRequest.addHeader("charset", "UTF-8");
            mHttpsRequest.setEntity(new StringEntity(jsonString, "UTF-8"));
            if (reqHeaders != null) {
                Enumeration enumeration = reqHeaders.keys();
                while (enumeration.hasMoreElements()) {
                    String key = (String) enumeration.nextElement();
                    String value = (String) reqHeaders.get(key);
                    mHttpsRequest.setHeader("Body-Sign", value);
                }
            }
            mHttpsResponse = mHttpsClient.execute(mHttpsRequest);
            if (mHttpsResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(mHttpsResponse.getEntity());
            }
        } catch (Exception e) {
            Logger.log(e.toString(), e.toString());
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 更新网关的地址：清单meta-data中的设置
     */
    private static String setting(String name) {
        return DeviceInfo.getSetting(AppContext.getInstance().context, name);
    }

    public final NetworkResponse request(String queryString, String jsonString, Hashtable headers) throws IOException {
        boolean noWifi = isNotWifi();
        baseUrl = setting("MPAY_GATEWAY");
        String url = baseUrl + queryString;

        if (url.indexOf("://") == -1) {
            throw new IllegalArgumentException(url + " is not an right http url,no '://'");
        }
        if (!url.startsWith("http")) {
            throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
        }

        String tmpResponse = null;
        try {
            if (noWifi) {
                tmpResponse = postJson(baseUrl + queryString, jsonString, headers);
            } else {
                // The Wi-Fi branch sends the JSON as UTF-8 bytes labelled
                // application/octet-stream, unlike the application/json type used by postJson.
                con = openConnection(queryString, headers, jsonString.getBytes("UTF-8"));
                if (con == null) {
                    return null;
                }
                InputStream input = getResponseStream(con);
                tmpResponse = readStream(input);
            }

            BaseResponse responseHeader = new BaseResponse();
            responseHeader.parse(tmpResponse);
            // type 0x8000 is decoded directly, without a Body-Sign header
            if (responseHeader.getCommandId() == 0x8000) {
                NetworkResponse plainData = new NetworkResponse(tmpResponse);
                plainData.setCommandId(0x8000);
                return plainData;
            } else {
                String bodysign;
                if (noWifi) {
                    // getHeaders returns an empty array when the header is absent, so indexing it
                    // throws and the catch below leaves result unchanged.
                    bodysign = mHttpsResponse.getHeaders("Body-Sign")[0].getValue();
                } else {
                    bodysign = con.getHeaderField("Body-Sign");
                }
                // result is kept in a field and never reset at the start of request, so a later
                // call that fails returns this same response.
                result = new NetworkResponse(bodysign, tmpResponse);
            }
        } catch (Exception e) {
            // con is disconnected and cleared here, so the next call does not reuse this
            // connection.
            Logger.log(e.toString(), e.toString());
            try {
                if (con != null) {
                    con.disconnect();
                }
            } catch (Exception e1) {
                Logger.log(e.toString(), e.toString());
            } finally {
                if (con != null) {
                    con.disconnect();
                }
                con = null;
            }
        }
        return result;
    }

}
