/*
 * Every public call funnels into post, which copies the caller's form fields, adds the credentials
 * and wraps the work in an RxJava 1 Observable. That Observable is cold, so nothing is sent until
 * something subscribes. When it runs, request URL-encodes and sends the form, then reads the whole
 * reply as text. parse turns that JSON into an ApiResult, which reaches the subscriber through a
 * Scheduler built on a main-looper Handler.
 */
package com.galneza.remote;

import android.os.Handler;
import android.os.Looper;

import com.galneza.config.AppConfig;
import com.galneza.remote.callback.result.ApiResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Calls the account server. Each call posts a form on an io thread and delivers the parsed answer
 * on the main thread. A failed connection goes to onError.
 */
public class RemoteApi {
    private static RemoteApi instance;
    /**
     * Bound to the main looper, so posted work runs on the UI thread no matter which thread first
     * creates the singleton.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Adapts the handler into an RxJava Scheduler for observeOn; each delivery becomes one handler
     * post.
     */
    private final Scheduler main = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    });

    /**
     * Synchronized so calls racing on first use share one instance, and with it one handler.
     */
    public static synchronized RemoteApi getInstance() {
        if (instance == null) {
            instance = new RemoteApi();
        }
        return instance;
    }

    /**
     * userId is added by post after the copy, so it replaces the userId that
     * buildBindAccountParams already put in params.
     */
    public Observable<ApiResult<String>> bindAccount(String userId, String appId, String appKey, HashMap<String, String> params) {
        return post("bindAccount", userId, appId, appKey, params);
    }

    public Observable<ApiResult<String>> sendPhoneCode(String appId, String appKey, HashMap<String, String> params) {
        // Passes null as userId, so only a userId already present in params is sent.
        return post("sendPhoneCode", null, appId, appKey, params);
    }

    public Observable<ApiResult<String>> setPassword(String appId, String appKey, String userId, HashMap<String, String> params) {
        return post("setPassword", userId, appId, appKey, params);
    }

    public Observable<ApiResult<String>> bindPhone(String appId, String appKey, HashMap<String, String> params) {
        return post("bindPhone", null, appId, appKey, params);
    }

    public Observable<ApiResult<String>> getLibao(String appId, String appKey, HashMap<String, String> params) {
        return post("getLibao", null, appId, appKey, params);
    }

    public Observable<ApiResult<String>> reportLibaoCopy(String userId, String appId, String appKey, HashMap<String, String> params) {
        return post("reportLibaoCopy", userId, appId, appKey, params);
    }

    /**
     * Posts params plus appId, appKey and, when given, userId to serverUrl/action.
     */
    private Observable<ApiResult<String>> post(final String action, String userId, String appId, String appKey, HashMap<String, String> params) {
        // Copied so the added fields never change the caller's map; the HashMap copy constructor
        // throws NullPointerException if params is null.
        final HashMap<String, String> form = new HashMap<>(params);
        // Put after the copy, so these arguments win over same-named fields; for example, the
        // appId that buildPhoneCodeParams stores is replaced by this string.
        form.put("appId", appId);
        form.put("appKey", appKey);
        if (userId != null) {
            form.put("userId", userId);
        }
        // An exception thrown inside call, whether from the network or from parsing, reaches the
        // subscriber's onError rather than onNext.
        return Observable.fromCallable(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() throws Exception {
                // action becomes the last path segment, so getLibao posts to serverUrl followed by
                // /getLibao.
                return parse(request(AppConfig.serverUrl + "/" + action, form));
            }
        }).subscribeOn(Schedulers.io()).observeOn(main);
    }

    /**
     * Builds the body, sends it and returns the whole reply as UTF-8 text; any I/O failure is
     * thrown to the caller.
     */
    private static String request(String url, Map<String, String> form) throws Exception {
        // A null value is sent empty
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue();
            // Pairs are joined with & in HashMap order, with keys and values URL-encoded; for
            // example {a=1, b=x y} becomes a=1&b=x+y.
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(v, "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten-second limits on connecting and on each read, so an unresponsive server ends in
            // an exception instead of a stuck io thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            // Needed before getOutputStream can be used to write the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream finishes the body before the response is requested.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // getInputStream throws for an HTTP error status such as 404 or 500, so those replies
            // go to onError and are never parsed.
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
            }
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * Reads {"code":0,"message":"...","data":"..."}. A missing code counts as a failure and a
     * missing data as "".
     */
    private static ApiResult<String> parse(String text) throws Exception {
        // Text that is not a JSON object throws JSONException, which ends in onError.
        JSONObject json = new JSONObject(text);
        // isNull is true for both an absent key and an explicit JSON null; optString alone would
        // turn a JSON null into the text null.
        String data = json.isNull("data") ? "" : json.optString("data");
        // message becomes empty when it is absent.
        return new ApiResult<>(json.optInt("code", -1), json.optString("message"), data);
    }
}
