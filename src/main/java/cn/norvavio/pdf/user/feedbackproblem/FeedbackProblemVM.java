/*
 * Backs the feedback screen: it holds the typed problem text and contact field as observables,
 * validates a chosen feedback type and message, and sends the report through an email app the user
 * picks. submitFeedback builds a subject from the type plus a device summary and queries which
 * activities handle a mailto link. It then shows either a ShareDialog of those apps or a notice
 * that no mail app exists. A picked app goes through sendEmailVia to a chooser wrapping a send
 * intent bound to that app. onCloseRequested decides whether leaving needs the confirm dialog,
 * whose positive button finishes the activity.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker;
import app.share.dialog.ShareDialog;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import app.share.model.ShareTarget;
import cn.norvavio.pdf.share.sharing.ShareUtils;
import cn.norvavio.pdf.share.util.ActivityUtils;
import cn.norvavio.pdf.share.util.DeviceInfo;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackProblemVM extends BaseViewModel<BaseActivity> {

    public ObservableField<String> problemText = new ObservableField<>();
    public ObservableField<String> contactInfo = new ObservableField<>();
    /**
     * Set once in the constructor from the application context and not updated afterwards, so a
     * layout change while the screen lives is not reflected here.
     */
    public ObservableField<Boolean> isPhoneLayout = new ObservableField<>();

    public FeedbackProblemVM(BaseActivity activity) {
        super(activity);
        isPhoneLayout.set(ActivityUtils.isPhoneLayout(BaseApplication.getInstance()));

        // A missing package is only logged, so construction never fails at this lookup.
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示退出反馈对话框
     */
    public void showExitConfirmDialog() {
        // The title is null and only the positive button closes the screen; the cancel listener
        // does nothing, so tapping it just dismisses the dialog and keeps what the user typed.
        ConfirmDialog.create(getActivity(),
                null,
                getActivity().getResources().getString(R.string.home_feedback_dialog_context_message),
                0)
                .getBuilder()
                .setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(getActivity().getResources().getString(R.string.public_back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    public void showNoEmailDialog() {
        // Empty title and a single OK button whose listener is empty, so it only dismisses; the
        // screen stays open after the notice.
        ConfirmDialog.create(getActivity(), "", getActivity().getResources().getString(R.string.home_feedback_dialog_un_find_mail_message), 0).getBuilder()
                .setNegativeButton(getActivity().getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * 获取反馈类型列表
     *
     * @param activity activity
     * @return list
     */
    public List<String> getFeedbackTypes(BaseActivity activity) {
        // Returns a new list on each call in fixed order: suggestion, crash, recommendation,
        // other; callers that map a position to a type depend on this order.
        List<String> mLsitItems = new ArrayList<>();
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_function_suggest));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_crashing));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_question_recommendations));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return mLsitItems;
    }

    /**
     * 提交反馈
     *
     * @param feedbackType 反馈类型
     */

    public void submitFeedback(String feedbackType) {
        // Checks run in order type, empty message, then length; each failure shows one toast and
        // returns before anything is tracked or sent.
        if (TextUtils.isEmpty(feedbackType)) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_not_type));
            return;
        }
        String message = problemText.get();
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_not_null));
            return;
        }
        // Fewer than 5 characters is rejected, so "abcd" fails and "abcde" passes; String.length
        // counts UTF-16 units, not visible characters.
        if (problemText.get().length() < 5) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.home_feedback_problem_text_count));
            return;
        }
        // 邮箱反馈
        EventTracker.track("Center", "feedback", R.string.als_wps_pdf_user_center_feedback_send);

        // Seven semicolon-separated fields in parentheses: model, "v" plus version name, system
        // version, phone or pad, country code, channel and device id; a channel equal to
        // "Undefine" is written as "null".
        String text = String.format("(%s;v%s;%s;%s;%s;%s;%s)",
                DeviceInfo.getDeviceModel(),
                BaseApplication.getInstance().getVersionName(),
                DeviceInfo.getSystemVersion(),
                DisplayUtil.isPhone(BaseApplication.getInstance()) ? "phone" : "pad",
                DeviceInfo.getCountryCode(),
                (TextUtils.equals("Undefine", BaseApplication.getInstance().getChannel()) ? "null" : BaseApplication.getInstance().getChannel()),
                ActivityUtils.getDeviceId(BaseApplication.getInstance())
        );


        // The type is joined to the summary with no separator, so type "Crash" gives a subject
        // like "Crash(model;v...;...)".
        String subject = new StringBuffer()
                .append(feedbackType)
                .append(text)
                .toString();
        // This mailto intent only probes which apps can send mail; the actual send uses the same
        // address from resources in createEmailChooser.
        Uri uri = Uri.parse("mailto:" + getActivity().getResources().getString(R.string.home_feedback_email_address));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // An empty result means no app handles mailto links, which leads to showNoEmailDialog
        // instead of the picker.
        List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            ArrayList<ShareTarget> items = new ArrayList<>();
            ShareUtils.fill(items, activities, getActivity().getPackageManager(), true);
            ShareDialog dialog = new ShareDialog(getActivity(), items);

            // The listener captures message and subject as they were at submit time, so edits made
            // to problemText while the picker is open are not sent.
            dialog.show();
            dialog.setListener(new ShareDialog.ShareListener() {
                @Override
                public void onShareTargetPicked(ShareTarget target) {
                    sendEmailVia(message, subject, target);
                }
            });

        } else {
            showNoEmailDialog();
        }
    }

    /**
     * The send intent is bound by explicit component to the picked target, uses the message/rfc822
     * type, and carries a one-element recipient array, the body text and the subject.
     */
    private Intent createEmailChooser(ShareTarget target, String message, String subject) {
        String[] email = {getActivity().getResources().getString(R.string.home_feedback_email_address)};

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(target.getPackageName(), target.getClassName()));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Wraps the bound intent in a system chooser titled from resources.
        return Intent.createChooser(intent, getActivity().getResources().getString(R.string.home_feedback_select_email_app));
    }

    public void sendEmailVia(String message, String subject, ShareTarget target) {
        // Request code 1999 is what the hosting activity receives in onActivityResult when the
        // mail app returns.
        getActivity().startActivityForResult(createEmailChooser(target, message, subject), 1999);
    }

    /**
     * Matches the DialogInterface.OnClickListener signature so it can serve as a button callback;
     * it finishes the activity whatever button was pressed.
     */
    public void onExitConfirmed(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    /**
     * The screen closes at once only when both the type and the problem text are empty; any
     * entered value, for example a type with no text, brings up the confirm dialog. The contact
     * field is not considered.
     */
    public void onCloseRequested(String feedbackType) {
        String message = problemText.get();
        if (TextUtils.isEmpty(feedbackType) && TextUtils.isEmpty(message)) {
            getActivity().finish();
        } else {
            showExitConfirmDialog();
        }
    }
}
