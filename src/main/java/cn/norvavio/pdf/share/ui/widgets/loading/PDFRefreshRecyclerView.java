/*
 * Pull-to-refresh layout holding a vertical RecyclerView inside a FrameLayout, listening to its
 * own refresh gesture. Scroll callbacks and refresh are gated on the loading flag, which starts
 * false and is never set in the shown code. Each refresh ends at once by clearing the refreshing
 * state.
 */
package cn.norvavio.pdf.share.ui.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PDFRefreshRecyclerView extends KSwipeRefreshLayout implements KSwipeRefreshLayout.OnRefreshListener {
    /**
     * Atomic so the gate reads the same value from any thread; while true, scroll callbacks are
     * ignored.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private FrameLayout container;
    private RecyclerView recyclerView;

    public PDFRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PDFRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private LinearLayoutManager getLayoutManager() {
        // A null layout manager also fails this instanceof test, so this throws both when none is
        // set and when a non-linear one is set.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("Only be LinearLayoutManager");
        }
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    private void initViews(Context context) {
        setColorSchemeResources(R.color.colorAccent);

        container = new FrameLayout(context);

        recyclerView = new RecyclerView(context);
        // Fixed size lets the list skip relayout of its own bounds when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!loading.get()) {
                    onRecyclerScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (!loading.get()) {
                    // the load listener is never assigned, so there is no one to tell
                }
            }
        });
        // The layout is its own refresh listener, so a pull gesture leads to onRefresh below.
        setOnRefreshListener(this);

        container.addView(recyclerView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The FrameLayout, not the RecyclerView, is the direct child of the swipe layout.
        addView(container, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // the load listener is never assigned, so there is no one to ask for more
    }

    @Override
    public void onRefresh() {
        if (!loading.get()) {
            // the load listener is never assigned, so nothing loads and the spinner stops now
        }
        setRefreshing(false);
    }
}
