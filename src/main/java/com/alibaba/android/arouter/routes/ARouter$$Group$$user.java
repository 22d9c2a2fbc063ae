/*
 * Adds the user group's three routes to the atlas: two activities and one provider service, each
 * keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.norvavio.pdf.user.login.UserInfoActivity;
import cn.norvavio.pdf.user.service.UserConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this entry declares a parameter, pdf_refer with the value 8; the other two entries pass
    // null.
    atlas.put("/user/AboutFeedBackProblemActivity", RouteMeta.build(RouteType.ACTIVITY, AboutFeedBackProblemActivity.class, "/user/aboutfeedbackproblemactivity", "user", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/user/global/config/service", RouteMeta.build(RouteType.PROVIDER, UserConfigServiceImpl.class, "/user/global/config/service", "user", null, -1, -2147483648));
    // The path has three segments but still belongs to the user group, because the group argument
    // is given as user.
    atlas.put("/user/login/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/login/userinfoactivity", "user", null, -1, -2147483648));
  }
}
