/*
 * Runs the feedback screen: it checks the category, comment and email inputs, gathers picked
 * images and files as attachments, and sends everything as an email through an app the user picks,
 * logging analytics along the way. The layout binds to the public observable fields once init has
 * run, and init also sets the input listeners and the referrer, so it must come before any other
 * call. Picked content arrives in onActivityResult, goes to addAttachments, is resolved on a
 * background thread by resolveAttachments and returns through the main handler to resultCallback,
 * which fills the two adapters. Those adapters' item lists are the shared state that
 * buildEmailIntent later reads to attach the URIs.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import app.attribution.AttributionManager;
import app.comment.MemberUtils;
import app.context.ContextHolder;
import app.dialog.DialogFactory;
import app.log.FileUtils;
import app.log.Logger;
import app.share.dialog.ShareDialog;
import app.share.model.ShareTarget;
import executor.TaskExecutor;
import app.ui.binding.FeedbackDialogBindingBase;
import app.viewmodel.ActivityViewModel;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.AnimationUtil;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.ixveno.pdf.editor.R;

import share.intent.ShareTargets;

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
 * 反馈页面
 */
public class NewFeedbackViewModel extends ActivityViewModel<BaseFragmentActivity> {
    /**
     * Error flags bound to the layout. onSubmit sets them. Picking a category or typing in the
     * matching input clears them again.
     */
    public final ObservableBoolean categoryError = new ObservableBoolean(false);
    public final ObservableBoolean contentError = new ObservableBoolean(false);
    public final ObservableBoolean emailError = new ObservableBoolean(false);
    /**
     * Both icons start as the normal drawable. Focus changes switch the focused input to the
     * enable drawable, and onSubmit switches an empty input to the error drawable.
     */
    public final ObservableField<Drawable> emailIcon = new ObservableField<>(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_normal));
    public final ObservableField<Drawable> contentIcon = new ObservableField<>(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_normal));
    /**
     * Holds either the selection hint or one entry of all_category. The analytics keys are found
     * by comparing this text with that array.
     */
    public final ObservableField<String> category = new ObservableField<>();
    /**
     * Styled texts built in init and updateAttachmentTip, with red or link spans already applied.
     */
    public final ObservableField<Spanned> attachmentTip = new ObservableField<>();
    public final ObservableField<Spanned> privacyLink = new ObservableField<>();
    public final ObservableField<Spanned> contentHint = new ObservableField<>();
    public final ObservableField<Spanned> emailHint = new ObservableField<>();
    private final String pageName = "feedback";
    /**
     * Result code matched in onActivityResult for picked content. The email chooser uses 1999
     * instead.
     */
    private final int imageRequestCode = 100;
    private final FileAdapter fileAdapter;
    private final ImageAdapter imageAdapter;
    private final FeedbackDialogBindingBase binding;
    private final CategoryPopup categoryPopup;
    /**
     * Absolute path of the .feedback folder in the external cache. Picked images are copied here
     * so Glide can load them by path.
     */
    private final String cacheDir;
    private final ResultCallback resultCallback;
    /**
     * Held softly; getHandler creates a new main-looper handler whenever the reference has been
     * cleared.
     */
    private SoftReference<Handler> mainHandler;
    /**
     * Set in init and sent as refer with every analytics event. Its first letter also goes into
     * the email subject.
     */
    private String referrer;
    /**
     * Closes the category popup if it is showing. onCategorySelected posts it with a delay instead
     * of dismissing at once.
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
     * 构造函数
     */
    public NewFeedbackViewModel(BaseFragmentActivity activity, FeedbackDialogBindingBase binding, String category) {
        super(activity);

        // Runs on the main thread, because resolveAttachments posts it through getHandler. The
        // adapters drop duplicates and anything past their caps themselves, and then the tip is
        // rebuilt with the new counts.
        resultCallback = new ResultCallback() {
            @Override
            public void onResult(List<AttachmentItem> attachmentsImage, List<AttachmentItem> attachmentsFile) {
                if (!attachmentsImage.isEmpty()) {
                    imageAdapter.addAttachments(attachmentsImage);
                }
                if (!attachmentsFile.isEmpty()) {
                    fileAdapter.addAttachments(attachmentsFile);
                }

                updateAttachmentTip();
            }
        };
        //默认反馈的类型
        if (!TextUtils.isEmpty(category)) {
            this.category.set(category);
        } else {
            this.category.set(activity.getResources().getString(R.string.feedback_select_hint));
        }


        // The popup lists all_category, and a tap goes through onCategorySelected.
        categoryPopup = new CategoryPopup(activity, new ItemClickListener() {
            @Override
            public void onSelected(String text) {
                onCategorySelected(text);
            }
        });

        // The mkdirs result is not checked, so a folder that can't be created only shows up later,
        // when image copies fail inside resolveAttachments.
        File cacheFile = new File(activity.getExternalCacheDir(), ".feedback");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        cacheDir = cacheFile.getAbsolutePath();//缓存目录

        this.binding = binding;


        // Image cells take a sixth of the width after two 12dp edges and two 4dp gaps per cell;
        // file cells take half after two 8dp edges and two 8dp gaps per cell. For example, at
        // 1080px and 3px per dp: (1080-72-144)/6 = 144px per image and (1080-48-96)/2 = 468px per
        // file.
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        int imageItemWidth = (screenWidth - DisplayUtil.dpToPxInt(activity, 12) * 2 - DisplayUtil.dpToPxInt(activity, 4) * 2 * 6) / 6;
        int fileItemWidth = (screenWidth - DisplayUtil.dpToPxInt(activity, 8) * 2 - DisplayUtil.dpToPxInt(activity, 8) * 2 * 2) / 2;
        fileAdapter = new FileAdapter(activity, fileItemWidth);
        imageAdapter = new ImageAdapter(activity, imageItemWidth);
    }

    /**
     * Maps the selected text to a click key by its index in all_category, so the array must keep
     * at least eleven entries in this order. The hint text or any other text gives an empty key.
     */
    private String currentCategoryKey() {
        String[] categories = getActivity().getResources().getStringArray(R.array.all_category);
        String selected = category.get();

        if (categories[0].equals(selected)) {
            return "feedback_page_like_btn";
        } else if (categories[1].equals(selected)) {
            return "feedback_page_fileopen_btn";
        } else if (categories[2].equals(selected)) {
            return "feedback_page_annotation_btn";
        } else if (categories[3].equals(selected)) {
            return "feedback_page_convert_btn";
        } else if (categories[4].equals(selected)) {
            return "feedback_page_fillform_btn";
        } else if (categories[5].equals(selected)) {
            return "feedback_page_sign_btn";
        } else if (categories[6].equals(selected)) {
            return "feedback_page_scan_btn";
        } else if (categories[7].equals(selected)) {
            return "feedback_page_edit_btn";
        } else if (categories[8].equals(selected)) {
            return "feedback_page_newfeature_btn";
        } else if (categories[9].equals(selected)) {
            return "feedback_page_other_btn";
        } else if (categories[10].equals(selected)) {
            return "feedback_page_suggestion_btn";
        }
        return "";
    }

    /**
     * main looper
     *
     * @return Handler
     */
    private Handler getHandler() {
        // Rebuilds the handler when it is missing or was collected, so callers always get a
        // handler on the main looper.
        if (mainHandler == null || mainHandler.get() == null) {
            mainHandler = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return mainHandler.get();
    }

    /**
     * Only gaining focus changes the icons. Losing focus leaves them as they are, so the highlight
     * follows whichever input was focused last.
     */
    private void onContentFocusChanged(View view, boolean focus) {
        if (focus) {
            contentIcon.set(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_enable));
            emailIcon.set(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_normal));
        }
    }

    private void onEmailFocusChanged(View view, boolean focus) {
        if (focus) {
            contentIcon.set(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_normal));
            emailIcon.set(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_enable));
        }
    }

    /**
     * Clears the category error, logs the click key and schedules the popup to close 100 ms later.
     * Removing pending callbacks first means quick repeated taps leave only one dismissal queued.
     */
    private void onCategorySelected(String selected) {
        category.set(selected);
        categoryError.set(false);
        trackEvent(currentCategoryKey(), "click");

        getHandler().removeCallbacks(dismissRunnable);
        getHandler().postDelayed(dismissRunnable, 100);
    }

    /**
     * Called on the main thread. dismissDialog closes the loading dialog that addAttachments
     * opened before the background work started.
     */
    private void notifyResult(ResultCallback callback, List<AttachmentItem> attachmentsImage, List<AttachmentItem> attachmentsFile) {
        if (callback != null) {
            callback.onResult(attachmentsImage, attachmentsFile);
        }
        getActivity().dismissDialog();
    }

    /**
     * Runs on a TaskExecutor thread. Each URI is queried through the content resolver for size,
     * MIME type and display name. Images are copied into cacheDir and given a path, while other
     * files keep only their URI. A URI that fails is logged and skipped, and the rest still go
     * through.
     */
    private void resolveAttachments(Uri[] attachmentUris, ResultCallback callback) {
        List<AttachmentItem> attachmentsImage = new ArrayList<>(6);
        List<AttachmentItem> attachmentsFile = new ArrayList<>(2);

        for (Uri uri : attachmentUris) {
            if (attachmentsImage.size() > 6 && attachmentsFile.size() > 2) {
                break;
            }

            Cursor cursor = null;
            AttachmentItem item = new AttachmentItem();
            item.uri = uri;
            // This lookup works because AttachmentItem equality uses only the URI, so an already
            // attached URI is skipped before any query.
            if (imageAdapter.items.contains(item)) {

                continue;
            }
            if (fileAdapter.items.contains(item)) {
                continue;
            }
            try {
                cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                // A cursor with no rows adds nothing for this URI.
                if (cursor.moveToFirst()) {
                    item.size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                    boolean isImage = false;

                    // The mime_type column decides between image and file. When the column is
                    // null, or its type doesn't start with "image", the item is handled as a file.
                    if (!cursor.isNull(cursor.getColumnIndex("mime_type"))) {
                        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                        if (mimeType != null && mimeType.startsWith("image")) {
                            isImage = true;
                        }
                    }

                    item.name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    // Items without a display name are dropped, since the name is both the cache
                    // file name for images and the label for files.
                    if (TextUtils.isEmpty(item.name)) {
                        Logger.warn("feedback", "Error display name is null");
                        continue;
                    }
                    if (item.size > Long.MAX_VALUE) {
                        Logger.warn("feedback", item.name + " is lager!!!");
                        continue;
                    }
                    if (isImage) {
                        if (attachmentsImage.size() > 6) {
                            Logger.warn("feedback", "Image is full, ignore: " + item.name);
                            continue;
                        }
                        // only the last path segment of the provider's name, so the copy stays in the cache dir
                        File destFile = new File(cacheDir, new File(item.name).getName());
                        // A cached file that already has this name is reused without copying
                        // again, so a later pick with the same name points at the earlier copy.
                        if (!destFile.exists()) {
                            // If the cache file can't be created, the image is skipped and nothing
                            // is copied.
                            if (!destFile.createNewFile()) {
                                Logger.warn("feedback", "Create file fail: " + destFile.getAbsolutePath());
                                continue;
                            }
                            InputStream ins = getActivity().getContentResolver().openInputStream(uri);
                            OutputStream outs = new FileOutputStream(destFile);
                            FileUtils.copyStream(ins, outs);
                            ins.close();
                            outs.close();
                        }
                        item.path = destFile.getAbsolutePath();
                        attachmentsImage.add(item);
                    } else {
                        // Non-image items are capped at two per batch, and any extra ones are only
                        // logged.
                        if (attachmentsFile.size() < 2) {
                            attachmentsFile.add(item);
                        } else {
                            Logger.warn("feedback", "File is full, ignore: " + item.name);
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception thrown while handling this URI, including a failed copy, is logged
                // here, and only this URI is dropped.
                Logger.error("feedback", "", e);
            } finally {
                // Runs on every path, including the continue statements inside the try, so each
                // cursor is closed before the next URI.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // One click event for each kind that received at least one item in this batch.
        if (!attachmentsImage.isEmpty()) {
            trackEvent("feedback_page_uploadphotos_btn", "click");
        }
        if (!attachmentsFile.isEmpty()) {
            trackEvent("feedback_page_uploadfile_btn", "click");
        }
        // The adapters and the dialog must be changed on the main thread, so the lists are handed
        // over through the main looper.
        getHandler().post(() -> {
            notifyResult(callback, attachmentsImage, attachmentsFile);
        });
    }


    /**
     * The body joins the email input and the comment with a newline; emailContent is the subject
     * that onSubmit built. Request code 1999 makes onActivityResult close the screen when the
     * chooser returns.
     */
    private void sendWithEmailApp(ShareDialog dialog, String emailContent, ShareTarget target) {
        dialog.dismiss();
        //获取输入框的内容
        String descText = binding.inputText.getText().toString() + "\n" + binding.commentInput.getText().toString();
        getActivity().startActivityForResult(buildEmailIntent(target, descText, emailContent), 1999);
    }

    /**
     * file and sceenshots are "yes" when the matching adapter holds any item, and the raw comment
     * text is sent as well. The category goes through the same index mapping as
     * currentCategoryKey, but to short names, with an empty string when nothing matches.
     */
    private void trackFeedbackCompleted() {
        Bundle args = new Bundle();
        args.putString("file", fileAdapter.getItemCount() > 0 ? "yes" : "no");
        args.putString("sceenshots", imageAdapter.getItemCount() > 0 ? "yes" : "no");
        args.putString("text", binding.commentInput.getText().toString());
        args.putString("refer", referrer);
        String[] categories = getActivity().getResources().getStringArray(R.array.all_category);
        String selected = category.get();
        if (categories[0].equals(selected)) {
            args.putString("category", "like");
        } else if (categories[1].equals(selected)) {
            args.putString("category", "fileopen");
        } else if (categories[2].equals(selected)) {
            args.putString("category", "annotate");
        } else if (categories[3].equals(selected)) {
            args.putString("category", "convert");
        } else if (categories[4].equals(selected)) {
            args.putString("category", "fillform");
        } else if (categories[5].equals(selected)) {
            args.putString("category", "sign");
        } else if (categories[6].equals(selected)) {
            args.putString("category", "scan");
        } else if (categories[7].equals(selected)) {
            args.putString("category", "edit");
        } else if (categories[8].equals(selected)) {
            args.putString("category", "newfeature");
        } else if (categories[9].equals(selected)) {
            args.putString("category", "other");
        } else if (categories[10].equals(selected)) {
            args.putString("category", "suggestion");
        } else {
            args.putString("category", "");
        }
        Analytics.trackEvent("feedback_completed", args);
    }

    /**
     * Every screen action is logged under one event name, feedback_ops, with item, refer and
     * action as arguments.
     */
    private void trackEvent(String item, String action) {
        Bundle args = new Bundle();
        args.putString("item", item);
        args.putString("refer", referrer);
        args.putString("action", action);
        Analytics.trackEvent("feedback_ops", args);
    }

    /**
     * 构造邮箱intent跳转
     */
    private Intent buildEmailIntent(ShareTarget target, String text, String topic) {
        // The recipient comes from a string resource. The intent is explicit for the chosen app's
        // package and class, and it carries the body, the subject and every attachment URI.
        String[] emailReciver = new String[]{getActivity().getResources().getString(R.string.email_recive_email)};
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ComponentName email = new ComponentName(target.getPackageName(), target.getClassName());
        emailSelectorIntent.setComponent(email);
        emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
        emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, topic);
        emailSelectorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // URIs are added in adapter order: images first, then files. Files that are not images are
        // sent by their original URI, not a cached copy.
        ArrayList<Uri> attachments = new ArrayList<>();
        for (AttachmentItem item : imageAdapter.items) {
            attachments.add(item.uri);
        }
        for (AttachmentItem item : fileAdapter.items) {
            attachments.add(item.uri);
        }
        emailSelectorIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        emailSelectorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // A wildcard type lets mixed image and file streams go into one send.
        emailSelectorIntent.setType("*/*");
        return Intent.createChooser(emailSelectorIntent, getActivity().getResources().getString(R.string.intent_choose_email));
    }

    /**
     * 更新tip
     */
    private void updateAttachmentTip() {
        // Fills the tip with the current counts and the caps 6 and 2, then makes the character
        // right after each of the first two '(' red. For a text like "Images (2/6), files (1/2)",
        // the 2 and the 1 turn red.
        int imageCount = imageAdapter.getItemCount();
        int fileCount = fileAdapter.getItemCount();
        String text = getActivity().getResources().getString(R.string.attachment_tip, imageCount, 6, fileCount, 2);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int pos1 = -1;
        int pos2 = -1;
        // When a '(' is found, the index moves forward by one, so pos1 and pos2 point at the
        // character after it. Any further brackets are ignored.
        for (int i = 0; i < text.length(); i++) {
            if ('(' == text.charAt(i)) {
                if (pos1 < 0) {
                    i++;
                    pos1 = i;
                } else if (pos2 < 0) {
                    i++;
                    pos2 = i;
                }
            }
        }
        if (pos1 >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), pos1, pos1 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (pos2 >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), pos2, pos2 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        attachmentTip.set(spannableString);
    }

    /**
     * 没有email app的弹框
     */
    private void showNoEmailAppDialog() {
        // The listener does nothing itself; the dialog only shows the message and an OK button.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        DialogFactory.createWithOptions(getActivity(), "", getActivity().getResources().getString(R.string.can_not_find_email_app), 0)
                .showWithButton(getActivity().getResources().getString(R.string.picture_ok), listener);
    }

    /**
     * 添加附件
     *
     * @param callback   回调
     * @param attachment 附件链接
     */
    private void addAttachments(ResultCallback callback, Uri... attachment) {
        // An empty or null selection returns before the loading dialog opens, so notifyResult
        // never has to close a dialog that was not shown.
        if (attachment == null || attachment.length <= 0) {
            return;
        }
        // Opened here and closed by notifyResult once resolveAttachments posts its result.
        getActivity().showLoadingDialog(false);
        TaskExecutor.execute(() -> resolveAttachments(attachment, callback));
    }

    /**
     * 初始化
     *
     * @param referrer 反馈渠道
     */
    public final void init(String referrer) {
        this.referrer = referrer;
        binding.setViewModel(this);
        updateAttachmentTip();

        String content = getActivity().getResources().getString(R.string.feedback_content_hint);
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // The last character of each hint is coloured red, so both hint strings must be non-empty.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), content.length() - 1, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentHint.set(spannable);

        String email = getActivity().getResources().getString(R.string.email_hint);
        SpannableStringBuilder spannable1 = new SpannableStringBuilder(email);
        spannable1.setSpan(new ForegroundColorSpan(Color.RED), email.length() - 1, email.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        emailHint.set(spannable1);

        String link = getActivity().getResources().getString(R.string.privacy_policy_item4_1_title);
        String text = getActivity().getResources().getString(R.string.privacy_policy_item4, link);
        SpannableStringBuilder linkText = new SpannableStringBuilder(text);
        // The link span covers the tail of the formatted text, which assumes the
        // privacy_policy_item4 format puts the link text at the very end.
        int linkStart = text.length() - link.length();
        int linkEnd = text.length();
        linkText.setSpan(new ForegroundColorSpan(Color.parseColor("#00C6FF")), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The URL span opens the privacy policy URL, and its subclass drops the underline. The
        // link colour itself comes from the ForegroundColorSpan set just before it.
        linkText.setSpan(new URLSpanNoUnderline(PrivacyPolicyHelper.INSTANCE.getPrivacyPolicyUrl()), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyLink.set(linkText);

        // Any edit to the comment clears its error flag, so a shake-and-error from onSubmit
        // disappears as soon as the user types.
        binding.commentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                contentError.set(false);
            }
        });
        binding.commentInput.setOnFocusChangeListener((view, focus) -> onContentFocusChanged(view, focus));

        binding.inputText.setOnFocusChangeListener((view, focus) -> onEmailFocusChanged(view, focus));
        // Any edit to the email clears its error, and the clear icon is shown only while the field
        // has text.
        binding.inputText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                emailError.set(false);
                if (TextUtils.isEmpty(binding.inputText.getText())) {
                    binding.imageIcon.setVisibility(View.GONE);
                } else {
                    binding.imageIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.inputText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        trackEvent("feedback_page", "show");
    }

    /**
     * A single pick arrives as getData. Several picks arrive as ClipData items, which are
     * collected into one array so they resolve in one background batch.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {
                    addAttachments(resultCallback, data.getData());
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        int itemCount = clipData.getItemCount();
                        Uri[] selectedImages = new Uri[itemCount];
                        for (int i = 0; i < itemCount; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            selectedImages[i] = item.getUri();
                        }
                        addAttachments(resultCallback, selectedImages);
                    }
                }
            }
        }

        // Returning from the email chooser, whatever its result code, logs a center click, marks
        // the screen RESULT_OK and closes it.
        if (requestCode == 1999) {
            EventLogger.getInstance().logCenterClick(20);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * setText("") also fires the email watcher, which clears emailError and hides the icon as
     * well.
     */
    public final void onClearEmail(View view) {
        binding.inputText.setText("");
        binding.imageIcon.setVisibility(View.GONE);
    }

    /**
     * All three checks run before any return, so every missing field shakes and shows its error at
     * once.
     */
    public void onSubmit() {

        // Only a category selection clears categoryError, so it stays set until the user picks
        // one.
        if (ResourceUtils.getString2(R.string.feedback_select_hint).equals(category.get())) {
            categoryError.set(true);
        }

        if (TextUtils.isEmpty(binding.commentInput.getText())) {
            AnimationUtil.shake(binding.commentInput, null);
            contentError.set(true);
            contentIcon.set(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_error));
        }

        if (TextUtils.isEmpty(binding.inputText.getText())) {
            AnimationUtil.shake(binding.inputFrame, null);
            emailError.set(true);
            emailIcon.set(ResourceUtils.getDrawable(R.drawable.vector_drawable_email_error));
        }

        // Focus is cleared so the error icons set above are not replaced at once by the focus
        // handlers.
        binding.inputText.clearFocus();
        binding.commentInput.clearFocus();

        if (categoryError.get() || contentError.get() || emailError.get()) {
            return;
        }

        //事件上报
        Analytics.trackWithResource("Center", "feedback", R.string.statistics_event_feedback);

        String osVErsion = DeviceInfo.getSystemVersion();
        String country = DeviceInfo.getCountryCode();
        String language = DeviceInfo.getLanguage2();
        String appVersion = ContextHolder.getVersionName();
        int buildVersion = ContextHolder.getVersionCode();
        DeviceInfo.getDeviceModel();
        String channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        String appName = ContextHolder.getContext().getApplicationInfo().loadLabel(ContextHolder.getContext().getPackageManager()).toString();
        String adGroupId = AttributionManager.INSTANCE.getAdGroupId();
        int isLogin;
        int isPurchase;
        int isVip;
        // isVip ends up as 3 when the config switch is off. Otherwise it is 0 when
        // MemberUtils.isSupported is true, else 1 for a logged-in user and 2 for a guest.
        if (LoginHelper.isLoggedIn()) {
            isLogin = 1;
        } else {
            isLogin = 2;
        }
        if (MemberUtils.isSupported()) {
            isPurchase = 0;
        } else {
            isPurchase = isLogin;
        }

        if (PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch()) {
            isVip = isPurchase;
        } else {
            isVip = 3;
        }

        // Only the first letter of the referrer is kept and then upper-cased in the subject. For
        // example, "home" with isVip 2 gives the last field H2.
        String subEntrance = referrer;
        if (!TextUtils.isEmpty(subEntrance) && subEntrance.length() > 0) {
            subEntrance = "" + subEntrance.charAt(0);
        }
        String cid = AppPreferences.getInstance().getAccountEmail();
        // 邮件主题：问题分类（国家代码；语言代码；v版本名-build号；系统版本；CID；渠道；应用名；广告组ID；入口首字母+会员状态）
        String topic = String.format(Locale.ENGLISH, "%s(%s;%s;v%s-%d;%s;%s;%s;%s;%s;%s)",
                category.get(),
                country,
                language,
                appVersion, buildVersion,
                osVErsion,
                cid, channel,
                appName, adGroupId,
                subEntrance.toUpperCase() + String.valueOf(isVip));
        // The mailto query only finds apps that handle email. The send itself later uses
        // ACTION_SEND_MULTIPLE to the chosen app.
        Uri uri = Uri.parse("mailto:" + getActivity().getResources().getString(R.string.email_recive_email));

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // With no matching activity the user only sees the no-email-app dialog, and nothing is
        // sent.
        List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos.size() > 0) {
            ArrayList<ShareTarget> shareTargets = new ArrayList<>();
            // Turns the resolved activities into targets for the picker dialog.
            ShareTargets.addShareTargets(shareTargets, resolveInfos, getActivity().getPackageManager(), true);
            ShareDialog shareDialog = new ShareDialog(getActivity(), shareTargets);
            shareDialog.show();
            // Picking a target closes the picker and launches the send through buildEmailIntent.
            shareDialog.setListener(target -> sendWithEmailApp(shareDialog, topic, target));
        } else {
            showNoEmailAppDialog();
        }

        // Both events are logged as soon as the picker or the no-app dialog is shown, before any
        // email is actually sent.
        trackEvent("feedback_page_send_btn", "click");
        //统计反馈提交完成
        trackFeedbackCompleted();
    }

    protected void onDestroy() {

    }

    /**
     * Receives the category text a user tapped in the popup.
     */
    private interface ItemClickListener {
        void onSelected(String text);
    }

    /**
     * Receives the image and file items resolved from one batch of picked URIs.
     */
    private interface ResultCallback {
        void onResult(List<AttachmentItem> attachmentsImage, List<AttachmentItem> attachmentsFile);
    }

    /**
     * Equality and hash use only uri, so name, path and size play no part in duplicate checks in
     * either adapter or in resolveAttachments.
     */
    private static class AttachmentItem {
        Uri uri;
        String name;
        String path;
        long size;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AttachmentItem that = (AttachmentItem) o;
            return Objects.equals(uri, that.uri);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uri);
        }
    }

    /**
     * Empty before/on-change methods, so the watchers in init only need to supply
     * afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * Lists every all_category entry in array order and passes the tapped entry's text to the
     * listener.
     */
    private static class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        private final Context context;
        private final ItemClickListener listener;
        private final String[] options;

        public OptionAdapter(Context context, ItemClickListener listener) {
            this.context = context;
            this.listener = listener;
            options = context.getResources().getStringArray(R.array.all_category);
        }

        private void onOptionClicked(int index, View view) {
            if (listener != null) {
                listener.onSelected(options[index]);
            }
        }

        @Override
        public int getItemCount() {
            return options.length;
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, final int position) {
            ((TextView) holder.itemView).setText(options[position]);
            // The position is fixed at bind time, and the item count never changes, so each row
            // always reports its own entry.
            holder.itemView.setOnClickListener(v -> onOptionClicked(position, v));
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews created in code; OptionViewHolder styles them.
            return new OptionViewHolder(new TextView(context));
        }
    }

    /**
     * Each row is full width, 48dp tall, with 16dp side padding and text centred vertically.
     */
    private static class OptionViewHolder extends RecyclerView.ViewHolder {
        public OptionViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();

            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPxInt(itemView.getContext(), 48)));
            itemView.setBackgroundResource(R.drawable.rectangle_bg_white_to_gray);
            itemView.setPadding(DisplayUtil.dpToPxInt(context, 16),
                    itemView.getPaddingTop(),
                    DisplayUtil.dpToPxInt(context, 16),
                    itemView.getPaddingBottom());

            TextView textView = (TextView) itemView;
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#cc000000"));
            // The sp size is converted to pixels first, because the size is set in
            // COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(context, 16));
        }
    }

    /**
     * Popup as wide as the real screen, holding a rounded, elevated card with the category list
     * inside a frame.
     */
    private static class CategoryPopup extends PopupWindow {
        private final Context context;

        public CategoryPopup(Context context, ItemClickListener listener) {
            super(context);
            this.context = context;
            int padding = DisplayUtil.dpToPxInt(context, 16);
            int margin = DisplayUtil.dpToPxInt(context, 20);
            int size = DisplayUtil.dpToPxInt(context, 325);

            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setWidth(DisplayUtil.getRealScreenWidth(context));
            // The height is 325dp for the list plus 20dp, while the card's own margins below take
            // 20dp at the top and 40dp at the bottom.
            setHeight(size + margin);

            FrameLayout content = new FrameLayout(context);
            CardView cardView = new CardView(context);
            cardView.setRadius(DisplayUtil.dpToPxInt(context, 5));
            cardView.setCardElevation(margin);

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new OptionAdapter(context, result -> notifySelected(listener, result)));
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop() + DisplayUtil.dpToPxInt(context, 8),
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom() + DisplayUtil.dpToPxInt(context, 8));
            cardView.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The card gets 16dp on the sides, 20dp above and twice that below.
            mlp.setMargins(padding, margin, padding, margin * 2);
            content.addView(cardView, mlp);
            setContentView(content);
        }

        /**
         * Forwards a selection only when a listener was given.
         */
        private static void notifySelected(ItemClickListener listener, String result) {
            if (listener != null) {
                listener.onSelected(result);
            }
        }
    }

    /**
     * Holder for file rows; the file's name is shown in the text_view child.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.text_view);
        }
    }

    /**
     * Holds at most two file attachments, laid out at the width the view model computed.
     */
    private static class FileAdapter extends RecyclerView.Adapter<TextViewHolder> {
        private final int maxCount = 2;
        private final List<AttachmentItem> items = new ArrayList<>(2);
        private final Context context;
        private final int itemWidth;

        public FileAdapter(Context context, int itemWidth) {
            this.context = context;
            this.itemWidth = itemWidth;
        }

        /**
         * Finds the item by URI, removes it and reports its position. It returns false when the
         * item is not in the list.
         */
        private boolean removeAttachment(AttachmentItem attachment) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (attachment.equals(items.get(i))) {
                    index = i;
                    break;
                }
            }
            boolean removed = false;
            if (index >= 0) {
                removed = items.remove(index) != null;
                notifyItemRemoved(index);
            }
            return removed;
        }

        /**
         * Skips duplicates and stops adding once two items are held. The insert notice covers only
         * the items added, for example one existing item plus three new ones adds one and notifies
         * the range (1, 1).
         */
        private boolean addAttachments(List<AttachmentItem> attachments) {
            int position = items.size();
            for (AttachmentItem item : attachments) {
                if (items.contains(item) || isFull()) {
                    continue;
                }
                items.add(item);
            }
            notifyItemRangeInserted(position, items.size() - position);
            return true;
        }

        private boolean isFull() {
            return items.size() >= maxCount;
        }

        private void onRemoveClicked(AttachmentItem attachment, View view) {
            removeAttachment(attachment);
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            AttachmentItem item = items.get(position);
            holder.textView.setText(item.name);
            // Tapping anywhere on a file row removes that attachment.
            holder.itemView.setOnClickListener(v -> onRemoveClicked(item, v));
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_file_attachment_view, parent, false);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The width from the constructor replaces the inflated width; the height comes from
            // the layout.
            lp.width = itemWidth;
            itemView.setLayoutParams(lp);
            return new TextViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private View deleteButton;
        private ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.image_view);
            deleteButton = view.findViewById(R.id.delete_button);
        }
    }

    /**
     * Holds at most six image attachments shown as square thumbnails. Its add and remove rules
     * match FileAdapter's.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private final int maxCount = 6;
        private final List<AttachmentItem> items = new ArrayList<>(6);
        private final Context context;
        private final int itemSize;

        public ImageAdapter(Context context, int itemWidth) {
            this.context = context;
            this.itemSize = itemWidth;
        }

        private boolean removeAttachment(AttachmentItem attachment) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (attachment.equals(items.get(i))) {
                    index = i;
                    break;
                }
            }
            boolean removed = false;
            if (index >= 0) {
                removed = items.remove(index) != null;
                notifyItemRemoved(index);
            }
            return removed;
        }

        private boolean addAttachments(List<AttachmentItem> attachments) {
            int position = items.size();
            for (AttachmentItem item : attachments) {
                if (items.contains(item) || isFull()) {
                    continue;
                }
                items.add(item);
            }
            notifyItemRangeInserted(position, items.size() - position);
            return true;
        }

        private boolean isFull() {
            return items.size() >= maxCount;
        }

        private void onRemoveClicked(AttachmentItem attachment, View view) {
            removeAttachment(attachment);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            final AttachmentItem item = items.get(position);
            // Loads the cached copy by path, centre-cropped with 5dp rounded corners.
            Glide.with(context).load(item.path)
                    .apply(new RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DisplayUtil.dpToPxInt(holder.itemView.getContext(), 5))))
                    .into(holder.imageView);
            holder.deleteButton.setEnabled(true);
            holder.deleteButton.setOnClickListener(v -> onRemoveClicked(item, v));
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_attachment_view, parent, false);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Width and height are both set to the computed cell width, so each thumbnail is
            // square.
            lp.width = lp.height = itemSize;
            itemView.setLayoutParams(lp);
            return new ImageViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Keeps URLSpan's click behaviour and link styling, but turns the underline off after the
     * parent has set it.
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
}
