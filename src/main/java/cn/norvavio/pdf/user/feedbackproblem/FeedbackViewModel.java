/*
 * Runs a feedback form that gathers a category, a description, a contact address and up to six
 * images plus two other files, then passes everything to an email app as a multi-attachment send.
 * Picked content URIs come back through handleActivityResult. collectAttachments reads them on a
 * TaskExecutor thread and copies images into a cache folder. The results are then posted on the
 * main looper into ImageAdapter or FileAdapter. Every change to either adapter goes through
 * adapterObserver, which toggles list visibility and rebuilds the upload tip. initViews must run
 * before the form is used, because it binds the adapters, builds the spanned texts and sets the
 * referrer that analytics events carry; onDestroy detaches the observer.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.ChannelHelper;
import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.attribution.AttributionManager;
import user.databinding.FeedbackBinding;
import cloud.torranor.PelviBexManager;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AnimationUtil;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;
import app.log.FileUtils;
import app.log.Logger;
import app.dialog.DialogFactory;
import app.comment.MemberUtils;
import app.share.dialog.ShareDialog;
import share.intent.ShareTargets;
import app.share.model.ShareTarget;
import executor.TaskExecutor;
import app.viewmodel.ActivityViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds the state of one feedback screen. The public observable fields are read by the data-bound
 * layout, and the two adapters keep the attachment lists that are later attached to the email.
 */
public class FeedbackViewModel extends ActivityViewModel<BaseActivity> {

    /**
     * Validation flags for the layout. onSendClick only ever sets them to true. A category pick
     * clears categoryError, and editing the description or email field clears contentError or
     * contactError, so a failed send keeps blocking until that field changes.
     */
    public final ObservableBoolean categoryError = new ObservableBoolean(false);
    public final ObservableBoolean contentError = new ObservableBoolean(false);
    public final ObservableBoolean contactError = new ObservableBoolean(false);
    /**
     * Selected category text. It starts as the placeholder string unless a non-empty category is
     * passed in, and onSendClick treats the placeholder as no choice.
     */
    public final ObservableField<String> category = new ObservableField<>();
    /**
     * Spanned texts built in updateUploadTip and initViews for the layout to show.
     */
    public final ObservableField<Spanned> uploadTip = new ObservableField<>();
    public final ObservableField<Spanned> privacyPolicy = new ObservableField<>();
    public final ObservableField<Spanned> describeHint = new ObservableField<>();
    public final ObservableField<Spanned> emailHint = new ObservableField<>();
    private final String logTag = "feedback";

    private final ImageAdapter imageAdapter;
    private final FileAdapter fileAdapter;
    private final CategoryPopup categoryPopup;
    private final FeedbackBinding binding;
    /**
     * Request code for the content picker started by onAddAttachmentClick; handleActivityResult
     * matches on it.
     */
    private final int pickRequestCode = 100;//图片选择回调编码
    /**
     * Referrer stored by initViews. It is logged with every event, and its first letter goes into
     * the email subject.
     */
    private String referrer;
    /**
     * Absolute path of the .feedback folder under the external cache dir. Copies of picked images
     * are written here, and ImageAdapter loads them by this path.
     */
    private final String cacheDir;

    /**
     * Main-looper Handler held through a SoftReference and recreated by getHandler when the
     * reference has been cleared.
     */
    private SoftReference<Handler> handlerRef;
    /**
     * Closes the category popup if it is still open; onCategorySelected posts it with a delay.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (categoryPopup != null && categoryPopup.isShowing()) {
                categoryPopup.dismiss();
            }
        }
    };
    /**
     * Handles every kind of change in either adapter by recomputing list visibility and the upload
     * tip, so adding or removing items needs no separate UI call.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshAttachmentViews();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshAttachmentViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshAttachmentViews();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshAttachmentViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshAttachmentViews();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            refreshAttachmentViews();
        }
    };

    /**
     * Receives the lists built by collectAttachments on the main thread. Each adapter drops
     * duplicates and items past its own limit, then the tip is rebuilt.
     */
    private final FilesCallback uploadCallback = new FilesCallback() {
        @Override
        public void onFilesSelected(List<AttachmentEntry> images, List<AttachmentEntry> files) {
            if (!images.isEmpty()) {
                imageAdapter.addImages(images);
            }
            if (!files.isEmpty()) {
                fileAdapter.addFiles(files);
            }
            updateUploadTip();
        }
    };

