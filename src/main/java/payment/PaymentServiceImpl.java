/*
 * Implements the payment requests over HTTP. Four methods send a request through RequestHelper2
 * and pass the JsonCallback's parsed response, onBefore id and error on to the caller's callback
 * after a null check. Any exception while queuing such a request is only printed, and the callback
 * then hears nothing. queryOrderStatus builds its own headers instead: a cached timestamp, an
 * access key, the common client headers and an HMAC signature. It sends them through KNetUtil and
 * passes each response to saveResponseDate. Status results arrive as a code plus a PayOrderStatus.
 */
package payment;

import app.analytics.ChannelHelper;
import app.bridge.DefaultServiceLocator;
import app.context.ContextHolder;
import app.pay.callback.BalanceCallback;
import app.pay.callback.OrderCallback;
import app.pay.callback.ProductCallback;
import app.pay.callback.RequestCallback;
import app.pay.order.OrderRequest;

import billing.callback.ResultCallback;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmHolder;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmOrderResponse;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmResult;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmSkuResponse;
import cn.norvavio.pdf.pay.commonPay.paytm.model.entity.PayTmTokenResponse;
import cn.norvavio.pdf.pay.entity.PayOrderStatus;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.GsonUtils;

import com.mopub.network.KNetUtil;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.StringResponseCallback;

import app.comment.HmacUtils;
import app.comment.TimeStampUtil;

import net.melsatia.JsonCallback;

import okhttp3.Call;

import org.json.JSONObject;

import storage4.AppPrefs;

import web.api.RequestHelper2;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

public class PaymentServiceImpl implements PaymentService {

    public PaymentServiceImpl(boolean isEnvOutNet) {
    }

    /**
     * 添加请求头
     * Client-Lang  语言
     * Client-Type  客户端类型
     * Client-Request-Id 客户端请求id
     * Client-Ver 客户端当前版本号
     * Client-Chan 客户端渠道
     */
    private void putCommonHeaders(HashMap<String, String> headers){
        headers.put("Client-Lang", AppPrefs.getAppLanguage(ContextHolder.getContext()));
        headers.put("Client-Type", "android");
        // A new 32-character hex id on each call: the 36-character UUID string without its four
        // dashes.
        headers.put("Client-Request-Id", UUID.randomUUID().toString().replaceAll("-", ""));
        headers.put("Client-Ver", ContextHolder.getVersionName());
        headers.put("Client-Chan", ChannelHelper.getMetaChannelOrDefault("Unknown"));
    }

