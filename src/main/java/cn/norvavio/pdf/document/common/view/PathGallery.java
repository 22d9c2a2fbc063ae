/*
 * Shows a directory path as a fixed first item labelled "Phone", followed by a horizontally
 * scrolling row of folder names, and reports taps with the tapped folder and its position. setPath
 * drives everything: it turns the list into pairs, fills the first item, pads the scroll view by
 * that item's width, then inflates the remaining items and scrolls to the end. Click handling
 * reads the File stored as each view's tag and looks up its index in the current list.
 */
package cn.norvavio.pdf.document.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Paths representing the current directory, shown as a row of clickable items.
 */

public class PathGallery extends FrameLayout {
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * here.
     */
    private LayoutInflater layoutInflater = LayoutInflater.from(getContext());

    private List<File> paths;

    /**
     * Both halves of each pair hold the same File: first supplies the label and second supplies
     * the click tag.
     */
    protected List<Pair<File, File>> pathPairs = new ArrayList<>();
    /**
     * Pairs before this index are not added to the scroll row; the pair at index 0 is shown by the
     * first path view instead.
     */
    protected int startIndex = 1;

    public interface PathItemClickListener {
        void onPathClick(int index, File file);
    }

    private PathItemClickListener pathItemClickListener;
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // indexOf uses File.equals, so a duplicated folder reports its first position, and a
            // File missing from the current list reports -1.
            File dir = (File) view.getTag();
            if (pathItemClickListener != null) {
                pathItemClickListener.onPathClick(paths.indexOf(dir), dir);
            }
        }
    };

    public PathGallery(Context context) {
        this(context, null);
    }

    public PathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * In right-to-left layouts the end of the row is on the left, so in both directions the scroll
     * keeps the last folder in view.
     */
    private void scrollPathToEdge() {
        HorizontalScrollView phonePathScrollView = (BouncyHorizontalScrollView) findViewById(
                R.id.path_scroll_view);
        if (phonePathScrollView != null) {
            if (DisplayUtil.isRtlLayout()) {
                phonePathScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            } else {
                phonePathScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }
    }

    private void initialize() {
    }

    /**
     * A null or empty list returns before clear, so the previous pairs, and the views built from
     * them, stay in place.
     */
    private void buildPathPairs() {
        if (paths != null && paths.size() > 0) {
            pathPairs.clear();
            for (int i = 0; i < paths.size(); i++) {
                File iter = paths.get(i);
                Pair<File, File> pair = new Pair<>(iter, iter);
                pathPairs.add(pair);
            }
        }
    }

    private void applyFirstPathPadding() {
        if (pathPairs != null && pathPairs.size() > 1) {
            // getMeasuredWidth returns 0 until the first path view has been measured, which gives
            // no padding if this runs before layout.
            int padding = findViewById(R.id.first_path).getMeasuredWidth();
            findViewById(R.id.path_scroll_view).setPadding(padding, 0, 0, 0);
        }
    }

    protected void populateItems() {
        LinearLayout pathContainer = (LinearLayout) findViewById(R.id.scroll_container);
        pathContainer.removeAllViews();
        int count = pathPairs.size();

        // Example: for paths [root, docs, work] with startIndex 1, this loop adds "docs" and
        // "work", and root appears only in the first path view.
        for (int i = startIndex; i < count; i++) {
            Pair<File, File> iter = pathPairs.get(i);
            View convertView = getGalleryItemView();
            TextView pathTextView = (TextView) convertView.findViewById(R.id.path_item_text);
            pathTextView.setText(iter.first.getName());
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(iter.second);
            pathContainer.addView(convertView);
        }

        if (count > startIndex) {
            // The delay lets the newly added items be laid out so that fullScroll sees the final
            // width. The scroll is skipped when no items were added.
            postDelayed(this::scrollPathToEdge, 150L);
        }
    }

    protected void setupFirstPath() {
        View firstPathContainer = findViewById(R.id.first_path);
        if (pathPairs.size() > 0 && firstPathContainer != null) {
            Pair<File, File> iter = pathPairs.get(0);
            TextView firstPathTextView = (TextView) firstPathContainer
                    .findViewById(R.id.first_path_text);
            firstPathTextView.setTag(iter.second);
            // The label stays fixed whatever the first File is, but the tag still carries that
            // File so clicks report it.
            firstPathTextView.setText("Phone");
            firstPathTextView.setOnClickListener(itemClickListener);
        }
    }

    protected View getGalleryItemView() {
        // Passing this view as the parent with attachToRoot false gives the item layout params
        // resolved against this view without attaching it; populateItems adds it to the container
        // instead.
        return layoutInflater.inflate(R.layout.phone_home_path_gallery_item, this, false);
    }

    /**
     * synchronized only stops two setPath calls from overlapping. The steps must run in this order
     * because setupFirstPath, the padding step and populateItems all read the pairs that
     * buildPathPairs produces.
     */
    public synchronized void setPath(List<File> paths) {
        this.paths = paths;

        buildPathPairs();
        setupFirstPath();
        applyFirstPathPadding();
        populateItems();
    }

    public void setPathItemClickListener(PathItemClickListener listener) {
        pathItemClickListener = listener;
    }
}