    /**
     * Sets the initial category, creates the popup and the cache folder, and sizes both adapters'
     * items from the screen width. Example with a 1080 px screen at 3 px per dp: thumbnails get
     * (1080 - 36*2 - 12*2*6) / 6 = 144 px, and file items get (1080 - 24*2 - 24*2*2) / 2 = 468 px.
     */
    public FeedbackViewModel(final BaseActivity activity,
                             final FeedbackBinding binding, String cate) {
        super(activity);
        if (!TextUtils.isEmpty(cate)) {
            category.set(cate);
        } else {
            category.set(activity.getResources().getString(R.string.feedback_describe_category));
        }
        //弹窗
        categoryPopup = new CategoryPopup(activity,
                category -> onCategorySelected(category));
        // Picked images are copied into this folder later; mkdirs runs only when the folder is
        // missing.
        File root = new File(activity.getExternalCacheDir(), ".feedback");
        if (!root.exists()) {
            root.mkdirs();
        }
        cacheDir = root.getAbsolutePath();
        this.binding = binding;
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        int thumbSize = (screenWidth - DisplayUtil.dpToPxInt(activity, 12) * 2 -
                DisplayUtil.dpToPxInt(activity, 4) * 2 * maxImageSpan) / maxImageSpan;
        int fileItemWidth =
                (screenWidth - DisplayUtil.dpToPxInt(activity, 8) * 2
                        - DisplayUtil.dpToPxInt(activity, 8) * 2 * maxFileSpan) / maxFileSpan;

        fileAdapter = new FileAdapter(activity, fileItemWidth);
        imageAdapter = new ImageAdapter(activity, thumbSize);
        // Because the shared observer is registered here, each later insert or removal refreshes
        // visibility and the tip without further calls.
        fileAdapter.registerAdapterDataObserver(adapterObserver);
        imageAdapter.registerAdapterDataObserver(adapterObserver);
    }

    /**
     * A picker result carries either one URI in getData or several in ClipData, and both paths end
     * in handleSelectedUris. The email request code finishes the screen whatever result code came
     * back.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty intent is ignored, and any loading dialog is never shown.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                handleSelectedUris(uploadCallback, data.getData());
            } else {
                ClipData clipData = data.getClipData();
                // Gathers every ClipData item URI into one array, so all items are handled in a
                // single background pass.
                if (clipData != null && clipData.getItemCount() > 0) {
                    int count = clipData.getItemCount();
                    Uri[] uris = new Uri[count];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }
                    handleSelectedUris(uploadCallback, uris);
                }
            }
        }
        // Returning from the email chooser counts as a completed send: a click is logged,
        // RESULT_OK is set and the activity closes.
        if (requestCode == SEND_FEEDBACK_TO_EMAIL_CODE) {
            EventLogger.getInstance().logCenterClick(20);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


    /**
     * Request code for the email chooser started in onEmailAppSelected.
     */
    private static final int SEND_FEEDBACK_TO_EMAIL_CODE = 1999;
    private static final int maxImageCount = 6;//最大图片数量
    private static final int maxFileCount = 2;//最大文件数量
    /**
     * Used only as the divisor for the thumbnail width in the constructor; the image list itself
     * uses a horizontal LinearLayoutManager.
     */
    private static final int maxImageSpan = 6;//图片网格布局列数
    private static final int maxFileSpan = 2;//文件列表布局列数
    /**
     * At Long.MAX_VALUE, the size check in collectAttachments can never reject an entry.
     */
    private static final long maxUploadSize = Long.MAX_VALUE;

