/*
 * Sends one local file to a URL as a single multipart/form-data part named file1 over
 * HttpURLConnection, and returns the response body as text. The body is written in a fixed order:
 * opening boundary, part header, blank line, raw file bytes, closing boundary. That boundary has
 * to match the one in the Content-Type header. Any exception is logged and leaves the result as an
 * empty string.
 */
package com.syvodor.push.tool;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件上传代码
 *
 */
public final class FileUploader {

    /**
     * 上传文件
     *
     * @param RequestURL 上传地址
     * @param file 要上传的文件路径
     * @return 服务端的响应，失败时为空字符串
     */
    public static String upload(String RequestURL, String file) {
        int bufferSize = 1024 * 1024;
        // The server splits the body on this text, so it must not appear inside the file bytes.
        String BOUNDARY = "*****"; // 数据分隔线
        String result = "";
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true); // HttpURLConnection 上传前须声明有请求体
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty(
                    "Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            StringBuffer sb = new StringBuffer();
            sb.append("--"); // 必须多两道线
            sb.append(BOUNDARY);
            sb.append("\r\n");
            outputStream.writeBytes(sb.toString());

            outputStream.writeBytes(
                    "Content-Disposition: form-data; name=\"file1\";filename=\"" + file + "\"\r\n");
            outputStream.writeBytes("\r\n");

            FileInputStream fileInputStream = null;

            fileInputStream = new FileInputStream(file);

            // Copies in reads of up to 1 MiB, writing only as many bytes as each read returned.
            byte[] buffer = new byte[bufferSize];
            int count = 0;
            // 读取文件
            while ((count = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            fileInputStream.close();
            outputStream.flush();

            // 获取服务端的响应
            InputStream inputStream = connection.getInputStream();
            StringBuffer retSb = new StringBuffer();
            while (true) {
                // Each response byte becomes one char, so bytes above 127 turn into single Latin-1
                // characters instead of being decoded as UTF-8.
                int ch = inputStream.read();
                if (ch == -1) {
                    result = retSb.toString();
                    break;
                }

                retSb.append((char) ch);
            }

            outputStream.close();
        } catch (Exception e) {
            // The result stays empty on any failure, including one after the file was already
            // sent.
            Log.d("Log", "168----------failed---->");
        }
        return result;
    }
}
