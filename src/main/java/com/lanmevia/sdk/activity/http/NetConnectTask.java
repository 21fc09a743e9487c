package com.lanmevia.sdk.activity.http;

import android.os.AsyncTask;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.request.SignKeyRequest;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.DensityUtil;
import com.lanmevia.sdk.activity.utils.Logger;
import com.lanmevia.sdk.activity.utils.MerchantConfig;

import java.util.Hashtable;

/**
 * 连接网络并获取结果的异步任务
 */
final class NetConnectTask extends AsyncTask {
    /**
     * 网络请求参数
     */
    private RequestContext params;

    /**
     * 网络是否可连接的标记
     */
    private boolean netConnected = false;
    
    private String baseUrl = null;
    
    final PaymentConnector owner;

    public NetConnectTask(PaymentConnector out,RequestContext params) {
        this.owner = out;
        this.params = params;
        // FastPay.sessionKey is the key for local signing and for the default response check.
        this.baseUrl = FastPay.sessionKey;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return connect();
    }

    /**
     * Does nothing unless onPreExecute found a network. The outcome is left in params.result for
     * onPostExecute.
     */
    private Void connect() {
        String req = null;
        HttpPackage resp = null;
        if (netConnected) {
            try {
                HttpRequester httpRequester = new HttpRequester(params.context);
                try {
                    req = params.request.toJson();
                } catch (Exception e) {
                    Logger.log("YeepayManager", "doInBackground()", e.toString());
                }

                Logger.log("req=" + req);
                try {
                	Hashtable heads =new Hashtable();
                	String sign;
                	// commandId 2 signs with the client key pair and 1 with the request's key
                	// sequence. Others use MD5 of baseUrl+req+baseUrl.
                	if( 2 == params.request.commandId ){
                		sign=DesProxy.signBeginMessage(
                        		DesProxy.md5Hex(req), MerchantConfig.getInstance().getClientPrivateKey(), MerchantConfig.getInstance().getClientModulusKey());
                		heads.put("Body-Sign", sign );
                	}else if( 1 == params.request.commandId ){
                		// With commandId 1 the request must be a SignKeyRequest, or this cast
                		// throws.
                		int seq = ((SignKeyRequest)params.request).signKeySeq;
                		sign=DesProxy.signInitMessage(
                        		DesProxy.md5Hex(req), seq);
                		heads.put("Body-Sign", sign );
                	}else{
	                	sign=DesProxy.md5Hex(baseUrl+req+baseUrl);
		        		heads.put("Body-Sign", sign );
                	}
                	resp = httpRequester.send(params.path, req, heads);
                } catch (Exception e) {
                    Logger.log("YeepayManager", "doInBackground()", e.toString());
                }

                if (resp != null) {
                    req = resp.getBody();
                    Logger.log("resp=" + req);
                    params.result.parse(req);
                    // The sign mode comes from the response's own commandId, so parse must run
                    // first.
                    resp.setSignMode(params.result.getCommandId());
                    // 签名校验失败时替换结果
                    if(params.result.getRetCode() == 0 && !resp.checkBodySign2( baseUrl )) {
                    	params.result = new SignErrorResult(NetConnectTask.this);
                    	params.result.setRetCode(15);
                    }
                } else {
                    Logger.log("YeepayManager", "doInBackground()", "no response!!");
                    params.result = new NoResponseResult(NetConnectTask.this);
                    params.result.setRetCode(-99);
                }
            } catch (Exception e) {
                // Any failure outside the send path, e.g. in parse, becomes retCode -1.
                params.result = new ExceptionResult(NetConnectTask.this);
                params.result.setRetCode(-1);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        Logger.log("netConnect = " + netConnected);
        // 将结果返回给客户端
        if (netConnected && null != params && null != params.callback) {
            params.callback.onResult(params.result);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground. This flag gates both connect() and
        // onPostExecute.
        netConnected = DensityUtil.isNetworkConnected(params.context);
        if (!netConnected) {
            params.result = new NoNetworkResult(NetConnectTask.this);
            params.result.setRetCode(-1);
            params.callback.onResult(params.result);
        }
    }
}