    /**
     * Opens the system picker for openable content of the listed MIME types, with multiple
     * selection allowed. It returns early only when both lists are full. If just one is full, new
     * items of that kind are dropped later by that adapter's isFull check.
     */
    public final void onAddAttachmentClick(View view) {
        boolean isImageFull = imageAdapter.isFull();
        boolean isFileFull = fileAdapter.isFull();
        if (isImageFull && isFileFull) {
            ToastUtil.show(view.getContext(), R.string.feedback_upload_file_count_limit);
            return;
        }
        Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
        String[] mimeTypes = {"text/plain",
                "text/html",
                "image/jpeg",
                "image/png",
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",};
        picIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        picIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The type is a wildcard, and EXTRA_MIME_TYPES above narrows what the picker offers.
        picIntent.setType("*/*");
        picIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getActivity().startActivityForResult(picIntent, pickRequestCode);
    }

    public final void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Toggles the popup. When it opens, it is shifted 8 dp left and 70 dp up from its usual
     * drop-down spot below the anchor.
     */
    public final void onCategoryClick(View view) {
        if (categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        } else {
            categoryPopup.showAsDropDown(view,
                    -DisplayUtil.dpToPxInt(view.getContext(), 8),
                    -DisplayUtil.dpToPxInt(view.getContext(), 70));
        }
    }

    /**
     * Empties the email field. Because initViews gives that field a TextWatcher, this also clears
     * contactError.
     */
    public final void onClearContentClick(View view) {
        binding.emailInput.setText("");
    }

    //提交
    public final void onSendClick(View view) {
        // Checks all three fields in one pass, shaking each invalid view, and returns if any error
        // flag is set. Otherwise it builds a subject line from the category and device and app
        // details, looks up apps that accept a mailto URI and offers them in a ShareDialog. The
        // real send happens in onEmailAppSelected. The send-button and completion events are
        // logged even when no mail app is found.
        SoftKeyboardUtil.hideSoftInput(view);
        // The placeholder set in the constructor means no category was chosen, so it counts as an
        // error.
        if (view.getContext().getResources().getString(R.string.feedback_describe_category)
                .equals(category.get())) {

            AnimationUtil.shake(binding.contentLayout, null);
            categoryError.set(true);
        }
        // 描述
        if (TextUtils.isEmpty(binding.descriptionInput.getText())) {
            AnimationUtil.shake(binding.descriptionInput, null);
            contentError.set(true);
        }
        //邮箱
        if (TextUtils.isEmpty(binding.emailInput.getText())) {
            AnimationUtil.shake(binding.fileFrame, null);
            contactError.set(true);
        }
        if (categoryError.get() || contentError.get() || contactError.get()) {
            return;
        }

        Analytics.trackWithResource("Center", "feedback", R.string.als_wps_pdf_user_center_feedback_send);

        //设备信息
        String phoneSys = DeviceInfo.getSystemVersion();
        // Device, version, channel and attribution values, all placed in the subject line below.
        String mcc = DeviceInfo.getCountryCode();
        String lan = DeviceInfo.getLanguage2();
        String vName = ContextHolder.getVersionName();
        int vCode = ContextHolder.getVersionCode();
        DeviceInfo.getDeviceModel();
        String channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        Context context = ContextHolder.getContext();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String adGroupId = AttributionManager.INSTANCE.getAdGroupId();

        // isVip ends as 3 whenever the PelviBexConfig switch is off. Otherwise it is 0 when
        // MemberUtils.isSupported() is true, 1 when logged in and 2 when not. Each line overrides
        // the one before, so the order of these three lines decides the result.
        int isVip = LoginHelper.isLoggedIn() ? 1 : 2;
        isVip = MemberUtils.isSupported() ? 0 : isVip;
        isVip = PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch() ? isVip : 3;
        String ref = referrer;
        // only the first letter of the referrer is reported
        if (!TextUtils.isEmpty(ref) && ref.length() > 0) {
            // Keeps only the first character, which is upper-cased below. A null referrer adds
            // nothing, leaving just the isVip digit.
            ref = "" + ref.charAt(0);
        }

        // Subject example: category C, mcc US, language en, version 2.1 with code 30, referrer
        // home and isVip 1 give C(US;en;v2.1-30;...;H1). Locale.ENGLISH keeps the %d digits in
        // ASCII whatever the device locale is.
        String userEmail = AppPreferences.getInstance().getAccountEmail();
        // category(mcc;language;vVersionName-versionCode;system;email;channel;appName;adGroupId;referrer+vipState)
        String description = String.format(Locale.ENGLISH, "%s(%s;%s;v%s-%d;%s;%s;%s;%s;%s;%s)",
                category.get(),
                mcc, lan, vName, vCode, phoneSys, userEmail, channel, appName,
                adGroupId, (ref == null ? "" : ref.toUpperCase()) + String.valueOf(isVip));

        // This mailto intent is used only to find apps that handle email. The send itself uses
        // ACTION_SEND_MULTIPLE in createEmailIntent.
        String mailto = "mailto:" +
                getActivity().getResources().getString(R.string.home_feedback_email_address);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resInfos =
                getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);

        // The listener is attached after show and captures the description, so the chosen target
        // receives this exact subject.
        if (resInfos.size() > 0) {
            ArrayList<ShareTarget> targets = new ArrayList<>();
            ShareTargets.addShareTargets(targets, resInfos, getActivity().getPackageManager(), true);
            final ShareDialog shareDialog = new ShareDialog(getActivity(), targets);
            shareDialog.show();
            shareDialog.setListener(target -> onEmailAppSelected(shareDialog, description, target));
        } else {
            showNoMailAppDialog();
        }

        logEvent("feedback_page_send_btn", "click");
        sendCompletedEvent();
    }

    /**
     * Shows the activity's loading dialog and scans the URIs off the main thread;
     * collectAttachments dismisses the dialog when it is done. A null or empty array does nothing,
     * so no dialog is left open.
     */
    private void handleSelectedUris(final FilesCallback callback, final Uri... uris) {
        if (uris != null && uris.length > 0) {
            getActivity().showLoadingDialog(false);
            TaskExecutor.execute(() -> collectAttachments(uris, callback));
        }
    }

