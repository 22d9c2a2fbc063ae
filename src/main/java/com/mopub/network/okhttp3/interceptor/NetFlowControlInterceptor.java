/*
 * Gates each request on a remote flow-control service. When the request carries an enabled
 * NetFlowControlTag, allowRequest synchronously posts a JSON description of the request to an
 * endpoint chosen by the tag's manual flag. The request proceeds only if the answer's pass field
 * is 1; a denial throws NetFlowControlException. Failed or unreadable answers are retried after
 * delays taken from the tag's list or a random backoff, with each wait held on the task's monitor.
 * Once retries or time run out, the request is let through.
 */
package com.mopub.network.okhttp3.interceptor;

import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.mopub.network.InternalGlobal;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.OkHttpResponseWrapper;
import com.mopub.network.okhttp3.exception.NetFlowControlException;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.tag.NetFlowControlTag;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetFlowControlInterceptor implements Interceptor {

    private RequestTask task;
    private boolean debug;
    /**
     * Created lazily on the first random delay and seeded with elapsed time.
     */
    private Random random;

    public NetFlowControlInterceptor(RequestTask task, boolean debug) {
        this.task = task;
        this.debug = debug;
    }

    /**
     * Returns true when there is no tag or the tag is disabled. Otherwise each pass sends one
     * check: a successful response with a body decides at once, while a failed response or a parse
     * error falls through to a retry. With a delay list of two entries, at most three checks are
     * sent. A JSON body without a pass field reads as 0 and denies the request.
     */
    private boolean allowRequest(Request request, NetFlowControlTag tag) {
        boolean flag = true;
        if (tag != null && tag.isFlowControlEnable()) {
            long startTime = SystemClock.elapsedRealtime();
            String url = getFlowControlUrl(tag);
            // timeOutMills serves both as the connect timeout for each check and as the remaining
            // budget. A value of zero or less disables both the budget and the timeout override.
            long timeOutMills = tag.getTimeOut();
            long waitTime = 0;
            int index = 0;
            IHttpResponse response;
            String netFlowResult;
            while (true) {
                if (debug)
                    LogWrapper.d("[NetFlowControlInterceptor]net flow waitTime:" + waitTime + "  timeOutMills:" + timeOutMills + "  url:" + url);
                response = requestFlowControl(request, url, tag, waitTime, timeOutMills);
                netFlowResult = response.stringSafe();
                if (response.isSuccess() && netFlowResult != null) {
                    try {
                        if (debug)
                            LogWrapper.d( "[NetFlowControlInterceptor]net flow result:" + netFlowResult);
                        JSONObject jsonObject = new JSONObject(netFlowResult);
                        return jsonObject.optInt("pass") == 1;
                    } catch (Exception e) {
                        if (debug)
                            LogWrapper.e( "[NetFlowControlInterceptor]", e);
                    }
                }

                List<Integer> retryTimeMillsList = tag.getRetryTimeMillsList();
                if (retryTimeMillsList == null || retryTimeMillsList.isEmpty() || index >= retryTimeMillsList.size()) {
                    break;
                }
                waitTime = computeRetryDelay(tag, response, index);

                // The remaining budget subtracts the time already spent and the coming wait. For
                // example, a 3000 ms timeout, 1200 ms spent and a 1000 ms wait leave 800 ms; 50 ms
                // or less stops retrying.
                long realCostTime = SystemClock.elapsedRealtime() - startTime;
                if (timeOutMills > 0) {
                    timeOutMills = tag.getTimeOut() - realCostTime - waitTime;
                    if (timeOutMills <= 50) {
                        break;
                    }
                }

                index++;
            }
        }
        // Reached only by breaking out of the loop, so exhausted retries or budget allow the
        // request.
        return flag;
    }

    /**
     * The request's tag is merged through the builder with the global base tag set first and the
     * request tag second. The request URL is added as res_url unless the settings supply that key.
     * Without a settings map, the body is an empty JSON object.
     */
    private JsonObject buildFlowControlParams(Request request, NetFlowControlTag requestTag) {
        JsonObject jsonObject = new JsonObject();
        InternalGlobal.FuncConfig config = InternalGlobal.getFuncConfig();
        if (config != null && config.getBaseNetFlowControlTag() != null) {
            NetFlowControlTag baseTag = config.getBaseNetFlowControlTag();
            requestTag = new NetFlowControlTag.BaseBuilder(true).setNetFlowControlTag(baseTag).setNetFlowControlTag(requestTag).build();
        }
        Map<String, String> paramsMap = requestTag.getSettingsMap();
        if (paramsMap != null) {
            if (!paramsMap.containsKey("res_url") && request != null && request.url() != null) {
                jsonObject.addProperty("res_url", request.url().toString());
            }
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                jsonObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        if (debug)
            LogWrapper.d( "[NetFlowControlInterceptor] request:" + jsonObject);
        return jsonObject;
    }

    /**
     * Places each wait on a whole second within a five-second window per base. Base 0 gives 1000
     * to 5000 ms; base 2 gives 11000 to 15000 ms.
     */
    private int randomDelay(int base) {
        if (random == null) {
            random = new Random(SystemClock.elapsedRealtime());
        }
        return (base * 5 + random.nextInt(5) + 1) * 1000;
    }

    private String getFlowControlUrl(NetFlowControlTag tag) {
        if (tag.isManual()) {
            return InternalGlobal.sContext.getResources().getString(R.string.net_flow_control_vip);
        }
        return InternalGlobal.sContext.getResources().getString(R.string.net_flow_control);
    }

    /**
     * defaultValue is the retry index. It selects the list entry at that position, or becomes the
     * base for randomDelay when the status calls for backoff or the index lies past the end of the
     * list.
     */
    private long computeRetryDelay(NetFlowControlTag tag, IHttpResponse response, int defaultValue) {
        long delay;
        // 429 and 5xx responses use a random backoff instead of the configured list
        boolean randomRetry = response != null && (response.getNetCode() == 429
                || response.getNetCode() >= 500 && response.getNetCode() < 600);
        if (randomRetry) {
            delay = randomDelay(defaultValue);
        } else {
            List<Integer> retryTimeMillsList = tag.getRetryTimeMillsList();
            if (retryTimeMillsList != null && !retryTimeMillsList.isEmpty() && defaultValue < retryTimeMillsList.size()) {
                delay = retryTimeMillsList.get(defaultValue);
            } else {
                delay = randomDelay(defaultValue);
            }
        }
        return delay;
    }

    private IHttpResponse requestFlowControl(Request request, String url, NetFlowControlTag tag, long waitTime, long timeOutMills) {
        // Only retries wait; the first check is sent at once, with waitTime 0.
        if (waitTime > 0) {
            synchronized (task) {
                if (task.isCanceled()) {
                    if (debug)
                        LogWrapper.w( "[NetFlowControlInterceptor] task has been canceled before wait");
                    // A canceled task gets a locally built response with result code 6 in place of
                    // a network call.
                    OkHttpResponseWrapper responseWrapper = new OkHttpResponseWrapper(url);
                    responseWrapper.setResultCode(6);
                    return responseWrapper;
                }
                task.waitForRetry();
                try {
                    if (debug)
                        LogWrapper.d( "[NetFlowControlInterceptor] begin wait");
                    // wait requires holding the task's monitor. Waking early, or being
                    // interrupted, still goes on to restart the task and send the check.
                    task.wait(waitTime);
                } catch (InterruptedException ex) {
                    if (debug)
                        LogWrapper.w( "[NetFlowControlInterceptor] begin wait", ex);
                }
                task.start();
            }
        }
        ConnectionConfig config = new ConnectionConfig();
        if (timeOutMills > 0) {
            config.setConnectTimeout((int) timeOutMills);
        }
        // The JSON body is rebuilt for every check and sent without request encoding.
        config.setNoRequestEncoding(true);
        HttpRequest netFlowRequest = new HttpRequest.Builder()
                .setRequestMethod(1)
                .setUrl(url)
                .setContentType("application/json")
                .setParamJson(buildFlowControlParams(request, tag).toString())
                .setConnectionConfig(config)
                .build();
        return KNetUtil.requestSync(netFlowRequest);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (debug) {
            LogWrapper.d( "[NetFlowControlInterceptor] enter");
        }
        Request request = chain.request();
        // The tag is looked up by class. Requests without one pass straight through allowRequest.
        boolean passed = allowRequest(request, request.tag(NetFlowControlTag.class));
        if (!passed) {
            throw new NetFlowControlException();
        }
        LogWrapper.d( "[NetFlowControlInterceptor] end: " + passed);
        return chain.proceed(chain.request());
    }
}
