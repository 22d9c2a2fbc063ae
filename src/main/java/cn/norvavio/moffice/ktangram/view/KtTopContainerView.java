/*
 * Builds a vertical or horizontal LinearLayout from a JSON "items" list, adding a spacer view or a
 * nested KtRecyclerView for each item. Two entry paths fill the same fields (items, orientation,
 * gravity, mCell): inflateByJson from a raw object and postBindView from a bound cell. Both then
 * call changeView, which clears the children and rebuilds them. The listener supports must be set
 * before either path runs, because changeView hands them to each sub-container as it is created.
 * The back key hides the container and drops its children.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶层容器View（支持嵌套容器）
 */
public class KtTopContainerView extends LinearLayout implements KtCellView {
  /**
   * On the JSON path this is set only by the first inflateByJson call; on the cell path every bind
   * replaces it.
   */
  private BaseCell mCell;
  private JSONArray items;
  private String orientation;
  private String gravity;
  private SimpleClickSupport mSimpleClickSupport;
  private ExposureSupport mExposureSupport;
  private InternalErrorSupport mErrorSupport;
  private BannerListener mBannerListener;
  private KtRecyclerView.ViewAttachStateChangeListener mViewAttachStateChangeListener;

  public KtTopContainerView(Context context) {
    super(context);
  }

  public KtTopContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KtTopContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public KtTopContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void inflateByJson(JSONObject json, BaseCell cell) {
    // A null object only hides the view and returns without calling reset, so any children from an
    // earlier build stay attached.
    if (json == null) {
      setVisibility(View.GONE);
      return;
    }
    initData(json, cell);
    changeView();
  }

  private void initData(JSONObject json, BaseCell cell) {
    JSONObject formattedJson = SampleDataParser.parseRenderParams(getContext(), json);
    // Null when "items" is missing, in which case changeView leaves the layout empty.
    items = formattedJson.optJSONArray("items");
    // Any value other than exactly "vertical" gives a horizontal layout, for example "Vertical" or
    // "row".
    orientation = formattedJson.optString("orientation", "vertical");
    gravity = formattedJson.optString("gravity", "center");
    // Keeps the first cell created, so later JSON inflations reuse it.
    if (mCell == null) {
      mCell = SampleDataParser.createCell(cell, formattedJson);
    }
  }

  @Override
  public void postBindView(BaseCell cell) {
    initData(cell);
    changeView();
  }

  private void initData(BaseCell cell) {
    JSONObject params = cell.extras;
    params = SampleDataParser.parseRenderParams(getContext(), params);
    // The parsed params are written back into extras so the reads below, and later reads of the
    // cell, see the parsed values.
    cell.extras = params;
    mCell = cell;
    items = cell.optJsonArrayParam("items");
    orientation = CellParams.optString(cell, "orientation", "vertical");
    gravity = CellParams.optString(cell, "gravity", "center");
  }

  @Override
  public void postUnBindView(BaseCell cell) {
  }

  @Override
  public void cellInited(BaseCell cell) {
  }

  private void reset() {
    // Also drops the touch listener, so a rebuild does not keep a handler for touchActions the new
    // cell no longer has.
    removeAllViews();
    setOnTouchListener(null);
  }

  private void changeView() {
    DebugLog.d("trace_time", "KtTopContainerView change view start");
    // Any Throwable during the rebuild is logged and reported with code 10104, and the layout may
    // be left partly built.
    try {
      reset();
      if (items == null) {
        return;
      }
      SampleDataParser.initPublicData(mCell, this);
      // 没有嵌套在其他Tangram视图中时才设置点击事件
      if (getParent() == null || !(getParent() instanceof ITangramViewLifeCycle)) {
        setClickListener();
      }
      setOrientation(TextUtils.equals(orientation, "vertical") ? VERTICAL : HORIZONTAL);
      // Only the item types "gap"/"KtSpace" and "subContainer"/"KtRecyclerView" produce children,
      // and other types are skipped. For example, [gap, text, subContainer] yields two children.
      for (int i = 0; i < items.length(); i++) {
        JSONObject obj = items.optJSONObject(i);
        String type = obj.optString("type");
        if (TextUtils.equals(type, "gap") || TextUtils.equals(type, "KtSpace")) {
          KtSpace space = new KtSpace(getContext());
          // The child is added before it inflates, so it already has this view as its parent at
          // that point.
          this.addView(space);
          space.inflateByJson(obj, mCell);
        } else if (TextUtils.equals(type, "subContainer") || TextUtils.equals(type, "KtRecyclerView")) {
          KtRecyclerView subContainer = new KtRecyclerView(this.getContext());
          this.addView(subContainer);
          // Supports set on this view after changeView do not reach sub-containers that already
          // exist.
          subContainer.setItemClickListener(mSimpleClickSupport);
          subContainer.setItemExposureListener(mExposureSupport);
          subContainer.setBannerListener(mBannerListener);
          subContainer.setErrorListener(mErrorSupport);
          subContainer.setViewAttachStateChangeListener(mViewAttachStateChangeListener);
          subContainer.inflateByJson(obj, mCell);
        }
      }
      setGravity(SampleDataParser.parseGravity(gravity));
    } catch (Throwable t) {
      DebugLog.e("SampleDataParser", t.getMessage(), t);
      ErrorListener.onError(this, mCell, 10104, "");
    }
    DebugLog.d("trace_time", "KtTopContainerView change view end");
  }


