/*
 * Browses the device's folders one level at a time and holds the current folder as a chain of
 * PathEntry nodes in PhoneDocumentViewModel.currentPath. Every change to that field runs a
 * callback that rebuilds the breadcrumb views and asks the list presenter to reload. As the
 * presenter's loader, the activity supplies loadItems, which lists, filters and sorts the folder,
 * and applyItems, which splits the result into a folder section (1) and a document section (99).
 * Back presses, breadcrumb taps and folder taps in the adapter all move the position by setting
 * currentPath. In choose mode a footer button counts the selected files and sends them to the
 * converter route.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import app.databinding.DocumentBrowseBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventLogger;
import app.cloud.ConvertTypeUtil;
import app.cloud.FileItem;
import app.convert4.FileItemFactory;
import app.files.favorite.FavoritableFileItems;
import app.file.LocalFileItem;
import app.log.FileUtils;
import app.model.Typed;
import refresh.RefreshViewModel;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView;
import cn.norvavio.pdf.document.fileBrowse.allDocument.DocumentActivity;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import document.home.SelectedFilesManager;
import click.DebouncedClickListener;
import filebrowse.item.DocumentListAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import pdf.listitem.TextItem;
import storage3.OfficePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered under the same route string that start and startChooseMode build. The extras
 * "_converter_method", "all_document_choose_mode" and "_converter_path" are read straight from
 * getIntent(), so launchers must use these exact keys.
 */
@Route(path = "/document/phone/activity")
public class PhoneDocumentActivity extends DocumentActivity implements RefreshViewModel.DataLoader<FileItem> {

    /**
     * Serves two roles: it is the key of the flag that saveExtraState writes and onCreate checks,
     * and it is a path value that makes loadItems list the storage roots instead of one directory.
     */
    private final String ROOT_SENTINEL = "/ROOT";
    /**
     * Top of the browsable tree. initView and onCreate fall back to OfficePathManager's root while
     * it is null, and onBackPressed closes the screen once the current path equals it.
     */
    protected String rootPath;

    /**
     * The injector fills this from the "pdf_refer" extra. initView forwards it to the list state,
     * and the search launch passes it on.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * Created in initView and null before that, which refreshList and onResume check.
     */
    private RefreshViewModel listPresenter;
    private PhoneDocumentViewModel viewModel;
    private PhoneDocumentAdapter adapter;
    /**
     * Kept so onDestroy can detach it, because the view model, and with it currentPath, can
     * outlive this activity instance across recreation.
     */
    private Observable.OnPropertyChangedCallback pathChangedCallback;

    //是否启动选择模式
    private boolean chooseMode = false;
    /**
     * Assigned only in choose mode, so updateConfirmCount does nothing otherwise.
     */
    private TextView confirmButton;

    //是否显示文件列表，默认为显示
    private boolean fileListEnabled = true;

