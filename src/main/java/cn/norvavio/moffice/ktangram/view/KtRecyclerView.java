/*
 * Shows a RecyclerView that is itself a cell in a Tangram layout and runs its own nested Tangram
 * engine over the JSON array held in "items". Configuration arrives either from a bound BaseCell
 * (postBindView) or from a JSON object (inflateByJson), and in both cases initData fills the
 * fields before changeView reads them. changeView resets the view, applies size, background,
 * animation and an optional tap handler, then destroys any previous engine, builds a new one, and
 * wires it to this view through initData(engine, rv) before handing it the items. The engine's
 * click, exposure, error, banner and child attach callbacks forward to listeners set through the
 * public setters. The clickable and enableScroll fields, read in the touch overrides, decide
 * whether this list scrolls, intercepts or ignores touches.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.ktangram.common.AnimationUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.ImageUtil;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.BannerScrollListener;
import cn.norvavio.moffice.ktangram.support.ClickListener;
import cn.norvavio.moffice.ktangram.support.ErrorListener;
import cn.norvavio.moffice.ktangram.support.ExposureListener;

import com.alibaba.android.vlayout.layout.FixAreaLayoutHelper;
import com.alibaba.android.vlayout.Range;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.ext.BannerListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.cell.BannerCell;
import com.tmall.wireless.tangram.support.BannerSupport;
import com.tmall.wireless.tangram.support.CardSupport;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签<KtRecyclerView>
 */
public class KtRecyclerView extends RecyclerView implements KtCellView {

    private String id;
    private JSONArray items;
    /**
     * Holds pixels after Utils.dip2px. It is used for the LinearLayout params and compared with
     * WRAP_CONTENT in onMeasure, and the maxHeight cap in changeView can overwrite it.
     */
    private int width;
    private int height;
    private String bgColor;
    private JSONArray gradientColors;
    private JSONArray bgRadius;
    private int bgStrokeWidth;
    private String bgColorStyle;
    /**
     * From a JSON object, optDouble yields NaN when "weight" is absent, and NaN > 0 is false, so
     * changeView then builds params without a weight.
     */
    private double weight;
    private String visible;
    private String anim;
    private String backgroundDrawable;
    private int minWidth;
    private int minHeight;
    /**
     * Only the declared default is false; both initData overloads default this to true when the
     * key is missing.
     */
    private boolean enableScroll = false;
    private JSONObject animConfig;
    private JSONArray actions;
    /**
     * When false, onTouchEvent refuses every event, onInterceptTouchEvent never intercepts once
     * enableScroll is off, and single taps fire no actions.
     */
    private boolean clickable = true;
    /**
     * When true, changeView installs the GestureDetector touch listener that runs the actions on a
     * single tap.
     */
    private boolean singleTap = false;
    public boolean overscroll = false;
    public String pageId;
    public String versionCode;
    private Context mContext;
    public boolean isFirstRecycle = true;
    /**
     * A value of 0 (the optInt result when the key is absent) leaves RecyclerView's own cache size
     * in place.
     */
    public int viewCacheSize;
    /**
     * The cell path replaces this on every bind. The JSON path creates it only when none exists
     * yet, so a second inflateByJson keeps the first cell.
     */
    private BaseCell mCell;

    /**
     * A new engine is built on every changeView, and the previous one is destroyed first.
     */
    private TangramEngine engine;
    private TangramBuilder.InnerBuilder builder;
    /**
     * Main-looper handler that the async card and page loaders use to deliver their generated data
     * after a delay.
     */
    private Handler mMainHandler;
    /**
     * The next four fields are external listeners that the engine's own supports forward to. They
     * are read when each callback fires, so they can be set before or after binding.
     */
    private InternalErrorSupport errorSupport;
    private SimpleClickSupport clickSupport;
    private ExposureSupport exposureSupport;
    private BannerListener bannerListener;
    private ViewAttachStateChangeListener viewAttachStateChangeListener;
    /**
     * Kept so initData(engine, rv) can remove the previous listener before adding a new one.
     * Without this, every rebind would stack another listener bound to an older engine.
     */
    private OnScrollListener engineScrollListener;
    private OnChildAttachStateChangeListener childAttachListener;

