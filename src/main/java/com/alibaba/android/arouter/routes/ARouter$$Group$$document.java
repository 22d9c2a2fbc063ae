/*
 * Fills the route table with the document group's fifteen entries: one fragment,
 * AllDocumentFragment, and fourteen activities for browsing, searching, previewing, saving,
 * settings and sharing documents. Most keys are mixed case while the path stored in RouteMeta is
 * lowercased, so navigation must use each key as written. Routes with extras list them in a
 * per-entry map from extra name to type code, and routes with null declare none.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.document.fileBrowse.allDocument.SendAllDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.subRecentlyDocument.SubRecentlyDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.document.preview.PreviewConverterActivity;
import cn.norvavio.pdf.document.save.SaveAsActivity;
import cn.norvavio.pdf.document.settings.SettingActivity;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.sub_tab.RecentStarredActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import document.home.AllDocumentFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Each put replaces any entry with an equal key, so a repeated key would keep only the later
 * RouteMeta. All fifteen keys here are distinct.
 */
public class ARouter$$Group$$document implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null paramsType means no extras are declared for this fragment route.
    atlas.put("/document/AllDocumentFragment", RouteMeta.build(RouteType.FRAGMENT, AllDocumentFragment.class, "/document/alldocumentfragment", "document", null, -1, -2147483648));
    // Declares tool_document alongside the two refer extras, and the search route below declares
    // the same three.
    atlas.put("/document/RSActivity", RouteMeta.build(RouteType.ACTIVITY, RecentStarredActivity.class, "/document/rsactivity", "document", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); put("tool_document", 8); }}, -1, -2147483648));
    atlas.put("/document/all/activity", RouteMeta.build(RouteType.ACTIVITY, SendAllDocumentActivity.class, "/document/all/activity", "document", null, -1, -2147483648));
    atlas.put("/document/external/activity", RouteMeta.build(RouteType.ACTIVITY, ExternalDocumentActivity.class, "/document/external/activity", "document", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/document/external/permissionActivity", RouteMeta.build(RouteType.ACTIVITY, ExternalPermissionActivity.class, "/document/external/permissionactivity", "document", null, -1, -2147483648));
    atlas.put("/document/phone/activity", RouteMeta.build(RouteType.ACTIVITY, PhoneDocumentActivity.class, "/document/phone/activity", "document", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/document/preview/activity", RouteMeta.build(RouteType.ACTIVITY, PreviewConverterActivity.class, "/document/preview/activity", "document", null, -1, -2147483648));
    // RecentlyDocumentActivity is also registered at /document/recently/activity on the next line.
    // That entry declares extras and this one declares none, so the two differ only in key, path
    // and paramsType.
    atlas.put("/document/recently/RecentRecordActivity", RouteMeta.build(RouteType.ACTIVITY, RecentlyDocumentActivity.class, "/document/recently/recentrecordactivity", "document", null, -1, -2147483648));
    atlas.put("/document/recently/activity", RouteMeta.build(RouteType.ACTIVITY, RecentlyDocumentActivity.class, "/document/recently/activity", "document", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/document/recently/sub/activity", RouteMeta.build(RouteType.ACTIVITY, SubRecentlyDocumentActivity.class, "/document/recently/sub/activity", "document", null, -1, -2147483648));
    atlas.put("/document/save/SaveAsActivity", RouteMeta.build(RouteType.ACTIVITY, SaveAsActivity.class, "/document/save/saveasactivity", "document", null, -1, -2147483648));
    atlas.put("/document/search/activity", RouteMeta.build(RouteType.ACTIVITY, SearchDocumentActivity.class, "/document/search/activity", "document", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); put("tool_document", 8); }}, -1, -2147483648));
    atlas.put("/document/setting/activity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/document/setting/activity", "document", null, -1, -2147483648));
    // This share panel declares pdf_refer_share_detail and _origin_file_path but not pdf_refer or
    // pdf_refer_detail. The newShareActivity entry below declares pdf_refer_share_detail together
    // with both refer keys.
    atlas.put("/document/share/action/editorActivity", RouteMeta.build(RouteType.ACTIVITY, EditorSharePanelActivity.class, "/document/share/action/editoractivity", "document", new HashMap<String, Integer>() {{put("pdf_refer_share_detail", 8); put("_origin_file_path", 8); }}, -1, -2147483648));
    atlas.put("/document/share/action/newShareActivity", RouteMeta.build(RouteType.ACTIVITY, NewShareActionActivity.class, "/document/share/action/newshareactivity", "document", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer_share_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}
