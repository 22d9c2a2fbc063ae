/*
 * Resolves placeholder tokens inside layout JSON and applies the resulting cell parameters to
 * Android views. jsonInit finds ${...} and @{...} tokens, passes each to the resolver list filled
 * in the static block, and reruns itself on its own output while any resolver returns a value.
 * initPublicData resolves a cell's extras, reads its layout, background, transform, visibility and
 * click settings, and hands them to changeView, which sets id, background, layout params,
 * visibility, animation and listeners on the view. Clicks run the cell's action objects through
 * the registered Actions handlers, and the stat methods report events through KTangramDelegate.
 * Shared static state: the resolver and handler lists, the application Context from setContext
 * (needed before any method that reads mContext), and the per-view tokens behind the scrollGone
 * visibility mode.
 */
package cn.norvavio.moffice.ktangram.datasource;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.ktangram.common.AnimationUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.ImageUtil;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.common.KThread;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.invoker.Actions;
import cn.norvavio.moffice.ktangram.invoker.AnimAction;
import cn.norvavio.moffice.ktangram.invoker.CallBackAction;
import cn.norvavio.moffice.ktangram.invoker.ClearAction;
import cn.norvavio.moffice.ktangram.invoker.ClickParentChildAction;
import cn.norvavio.moffice.ktangram.invoker.DeeplinkAction;
import cn.norvavio.moffice.ktangram.invoker.DismissAction;
import cn.norvavio.moffice.ktangram.invoker.InvokerAction;
import cn.norvavio.moffice.ktangram.invoker.JumpAction;
import cn.norvavio.moffice.ktangram.invoker.LottieAction;
import cn.norvavio.moffice.ktangram.invoker.RedDotClickAction;
import cn.norvavio.moffice.ktangram.invoker.RefreshAction;
import cn.norvavio.moffice.ktangram.invoker.RouterAction;
import cn.norvavio.moffice.ktangram.invoker.ScrollViewPagerAction;
import cn.norvavio.moffice.ktangram.invoker.SetTextAction;
import cn.norvavio.moffice.ktangram.invoker.SetVisibleAction;
import cn.norvavio.moffice.ktangram.invoker.ToastAction;
import cn.norvavio.moffice.ktangram.support.ErrorListener;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;
import cn.norvavio.moffice.ktangram.view.KtRecyclerView;
import cn.norvavio.moffice.ktangram.view.KtSpace;
import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.util.KDrawableBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SampleDataParser {
  public static final String TAG = "SampleDataParser";

  /**
   * Resolver chain for jsonInit and isJsonValued. Each resolver whose support accepts a token is
   * executed, in list order. Once the earliest non-null result has replaced the token in the
   * output, later replacements of that same token find nothing to replace, so the order decides
   * which resolver wins.
   */
  private static List<DataParseConfig> mDataParseConfigs;
  /**
   * Action handlers shared by every click. setClickEvents calls setData on them in list order and
   * runs the first one whose isSupport is true. Because setData stores the action on the shared
   * instance, one handler serves every view in turn.
   */
  private static List<Actions> mInvoke;
  /**
   * Application context stored by setContext. Overloads without a Context parameter use it, as do
   * parseColor, dip2Pix, the backgroundDrawable branch of changeView and the non-Activity fallback
   * for starting intents. It is null until setContext is called.
   */
  private static Context mContext;

  public static HashMap<String, Integer> idsHashMap = new HashMap<>();

  /**
   * Latest scrollGone token per view. A listener acts only while its own token is still the stored
   * one. Weak keys let views that are no longer used drop out of the map.
   */
  private static final Map<View, Object> scrollGoneTokens = new WeakHashMap<>();

  /**
   * Returns a copy of the cell with its string extras resolved and applies that copy to the view.
   * Returns null if either argument is null, or a partly copied cell if the red-dot rule hides the
   * view. The original cell is also passed to changeView and to the needAdjust listener, which
   * writes back into the original extras.
   */
  public static BaseCell initPublicData(BaseCell cell, View view) {
    if (view == null || cell == null) {
      return null;
    }
    // -2 and -1 are the ViewGroup.LayoutParams values WRAP_CONTENT and MATCH_PARENT.
    // KtTopContainerView fills its parent in both directions, and KtSpace fills it in width only,
    // unless the cell gives its own width or height.
    int defaultWidth = -2;
    int defaultHeight = -2;
    if (view instanceof KtTopContainerView) {
      defaultWidth = -1;
      defaultHeight = -1;
    }
    if (view instanceof KtSpace) defaultWidth = -1;
    BaseCell result = new BaseCell();
    try {
      for (Iterator iterator = cell.extras.keys(); iterator.hasNext(); ) {
        String key = (String) iterator.next();
        // The flag is read from the original cell, so while needAdjust is true every key is copied
        // unresolved. Resolution then happens only for the values that changeView parses again,
        // until the pre-draw pass below clears the flag and calls this method again.
        if(cell.optBoolParam("needAdjust")) {
          result.extras.put(key, cell.extras.get(key));
          continue;
        }
        // Nested objects, arrays and the items key keep their structure. All other values go
        // through getString, which turns numbers and booleans into text before parseRenderParam
        // resolves any tokens in them.
        if ("items".equals(key) || cell.extras.opt(key) instanceof JSONObject || cell.extras.opt(key) instanceof JSONArray) {
          result.extras.put(key, cell.extras.get(key));
          continue;
        }
        String value = SampleDataParser.parseRenderParam(view.getContext(),
            cell.extras.getString(key));
        result.extras.put(key, value);
      }
    }catch (Exception e) {}
    // Sizes are given in dp and converted to pixels here. min and max values default to 0, which
    // sets no minimum. maxWidth and maxHeight are used only by the needAdjust pass.
    int width = Utils.dip2px(view.getContext(), CellParams.optInt(result, "width", defaultWidth));
    int height = Utils.dip2px(view.getContext(), CellParams.optInt(result, "height", defaultHeight));
    int minWidth = Utils.dip2px(view.getContext(), CellParams.optInt(result, "minWidth", 0));
    int minHeight = Utils.dip2px(view.getContext(), CellParams.optInt(result, "minHeight", 0));
    int maxWidth = Utils.dip2px(view.getContext(), CellParams.optInt(result, "maxWidth", 0));
    int maxHeight = Utils.dip2px(view.getContext(), CellParams.optInt(result, "maxHeight", 0));

    String action = result.optStringParam("action");
    JSONArray actions = result.optJsonArrayParam("actions");
    String bgColor = result.optStringParam("bgColor");
    JSONArray bgRadius = result.optJsonArrayParam("bgRadius");
    int bgStrokeWidth = result.optIntParam("bgStrokeWidth");
    String bgColorStyle = result.optStringParam("bgColorStyle");
    JSONArray padding = result.optJsonArrayParam("padding");
    String visible = result.optStringParam("visible");
    JSONArray margin = result.optJsonArrayParam("margin");
    boolean clickable = CellParams.optBool(result, "clickable", true);
    String anim = result.optStringParam("anim");
    int weight = CellParams.optInt(result, "weight", 0);
    String backgroundDrawable = result.optStringParam("backgroundDrawable");
    String colorPress = result.optStringParam("colorPress");
    String layoutDirection = result.optStringParam("layoutDirection");
    JSONObject animConfig = result.optJsonObjectParam("animConfig");
    JSONArray gradientColors = result.optJsonArrayParam("gradientColors");
    JSONArray touchActions = result.optJsonArrayParam("touchActions");
    // Rotation, scale and translationZ default to the view's current values, so a missing key
    // leaves them unchanged. The pivot defaults to 0 and is always set, which moves the pivot to
    // the top-left corner when no pivot key is given.
    double rotationX = CellParams.optDouble(result, "rotationX", view.getRotationX());
    double rotationY = CellParams.optDouble(result, "rotationY", view.getRotationY());
    double rotation = CellParams.optDouble(result, "rotation", view.getRotation());
    double pivotX = CellParams.optDouble(result, "pivotX", (float)0);
    double pivotY = CellParams.optDouble(result, "pivotY", (float)0);
    boolean bringToFront = result.optBoolParam("bringToFront");
    boolean needAdjust = result.optBoolParam("needAdjust");
    JSONArray marginRelative = result.optJsonArrayParam("marginRelative");
    // -1 works as a marker for "not given": changeView sets elevation and alpha only when they are
    // 0 or more.
    int elevation = CellParams.optInt(result, "elevation", -1);
    double scaleX = CellParams.optDouble(result, "scaleX", view.getScaleX());
    double scaleY = CellParams.optDouble(result, "scaleY", view.getScaleY());
    double translationZ = CellParams.optDouble(result, "translationZ", view.getTranslationZ());
    double alpha = CellParams.optDouble(result, "alpha", -1);
    int divider = Utils.dip2px(view.getContext(), result.optIntParam("divider"));


    // A view counts as a red dot when isRedDot is true or its id starts with "red_dot". Without a
    // redDotVersion it is hidden and removed from its parent. The method then returns before
    // changeView, so no other parameter or listener is applied.
    boolean isRedDot = result.optBoolParam("isRedDot");
    if (!isRedDot && CellParams.optString(result, "id","").startsWith("red_dot")) {
      isRedDot = true;
    }
    if (isRedDot && TextUtils.isEmpty(result.optStringParam("redDotVersion"))) {
      view.setVisibility(View.GONE);
      if ((view.getParent() instanceof ViewGroup)) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      return result;
    }
    changeView(width, height, minWidth, minHeight, bgColor, bgRadius, bgColorStyle, bgStrokeWidth,
        padding, visible,
        margin, clickable, anim, action, weight, backgroundDrawable, actions, colorPress,
        layoutDirection,
        animConfig, gradientColors, touchActions, rotationX, rotationY, rotation, pivotX, pivotY,
        bringToFront, marginRelative, elevation, scaleX, scaleY, translationZ, alpha, divider, view, cell);
    // After the first layout, the view's window position and size are stored in dp as "view"+id,
    // under the "self" argument, in KTangramLocalParams. Then needAdjust is cleared, oversized
    // dimensions are clamped, and the whole method runs again, so tokens that refer to this
    // geometry can now resolve. Because the flag is false on the rerun, no second listener is
    // added. Example: maxHeight 200 dp at density 2 is 400 px, so a measured height of 500 px
    // writes height 200 back into the cell before the rerun.
    if (needAdjust) {
      OneShotPreDrawListener.add(view, () -> {
        try {
          int[] outLocation = new int[2];
          view.getLocationInWindow(outLocation);
          JSONObject jsonObject = new JSONObject();
          jsonObject.putOpt("x", Utils.px2dip(view.getContext(), outLocation[0]));
          jsonObject.putOpt("y", Utils.px2dip(view.getContext(), outLocation[1]));
          jsonObject.putOpt("width", Utils.px2dip(view.getContext(), view.getWidth()));
          jsonObject.putOpt("height", Utils.px2dip(view.getContext(), view.getHeight()));
          KTangramLocalParams.put("view" + cell.optStringParam("id"), jsonObject, "self");
          cell.extras.put("needAdjust", false);
          if (maxHeight > 0 && view.getHeight() > maxHeight) {
            cell.extras.put("height", Utils.px2dip(view.getContext(), maxHeight));
          }
          if (maxWidth > 0 && view.getWidth() > maxWidth) {
            cell.extras.put("width", Utils.px2dip(view.getContext(), maxWidth));
          }
          SampleDataParser.initPublicData(cell, view);
        } catch (Exception e) {
        }
      });
    }
    return result;
  }

  /**
   * Builds a child cell whose extras is the given JSONObject itself, not a copy, so the pageId and
   * versionCode written here also appear in the caller's object. It inherits the parent's
   * serviceManager and page info unless the JSON has its own pageId. Returns null for null or
   * empty JSON, or if any step throws.
   */
  public static BaseCell createCell(BaseCell parentCell, JSONObject jsonObject) {
    if (jsonObject == null || jsonObject.length() <= 0) {
      return null;
    }
    BaseCell cell = null;
    try {
      cell = new BaseCell(jsonObject.optString("type"));
      cell.extras = jsonObject;
      if (parentCell != null && parentCell.serviceManager != null) {
        cell.serviceManager = parentCell.serviceManager;
      }
      if (parentCell != null && !jsonObject.has("pageId")) {
        cell.extras.putOpt("pageId", parentCell.optStringParam("pageId"));
        cell.extras.putOpt("versionCode", parentCell.optStringParam("versionCode"));
      }
      // Tag 20001 marks cells made here; setClickListener reads this tag.
      cell.setTag(20001, true);
    }catch (Exception e) {
      DebugLog.e(TAG, e.getMessage(), e);
      return null;
    }
    return cell;
  }

  /**
   * Resolves tokens in json in passes. Each pass scans the text passed in and applies every
   * replacement to a separate result string. Any exception reports error 10103 to ErrorListener
   * and returns the input unchanged.
   */
  public static String jsonInit(Context context, String json,
      InternalErrorSupport internalErrorSupport,
      BaseCell cell) {
    try {
      DebugLog.d(TAG, "json init once");
      String shopWindowId = "";
      if (cell != null) {
        shopWindowId = cell.optStringParam("shopWindowId");
      }

      // Holds the start index of every '$' or '@' that is followed by '{' or '<'. A closing '}' or
      // '>' pops the most recent index, so nested tokens are closed inner first.
      Stack<Integer> stack = new Stack();
      boolean needOnceAgain = false;
      String result = json;
      for (int i = 0; i < json.length(); ++i) {
        if ('$' == json.charAt(i) && ('{' == json.charAt(i + 1) || '<' == json.charAt(i + 1))) {
          stack.add(i);
        } else if ('@' == json.charAt(i) && ('{' == json.charAt(i + 1) || '<' == json.charAt(i
            + 1))) {
          stack.add(i);
        }
        // The token runs from the popped start to this '}', still in its unresolved text. Example:
        // in "${a${b}}" the first '}' yields "${b}", and if it resolves to "x" the result becomes
        // "${ax}". The outer token "${a${b}}" no longer occurs in that result, so it is handled on
        // the next pass.
        if ('}' == json.charAt(i) && !stack.empty()) {
          int oldIndex = stack.pop();
          String oldKey = json.substring(oldIndex, i + 1);
          for (DataParseConfig dataParseConfig : mDataParseConfigs) {
            DebugLog.d(TAG, "mDataParseConfigs loop");
            if (dataParseConfig.support(oldKey)) {
              String newValue = null;
              // The literal text shopWindowId inside a token is replaced with the cell's value
              // before the resolver runs. The result is still substituted for the original token
              // text.
              if (oldKey.contains("shopWindowId")) {
                String newKey = oldKey.replace("shopWindowId", shopWindowId);
                newValue = dataParseConfig.execute(context, newKey);
              } else {
                newValue = dataParseConfig.execute(context, oldKey);
              }

              if (newValue != null) {
                DebugLog.d(TAG, "replace " + oldKey + " to " + newValue);
                result = result.replace(oldKey, newValue);
                // Any non-null value triggers another full pass on the new text. That pass
                // resolves outer tokens whose inner parts were just replaced, and tokens that a
                // resolver's output introduced. Passes repeat until one pass gets no value at all.
                needOnceAgain = true;
              }
            }
          }
        }

        // Angle-bracket tokens are not resolved here. They only get shopWindowId filled in, and
        // only if some resolver would accept their brace form, so they stay in the text until
        // parseRenderParam turns them into brace tokens.
        if ('>' == json.charAt(i) && !stack.isEmpty()) {
          int index = stack.pop();
          String rawKey = json.substring(index, i + 1);
          DebugLog.d(TAG, "json find: " + rawKey);
          String key = rawKey.replace("<", "{").replace(">", "}");
          for (DataParseConfig dataParseConfig : mDataParseConfigs) {
            if (dataParseConfig.support(key) && rawKey.contains("shopWindowId")) {
              String newKey = rawKey.replace("shopWindowId", shopWindowId);
              result = result.replace(rawKey, newKey);
            }
          }
        }
      }

      // Each recursive call starts a new stack and rescans the whole updated string.
      if (needOnceAgain) {
        return jsonInit(context, result, internalErrorSupport, cell);
      }
      return result;
    } catch (Exception e) {
      DebugLog.e(TAG, e.getMessage(), e);
      ErrorListener.onError(cell, internalErrorSupport, 10103,"");
    }
    return json;
  }

  static {
    // Both lists are filled once, when the class loads. Here the earliest resolver with a non-null
    // value decides each token's replacement.
    mDataParseConfigs = Collections.synchronizedList(new ArrayList<>());
    mDataParseConfigs.add(new ConditionalStatementDataParse());
    mDataParseConfigs.add(new ColorDataParse());
    mDataParseConfigs.add((new StringDataParse()));
    mDataParseConfigs.add(new OnLineParamsDataParse());
    mDataParseConfigs.add(new AttributeParamsDataParse());
    mDataParseConfigs.add(new ShopWindowDataParse());
    mDataParseConfigs.add(new CommonParamsDataParse());
    mDataParseConfigs.add(new LocalParamsDataParse());
    mDataParseConfigs.add(new TernaryOperatorParseConfig());
    mDataParseConfigs.add(new CalculatorParseConfig());
    mDataParseConfigs.add(new SharePreferenceDataParse());
    mDataParseConfigs.add(new FirebaseParamsDataParse());


    // For actions, only the first handler whose isSupport is true runs, so a handler placed
    // earlier takes precedence over any later one that accepts the same action.
    mInvoke = Collections.synchronizedList(new ArrayList<>());
    mInvoke.add(new RefreshAction());
    mInvoke.add(new InvokerAction());
    mInvoke.add(new RouterAction());
    mInvoke.add(new JumpAction());
    mInvoke.add(new DismissAction());
    mInvoke.add(new ToastAction());
    mInvoke.add(new DeeplinkAction());
    mInvoke.add(new CallBackAction());
    mInvoke.add(new AnimAction());
    mInvoke.add(new ClickParentChildAction());
    mInvoke.add(new ScrollViewPagerAction());
    mInvoke.add(new SetTextAction());
    mInvoke.add(new SetVisibleAction());
    mInvoke.add(new ClearAction());
    mInvoke.add(new RedDotClickAction());
    mInvoke.add(new LottieAction());
  }

  /**
   * Turns deferred $<...> and @<...> tokens into brace tokens and resolves them at once. Every '<'
   * and '>' in the string is replaced, including ones outside tokens. jsonInit runs only when a
   * brace token is present, and it runs without an error sink or a cell.
   */
  public static String parseRenderParam(Context context, String param) {
    if (param.contains("$<") || param.contains("@<")) {
      param = param.replace("<", "{").replace(">", "}");
    }
    if (param.contains("${") || param.contains("@{")) {
      return jsonInit(context, param, null, null);
    }
    return param;
  }

  public static JSONObject parseRenderParams(Context context, JSONObject params) {
    return parseRenderParams(context, params, false);
  }

  /**
   * Returns params unchanged unless performance mode is on or isOnline is true. items, nextPage
   * and lottieData are copied without changes. Objects and arrays are turned into text, resolved
   * and parsed again. Every other value is stored back as a resolved string. If any step throws,
   * for example when a substituted value breaks JSON syntax, the original params are returned
   * instead of the partial copy.
   */
  public static JSONObject parseRenderParams(Context context, JSONObject params, boolean isOnline) {
    if (!KTangram.getPerformanceMode() && !isOnline) {
      return params;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      for (Iterator iterator = params.keys(); iterator.hasNext(); ) {
        String key = (String) iterator.next();
        if (TextUtils.equals(key, "items")
            || (TextUtils.equals(key, "nextPage") || TextUtils
            .equals(key, "lottieData"))) {
          jsonObject.putOpt(key, params.get(key));
        } else if (params.get(key) instanceof JSONObject) {
          String nText = SampleDataParser.parseRenderParam(context, params.optString(key));
          jsonObject.put(key, new JSONObject(nText));
        } else if (params.get(key) instanceof JSONArray) {
          String nText = SampleDataParser.parseRenderParam(context, params.optString(key));
          jsonObject.put(key, new JSONArray(nText));
        } else {
          jsonObject.putOpt(key,
              SampleDataParser.parseRenderParam(context, params.optString(key)));
        }
      }
      return jsonObject;
    } catch (Exception e) {

    }
    return params;
  }

  /**
   * Returns true when json parses as an object and every ${...} token that some resolver accepts
   * resolves to non-empty text, or is listed in EmptyWhiteList. The regex stops at the first '}',
   * so for "${a${b}}" it matches "${a${b}". The first failing token is reported as error 10100. A
   * parse failure reports 10100 with empty data.
   */
  public static boolean isJsonValued(String json, InternalErrorSupport internalErrorSupport,
      BaseCell cell) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      Matcher matcherTags = Pattern.compile("\\$\\{([^}]*)\\}").matcher(json);
      while (matcherTags.find()) {
        for (DataParseConfig dataParseConfig : mDataParseConfigs) {
          if (dataParseConfig.support(matcherTags.group())) {
            String text = dataParseConfig.execute(mContext, matcherTags.group());
            if (TextUtils.isEmpty(text) && !KTangramLocalParams.EmptyWhiteList
                .contains(matcherTags.group())) {
              ErrorListener.onError(cell, internalErrorSupport,
                  10100, matcherTags.group());
              return false;
            }
          }
        }
      }
      return true;
    } catch (Exception E) {
      DebugLog.e(TAG, E.getMessage(), E);
    }
    ErrorListener.onError(cell, internalErrorSupport, 10100, "");
    return false;
  }

  /**
   * False for null, for empty arrays, and for four-entry arrays whose entries all read as 0.
   * optInt turns text that is not a number into 0, so ["x","0","0","0"] counts as all zero. Any
   * other length is true, even if it holds zeros.
   */
  public static boolean isJSONArrayValued(JSONArray array) {
    if (array == null || array.length() == 0) {
      return false;
    }
    if (array.length() == 4) {
      if (array.optInt(0) == 0 && array.optInt(2) == 0 && array.optInt(3) == 0
          && array.optInt(1) == 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Same rule as isJSONArrayValued: null, empty, or four entries that all read as 0 return false.
   * setLayoutParams uses it to skip all-zero margin arrays.
   */
  public static boolean isValidJSONArray(JSONArray array) {
    if (array == null || array.length() == 0) {
      return false;
    }
    if (array.length() == 4) {
      if (array.optInt(0) == 0 && array.optInt(1) == 0 && array.optInt(2) == 0
          && array.optInt(3) == 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Same as the Context version, but uses the context from setContext.
   */
  public static String jsonInit(String json, InternalErrorSupport internalErrorSupport,
      BaseCell cell) {
    return jsonInit(mContext, json, internalErrorSupport, cell);
  }

  /**
   * Only ActionDataParse resolves tokens here, and it gets the view's root view, so values are
   * looked up in the same view tree that was clicked. Tokens it does not accept stay unchanged.
   * Empty or null input is returned as it is.
   */
  public static String parseAction(View view, String json) {
    if (TextUtils.isEmpty(json)) {
      return json;
    }
    String result = json;
    Matcher matcherTags = Pattern.compile("\\$\\{([^}]*)\\}").matcher(json);
    while (matcherTags.find()) {
      DebugLog.d(TAG, matcherTags.group());
      ActionDataParse actionDataParse = new ActionDataParse();
      if (actionDataParse.support(matcherTags.group())) {
        String key = matcherTags.group();
        String value = actionDataParse.execute(view.getRootView(), key);
        result = result.replace(key, value);
      }
    }
    return result;
  }

  /**
   * Error report with no view, so page info comes only from the cell.
   */
  public static void stat(BaseCell cell, int errorType, String errorData) {
    stat(null, cell, "error", errorType, errorData, -1, "");
  }

  /**
   * Does nothing for a null cell or one without an id. Otherwise it builds the report on a KThread
   * worker. If the cell has no pageId, page info is taken from the nearest KtRecyclerView ancestor
   * that has one. Missing codes are sent as -1.
   */
  public static void stat(View view, BaseCell cell, String action, int errorType,
      String errorData, int defineCode,
      String defineMsg) {
    if (cell == null || TextUtils.isEmpty(cell.optStringParam("id"))) {
      return;
    }
    KThread.threadExecute(new Runnable() {
      @Override
      public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        if (cell != null) {
          params.put("page_id", cell.optStringParam("pageId"));
          params.put("page_version_code", cell.optStringParam("versionCode"));
          params.put("view_id", cell.optStringParam("id"));
          params.put("view_type", cell.optStringParam("type"));
        }
        if (TextUtils.isEmpty(params.get("page_id"))) {
          params.putAll(getPageInfo(view));
        }

        params.put("error_code", String.valueOf(errorType));
        params.put("error_message", errorData);
        params.put("define_code", String.valueOf(defineCode));
        params.put("define_message", defineMsg);

        KTangramDelegate.getInstance().report("native_dynamic_framework", params);
        DebugLog.d(TAG, "view stat: " + params);
      }
    });
  }

  /**
   * Plain event report: error and define codes are -1 and the messages are empty.
   */
  public static void stat(View view, BaseCell cell, String action) {
    stat(view, cell, action, -1, "", -1, "");
  }

  /**
   * Runs on the calling thread and needs no cell or view, unlike the cell-based overloads.
   */
  public static void stat(String item, String action, String uniqueId, int errorType,
      String errorData) {
    Map<String, String> params = new HashMap<>();
    params.put("item", item);
    params.put("action", action);
    params.put("unique_id", uniqueId);
    params.put("error_code", String.valueOf(errorType));
    params.put("error_message", errorData);
    KTangramDelegate.getInstance().report("native_dynamic_framework", params);
    DebugLog.d(TAG, "standard stat: " + params);
  }

  /**
   * view_id and view_type are added only when the view is a KtCellView. Otherwise the report
   * carries just the image-load fields.
   */
  public static void statImageLoad(View view, String action, int errorType, String errorData) {
    Map<String, String> params = new HashMap<>();
    params.put("item", "image_load");
    params.put("action", action);
    if (view instanceof KtCellView) {
      BaseCell cell = ((KtCellView) view).getCell();
      params.put("view_id", cell.optStringParam("id"));
      params.put("view_type", cell.optStringParam("type"));
    }
    params.put("error_code", String.valueOf(errorType));
    params.put("error_message", errorData);

    KTangramDelegate.getInstance().report("native_dynamic_framework", params);
    DebugLog.d(TAG, "standard stat: " + params);
  }

  /**
   * Runs the action objects in array order. An entry that is not an object ends the whole loop. An
   * entry that no handler accepts is skipped. Example: with [A, B], if A's handler returns false
   * from supportNext, B never runs.
   */
  public static void setClickEvents(View view, BaseCell cell, JSONArray actions) {
    if (view == null || cell == null || actions == null || actions.length() == 0) {
      DebugLog.d(TAG, "actions 不合法");
      return;
    }
    for (int i = 0; i < actions.length(); i++) {
      JSONObject jsonObject = actions.optJSONObject(i);
      if (jsonObject == null) {
        return;
      }
      //是否继续执行后续action
      boolean index = true;
      // Every handler before the matching one is also given this action through setData, since
      // setData is called before isSupport.
      for (Actions invoke : mInvoke) {
        invoke.setData(jsonObject);
        if (invoke.isSupport()) {
          invoke.execute(view, cell);
          index = invoke.supportNext();
          break;
        }
      }
      if (!index) {
        break;
      }
    }
  }

  /**
   * Sets the click listener, plus a touch listener when touch actions are given. The actions
   * parameter is not read: clicks run the actions stored in the cell at click time.
   */
  public static void setClickListener(View view, BaseCell cell, String url, JSONArray actions,
      JSONArray touchActions) {
    if (view == null) {
      return;
    }
    if (cell.getTag(20001) instanceof Boolean) {
      boolean hasClickParent = ((boolean) cell.getTag(20001));
    }
    // For url "gone", a click shrinks the view to 0x0, hides it, and still forwards the click to
    // the cell. It never opens a link.
    if (TextUtils.equals(url, "gone")) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            if (view.getLayoutParams() != null) {
              view.getLayoutParams().height = 0;
              view.getLayoutParams().width = 0;
              view.setLayoutParams(view.getLayoutParams());
            } else {
              view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            }
            view.setVisibility(View.GONE);
            if (cell != null) {
              // The cell sees data with its tokens resolved against the current view tree only
              // during onClick. The raw text is put back afterwards, so the next click resolves it
              // again.
              String data = cell.optStringParam("data");
              String parsedData = SampleDataParser.parseAction(view, data);
              cell.extras.putOpt("data", parsedData);
              cell.onClick(v);
              cell.extras.putOpt("data", data);
            }
          }catch (Exception e) {}
        }
      });
      return;
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Order on click: the cell's own handler, then the cell's actions list, then the router,
        // then an ACTION_VIEW intent for the resolved url. Any failure along the way, such as no
        // activity handling the intent, is swallowed.
        try {
          DebugLog.d(TAG, "click " + cell.stringType);
          if (cell != null) {
            String data = cell.optStringParam("data");
            String parsedData = SampleDataParser.parseAction(view, data);
            cell.extras.putOpt("data", parsedData);
            cell.onClick(v);
            cell.extras.putOpt("data", data);
          }
          //解析url中的data
          String temUrl = SampleDataParser.parseAction(v, url);
          SampleDataParser.setClickEvents(view, cell, cell.optJsonArrayParam("actions"));
          //优先交给路由解析
          if (KTangramDelegate.getInstance().rout(view.getContext(), temUrl)) {
            return;
          }
          // The intent is sent only when the router does not handle the url. Starting it from the
          // application context needs FLAG_ACTIVITY_NEW_TASK, which the Activity branch does not
          // set.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(temUrl));
          if (view.getContext() != null && view.getContext() instanceof Activity) {
            view.getContext().startActivity(intent);
          } else if (mContext != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
          }
        }catch (Exception e) {}

      }
    });

    // Each touch writes the MotionEvent action into every passed entry as touchEvent and then runs
    // the cell's touchActions. Returning false leaves the event unconsumed, so click handling
    // still runs.
    if (touchActions != null && touchActions.optJSONObject(0) != null) {
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          try {
            DebugLog.d(TAG, "touch " + cell.stringType);
            for (int i = 0; i < touchActions.length(); i++) {
              touchActions.optJSONObject(i).putOpt("touchEvent", event.getAction());
            }
            SampleDataParser.setClickEvents(v, cell, cell.optJsonArrayParam("touchActions"));
          }catch (Exception e) {}
          return false;
        }
      });
    }
  }

  /**
   * Reads the url and both action lists from the cell's own extras.
   */
  public static void setClickListener(View view, BaseCell cell) {
    setClickListener(view, cell, cell.optStringParam("action"), cell.optJsonArrayParam("actions"),
        cell.optJsonArrayParam("touchActions"));
  }

  /**
   * Returns the View constant that was applied: 0 visible, 4 invisible, 8 gone. Empty input means
   * visible. The scrollGone form and unknown values return 0. Unknown values leave visibility
   * unchanged.
   */
  public static int setVisibility(View view, String value) {
    if (view == null) {
      return 0;
    }
    if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("visible")) {
      view.setVisibility(View.VISIBLE);
      return 0;
    }
    if (value.equalsIgnoreCase("invisible")) {
      view.setVisibility(View.INVISIBLE);
      return 4;
    }
    // Besides GONE, the current layout params are shrunk to 0x0. changeView sets layout params
    // before calling this method, so a later render with another visibility restores the size
    // first.
    if (value.equalsIgnoreCase("gone")) {
      if (view.getLayoutParams() != null) {
        view.getLayoutParams().height = 0;
        view.getLayoutParams().width = 0;
        view.setLayoutParams(view.getLayoutParams());
      } else {
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
      }
      view.setVisibility(View.GONE);

      return 8;
    }
    // Format is "scrollGone,<id>,<distance>". The id goes through the same abs(hashCode) as setId
    // and is looked up from the root view. The distance is in raw pixels. A distance that is not a
    // number throws NumberFormatException to the caller. With a wrong field count, or no
    // RecyclerView found, nothing changes.
    if (value.startsWith("scrollGone")) {
      String[] result = value.split(",");
      if (result.length != 3) {
        return 0;
      }
      int id = Math.abs(result[1].hashCode());
      int distance = Integer.parseInt(result[2]);
      RecyclerView recyclerView = view.getRootView().findViewById(id);
      if (recyclerView == null) {
        return 0;
      }
      // Each call adds a listener, and a listener from an earlier call for the same view removes
      // itself on its next scroll. Once the view is GONE the visibility check stops further
      // changes.
      final Object token = new Object();
      scrollGoneTokens.put(view, token);
      // dy is positive when scrolling down and negative when scrolling up, so the total is the net
      // distance. Example: with distance 300, scrolling down 200 and then 150 gives 350 > 300,
      // which collapses the view and resets the total to 0.
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        int mDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          if (scrollGoneTokens.get(view) != token) {
            recyclerView.removeOnScrollListener(this);
            return;
          }
          mDy = mDy + dy;
          if (mDy > distance && view.getVisibility() == View.VISIBLE) {
            if (view.getLayoutParams() != null) {
              view.getLayoutParams().height = 0;
              view.getLayoutParams().width = 0;
              view.setLayoutParams(view.getLayoutParams());
            } else {
              view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            }
            view.setVisibility(View.GONE);
            mDy = 0;
          }
        }
      });
    }
    return 0;
  }

  /**
   * Paint.setFlags replaces the whole flag set with this single flag, so other flags the paint had
   * are cleared. Unknown values leave the paint unchanged.
   */
  public static void setTextFlag(TextView textView, String value) {
    switch (value) {
      case "fake_bold_text_flag":
        textView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        break;
      case "strike_thru_text_flag":
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        break;
      case "underline_text_flag":
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        break;
      default:
        break;
    }
  }

  /**
   * "local" maps to LAYOUT_DIRECTION_LOCALE. Unknown values leave the direction unchanged.
   */
  public static void setLayoutDirection(View view, String value) {
    switch (value) {
      case "ltr":
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        break;
      case "local":
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        break;
      case "inherit":
        view.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        break;
      case "rtl":
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        break;
      default:break;
    }
  }

  /**
   * Maps style names to Typeface constants. Unknown names leave style at -1, which the second
   * switch turns into NORMAL.
   */
  public static int parseTextStyle(String value) {
    int style = -1;
    switch (value){
      case "bold":
        style = Typeface.BOLD;
        break;
      case "bold_italic":
        style = Typeface.BOLD_ITALIC;
        break;
      case "italic":
        style = Typeface.ITALIC;
        break;
      case "normal":
        style = Typeface.NORMAL;
        break;
      default:break;
    }
    switch (style) {
      case Typeface.BOLD:
        return Typeface.BOLD;
      case Typeface.BOLD_ITALIC:
        return Typeface.BOLD_ITALIC;
      case Typeface.ITALIC:
        return Typeface.ITALIC;
      default:
        return Typeface.NORMAL;
    }
  }


  /**
   * Accepts only the "${drawable.name}" form and strips the prefix and every '}'. Returns 0 for
   * other input, and 0 when getIdentifier finds no such drawable.
   */
  public static int stringDrawable2Id(Context mContext, String value) {
    try {
      if (value.startsWith("${drawable.")) {
        value = value.replace("${drawable.", "").replace("}", "");
        return mContext.getResources().getIdentifier(value, "drawable", mContext.getPackageName());
      }
    } catch (Exception e) {

    }

    return 0;
  }

  /**
   * Same name parsing as stringDrawable2Id. Returns null for other input or when the lookup
   * throws, for example with id 0 for a missing name.
   */
  public static Drawable stringRes2Drawable(Context mContext, String stringId) {
    try {
      if (stringId.startsWith("${drawable.")) {
        stringId = stringId.replace("${drawable.", "").replace("}", "");
        int id = mContext.getResources()
            .getIdentifier(stringId, "drawable", mContext.getPackageName());
        return mContext.getResources().getDrawable(id);
      }
    } catch (Exception e) {

    }
    return null;
  }

  public static int stringRes2Color(Context mContext, String stringId) {
    try {
      if (stringId.startsWith("@Color/")) {
        stringId = stringId.replace("@Color/", "");
        int id = mContext.getResources()
            .getIdentifier(stringId, "color", mContext.getPackageName());
        return mContext.getResources().getColor(id);
      }
      return Color.parseColor(stringId);
    } catch (Exception e) {

    }
    return 0;
  }

  public static int parseColor(String value) {
    try {
      return stringRes2Color(mContext, value);
    } catch (Exception e) {
    }

    return 0;
  }

  public static int parseColor(String value, String defaultColor) {
    try {
      int color = stringRes2Color(mContext, value);
      if (color == 0 && !value.startsWith("@Color/")) {
        // 0 is also what a failed parse gives; a transparent value parses, anything else throws
        Color.parseColor(value);
      }
      return color;
    } catch (Exception e) {
    }
    return stringRes2Color(mContext, defaultColor);
  }

  public static String res2Color(Context mContext, String value) {
    try {
      Resources res = mContext.getResources();
      String packageName = mContext.getPackageName();
      int resId = res.getIdentifier(value, "color", packageName);
      return String.format("#%08x", res.getColor(resId));
    } catch (Exception e) {
    }
    return value;
  }

  /**
   * On a failed lookup, returns the name itself when KTangram.isShowKey() is true, so missing
   * strings can be spotted. Otherwise it returns the empty string.
   */
  public static String res2String(Context mContext, String value) {
    try {
      Resources res = mContext.getResources();
      String packageName = mContext.getPackageName();
      int resId = res.getIdentifier(value, "string", packageName);
      return res.getString(resId);
    } catch (Exception e) {
    }
    return KTangram.isShowKey() ? value : "";
  }

  public static String stringRes2String(Context mContext, String stringId) {
    try {
      if (stringId.startsWith("@String/")) {
        stringId = stringId.replace("@String/", "");
        int id = mContext.getResources()
            .getIdentifier(stringId, "string", mContext.getPackageName());
        return mContext.getResources().getString(id);
      }
      return stringId;
    } catch (Exception e) {
    }
    return stringId;
  }

  private static void changeView(int width, int height, int minWidth, int minHeight, String bgColor,
      JSONArray bgRadius, String bgColorStyle, int bgStrokeWidth, JSONArray padding, String visible,
      JSONArray margin, boolean clickable, String anim, String action, int weight,
      String backgroundDrawable,
      JSONArray actions, String colorPress, String layoutDirection, JSONObject animConfig,
      JSONArray gradientColors,
      JSONArray touchActions, double rotationX, double rotationY, double rotation, double pivotX,
      double pivotY,
      boolean bringToFront, JSONArray marginRelative, int elevation, double scaleX, double scaleY,
      double translationZ,
      double alpha, int divider, View view, BaseCell cell) {
    // Values are resolved again here so anything the first pass produced that still holds a
    // placeholder is evaluated. margin, padding and marginRelative may be null.
    setId(view, cell);
    // Order matters below. Background comes before layout params, layout params before visibility
    // (so "gone" can zero the size after it is set), and the click listener before setClickable,
    // because setOnClickListener makes a view clickable and would otherwise override
    // clickable=false.
    Drawable normalDrawable = null;
    bgColor = SampleDataParser.parseRenderParam(view.getContext(), bgColor);
    bgColorStyle = SampleDataParser.parseRenderParam(view.getContext(), bgColorStyle);
    visible = SampleDataParser.parseRenderParam(view.getContext(), visible);
    anim = SampleDataParser.parseRenderParam(view.getContext(), anim);
    action = SampleDataParser.parseRenderParam(view.getContext(), action);
    backgroundDrawable = SampleDataParser.parseRenderParam(view.getContext(), backgroundDrawable);
    colorPress = SampleDataParser.parseRenderParam(view.getContext(), colorPress);
    layoutDirection = SampleDataParser.parseRenderParam(view.getContext(), layoutDirection);
    // Entries become resolved strings. dip2Pix later reads them with optInt, which parses numeric
    // text, so "12" works like 12.
    JSONArray parsedMargin = new JSONArray();
    for (int i = 0; margin != null && i < margin.length(); i++) {
      parsedMargin.put(SampleDataParser.parseRenderParam(view.getContext(), margin.optString(i)));
    }
    margin = parsedMargin;

    JSONArray parsedMarginRelative = new JSONArray();
    for (int i = 0; marginRelative != null && i < marginRelative.length(); i++) {
      parsedMarginRelative.put(SampleDataParser.parseRenderParam(view.getContext(), marginRelative.optString(i)));
    }
    marginRelative = parsedMarginRelative;

    JSONArray parsedPadding = new JSONArray();
    for (int i = 0; padding != null && i < padding.length(); i++) {
      parsedPadding.put(SampleDataParser.parseRenderParam(view.getContext(), padding.optString(i)));
    }
    padding = parsedPadding;
    // bgColor takes precedence over backgroundDrawable. With colorPress, the RippleDrawable shows
    // the colorPress color when pressed, focused or activated, uses the bgColor drawable as its
    // content, and uses the colorPress drawable as the mask.
    if (!TextUtils.isEmpty(bgColor)) {
      normalDrawable = SampleDataParser
          .parseDrawable(getContext(), bgColor, gradientColors, bgRadius, bgStrokeWidth,
              bgColorStyle);
      if (!TextUtils.isEmpty(colorPress)) {
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_pressed}, // pressed
            new int[]{android.R.attr.state_focused}, // focused
            new int[]{android.R.attr.state_activated}, // activated,
            new int[]{}
        };
        int color = SampleDataParser.parseColor(colorPress);
        int[] colors = new int[]{color, color, color, SampleDataParser
            .parseColor(bgColor)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        Drawable drawable = SampleDataParser
            .parseDrawable(getContext(), colorPress, gradientColors, bgRadius, bgStrokeWidth,
                bgColorStyle);
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, normalDrawable,
            drawable);
        view.setBackground(rippleDrawable);
      } else {
        view.setBackground(
            SampleDataParser.parseDrawable(view.getContext(), bgColor, gradientColors, bgRadius,
                bgStrokeWidth, bgColorStyle));
      }
    } else if (!TextUtils.isEmpty(backgroundDrawable) && cell.optBoolParam("noFit")) {
      ImageUtil.setClampBgDrawable(view, backgroundDrawable, mContext.getResources(), true, true);
    } else if (!TextUtils.isEmpty(backgroundDrawable)) {
      view.setBackground(SampleDataParser.stringRes2Drawable(mContext, backgroundDrawable));
    } else {
      view.setBackgroundColor(0);
    }


    if (!TextUtils.isEmpty(layoutDirection)) {
      SampleDataParser.setLayoutDirection(view, layoutDirection);
    }
    setLayoutParams(view, width, height, margin, marginRelative, padding, weight);


    view.setMinimumHeight(minHeight);
    view.setMinimumWidth(minWidth);

    view.setRotationX((float) rotationX);
    view.setRotationY((float) rotationY);
    view.setRotation((float) rotation);
    // 默认使用dp值
    float pivotX2pixel = Utils.dip2px(view.getContext(), (float) pivotX);
    float pivotY2pixel = Utils.dip2px(view.getContext(), (float) pivotY);
    view.setPivotX(pivotX2pixel);
    view.setPivotY(pivotY2pixel);

    view.setScaleX((float) scaleX);
    view.setScaleY((float) scaleY);
    // The parent must be a View, since the cast is not checked. The parent is invalidated and laid
    // out again so the new child order takes effect.
    if(bringToFront) {
      view.bringToFront();
      ((View)view.getParent()).invalidate();
      ((View)view.getParent()).requestLayout();
    }
    SampleDataParser.setVisibility(view, visible);

    AnimationUtil.setAnim(view, anim, animConfig);

    SampleDataParser.setClickListener(view, cell, action, actions, touchActions);

    view.setClickable(clickable);

    // elevation is passed to setElevation as pixels, with no dp conversion, unlike the sizes
    // above.
    if (elevation >= 0) {
      view.setElevation(elevation);
    }
    view.setTranslationZ((float) translationZ);

    if (alpha >= 0) {
      view.setAlpha((float) alpha);
    }
    // The divider is an unpainted GradientDrawable, so it only adds space. A vertical layout gets
    // 1 x divider and any other orientation gets divider x 1. Example: 8 dp at density 2 makes a
    // 16 px gap between neighbouring children.
    if (view instanceof LinearLayout && divider > 0) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setSize(
          TextUtils.equals(cell.optStringParam("orientation"), "vertical") ? 1 : divider,
          TextUtils.equals(cell.optStringParam("orientation"), "vertical") ? divider : 1);
      LinearLayout linearLayout = ((LinearLayout) view);
      linearLayout.setDividerDrawable(drawable);
      linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

  }

  /**
   * Existing params are changed in place, and a view without params gets plain ViewGroup params.
   * margin is used if it has four entries that are not all zero. Otherwise marginRelative is used,
   * with start and end swapped in RTL. Otherwise margins are cleared. Example: marginRelative
   * [8,0,16,0] in RTL at density 1 gives setMargins(16,0,8,0).
   */
  public static void setLayoutParams(View view, int width, int height, JSONArray margin,
      JSONArray marginRelative, JSONArray padding,
      int weight) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.width = width;
      layoutParams.height = height;
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        if (margin != null && margin.length() == 4 && isValidJSONArray(margin)) {
          margin = dip2Pix(margin);
          ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(margin.optInt(0), margin.optInt(1),
              margin.optInt(2),
              margin.optInt(3));
        } else if (marginRelative != null && marginRelative.length() == 4 && isValidJSONArray(
            marginRelative)) {
          marginRelative = dip2Pix(marginRelative);
          ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(marginRelative.optInt(Utils.isRTL() ? 2 : 0),
              marginRelative.optInt(1),
              marginRelative.optInt(Utils.isRTL() ? 0 : 2), marginRelative.optInt(3));
        } else {
          ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
      }
      if (layoutParams instanceof LinearLayout.LayoutParams && weight > 0) {
        layoutParams = new LinearLayout.LayoutParams(width, height, weight);
      }

    } else {
      layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    // Padding needs exactly four entries in dp. Any other array, or null, resets padding to 0,
    // even when a previous render set it.
    if (padding != null && padding.length() == 4) {
      padding = dip2Pix(padding);
      view.setPadding(padding.optInt(0), padding
          .optInt(1), padding.optInt(2), padding.optInt(3));
    } else {
      view.setPadding(0, 0, 0, 0);
    }

    // A RecyclerView item asking for MATCH_PARENT height is given a fixed pixel height after its
    // first layout. A RecyclerView that is itself the item takes its parent's LayoutManager
    // height. Any other view takes its parent's height.
    if (layoutParams instanceof RecyclerView.LayoutParams && height == -1) {
      //强制改变item的高度
      OneShotPreDrawListener.add(view, () -> {
        try {
          if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) view.getParent()).getLayoutManager();
            if (lm != null) {
              int recyHeight = lm.getHeight();
              ((RecyclerView.LayoutParams) view.getLayoutParams()).height = recyHeight;
              view.setLayoutParams(view.getLayoutParams());
            }
          } else {
            if (view.getParent()!= null) {
              int parentHeight = ((View)view.getParent()).getHeight();
              view.getLayoutParams().height = parentHeight;
              view.setLayoutParams(view.getLayoutParams());
            }
          }
        }catch (Exception e){}
      });
    }
    // A RecyclerView keeps its existing params object, gets only the new size, and is laid out
    // again. The margins computed above are applied only to other views. Without params it gets
    // LinearLayout params, with weight when weight is positive.
    if (view instanceof RecyclerView) {
      if (view.getLayoutParams() != null) {
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
        view.requestLayout();
      } else {
        if (weight > 0) {
          view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        } else {
          view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
      }
    } else {
      view.setLayoutParams(layoutParams);
    }

  }

  /**
   * Reads the same background keys as initPublicData from a standalone object, without a
   * gradientColors override.
   */
  public static Drawable parseDrawable(Context mContext, JSONObject backgroundJs) {
    return parseDrawable(mContext, backgroundJs.optString("bgColor"),
        null, backgroundJs.optJSONArray("bgRadius"),
        backgroundJs.optInt("bgStrokeWidth"), backgroundJs.optString("bgColorStyle"));
  }

  /**
   * value holds comma-separated fields. One field is a solid color. Other styles take
   * start,end,orientation (3), start,center,end,orientation (4), start,end,orientation,cx,cy (5),
   * or start,center,end,orientation,cx,cy (6 or more). ring_solid puts the ring stroke color first
   * and shifts these fields one place. With exactly two fields, the second one is the solid fill.
   * Example: "#FF0000,#0000FF,top_bottom" gives a red-to-blue TOP_BOTTOM gradient.
   */
  public static Drawable parseDrawable(Context mContext, String value, JSONArray gradientColors,
      JSONArray cornerRadiusArray, int bgStrokeWidth,
      String bgStyle) {
    Drawable drawable = null;
    try {
      if (TextUtils.isEmpty(value)) {
        return null;
      }

      float strokeGradientCenterX = 0.5f;
      float strokeGradientCenterY = 0.5f;
      GradientDrawable.Orientation strokeGradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
      int strokeStartColor = 0;
      int strokeCenterColor = 0;
      int strokeEndColor = 0;
      int strokeColor = 0;
      // ring_solid 样式的描边颜色
      int ringStrokeColor = 0;
      String[] bgColorArray = value.split(",");
      if (bgColorArray.length == 1) {
        strokeColor = SampleDataParser.parseColor(value);
      } else {
        if (TextUtils.equals(bgStyle, "ring_solid")) {
          ringStrokeColor = SampleDataParser.parseColor(bgColorArray[0]);
          if (bgColorArray.length == 2) {
            strokeColor = SampleDataParser.parseColor(bgColorArray[1]);
          } else {
            strokeStartColor = SampleDataParser.parseColor(bgColorArray[1]);
          }
          if (bgColorArray.length == 5) {
            strokeCenterColor = SampleDataParser.parseColor(bgColorArray[2]);
            strokeEndColor = SampleDataParser.parseColor(bgColorArray[3]);
            strokeGradientOrientation = parseGradientOrientation(bgColorArray[4]);
          } else if (bgColorArray.length == 4) {
            strokeEndColor = SampleDataParser.parseColor(bgColorArray[2]);
            strokeGradientOrientation = parseGradientOrientation(bgColorArray[3]);
          }
          if (bgColorArray.length >= 6) {
            if (bgColorArray.length == 6) {
              strokeEndColor = SampleDataParser.parseColor(bgColorArray[2]);
              strokeGradientOrientation = parseGradientOrientation(bgColorArray[3]);
              strokeGradientCenterX = Float.parseFloat(bgColorArray[4]);
              strokeGradientCenterY = Float.parseFloat(bgColorArray[5]);
            } else {
              strokeCenterColor = SampleDataParser.parseColor(bgColorArray[2]);
              strokeEndColor = SampleDataParser.parseColor(bgColorArray[3]);
              strokeGradientOrientation = parseGradientOrientation(bgColorArray[4]);
              strokeGradientCenterX = Float.parseFloat(bgColorArray[5]);
              strokeGradientCenterY = Float.parseFloat(bgColorArray[6]);
            }
          }
        } else {
          if (bgColorArray.length >= 3) {
            strokeStartColor = SampleDataParser.parseColor(bgColorArray[0]);
            if (bgColorArray.length == 4) {
              strokeCenterColor = SampleDataParser.parseColor(bgColorArray[1]);
              strokeEndColor = SampleDataParser.parseColor(bgColorArray[2]);
              strokeGradientOrientation = parseGradientOrientation(bgColorArray[3]);
            } else if (bgColorArray.length == 3) {
              strokeEndColor = SampleDataParser.parseColor(bgColorArray[1]);
              strokeGradientOrientation = parseGradientOrientation(bgColorArray[2]);
            }
            if (bgColorArray.length >= 5) {
              if (bgColorArray.length == 5) {
                strokeEndColor = SampleDataParser.parseColor(bgColorArray[1]);
                strokeGradientOrientation = parseGradientOrientation(bgColorArray[2]);
                strokeGradientCenterX = Float.parseFloat(bgColorArray[3]);
                strokeGradientCenterY = Float.parseFloat(bgColorArray[4]);
              } else {
                strokeCenterColor = SampleDataParser.parseColor(bgColorArray[1]);
                strokeEndColor = SampleDataParser.parseColor(bgColorArray[2]);
                strokeGradientOrientation = parseGradientOrientation(bgColorArray[3]);
                strokeGradientCenterX = Float.parseFloat(bgColorArray[4]);
                strokeGradientCenterY = Float.parseFloat(bgColorArray[5]);
              }
            }
          }
        }
      }
      // Corner radii need exactly four entries in dp. Anything else gives square corners.
      int[] radiusArray = null;
      if (cornerRadiusArray != null && cornerRadiusArray.length() == 4) {
        radiusArray = new int[]{cornerRadiusArray.optInt(0), cornerRadiusArray.optInt(1),
            cornerRadiusArray.optInt(2), cornerRadiusArray.optInt(3)};
      } else {
        radiusArray = new int[]{0, 0, 0, 0};
      }
      // A gradient is built only if the start or end color is non-zero, and the center color is
      // included only if non-zero. A fully transparent color therefore counts as absent. A
      // non-empty gradientColors array replaces this gradient unless its first entry is "0".
      int[] colors = new int[]{};
      if (strokeEndColor != 0 || strokeStartColor != 0) {
        if (strokeCenterColor != 0) {
          colors = new int[]{strokeStartColor, strokeCenterColor, strokeEndColor};
        } else {
          colors = new int[]{strokeStartColor, strokeEndColor};
        }
      }
      if (gradientColors != null && gradientColors.length() > 0 && !TextUtils
          .equals(gradientColors.optString(0), "0")) {
        colors = new int[gradientColors.length()];
        for (int i = 0; i < gradientColors.length(); i++) {
          colors[i] = SampleDataParser.parseColor(gradientColors.optString(i));
        }
      }
      KDrawableBuilder builder = new KDrawableBuilder(mContext);
      // "ring" draws only a stroke in the single-field color. "ring_solid" adds a fill and a
      // gradient under that stroke. Other styles have no stroke.
      if (TextUtils.equals(bgStyle, "ring")) {
        drawable = builder.cornerRadiiInDp(radiusArray[0], radiusArray[1], radiusArray[2],
            radiusArray[3])
            .strokeWidthInDp(bgStrokeWidth)
            .strokeColor(strokeColor)
            .build(false);
      } else if (TextUtils.equals(bgStyle, "ring_solid")) {
        drawable = builder.cornerRadiiInDp(radiusArray[0], radiusArray[1], radiusArray[2],
            radiusArray[3])
            .strokeWidthInDp(bgStrokeWidth)
            .strokeColor(ringStrokeColor)
            .solidColor(strokeColor)
            .gradientColors(colors)
            .gradientOrientation(strokeGradientOrientation)
            .gradientCenterXY(strokeGradientCenterX, strokeGradientCenterY)
            .build(false);
      } else {
        drawable = builder.cornerRadiiInDp(radiusArray[0], radiusArray[1], radiusArray[2],
            radiusArray[3])
            .solidColor(strokeColor)
            .gradientColors(colors)
            .gradientOrientation(strokeGradientOrientation)
            .gradientCenterXY(strokeGradientCenterX, strokeGradientCenterY)
            .build(false);
      }

    } catch (Exception e) {
      // Any failure, such as a gradient center that is not a number, yields an empty
      // GradientDrawable instead of null. Null is returned only for an empty value.
      drawable = new GradientDrawable();
    }
    return drawable;
  }

  public static void setId(View view, BaseCell cell) {
    if (cell == null) {
      return;
    }
    String id = cell.optStringParam("id");
    setId(view, id);
  }

  /**
   * The view id is the absolute hash of the cell's text id. setVisibility's scrollGone lookup uses
   * the same formula. An empty id leaves the current id unchanged.
   */
  public static void setId(View view, String id) {
    if (!TextUtils.isEmpty(id)) {
      view.setId(Math.abs(id.hashCode()));
    }
  }

  /**
   * Names are lowercase and case-sensitive. Unknown names fall back to LEFT_RIGHT.
   */
  public static GradientDrawable.Orientation parseGradientOrientation(String orientation) {
    switch (orientation) {
      case "top_bottom":
        return GradientDrawable.Orientation.TOP_BOTTOM;
      case "tr_bl":
        return GradientDrawable.Orientation.TR_BL;
      case "right_left":
        return GradientDrawable.Orientation.RIGHT_LEFT;
      case "br_tl":
        return GradientDrawable.Orientation.BR_TL;
      case "bottom_top":
        return GradientDrawable.Orientation.BOTTOM_TOP;
      case "bl_tr":
        return GradientDrawable.Orientation.BL_TR;
      case "left_right":
        return GradientDrawable.Orientation.LEFT_RIGHT;
      case "tl_br":
        return GradientDrawable.Orientation.TL_BR;
      default:
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }
  }

  /**
   * Returns defaultScaleType for names it does not know.
   */
  public static ImageView.ScaleType parseScaleType(String scaleType, ImageView.ScaleType defaultScaleType) {
    switch (scaleType) {
      case "fit_center":
        return ImageView.ScaleType.FIT_CENTER;
      case "center":
        return ImageView.ScaleType.CENTER;
      case "fit_xy":
        return ImageView.ScaleType.FIT_XY;
      case "matrix":
        return ImageView.ScaleType.MATRIX;
      case "fit_end":
        return ImageView.ScaleType.FIT_END;
      case "center_inside":
        return ImageView.ScaleType.CENTER_INSIDE;
      case "fit_start":
        return ImageView.ScaleType.FIT_START;
      case "center_crop":
        return ImageView.ScaleType.CENTER_CROP;
      default:
        return defaultScaleType;
    }
  }

  /**
   * Returns a new array and leaves the input unchanged. Entries that are not numbers read as 0.
   * Conversion uses the stored context, so setContext must already have run.
   */
  public static JSONArray dip2Pix(JSONArray array) {
    JSONArray tem = new JSONArray();
    for (int i = 0; i < array.length(); i++) {
      tem.put(Utils.dip2px(mContext, array.optInt(i)));
    }
    return tem;
  }

  /**
   * Parts separated by '|' are combined with bitwise OR. Example: "center_vertical|end" gives
   * CENTER_VERTICAL | END. Each unknown part, and the empty string, maps to CENTER.
   */
  public static int parseGravity(String gravity) {
    String[] temp = gravity.split("\\|");
    int result = Gravity.START;
    if (temp.length == 1) {
      return parseSimpleGravity(gravity);
    }
    int[] gravityArray = new int[temp.length];
    for (int i = 0; i < temp.length; i++) {
      gravityArray[i] = parseSimpleGravity(temp[i]);
      if (i == 0) {
        result = gravityArray[i];
      } else {
        result = result | gravityArray[i];
      }
    }
    return result;
  }


  public static int parseSimpleGravity(String gravity) {
    switch (gravity) {
      case "center_horizontal":
        return Gravity.CENTER_HORIZONTAL;
      case "center_vertical":
        return Gravity.CENTER_VERTICAL;
      case "top":
        return Gravity.TOP;
      case "bottom":
        return Gravity.BOTTOM;
      case "start":
        return Gravity.START;
      case "end":
        return Gravity.END;
      default:
        return Gravity.CENTER;
    }
  }

  public static Context getContext() {
    return mContext;
  }

  /**
   * Only the application context is kept, so this static field does not hold on to the Activity or
   * view that supplied it.
   */
  public static void setContext(Context context) {
    SampleDataParser.mContext = context.getApplicationContext();
  }

  /**
   * Reads a public field by name. The field is read through a new instance, so cls needs an
   * accessible no-argument constructor. Returns 0 for an empty name, a missing field, or any
   * failure.
   */
  public static int getResIdByString(Class<?> cls, String name) {
    if (TextUtils.isEmpty(name)) {
      return 0;
    }
    try {
      Field field = cls.getField(name);
      return (Integer) field.get(cls.newInstance());
    } catch (Exception e) {

    }
    return 0;
  }


  /**
   * Lines are joined without line breaks, so the result is the asset's text with its newlines
   * removed. A missing asset logs and returns the empty string. A failure while closing is
   * rethrown as RuntimeException.
   */
  public static String getLocalJson(Context context, String assetJson) {
    StringBuilder builder = new StringBuilder();
    AssetManager assetManager = context.getAssets();
    BufferedReader bf = null;
    try {
      InputStream is = assetManager.open(assetJson);
      bf = new BufferedReader(new InputStreamReader(
          is, StandardCharsets.UTF_8));
      String line;
      while ((line = bf.readLine()) != null) {
        builder.append(line);
      }
      return builder.toString();
    } catch (Exception exception) {
      DebugLog.d(TAG, exception.getMessage());
    } finally {
      if (bf != null) {
        try {
          bf.close();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
    return "";
  }

  /**
   * Walks up the parent chain to the first KtRecyclerView with a non-empty pageId. If none is
   * found, it returns an empty map and the report keeps its empty page_id.
   */
  private static Map<String, String> getPageInfo(View view) {
    while (view != null) {
      if (view instanceof KtRecyclerView) {
        KtRecyclerView ktRecyclerView = (KtRecyclerView) view;
        if (!TextUtils.isEmpty(ktRecyclerView.pageId)) {
          Map<String, String> result = new HashMap<>();
          result.put("page_id", ktRecyclerView.pageId);
          result.put("page_version_code", ktRecyclerView.versionCode);
          return result;
        }
      }
      view = view.getParent() instanceof View ? (View) view.getParent() : null;
    }
    return new HashMap<>();
  }
}
