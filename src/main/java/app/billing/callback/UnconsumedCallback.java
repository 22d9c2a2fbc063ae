/*
 * Reports unconsumed purchase records with response code and debug message.
 */
package app.billing.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;

import java.util.List;

public interface UnconsumedCallback {

    void onResult(int responseCode, String debugMessage, List<UnconsumedRecord> unconsumedRecordList);
}
