/*
 * Sends HTTP requests, file downloads and file uploads through OkHttp, each in a blocking form
 * that returns a result code or response and an asynchronous form that enqueues the call and
 * reports to a wrapped callback. Each entry point validates the url, derives a tag, builds a
 * per-call client from the shared base client in buildClient, and registers a RequestTask in
 * taskSetsByTag under that tag. The task is removed when the call ends, which is what lets
 * cancelByTag and isTaskRunning find live calls. taskSetsByTag is guarded by the instance lock. An
 * asynchronous failure carrying a RetryException is not reported as an error: retryAsync
 * reschedules the same request on AsyncHandler and keeps the task registered.
 */
package com.mopub.network.okhttp3;

import android.os.Message;
import android.text.TextUtils;

import com.mopub.network.InternalGlobal;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DefaultConnectionConfigFactory;
import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.UploadTask;
import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.dns.DnsInterceptorManager;
import com.mopub.network.okhttp3.dns.IpDirectDnsInterceptor;
import com.mopub.network.okhttp3.dns.IpModeDns;
import com.mopub.network.okhttp3.exception.RespCheckException;
import com.mopub.network.okhttp3.exception.RespJsonParseException;
import com.mopub.network.okhttp3.exception.RetryException;
import com.mopub.network.okhttp3.helper.BaseRequestHelper;
import com.mopub.network.okhttp3.helper.DownloadHelper;
import com.mopub.network.okhttp3.helper.HttpsHelper;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.okhttp3.helper.RequestHelper;
import com.mopub.network.okhttp3.helper.UploadHelper;
import com.mopub.network.okhttp3.interceptor.AsyncIPv6RetryConnectionInterceptor;
import com.mopub.network.okhttp3.interceptor.AsyncRetryConnectionInterceptor;
import com.mopub.network.okhttp3.interceptor.DnsConfigInterceptor;
import com.mopub.network.okhttp3.interceptor.HookInOutNetworkInterceptor;
import com.mopub.network.okhttp3.interceptor.NetFlowControlInterceptor;
import com.mopub.network.okhttp3.interceptor.SignatureInterceptor;
import com.mopub.network.okhttp3.interceptor.SyncIPv6RetryConnectionInterceptor;
import com.mopub.network.okhttp3.interceptor.SyncRetryConectionInterceptor;
import com.mopub.network.okhttp3.internal.DownloadCallbackWrapper;
import com.mopub.network.okhttp3.internal.ResponseCallbackWrapper;
import com.mopub.network.okhttp3.internal.UploadCallbackWrapper;
import com.mopub.network.okhttp3.thread.AsyncHandler;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.request.tag.RetryTag;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;
import com.mopub.network.response.Retryable;
import com.mopub.network.response.UploadCallback;
import com.mopub.network.signature.SignatureProcessor;
import com.mopub.network.util.FileHelper;
import com.mopub.network.util.KIO;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.Util;

/**
 * 网络请求核心实现类，负责请求的创建，缓存，发送等
 */
public class OkHttpStrategy implements IHttpManager {
    public static final String TAG = "OkHttpStrategy";

    // 缓存所有需要cancel的task, 和task一一对应
    private Map<String, Set<RequestTask>> taskSetsByTag = new HashMap<String, Set<RequestTask>>();
    // 不需要打日志的url集合
    private Set<String> ignoredUrls = new HashSet<String>();
    // 全局Client
    private OkHttpClient client = createDefaultClient();

    /**
     * Helpers that turn requests into OkHttp Requests and interpret responses. They are protected
     * so a subclass can replace them, and each one is shared by all calls made through this
     * instance.
     */
    protected RequestHelper requestHelper = new RequestHelper();
    protected DownloadHelper downloadHelper = new DownloadHelper();
    protected UploadHelper uploadHelper = new UploadHelper();

    // 对于要求紧急发送的请求的线程池
    private ExecutorService urgentExecutor = new ThreadPoolExecutor(0, 100,
            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            Util.threadFactory("KNetLib-Urgent-Thread-Pool", false));

    /**
     * Fills ignoredUrls once, from a text file on external storage. The set is not changed
     * afterwards, which is why isIgnoredUrl reads it without taking the lock. If the read adds
     * nothing, the set stays empty and isIgnoredUrl returns false for every url.
     */
    public OkHttpStrategy() {
        FileHelper.readFile2List("/sdcard/LogIgnoreUrls.txt", ignoredUrls);
        // 打印
        for (String ignoreUrl : ignoredUrls) {
            LogWrapper.e("[OkHttpStrategy] ignoreUrl=" + ignoreUrl);
        }
    }

    /**
     * Puts the task in the set for its key, creating the set on first use. task.start() is called
     * inside the lock, so a concurrent cancelByTag or isTaskRunning never sees the task in the map
     * before it has been started.
     */
    private void addTask(String key, RequestTask task) {
        if (task.isRecordLog()) {
            logDebug("OkHttpStrategy.addTask", "enter, reqeust tag=" + key);
        }
        synchronized (this) {
            Set<RequestTask> taskList = taskSetsByTag.get(key);
            if (taskList == null) {
                taskList = new HashSet<RequestTask>();
                taskSetsByTag.put(key, taskList);
            }
            taskList.add(task);
            task.start();
            if (task.isRecordLog()) {
                logDebug("OkHttpStrategy.addTask", "truly add task, task.tag=" + task.getTag());
            }
        }
    }