  @Override
  public BaseCell getCell() {
    return mCell;
  }


  private void setClickListener() {
    // The action string is captured once when the handlers are set, not read again on each click.
    final String dataUrl = mCell.optStringParam("action");
    // A click handler is attached only when the view is clickable at this point. initPublicData
    // runs just before this and can affect that state.
    if (this.isClickable()) {
      this.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The click support is notified first with position -1. The action is then resolved, and
          // the "actions" array runs only when the resolved URL is empty. Otherwise the delegate
          // router gets the URL, with an ACTION_VIEW intent as the fallback.
          try {
            if (mSimpleClickSupport != null) {
              mSimpleClickSupport.onClick(KtTopContainerView.this, mCell, -1);
            }
            // 动态数据的点击事件
            String url = SampleDataParser.parseAction(view, dataUrl);
            if (TextUtils.isEmpty(url)) {
              SampleDataParser.setClickEvents(KtTopContainerView.this, mCell, mCell.optJsonArrayParam("actions"));
              return;
            }
            if (KTangramDelegate.getInstance().rout(getContext(), url)) {
              return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The intent carries no new-task flag, so it is started only from an Activity context.
            if (getContext() != null && getContext() instanceof Activity) {
              getContext().startActivity(intent);
            }
          } catch (Exception e) {
            DebugLog.e("KtTopContainerView", e.getMessage(), e);
          }
        }
      });
    }
    final JSONArray touchActions = mCell.optJsonArrayParam("touchActions");
    // Only the first entry is checked for null. Null entries further down are skipped in the loop.
    if (touchActions != null && touchActions.optJSONObject(0) != null) {
      setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          try {
            for (int i = 0; i < touchActions.length(); i++) {
              JSONObject touchAction = touchActions.optJSONObject(i);
              if (touchAction != null) {
                // Each action object is changed in place to carry the current MotionEvent action
                // code before dispatch.
                touchAction.putOpt("touchEvent", event.getAction());
              }
            }
            SampleDataParser.setClickEvents(view, mCell, touchActions);
          } catch (Exception e) {
            DebugLog.e("KtTopContainerView", e.getMessage(), e);
          }
          // Returning false leaves the event unconsumed, so normal click handling still runs.
          return false;
        }
      });
    }
  }

  /**
   * 处理点击返回按钮效果：隐藏容器并移除子View
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Reacts only to the release of the back key. The event is still passed on to super
    // afterwards.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      setVisibility(GONE);
      removeAllViews();
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Must be called before inflating for nested sub-containers to receive it.
   */
  public void setItemClickListener(SimpleClickSupport support) {
    this.mSimpleClickSupport = support;
  }

  public SimpleClickSupport getSimpleClickSupport() {
    return mSimpleClickSupport;
  }

  public void setItemExposureListener(ExposureSupport support) {
    mExposureSupport = support;
  }

  public ExposureSupport getExposureSupport() {
    return mExposureSupport;
  }

  public void setErrorListener(InternalErrorSupport support) {
    mErrorSupport = support;
  }

  public InternalErrorSupport getErrorSupport() {
    return mErrorSupport;
  }

  public void setBannerListener(BannerListener listener) {
    mBannerListener = listener;
  }

  public BannerListener getBannerListener() {
    return mBannerListener;
  }

  public void setViewAttachStateChangeListener(KtRecyclerView.ViewAttachStateChangeListener listener) {
    mViewAttachStateChangeListener = listener;
  }

  public KtRecyclerView.ViewAttachStateChangeListener getViewAttachStateChangeListener() {
    return mViewAttachStateChangeListener;
  }


}
