/*
 * Shows the configured scan directories above a list of recent files found in them. initView
 * builds a RecentAdapter with numbered sections: 4 for the header, 1 for directories, 5 for the
 * more/less switch, 3 for the files title and 99 for file rows. It then hands the adapter to a
 * RefreshViewModel, which calls loadItems for data and applyItems to fill section 99. Each change
 * to the view model's expanded flag reruns loadRecentDirectories, which rebuilds sections 1 and 5.
 * onDestroy clears listController and viewModel, so the callbacks check listController for null.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import app.databinding.HomeToolbarBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import app.cloud.DirectoryInfo;
import app.cloud.FileItem;
import app.convert4.RadarConfigLoader;
import app.files.favorite.FavoritableFileItems;
import app.analytics.EventLogger;
import app.model.Typed;
import app.operation.PrefsManager;
import app.recent.RecentAdapter;
import app.recent.RecentViewModel;
import refresh.RefreshViewModel;
import filebrowse.item.DocumentListAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import storage.prefs.PrefsUtils;
import pdf.listitem.FilterItem;
import pdf.listitem.SwitchItem;
import pdf.listitem.TextItem;
import pdf.listitem.TitleItem;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RadarFileLoader;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Route(path = "/document/recently/activity")
public final class RecentlyDocumentActivity extends BaseActivity implements RefreshViewModel.DataLoader<FileItem> {

    private RefreshViewModel listController;

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail = "local_recent_recevied";

    private RecentViewModel viewModel;

    /**
     * Rebuilds the directory section from a fresh config load, and returns with both sections
     * unchanged when no config loads. With more than three directories, section 5 holds a single
     * SwitchItem whose enabled state follows openAll; otherwise section 5 is emptied. Example:
     * with five directories and openAll true, section 1 gets the first three and the switch is
     * enabled; with openAll false, section 1 gets all five.
     */
    private void loadRecentDirectories(RecentAdapter adapter, boolean openAll) {
        RadarConfigLoader.RadarConfig config = RadarConfigLoader.loadConfig();
        if (config == null) return;
        List<DirectoryInfo> infos = Arrays.asList(config.paths);
        List<Typed> dirItems = new ArrayList<>();
        boolean isExceedMaxLength = infos.size() > 3;
        for (DirectoryInfo info : infos) {
            if (openAll && dirItems.size() >= 3) {
                break;
            }
            dirItems.add(new TextItem(info.path, info.name));
        }

        // Section 1 is cleared first so directories dropped from the config do not linger;
        // isSamePath then matches items by their subtitle.
        adapter.clearSection(1);
        for (Typed item : dirItems) {
            adapter.updateSectionItem(1, item, (o1, o2) -> isSamePath(o1, o2), null);
        }

        if (!isExceedMaxLength) {
            adapter.getSectionItems(5).clear();
        } else {
            List<Typed> buttons = adapter.getSectionItems(5);
            // Any item count other than one is replaced by a single SwitchItem labelled with the
            // more text.
            if (buttons.size() != 1) {
                buttons.clear();
                adapter.setSectionItems(5, Collections.singletonList(new SwitchItem(getResources().getString(R.string.public_more))));
            }
            if (buttons.size() == 1 && buttons.get(0) instanceof SwitchItem) {
                ((SwitchItem) buttons.get(0)).setEnabled(openAll);
                adapter.notifySectionItemChanged(5, 0, null);
            }
        }
    }

    public static void start(Context context) {
        // Both extras are passed as empty strings, so both are present and override the field
        // defaults.
        launch(context, "", "");
    }

    public static void launch(Context context, String refer, String referDetail) {
        ARouter.getInstance().build("/document/recently/activity")
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation(context);
    }

    /**
     * Casts both items to TextItem, so section 1 may hold only TextItems; TextUtils.equals makes
     * the subtitle comparison null-safe.
     */
    private static boolean isSamePath(Typed o1, Typed o2) {
        return TextUtils.equals(((TextItem) o1).subtitle, ((TextItem) o2).subtitle);
    }

    @Override
    protected void initData() {
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        HomeToolbarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_recently_layout);
        binding.mToolbar.setLeftButtonClickEnabled(true);
        binding.mToolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));

        viewModel = new RecentViewModel(getApplication());
        RecentAdapter adapter = new RecentAdapter(this, viewModel);
        adapter.setSectionItems(4, Collections
                .singletonList(new TitleItem(getResources().getString(R.string.home_radar_folder_header))));

        // The callback captures this adapter, so each change to expanded rebuilds sections 1 and 5
        // from a fresh config load.
        viewModel.expanded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                loadRecentDirectories(adapter, viewModel.expanded.get());
            }
        });


        // Section numbers are the keys that loadRecentDirectories (1 and 5) and applyItems (99)
        // use later.
        adapter.addSections(1); // 目录

        adapter.addSections(5); // 查看更多/收起

        FilterItem title = new FilterItem();
        title.key = getResources().getString(R.string.home_radar_file_item_name);
        adapter.setSectionItems(3, Collections.singletonList(title)); // 最近文件 标题

        adapter.addSections(99); // 最近文件内容
        listController = DocumentListAdapter.setupRecyclerViewDefault(getApplication(),
                binding.mHome,
                adapter);
        listController.setLoader(this);

        // This is set after the sections and the list controller exist, so the directory load run
        // by the callback finds its sections in place.
        viewModel.expanded.set(true);

        PrefsUtils.put("page_from_key", 22344);

        // Forwards the refer values taken from the launch extras to the adapter's list state.
        adapter.getListState().setRefer(refer);
        adapter.getListState().setReferDetail(referDetail);
        adapter.getListState().setPage("main_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listController = null;
        viewModel = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null-checked because the field is set only in initView and is cleared in onDestroy.
        if (null != listController) {
            listController.setLoadingStateDefault(true);
        }
        EventLogger.getInstance().showScreen(this, 22364);
    }

    /**
     * Called through the RefreshViewModel loader; with no config it returns the wrapped empty
     * list. The first result's modify time is stored under newest_file_time.
     */
    @Override
    public List<FileItem> loadItems() {
        List<FileItem> results = new ArrayList<>();
        RadarConfigLoader.RadarConfig config = RadarConfigLoader.loadConfig();
        if (config != null) {
            results = RadarFileLoader.getRadarFilesFromDirs(config.paths, this);
            if (results.size() > 0) {
                PrefsManager.getDefault().putLong("newest_file_time", results.get(0).getModifyDate().getTime());
            }
        }
        return FavoritableFileItems.wrapAll(results);
    }

    @Override
    public void applyItems(List<FileItem> items, int index) {
        // Copied into a List<Typed> because the section API takes Typed items; the index argument
        // is unused.
        List<Typed> newItems = new ArrayList<>(items);
        if (null != listController) {
            listController.getModel().setSectionItems(99, newItems);
        }
    }
}
