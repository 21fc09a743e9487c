/*
 * Sends the payment flow's requests asynchronously. Each send overload stamps a sequence id, and
 * usually the activity's token. It then pairs the request with an empty typed response and a
 * channel name, and starts a PayNetworkTask. The task checks connectivity on the UI thread in
 * onPreExecute. In the background it builds the body, computes a Body-Sign header whose scheme
 * depends on the request's command id, sends it, parses the reply into the paired response and
 * verifies its signature. On failure the paired response is replaced by a Pay*Response carrying a
 * fixed return code, and the callback gets one onPostExeute per task.
 */
package com.fentenix.pay.mobile.iapppaysecservice.service;

import android.os.AsyncTask;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.callback.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.download.NetworkRequester;
import com.fentenix.pay.mobile.iapppaysecservice.download.NetworkResponse;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.request.BaseRequest;
import com.fentenix.pay.mobile.request.ChargeListRequest;
import com.fentenix.pay.mobile.request.ConfigRequest;
import com.fentenix.pay.mobile.request.EndSessionRequest;
import com.fentenix.pay.mobile.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.LoginRequest;
import com.fentenix.pay.mobile.request.PayConfirmRequest;
import com.fentenix.pay.mobile.request.PayInfo;
import com.fentenix.pay.mobile.request.PayRequest;
import com.fentenix.pay.mobile.request.BalancePayRequest;
import com.fentenix.pay.mobile.request.PayQueryRequest;
import com.fentenix.pay.mobile.request.PricingRequest;
import com.fentenix.pay.mobile.request.RegisterRequest;
import com.fentenix.pay.mobile.request.SessionRequest;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;
import com.fentenix.pay.mobile.protocol.response.AuthResponse;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ChargeInfoResponse;
import com.fentenix.pay.mobile.response.ChargeResponse;
import com.fentenix.pay.mobile.response.ConfigResponse;
import com.fentenix.pay.mobile.response.ConfigParamResponse;
import com.fentenix.pay.mobile.protocol.response.EndSessionResponse;
import com.fentenix.pay.mobile.response.InitResponse;
import com.fentenix.pay.mobile.protocol.response.LoginResponse;
import com.fentenix.pay.mobile.protocol.response.PayConfirmResponse;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.protocol.response.BalancePayResponse;
import com.fentenix.pay.mobile.response.PayTypeResponse;
import com.fentenix.pay.mobile.protocol.response.RegisterResponse;
import com.fentenix.pay.mobile.response.UserActiveResponse;
import com.fentenix.pay.stats.EventTracker;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支付里管理发送
 *
 */
