/*
 * Registers eleven routes in the "picture" group: six fragments directly under /picture and five
 * activities under /picture/preview or /picture/scaner. Every route declares an extras map, and
 * every map holds pdf_refer and pdf_refer_detail, both with code 8, so any screen here can receive
 * those two values. The other keys vary per screen. Any key that appears on several routes carries
 * the same code on each of them.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.picture.AdjustPictureActivity;
import cn.norvavio.pdf.picture.AllPictureActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.PicturePreviewActivity;
import cn.norvavio.pdf.picture.SaveMiddlePictureActivity;
import cn.norvavio.pdf.picture.fragment.AdjustFragment;
import cn.norvavio.pdf.picture.fragment.AllPictureFragment;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.fragment.EditPictureFragment;
import cn.norvavio.pdf.picture.fragment.PreviewFragment;
import cn.norvavio.pdf.picture.fragment.PreviewPageFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$picture implements IRouteGroup {
  /**
   * Each put builds its own anonymous HashMap for the extras, so no two routes share one mutable
   * map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/picture/AdjustFragment", RouteMeta.build(RouteType.FRAGMENT, AdjustFragment.class, "/picture/adjustfragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // This route and the AllPictureActivity route below declare the identical four extras, adding
    // params_extract_sign (code 0) and param_scan_sign_path (code 8).
    atlas.put("/picture/AllPictureFragment", RouteMeta.build(RouteType.FRAGMENT, AllPictureFragment.class, "/picture/allpicturefragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("params_extract_sign", 0); put("pdf_refer", 8); put("param_scan_sign_path", 8); }}, -1, -2147483648));
    // With eight entries, this route declares the most extras in the group. first_launch_config
    // takes code 9, which only ChoosePictureActivity below also uses here.
    atlas.put("/picture/CameraFragment", RouteMeta.build(RouteType.FRAGMENT, CameraFragment.class, "/picture/camerafragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("fragment_from", 8); put("params_single_take_pic", 0); put("params_extract_sign", 0); put("first_launch_config", 9); put("pdf_refer", 8); put("_allow_ins_ad", 0); put("param_scan_sign_path", 8); }}, -1, -2147483648));
    atlas.put("/picture/EditPictureFragment", RouteMeta.build(RouteType.FRAGMENT, EditPictureFragment.class, "/picture/editpicturefragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/PreviewFragment", RouteMeta.build(RouteType.FRAGMENT, PreviewFragment.class, "/picture/previewfragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/PreviewPageFragment", RouteMeta.build(RouteType.FRAGMENT, PreviewPageFragment.class, "/picture/previewpagefragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // Adds flag_key with code 0 beside the two shared extras. It is the only route keyed under
    // /picture/preview.
    atlas.put("/picture/preview/PicturePreviewActivity", RouteMeta.build(RouteType.ACTIVITY, PicturePreviewActivity.class, "/picture/preview/picturepreviewactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); put("flag_key", 0); }}, -1, -2147483648));
    // From here on, the keys use the /picture/scaner prefix, while the stored group stays
    // "picture".
    atlas.put("/picture/scaner/AdjustPictureActivity", RouteMeta.build(RouteType.ACTIVITY, AdjustPictureActivity.class, "/picture/scaner/adjustpictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/scaner/AllPictureActivity", RouteMeta.build(RouteType.ACTIVITY, AllPictureActivity.class, "/picture/scaner/allpictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("params_extract_sign", 0); put("pdf_refer", 8); put("param_scan_sign_path", 8); }}, -1, -2147483648));
    // Shares first_launch_config and _allow_ins_ad with the CameraFragment route, with the same
    // codes 9 and 0.
    atlas.put("/picture/scaner/ChoosePictureActivity", RouteMeta.build(RouteType.ACTIVITY, ChoosePictureActivity.class, "/picture/scaner/choosepictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("first_launch_config", 9); put("pdf_refer", 8); put("_allow_ins_ad", 0); }}, -1, -2147483648));
    atlas.put("/picture/scaner/SaveMiddlePictureActivity", RouteMeta.build(RouteType.ACTIVITY, SaveMiddlePictureActivity.class, "/picture/scaner/savemiddlepictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}
