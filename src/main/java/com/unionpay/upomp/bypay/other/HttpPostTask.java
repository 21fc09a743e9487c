/*
 * Sends one POST with an XML body on a background task and stores the reply text in shared
 * GlobalState. doInBackground builds the connection with the global connect timeout and an
 * optional session header, writes the trimmed body as UTF-8, and reads the status code. It reads
 * the body only for a 2xx reply on a task that was not cancelled and only while
 * GlobalState.responseBody is null. Failures in building the address, connecting, setting the
 * method or writing set GlobalState.netStatus to 0. The method returns the status code, -1 when
 * cancelled or -2 when no code could be read.
 */
package com.unionpay.upomp.bypay.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpPostTask extends BaseAsyncTask {
    private String url = "";
    private String requestBody = "";
    /**
     * Compared with GlobalState.expectedTag after the read, so a reply is stored only for the
     * request whose tag is currently expected. Otherwise responseBody is set to null.
     */
    private String responseTag = "";

    public HttpPostTask(TaskListener taskListener, String url, String requestBody, String responseTag) {
        super(taskListener);
        this.url = url;
        this.requestBody = requestBody;
        this.responseTag = responseTag;
        this.cancelled = false;
    }

    @Override // com.unionpay.upomp.bypay.other.BaseAsyncTask
    public Integer doInBackground() {
        URL url;
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        InputStream inputStream2;
        BufferedReader bufferedReader;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(this.url.trim());
        } catch (MalformedURLException e) {
            GlobalState.netStatus = 0;
            e.printStackTrace();
            url = null;
        }
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e2) {
            GlobalState.netStatus = 0;
            e2.printStackTrace();
        }
        httpURLConnection.setConnectTimeout(GlobalState.connectTimeout);
        httpURLConnection.setRequestProperty("Authorization", "Basic");
        httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
        // The sessionID header is sent only after a session id has been stored globally. The empty
        // string means there is none yet.
        if (!GlobalState.sessionId.equals("")) {
            httpURLConnection.setRequestProperty("sessionID", GlobalState.sessionId);
        }
        httpURLConnection.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        try {
            httpURLConnection.setRequestMethod("POST");
        } catch (ProtocolException e3) {
            GlobalState.netStatus = 0;
            e3.printStackTrace();
        }
        try {
            // trim removes leading and trailing whitespace before encoding, so the bytes sent can
            // be fewer than requestBody holds.
            httpURLConnection.getOutputStream().write(this.requestBody.trim().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e4) {
            GlobalState.netStatus = 0;
            e4.printStackTrace();
        } catch (IOException e5) {
            GlobalState.netStatus = 0;
            e5.printStackTrace();
        }
        // -2 stays as the result when getResponseCode throws. Unlike the steps above, that failure
        // does not change netStatus.
        int responseCode = -2;
        try {
            responseCode = httpURLConnection.getResponseCode();
        } catch (IOException e6) {
            e6.printStackTrace();
        }
        if (!this.cancelled) {
            // Non-2xx codes and a reply that is already stored skip the read and leave
            // GlobalState.responseBody as it is.
            if (responseCode < 200 || responseCode > 299 || GlobalState.responseBody != null) {
                bufferedReader = null;
                inputStreamReader = null;
                inputStream2 = null;
            } else {
                try {
                    inputStream = httpURLConnection.getInputStream();
                } catch (IOException e7) {
                    e7.printStackTrace();
                    inputStream = null;
                }
                InputStreamReader inputStreamReader2 = new InputStreamReader(inputStream);
                BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2);
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    while (true) {
                        // readLine drops line terminators, so a reply of "<a>\n<b>" is stored as
                        // "<a><b>".
                        String readLine = bufferedReader2.readLine();
                        if (readLine == null) {
                            break;
                        } else {
                            stringBuffer.append(readLine);
                        }
                    }
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
                // Keep the response only when this request's tag is the expected one
                if (!this.responseTag.equals(GlobalState.expectedTag)) {
                    GlobalState.responseBody = null;
                } else {
                    GlobalState.responseBody = stringBuffer.toString();
                }
                inputStreamReader = inputStreamReader2;
                bufferedReader = bufferedReader2;
                inputStream2 = inputStream;
            }
        } else {
            bufferedReader = null;
            inputStream2 = null;
            // A cancelled task reports -1 whatever the server answered, and it stores nothing.
            responseCode = -1;
            inputStreamReader = null;
        }
        // The readers and stream are closed in this order however the read ended. Those left null
        // by the branches that skip reading are passed over, and the connection is disconnected
        // last.
        if (inputStreamReader != null) {
            try {
                inputStreamReader.close();
            } catch (IOException e9) {
                e9.printStackTrace();
            }
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e10) {
                e10.printStackTrace();
            }
        }
        if (inputStream2 != null) {
            try {
                inputStream2.close();
            } catch (IOException e11) {
                e11.printStackTrace();
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        return responseCode;
    }
}
