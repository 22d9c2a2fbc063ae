/*
 * Drives the reader's side drawer, which has two tabs, an outline list and a bookmark list, and a
 * sliding underline under the chosen tab. The ObservableBoolean panelOpen is the single switch:
 * true means the outline tab and false the bookmark tab. Its first value comes from
 * AnnotationTaskQueue's saved state, where 0 means outline. init(width) must run first: it records
 * the drawer width, registers a callback that saves each new tab and calls selectTab, and then
 * selects the starting tab. selectTab inflates each list once, toggles their visibility, retints
 * the tab icons, moves the underline and logs events.
 */
package pdf.reader.outline;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.AndroidViewModel;

import annotationsupport.AnnotationTaskQueue;

import app.analytics.Analytics;
import app.analytics.FileEditEvents;
import app.context.BuildConfig;
import app.listview.RecyclerViewModel;
import app.pdf.outline.BookmarkManager;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import app.shell.ReaderThemeManager;
import app.toolbar.binding.RecyclerListBinding;
import app.toolbar.binding.SideMenuBinding;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;

public class OutlineViewModel extends AndroidViewModel {
    private final SideMenuBinding binding;
    /**
     * Drawer width in pixels. It stays -1 until init runs, and updateIndicator throws while it is
     * negative.
     */
    private int viewWidth = -1;
    /**
     * The tab shown now, OUTLINE or BOOKMARK, or -1 before the first selection.
     */
    private int selectedTab = -1;
    /**
     * When false, the next underline move jumps instantly. It is set true after each move, so
     * later moves animate over 300 ms.
     */
    private boolean tabAnimated = false;
    // 为true时选中目录标签
    public final ObservableBoolean panelOpen;

    private RecyclerViewModel outlineDialog;
    private RecyclerViewModel bookmarkDialog;
    /**
     * Built from the current document on the first selectTab call and shared by both lists.
     */
    private BookmarkManager dialogAdapter;
    private String fileName;

