/*
 * Exposes an ARouter service at "/convertlib/clear/history/service". Calling clear() wipes the
 * ConvertScheduler singleton's conversion records, and init needs no setup.
 */
package cn.norvavio.pdf.converter.library.converter;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IClearConvertService;

import com.alibaba.android.arouter.facade.annotation.Route;

import converter2.ConvertScheduler;

@Route(path = "/convertlib/clear/history/service")
public class ICLearConvertServiceImpl implements IClearConvertService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void clear() {
        ConvertScheduler.getInstance().clearRecords();
    }
}
