/*
 * Sends OpenId, OpenId-register and charge requests asynchronously in the same pattern as
 * PayManager, but with a plain Context and no token or session keys. Each send stamps a sequence
 * id, pairs the request with an empty typed response and a channel name, and runs a NetworkTask.
 * The task checks connectivity in onPreExecute, builds the body and sends it with a Body-Sign
 * header. It then parses the reply and verifies signatures according to the response's command id.
 * Failures replace the typed response with CheckFailedResponse (996), NoResponseResponse (-99),
 * ExceptionResponse (-1) or NetworkInvalidResponse (-2), and the callback receives one
 * onPostExeute per task.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import android.content.Context;
import android.os.AsyncTask;

import com.fentenix.pay.mobile.iapppaysecservice.callback.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.download.NetworkRequester;
import com.fentenix.pay.mobile.iapppaysecservice.download.NetworkResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.ChargeRequest;
import com.fentenix.pay.mobile.protocol.request.OpenIdRequest;
import com.fentenix.pay.mobile.protocol.request.OpenIdRegisterRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ChargeAckResponse;
import com.fentenix.pay.mobile.protocol.response.OpenIdResponse;
import com.fentenix.pay.mobile.protocol.response.OpenIdRegisterResponse;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求发送器
 */
public final class RequestSender {

    /**
     * Separate from PayManager's counter, so sequence ids from the two senders can coincide.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(1);
    private static RequestSender instance = new RequestSender();

    public static synchronized RequestSender getInstance() {
        return instance;
    }

    /**
     * Same wrap rule as PayManager: it returns 1 through 10000, and once the counter reaches 10001
     * the next call resets it and returns 1. The static synchronized method keeps the check and
     * increment together.
     */
    private static synchronized int nextRequestId() {
        if (requestCounter.get() > 10000 || requestCounter.get() <= 0) {
            requestCounter.set(1);
        }
        return requestCounter.getAndIncrement();
    }

    /**
     * 发送OpenIdRequest
     */
    public final void send(Context context, OpenIdRequest request,
                           TaskCallback callback) {
        // Both OpenId sends use the openid channel; only the charge send uses the charge channel.
        request.setSequenceId(nextRequestId());
        RequestParams params = new RequestParams(context, "openid", request,
                new OpenIdResponse(), callback);
        NetworkTask task = new NetworkTask(params);
        task.execute();
    }

    /**
     * 发送OpenIdRequest2
     */
    public final void send(Context context, OpenIdRegisterRequest request,
                           TaskCallback callback) {
        request.setSequenceId(nextRequestId());
        RequestParams params = new RequestParams(context, "openid", request,
                new OpenIdRegisterResponse(), callback);
        NetworkTask task = new NetworkTask(params);
        task.execute();
    }

    /**
     * 发送ChargeRequest
     */
    public final void send(Context context, ChargeRequest request,
                           TaskCallback callback) {
        request.setSequenceId(nextRequestId());

        RequestParams params = new RequestParams(context, "charge", request,
                new ChargeAckResponse(), callback);
        NetworkTask task = new NetworkTask(params);
        task.execute();
    }

    /**
     * 请求、回调参数
     *
     */
    static final class RequestParams {
        /**
         * Used for the network requester and the connectivity check; unlike PayManager, no
         * activity-specific token or key is read from it.
         */
        public Context context;
        public String channel;
        public BaseRequest request;
        /**
         * Starts as the empty typed response built in send and may be replaced by a failure
         * response, so callbacks must check the return code before casting it.
         */
        public BaseResponse response;
        public TaskCallback callback;
        /**
         * Milliseconds to wait before sending; 0 skips the wait, and nothing here sets another
         * value.
         */
        public int retryDelay = 0;

        public RequestParams(Context context, String channel,
                             BaseRequest baseRequest, BaseResponse baseResponse,
                             TaskCallback taskCallback) {
            this.context = context;
            this.channel = channel;
            request = baseRequest;
            response = baseResponse;
            callback = taskCallback;
        }
    }

    /**
     * 请求网络任务类
     *
     */
    final class NetworkTask extends AsyncTask {

        private RequestParams params;
        /**
         * Set in onPreExecute before the background step runs; false makes doInBackground return
         * at once and onPostExecute skip the callback.
         */
        private boolean netConnected = false;

        public NetworkTask(RequestParams requestParams) {
            params = requestParams;
        }

