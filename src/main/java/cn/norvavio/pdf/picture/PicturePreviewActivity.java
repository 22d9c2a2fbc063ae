/*
 * Shows a swipeable, zoomable preview of the image files listed in the intent's "_paths" extra,
 * with a page counter of the form "current / total". The toolbar offers three actions. Delete
 * removes the current file from disk and from the pager. Save asks the media scanner to index the
 * files. Share opens the editor route with a single file, or zips several files first. On a
 * database thread, initData looks up the ConverterItem that matches the intent's source paths and
 * convert method. Deleted paths are queued in deletedPaths and written into that item's target
 * paths on each onPause. Removing the last image deletes the item and leaves the screen. initData
 * uses the binding and pagerAdapter created in initView, so initView must run first.
 */
package cn.norvavio.pdf.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ConvertEvents;
import app.analytics.ShareEventTracker;
import app.picture.binding.ToolbarBaseBinding;
import app.context.ContextHolder;
import app.log.FileUtils;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.norvavio.pdf.database.ConverterItemDao;

import click.DebouncedClickListener;
import executor.TaskExecutor;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.TemporaryPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/picture/preview/PicturePreviewActivity")
public final class PicturePreviewActivity extends BaseActivity {
    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    //是否需要显示小红点
    @Autowired(name = "flag_key")
    public boolean addDot;

    /**
     * Created in initView. Its path list stays null, and getCount returns 0, until initData
     * assigns the intent's paths.
     */
    private PreviewPagerAdapter pagerAdapter;

    private ToolbarBaseBinding binding;

    /**
     * Assigned on a database thread in initData and read on the UI thread. It stays null until
     * that query finishes, or if no row matches. Every use except the zip naming in shareImages
     * checks for null first.
     */
    private ConverterItem converterItem;

    /**
     * Paths the user deleted that are not yet written to the database. Clicks on the UI thread add
     * to it, and persistDeletedPaths reads and trims it on a database thread. That is why both
     * sides lock on the list.
     */
    private List<String> deletedPaths = new ArrayList<>();

    /**
     * When false, leaving the screen shows a reminder toast. It starts from the "flag_key" intent
     * extra and becomes true after a save, a share, or deleting every image.
     */
    private boolean resultSaved = false;
    private boolean allDeleted = false;

    /**
     * A single path goes straight to the editor. Two or more are zipped on a TaskExecutor thread
     * and the zip is opened instead. A null list returns at once. An empty list shares nothing but
     * still logs the click.
     */
    private void shareImages(ArrayList<String> previewPaths) {
        if(previewPaths == null) {
            return;
        }
        if(previewPaths.size() == 1) {
            openEditor(previewPaths.get(0));
        } else if(previewPaths.size() > 1) {
            final List<File> files = new ArrayList<>(previewPaths.size());
            for(String path : previewPaths) {
                files.add(new File(path));
            }
            // The zip takes its name from the first source file. A source path ending in scan.pdf
            // gives scan.pdf.zip inside the app's external "converter" directory. Before the
            // ConverterItem query has finished, the name falls back to the intent's
            // "_converter_path" extra.
            File zipPath = getExternalFilesDir("converter");
            final ConverterItem item = converterItem;
            final String srcPath = item != null ? item.getSrcFilePaths().get(0) : getConverterPaths().get(0);
            final File zipFile = new File(zipPath, new File(srcPath).getName() + ".zip");
            // An older zip with the same name is deleted first, so the archive holds only the
            // current files.
            if(zipFile.exists()) {
                zipFile.delete();
            }
            TaskExecutor.execute(() -> {
                zipAndShare(files, zipFile);
            });
        }
        if (converterItem != null) {
            ConvertEvents.logConvertClickBrief("share_photo_btn", new File(converterItem.getSrcFilePaths().get(0)).length(), refer);
        }
    }

    /**
     * Runs on a background thread. The progress dialog is hidden on the UI thread before zipping
     * starts. Success is judged by whether the zip file exists afterwards, not by the result code
     * passed to onResult. The dialog is dismissed whether or not a zip was produced.
     */
    private void zipAndShare(List<File> files, File zipFile) {
        runOnUiThread(() -> {
            hideProgress();
        });
        FileUtils.Progress progress = new FileUtils.Progress() {
            @Override
            public void onResult(int result) {
                if(zipFile.exists()) {
                    ToastUtil.showToast(PicturePreviewActivity.this, R.string.pdf_converter_zip_toast);
                    openEditor(zipFile.getAbsolutePath());
                }
                runOnUiThread(this::finishActivity);
            }

            private void finishActivity() {
                PicturePreviewActivity.this.dismissDialog();
            }

            @Override
            public void onProgress(float progress) {
            }
        };
        FileUtils.zipFiles(files, zipFile.getAbsolutePath(), progress);
    }