    /**
     * Counterpart of addTask, run when a call ends. task.finish() runs only when the task was
     * really in the set, so a second removal of the same task does nothing. A set that becomes
     * empty is dropped, so the map holds only tags that still have live tasks.
     */
    protected void removeTask(String key, RequestTask task) {
        if (task.isRecordLog()) {
            logDebug("OkHttpStrategy.removeTask", "enter, reqeust tag=" + key);
        }
        synchronized (this) {
            Set<RequestTask> taskList = taskSetsByTag.get(key);
            if (task.isRecordLog()) {
                logDebug("OkHttpStrategy.removeTask", "taskList " + (taskList == null ? "taskList is null" : " size=" + taskList.size()));
            }
            if (taskList == null) {
                return;
            }
            if (taskList.remove(task)) {
                task.finish();
                if (task.isRecordLog()) {
                    logDebug("OkHttpStrategy.removeTask", "truly remove task, task.tag=" + task.getTag());
                }
            }
            if (taskList.isEmpty()) {
                taskSetsByTag.remove(key);
            }
        }
    }

    /**
     * Scans the tag's set linearly for a DownloadTask with an equal url; other task kinds with the
     * same url are skipped. Two downloads of one url under different tags are not treated as
     * duplicates, because only the given tag's set is searched. The monitor is reentrant, so
     * addDownloadTask can call this while it already holds the lock.
     */
    private DownloadTask findDownloadTask(String key, String url) {
        synchronized (this) {
            Set<RequestTask> taskList = taskSetsByTag.get(key);
            logDebug("OkHttpStrategy.findDownloadTask", "taskList " + (taskList == null ? "taskList is null" : " size=" + taskList.size()));
            if (taskList == null) {
                return null;
            }
            for (RequestTask task : taskList) {
                if (url.equals(task.getUrl()) && task instanceof DownloadTask) {
                    logDebug("OkHttpStrategy.findDownloadTask", "find task, task.url=" + task.getUrl());
                    return (DownloadTask) task;
                }
            }
        }
        return null;
    }

    /**
     * Registers the task under tag unless a download of the same url is registered there by now,
     * both under one lock. Returns that task, after telling the callback, or null.
     */
    private DownloadTask addDownloadTask(String tag, String url, DownloadTask task,
                                         DownloadCallback callback, DownloadFileRequest request) {
        DownloadTask existTask;
        // Holding the lock across both the lookup and addTask closes the gap left by the callers'
        // earlier unlocked check: two threads that both passed that check cannot both register the
        // same url. The repeat callback is invoked only after the lock is released.
        synchronized (this) {
            existTask = findDownloadTask(tag, url);
            if (existTask == null) {
                addTask(tag, task);
            }
        }
        if (existTask != null && callback != null) {
            callback.onRepeatRequest(request, url);
        }
        return existTask;
    }

    @Override
    public int downloadFileSync(DownloadFileRequest request) {
        // Blocking download. It returns 2 when checkUrl rejects the url and 7 when a download of
        // the same url is already registered under the tag; otherwise it returns what dealResponse
        // or handleDownloadError gives.
        DownloadCallback callback = wrapDownloadCallback(request);

        String tag = ensureTag(request);
        String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            if (callback != null) {
                callback.onError(request, 2, -1, null);
            }
            return 2;
        }

        // Early duplicate check, done before the client and request are built. addDownloadTask
        // repeats the check under the lock, because another thread can register the same url in
        // between.
        DownloadTask existTask = findDownloadTask(tag, url);
        if (existTask != null) {
            if (callback != null) {
                callback.onRepeatRequest(request, url);
            }
            return 7;
        }

        Response httpResponse = null;
        int resultCode = -1;
        boolean ignoreUrl = isIgnoredUrl(url);
        InternalDownloadTask internalTask = new InternalDownloadTask(request);
        // The !ignoreUrl flag passed here is the same one buildClient receives. Urls on the ignore
        // list therefore get false both here and for logging in buildClient.
        DownloadTask task = new DownloadTask(tag, url, internalTask, this, !ignoreUrl);
        downloadHelper.resolveTaskInfo(request, internalTask);
        Request okRequest = downloadHelper.buildRequest(internalTask, tag);