public final class PayManager {
    /**
     * Shared by every send overload; only nextRequestId reads or changes it.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(1);
    /**
     * Created once at class load and never reassigned, so getInstance returns this object and
     * every task shares keyFile and tmpKeyFile.
     */
    private static PayManager instance = new PayManager();
    /**
     * Created lazily the first time a command id 1 request is signed, then kept for the
     * singleton's lifetime.
     */
    private ConfigStore keyFile = null;
    /**
     * Rebuilt over the pay_tmpkeyfile store by the EndSession and Init sends and by every
     * PayNetworkTask constructor; since all tasks share this field, the last assignment wins.
     */
    private ConfigStore tmpKeyFile = null;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        return instance;
    }

    /**
     * Yields ids from 1 to 10000 and then wraps. With the counter at 10000 the call returns 10000
     * and leaves 10001, so the next call resets to 1 and returns 1. Being static synchronized
     * keeps the check, reset and increment together across threads. RequestSender keeps its own
     * counter, so ids from the two classes can coincide.
     */
    private static synchronized int nextRequestId() {
        if (requestCounter.get() > 10000 || requestCounter.get() <= 0) {
            requestCounter.set(1);
        }
        return requestCounter.getAndIncrement();
    }

    /**
     * Session requests go out on the passport channel with no token id, and the reply is parsed
     * into a ConfigResponse.
     */
    public final void send(PayActivity context, SessionRequest request,
                           TaskCallback callback) {
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new ConfigResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, PayInfo request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "account",
                request, new PayInfoResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, ConfigRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new ConfigParamResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    /**
     * 无token时不发送
     *
     */
    public final void send(PayActivity context, EndSessionRequest request,
                           TaskCallback callback) {
        // The temp key store is rebuilt and a sequence id is consumed before the token check, so a
        // skipped request still advances the counter.
        tmpKeyFile = new ConfigStore(context.mActivity, "pay_tmpkeyfile");
        request.sequenceId = nextRequestId();
        request.tokenId = context.TOKEN_ID;
        // With a null or empty token the method returns silently: no task starts and the callback
        // gets neither onPreExecute nor onPostExeute.
        if (request.tokenId == null || "".equals(request.tokenId)) {
            return;
        }
        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new EndSessionResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, ChargeListRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "account",
                request, new PayTypeResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    /**
     * Sets no token id, as with SessionRequest; the background signer's command 769 branch casts a
     * request to InitRequest to read its signKey.
     */
    public final void send(PayActivity context, InitRequest request,
                           TaskCallback callback) {
        tmpKeyFile = new ConfigStore(context.mActivity, "pay_tmpkeyfile");
        request.setSequenceId(nextRequestId());

        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new InitResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, PayRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "account",
                request, new PayResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    /**
     * This send and the pricing send are the only ones here that use the charge channel.
     */
    public final void send(PayActivity context, PayConfirmRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "charge",
                request, new PayConfirmResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, BalancePayRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        // The type is forced to "0" on every balance payment, overwriting any value the caller
        // set.
        request.setType("0");
        PayRequestParams params = new PayRequestParams(context, "account",
                request, new BalancePayResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, PricingRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());

        PayRequestParams params = new PayRequestParams(context, "charge",
                request, new ChargeInfoResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, PayQueryRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());
        PayRequestParams params = new PayRequestParams(context, "account",
                request, new ChargeResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, UserActiveRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());

        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new UserActiveResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, AuthRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());

        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new AuthResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, RegisterRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());

        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new RegisterResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    public final void send(PayActivity context, LoginRequest request,
                           TaskCallback callback) {
        request.setTokenId(context.TOKEN_ID);
        request.setSequenceId(nextRequestId());

        PayRequestParams params = new PayRequestParams(context, "passport",
                request, new LoginResponse(), callback);
        PayNetworkTask task = new PayNetworkTask(params);
        task.execute();
    }

    /**
     * 请求参数
     *
     */
    static final class PayRequestParams {
        /**
         * Supplies the Android context (mActivity) for networking, storage and event tracking,
         * plus the TOKEN_ID and RANDOM_KEY values read by send and the task.
         */
        public PayActivity activity;
        /**
         * Handed as the first argument to NetworkRequester.sendRequest.
         */
        public String channel;
        public BaseRequest request;
        /**
         * Starts as the empty typed response built in send and may be replaced by a failure
         * response, so callbacks must check the return code before casting it.
         */
        public BaseResponse response;
        public TaskCallback callback;
        /**
         * Milliseconds to sleep before sending; 0 or less skips the wait, and nothing here sets
         * another value.
         */
        public int retryDelay = 0;

        public PayRequestParams(PayActivity activity, String channel,
                                BaseRequest request, BaseResponse response, TaskCallback callback) {
            this.activity = activity;
            this.channel = channel;
            this.request = request;
            this.response = response;
            this.callback = callback;
        }
    }

    /**
     * 网络任务类
     *
     */
    final class PayNetworkTask extends AsyncTask {

        private PayRequestParams params;
        /**
         * Copied from the activity when the task is built. The same value wraps the body for the
         * default Body-Sign and verifies the reply, so a later change to RANDOM_KEY does not reach
         * a task already built.
         */
        private String randomKey;
        /**
         * Written in onPreExecute, which runs before doInBackground and onPostExecute; both read
         * it to skip work when offline.
         */
        private boolean netConnected = false;//是否连接网络标志位

        public PayNetworkTask(PayRequestParams requestParams) {
            params = requestParams;
            // Building a task replaces the manager-wide tmpKeyFile, which every task of the
            // singleton shares.
            tmpKeyFile = new ConfigStore(params.activity.mActivity, "pay_tmpkeyfile");
            randomKey = params.activity.RANDOM_KEY;
        }

        /**
         * Runs off the UI thread and always returns null; the outcome travels in params.response,
         * which onPostExecute hands to the callback. If buildBody or parse throws, the result is
         * PayExceptionResponse with -1. An exception while signing or sending leaves no reply and
         * gives PayNoResponseResponse with -99. A failed signature check gives
         * PayCheckFailedResponse with 996.
         */
        @Override
        protected final Object doInBackground(Object[] arg0) {
            Void result = null;
            if (!netConnected)
                return result;
            // 如果需要，等待一段时间
            if (params.retryDelay > 0) {
                // An interrupted sleep is ignored and the request proceeds at once.
                try {
                    Thread.sleep(params.retryDelay);
                } catch (Exception e) {
                }
            }

            try {
                NetworkRequester requester = new NetworkRequester(
                        params.activity.mActivity);
                String req = null;

                try {
                    // Build failures are logged and rethrown so the outer catch turns them into a
                    // -1 PayExceptionResponse.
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
                    // Any exception from here through sendRequest is logged and swallowed, leaving
                    // response null, which the code below reports as no reply (-99).
                    Hashtable<String, String> header = new Hashtable<>();
                    // 按命令号选择Body-Sign的计算方式
                    String bodySign = "";
                    // Command id 1 signs the body, then encrypts that signature with the key and
                    // iv held by CacheFlagManager.
                    if (1 == params.request.commandId) {
                        String signed = DesProxy.sign(req);
                        if (keyFile == null) {
                            keyFile = new ConfigStore(params.activity.mActivity);
                        }
                        bodySign = DesProxy.encrypt(signed, CacheFlagManager.getInstance().getKey(), CacheFlagManager.getInstance().getIv());
                    } else if (769 == params.request.commandId) {
                        // The cast requires any command 769 request to be an InitRequest.
                        // Otherwise the ClassCastException is caught below, response stays null
                        // and the task reports -99.
                        InitRequest request2 = (InitRequest) params.request;
                        bodySign = DesProxy.encryptWithKey(DesProxy.sign(req), request2.signKey);
                    } else if (17 == params.request.commandId) {
                        // Command 17 signs the body wrapped on both sides by the same fixed
                        // 24-character string.
                        bodySign = DesProxy.sign("abcdefghijklmnopqrstuvwx" + req
                                + "abcdefghijklmnopqrstuvwx");
                    } else {
                        /***** 其他请求用 *****/
                        if (tmpKeyFile == null) {
                            tmpKeyFile = new ConfigStore(params.activity.mActivity,
                                    "pay_tmpkeyfile");
                        }
                        // Every other command id signs the body wrapped on both sides by this
                        // task's randomKey: for key K and body B the signed input is K + B + K.
                        bodySign = DesProxy.sign(randomKey + req + randomKey);
                    }
                    // Body-Sign is added to the header of every request this task sends.
                    header.put("Body-Sign", bodySign);
                    response = requester.sendRequest(params.channel, req,
                            header);
                } catch (Exception e) {
                    Logger.log("YeepayManager", "doInBackground()", e.toString());
                }
                if (response != null) {
                    String resp = response.getBody();
                    Logger.log("YeepayManager", "doInBackground()", "respones CommandID = "
                            + params.response.getCommandId()
                            + "  and this is request CommandID = "
                            + params.request.commandId);
                    // Parsing fills the response object created by send, so the command id and
                    // return code checked below come from the server body; a parse exception falls
                    // to the outer catch (-1).
                    params.response.parse(resp);
                    // The parsed command id is copied onto the NetworkResponse before its
                    // signature is checked.
                    response.setCommandId(params.response.getCommandId());

                    // Only replies with return code 0 and a command id other than 32785 are
                    // verified; error replies and 32785 replies reach the callback unverified.
                    if (32785 != params.response
                            .getCommandId()
                            && params.response.getRetCode() == 0) {
                        // 校验签名
                        if (!response.verifySign(randomKey)) {
                            // The parsed typed response is discarded, so the callback sees only
                            // the 996 code and none of the server's data.
                            params.response = new PayCheckFailedResponse(this);
                            params.response
                                    .setRetCode(996);
                        }
                    }

                } else {
                    // Event 1102 is tracked here for a missing reply, as it also is in
                    // onPreExecute for every connected send.
                    EventTracker.getInstance(params.activity.mActivity).track(1102);
                    // 响应异常
                    Logger.log("YeepayManager", "doInBackground()",
                            "no response!!");
                    params.response = new PayNoResponseResponse(this);
                    params.response.setRetCode(-99);
                }
            } catch (Exception e) {
                // 发送异常
                params.response = new PayExceptionResponse(this);
                // The typed response is discarded for this -1 case, which covers exceptions from
                // buildBody and parse.
                params.response.setRetCode(-1);
            }

            return result;
        }

        /**
         * Runs on the UI thread after doInBackground. Offline tasks skip the callback here because
         * onPreExecute already delivered the -2 response, so the callback gets one onPostExeute
         * either way.
         */
        @Override
        protected final void onPostExecute(Object object) {
            super.onPostExecute((Void) object);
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
            netConnected = DeviceInfo.isNetworkConnected(params.activity.mActivity);
            // When offline, the -2 response is delivered right here and doInBackground returns
            // without sending; the callback's onPreExecute is not called.
            if (!netConnected) {
                // 模拟处理回调
                Logger.log("YeepayManager", "onPreExecute()",
                        "Network invalid, return RetCode = -2");
                params.response = new PayNetworkInvalidResponse(this);
                params.response.setRetCode(-2);
                if (params.callback != null)
                    params.callback.onPostExeute(params.response);
            } else {
                // Connected sends track event 1102 before calling the callback's onPreExecute.
                EventTracker.getInstance(params.activity.mActivity).track(1102);
                if (params != null && params.callback != null)
                    params.callback.onPreExecute();
            }

        }
    }
}
