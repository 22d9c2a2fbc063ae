/*
 * Builds and caches the style item list shown for each annotation type, and keeps each type's
 * chosen style as JSON in preferences. getItems fills a type's list lazily from a color array
 * resource, adding widths for drawing, and a divider and two font buttons for the typewriter type.
 * On every call it reads the stored SlideParam, writing a default when none parses, and rewrites
 * each item's width and selected flag from it. Item widths split the screen width minus padding,
 * which is recomputed only when orientation changes. saveItem merges one picked item into the
 * type's stored param.
 */
package app.annotation2;

import android.content.res.Resources;

import app.context.ContextHolder;
import app.log.StringUtils;
import app.pdf.annotation2.AnnotationFilter;
import app.pdf.annotation2.SlideParam;
import annotation.ui2.AnnotationDefaults;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.viewer.R;
import storage.prefs.PrefsUtils;

import java.util.LinkedList;
import java.util.List;

// Annotation types: 1 draw, 2 light, 3 under, 4 delete, 5 type.
// Item kinds: 4 color, 5 line width, 6 font size, 7 divider.
public class AnnotationItemStore {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static AnnotationItemStore INSTANCE = new AnnotationItemStore();
    /**
     * Each list is built once and returned directly, so callers share these objects.
     */
    private List<AnnotationFilter> drawItems;
    private List<AnnotationFilter> lightItems;
    private List<AnnotationFilter> underItems;
    private List<AnnotationFilter> deleteItems;
    private List<AnnotationFilter> typeItems;
    /**
     * Starts at -1 so the first orientation check always reports a change and sets availableWidth.
     */
    private int orientation = -1;
    /**
     * Screen width in pixels minus the edit padding on both sides.
     */
    private int availableWidth;

    /**
     * Every item gets the same width. A color or line item is selected only when its value equals
     * the param's; divider and font items keep their flags.
     */
    private void applyParams(List<AnnotationFilter> filters, float width, SlideParam param) {
        for (AnnotationFilter item : filters) {
            item.id = (int) width;
            if (4 == item.pageNumber) {
                item.includeHidden = param.color == item.offset;
            } else if (5 == item.pageNumber) {
                item.includeHidden = param.weight == item.zoom;
            }
        }
    }

    private List<AnnotationFilter> getUnderItems() {
        if (underItems == null) {
            underItems = new LinkedList<>();
            fillColors(getColorArrayRes(3), underItems);
            // This preset flag is overwritten by applyParams on the same call, because color items
            // always take their flag from the param.
            underItems.get(3).includeHidden = true;
        }
        SlideParam underParam = readParam("under_param");
        if (underParam == null) {
            underParam = defaultUnderParam(getColorArrayRes(3));
        }
        // Colors share the width evenly; for example, 1000 px and 8 colors give 125 px each.
        applyParams(underItems, computeScale(underItems.size()), underParam);
        return underItems;
    }

    /**
     * The light, under and delete types share the text-markup palette; unknown types give 0.
     */
    private int getColorArrayRes(int type) {
        switch (type) {
            case 2:
                return R.array.pdf_annotation_text_markup_color_array;
            case 3:
                return R.array.pdf_annotation_text_markup_color_array;
            case 4:
                return R.array.pdf_annotation_text_markup_color_array;
            case 1:
                return R.array.pdf_annotation_ink_color_array;
            case 5:
                return R.array.pdf_annotation_type_writer_color_array;
            default:
                return 0;
        }
    }

    private List<AnnotationFilter> getDeleteItems() {
        if (deleteItems == null) {
            deleteItems = new LinkedList<>();
            fillColors(getColorArrayRes(4), deleteItems);
            deleteItems.get(2).includeHidden = true;
        }
        SlideParam deleteParam = readParam("delete_param");
        if (deleteParam == null) {
            deleteParam = defaultDeleteParam(getColorArrayRes(4));
        }
        applyParams(deleteItems, computeScale(deleteItems.size()), deleteParam);
        return deleteItems;
    }

    private List<AnnotationFilter> getDrawItems() {
        if (drawItems == null) {
            drawItems = new LinkedList<>();
            fillColors(getColorArrayRes(1), drawItems);
            fillDrawWidths(drawItems);
        }
        float width;
        // Tablets always divide by 6.65. Phones divide by one more than the item count, so 10
        // items over 1100 px give 100 px each.
        if (isTablet()) {
            width = computeScale(6.65f);
        } else {
            width = computeScale(drawItems.size() + 1);
        }
        SlideParam inkParam = readParam("draw_param ");
        if (inkParam == null) {
            inkParam = defaultDrawParam(getColorArrayRes(1));
        }
        applyParams(drawItems, width, inkParam);
        return drawItems;
    }