        // The extra interceptor swaps the response body for a DownloadResponseBody bound to
        // internalTask and the callback, so reading the body in dealResponse goes through it. It
        // is added last among the application interceptors in buildClient, so the retry and DNS
        // interceptors added before it receive the already wrapped response.
        OkHttpClient callClient = buildClient(request, ignoreUrl, new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new DownloadResponseBody(originalResponse.body(), internalTask, callback, request))
                        .build();
            }
        }, true, callback, task);
        Call call = callClient.newCall(okRequest);
        // The call wrapper is attached before registration, so the task already carries its call
        // when cancelByTag or isTaskRunning can first see it.
        task.setTaskSymbol(new OkHttpCallWrapper(callClient, call));
        // On a repeat, addDownloadTask has already called onRepeatRequest. This call and client
        // are then discarded without being executed.
        existTask = addDownloadTask(tag, url, task, callback, request);
        if (existTask != null) {
            return 7;
        }
        try {
            // httpResponse stays null if execute throws, so the error path reports netCode -1. If
            // dealResponse throws instead, the real HTTP status is passed on.
            httpResponse = call.execute();
            resultCode = downloadHelper.dealResponse(task, internalTask, call, httpResponse, callback, request);
        } catch (Exception e) {
            resultCode = handleDownloadError(request, task, internalTask, callback,
                    (httpResponse != null ? httpResponse.code() : -1), e);
        } finally {
            // Removal runs on every path, including exceptions, so a finished or failed blocking
            // download never stays registered to make a later download of the same url look like a
            // repeat.
            removeTask(tag, task);
        }
        return resultCode;
    }

    @Override
    public boolean isTaskRunning(String tag, RequestTask task) {
        synchronized (this) {
            Set<RequestTask> taskList = taskSetsByTag.get(tag);
            if (task.isRecordLog()) {
                logDebug("OkHttpStrategy.isTaskRunning", "taskList "
                        + (taskList == null ? "taskList is null" : " size=" + taskList.size()));
            }
            if (taskList == null) {
                return false;
            }
            for (RequestTask taskInMap : taskList) {
                if (taskInMap == task) {
                    if (task.isRecordLog()) {
                        logDebug("OkHttpStrategy.isTaskRunning", "find task, task.url=" + taskInMap.getUrl());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public DownloadTask downloadFileAsync(final DownloadFileRequest request) {
        // Asynchronous download. It returns null after onError with code 2 when the url is
        // rejected, the task already registered when the same url is downloading under this tag,
        // or the new task once its call is enqueued.
        final DownloadCallback callback = wrapDownloadCallback(request);

        final String tag = ensureTag(request);
        final String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            if (callback != null) {
                callback.onError(request, 2, -1, null);
            }
            return null;
        }

        DownloadTask existTask = findDownloadTask(tag, url);
        if (existTask != null) {
            if (callback != null) {
                callback.onRepeatRequest(request, url);
            }
            return existTask;
        }

        final boolean ignoreUrl = isIgnoredUrl(url);
        final InternalDownloadTask internalTask = new InternalDownloadTask(request);
        final DownloadTask downloadTask = new DownloadTask(tag, url, internalTask, this,
                !ignoreUrl);
        downloadHelper.resolveTaskInfo(request, internalTask);
        final Request okRequest = downloadHelper.buildRequest(internalTask, tag);

        final OkHttpClient callClient = buildClient(request, ignoreUrl,
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new DownloadResponseBody(originalResponse.body(),
                                        internalTask, callback, request))
                                .build();
                    }
                },
                false, callback, downloadTask);

        // onFailure removes the task before reporting, except on a RetryException. In that case
        // the task stays registered, so duplicate checks and cancelByTag still see it while the
        // retry is pending.
        Callback okCallback = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null != e && e instanceof RetryException) {
                    RetryException exception = (RetryException) e;
                    // mopub网络异常重试信号
                    retryAsync(exception, this, request, callback, downloadTask, callClient, okRequest);
                } else {
                    removeTask(tag, downloadTask);
                    handleDownloadError(request, downloadTask, internalTask, callback,
                            -1, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // dealResponse runs before removeTask, so the task still counts as running
                    // while the body is read. Any exception it throws is reported through
                    // handleDownloadError together with the HTTP status.
                    downloadHelper.dealResponse(downloadTask, internalTask, call, response, callback, request);
                } catch (Exception e) {
                    int statusCode = response != null ? response.code() : -1;
                    handleDownloadError(request, downloadTask, internalTask, callback, statusCode, e);
                }
                removeTask(tag, downloadTask);
            }
        };

        Call call = callClient.newCall(okRequest);
        downloadTask.setTaskSymbol(new OkHttpCallWrapper(callClient, call, okCallback));
        // If another thread registered the same url in the meantime, this task is dropped without
        // enqueueing and the existing task is returned.
        existTask = addDownloadTask(tag, url, downloadTask, callback, request);
        if (existTask != null) {
            return existTask;
        }
        // enqueueCall chooses between the OkHttp dispatcher and the urgent pool according to
        // request.isUrgent().
        enqueueCall(request, callClient, call, okCallback);
        return downloadTask;
    }

    @Override
    public void resumeDownloadFileAsync(final DownloadFileRequest request,
                                        final DownloadTask task,
                                        final InternalDownloadTask internalTask) {
        // Restarts a download using the task and internalTask supplied by the caller instead of
        // new ones. It differs from downloadFileAsync by reusing those objects, by passing true to
        // resolveTaskInfo, and by returning nothing.
        final DownloadCallback callback = wrapDownloadCallback(request);

        final String tag = ensureTag(request);
        final String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            if (callback != null) {
                callback.onError(request, 2, -1, null);
            }
            return;
        }

        // Any download of the same url still registered under this tag, including the very task
        // being resumed, is reported as a repeat, and nothing is sent.
        DownloadTask existTask = findDownloadTask(tag, url);
        if (existTask != null) {
            if (callback != null) {
                callback.onRepeatRequest(request, url);
            }
            return;
        }
        final boolean ignoreUrl = isIgnoredUrl(url);
        downloadHelper.resolveTaskInfo(request, internalTask, true);
        final Request okRequest = downloadHelper.buildRequest(internalTask, tag);
        final OkHttpClient callClient = buildClient(request, ignoreUrl,
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new DownloadResponseBody(originalResponse.body(),
                                        internalTask, callback, request))
                                .build();
                    }
                },
                false, callback, task);

        Callback okCallback = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null != e && e instanceof RetryException) {
                    RetryException exception = (RetryException) e;
                    // mopub网络异常重试信号
                    retryAsync(exception, this, request, callback, task, callClient, okRequest);
                } else {
                    removeTask(tag, task);
                    handleDownloadError(request, task, internalTask, callback, -1, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    downloadHelper.dealResponse(task, internalTask, call, response, callback, request);
                } catch (Exception e) {
                    int statusCode = response != null ? response.code() : -1;
                    handleDownloadError(request, task, internalTask, callback, statusCode, e);
                }
                removeTask(tag, task);
            }
        };

        Call call = callClient.newCall(okRequest);
        task.setTaskSymbol(new OkHttpCallWrapper(callClient, call, okCallback));
        existTask = addDownloadTask(tag, url, task, callback, request);
        if (existTask != null) {
            return;
        }
        enqueueCall(request, callClient, call, okCallback);
    }

    @Override
    public int uploadFileSync(UploadFileRequest request) {
        // Blocking upload. Unlike downloads there is no duplicate check, so several uploads to one
        // url can be registered under the same tag. It returns 2 for a rejected url, otherwise the
        // code from dealResponse or handleUploadError.
        UploadCallback callback = wrapUploadCallback(request);

        String tag = ensureTag(request);
        String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            if (callback != null) {
                callback.onError(request, 2, -1, null);
            }
            return 2;
        }

        Response httpResponse = null;
        int resultCode = -1;
        final boolean ignoreUrl = isIgnoredUrl(url);
        final RequestTask task = new UploadTask(tag, url, this, !ignoreUrl);
        final Request okRequest = uploadHelper.buildRequest(request);
        // Uploads get no extra interceptor. The callback is handed to buildClient, which passes it
        // to the synchronous retry interceptor when connection retries are configured.
        final OkHttpClient callClient = buildClient(request, ignoreUrl, null, true, callback, task);
        Call call = callClient.newCall(okRequest);
        task.setTaskSymbol(new OkHttpCallWrapper(callClient, call));
        addTask(tag, task);
        try {
            httpResponse = call.execute();
            resultCode = uploadHelper.dealResponse(request, httpResponse, callback);
        } catch (Exception e) {
            int statusCode = httpResponse != null ? httpResponse.code() : -1;
            resultCode = handleUploadError(request, task, callback, statusCode, e);
        } finally {
            removeTask(tag, task);
        }
        return resultCode;
    }

    @Override
    public UploadTask uploadFileAsync(UploadFileRequest request) {
        // Returns null after onError with code 2 for a rejected url, otherwise the registered
        // task. The task is registered before the call is enqueued, so even a response that
        // arrives at once finds it to remove.
        UploadCallback callback = wrapUploadCallback(request);
        String tag = ensureTag(request);
        String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            if (callback != null) {
                callback.onError(request, 2, -1, null);
            }
            return null;
        }
        final boolean ignoreUrl = isIgnoredUrl(url);
        final UploadTask task = new UploadTask(tag, url, this, !ignoreUrl);
        final Request okRequest = uploadHelper.buildRequest(request);
        final OkHttpClient callClient = buildClient(request, ignoreUrl, null, false, callback, task);
        Callback okCallback = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null != e && e instanceof RetryException) {
                    RetryException exception = (RetryException) e;
                    // mopub网络异常重试信号
                    retryAsync(exception, this, request, callback, task, callClient, okRequest);
                } else {
                    removeTask(tag, task);
                    handleUploadError(request, task, callback, -1, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    uploadHelper.dealResponse(request, response, callback);
                } catch (Exception e) {
                    int statusCode = response != null ? response.code() : -1;
                    handleUploadError(request, task, callback, statusCode, e);
                }
                removeTask(tag, task);
            }
        };
        Call call = callClient.newCall(okRequest);
        task.setTaskSymbol(new OkHttpCallWrapper(callClient, call, okCallback));
        addTask(tag, task);
        enqueueCall(request, callClient, call, okCallback);
        return task;
    }

    @Override
    public IHttpResponse requestSync(final HttpRequest request) {
        // Request failures do not throw here. Every outcome, including a rejected url with code 2,
        // is reported through the returned wrapper. The wrapper is attached to the request before
        // anything else, so code that holds the request sees the same object.
        String tag = ensureTag(request);
        final OkHttpResponseWrapper response = new OkHttpResponseWrapper(tag);
        request.setResponse(response); //important

        String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            response.setResultCode(2);
            return response;
        }

        // Sets the configured response encoding on the wrapper before dealResponse fills it.
        // Without a ConnectionConfig the wrapper keeps its own setting.
        applyResponseEncoding(request, response);
        boolean ignoreUrl = isIgnoredUrl(url);
        final RequestTask task = new RequestTask(tag, url, this, !ignoreUrl);
        // buildSignatureInterceptor is used only by requestAsync; this path passes null as the
        // interceptor and no callback.
        final OkHttpClient callClient = buildClient(request, ignoreUrl, null, true, null, task);
        final Request okRequest = requestHelper.buildRequest(request, tag);
        Call call = callClient.newCall(okRequest);
        task.setTaskSymbol(new OkHttpCallWrapper(callClient, call));
        addTask(tag, task);
        try {
            Response okResponse = call.execute();
            requestHelper.dealResponse(okResponse, response);
            // A completed HTTP exchange can still fail here. A failed response check or JSON parse
            // check is raised as an exception, so it gets the same result-code mapping and cleanup
            // as transport errors.
            if (!requestHelper.checkResponse(request, response)) {
                throw new RespCheckException();
            }
            if (!requestHelper.checkParseJson(request, response)) {
                throw new RespJsonParseException();
            }
        } catch (Exception exception) {
            // On failure the wrapper is closed through KIO before it is returned. On success it is
            // returned without being closed here.
            response.setResultCode(BaseRequestHelper.exception2ResultCode(task, exception));
            response.setException(exception);
            KIO.closeIO(response);
        } finally {
            removeTask(tag, task);
            // This also runs on success, with a null exception, after the task has been removed.
            ErrorLogUtil.collect(request, response, response.getException());
        }

        return response;
    }

    @Override
    public RequestTask requestAsync(final HttpRequest request) {
        // Asynchronous request. Apart from retry notifications, each final outcome reaches the
        // wrapped callback as one of onSuccess, onFailure or onCancel, unless the callback is
        // null. It returns null after onFailure with code 2 for a rejected url, otherwise the
        // registered task.
        ResponseCallback callback = wrapResponseCallback(request);
        String tag = ensureTag(request);
        final String url = request.getUrl();
        if (!BaseRequestHelper.checkUrl(url)) {
            if (callback != null) {
                callback.onFailure(request, 2, -1, null);
            }
            return null;
        }
        boolean ignoreUrl = isIgnoredUrl(url);
        final RequestTask task = new RequestTask(tag, url, this, !ignoreUrl);
        // Only this entry point adds a signature interceptor. The interceptor is null when the
        // request has no SignatureProcessor, and buildClient skips a null interceptor.
        final OkHttpClient callClient = buildClient(request, ignoreUrl,
                buildSignatureInterceptor(request.getSignProcessor()), false, callback, task);
        final Request okRequest = requestHelper.buildRequest(request, tag);
        final OkHttpResponseWrapper response = new OkHttpResponseWrapper(tag);
        request.setResponse(response);

        Callback callback2 = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (null != e && e instanceof RetryException) {
                    RetryException exception = (RetryException) e;
                    // mopub网络异常重试信号
                    retryAsync(exception, this, request, callback, task, callClient, okRequest);
                } else {
                    removeTask(tag, task);
                    // A transport failure has no HTTP status, so netCode is set to -1 before
                    // handleRequestError reads it for onFailure.
                    response.setNetCode(-1);
                    handleRequestError(request, response, task, e, callback);
                    ErrorLogUtil.collect(request, response, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response okResponse) {
                Object bgData = null;
                Exception ex = null;

                // With no callback the body is never read. The response is closed right away,
                // which releases its connection back to OkHttp.
                if (callback != null) {
                    applyResponseEncoding(request, response);
                    requestHelper.dealResponse(okResponse, response);
                    if (response.isSuccess()) {
                        boolean continueFlag = true;
                        try {
                            // onConvertBackground runs before the checks, so its result is thrown
                            // away if a check fails afterwards. Any exception it throws is
                            // reported the same way as a failed check, through handleRequestError.
                            bgData = callback.onConvertBackground(request, response);
                            if (!requestHelper.checkResponse(request, response)) {
                                throw new RespCheckException();
                            }
                            if (!requestHelper.checkParseJson(request, response)) {
                                throw new RespJsonParseException();
                            }
                        } catch (Exception exception) {
                            continueFlag = false;
                            ex = exception;
                            handleRequestError(request, response, task, exception, callback);
                        }
                        if (continueFlag) {
                            callback.onSuccess(request, bgData);
                        }
                    } else {
                        // A response the wrapper marks as unsuccessful is reported with the
                        // wrapper's result code and exception, together with the HTTP status.
                        ex = response.getException();
                        callback.onFailure(request, response.getResultCode(), okResponse.code(), ex);
                    }
                } else {
                    KIO.closeIO(okResponse);
                }
                // Removal and error collection happen only after the callback methods have been
                // invoked.
                removeTask(tag, task);
                ErrorLogUtil.collect(request, response, ex);
            }
        };

        Call call = callClient.newCall(okRequest);
        task.setTaskSymbol(new OkHttpCallWrapper(callClient, call, callback2));
        addTask(tag, task);
        enqueueCall(request, callClient, call, callback2);
        return task;
    }

    @Override
    public List<RequestTask> cancelByTag(String tag) {
        logDebug("OkHttpStrategy.cancelByTag", "enter, request tag=" + tag);
        List<RequestTask> successTaskList = null;
        int cancelRet = 0;
        synchronized (this) {
            Set<RequestTask> taskList = taskSetsByTag.get(tag);
            logDebug("OkHttpStrategy.cancelByTag", "taskList " + (taskList == null ? "taskList is null" : " size=" + taskList.size()));
            if (taskList == null) {
                return successTaskList;
            }
            for (RequestTask taskInList : taskList) {
                cancelRet = taskInList.cancel();
                logDebug("OkHttpStrategy.cancelByTag", "truly cancel task, task.tag=" + taskInList.getTag() + ", cancelResult="+ cancelRet);
                // 取消成功
                if (cancelRet == 1) {
                    if (successTaskList == null) {
                        successTaskList = new LinkedList<RequestTask>();
                    }
                    successTaskList.add(taskInList);
                }
            }
        }
        return successTaskList;
    }

    //===============================util=============================//
    private CallbackConfig buildCallbackConfig(BaseHttpRequest request) {
        // Callbacks are not forced onto the UI thread unless the request's ConnectionConfig asks
        // for it; a missing config means false.
        CallbackConfig config = new CallbackConfig();
        ConnectionConfig connectionConfig = request.getConnectionConfig();
        if (null == connectionConfig) {
            config.setDoCallbackOnUIThread(false);
        } else {
            config.setDoCallbackOnUIThread(connectionConfig.isDoCallbackOnUIThread());
        }
        return config;
    }

    /**
     * A callback that is already a wrapper is returned unchanged, so it is never wrapped twice. A
     * null callback stays null, which is why callers test it before each use.
     */
    private DownloadCallback wrapDownloadCallback(DownloadFileRequest request) {
        DownloadCallback callback = request.getCallback();
        if (null == callback) {
            return null;
        }
        if (callback instanceof DownloadCallbackWrapper) {
            return callback;
        } else {
            CallbackConfig config = buildCallbackConfig(request);
            return new DownloadCallbackWrapper(callback, config);
        }
    }

    /**
     * Same rule as wrapDownloadCallback, applied to upload callbacks.
     */
    private UploadCallback wrapUploadCallback(UploadFileRequest request) {
        UploadCallback callback = request.getCallback();
        if (null == callback) {
            return null;
        }
        if (callback instanceof UploadCallbackWrapper) {
            return callback;
        } else {
            CallbackConfig config = buildCallbackConfig(request);
            return new UploadCallbackWrapper(callback, config);
        }
    }

    /**
     * Same rule as wrapDownloadCallback, applied to request callbacks.
     */
    private ResponseCallback wrapResponseCallback(HttpRequest request) {
        ResponseCallback callback = request.getCallback();
        if (null == callback) {
            return callback;
        }
        if (callback instanceof ResponseCallbackWrapper) {
            return callback;
        } else {
            CallbackConfig config = buildCallbackConfig(request);
            return new ResponseCallbackWrapper(callback, config);
        }
    }

    // 判断一个url是否以忽略列表中的某项开头
    private boolean isIgnoredUrl(String url) {
        // Checks whether the url starts with any trimmed entry. Null or blank entries are skipped
        // so they cannot match every url. Example: the entry "  abc " becomes "abc", which matches
        // the url "abcdef" but not "xabc".
        if (ignoredUrls.isEmpty()) {
            return false;
        }
        for (String ignoreUrl : ignoredUrls) {
            if (null == ignoreUrl) {
                continue;
            }

            ignoreUrl = ignoreUrl.trim();
            if (!TextUtils.isEmpty(ignoreUrl.trim()) && url.startsWith(ignoreUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the url when the tag is empty and writes it back to the request. Later lookups
     * by request.getTag(), such as cancelByTag, then use the same key the task was registered
     * under.
     */
    private String ensureTag(BaseHttpRequest request) {
        String tag = request.getTag();
        if (TextUtils.isEmpty(tag)) {
            tag = request.getUrl();
            request.setTag(tag);
        }
        return tag;
    }

    /**
     * Base client for all calls. buildClient derives a per-call client from it with newBuilder, so
     * those clients share its dispatcher and connection pool. retryOnConnectionFailure is off,
     * which leaves connection retries to the interceptors that buildClient adds.
     */
    private OkHttpClient createDefaultClient() {
        ConnectionConfig defaultConnectionConfig = new DefaultConnectionConfigFactory().getConnectionConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(defaultConnectionConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(defaultConnectionConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(defaultConnectionConfig.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);

        if (defaultConnectionConfig.getProxySelector() != null) {
            builder.proxySelector(defaultConnectionConfig.getProxySelector());
        }

        // The SynchronousQueue holds nothing, so every dispatched call runs on an idle thread or a
        // new one, up to 1000. Threads beyond the five core threads end after 30 idle seconds.
        ExecutorService executorService = new ThreadPoolExecutor(5, 1000, 30, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("KNetLib-Dispatcher", false));
        builder.dispatcher(new Dispatcher(executorService));
        return builder.build();
    }

    private void logDebug(String tag, String msg) {
        LogWrapper.d("[" + tag + "] " + msg);
    }

    //===============================error deal==============================//
    protected void handleRequestError(HttpRequest request, OkHttpResponseWrapper response, RequestTask task,
                                      Exception exception, ResponseCallback callback) {
        // Unlike the upload and download variants, this returns nothing and reads the HTTP status
        // from the wrapper. Code 6 from exception2ResultCode goes to onCancel instead of
        // onFailure.
        if (callback == null) {
            return;
        }
        int resultCode = BaseRequestHelper.exception2ResultCode(task, exception);
        if (resultCode == 6) {
            callback.onCancel(request);
        } else {
            callback.onFailure(request, resultCode, response.getNetCode(), exception);
        }
    }

    /**
     * Returns the mapped code even when there is no callback, which is how uploadFileSync gets its
     * result.
     */
    protected int handleUploadError(UploadFileRequest request, RequestTask task, UploadCallback callback, int netCode,
                                    Exception exception) {
        int resultCode = BaseRequestHelper.exception2ResultCode(task, exception);
        if (callback != null) {
            if (resultCode == 6) {
                callback.onCancel(request);
            } else {
                callback.onError(request, resultCode, netCode, exception);
            }
        }
        return resultCode;
    }

    protected int handleDownloadError(DownloadFileRequest request, DownloadTask task,
                                      InternalDownloadTask internalTask, DownloadCallback callback, int netCode,
                                      Exception exception) {
        // Code 6 deletes the partial file, whether or not there is a callback, and then reaches
        // onCancel. Code 5 reaches onPause and keeps the file. Any other code is passed to onError
        // with netCode.
        int resultCode = BaseRequestHelper.exception2ResultCode(task, exception);
        // 取消时删除已下载的文件
        if (resultCode == 6) {
            internalTask.deleteFile();
        }

        if (callback != null) {
            if (resultCode == 6) {
                callback.onCancel(request);
            } else if (resultCode == 5) {
                callback.onPause(request);
            } else {
                callback.onError(request, resultCode, netCode, exception);
            }
        }
        return resultCode;
    }

    /**
     * 计算签名
     * Signature拦截器
     */
    private Interceptor buildSignatureInterceptor(SignatureProcessor signProcessor) {
        if (signProcessor != null) {
            return new SignatureInterceptor(signProcessor);
        }

        return null;
    }

    //==================================retry====================================
    protected void retryAsync(final RetryException exception,
                              final Callback callback2, final BaseHttpRequest request, final Retryable callback,
                              final RequestTask task, final OkHttpClient callClient,
                              final Request okRequest) {

        // Marks the task as waiting for a retry, then lets the callback choose the delay, offering
        // it the delay, attempt count and cause carried by the exception.
        task.waitForRetry();
        int delay = exception.getDelay();
        if (null != callback) {
            // The callback's return value replaces the exception's delay; with no callback, the
            // exception's delay is used as it is.
            delay = callback.onRetryBackground(request, exception.getCurRetryCount(), exception.getDelay(), exception.getCause());
        }

        // A task at status 4, which the log calls finished, is not rescheduled.
        if (task.getStatus() == 4) {
            LogWrapper.d("[actionAsyncRetry] task's status is STATUS_FINISHED");
            return;
        }

        // Negative delays are clamped. Example: a callback returning -200 gives a delay of 0, so
        // the retry is posted at once.
        delay = Math.max(delay, 0);
        Message msg = Message.obtain();
        msg.what = task.hashCode();
        msg.obj = new Runnable() {
            @Override
            public void run() {
                // Runs when the delay ends. The task is started again, and the new call replaces
                // the old one on the task before it is enqueued, so the task holds the live call.
                task.start();
                Request retryRequest = okRequest;
                // okRequest itself is left untouched. Each retry tags a fresh copy of it with the
                // exception's RetryTag, and otherwise resends the original request.
                if  (exception.getRetryTag() != null) {
                    retryRequest = okRequest.newBuilder().tag(RetryTag.class, exception.getRetryTag()).build();
                }
                // callClient is reused, so the retry passes through the same interceptors and
                // settings as the first attempt. callback2 is the same OkHttp Callback, so its
                // result is handled by the same onFailure and onResponse code, which may call
                // retryAsync again.
                Call call = callClient.newCall(retryRequest);
                task.setTaskSymbol(new OkHttpCallWrapper(callClient, call, callback2));
                enqueueCall(request, callClient, call, callback2);
            }
        };
        AsyncHandler.getInstance().sendMessageDelayed(msg, delay);
    }

    //=================================Client构造==============================//
    private OkHttpClient buildClient(BaseHttpRequest request, boolean isMopubRequests, Interceptor intcepter,
                                   boolean isSync, Retryable callback, RequestTask task) {
        // Builds one client per call from the shared base client. The isMopubRequests parameter
        // receives each caller's ignore-list flag, so the !isMopubRequests arguments below are
        // true for urls that are not on the ignore list.
        OkHttpClient.Builder builder = client.newBuilder();
        // 获取ConnectionConfig，为空时用默认值
        ConnectionConfig connectionConfig = request.getConnectionConfig();

        //总入流量统计
        if (InternalGlobal.getFuncConfig().isNetFlowControlEnable()) {
            // Application interceptors run in the order they are added: flow control first, then
            // the IPv6 retry, then the connection retry, then DnsConfigInterceptor when IP-direct
            // mode is off, and the caller's interceptor last, as the innermost one.
            builder.addInterceptor(new NetFlowControlInterceptor(task, !isMopubRequests));
        }

        //IPv6失败重试
        if (InternalGlobal.getFuncConfig().isIpv6FailRetry()) {
            // Blocking and enqueued calls get different interceptor classes. The async variants
            // receive request.getCurRetryOrder() and no callback, while the sync variant receives
            // the request itself.
            if (isSync) {
                builder.addInterceptor(new SyncIPv6RetryConnectionInterceptor(1, request, task, true));
            } else {
                builder.addInterceptor(new AsyncIPv6RetryConnectionInterceptor(request.getCurRetryOrder(), 1, task, true));
            }
        }

        // 添加connect, read, write的timeout和proxy
        if (connectionConfig != null) {
            // Per-request timeouts and proxy override the base client's values. With no
            // ConnectionConfig, the values from createDefaultClient stay in force.
            builder.connectTimeout(connectionConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(connectionConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(connectionConfig.getWriteTimeout(), TimeUnit.MILLISECONDS);

            if (connectionConfig.getProxySelector() != null) {
                builder.proxySelector(connectionConfig.getProxySelector());
            }

            // 添加重试机制
            if (connectionConfig.getRetryConnectCount() > 0) {
                if (isSync) {
                    builder.addInterceptor(new SyncRetryConectionInterceptor(
                        connectionConfig.getRetryConnectCount(), connectionConfig.getRetryDefaultInterval(),
                        request, callback, task, !isMopubRequests));
                } else {
                    builder.addInterceptor(new AsyncRetryConnectionInterceptor(request.getCurRetryOrder(),
                        connectionConfig.getRetryConnectCount(), connectionConfig.getRetryDefaultInterval(),
                        task, !isMopubRequests));
                }
            }
        }

        // 是否处理地址跳转问题
        if (connectionConfig != null && !connectionConfig.isHandleRedirects()) {
            // 不处理跳转
            builder.followRedirects(false);
            // Plain and SSL redirects are switched together, so a redirect from http to https
            // follows the same setting. Both flags are set on every path, so the base client's
            // value never applies.
            builder.followSslRedirects(false);
        } else {
            // 处理跳转
            builder.followRedirects(true);
            builder.followSslRedirects(true);
        }

        // 设置resolve选择
        DnsInterceptorManager dnsInterceptorManger = new DnsInterceptorManager();
        // DNS resolution goes through DnsInterceptorManager. It collects, in this order, the
        // IP-mode resolver when the configured mode is valid, the IP-direct interceptor, and
        // finally any interceptor set on the request.
        if (IpModeDns.isValidMode(InternalGlobal.getFuncConfig().getDnsMode())) {
            dnsInterceptorManger.addDnsInterceptor(
                    new IpModeDns(InternalGlobal.getFuncConfig().getDnsMode()));
        }

        // In IP-direct mode, DNS interception sits in the resolver chain, and resolveHttps runs
        // only when the request or the global config asks for trust-all. Otherwise
        // DnsConfigInterceptor is added as an application interceptor and resolveHttps always
        // runs.
        if (InternalGlobal.getFuncConfig().isIPDirect()) {
            //配置拦截器
            if (connectionConfig == null) {
                // Without a config, interception uses domain type 0; with a config, interception
                // happens only when isDoDnsIntercept() is set.
                dnsInterceptorManger.addDnsInterceptor(new IpDirectDnsInterceptor(
                        0, !isMopubRequests));
            } else if (connectionConfig.isDoDnsIntercept()) {
                dnsInterceptorManger.addDnsInterceptor(new IpDirectDnsInterceptor(
                        connectionConfig.getInterceptDomainType(), !isMopubRequests));
            }


            //处理https配置
            String url = request.getUrl();
            if (request.isForceTrustAll()) {
                HttpsHelper.resolveHttps(url, connectionConfig, builder);
            } else if (InternalGlobal.getFuncConfig().isTrustAll()) {
                HttpsHelper.resolveHttps(url, connectionConfig, builder);
            }

        } else {
            //配置拦截器
            if (connectionConfig == null) {
                builder.addInterceptor(new DnsConfigInterceptor(0,
                        !isMopubRequests));
            } else if (connectionConfig.isDoDnsIntercept()) {
                builder.addInterceptor(new DnsConfigInterceptor(connectionConfig.getInterceptDomainType(),
                        !isMopubRequests));
            }

            //处理https配置
            String url = request.getUrl();
            HttpsHelper.resolveHttps(url, connectionConfig, builder);

        }
        //如果request里面有单独的拦截器
        if (request.getDnsInterceptor() != null) {
            // The request's own DNS interceptor is added after the global ones.
            dnsInterceptorManger.addDnsInterceptor(request.getDnsInterceptor());
        }


        // The manager is installed even when no resolver was added to it.
        builder.dns(dnsInterceptorManger);

        //添加自定义的拦截器
        if (null != intcepter) {
            builder.addInterceptor(intcepter);
        }
        //添加mopub上层拦截器
        HookInOutNetworkInterceptor hookInOutNetworkInterceptor = new HookInOutNetworkInterceptor(!isMopubRequests);
        // Because this is a network interceptor, it sees each request actually sent, including
        // redirect follow-ups, and runs after all the application interceptors above.
        builder.addNetworkInterceptor(hookInOutNetworkInterceptor);

        // 开启日志且url不在忽略列表中时才打印日志
        boolean needLog = LogWrapper.sEnableLog;
        // Event logging is on only when LogWrapper enables it and the url is not on the ignore
        // list.
        if (needLog && isMopubRequests) {
            needLog = false;
        }

        // OkHttp accepts one event listener per client, so the logging, stats and open-platform
        // listeners are gathered into a single MonitorEventListener.
        MonitorEventListener listeners = new MonitorEventListener();

        if (needLog) {
            listeners.add(new LogEventListener(request));
        }
        // 业务流程监控日志
        if (null != InternalGlobal.sBridgeInvoke) {
            listeners.add(new StatsEventListener());
        }
        // 如果发送OPENPLATFORM埋点
        if (connectionConfig != null && connectionConfig.isDoOPStatReport()) {
            listeners.add(new OpenPlatformStatEventListener(request));
        }
        builder.eventListener(listeners);
        return builder.build();
    }

    protected void applyResponseEncoding(HttpRequest request, OkHttpResponseWrapper response) {
        ConnectionConfig connectionConfig = request.getConnectionConfig();
        if (null == connectionConfig) {
            return;
        }
        response.setResponseCoding(connectionConfig.getResponseEncoding());
    }

    /**
     * Urgent requests skip the OkHttp dispatcher and its concurrency limits by running on
     * urgentExecutor; both paths end in the same Callback.
     */
    protected void enqueueCall(BaseHttpRequest request, OkHttpClient client, Call call, Callback callback) {
        if (request.isUrgent()) {
            executeUrgentCall(client, call, callback);
        } else {
            call.enqueue(callback);
        }
    }

    /**
     * Runs the call synchronously on urgentExecutor and passes the result to the Callback, as
     * enqueue would. Only IOException is routed to onFailure. The pool has no queue, so when all
     * 100 threads are busy, execute throws RejectedExecutionException back to the caller of
     * enqueueCall.
     */
    protected void executeUrgentCall(final OkHttpClient client, final Call call, final Callback callback) {
        urgentExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    if (null != callback) {
                        callback.onResponse(call, response);
                    }
                } catch (IOException e) {
                    if (null != callback) {
                        callback.onFailure(call, e);
                    }
                }
            }
        });
    }
}