    /**
     * Runs on a TaskExecutor thread. For each URI it skips any already in either adapter, queries
     * size, MIME type and display name, then sorts the entry into files or images. Files keep only
     * their content URI. Images are copied into cacheDir, and an existing cached file of the same
     * name is reused without copying. An exception for one URI is logged and the loop moves on.
     * The two lists are delivered on the main looper.
     */
    private void collectAttachments(Uri[] uris, FilesCallback callback) {
        List<AttachmentEntry> images = new ArrayList<>(maxImageCount);
        List<AttachmentEntry> files = new ArrayList<>(maxFileCount);
        for (Uri one : uris) {
            if (images.size() > (maxImageCount) && files.size() > maxFileCount) {
                break;
            }
            Cursor cursor = null;
            ContentResolver resolver;
            // Equality uses only the uri field, so the entry can be compared against the adapters
            // before it is filled in.
            AttachmentEntry entry = new AttachmentEntry();
            entry.uri = one;
            // Duplicates are checked only against items already attached, not against earlier URIs
            // in this same batch; the adapters' add methods then drop any repeats.
            if (imageAdapter.images.contains(entry) || fileAdapter.files.contains(entry)) {
                continue;
            }
            try {
                resolver = getActivity().getContentResolver();
                cursor = resolver.query(one, null, null, null, null);
                // An empty cursor leaves the entry unused. A continue inside this try still runs
                // the finally block, so the cursor is always closed.
                if (cursor.moveToFirst()) {
                    entry.size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                    boolean isImage = false;
                    String mime;
                    // A missing MIME type leaves isImage false, so the entry is treated as a file.
                    if (!cursor.isNull(cursor.getColumnIndex("mime_type"))) {
                        mime = cursor.getString(cursor.getColumnIndex("mime_type"));
                        isImage = mime != null && mime.startsWith("image");
                    }
                    entry.displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    if (TextUtils.isEmpty(entry.displayName)) {
                        Logger.w(logTag, "Error display name is null");
                        continue;
                    }
                    // A display name is required before the size check, since both log lines use
                    // it.
                    if (entry.size > maxUploadSize) {
                        Logger.w(logTag, entry.displayName + " is lager!!!");
                        continue;
                    }
                    // Non-images beyond the two-file cap are logged and dropped here. The adapter
                    // applies its own cap against items already attached.
                    if (!isImage) {
                        if (files.size() < maxFileCount) {
                            files.add(entry);
                        } else {
                            Logger.w(logTag, "File is full, ignore: " + entry.displayName);
                        }
                    } else {
                        if (images.size() > maxImageCount) {
                            Logger.w(logTag, "Image is full, ignore: " + entry.displayName);
                            continue;
                        }
                        // new File(name).getName() keeps only the last path segment of the display
                        // name, so a name containing slashes still lands directly inside cacheDir.
                        File out = new File(cacheDir, new File(entry.displayName).getName());
                        if (!out.exists()) {
                            if (!out.createNewFile()) {
                                Logger.w(logTag, "Create file fail: " + out.getAbsolutePath());
                                continue;
                            }
                            // If the copy fails, the partial file is deleted and the exception is
                            // rethrown to the outer catch. A later pick of the same name then
                            // copies again instead of reusing a truncated file.
                            try (InputStream is = getActivity().getContentResolver().openInputStream(one);
                                 OutputStream os = new FileOutputStream(out)) {
                                FileUtils.copyStream(is, os);
                            } catch (Exception e) {
                                out.delete();
                                throw e;
                            }
                        }
                        // ImageAdapter loads thumbnails from this cached path, while the email
                        // still attaches the original uri.
                        entry.path = out.getAbsolutePath();
                        images.add(entry);
                    }
                }
            } catch (Exception e) {
                Logger.e(logTag, "", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // These events are logged from the worker thread, before the results reach the adapters.
        if (!images.isEmpty()) {
            logEvent("feedback_page_uploadphotos_btn", "click");
        }
        if (!files.isEmpty()) {
            logEvent("feedback_page_uploadfile_btn", "click");
        }

        // Adapter changes and dismissing the dialog must happen on the main thread, so both are
        // posted there. The dialog is dismissed even when callback is null.
        getHandler().post(() -> {
            if (callback != null) {
                callback.onFilesSelected(images, files);
            }
            getActivity().dismissDialog();
        });
    }

    /**
     * Called through adapterObserver after any adapter change; each list is visible only while it
     * has items.
     */
    private void refreshAttachmentViews() {
        if (fileAdapter.getItemCount() <= 0) {
            hideFileList();
        } else {
            showFileList();
        }

        if (imageAdapter.getItemCount() <= 0) {
            hideImageList();
        } else {
            showImageList();
        }

        updateUploadTip();
    }

    /**
     * Formats the counts into the tip string and colors red the one character right after each of
     * the first two '(' found. Example: for a formatted text A(1/6) B(0/2), start is 2 and end is
     * 9, so the digits 1 and 0 turn red. Each span covers one character, so only the first digit
     * of a multi-digit count is colored. With no '(' nothing is colored.
     */
    private void updateUploadTip() {
        Resources resources = getActivity().getResources();
        int imageCount = imageAdapter.getItemCount();
        int fileCount = fileAdapter.getItemCount();
        String uploadTipStr = resources.getString(R.string.feedback_upload_files,
                imageCount, maxImageCount, fileCount, maxFileCount);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(uploadTipStr);
        int red = Color.RED;
        int start = -1, end = -1;
        for (int i = 0; i < uploadTipStr.length(); i++) {
            char chr = uploadTipStr.charAt(i);
            if ('(' == chr) {
                if (start < 0) {
                    start = ++i;
                } else if (end < 0) {
                    end = ++i;
                }
            }
        }

        if (start >= 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(red), start, start + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (end >= 0) {
            stringBuilder.setSpan(new ForegroundColorSpan(red), end, end + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        uploadTip.set(stringBuilder);
    }


    /**
     * Must run once after construction. It stores the referrer, binds this model, attaches both
     * adapters to horizontal lists and builds every spanned text. The image list height is fixed
     * to the thumbnail size computed in the constructor.
     */
    public final void initViews(String refer) {
        this.referrer = refer;
        binding.setViewModel(this);
        binding.imageList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        binding.imageList.setAdapter(imageAdapter);

        binding.fileList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        binding.fileList.setAdapter(fileAdapter);

        ViewGroup.LayoutParams params = binding.imageList.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Matching the list height to the square item size keeps the horizontal row exactly one
        // thumbnail tall.
        params.height = imageAdapter.imageSize;
        binding.imageList.setLayoutParams(params);

        updateUploadTip();
        //describeHint
        String content = getActivity().getResources().getString(R.string.feedback_describe_hint);
        // Colors the last character of the hint red. An empty string would make the span start at
        // -1, so the resource must not be empty.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), content.length() - 1,
                content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        describeHint.set(stringBuilder);
        //emailHint
        String email = getActivity().getResources().getString(R.string.feedback_email);
        stringBuilder = new SpannableStringBuilder(email);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), email.length() - 1,
                email.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        emailHint.set(stringBuilder);
        //privacyPolicy
        String url = getActivity().getResources().getString(R.string.feedback_privacy_policy_high_light);
        // The highlight text is formatted into the policy string and is expected at its very end,
        // because the span covers the last url.length() characters. If a translation places it
        // elsewhere, the wrong characters are colored and linked.
        String privacyPolicyStr = getActivity().getResources().getString(R.string.feedback_privacy_policy,
                url);

        int start = privacyPolicyStr.length() - url.length();
        int end = privacyPolicyStr.length();
        stringBuilder = new SpannableStringBuilder(privacyPolicyStr);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00C6FF")), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The link target comes from PrivacyPolicyHelper, not from the highlighted text itself.
        stringBuilder.setSpan(new URLSpanNoUnderline(PrivacyPolicyHelper.INSTANCE.getPolicyUrl()), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyPolicy.set(stringBuilder);
        // LinkMovementMethod lets taps on URL spans in this view's text open the link.
        binding.submitButton.setMovementMethod(LinkMovementMethod.getInstance());

        // Any edit clears the matching error flag, including a programmatic setText such as the
        // one in onClearContentClick.
        binding.descriptionInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                contentError.set(false);
            }
        });
        binding.emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                contactError.set(false);
            }
        });

        binding.emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        logEvent("feedback_page", "show");
    }