        /**
         * Always returns null, and the outcome travels in params.response. Build or parse
         * exceptions give -1. An exception while signing or sending leaves no reply and gives -99.
         */
        @Override
        protected final Object doInBackground(Object[] args) {
            Void result = null;
            if (!netConnected)
                return result;

            // 如果需要，等待一段时间
            if (params.retryDelay > 0) {
                try {
                    // An interrupted sleep is ignored and the request proceeds at once.
                    Thread.sleep(params.retryDelay);
                } catch (Exception e) {
                }
            }

            try {
                NetworkRequester requester = new NetworkRequester(
                        params.context);
                String req = null;
                try {
                    // Rethrown so the outer catch reports it as an ExceptionResponse with -1.
                    req = params.request.buildBody();
                } catch (Exception e) {
                    Logger.log("YeepayManager", "doInBackground()", e.toString());
                    throw e;
                }

                Logger.log("YeepayManager", "doInBackground()", "request CommandID = "
                        + params.request.commandId
                        + "  and this is response CommandID = "
                        + params.response.getCommandId());
                NetworkResponse response = null;

                try {
                    Hashtable<String, String> header = new Hashtable<>();
                    // Signed command ids 275, 1025 and 1026 get a signature over the body wrapped
                    // by the fixed 24-character string. Every other request still sends the
                    // Body-Sign header, with an empty value.
                    String bodySign = "";
                    // 仅这几类请求带Body-Sign签名
                    if (275 == params.request.commandId
                            || 1025 == params.request.commandId
                            || 1026 == params.request.commandId) {
                        bodySign = DesProxy.sign("abcdefghijklmnopqrstuvwx" + req
                                + "abcdefghijklmnopqrstuvwx");
                    } else {
                        bodySign = "";
                    }
                    header.put("Body-Sign", bodySign);
                    response = requester.sendRequest(params.channel, req,
                            header);
                } catch (Exception e) {
                    // Logged and swallowed; response stays null and is reported below as -99.
                    Logger.log("YeepayManager", "doInBackground()", e.toString());
                }

                if (response != null) {
                    String resp = response.getBody();
                    Logger.log("YeepayManager", "doInBackground()", "respones CommandID = "
                            + params.response.getCommandId()
                            + "  and this is request CommandID = "
                            + params.request.commandId);
                    // Fills the typed response from the server body; a parse exception falls to
                    // the outer catch (-1).
                    params.response.parse(resp);
                    response.setCommandId(params.response.getCommandId());

                    if (32785 == params.response
                            .getCommandId()
                            || params.response.getRetCode() != 0) {
                        // 服务器的错误应答原样返回（不验签）
                    } else {
                        // checkResult starts false, so only the three command ids below can pass.
                        // Any other successful reply, for example command 33000 with return code
                        // 0, becomes a 996 CheckFailedResponse; a new response type needs its own
                        // branch here.
                        boolean checkResult = false;
                        if (33043 == params.response
                                .getCommandId()) {
                            // Command 33043 is verified against the same fixed string used to sign
                            // outgoing bodies.
                            checkResult = response
                                    .verifySign("abcdefghijklmnopqrstuvwx");
                        } else if (33793 == params.response
                                .getCommandId()
                                || 33794 == params.response
                                .getCommandId()) {
                            // Commands 33793 and 33794 pass null as the key to verifySign.
                            checkResult = response.verifySign(null);
                        }
                        if (!checkResult) {
                            // 校验失败
                            params.response = new CheckFailedResponse(this);
                            // The parsed data is discarded, so the callback gets only the 996
                            // code.
                            params.response
                                    .setRetCode(996);
                        }
                    }
                } else {
                    Logger.log("YeepayManager", "doInBackground()",
                            "no response!!");
                    // Reached only when the send step threw or sendRequest returned null.
                    params.response = new NoResponseResponse(this);
                    params.response.setRetCode(-99);
                }
            } catch (Exception e) {
                // 发送异常
                params.response = new ExceptionResponse(this);
                params.response.setRetCode(-1);
            }

            return result;
        }

        /**
         * Connected tasks deliver params.response here, on the UI thread, once doInBackground
         * finishes.
         */
        @Override
        protected final void onPostExecute(Object object) {
            super.onPostExecute((Void) object);
            // 网络不可用时回调已在onPreExecute中执行
            if (netConnected && params != null && params.callback != null) {
                params.callback.onPostExeute(params.response);
            }

        }

        /**
         * runs on the UI thread
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // 检查网络是否连接
            netConnected = DeviceInfo.isNetworkConnected(params.context);
            // The early return keeps the callback's onPreExecute from running when offline, and
            // doInBackground then exits without sending.
            if (!netConnected) {
                // 模拟处理回调
                Logger.log("YeepayManager", "onPreExecute()",
                        "Network invalid, return RetCode = -2");
                params.response = new NetworkInvalidResponse(this);
                params.response.setRetCode(-2);
                if (params.callback != null)
                    params.callback.onPostExeute(params.response);
                return;
            }

            if (params != null && params.callback != null)
                params.callback.onPreExecute();
        }
    }

}
