/*
 * Registers one provider, keyed by the name of a convert-notification service interface, so a
 * lookup by that type resolves to ConvertNotifyServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.editor.shell.convert.ConvertNotifyServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$pdf_editor implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The stored path repeats "notification" twice and differs from the key. A path-based lookup
    // must use it exactly as written.
    providers.put("cn.norvavio.pdf.share.arouter.service.IConvertNotifyService", RouteMeta.build(RouteType.PROVIDER, ConvertNotifyServiceImpl.class, "/convert/notification/notification/service", "convert", null, -1, -2147483648));
  }
}
