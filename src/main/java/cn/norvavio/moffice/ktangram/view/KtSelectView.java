/*
 * A Tangram cell view that shows a clickable title row plus a set of item rows, and expands or
 * collapses them through the ExpandLinearLayout it extends. Its settings come from either a bound
 * BaseCell (postBindView) or a raw JSON object (inflateByJson). Both paths fill the same fields,
 * and changeView then rebuilds every child from those fields. Clicking the title toggles
 * expansion, then runs the first "anim" action of a descendant view found by id, then forwards the
 * click to this view's cell.
 */
package cn.norvavio.moffice.ktangram.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.invoker.AnimAction;

import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择项目
 */
public class KtSelectView extends ExpandLinearLayout implements KtCellView {

    private static final  String ROTATE_VIEW_ID ="select_view_rotate_view";
    /**
     * Spec for the title row. It becomes child 0, a KtLinearLayout, and is the only child given a
     * click listener.
     */
    private JSONObject titleLinearLayout;
    /**
     * Only the exact string "vertical" gives a vertical layout. Any other value, including empty
     * or null, gives a horizontal one.
     */
    private String orientation;
    private boolean defaultExpand;
    private int expandDuration;
    /**
     * Each entry that is a JSON object becomes one KtLinearLayout child after the title row.
     * Entries that are not objects are skipped.
     */
    private JSONArray items;

    private BaseCell mCell;

    public KtSelectView(Context context) {
        super(context);
    }

    public KtSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds the view only from the fields, so one of the initData overloads must run first. mCell
     * must be non-null, because the click listener calls it.
     */
    private void changeView() {
        removeAllViews();
        setBackground(null);
        SampleDataParser.initPublicData(mCell, this);

        // On the JSON path, optBoolean and optInt default to false and 0 when the key is missing,
        // so the view starts collapsed with a zero duration.
        setOpen(defaultExpand);
        setAnimDuration(expandDuration);

        // The title row is always added first, so it stays at index 0 ahead of the item rows.
        KtLinearLayout firstLayout = new KtLinearLayout(getContext());
        addView(firstLayout);
        firstLayout.inflateByJson(titleLinearLayout, mCell );
        setOrientation(TextUtils.equals(orientation, "vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);


        for (int i = 0; items != null && i < items.length(); i++) {
            if(items.optJSONObject(i) != null) {
                KtLinearLayout children = new KtLinearLayout(getContext());
                addView(children);
                children.inflateByJson(items.optJSONObject(i),mCell);
            }
        }

        // Order on click: toggle the expansion, run the rotate animation on the now-changed state,
        // then notify the cell.
        firstLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                tryRotateView();
                mCell.onClick(v);
            }
        });
    }

    /**
     * Runs only the first action whose type is "anim" and ignores any later ones. Does nothing
     * when no view has that id or its cell has no actions. The view found must implement
     * KtCellView, because it is cast without a check.
     */
    private void tryRotateView(){
        // id of the rotate view inside this select view
        KtCellView viewLifeCycle =(KtCellView) findViewById(Math.abs(-1104853678));
        if(viewLifeCycle != null){
            BaseCell cell = viewLifeCycle.getCell();
            JSONArray actionArray= cell.optJsonArrayParam("actions");
            if(actionArray != null){
                for (int i= 0;i<actionArray.length();i++){
                    JSONObject action = actionArray.optJSONObject(i);
                    if(action != null && TextUtils.equals(action.optString("type"),"anim")){
                        AnimAction animAction = new AnimAction();
                        animAction.setData(action);
                        animAction.execute((View) viewLifeCycle,cell);
                        return;
                    }
                }
            }
        }
    }


    /**
     * Render parameters are resolved and written back into the cell's extras before any field is
     * read, so every later read sees the resolved values.
     */
    private void initData(BaseCell mCell) {
        //先处理渲染参数
        mCell.extras = SampleDataParser.parseRenderParams(getContext(), mCell.extras);
        this.mCell = mCell;
        titleLinearLayout = mCell.optJsonObjectParam("titleLinearLayout");
        orientation = mCell.optStringParam("orientation");
        defaultExpand = mCell.optBoolParam("defaultExpand");
        expandDuration = mCell.optIntParam("expandDuration");
        //子控件
        items = mCell.optJsonArrayParam("items");
    }


    /**
     * Reads from a resolved copy of source. A cell is created only when none exists yet, so a view
     * that already holds a cell keeps it and only its fields change.
     */
    private void initData(JSONObject source, BaseCell ktCell) {
        //先处理渲染参数
        JSONObject data = SampleDataParser.parseRenderParams(getContext(), source);
        titleLinearLayout = data.optJSONObject("titleLinearLayout");
        orientation = data.optString("orientation");
        defaultExpand = data.optBoolean("defaultExpand");
        expandDuration = data.optInt("expandDuration");
        items = data.optJSONArray("items");
        if (mCell == null) {
            mCell = SampleDataParser.createCell(ktCell, data);
        }
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    @Override
    public void postBindView(BaseCell baseCell) {
        initData(baseCell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {

    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    /**
     * A null source only hides the view and leaves the children from any earlier build in place.
     */
    public void inflateByJson(JSONObject source, BaseCell ktCell) {
        if (null == source) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        initData(source, ktCell);
        changeView();
    }

}
