/*
 * Lists the pictures collected in the shared PictureManager in a two-column grid, attached to an
 * ItemTouchHelper. Tapping a picture opens a preview, and new pictures can be added from the
 * camera or gallery before they are turned into a PDF. Saving goes through startPictureSource.
 * Depending on where the screen was opened from and on AppUtil checks, it runs a tool-access
 * check, asks for a file name, or writes straight into the cache folder; every path ends in
 * startConvertTask. The conversion runs in the static SavePdfTask, which holds the fragment only
 * weakly and is kept in a static field, and pausing the fragment cancels it. On success the task
 * either shows a share dialog or opens the next screen and finishes the activity.
 */
package cn.norvavio.pdf.picture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.picture.binding.SavePictureBaseBinding;
import app.picture.binding.TitleBaseBinding;
import app.log.FileUtils;
import log.Logger;
import util.StringUtils;
import app.dialog.DialogFactory;
import app.dialog.InputClickListener;
import executor.TaskExecutor;
import app.camera.ImageSelector;
import app.camera.PictureItemTouchCallback;
import share.ViewIntents;
import app.scan.PdfConverter;
import app.scan.PictureManager;
import app.scan.ViewModelCache;
import com.alibaba.android.arouter.launcher.ARouter;
import app.share.dialog2.ShareDialog;
import storage4.StoragePaths;
import app.tools.PdfToolManager;
import app.tools.ToolAccessCallback;
import app.comment.VipPayConfig;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.EditableImageList;
import cn.norvavio.pdf.picture.ui.PicSaveAdapter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.ConvertRecordUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存页
 */
public class SavePictureFragment extends BaseFragment<SavePictureBaseBinding> implements View.OnClickListener, ToolAccessCallback {

  public static final String TAG = "SavePictureFragment";
  /**
   * Shared by every instance. A non-null value means a conversion is running, and startConvertTask
   * cancels it before starting another.
   */
  private static SavePdfTask convertTask;
  /**
   * These ids are also used as view ids for the bottom-sheet rows, which onClick compares against.
   */
  private static int cameraOptionId = 1;
  private static int galleryOptionId = 2;

  private BottomSheetDialog bottomSheetDialog;

  private PicSaveAdapter pictureAdapter;

  /**
   * Filled once in the static block below. initBottomSheet makes one row per item.
   */
  private static ArrayList<MenuItem> menuItems = new ArrayList<>();

  private static class MenuItem {
    int iconRes;
    int titleRes;
    int itemId;

    public MenuItem(int iconRes, int titleRes, int itemId) {
      this.iconRes = iconRes;
      this.titleRes = titleRes;
      this.itemId = itemId;
    }
  }

  private PicSaveAdapter.ItemClickListener pictureClickListener = new PicSaveAdapter.ItemClickListener() {
    @Override
    public void onItemClick(EditRecord picture, View view, int position) {
      openPreview(position);
    }
  };