    /**
     * Opens the editor screen with the file path and the refer value as extras, using a
     * bottom-enter animation for the new screen and none for this one.
     */
    private void openEditor(String path) {
        ARouter.getInstance().build("/document/share/action/editorActivity")
                .withTransition(cn.norvavio.pdf.share.R.anim.activity_bottom_enter, 0)
                .withString("pdf_refer_share_detail", refer)
                .withString("_origin_file_path", path)
                .navigation(this);
    }

    /**
     * The three getters below read the intent on every call and return null when the extra is
     * absent.
     */
    private String getConvertMethod() {
        return getIntent().getStringExtra("_converter_method");
    }

    private ArrayList<String> getConverterPaths() {
        return getIntent().getStringArrayListExtra("_converter_path");
    }

    private ArrayList<String> getPreviewPaths() {
        return getIntent().getStringArrayListExtra("_paths");
    }

    /**
     * Removes the queued deleted paths from the ConverterItem's target paths and saves it. It runs
     * on a database thread. A snapshot is taken under the lock so that clicks can keep adding
     * paths meanwhile. Only the snapshot is removed afterwards, so paths added during the update
     * wait for the next call. If converterItem is still null, the queue is kept unchanged.
     */
    private void persistDeletedPaths() {
        if(!deletedPaths.isEmpty()) {
            DatabaseManager.getInstance().submitTask(new DatabaseTask(false) {
                @Override
                public Object runForResult(DatabaseManager databaseManager) {
                    if(converterItem != null) {
                        ArrayList<String> targetPaths = converterItem.getTargetFilePaths();
                        List<String> pending;
                        synchronized (deletedPaths) {
                            pending = new ArrayList<>(deletedPaths);
                        }
                        targetPaths.removeAll(pending);
                        // The item's setter takes a String array, so the remaining list is copied
                        // into one of the same length.
                        String[] paths = new String[targetPaths.size()];
                        for (int i = 0; i < paths.length; i++) {
                            paths[i] = targetPaths.get(i);
                        }
                        converterItem.setTargetFilePaths(paths);
                        databaseManager.getConverterItemDao().updateInTx(converterItem);
                        synchronized (deletedPaths) {
                            deletedPaths.removeAll(pending);
                        }
                    }
                    return null;
                }
            });
        }
    }

    public void hideProgress() {
        showLoadingDialog(false);
    }

    /**
     * A null or empty "_paths" extra closes the screen at once. Otherwise the pager shows the
     * paths, the title starts at "1 / N", and the ConverterItem is looked up by two values: the
     * Gson JSON of the source-path list and the convert method.
     */
    @Override
    protected void initData() {
        final ArrayList<String> previewPaths = getPreviewPaths();
        if (previewPaths == null || previewPaths.isEmpty()) {
            finish();
        } else {
            pagerAdapter.paths = previewPaths;
            pagerAdapter.notifyDataSetChanged();
            binding.titleText.setText(String.format(Locale.US, "%d / %d", 1, pagerAdapter.paths.size()));
            DatabaseManager.getInstance().submitTask(new DatabaseTask(false) {
                @Override
                public Object runForResult(DatabaseManager databaseManager) {
                    String method = getConvertMethod();
                    String srcFilePaths = new Gson().toJson(getConverterPaths());
                    converterItem = databaseManager.getConverterItemDao().queryBuilder()
                            .where(ConverterItemDao.Properties.SrcFilePath.eq(srcFilePaths))
                            .where(ConverterItemDao.Properties.Method.eq(method))
                            .unique();
                    ConvertEvents.logConvertShowBrief("image_preview_page", new File(getConverterPaths().get(0)).length(), refer);
                    return null;
                }
            });
        }
    }

