package com.syvodor.push.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http连接工具集
 * 
 */
public final class HttpUtil {
	/**
	 * 1.POST表单提交
	 */
	public static String postForm(String path,Map params) { //通过post提交
		StringBuffer sb = new StringBuffer(path + "?");
	
		HttpPost httpPost = new HttpPost(path); //创建httpost对象
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair tNameValuePair;
		for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
			Entry element = (Entry) iter.next();
			tNameValuePair = new BasicNameValuePair((String) element.getKey(), (String) element.getValue()); 
			nameValuePairs.add(tNameValuePair);
		}
		try { 
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));  //设置编码
			HttpResponse httpResponse=new DefaultHttpClient().execute(httpPost); //获得响应实体
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				return EntityUtils.toString(httpResponse.getEntity());
			}else{
				return null;
			}
		} catch (Exception e) { 
			return null;
		} 
	}
	/**
	 * 2.HttpClient Get发送和接收数据
	 */
	public final synchronized String fetchText(String url) {
        BufferedReader reader = null;
        StringBuffer strBuff = null;
        url = url.replace(" ", "-");
        Logger.error("Log", "请求地址---------------->" + url);
        try {
	        //获取HttpClient对象
	        HttpClient httpClient = new DefaultHttpClient();
	        //请求数据超时时间
	        HttpParams httpParams = httpClient.getParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
	        //SO读取响应数据内容连接超时时间.
	        HttpConnectionParams.setSoTimeout(httpParams, 30000);
			//创建HttpGet对象. 
			HttpGet httpGet = new HttpGet();
			//设置参数
			httpGet.setURI(new URI(url));
			//使用HttpClient发送请求, 获得HttpResonse对象   
			HttpResponse httpResponse = httpClient.execute(httpGet);
			//获得响应的实体对象
			HttpEntity httpEntity = httpResponse.getEntity();
			reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
			strBuff = new StringBuffer("");
            String res = "";
            
			while ((res = reader.readLine()) != null) {
			    strBuff.append(res);
			}
			return strBuff.toString();
			
		}catch (Exception e){  
			return null;
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					reader = null;
				}
			}
		}
	}
}