  /**
   * With two columns, position 0 takes both spans and every later item takes one.
   */
  private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
    @Override
    public int getSpanSize(int position) {
      // 首项占满整行
      return (position == 0) ? 2 : 1;
    }
  };

  @Autowired(name = "fragment_from")
  public String fragmentFrom;

  @Autowired(name = "pdf_refer")
  public String refer;

  @Autowired(name = "pdf_refer_detail")
  public String referDetail;

  static {
    menuItems.add(new MenuItem(R.drawable.pdf_picture_camera_blue, R.string.pdf_picture_camera_text, cameraOptionId));
    menuItems.add(new MenuItem(R.drawable.pdf_picture_gallery_blue, R.string.pdf_picture_gallery_text, galleryOptionId));
  }

  /**
   * Cancelling with interrupt lets the task's onCancelled delete the partial file. It also calls
   * setChromeVisible(false), the same call the task makes when it ends.
   */
  private void cancelConvertTask() {
    if (convertTask != null) {
      convertTask.cancel(true);
      convertTask = null;
      setChromeVisible(false);
    }
  }

  /**
   * Builds the camera/gallery sheet. Each MenuItem becomes a row with its icon as the left
   * compound drawable and its itemId as the view id, with this fragment as the click listener.
   */
  private void initBottomSheet() {
    Context context = getContext();
    Resources res =context.getResources();
    bottomSheetDialog = new BottomSheetDialog(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    ViewGroup baseLayout = (ViewGroup)inflater.inflate(R.layout.pdf_picture_save_picture_bottom_sheet_dialog_layout, null, false);
    for (MenuItem menuItem : menuItems) {
      TitleBaseBinding binding = DataBindingUtil.inflate(inflater,
          R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item, baseLayout, false);

      binding.title.setText(res.getString(menuItem.titleRes));
      Drawable icon = res.getDrawable(menuItem.iconRes);
      // setCompoundDrawables uses the drawable's bounds as given, so they have to be set here for
      // the icon to be drawn.
      icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
      binding.title.setCompoundDrawables(icon, null, null, null);
      binding.getRoot().setId(menuItem.itemId);
      binding.getRoot().setOnClickListener(this);
      baseLayout.addView(binding.getRoot());
    }

    bottomSheetDialog.setContentView(baseLayout);
  }

  /**
   * Cancels any earlier conversion first, so a new request replaces a running one rather than
   * running alongside it.
   */
  private void startConvertTask(String filePath, boolean fromGallery) {
    Analytics.logAction(6);
    Analytics.logActionValue(7, filePath);
    cancelConvertTask();
    if (convertTask == null) {
      convertTask = new SavePdfTask(this, filePath, fromGallery);
      convertTask.executeOnExecutor(TaskExecutor.getExecutor());
    }
  }

  /**
   * Writes under the cache directory with a unique name. fromGallery true sends a successful
   * result to the new-page route instead of the recent-records screen.
   */
  private void saveToDefaultFolder() {
    String baseDir = StoragePaths.cacheDir;
    String filePath = baseDir + PdfUtils.findUniqueFileName(baseDir);
    startConvertTask(filePath, true);
  }

  private void openAllPictures() {
    ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
        .withString("pdf_refer", refer).withString("pdf_refer_detail", referDetail)
        .navigation(getContext());
  }

  private void initViews() {
    getBinding().topBackButton.setOnClickListener(this);
    getBinding().addPictureText.setOnClickListener(this);
    initBottomSheet();

    RecyclerView pictureView = getBinding().pictureRecyclerView;
    pictureAdapter = new PicSaveAdapter(getActivity(), new ImageSelector(getContext()));
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSpanSizeLookup(spanSizeLookup);
    pictureView.setLayoutManager(layoutManager);
    pictureView.setAdapter(pictureAdapter);

    ItemTouchHelper.Callback callback = new PictureItemTouchCallback(getContext(), pictureAdapter);
    ItemTouchHelper helper = new ItemTouchHelper(callback);
    helper.attachToRecyclerView(pictureView);

    pictureAdapter.setItemClickListener(pictureClickListener);

    // vipIcon is changed only when the screen was opened from CameraFragment, and is shown then
    // only if the scan tool is allowed. Otherwise it keeps its layout visibility.
    if (CameraFragment.class.getName().equals(fragmentFrom)) {
      getBinding().vipIcon.setVisibility(PdfToolManager.getInstance().isToolAllowed("scan") ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Fills the EditableImageList cached under this fragment's TAG with copies of the current
   * pictures. PreviewPageFragment finds that list through the "preview_model" argument set to the
   * same TAG, so its edits apply to the copies.
   */
  private void openPreview(int position) {
    Analytics.logEvent("picDetail", "picDetail");
    Bundle args = new Bundle();
    args.putInt("index", position);
    args.putString("preview_model", SavePictureFragment.TAG);
    args.putString("pdf_refer", refer);
    args.putString("pdf_refer_detail", referDetail);
    ViewModelCache viewModelCache = ViewModelCache.getInstance();
    EditableImageList pictureList = viewModelCache.getByKey(getActivity(), SavePictureFragment.TAG);
    pictureList.setPictures(PictureManager.getInstance().getCopies());
    openFragment(PreviewPageFragment.class, "/picture/PreviewPageFragment", args);
  }

  /**
   * Chooses how saving starts. From the camera flow it asks PdfToolManager about the scan tool,
   * and onAccessGranted or onVipRequired answers. In PDF or converter builds it asks for a file
   * name. Otherwise it saves straight to the cache folder.
   */
  private void startPictureSource() {
    Analytics.logAction(3);
    if (CameraFragment.class.getName().equals(fragmentFrom)) {
      PdfToolManager.getInstance().handleToolClick("scan", this);
    } else if (AppUtil.isPdf(getContext()) || AppUtil.isConverter(getContext())) {
      showCreatePdfDialog();
    } else {
      saveToDefaultFolder();
    }
  }

  private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      updateEmptyState();
    }
  };

  /**
   * With an empty adapter, the empty view replaces the grid and the save button is made
   * unclickable and dimmed to 60% alpha.
   */
  private void updateEmptyState() {
    boolean hasContent = !pictureAdapter.isEmpty();
    getBinding().emptyView.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    getBinding().pictureRecyclerView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
    getBinding().topSaveButton.setClickable(hasContent);
    getBinding().topSaveButton.setAlpha(hasContent ? 1.0f : 0.6f);
  }

  @Override
  public void onAccessGranted() {
    showCreatePdfDialog();
  }

  @Override
  public boolean isFullScreen() {
    // While a conversion runs, this sets confirmBack, cancels the task and returns true instead of
    // deferring to the base class.
    if (convertTask != null) {
      confirmBack = true;
      cancelConvertTask();
      return true;
    }
    return super.isFullScreen();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.pdf_picture_save_picture_main_layout;
  }

  @Override
  protected String getDialogMessage() {
    return getResources().getString(R.string.pdf_picture_save_dialog_message);
  }

  @Override
  protected int getBottomBarColor() {
    return R.color.white;
  }

  @Override
  protected View getSecondaryView() {
    return getBinding().topSaveButton;
  }

  @Override
  protected boolean shouldConfirmBack() {
    // Back needs confirming whenever at least one picture is collected.
    return PictureManager.getInstance().getCount() > 0;
  }

  @Override
  public void onResultAction(int optionId) {
    // Option 1 logs and clears every collected picture. Any other option starts the save flow.
    if (optionId == 1) {
      Analytics.logAction(2);
      PictureManager.getInstance().clear();
    } else {
      startPictureSource();
    }
  }

  @Override
  public void onAccessDenied() {

  }

  @Override
  public void onVipRequired() {
    Activity activity = getActivity();
    // Opens the payment route only while the host activity exists and is not finishing.
    if (activity != null && !activity.isFinishing()) {
      new VipPayConfig.VipRouteBuilder().withOrigin("edit_submit").withFuncType("edit").navigateFromActivity(activity);
    }
  }

  /**
   * Runs the conversion off the main thread on TaskExecutor's executor. A result above 0 counts as
   * success. 0 is returned when the task was cancelled or when the fragment or its context is
   * gone.
   */
  static class SavePdfTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Weak so that a running task does not keep a closed fragment alive; every use checks for
     * null.
     */
    WeakReference<SavePictureFragment> fragmentRef;

    final String filePath;
    final boolean fromGallery;
    /**
     * Fixed at construction from the fragment's context. A ConverterItem is created and filled
     * only in this case.
     */
    final boolean useConverter;
    final ConverterItem converterItem;

    public SavePdfTask(SavePictureFragment fragment, String filePath, boolean fromGallery) {
      this.fragmentRef = new WeakReference<>(fragment);
      this.filePath = filePath;
      this.fromGallery = fromGallery;
      this.useConverter = AppUtil.isConverter(fragment.getContext());
      this.converterItem = useConverter ? new ConverterItem() : null;
    }

    /**
     * Completes the conversion record and offers the file for sharing. The record's new name is
     * the file name without its last extension: "scan.v2.pdf" becomes "scan.v2", and a name with
     * no dot is kept whole. If findRecord returns a record, its task id is carried over before
     * saving. Afterwards it clears the shared task field and the collected pictures.
     */
    private void showShareDialog(Context context, String fileDir) {
      converterItem.setState(Integer.MIN_VALUE);
      converterItem.setProgress(100);
      converterItem.setTargetFilePaths(fileDir);
      String sourceFileName = FileUtils.getFileName(fileDir);
      int lastIndex = sourceFileName.lastIndexOf(".");
      if (lastIndex >= 0) {
        sourceFileName = sourceFileName.substring(0, lastIndex);
      }
      converterItem.setNewFileName(sourceFileName);

      ConvertRecordUtil.findRecord(converterItem.getSrcFilePaths(), converterItem.getMethod(),
          new DatabaseTask.ResultCallback<ConverterItem>() {
            @Override
            public void onResult(ConverterItem result) {
              if (result != null) {
                converterItem.setTaskId(result.getTaskId());
              }
              ConvertRecordUtil.saveRecord(converterItem);
            }
          });

      ArrayList<File> samples = new ArrayList<>();
      // The MIME type is looked up from a placeholder name with the lowercased extension, so
      // "A.PDF" gives "Share.pdf".
      String fileType = "Share." + StringUtils.getExtension(fileDir).toLowerCase();
      String mimeType = URLConnection.getFileNameMap().getContentTypeFor(fileType);
      samples.add(new File(fileDir));
      ShareDialog dialog = new ShareDialog(context, ViewIntents.createViewIntent(fileDir, mimeType), samples,
          ViewIntents.findViewerApps(context, fileDir, mimeType), Integer.MIN_VALUE,
          Integer.MIN_VALUE, Integer.MIN_VALUE, null);
      dialog.show();
      convertTask = null;
      PictureManager.getInstance().clear();
    }

    @Override
    protected Integer doInBackground(Void... params) {
      Logger.debug(TAG, "doInBackground");
      // The list is read before the cancel and context checks, then passed unchanged to the
      // converter.
      List<EditRecord> pendingItems = PictureManager.getInstance().getPictures();
      if (isCancelled()) {
        return 0;
      }
      if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getContext() == null) {
        return 0;
      }
      if (useConverter) {
        converterItem.setState(-2147483645);
        converterItem.setProgress(0);
        converterItem.setUpdateTime(System.currentTimeMillis());
        converterItem.setMethod("pic2pdf");
        // Each picture's edit path becomes one source path of the record, in list order.
        String[] paths = new String[pendingItems.size()];
        for (int i = 0; i < pendingItems.size(); i++) {
          paths[i] = pendingItems.get(i).getEditPath();
        }
        converterItem.setSrcFilePaths(paths);
        // 等待任务 Id，最多约 2 秒
        int wait = 0;
        // The loop ends after 10 rounds of 200 ms whether or not a task id arrives. An interrupt
        // (cancel) ends the task without converting.
        while (converterItem.getTaskId() == null && wait < 10) {
          try {
            Thread.sleep(200);
          } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return 0;
          }
          wait++;
        }
      }
      // The fragment may have been released during the wait, so it is fetched again here.
      SavePictureFragment fragment = fragmentRef.get();
      Context context = fragment != null ? fragment.getContext() : null;
      if (context == null) {
        return 0;
      }
      return PdfConverter.convertToPdf(context, filePath, pendingItems);
    }

    @Override
    protected void onPreExecute() {
      if (fragmentRef != null && fragmentRef.get() != null) {
        fragmentRef.get().setChromeVisible(true);
      }
    }

    @Override
    protected void onCancelled(Integer code) {
      Logger.debug(TAG, "onCancelled");
      // Deletes whatever was written at filePath, so a cancelled save leaves no partial file.
      if (FileUtils.fileExists(filePath)) {
        FileUtils.deleteFile(filePath);
      }
      if (fragmentRef != null && fragmentRef.get() != null) {
        fragmentRef.get().setChromeVisible(false);
      }
    }

    @Override
    protected void onPostExecute(Integer res) {
      Logger.debug(TAG, "onPostExecute code : " + res);
      if (isCancelled()) {
        return;
      }
      // Clears the shared field only if no newer task has replaced this one.
      if (convertTask == this) {
        convertTask = null;
      }
      SavePictureFragment fragment = null;
      if (fragmentRef != null) {
        fragment = fragmentRef.get();
      }
      if (fragment == null) {
        return;
      }
      fragment.setChromeVisible(false);
      Activity hostActivity = fragment.getActivity();
      // With a result of 0, or without a host activity, nothing more happens after
      // setChromeVisible(false).
      if (res > 0 && hostActivity != null) {
        if (useConverter) {
          showShareDialog(hostActivity, filePath);
        } else {
          // fromGallery false is the named-file path from showCreatePdfDialog and opens the
          // recent-records screen. True is the cache-folder path and opens the new-page route.
          // Both finish the host activity.
          if (!fromGallery) {
            ARouter.getInstance().build("/document/recently/RecentRecordActivity").withString("FILEPATH", filePath)
                .withString("pdf_refer", fragment.refer).withString("pdf_refer_detail", fragment.referDetail)
                .withString("FILEPATH", filePath).navigation(hostActivity);
            hostActivity.finish();
          } else {
            ARouter.getInstance()
                .build("/editor/newPdfPage/pathActivity")
                .withString("new_from_key", "fromgallery")
                .withString("save_new_page_path", filePath)
                .withString("pdf_refer", fragment.refer).withString("pdf_refer_detail", fragment.referDetail).navigation(
                hostActivity);
            hostActivity.finish();
          }
        }
      }
    }
  }

  /**
   * Asks for a PDF name of at most 80 characters, prefilled with the untitled default. The dialog
   * stays open when the file exists or the name is invalid, because dismiss is reached only after
   * a conversion starts.
   */
  public void showCreatePdfDialog() {
    String title = ResourceUtils.getString2(R.string.pdf_name_untitled);
    DialogFactory.createWithOptions(getActivity(), this.getString(R.string.pdf_picture_create_pdf_dialog_title),
        this.getString(R.string.pdf_picture_create_pdf_dialog_message), 0)
        .getBuilder()
        .setCancelable(false)
        .setInputWithHint(title, getResources().getString(R.string.pdf_picture_create_pdf_dialog_edit_hint))
        .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
        .setInput(getResources().getString(R.string.pdf_picture_confirm_text), new InputClickListener() {
          @Override
          public void onInput(DialogInterface dialog, int which, TextInputLayout textInputLayout, CharSequence text) {
            String baseDir = StoragePaths.baseDir;
            String fileName = PdfUtils.findUniqueFileName(baseDir, textInputLayout.getEditText().getText().toString());
            File file = new File(baseDir, fileName + ".pdf");
            String filePath = file.getAbsolutePath();
            Context context = getContext();
            if (FileUtils.pathExists(filePath)) {
              ToastUtil.show(context, R.string.public_file_exist);
            } else if (FileUtils.isInvalidPath(fileName)) {
              ToastUtil.show(context, R.string.public_special_characters_not_allowed);
            } else {
              startConvertTask(filePath, false);
              dialog.dismiss();
            }
          }
        }, -1)
        .setNegativeButton(getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Cancelling also sets confirmBack to true.
            confirmBack = true;
          }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // The delayed call reads getActivity() when it runs 200 ms later, so the fragment must
            // still be attached then.
            MainThreadHandler.getInstance().getHandler().postDelayed(new Runnable() {
            @Override public void run() {
              SoftKeyboardUtil.hideSoftInput(getActivity().getWindow().getDecorView());
            }
            }, 200);
          }
        }).show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes results on to PdfToolManager with this fragment as the callback.
    PdfToolManager.getInstance().onActivityResult(requestCode, resultCode, this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.save_picture_add_picture) {
      boolean isConverter = AppUtil.isConverter(v.getContext());
      // In the converter app, the add button opens the picture picker directly. Otherwise it
      // toggles the bottom sheet.
      if (isConverter) {
        Analytics.logAction(5);
        openAllPictures();
      } else {
        if (bottomSheetDialog.isShowing()) {
          bottomSheetDialog.dismiss();
        } else {
          Analytics.logEvent("picList", "addPic");
          bottomSheetDialog.show();
        }
      }
    } else if(id == cameraOptionId) {
      Analytics.logAction(4);
      Bundle args = new Bundle();
      args.putString("fragment_tag", SavePictureFragment.class.getSimpleName());
      args.putString("pdf_refer", refer);
      args.putString("pdf_refer_detail", referDetail);
      openFragment(CameraFragment.class, "/picture/CameraFragment", args);
    } else if (id == galleryOptionId) {
      Analytics.logAction(5);
      openAllPictures();
    } else if (id == R.id.top_bar_back) {
      getActivity().finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the screen stops listening to PictureManager, closes the sheet and cancels any
    // running conversion, which deletes its partial output.
    PictureManager.getInstance().removeListener(pictureAdapter);
    pictureAdapter.unregisterAdapterDataObserver(adapterObserver);
    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
      bottomSheetDialog.dismiss();
    }
    cancelConvertTask();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reattaches the listeners and refreshes the empty state, since changes made while paused were
    // not observed.
    PictureManager.getInstance().addListener(pictureAdapter);
    pictureAdapter.registerAdapterDataObserver(adapterObserver);
    updateEmptyState();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }
}