    @Override
    protected void initView() {
        // Inflating through DataBindingUtil goes through the DataBinderMapper for this layout,
        // which yields the binding for its root view.
        binding = DataBindingUtil.setContentView(this, R.layout.pdf_picture_only_preview_layout);
        binding.toolbar.setLeftButtonClickEnabled(true);
        binding.toolbar.setOnLeftButtonClickListener(new KSToolbar.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The same "flag_key" extra also fills addDot through @Autowired. Here it pre-sets
        // resultSaved, so a screen opened with true skips the unsaved-result toast.
        if (getIntent() != null && getIntent().hasExtra("flag_key")) {
            resultSaved = getIntent().getBooleanExtra("flag_key", false);
        }
        binding.toolbar.setOnRightButtonOneClickListener(new KSToolbar.OnRightButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once every image has been removed, so get() below is never called
                // on an empty list.
                if (pagerAdapter.paths.isEmpty()) {
                    return;
                }
                ShareEventTracker.getInstance().trackPreviewImageAction(65);
                String path = pagerAdapter.paths.get(binding.viewPager.getCurrentItem());
                if (!TextUtils.isEmpty(path)) {
                    // The path is queued before the file is deleted. It is therefore written to
                    // the database on the next pause even if the rest of this handler is
                    // interrupted.
                    synchronized (deletedPaths) {
                        deletedPaths.add(path);
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    // The scan broadcast for the now missing file lets the media store drop its
                    // entry.
                    Uri uri = Uri.fromFile(file);
                    Intent intent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                    pagerAdapter.paths.remove(path);
                    // After the last image is removed, the ConverterItem row is deleted and both
                    // flags are set before onBackPressed. This way the unsaved-result toast and
                    // the red-dot flag are both skipped. The statements below still run after
                    // onBackPressed returns.
                    if (pagerAdapter.paths.isEmpty()) {
                        DatabaseManager.getInstance().submitTask(new DatabaseTask(false) {
                            @Override
                            public Object runForResult(DatabaseManager databaseManager) {
                                if (converterItem != null) {
                                    databaseManager.getConverterItemDao().delete(converterItem);
                                }
                                return null;
                            }
                        });

                        resultSaved = true;
                        allDeleted = true;
                        onBackPressed();
                    }
                    pagerAdapter.notifyDataSetChanged();
                    int total = pagerAdapter.getCount();
                    // The total is clamped to at least 1, so an emptied pager shows "1 / 1" rather
                    // than "1 / 0".
                    binding.titleText.setText(String.format(Locale.US, "%d / %d", binding.viewPager.getCurrentItem() + 1, total <= 0 ? 1 : total));
                }
                if (converterItem != null) {
                    ConvertEvents.logConvertClickBrief("delete_photo_btn", new File(converterItem.getSrcFilePaths().get(0)).length(), refer);
                }
            }
        });
        binding.toolbar.setOnRightButtonTwoClickListener(new KSToolbar.OnRightButtonTwoClickListener() {
            @Override
            public void onClick(View v) {
                // Save sends scan broadcasts for the intent's paths off the UI thread, then posts
                // the confirmation toast back to the main thread.
                resultSaved = true;
                ShareEventTracker.getInstance().trackPreviewImageAction(67);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> paths = getPreviewPaths();
                        if (paths != null && !paths.isEmpty()) {
                            for (String path : paths) {
                                Uri uri = Uri.fromFile(new File(path));
                                Intent intent =
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                sendBroadcast(intent);
                            }
                        }
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong(PicturePreviewActivity.this, R.string.pdf_picture_preview_save_finish);
                            }
                        });
                    }
                });
                if (converterItem != null) {
                    ConvertEvents.logConvertClickBrief("save_photo_btn", new File(converterItem.getSrcFilePaths().get(0)).length(), refer);
                }
            }
        });
        // A debounced listener, so a quick double tap does not start two zips of the same files.
        binding.subtitleText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                resultSaved = true;
                ShareEventTracker.getInstance().trackPreviewImageAction(66);
                shareImages(getPreviewPaths());
            }
        });
        binding.viewPager.setAdapter(pagerAdapter = new PreviewPagerAdapter(this));
        // Keeps up to three pages on each side of the current one alive, so nearby images do not
        // reload when swiped.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                binding.titleText.setText(String.format(Locale.US, "%d / %d", position + 1, pagerAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sets the convert red-dot flag when addDot was passed, unless the user deleted every image.
     * It shows a reminder toast if nothing was saved, shared or fully deleted, logs the back
     * click, and then leaves.
     */
    @Override
    public void onBackPressed() {
        if (addDot && !allDeleted) {
            TemporaryPrefs.setConvertRedDotShown(this, true);
        }
        if (!resultSaved) {
            ToastUtil.showToast(ContextHolder.getContext(), R.string.pdf_converter_result_toast);

        }

        if (converterItem != null) {
            ConvertEvents.logConvertClickBrief("back_btn", new File(converterItem.getSrcFilePaths().get(0)).length(), refer);
        }

        super.onBackPressed();
    }

    /**
     * Queued deletions are flushed every time the screen leaves the foreground. That includes the
     * finish after the last image is deleted, and the write completes whether the user leaves
     * normally or not.
     */
    @Override
    protected void onPause() {
        super.onPause();
        persistDeletedPaths();
    }

    /**
     * Each page is a SubsamplingScaleImageView created for one file path. The path list is shared
     * with the activity, which removes entries directly and then calls notifyDataSetChanged.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private final Context context;

        private ArrayList<String> paths;

        public PreviewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(context);
            imageView.setImage(ImageSource.uri(Uri.fromFile(new File(paths.get(position)))));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged. After
         * a delete, no page keeps showing a removed file, and the remaining pages are rebuilt at
         * their shifted positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