    /**
     * Shared by the title text and every breadcrumb view, each of which carries its PathEntry as
     * its tag. Making that entry current fires the path callback, which trims the deeper
     * breadcrumbs and reloads.
     */
    private DebouncedClickListener pathClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View view) {
            getViewModel().currentPath.set((PhoneDocumentViewModel.PathEntry)view.getTag());
        }
    };

    /**
     * Used by isSameList. Two TextItems are ordered by subtitle, which is the folder name as
     * applyItems builds them, and two FileItems by path. Mixed kinds fall back to the difference
     * of their type() values, so the lower type sorts first.
     */
    private Comparator<Typed> nameComparator = (lhs, rhs) -> {
        // 区分两种item (这里基本是文件夹排序 和 文件 排序
        if ((lhs instanceof TextItem) && (rhs instanceof TextItem)) {
            return ((TextItem) lhs).subtitle.compareTo(((TextItem) rhs).subtitle);
        } else if ((lhs instanceof FileItem) && (rhs instanceof FileItem)) {
            return ((FileItem) lhs).getPath().compareTo(((FileItem) rhs).getPath());
        }
        return lhs.type() - rhs.type();
    };

    /**
     * Passes the intent's converter method and SelectedFilesManager's current file list to the
     * convert route.
     */
    private DebouncedClickListener convertClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View view) {
            ARouter.getInstance().build("/converter/convert/ConvertActivity")
                    .withString("_converter_method", getIntent().getStringExtra("_converter_method"))
                    .withStringArrayList("_convert_select_files",
                            SelectedFilesManager.getInstance().getFiles()).navigation();
        }
    };

    /**
     * Registered only in choose mode. Any changed item range recomputes the confirm label from the
     * adapter's own selected count.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateConfirmCount(adapter.getSelectedCount());
        }
    };

    private void onLeftButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Opens search for a result with request code 99. It carries choose mode, the converter
     * method, both refer values and the conversion code that ConvertTypeUtil derives from the
     * method.
     */
    private void onRightButtonClick(View v) {
        EventLogger.getInstance().logAppFrameSearchSource(2);
        ARouter.getInstance().build("/document/search/activity")
                .withBoolean("all_document_choose_mode", chooseMode)
                .withString("_converter_method", getIntent().getStringExtra("_converter_method"))
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withInt("_converter_file_suffix", ConvertTypeUtil.getConversionCode(getIntent().getStringExtra("_converter_method")))
                .navigation(this, 99);
    }

    /**
     * Puts folders before files and otherwise orders by name with the case-sensitive
     * String.compareTo. A folder "b" comes before a file "a.pdf", and "Zip" comes before "apple"
     * because uppercase letters sort first.
     */
    private static int compareFiles(FileItem lhs, FileItem rhs) {
        if (lhs.isDirectory() && !rhs.isDirectory()) {
            return -1;
        } else if (!lhs.isDirectory() && rhs.isDirectory()) {
            return 1;
        } else {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    /**
     * A count of 0 or below shows the plain confirm text and disables the button. A count of 3
     * fills the count format with 3 and enables it.
     */
    private void updateConfirmCount(int count) {
        if (confirmButton == null) {
            return;
        }
        confirmButton.setVisibility(View.VISIBLE);
        if (count <= 0) {
            confirmButton.setText(getResources().getString(R.string.pdf_converter_confirm));
        } else {
            confirmButton.setText(getResources().getString(R.string.pdf_converter_confirm_count, count));
        }
        confirmButton.setEnabled(count > 0);
    }

    /**
     * 更新文件路径
     *
     * @param scrollView 横向滚动条
     * @param pathLayout 用于插入路径view的LinearLayout
     */
    private void rebuildPathViews(final BouncyHorizontalScrollView scrollView, final LinearLayout pathLayout) {
        // The layout holds one view per level below the root, because the root is shown by the
        // title text, and depth counts ancestors, so depth equals the wanted number of children.
        // Only the counts are compared, and views are either trimmed from the end or inserted.
        int newPathLength = PhoneDocumentViewModel.PathEntry.depth(getViewModel().currentPath.get());//获取路径节点的数量
        int oldPathLength = pathLayout.getChildCount();//获取上次插入路径节点的数目
        if (newPathLength < oldPathLength) {//节点数目新路径小于旧路径，证明路径是上级目录
            pathLayout.removeViews(newPathLength, oldPathLength - newPathLength);//通过下标删除最后多余加入的view
        } else if (newPathLength > oldPathLength) {//节点数目大于旧路径
            PhoneDocumentViewModel.PathEntry entry = getViewModel().currentPath.get();//获取当前路径节点
            if (entry != null) {
                while (newPathLength > oldPathLength) {
                    // Each view is inserted at the same index while walking up to the parents,
                    // which puts ancestors before descendants. Going from [a] to depth 3 inserts c
                    // at index 1, giving [a, c], then b at index 1, giving [a, b, c].
                    pathLayout.addView(createPathView(entry), oldPathLength);//插入节点(倒序插入，避免view插入后顺序发生变化)
                    entry = entry.parent;//指向父节点
                    newPathLength--;
                    ViewTreeObserver observer = pathLayout.getViewTreeObserver();//添加布局监听，回调后删除自己
                    // Adds one self-removing listener per inserted view. After the next layout
                    // pass it scrolls the strip to its right end so the deepest folder stays in
                    // view.
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            pathLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollView.scrollTo(pathLayout.getWidth(), 0);//滑动到末尾
                        }
                    });
                }
            }
        }
        getPathFromLayout(pathLayout);
    }

    /**
     * Returns false when either list is null or the sizes differ. Otherwise it pairs items by
     * index and compares the subtitles of two TextItems or the paths of two FileItems; any other
     * pairing counts as equal. With sort set, both lists passed in are reordered in place first.
     */
    private boolean isSameList(List<Typed> list1, List<Typed> list2, boolean sort) {
        boolean same = true;
        if ((list1 != null) && (list2 != null)) {
            if (list1.size() != list2.size()) {
                same = false;
            } else {
                int count = list1.size();
                if (sort) {
                    Collections.sort(list1, nameComparator);
                    Collections.sort(list2, nameComparator);
                }
                for (int i = 0; i < count; i++) {
                    Typed left = list1.get(i);
                    Typed right = list2.get(i);
                    if (left instanceof TextItem && right instanceof TextItem) {
                        if (!TextUtils.equals(((TextItem) left).subtitle, ((TextItem)right).subtitle)) {
                            same = false;
                            break;
                        }
                    }
                    if (left instanceof FileItem && right instanceof FileItem) {
                        if (!TextUtils.equals(((FileItem)left).getPath(), ( (FileItem)right).getPath())) {
                            same = false;
                            break;
                        }
                    }
                }
            }
        } else {
            same = false;
        }
        return same;
    }

    /**
     * 获取PhoneDocumentViewModel
     * @return PhoneDocumentViewModel
     */
    private PhoneDocumentViewModel getViewModel() {
        if (viewModel == null) {
            // ViewModelProviders scopes the model to this activity, so currentPath survives
            // recreation. The lazy lookup also lets onCreate use it before initView runs.
            viewModel = ViewModelProviders.of(this).get(PhoneDocumentViewModel.class);
        }
        return viewModel;
    }

    /**
     * 创建一个文件夹路径节点的View
     * @param entry 文件路径节点
     * @return 路径节点View
     */
    private TextView createPathView(PhoneDocumentViewModel.PathEntry entry) {
        final TextView pathView = new TextView(this);
        pathView.setText(new File(entry.path).getName());//获取最后一个路径名称
        pathView.setTag(entry);//设置路径节点为tag，用于点击跳转至此路径目录。
        pathView.setMaxLines(1);
        pathView.setGravity(Gravity.CENTER_VERTICAL);
        pathView.setTextColor(0xff000000);
        //拿到向右的icon
        final Drawable drawable = getResources().getDrawable(R.drawable.path_gallery_arrow);
        pathView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Six dp converted to pixels for the screen density and applied on all four sides.
        int dp6 = DisplayUtil.dpToPxInt(this, 6);
        pathView.setPadding(dp6, dp6, dp6, dp6);//设置内边距
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_open_path_gallery_txt_size));
        pathView.setTextColor(getResources().getColor(R.color.home_open_path_gallery_txt_color));
        pathView.setBackgroundResource(R.drawable.touch_bg_rectangle);
        pathView.setIncludeFontPadding(false);
        pathView.setOnClickListener(pathClickListener);
        return pathView;
    }

    /**
     * Both launchers use the route declared on this class. start leaves choose mode off because
     * initView reads that extra with a false default.
     */
    public static void start(Context context, String method) {
        ARouter.getInstance().build("/document/phone/activity").withString("_converter_method", method).navigation(context);
    }

    public static void startChooseMode(Context context, String method) {
        ARouter.getInstance().build("/document/phone/activity")
                .withBoolean("all_document_choose_mode", true)
                .withString("_converter_method", method)
                .navigation(context);
    }

    protected void refreshList() {//如果列表存在，刷新列表路径
        // Can be called early, such as from the delayed post in onCreate. It acts only once
        // initView has created the presenter and registered this activity as its loader.
        if (listPresenter != null && listPresenter.loader != null) {
            listPresenter.setLoadingStateDefault(true);
        }
    }

    /**
     * Read in initView and onCreate, so it takes effect only when set before they run.
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * Copied into the adapter's list state in initView, so later calls never reach the adapter.
     */
    public void setFileListEnabled(boolean fileListEnabled) {
        this.fileListEnabled = fileListEnabled;
    }

    /**
     * An adapter set before initView replaces the default one, and initView still sets up its list
     * state, sections and view model.
     */
    public void setAdapter(PhoneDocumentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void saveExtraState(Bundle outState, PersistableBundle outPersistentState) {
        super.saveExtraState(outState, outPersistentState);
        // Marks the saved state so that onCreate, on recreation, does not walk the
        // "_converter_path" extra again while the retained view model already holds the path.
        outState.putBoolean(ROOT_SENTINEL, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (rootPath == null) {//如果根路径未设置，则默认为根目录
            rootPath = OfficePathManager.getInstance().getRootPath();//根目录获取
        }
        chooseMode = getIntent().getBooleanExtra("all_document_choose_mode", false);//是否为选择模式
        DocumentBrowseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_document_layout);

        //点击返回键，执行类的返回键点击事件，即这里的onLeftButtonClick方法
        binding.toolbar.setLeftButtonClickEnabled(true);
        binding.toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);

        binding.toolbar.setOnRightButtonOneClickListener(this::onRightButtonClick);

        // A root entry with no parent has depth 0, so no breadcrumb views are shown for it, and
        // tapping the title returns here.
        PhoneDocumentViewModel.PathEntry entry = new PhoneDocumentViewModel.PathEntry(null, null, rootPath);
        binding.titleText.setOnClickListener(pathClickListener);
        binding.titleText.setTag(entry);

        if (adapter == null) {//如果没有使用外部设置的adapter
            adapter = new PhoneDocumentAdapter(this, chooseMode);//创建文件浏览adapter
        }
        //设置列表状态相关变量
        adapter.getListState().setFileListEnabled(fileListEnabled);
        adapter.getListState().setRefer(refer);
        adapter.getListState().setReferDetail(referDetail);
        adapter.getListState().setPage("file_list");
        //添加Section
        adapter.addSections(1, 99);
        // The loader is set on the next line, and refreshList checks for it before acting.
        listPresenter = DocumentListAdapter.setupRecyclerViewDefault(getApplication(), binding.headerView, adapter);
        listPresenter.setLoader(this);//设置dataloader，按需更新列表

        //设置DataBinding变量
        binding.setViewModel(getViewModel());
        // The adapter shares this view model instance, so folder taps push onto the same
        // currentPath that this activity observes.
        adapter.setViewModel(getViewModel());

        //PhoneDocumentViewModel中currentPath添加属性变化监听，当更新时，更新列表数据
        pathChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Runs on every set or notifyChange of currentPath, including back presses,
                // breadcrumb taps and the adapter's folder taps.
                PhoneDocumentActivity.this.rebuildPathViews(binding.scrollView, binding.container);
                PhoneDocumentActivity.this.refreshList();
            }
        };
        getViewModel().currentPath.addOnPropertyChangedCallback(pathChangedCallback);

        // With no held path the root entry is set; a retained path is kept and only notified,
        // so the callback above fires either way.
        if (getViewModel().currentPath.get() == null) {
            getViewModel().currentPath.set(entry);//设置新路径，激发以上监听回调
        } else {
            getViewModel().currentPath.notifyChange();
        }

        // The adapter observer is registered only here, and onDestroy unregisters it under the
        // same chooseMode test.
        if (chooseMode) {//选择模式下显示确定按钮
            confirmButton = binding.footerText;
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(convertClickListener);
            // Sets the initial label from the adapter's count before any item change arrives.
            updateConfirmCount(adapter.getSelectedCount());
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    @Override
    public void onBackPressed() {
        // With no current entry there is nothing to go up to, so the activity closes as usual.
        if (getViewModel() == null
                || getViewModel().currentPath.get() == null) {
            super.onBackPressed();
            return;
        }
        //去除‘/’字符，判断是否为根目录
        String currentPath = getViewModel().currentPath.get().path;
        // Drops one trailing slash, so "/storage/emulated/0/" matches a rootPath of
        // "/storage/emulated/0".
        currentPath = (!TextUtils.isEmpty(currentPath)&&currentPath.endsWith("/")) ? currentPath.substring(0, currentPath.length() - 1) : currentPath;
        if (TextUtils.equals(currentPath, rootPath)) {//处于根路径，直接退出
            super.onBackPressed();
        } else {//返回上级目录（获取当前路径节点的父节点，并设置改节点为当前目录）
            PhoneDocumentViewModel.PathEntry entry = getViewModel().currentPath.get();
            if (entry != null) {
                // Moving to the parent lowers the depth by one, so the callback removes the last
                // breadcrumb and reloads the list.
                getViewModel().currentPath.set(entry.parent);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because saveExtraState's flag means the view model already
        // kept the path.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(ROOT_SENTINEL, false)) {
            String path = getIntent().getStringExtra("_converter_path");
            if (!TextUtils.isEmpty(path)) {//有路径，逐级进入该路径
                if (rootPath == null) {
                    rootPath = OfficePathManager.getInstance().getRootPath();
                }
                StringBuilder sb = new StringBuilder(rootPath);
                // Removes rootPath and splits the rest into segments. With root
                // "/storage/emulated/0" and "/storage/emulated/0/Docs/Work/a.pdf", the segments
                // are "", "Docs", "Work" and "a.pdf". The empty one is skipped, "Docs" and "Work"
                // are pushed as nested entries, and "a.pdf" is appended but not pushed because it
                // is not a directory.
                String[] files = path.replace(rootPath, "").split(File.separator);
                //building full path from initial path
                for (String file : files) {
                    if (!TextUtils.isEmpty(file)) {
                        sb.append(File.separator).append(file);
                        if (new File(sb.toString()).isDirectory()) {
                            //处于根目录
                            if (getViewModel().currentPath.get() == null) {
                                getViewModel().currentPath.set(
                                        new PhoneDocumentViewModel.PathEntry(null, null, rootPath));
                            }
                            // push links the new node as a child of the current one and returns
                            // it, so each directory segment deepens the chain by one.
                            getViewModel().currentPath.set(
                                    PhoneDocumentViewModel.PathEntry.push(getViewModel().currentPath.get(), sb.toString()));
                        }
                    }
                }
                // Reloads 200 ms after the path is built. refreshList ignores the call if the
                // presenter is not ready yet.
                MainThreadHandler.getInstance().postDelayed(this::refreshList, 200);
            }
        }
    }

    //取消注册监听
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooseMode) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (pathChangedCallback != null) {
            getViewModel().currentPath.removeOnPropertyChangedCallback(pathChangedCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新列表
        if (listPresenter != null) {
            // Re-lists the folder every time the screen returns, so files added or removed
            // elsewhere appear.
            refreshList();
        }
        EventLogger.getInstance().showScreen(this, 22365);
    }

    @Override
    public List<FileItem> loadItems() {
        if(getViewModel() == null){
            return new ArrayList<>();
        }
        String path = getViewModel().currentPath.get().path;
        List<FileItem> files = new ArrayList<>();
        if(!TextUtils.isEmpty(path)){
            // The sentinel path lists readable, non-hidden storage roots from getRootPaths instead
            // of a single directory.
            if (TextUtils.equals(path, ROOT_SENTINEL)) {//处于根节点，添加各存储根目录
                List<String> roots = getRootPaths();
                for (String item : roots) {
                    if (FileUtils.canRead(item)) {
                        // 文件隐藏标志为真，就不添加此根目录
                        if(!new File(item).isHidden()){
                            files.add(new LocalFileItem(item));
                        }
                    }
                }
            } else {
                //列出当前目录下的文件
                File[] list = new File(path).listFiles();
                // listFiles returns null when the path is not a readable directory, which leaves
                // the list empty.
                if(list != null){
                    for (File file : list) {
                        String filePath = file.getAbsolutePath();
                        // Leaves out hidden entries and anything under Android/data or
                        // Android/obb, as isVisiblePath decides.
                        if(!file.isHidden() && isVisiblePath(filePath)){
                            files.add(new LocalFileItem(filePath));
                        }
                    }
                }
            }
        }

        // 按照后缀转换类型筛选文件
        List<FileItem> filterFiles = new ArrayList<>();
        for (FileItem file : files) {
            // Every item, folders included, is checked against the intent's converter method.
            // Whether a folder passes depends on isSupportedConversion.
            if (ConvertTypeUtil.isSupportedConversion(
                    file.getPath(),
                    getIntent().getStringExtra("_converter_method"))) {
                filterFiles.add(file);
            }
        }

        // Folders first, then by name, as compareFiles defines.
        Collections.sort(filterFiles, (file1, file2) -> compareFiles(file1, file2));

        // In choose mode the items are returned through FavoritableFileItems.wrapAll rather than
        // as plain items.
        if (getIntent().getBooleanExtra("all_document_choose_mode", false)) {
            return FavoritableFileItems.wrapAll(filterFiles);
        }

        return filterFiles;
    }

    /**
     * Empty paths are hidden. "/storage/emulated/0/Android/data/x" is hidden, while
     * "/storage/emulated/0/Android/media" and "/storage/emulated/0/Docs" stay visible.
     */
    public boolean isVisiblePath(String path) {
        return !TextUtils.isEmpty(path) && (!path.contains("/Android/") ||
                (!path.contains("Android/data") && !path.contains("Android/obb")));
    }

    /**
     * Receives the items from loadItems. Non-folder items go to section 99 only if they are
     * convertible in the converter app, or of type 99 otherwise. Each section is replaced only
     * when its contents differ from what the model holds.
     */
    @Override
    public void applyItems(List<FileItem> items, int section) {
        List<Typed> folders = new ArrayList<>();
        List<Typed> docs = new ArrayList<>();

        //添加文件夹到folders中
        for (FileItem item : items) {
            if (item.isDirectory()) {
                // Builds each folder row as TextItem(path, name), which the adapter and isSameList
                // rely on.
                folders.add(new TextItem(item.getPath(), item.getName()));
            }
        }

        // Runs on the full list, folders included, before the sections are filled.
        FavoritableFileItems.loadFavoriteStates(items);

        boolean isConverter = AppUtil.isConverter(this);

        //添加可显示文件到docs中
        for (FileItem item : items) {
            if(isConverter) {//如果是转换功能
                if (!item.isDirectory() && ConvertTypeUtil.isConvertible(item.getPath())) {
                    docs.add(item);
                }
            }else{
                if (!item.isDirectory() && item.type() == 99) {
                    docs.add(item);
                }
            }
        }
        if (listPresenter != null) {
            // Folders are compared after sorting by name, so a change of order alone does not
            // rebuild the section. Documents are compared in the order loadItems produced.
            boolean same = isSameList(folders, listPresenter.getModel().getSectionItems(1), true);
            if (!same) {//如果文件夹变化
                listPresenter.getModel().clearSection(1);
                listPresenter.getModel().setSectionItems(1, folders);
            }

            same = isSameList(docs, listPresenter.getModel().getSectionItems(99), false);

            if(!same) {
                listPresenter.getModel().clearSection(99);
                listPresenter.getModel().setSectionItems(99, docs);
            }else{
                int count = docs.size();
                int section2 = 99;
                //通知各Item刷新
                for(int i = 0; i<count; i++){
                    // When the documents are unchanged, every row is still notified so it rebinds
                    // its current state.
                    listPresenter.getModel().notifySectionItemChanged(section2, i, null);
                }
            }
        }

        // Uses the global SelectedFilesManager count, whereas the adapter observer uses the
        // adapter's own count.
        updateConfirmCount(SelectedFilesManager.getInstance().getFiles().size());
    }

    //返回当前路径节点的路径
    protected String getCurrentPath() {
        // Returns an empty string when no entry is current.
        PhoneDocumentViewModel.PathEntry item = getViewModel().currentPath.get();
        return item != null? item.path: "";
    }

    /**
     * 获取设备上的存储目录
     *
     * @return 设备存储目录
     */
    protected List<String> getRootPaths() {
        // Protected so a subclass can supply other roots for the sentinel listing.
        final OfficePathManager pathManager = OfficePathManager.getInstance();
        return pathManager.getStoragePaths();
    }
}