    /**
     * Passed to both list view models; any click it receives closes the drawer.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDrawer();
        }
    };

    /**
     * An exception from closing the drawer is caught, so it does not propagate to the click
     * handler. The stack trace is printed only in non-debug builds.
     */
    private void closeDrawer() {
        try {
            binding.drawerLayout.closeDrawer(3);
        } catch (Exception e) {
            if (!BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }



    // 标签栏下划线长度
    private final int tabLineWidth = getApplication().getResources().getDimensionPixelOffset(R.dimen.pdf_views_ob_tab_line_width);

    /**
     * Field initializers such as tabLineWidth run right after super(application), so
     * getApplication() already works there. The drawer panel's width is set to the screen's
     * shorter side minus 40 dp; for example, 1080 px at density 3 gives 1080 − 120 = 960 px.
     */
    public OutlineViewModel(Application application, SideMenuBinding binding) {
        super(application);
        this.binding = binding;
        // OUTLINE is 0, so a saved state of 0 opens the drawer on the outline tab.
        panelOpen = new ObservableBoolean(AnnotationTaskQueue.getInstance().getStateHolder().getState() == 0);
        // Both tab icons get a ripple background resolved from the current theme.
        binding.menuButton.setBackground(getSelectableBackground());
        binding.topIcon.setBackground(getSelectableBackground());

        ((DrawerLayout.LayoutParams) binding.topLayout.getLayoutParams()).width = Math.min(DisplayConfig.getScreenWidth(),
                DisplayConfig.getScreenHeight()) - DisplayUtil.dpToPxInt(binding.topLayout.getContext(), 40);
    }


    /**
     * Centers the underline under the selected half of the drawer, since each tab is viewWidth/2
     * wide. Example: with viewWidth 400 and a 40 px line, splitWidth is 200 and offset is 100. Tab
     * 0 then places the line at 100 − 20 = 80, and tab 1 at 200 + 100 − 20 = 280.
     */
    private void updateIndicator() {
        if (viewWidth < 0) {
            throw new RuntimeException("Call method resetViewsDefault() before others");
        }
        int splitWidth = viewWidth >> 1;
        int offset = splitWidth >> 1;
        int lineWidth = tabLineWidth;
        int translationX;
        if (selectedTab == 0) {
            translationX = offset - (lineWidth >> 1);
        } else {
            translationX = splitWidth + offset - (lineWidth >> 1);
        }
        // 标签栏下划线位移
        binding.tabMoveLine.animate().translationX(translationX).setDuration(tabAnimated ? 300 : 0).start();
        tabAnimated = true;
    }


    // 选择标签后，切换界面
    private void selectTab(boolean forceSwitch, int type) {
        // Reselecting the current tab does nothing unless forceSwitch is set, as it is when init
        // makes the first selection.
        if (!forceSwitch && selectedTab == type) {
            return;
        }
        // Built on the first call and reused afterwards, so both lists share one adapter over the
        // document current at that moment.
        if(dialogAdapter==null ) {
            dialogAdapter = new BookmarkManager(DocumentManager.getInstance().getDocument());
        }
        // Each branch logs the click with the document's hash, encoded path, fileName and reading
        // mode. It then inflates its own list on first use and shows it while hiding the other
        // list. Either view model is null until its stub is inflated, which is why both are
        // null-checked.
        if (type == OUTLINE) {
            FileEditEvents.logFileEditClick(DocumentManager.getInstance().getSourceMd5(),
                        "content_content",
                        DocumentManager.getInstance().getEncodedSourcePath(),
                    fileName,
                        ReadingModeHelper.currentModeName());
                // 目录界面
                if (!binding.bookmarkStub.isInflated()) {
                    // The outline list is inflated from bookmarkStub, and its RecyclerViewModel
                    // gets true here, whereas the bookmark list gets false.
                    binding.bookmarkStub.getViewStub().inflate();
                    RecyclerListBinding listBinding = (RecyclerListBinding) binding.bookmarkStub.getBinding();
                    outlineDialog = new RecyclerViewModel(dialogAdapter,listBinding, getApplication(), tabClickListener,true);
                    listBinding.setViewModel(outlineDialog);
                    // 保持上次浏览位置
                    if(listBinding.recyclerList.getAdapter().getItemCount() >OutlineStore.getInstance().getIndex()){
                        // The position kept in OutlineStore is restored only when the list has
                        // more items than that index, so an index beyond the list is ignored.
                        listBinding.recyclerList.scrollToPosition(OutlineStore.getInstance().getIndex());
                    }
                }
                if (outlineDialog != null) {
                    outlineDialog.setVisible(true);
                }
                if (bookmarkDialog != null) {
                    bookmarkDialog.setVisible(false);
                }
        } else if (type == BOOKMARK) {
            FileEditEvents.logFileEditClick(DocumentManager.getInstance().getSourceMd5(),
                        "content_bookmark",
                        DocumentManager.getInstance().getEncodedSourcePath(),
                    fileName,
                        ReadingModeHelper.currentModeName());
                // 书签界面
                if (!binding.catalogStub.isInflated()) {
                    // The bookmark list is inflated from catalogStub and built the same way, but
                    // with the flag false and no scroll restore.
                    binding.catalogStub.getViewStub().inflate();
                    RecyclerListBinding listBinding = (RecyclerListBinding) binding.catalogStub.getBinding();
                    bookmarkDialog = new RecyclerViewModel(dialogAdapter,listBinding, getApplication(), tabClickListener,false);
                    listBinding.setViewModel(bookmarkDialog);
                }
                if (outlineDialog != null) {
                    outlineDialog.setVisible(false);
                }
                if (bookmarkDialog != null) {
                    bookmarkDialog.setVisible(true);
                }

        } else {
            // Any type other than OUTLINE or BOOKMARK is rejected before selectedTab changes.
            throw new IllegalArgumentException("Can't support, Only PDFFloatingDialog.Builder.OUTLINE or PDFFloatingDialog.Builder.BOOKMARK");
        }
        // 记录当前标签
        selectedTab = type;

        // The selected tab's icon takes the theme blue and the other icon takes the window icon
        // color. topIcon belongs to the outline tab and menuButton to the bookmark tab.
        int color = getApplication().getResources().getColor(R.color.public_theme_blue_select);
        int topIconColor =
                selectedTab == OUTLINE ? color : ReaderThemeManager.getColor(R.styleable.reader_window_icon_color);
        ReaderThemeManager.setImageTints(topIconColor, binding.topIcon);
        int menuButtonColor =
                selectedTab == OUTLINE ? ReaderThemeManager.getColor(R.styleable.reader_window_icon_color) : color;
        ReaderThemeManager.setImageTints(menuButtonColor, binding.menuButton);
        // Throws if init has not set viewWidth yet.
        updateIndicator();
        if (selectedTab == OUTLINE) {
            Analytics.trackWithResource("reading", "list", R.string.als_reader_outline_list);
        } else if (selectedTab == BOOKMARK) {
            Analytics.trackWithResource("reading", "list", R.string.als_reader_bookmark_list);
        }
    }

    /**
     * Resolves the theme's selectable background attribute, using the borderless variant when
     * DeviceUtil.isSupported() is true. It then reads the drawable from the resolved resource and
     * recycles the TypedArray after that single read.
     */
    public Drawable getSelectableBackground() {
        int attrId = android.R.attr.selectableItemBackground;
        if (DeviceUtil.isSupported()) {
            attrId = android.R.attr.selectableItemBackgroundBorderless;
        }
        TypedValue outValue = new TypedValue();
        binding.getRoot().getContext().getTheme().resolveAttribute(attrId, outValue, true);
        int[] attribute = new int[]{attrId};
        TypedArray array = binding.getRoot().getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attribute);
        Drawable drawable = array.getDrawable(0 /* index */);
        array.recycle();
        return drawable;
    }


    // 标签类型
    private static final int OUTLINE = 0;
    private static final int BOOKMARK = 1;

    /**
     * Setting panelOpen fires the callback registered in init, which switches to the bookmark tab.
     * The early return skips the call when the panel is already closed.
     */
    public void hidePanel(View v) {
        if (!panelOpen.get()) {
            return;
        }
        panelOpen.set(false);
    }

    /**
     * Setting panelOpen to true fires the init callback, which switches to the outline tab.
     */
    public void showPanel(View v) {
        if (panelOpen.get()) {
            return;
        }
        panelOpen.set(true);
    }

    /**
     * Forwards a tap on a container to its first child. A view that is not a ViewGroup, or that
     * has no children, is ignored.
     */
    public void clickFirstChild(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int childrenCount = vg.getChildCount();
            if (childrenCount > 0) {
                vg.getChildAt(0).performClick();
            }
        }
    }

    /**
     * One-shot: a second call returns at once, so the width and the callback are set up only once.
     * It must run before any change to panelOpen, because updateIndicator needs viewWidth.
     */
    public void init(int width) {
        if (viewWidth >= 0) {
            return;
        }
        viewWidth = width;
        // Makes the first underline placement instant.
        tabAnimated = false;
        panelOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean open = ((ObservableBoolean) sender).get();
                int type = !open ? BOOKMARK : OUTLINE;
                // Saves the tab, so a view model built later opens on the same tab through the
                // constructor's check.
                AnnotationTaskQueue.getInstance().getStateHolder().setState(type);
                selectTab(false, type);
            }
        });
        // Forced, so that the lists, icons and underline are set up even though no tab was
        // selected before.
        selectTab(true, !panelOpen.get() ? BOOKMARK : OUTLINE);
    }

    /**
     * Used only in the click logs; it is null until set.
     */
    public void setFileName(String name){
        fileName = name;
    }
}
