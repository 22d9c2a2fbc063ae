/*
 * Registers one provider under the fully qualified name of an edit-config service interface,
 * binding that type to EditConfigServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixveno.pdf.editor.service.EditConfigServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$mopdf_editor implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key names an interface in a share package, while the implementation is imported from a
    // different package root. Only this key string ties the two together.
    providers.put("cn.norvavio.pdf.share.arouter.service.IEditConfigService", RouteMeta.build(RouteType.PROVIDER, EditConfigServiceImpl.class, "/edit/global/config/service", "edit", null, -1, -2147483648));
  }
}