    /**
     * Each show and hide helper returns early when the visibility already matches, so repeated
     * observer callbacks do not cause extra layout passes. formLayout is laid out again only after
     * a real change.
     */
    private void hideFileList() {
        if (binding.fileList.getVisibility() != View.VISIBLE) {
            return;
        }
        binding.fileList.setVisibility(View.GONE);
        binding.formLayout.requestLayout();
    }

    private void showFileList() {
        if (binding.fileList.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.fileList.setVisibility(View.VISIBLE);
        binding.formLayout.requestLayout();
    }


    private void hideImageList() {
        if (binding.imageList.getVisibility() != View.VISIBLE) {
            return;
        }
        binding.imageList.setVisibility(View.GONE);
        binding.formLayout.requestLayout();
    }

    private void showImageList() {
        if (binding.imageList.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.imageList.setVisibility(View.VISIBLE);
        binding.formLayout.requestLayout();
    }

    /**
     * Carries the result of collectAttachments; it is called on the main thread.
     */
    private interface FilesCallback {
        void onFilesSelected(List<AttachmentEntry> images, List<AttachmentEntry> files);
    }

    /**
     * Logs feedback_completed with attachment presence, the description text, the referrer and a
     * fixed keyword for the category. The keyword is chosen by position in
     * R.array.feedback_category, so the array order must match the order below. Index k is read
     * only when no earlier entry matched, so the array needs eleven entries unless a match comes
     * first. A category matching no entry yields an empty value.
     */
    private void sendCompletedEvent() {
        Bundle map = new Bundle();
        map.putString("file", fileAdapter.getItemCount() > 0 ? "yes" : "no");
        map.putString("sceenshots", imageAdapter.getItemCount() > 0 ? "yes" : "no");
        map.putString("text", binding.descriptionInput.getText().toString());
        map.putString("refer", referrer);
        Resources resources = getActivity().getResources();
        String[] categories = resources.getStringArray(R.array.feedback_category);
        String cate = category.get();
        // Example: if the chosen text equals the fourth array entry, at index 3, the value logged
        // is convert.
        if (categories[0].equals(cate)) {
            //0
            map.putString("category", "like");
        } else if (categories[1].equals(cate)) {
            //1
            map.putString("category", "fileopen");
        } else if (categories[2].equals(cate)) {
            //2
            map.putString("category", "annotate");
        } else if (categories[3].equals(cate)) {
            //3
            map.putString("category", "convert");
        } else if (categories[4].equals(cate)) {
            //4
            map.putString("category", "fillform");
        } else if (categories[5].equals(cate)) {
            //5
            map.putString("category", "sign");
        } else if (categories[6].equals(cate)) {
            //6
            map.putString("category", "scan");
        } else if (categories[7].equals(cate)) {
            //7
            map.putString("category", "edit");
        } else if (categories[8].equals(cate)) {
            //8
            map.putString("category", "newfeature");
        } else if (categories[9].equals(cate)) {
            //9
            map.putString("category", "other");
        } else if (categories[10].equals(cate)) {
            //10
            map.putString("category", "suggestion");
        } else {
            //Unknown
            map.putString("category", "");
        }

        Analytics.trackEvent("feedback_completed", map);
    }

    /**
     * Every feedback_ops event carries the item, the action and the referrer set in initViews,
     * which is null if initViews has not run yet.
     */
    private void logEvent(String item, String action) {
        Bundle map = new Bundle();
        map.putString("item", item);
        map.putString("refer", referrer);
        map.putString("action", action);
        Analytics.trackEvent("feedback_ops", map);
    }

    /**
     * Stores the pick, clears the category error and logs the event for that category. Callbacks
     * are removed first, so rapid picks leave only one dismiss pending, fired 100 ms after the
     * last pick.
     */
    private void onCategorySelected(String selected) {
        category.set(selected);
        categoryError.set(false);
        logEvent(getCategoryEventId(), "click");
        getHandler().removeCallbacks(dismissRunnable);
        getHandler().postDelayed(dismissRunnable, 100);
    }

    /**
     * Shown when no installed app handles mailto; the OK button only closes the dialog.
     */
    private void showNoMailAppDialog() {
        DialogFactory.createWithOptions(getActivity(), "",
                getActivity().getResources().getString(R.string.home_feedback_dialog_un_find_mail_message),
                0)
                .showWithButton(getActivity().getResources().getString(R.string.public_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
    }

    /**
     * The body is the email field, a newline, then the description. The subject is the string
     * built in onSendClick. The result returns under SEND_FEEDBACK_TO_EMAIL_CODE, and
     * handleActivityResult then finishes the screen.
     */
    private void onEmailAppSelected(ShareDialog dialog, String description, ShareTarget target) {
        dialog.dismiss();
        Intent intent = createEmailIntent(target,
                binding.emailInput.getText().toString() + "\n"
                        + binding.descriptionInput.getText().toString(),
                description);
        getActivity().startActivityForResult(intent, SEND_FEEDBACK_TO_EMAIL_CODE);
    }

    /**
     * Aims ACTION_SEND_MULTIPLE straight at the chosen app's component and addresses it to the
     * feedback address. Every image and file is attached by its original content URI, not by the
     * cached copy, and the intent is wrapped in a chooser titled from resources.
     */
    private Intent createEmailIntent(ShareTarget t, String content, String title) {
        String[] termData = {getActivity().getResources().getString(R.string.home_feedback_email_address)};
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(t.getPackageName(), t.getClassName()));
        intent.putExtra(Intent.EXTRA_EMAIL, termData);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> uris = new ArrayList<>();
        for (AttachmentEntry entry : imageAdapter.images) {
            uris.add(entry.uri);
        }
        for (AttachmentEntry entry : fileAdapter.files) {
            uris.add(entry.uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("*/*");
        return Intent.createChooser(intent,
                getActivity().getResources().getString(R.string.home_feedback_select_email_app));
    }

    /**
     * Maps the current category to its click-event id by array position, with the same ordering
     * and length rules as sendCompletedEvent. No match yields an empty id.
     */
    private String getCategoryEventId() {
        String[] categories = getActivity().getResources().getStringArray(R.array.feedback_category);
        String cate = category.get();
        if (categories[0].equals(cate)) {
            return "feedback_page_like_btn";
        } else if (categories[1].equals(cate)) {
            return "feedback_page_fileopen_btn";
        } else if (categories[2].equals(cate)) {
            return "feedback_page_annotation_btn";
        } else if (categories[3].equals(cate)) {
            return "feedback_page_convert_btn";
        } else if (categories[4].equals(cate)) {
            return "feedback_page_fillform_btn";
        } else if (categories[5].equals(cate)) {
            return "feedback_page_sign_btn";
        } else if (categories[6].equals(cate)) {
            return "feedback_page_scan_btn";
        } else if (categories[7].equals(cate)) {
            return "feedback_page_edit_btn";
        } else if (categories[8].equals(cate)) {
            return "feedback_page_newfeature_btn";
        } else if (categories[9].equals(cate)) {
            return "feedback_page_other_btn";
        } else if (categories[10].equals(cate)) {
            return "feedback_page_suggestion_btn";
        } else {
            //Unknown
            return "";
        }
    }

    /**
     * Lazily creates a main-looper Handler. If the soft reference has been cleared, a new Handler
     * is created and returned.
     */
    private Handler getHandler() {
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return handlerRef.get();
    }

    /**
     * Detaches adapterObserver from both adapters, so later adapter notifications no longer touch
     * the binding.
     */
    protected void onDestroy() {
        fileAdapter.unregisterAdapterDataObserver(adapterObserver);
        imageAdapter.unregisterAdapterDataObserver(adapterObserver);
    }

    /**
     * Link span that keeps the superclass's link styling but turns the underline off after it is
     * set.
     */
    private static class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * No-op TextWatcher, so callers override only afterTextChanged.
     */
    private static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * One picked attachment: its content URI, the path of the cached copy (images only), the
     * display name and the byte size. Equality and hash use only the URI, so every contains check
     * here deduplicates by URI.
     */
    private static class AttachmentEntry {
        Uri uri;
        String path;
        String displayName;
        long size;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AttachmentEntry entry = (AttachmentEntry) o;
            return Objects.equals(uri, entry.uri);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uri);
        }
    }


    /**
     * Holds the thumbnail view and the tap area that removes the image.
     */
    private static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private View clickArea;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            clickArea = itemView.findViewById(R.id.click);
        }
    }

    /**
     * Backs the horizontal image list. It holds at most six entries and sends insert and remove
     * notifications, so adapterObserver refreshes the screen.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {
        private final int maxCount = maxImageCount;
        private final List<AttachmentEntry> images;
        private final Context context;
        private final int imageSize;

        public ImageAdapter(Context context, int thumbSize) {
            images = new ArrayList<>(maxCount);
            this.context = context;
            this.imageSize = thumbSize;
        }

        private boolean isFull() {
            return images.size() >= maxCount;
        }

        private void onRemoveClick(AttachmentEntry entry, View view) {
            removeImage(entry);
        }

        /**
         * Finds the position by URI equality and removes it with a single-item notification.
         * Returns false when the entry is not present.
         */
        private boolean removeImage(AttachmentEntry entry) {
            boolean ret = false;
            int index = -1;
            for (int i = 0; i < images.size(); i++) {
                if (entry.equals(images.get(i))) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                ret = (images.remove(index) != null);
                notifyItemRemoved(index);
            }
            return ret;
        }

        /**
         * Appends entries that are new and fit under the cap; once full, the remaining items are
         * still checked but skipped. The inserted range starts at the old size. Example: with 4
         * images and 3 new picks, 2 are added and the range is (4, 2). Always returns true.
         */
        private boolean addImages(List<AttachmentEntry> list) {
            int pos = images.size();
            for (AttachmentEntry item : list) {
                if (images.contains(item)) {
                    continue;
                }
                if (isFull()) {
                    continue;
                }
                images.add(item);
            }
            notifyItemRangeInserted(pos, images.size() - pos);
            return true;
        }

        /**
         * Loads the cached copy by path with center crop and 5 dp rounded corners. Tapping the
         * click area removes this entry, and the observer then updates the screen.
         */
        @Override
        public void onBindViewHolder(ThumbnailViewHolder thumbnailViewHolder, int i) {
            final AttachmentEntry entry = images.get(i);
            Glide.with(context).load(entry.path).apply(new RequestOptions().transform(
                    new CenterCrop(),
                    new RoundedCorners(DisplayUtil.dpToPxInt(thumbnailViewHolder.itemView.getContext(), 5))
            )).into(thumbnailViewHolder.thumbnail);

            thumbnailViewHolder.clickArea.setEnabled(true);

            thumbnailViewHolder.clickArea.setOnClickListener(view -> onRemoveClick(entry, view));
        }

        /**
         * Forces each item to a square of imageSize, replacing the size from the inflated layout.
         */
        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.feedback_image_adapter, parent, false);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = params.height = imageSize;
            view.setLayoutParams(params);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView fileNameView;

