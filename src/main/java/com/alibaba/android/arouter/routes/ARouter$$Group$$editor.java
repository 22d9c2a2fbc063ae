/*
 * Registers the editor group's nine activity routes: the more menu, file info, fill-and-sign, a
 * new page and its save-path chooser, compress, conversion records, the convert panel and convert
 * status. Two type codes appear in the extras maps. Code 8 is used for the refer keys and
 * filePath, and code 0 for exit_component, show_overwrite_button and auto_convert. A field
 * receiving one of these extras must stay consistent with the code recorded here.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.editor.compress.CompressActivity;
import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.editor.shell.convert.EditorConvertBottomActivity;
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity;
import cn.norvavio.pdf.editor.shell.fileinfo.KDocInfoActionActivity;
import cn.norvavio.pdf.editor.shell.fill.sign.FillSignToolBottomActivity;
import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;
import cn.norvavio.pdf.editor.shell.newpage.NewPdfPageBottomActivity;
import cn.norvavio.pdf.editor.shell.newpage.SavePathChooseActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$editor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/editor/EditMoreActivity", RouteMeta.build(RouteType.ACTIVITY, EditMoreActivity.class, "/editor/editmoreactivity", "editor", null, -1, -2147483648));
    atlas.put("/editor/fileinfo/KDocInfoActionActivity", RouteMeta.build(RouteType.ACTIVITY, KDocInfoActionActivity.class, "/editor/fileinfo/kdocinfoactionactivity", "editor", null, -1, -2147483648));
    // exit_component is the only extra on this route, and it uses code 0 rather than the 8 used by
    // the refer keys.
    atlas.put("/editor/fill/signActivity", RouteMeta.build(RouteType.ACTIVITY, FillSignToolBottomActivity.class, "/editor/fill/signactivity", "editor", new HashMap<String, Integer>() {{put("exit_component", 0); }}, -1, -2147483648));
    // Both newPdfPage keys keep a capital P while their stored paths are lowercased, and only the
    // key is matched.
    atlas.put("/editor/newPdfPage/mainActivity", RouteMeta.build(RouteType.ACTIVITY, NewPdfPageBottomActivity.class, "/editor/newpdfpage/mainactivity", "editor", null, -1, -2147483648));
    atlas.put("/editor/newPdfPage/pathActivity", RouteMeta.build(RouteType.ACTIVITY, SavePathChooseActivity.class, "/editor/newpdfpage/pathactivity", "editor", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // The compress route takes its file through filePath plus the show_overwrite_button flag. It
    // is the only editor entry that declares four extras.
    atlas.put("/editor/tool/compress/CompressActivity", RouteMeta.build(RouteType.ACTIVITY, CompressActivity.class, "/editor/tool/compress/compressactivity", "editor", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); put("filePath", 8); put("show_overwrite_button", 0); }}, -1, -2147483648));
    atlas.put("/editor/tool/convert/ConvertRecordsActivity", RouteMeta.build(RouteType.ACTIVITY, ConvertRecordsActivity.class, "/editor/tool/convert/convertrecordsactivity", "editor", null, -1, -2147483648));
    // auto_convert is put between the two refer keys, but HashMap keeps no insertion order, so its
    // position means nothing.
    atlas.put("/editor/tool/convert/convertActivity", RouteMeta.build(RouteType.ACTIVITY, EditorConvertBottomActivity.class, "/editor/tool/convert/convertactivity", "editor", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("auto_convert", 0); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/editor/tool/convert/statusActivity", RouteMeta.build(RouteType.ACTIVITY, ConvertStatusActivity.class, "/editor/tool/convert/statusactivity", "editor", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}