    public static AnnotationItemStore getInstance() {
        return INSTANCE;
    }

    /**
     * Any parse exception is swallowed and yields null, and callers then write a default.
     */
    private synchronized SlideParam readParam(String key) {
        String v = PrefsUtils.get(key, "");
        SlideParam slideParam = null;
        try {
            slideParam = GsonUtils.fromJson(v, SlideParam.class);
        } catch (Exception ignore) {
        }
        return slideParam;
    }

    /**
     * Refreshes availableWidth first, so the result follows the current orientation.
     */
    private float computeScale(float number) {
        updateWidth();
        return availableWidth / number;
    }

    private List<AnnotationFilter> getLightItems() {
        if (lightItems == null) {
            lightItems = new LinkedList<>();
            fillColors(getColorArrayRes(2), lightItems);
        }
        SlideParam lightParam = readParam("light_param");
        if (lightParam == null) {
            lightParam = defaultLightParam(getColorArrayRes(2));
        }
        applyParams(lightItems, computeScale(lightItems.size()), lightParam);
        return lightItems;
    }

    /**
     * These keys must match the literals in the getters and default writers. Type 0 maps to an
     * empty key, and other unknown types throw.
     */
    private String paramKey(int type) {
        String key;
        switch (type) {
            case 5:
                key = "type_param ";
                break;
            case 3:
                key = "under_param";
                break;
            case 4:
                key = "delete_param";
                break;
            case 2:
                key = "light_param";
                break;
            case 1:
                key = "draw_param ";
                break;
            case 0:
                key = "";
                break;
            default:
                throw new IllegalArgumentException("error type : " + type);
        }
        return key;
    }

    private List<AnnotationFilter> getTypeItems() {
        if (typeItems == null) {
            typeItems = new LinkedList<>();
            fillColors(getColorArrayRes(5), typeItems);
            // Appends a divider, then the plus (false) and reduce (true) font buttons after the
            // colors.
            typeItems.add(new AnnotationFilter(7, false));
            typeItems.add(new AnnotationFilter(6, false));
            typeItems.add(new AnnotationFilter(6, true));
        }
        SlideParam typeParam = readParam("type_param ");
        if (typeParam == null) {
            typeParam = defaultTypeParam(getColorArrayRes(5));
        }
        // One slot is left out of the count, and both-side divider padding is spread over the
        // rest. For example, 8 items with 1400 px and 14 px padding give 1400/7 − 28/7 = 196.
        float width = typeItems.size() - 1;
        float scale = computeScale(width);
        Resources resources = ContextHolder.getContext().getResources();
        float padding =
                resources.getDimensionPixelSize(R.dimen.pdf_annotation_divide_padding);
        scale -= padding * 2 / width;
        applyParams(typeItems, scale, typeParam);
        return typeItems;
    }

    private void fillColors(int arrayId, List<AnnotationFilter> list) {
        Resources resources = ContextHolder.getContext().getResources();
        int[] squiggly_color_array = resources.getIntArray(arrayId);
        for (int color : squiggly_color_array) {
            list.add(new AnnotationFilter(4, color));
        }
        // Preselects the first color by default; this requires the array to be non-empty.
        list.get(0).includeHidden = true;
    }

    private SlideParam defaultDeleteParam(int arrayResId) {
        int[] colors = ContextHolder.getContext().getResources().getIntArray(arrayResId);
        SlideParam param = new SlideParam();
        // Delete defaults to the third color, under to the fourth, and the other types to the
        // first. Each default is persisted so later reads find it.
        param.color = colors[2];
        writeParam("delete_param", param);
        return param;
    }

    private SlideParam defaultDrawParam(int arrayResId) {
        int[] colors = ContextHolder.getContext().getResources().getIntArray(arrayResId);
        SlideParam param = new SlideParam();
        param.color = colors[0];
        // Draw defaults also take the first stroke size and a width of 30.
        param.weight = AnnotationDefaults.sizes[0];
        param.width = 30;
        writeParam("draw_param ", param);
        return param;
    }