    /**
     * Callbacks fired from the child attach listener, only for children that are KtCellView
     * instances with a non-null cell.
     */
    public interface ViewAttachStateChangeListener {
        void onAttached(View view, BaseCell cell);
        void onDetached(View view, BaseCell cell);
    }

    /**
     * Each constructor keeps the context for the drawable parsing and background helpers used in
     * changeView.
     */
    public KtRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public KtRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public KtRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Applies the fields filled by an initData overload and rebuilds the nested engine, so it must
     * run after initData. Any Throwable stops the remaining steps, leaving the view partly
     * configured, and is reported through ErrorListener.onError with code 10102.
     */
    private void changeView() {
        DebugLog.d("trace_time", "KtRecyclerView change view start");
        try {
            if (viewCacheSize > 0) {
                setItemViewCacheSize(viewCacheSize);
            }

            SampleDataParser.setId(this, id);
            // reset runs before SampleDataParser.initPublicData, so whatever that call applies is
            // not wiped. Leftover background, touch listener and child views from an earlier
            // binding are cleared.
            reset();
            SampleDataParser.initPublicData(mCell, this);

            LinearLayout.LayoutParams params;
            // A weight of 0, a negative value or NaN means no weight. For example, 1.5 gives
            // LinearLayout params with weight 1.5f.
            if (weight > 0) {
                params = new LinearLayout.LayoutParams(width, height, (float) weight);
            } else {
                params = new LinearLayout.LayoutParams(width, height);
            }
            setLayoutParams(params);

            if (!TextUtils.isEmpty(bgColor)) {
                // The split is on a literal "|" because the regex escapes it. One part gives a
                // single drawable. Two or more parts give a LayerDrawable of only the first two,
                // with the second drawn on top. For example, "#FFFFFF|#33000000" yields a
                // two-layer background.
                String[] bgColors = bgColor.split("\\|");
                if (bgColors.length == 1) {
                    setBackground(SampleDataParser.parseDrawable(mContext, bgColor, gradientColors, bgRadius, bgStrokeWidth, bgColorStyle));
                } else {
                    Drawable colorDrawable1 = SampleDataParser.parseDrawable(mContext, bgColors[0], gradientColors, bgRadius, bgStrokeWidth, bgColorStyle);
                    Drawable colorDrawable2 = SampleDataParser.parseDrawable(mContext, bgColors[1], gradientColors, bgRadius, bgStrokeWidth, bgColorStyle);
                    setBackground(new LayerDrawable(new Drawable[]{colorDrawable1, colorDrawable2}));
                }
            } else if (!TextUtils.isEmpty(backgroundDrawable)) {
                // With the cell's "noFit" flag set, the drawable goes through
                // ImageUtil.setClampBgDrawable. Otherwise the string is turned into a drawable
                // directly.
                if (!TextUtils.isEmpty(backgroundDrawable) && mCell.optBoolParam("noFit")) {
                    ImageUtil.setClampBgDrawable(this, backgroundDrawable, mContext.getResources(), true, true);
                } else {
                    setBackground(SampleDataParser.stringRes2Drawable(mContext, backgroundDrawable));
                }
            }

            AnimationUtil.setAnim(this, anim, animConfig);

            // Without singleTap, no touch listener is set, because reset already cleared the
            // previous one.
            if (singleTap) {
                setClickListener();
            }

            // In performance mode, items of type "container-…" get their render params resolved
            // before the engine sees them.
            if (KTangram.getPerformanceMode()) {
                items = parseContainerLayout(items);
            }

            // A maxHeight of 0 (the default) disables the cap. post followed by postOnAnimation
            // runs the check after a layout pass, so getHeight reflects the measured size. For
            // example, maxHeight 200 at density 2 gives 400px, and a measured height of 600 is cut
            // to 400 with a new layout request. Exceptions inside are swallowed.
            int maxHeight = Utils.dip2px(getContext(), CellParams.optInt(mCell, "maxHeight", 0));
            post(new Runnable() {
                @Override
                public void run() {
                    ViewCompat.postOnAnimation(KtRecyclerView.this, () -> {
                        try {
                            if (KtRecyclerView.this.getHeight() > maxHeight && maxHeight > 0) {
                                height = maxHeight;
                                KtRecyclerView.this.getLayoutParams().height = height;
                                KtRecyclerView.this.requestLayout();
                            }
                        } catch (Exception e) {
                        }

                    });

                }
            });

            // A fresh builder is made on every binding. Each registered name maps an item "type"
            // to its view class, and KtRecyclerView is among them, so lists can nest.
            mMainHandler = new Handler(Looper.getMainLooper());
            builder = TangramBuilder.newInnerBuilder(getContext());
            builder.registerCell("KtImageTextView", KtImageTextView.class);
            builder.registerCell("KtButton", KtButton.class);
            builder.registerCell("KtSwitch", KtSwitch.class);
            builder.registerCell("KtTextView", KtTextView.class);
            builder.registerCell("KtImageView", KtImageView.class);
            builder.registerCell("KtCircleImageView", KtCircleImageView.class);
            builder.registerCell("KtLine", KtLine.class);
            builder.registerCell("KtSpace", KtSpace.class);
            builder.registerCell("KtRecyclerView", KtRecyclerView.class);
            builder.registerCell("KtTopContainerView", KtTopContainerView.class);
            builder.registerCell("KtSwitchView", KtSwitchView.class);
            builder.registerCell("KtFrameLayout", KtFrameLayout.class);
            builder.registerCell("KtLinearLayout", KtLinearLayout.class);
            builder.registerCell("KtSelectView", KtSelectView.class);
            builder.registerCell("KtLottieView", KtLottieView.class);
            builder.registerCell("KtAutoLocateView", KtAutoLocateView.class);
            builder.registerCell("KtAdView", KtAdView.class);

            // Each binding builds a new engine. The previous engine is destroyed and the listeners
            // that initData(engine, rv) adds to this view are replaced every time changeView runs.
            if (engine != null) {
                engine.destroy();
            }
            // The new engine gets its supports and the bindView call from initData(engine, this)
            // before setData, so the first parse and bind already use them.
            engine = builder.build();
            initData(engine, this);
            engine.setData(items);
            // OVER_SCROLL_IF_CONTENT_SCROLLS shows the edge effect only when content exceeds the
            // view. OVER_SCROLL_NEVER hides it completely.
            setOverScrollMode(overscroll ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
        } catch (Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            ErrorListener.onError(KtRecyclerView.this, mCell, 10102, "");
        }
        DebugLog.d("trace_time", "KtRecyclerView change view end");
    }

    /**
     * Registers every support on the given engine, binds it to rv, and swaps in fresh scroll and
     * child attach listeners. The callbacks use the engine parameter, so each one talks to the
     * engine it was registered with.
     */
    private void initData(TangramEngine engine, final RecyclerView rv) {
        // The first loader serves a card's single async load and the second serves paged loads.
        // Both reply on the main handler after a fixed delay.
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(final Card card, final LoadedCallback callback) {
                Log.w("Load Card", card.load);
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Builds ten items of type 1 after 200 ms. "style" is stored as a JSON
                        // string, not as a nested object. An item whose put throws JSONException
                        // is skipped, and the rest are still added.
                        JSONArray dataArray = new JSONArray();
                        for (int i = 0; i < 10; i++) {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("type", 1);
                                data.put("msg", "async loaded");
                                JSONObject style = new JSONObject();
                                style.put("bgColor", "#FF1111");
                                data.put("style", style.toString());
                                dataArray.put(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.finish(engine.parseComponent(dataArray));
                    }
                }, 200);
            }
        }, new AsyncPageLoader() {
            @Override
            public void loadData(final int page, final Card card, final LoadedCallback callback) {
                // Builds nine items of type 1 after 400 ms. Each message embeds the card's params.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.w("Load page", card.load + " page " + page);
                        JSONArray dataArray = new JSONArray();
                        for (int i = 0; i < 9; i++) {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("type", 1);
                                data.put("msg", "async page loaded, params: " + card.getParams().toString());
                                dataArray.put(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        List<BaseCell> cells = engine.parseComponent(dataArray);
                        boolean canLoadMore = true;
                        // On the first page, the card's cells are replaced and the adapter is
                        // refreshed without notifying. The single item at the card's start is then
                        // reported removed, and the new cells are reported inserted there. For
                        // example, range lower 5 with 9 cells gives one removal at 5 and an
                        // insertion covering 5 to 13.
                        if (card.page == 1) {
                            GroupBasicAdapter adapter = engine.getGroupBasicAdapter();
                            card.setCells(cells);
                            adapter.refreshWithoutNotify();

                            Range range = adapter.getCardRange(card);
                            adapter.notifyItemRemoved((Integer) range.getLower());
                            adapter.notifyItemRangeInserted((Integer) range.getLower(), cells.size());

                        } else {
                            // Later pages append to the card's existing cells.
                            card.addCells(cells);
                        }
                        // Page 6 reports canLoadMore false, so the callback signals that no
                        // further page is to be loaded.
                        if (card.page == 6) {
                            canLoadMore = false;
                        }
                        callback.finish(canLoadMore);
                        card.notifyDataChange();
                    }
                }, 400);
            }
        }));

        // Runs ClickListener's own handling first, then the external clickSupport if one is set.
        engine.addSimpleClickSupport(new ClickListener() {
            @Override
            public void defaultClick(View targetView, BaseCell cell, int eventType) {
                super.defaultClick(targetView, cell, eventType);
                if (KtRecyclerView.this.clickSupport != null) {
                    KtRecyclerView.this.clickSupport.defaultClick(targetView, cell, eventType);
                }
            }
        });
        // The pageId and versionCode are added before the base handler and the external listener
        // run, so both see them. This needs a mutable detail map.
        engine.register(InternalErrorSupport.class,
                new ErrorListener() {

                    @Override
                    public void onError(int errorCode, String errorMessage, Map<String, Object> detail) {
                        detail.put("pageId", KtRecyclerView.this.mCell.optStringParam("pageId"));
                        detail.put("versionCode", KtRecyclerView.this.mCell.optStringParam("versionCode"));
                        super.onError(errorCode, errorMessage, detail);
                        if (KtRecyclerView.this.errorSupport != null) {
                            KtRecyclerView.this.errorSupport.onError(errorCode, errorMessage, detail);
                        }
                    }
                });
        // Both cell exposure and card exposure run the base ExposureListener first, then the
        // external exposureSupport if set.
        engine.addExposureSupport(new ExposureListener() {
            @Override
            public void defaultExposureCell(View targetView, BaseCell cell, int eventType) {
                super.defaultExposureCell(targetView, cell, eventType);
                if (KtRecyclerView.this.exposureSupport != null) {
                    KtRecyclerView.this.exposureSupport.defaultExposureCell(targetView, cell, eventType);
                }
            }

            @Override
            public void onExposure(Card card, int offset, int index) {
                super.onExposure(card, offset, index);
                if (KtRecyclerView.this.exposureSupport != null) {
                    KtRecyclerView.this.exposureSupport.onExposure(card, offset, index);
                }
            }
        });
        // Card background views get no extra binding. Fixed views animate only when the card's
        // style extras carry a positive animationDuration.
        engine.register(CardSupport.class, new CardSupport() {

            @Override
            public void onBindBackgroundView(View bgView, Card card) {

            }

            @Override
            public FixAreaLayoutHelper.FixViewAnimatorHelper onGetFixViewAppearAnimator(final Card card) {
                if (card == null || card.style == null || card.style.extras == null) {
                    return null;
                }
                // optInt yields 0 when the key is missing, which the next check turns into no
                // animator.
                final int duration = card.style.extras.optInt("animationDuration");
                if (duration <= 0) {
                    return null;
                }
                return new FixAreaLayoutHelper.FixViewAnimatorHelper() {
                    @Override
                    public ViewPropertyAnimator onGetFixViewAppearAnimator(View view) {
                        // Appear starts one measured height above and slides down by that height.
                        // For example, height 120 with duration 300 moves from -120 to 0 in 300
                        // ms. Disappear slides up by the same height.
                        int height = view.getMeasuredHeight();
                        view.setTranslationY(-height);
                        return view.animate().translationYBy(height).setDuration(duration).setInterpolator(new DecelerateInterpolator());
                    }

                    @Override
                    public ViewPropertyAnimator onGetFixViewDisappearAnimator(View view) {
                        int height = view.getMeasuredHeight();
                        return view.animate().translationYBy(-height).setDuration(duration).setInterpolator(new DecelerateInterpolator());
                    }
                };
            }
        });

        // Banner page events go to BannerScrollListener's own handling first, then to the external
        // bannerListener if set.
        BannerSupport bannerSupport = new BannerSupport();
        BannerScrollListener scrollListener = new BannerScrollListener() {
            @Override
            public void onItemPositionInBanner(int currentPosition) {
                super.onItemPositionInBanner(currentPosition);
                if (KtRecyclerView.this.bannerListener != null) {
                    KtRecyclerView.this.bannerListener.onItemPositionInBanner(currentPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (KtRecyclerView.this.bannerListener != null) {
                    KtRecyclerView.this.bannerListener.onPageScrollStateChanged(state);
                }
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, int fullCount) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels, fullCount);
                if (KtRecyclerView.this.bannerListener != null) {
                    KtRecyclerView.this.bannerListener.onPageScrolled(position, positionOffset, positionOffsetPixels, fullCount);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // the first banner, as ScrollViewPagerAction and KTangram.resetBannerView take it
                for (Object cell : engine.getGroupBasicAdapter().getComponents()) {
                    if (cell instanceof BannerCell) {
                        onPageSelected((BannerCell) cell, position);
                        break;
                    }
                }
                if (KtRecyclerView.this.bannerListener != null) {
                    KtRecyclerView.this.bannerListener.onPageSelected(position);
                }
            }
        };
        // getRootView is taken at binding time, and while this view has no parent it returns this
        // view itself.
        scrollListener.setRootView(getRootView());
        bannerSupport.registerPageChangeListener(scrollListener);
        engine.register(BannerSupport.class, bannerSupport);

        // This turns on the engine's automatic loading of further pages, which the AsyncPageLoader
        // above serves.
        engine.enableAutoLoadMore(true);

        // binding recyclerView with engine
        engine.bindView(rv);
        // bind recyclerView scroller event
        if (engineScrollListener != null) {
            // The old listener is removed first, so one binding's scroll events reach only the
            // current engine.
            rv.removeOnScrollListener(engineScrollListener);
        }
        // Every scroll is forwarded to engine.onScrolled on the engine captured here.
        engineScrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        };
        rv.addOnScrollListener(engineScrollListener);
        if (childAttachListener != null) {
            rv.removeOnChildAttachStateChangeListener(childAttachListener);
        }
        // Children that are not KtCellView, or whose cell is null, are ignored on both attach and
        // detach.
        childAttachListener = new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                if (view instanceof KtCellView) {
                    if (((KtCellView) view).getCell() == null) {
                        return;
                    }
                    DebugLog.d("SampleDataParser", "attach " + view.getClass().getSimpleName());
                    if (KtRecyclerView.this.viewAttachStateChangeListener != null) {
                        KtRecyclerView.this.viewAttachStateChangeListener.onAttached(view, ((KtCellView) view).getCell());
                    }
                    KtCellView viewLifeCycle = (KtCellView) view;
                    JSONArray attchActions = viewLifeCycle.getCell().optJsonArrayParam("attachActions");
                    // The actions run only when the first element is a JSON object. For example,
                    // an empty "attachActions" array gives null at index 0 and nothing runs.
                    // Detach has no matching actions.
                    if (attchActions != null && attchActions.optJSONObject(0) != null) {
                        SampleDataParser.setClickEvents(view, viewLifeCycle.getCell(), attchActions);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(final View view) {
                if (view instanceof KtCellView) {
                    if (((KtCellView) view).getCell() == null) {
                        return;
                    }
                    DebugLog.d("SampleDataParser", "detach " + view.getClass().getSimpleName());
                    if (KtRecyclerView.this.viewAttachStateChangeListener != null) {
                        KtRecyclerView.this.viewAttachStateChangeListener.onDetached(view, ((KtCellView) view).getCell());
                    }
                }
            }
        };
        rv.addOnChildAttachStateChangeListener(childAttachListener);
        // All fixed-view offsets of the engine's layout manager are set to zero.
        engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
    }

    /**
     * Reports the end of vertical scrolling when the visible extent plus offset reaches the total
     * range. For example, extent 800 plus offset 1200 against range 2000 gives true. A null list
     * gives false.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Nothing is done at cell init, because all setup happens in postBindView.
     */
    @Override
    public void cellInited(BaseCell cell) {
    }

    /**
     * Cell path: read the bound cell into the fields, then rebuild. Every bind therefore creates a
     * new engine.
     */
    @Override
    public void postBindView(BaseCell cell) {
        initData(cell);
        changeView();
    }

    /**
     * Only the background is cleared. The engine and the registered listeners stay until the next
     * changeView replaces them.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
        setBackground(null);
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    /**
     * A null object hides the view and skips all setup. Otherwise this is the JSON path, with the
     * same order as postBindView.
     */
    public void inflateByJson(JSONObject object, BaseCell baseCell) {
        if (object == null) {
            setVisibility(GONE);
            return;
        }
        initData(object, baseCell);
        changeView();
    }

    /**
     * Render params are resolved first, and every field is read from the resolved object. Missing
     * numbers become 0, strings become empty, and weight becomes NaN. enableScroll and clickable
     * default to true, overscroll and singleTap to false.
     */
    private void initData(JSONObject json, BaseCell baseCell) {
        json = SampleDataParser.parseRenderParams(getContext(), json);
        id = json.optString("id");
        items = json.optJSONArray("items");
        width = json.optInt("width");
        width = Utils.dip2px(getContext(), width);
        height = json.optInt("height");
        height = Utils.dip2px(getContext(), height);
        bgColor = json.optString("bgColor");
        bgRadius = json.optJSONArray("bgRadius");
        gradientColors = json.optJSONArray("gradientColors");
        bgStrokeWidth = json.optInt("bgStrokeWidth");
        bgColorStyle = json.optString("bgColorStyle");
        weight = json.optDouble("weight");
        visible = json.optString("visible");
        anim = json.optString("anim");
        backgroundDrawable = json.optString("backgroundDrawable");
        minWidth = json.optInt("minWidth", 0);
        minWidth = Utils.dip2px(getContext(), minWidth);
        minHeight = json.optInt("minHeight", 0);
        minHeight = Utils.dip2px(getContext(), minHeight);
        enableScroll = json.optBoolean("enableScroll", true);
        animConfig = json.optJSONObject("animConfig");
        actions = json.optJSONArray("actions");
        clickable = json.optBoolean("clickable", true);
        overscroll = json.optBoolean("overscroll", false);
        singleTap = json.optBoolean("singleTap", false);
        viewCacheSize = json.optInt("viewCacheSize");

        if (mCell == null) {
            mCell = SampleDataParser.createCell(baseCell, json);
        }

        // pageId and versionCode are taken from the cell only while pageId is still empty, so the
        // first value seen sticks across rebinds.
        if (TextUtils.isEmpty(pageId)) {
            pageId = mCell.optStringParam("pageId");
            versionCode = mCell.optStringParam("versionCode");
        }
    }

    private void initData(BaseCell mCell) {
        // The cell's extras are replaced with their resolved render params before any field is
        // read, and the same cell becomes mCell.
        mCell.extras = SampleDataParser.parseRenderParams(getContext(), mCell.extras);
        this.mCell = mCell;
        id = mCell.optStringParam("id");
        items = mCell.optJsonArrayParam("items");
        width = mCell.optIntParam("width");
        width = Utils.dip2px(getContext(), width);
        height = mCell.optIntParam("height");
        height = Utils.dip2px(getContext(), height);
        bgColor = mCell.optStringParam("bgColor");
        gradientColors = mCell.optJsonArrayParam("gradientColors");
        bgRadius = mCell.optJsonArrayParam("bgRadius");
        bgStrokeWidth = mCell.optIntParam("bgStrokeWidth");
        bgColorStyle = mCell.optStringParam("bgColorStyle");
        weight = mCell.optDoubleParam("weight");
        // "visible" falls back to "visible" here, but the JSON path reads it with no default.
        visible = CellParams.optString(mCell, "visible", "visible");
        anim = mCell.optStringParam("anim");
        backgroundDrawable = mCell.optStringParam("backgroundDrawable");
        minWidth = CellParams.optInt(mCell, "minWidth", 0);
        minWidth = Utils.dip2px(getContext(), minWidth);
        minHeight = CellParams.optInt(mCell, "minHeight", 0);
        minHeight = Utils.dip2px(getContext(), minHeight);
        enableScroll = CellParams.optBool(mCell, "enableScroll", true);
        animConfig = mCell.optJsonObjectParam("animConfig");
        actions = mCell.optJsonArrayParam("actions");
        clickable = CellParams.optBool(mCell, "clickable", true);
        overscroll = CellParams.optBool(mCell, "overscroll", false);
        singleTap = CellParams.optBool(mCell, "singleTap", false);
        viewCacheSize = mCell.optIntParam("viewCacheSize");

        if (TextUtils.isEmpty(pageId)) {
            pageId = mCell.optStringParam("pageId");
            versionCode = mCell.optStringParam("versionCode");
        }
    }

    /**
     * 解析嵌套结构
     *
     * @param items 原始items数据
     * @return 嵌套结构展开后数据
     */
    private JSONArray parseContainerLayout(JSONArray items) {
        try {
            JSONArray res = new JSONArray();

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                String type = item.optString("type");
                // Only items whose type starts with "container-" get their render params resolved.
                // Others are copied unchanged. For example, "container-oneColumn" is processed and
                // "KtTextView" is copied.
                if (TextUtils.isEmpty(type) || !type.startsWith("container-")) {
                    res.put(item);
                } else {
                    item = SampleDataParser.parseRenderParams(getContext(), item);
                    res.put(item);
                }

            }

            return res;
        } catch (Exception e) {
            return items;
        }
    }

    /**
     * Clears what a previous binding left behind and makes the view visible again, so a list
     * hidden by an earlier null inflate shows once more.
     */
    private void reset() {
        setBackground(null);
        setOnTouchListener(null);
        removeAllViews();
        setVisibility(VISIBLE);
    }

    private void setClickListener() {
        // The touch listener always returns false. Apart from onSingleTapUp, the gesture callbacks
        // return false or do nothing. RecyclerView's own onTouchEvent therefore still receives
        // every event, and scrolling keeps working while the detector watches for a single tap.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // clickable is read at tap time, so a later binding that turns it off also
                // silences this detector.
                if (clickable) {
                    SampleDataParser.setClickEvents(KtRecyclerView.this, mCell, actions);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * These setters only store the reference, and the engine callbacks read it when they fire.
     */
    public void setErrorListener(InternalErrorSupport errorListener) {
        this.errorSupport = errorListener;
    }

    public void setItemClickListener(SimpleClickSupport clickSupport) {
        this.clickSupport = clickSupport;
    }

    public void setItemExposureListener(ExposureSupport exposureSupport) {
        this.exposureSupport = exposureSupport;
    }

    public void setViewAttachStateChangeListener(ViewAttachStateChangeListener viewAttachStateChangeListener) {
        this.viewAttachStateChangeListener = viewAttachStateChangeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling enabled, RecyclerView intercepts as usual.
        if (enableScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        //禁止父View拦截事件
        this.requestDisallowInterceptTouchEvent(true);
        // With scrolling disabled and not clickable, touches are never intercepted, and they stay
        // with the children.
        if (!clickable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // When height equals WRAP_CONTENT and anim is not "expand", the height spec becomes
        // AT_MOST Integer.MAX_VALUE >> 2 (536870911). The list then measures to its full content
        // height inside a scrolling parent. The shift keeps the size clear of the two mode bits of
        // a MeasureSpec.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT && !TextUtils.equals(anim, "expand")) {
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-clickable list consumes nothing here, so it neither scrolls nor handles clicks
        // itself.
        if (!clickable) {
            return false;
        }
        return super.onTouchEvent(event);
    }


    /**
     * The banner scroll listener reads this at event time, so it can be set after binding.
     */
    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