    @Override
    public void queryProduct(String regUrl, final ProductCallback callback) {
        try {
            RequestHelper2.fetchAsync(regUrl, new JsonCallback<PayTmTokenResponse>(new DefaultServiceLocator()) {

                @Override
                public void onResponse(PayTmTokenResponse response) {
                    if (callback != null) {
                        callback.onProducts(response);
                    }
                }

                @Override
                public void onBefore(Call request, int id) {
                    // An unsuccessful HTTP status (HttpCallback.onFailure(Call, int)) goes to the
                    // callback with the request and the status as its id.
                    if (callback != null) {
                        callback.onRequestResult(request, id);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // super.onError runs first; then the caller gets code -1 and the exception
                    // message, which can be null.
                    super.onError(call, e);
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createOrder(String regUrl, OrderRequest request, final BalanceCallback callback) {
        try {
            // The order request is serialized to JSON with Gson and sent as the body.
            RequestHelper2.postAsync(regUrl, GsonUtils.toJson(request),
                                     new JsonCallback<PayTmOrderResponse>(new DefaultServiceLocator()) {
                                         @Override
                                         public void onResponse(PayTmOrderResponse response) {
                                             if (callback != null) {
                                                 callback.onBalance(response);
                                             }
                                         }

                                         @Override
                                         public void onBefore(Call request, int id) {
                                             if (callback != null) {
                                                 callback.onRequestResult(request, id);
                                             }
                                         }

                                         @Override
                                         public void onError(Call call, Exception e) {
                                             super.onError(call, e);
                                             if (callback != null) {
                                                 callback.onError(-1, e.getMessage());
                                             }
                                         }
                                     });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryOrderStatus(String regUrl, long skuId, String payWay, final ResultCallback<PayOrderStatus> callback) {
        String key = ("order_status_key");
        // Both callbacks below pass the response to saveResponseDate under this same table and
        // key.
        final String timeStamp = String.valueOf(TimeStampUtil.getCachedTimestamp("order_status_table",key));
        // The signed string puts pay_way before sku_id, while the URL puts sku_id first. The
        // signature covers this fixed order, for example "pay_way=card&sku_id=12&timestamp=<ts>",
        // not the URL.
        String queryParam = "pay_way=" + payWay + "&sku_id=" + skuId + "&timestamp=" + timeStamp;
        // The URL carries no timestamp; it travels only in the Timestamp header, and the same
        // value is part of the signed string.
        String url = regUrl + "?sku_id=" + skuId + "&pay_way=" + payWay;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Wps-Sid", AppPreferences.getInstance().getWpsSid());
        headers.put("Timestamp", timeStamp);
        // Access key and secret key both come from string resources; the common client headers are
        // added after these three.
        headers.put("AccessKey", ContextHolder.getContext().getResources().getString(R.string.en_order_status_ak));
        putCommonHeaders(headers);
        String sk = ContextHolder.getContext().getString(R.string.en_order_status_sk);
        // The HMAC is keyed with the secret's UTF-8 bytes. Its hex digest goes into Authorization
        // as bare hex, with no scheme prefix.
        String signature = HmacUtils.hmacHex(queryParam, sk.getBytes(StandardCharsets.UTF_8));
        headers.put("Authorization",signature);

        KNetUtil.getAsync(url, headers, null, "", false,
                          new StringResponseCallback() {
                              @Override
                              public void onFailure(HttpRequest request, int statusCode,
                                                       int errorType, Exception e) {
                                  // A transport failure reports code 0, and the PayOrderStatus
                                  // text names the error type.
                                  TimeStampUtil.saveResponseDate("order_status_table",key,request.getResponse());
                                  if (callback != null) {
                                      callback.onResult(0, new PayOrderStatus("onError：" + errorType));
                                  }
                              }

                              @Override
                              public void onSuccess(HttpRequest request, String response) {
                                  TimeStampUtil.saveResponseDate("order_status_table",key,request.getResponse());
                                  if (callback != null) {
                                      try {
                                          JSONObject kResponse = new JSONObject(response);
                                          // getInt throws when code is missing or not numeric, and
                                          // the catch handles that.
                                          int code = kResponse.getInt("code");
                                          PayOrderStatus kPayOrderStatus = PayOrderStatus.toKPayOrderStatus(
                                                  kResponse);
                                          // Server code 0 is passed on as 666 and any other code
                                          // as it is. A parsed reply therefore never yields 0,
                                          // which is left for transport and parse failures.
                                          if (code == 0) {
                                              callback.onResult(666, kPayOrderStatus);
                                          } else {
                                              callback.onResult(code, kPayOrderStatus);
                                          }
                                      } catch (Exception e) {
                                          // A parse failure also reports 0, with the raw body in
                                          // the status text.
                                          callback.onResult(0, new PayOrderStatus("json exception:" + response));
                                      }
                                  }
                              }
                          }, null);


    }

    @Override
    public void queryAccount(String url, final OrderCallback callback) {
        try {
            RequestHelper2.fetchAsync(url, new JsonCallback<PayTmHolder>(new DefaultServiceLocator()) {

                @Override
                public void onResponse(PayTmHolder response) {
                    if (callback != null) {
                        // The parsed account data is passed on through onOrder.
                        callback.onOrder(response);
                    }
                }

                @Override
                public void onBefore(Call request, int id) {
                    if (callback != null) {
                        callback.onRequestResult(request, id);
                    }

                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPrice(String url, final RequestCallback callback) {
        try {
            RequestHelper2.fetchAsync(url, new JsonCallback<PayTmSkuResponse>(new DefaultServiceLocator()) {
                @Override
                public void onResponse(PayTmSkuResponse response) {
                    if (callback != null) {
                        // The code and message are read from the parsed body and passed along with
                        // the body itself.
                        callback.onResponse(response.getCode(), response.getMessage(), response);
                    }
                }

                @Override
                public void onBefore(Call request, int id) {
                    // HttpCallback hands an unsuccessful HTTP status here (onFailure(Call, int)),
                    // and it reaches the callback as onFailure(id, "price error").
                    if (callback != null) {
                        callback.onFailure(id, "price error");
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    if (callback != null) {
                        // onError reports -1, while onBefore forwards its own id, so the caller
                        // can tell the two failure paths apart by code.
                        callback.onFailure(-1, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