    /**
     * Recomputes only on orientation change, subtracting the padding from both sides of the
     * display width.
     */
    private void updateWidth() {
        boolean orientationChanged = isOrientationChanged();
        if (orientationChanged) {
            int paddingInDp =
                    ContextHolder.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.pdf_annotation_edit_padding);
            availableWidth =
                    DisplayUtil.getDisplayWidth(ContextHolder.getContext()) - paddingInDp * 2;
        }
    }

    private SlideParam defaultLightParam(int arrayResId) {
        int[] colors = ContextHolder.getContext().getResources().getIntArray(arrayResId);
        SlideParam param = new SlideParam();
        param.color = colors[0];
        writeParam("light_param", param);
        return param;
    }

    /**
     * One line item per default size; only the first size starts selected.
     */
    private void fillDrawWidths(List<AnnotationFilter> list) {
        for (float weight : AnnotationDefaults.sizes) {
            list.add(new AnnotationFilter(5, weight,
                    weight == AnnotationDefaults.sizes[0]));
        }
    }

    /**
     * Type 0 and unknown types have no default and return null.
     */
    private SlideParam defaultParam(int type) {
        switch (type) {
            case 5:
                return defaultTypeParam(getColorArrayRes(type));
            case 3:
                return defaultUnderParam(getColorArrayRes(type));
            case 4:
                return defaultDeleteParam(getColorArrayRes(type));
            case 2:
                return defaultLightParam(getColorArrayRes(type));
            case 1:
                return defaultDrawParam(getColorArrayRes(type));
            case 0:
            default:
                return null;
        }
    }

    private SlideParam defaultTypeParam(int arrayResId) {
        int[] colors = ContextHolder.getContext().getResources().getIntArray(arrayResId);
        SlideParam param = new SlideParam();
        param.color = colors[0];
        writeParam("type_param ", param);
        return param;
    }

    private SlideParam defaultUnderParam(int arrayResId) {
        int[] colors = ContextHolder.getContext().getResources().getIntArray(arrayResId);
        SlideParam param = new SlideParam();
        param.color = colors[3];
        writeParam("under_param", param);
        return param;
    }

    /**
     * Stores the current orientation on every call. For example, the first call sees −1 against a
     * real value and returns true, and an identical second call returns false.
     */
    private boolean isOrientationChanged() {
        int ori = ContextHolder.getContext().getResources().getConfiguration().orientation;
        boolean orientationChanged = ori == orientation;
        orientation = ori;
        return !orientationChanged;
    }

    private boolean isTablet() {
        return DisplayUtil.isTablet(ContextHolder.getContext());
    }

    private synchronized void writeParam(String key, SlideParam toWrite) {
        PrefsUtils.put(key, GsonUtils.toJson(toWrite));
    }

    /**
     * Types 1–5 map to their lists, and anything else returns null.
     */
    public List<AnnotationFilter> getItems(int type) {
        switch (type) {
            case 5:
                return getTypeItems();
            case 1:
                return getDrawItems();
            case 2:
                return getLightItems();
            case 4:
                return getDeleteItems();
            case 3:
                return getUnderItems();
            default:
                return null;
        }
    }

    /**
     * Falls back to the type's default, which is also written back, when the stored text is empty,
     * fails to parse or has color −1.
     */
    public synchronized SlideParam getStoredParam(int type) {
        String key = paramKey(type);
        String v = PrefsUtils.get(key, "");
        if (StringUtils.isEmpty(v)) {
            return defaultParam(type);
        } else {
            try {
                SlideParam param;
                param = GsonUtils.fromJson(v, SlideParam.class);
                if (param.color == -1) {
                    return defaultParam(type);
                }
                return param;
            } catch (Exception e) {
                return defaultParam(type);
            }

        }
    }

    /**
     * Starts from the stored or default param and changes only the field that matches the item
     * kind: color for 4, weight for 5, width from maxCount for 3. Other kinds rewrite the param
     * unchanged.
     */
    public synchronized void saveItem(int annotationType, AnnotationFilter filter) {
        String key = paramKey(annotationType);
        SlideParam param = getStoredParam(annotationType);
        if (4 == filter.pageNumber) {
            param.color = filter.offset;
        } else if (5 == filter.pageNumber) {
            param.weight = filter.zoom;
        } else if (3 == filter.pageNumber) {
            param.width = filter.maxCount;
        }
        PrefsUtils.put(key, GsonUtils.toJson(param));
    }
}