        public FileViewHolder(View itemView) {
            super(itemView);
            fileNameView = itemView.findViewById(R.id.file_name);
        }
    }

    /**
     * Backs the file list with the same add, remove and cap rules as ImageAdapter, but with a cap
     * of two. Items show only the display name, and a tap anywhere on an item removes it.
     */
    private static class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        private final int maxCount = maxFileCount;
        private final List<AttachmentEntry> files;
        private final Context context;
        private final int itemWidth;

        public FileAdapter(Context context, int width) {
            files = new ArrayList<>(maxCount);
            this.context = context;
            this.itemWidth = width;
        }

        private void onFileRemoveClick(AttachmentEntry entry, View view) {
            removeFile(entry);
        }

        private boolean removeFile(AttachmentEntry entry) {
            boolean ret = false;
            int index = -1;
            for (int i = 0; i < files.size(); i++) {
                if (entry.equals(files.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                ret = (files.remove(index) != null);
                notifyItemRemoved(index);
            }
            return ret;
        }

        /**
         * Same dedupe and cap logic as addImages; skipped items are not part of the notified
         * range.
         */
        private boolean addFiles(List<AttachmentEntry> list) {
            int pos = files.size();
            for (AttachmentEntry item : list) {
                if (files.contains(item)) {
                    continue;
                }
                if (isFull()) {
                    continue;
                }
                files.add(item);
            }
            notifyItemRangeInserted(pos, files.size() - pos);
            return true;
        }

        private boolean isFull() {
            return files.size() >= maxCount;
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            final AttachmentEntry entry = files.get(position);
            holder.fileNameView.setText(entry.displayName);
            holder.itemView.setOnClickListener(view -> onFileRemoveClick(entry, view));
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.feedback_file_adapter, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Only the width is forced; the height stays as inflated.
            params.width = itemWidth;
            view.setLayoutParams(params);
            return new FileViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }


    /**
     * Callback for a chosen category string, passed from CategoryAdapter through CategoryPopup to
     * the view model.
     */
    private interface CategoryListener {
        void onItemSelected(String category);
    }

    /**
     * Styles a plain TextView as a 48 dp tall row with 16 dp side padding, vertically centered
     * text and a 16 sp size converted to pixels. The item view must be a TextView, which
     * CategoryAdapter always creates.
     */
    private static class CategoryItemHolder extends RecyclerView.ViewHolder {
        public CategoryItemHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dpToPxInt(itemView.getContext(), 48)));
            itemView.setBackgroundResource(R.drawable.touch_bg_rectangle);
            itemView.setPadding(DisplayUtil.dpToPxInt(context, 16),
                    itemView.getPaddingTop(),
                    DisplayUtil.dpToPxInt(context, 16),
                    itemView.getPaddingBottom());
            final TextView textView = (TextView) itemView;
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#cc000000"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(context, 16));
        }
    }

    /**
     * Lists the strings of R.array.feedback_category, the same array that sendCompletedEvent and
     * getCategoryEventId index into, and reports the tapped string.
     */
    private static class CategoryAdapter extends RecyclerView.Adapter<CategoryItemHolder> {
        private final Context context;
        private final CategoryListener listener;
        private final String[] categories;

        public CategoryAdapter(Context context, CategoryListener listener) {
            this.context = context;
            this.listener = listener;
            categories = context.getResources().getStringArray(R.array.feedback_category);
        }

        /**
         * The listener receives the category text itself, not its index.
         */
        private void onCategoryItemClick(int position, View view) {
            if (listener != null) {
                listener.onItemSelected(categories[position]);
            }
        }

        @Override
        public int getItemCount() {
            return categories.length;
        }

        /**
         * The click handler captures the position passed in at bind time.
         */
        @Override
        public void onBindViewHolder(CategoryItemHolder categoryItemHolder, int i) {
            ((TextView) categoryItemHolder.itemView).setText(categories[i]);
            categoryItemHolder.itemView.setOnClickListener(view -> onCategoryItemClick(i, view));

        }

        @Override
        public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItemHolder(new TextView(context));
        }
    }

    /**
     * Popup as wide as the real screen, holding a card with the category list. Its height is 325
     * dp plus 20 dp. The card sits inside with 16 dp side margins, a 20 dp top margin and a 40 dp
     * bottom margin, and the list gets 8 dp of extra padding at top and bottom.
     */
    private static class CategoryPopup extends PopupWindow {

        private final Context context;

        public CategoryPopup(Context context, final CategoryListener listener) {
            super(context);
            this.context = context;
            int pd16 = DisplayUtil.dpToPxInt(context, 16);
            int pd20 = DisplayUtil.dpToPxInt(context, 20);
            int height = DisplayUtil.dpToPxInt(context, 325);

            // Being outside-touchable with a background set lets taps outside the popup dismiss
            // it.
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setWidth(DisplayUtil.getRealScreenWidth(context));
            setHeight(height + pd20);

            ViewGroup viewGroup = new FrameLayout(context);
            CardView cardView = new CardView(context);
            cardView.setRadius(DisplayUtil.dpToPxInt(context, 5));
            cardView.setCardElevation(pd20);
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Selections pass through the static onItemSelected so a null listener is ignored.
            recyclerView.setAdapter(new CategoryAdapter(context,
                    category -> onItemSelected(category, listener)));
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop() + DisplayUtil.dpToPxInt(context, 8),
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom() + DisplayUtil.dpToPxInt(context, 8));

            cardView.addView(recyclerView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(pd16, pd20, pd16, pd20 * 2);
            viewGroup.addView(cardView, layoutParams);
            setContentView(viewGroup);
        }


        /**
         * Forwards the pick to the listener, and does nothing when the listener is null.
         */
        private static void onItemSelected(String category, CategoryListener listener) {
            if (listener != null) {
                listener.onItemSelected(category);
            }
        }
    }
}
