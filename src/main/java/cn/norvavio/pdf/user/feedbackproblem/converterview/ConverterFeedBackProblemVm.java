/*
 * Holds the state for the converter feedback screen: observables for the problem text and contact,
 * plus flags that choose which options show, set once from the running app's package name. It
 * supplies one list of conversion problem labels and one of general feedback labels.
 * isConverterProblem checks whether a selected label belongs to the conversion group by comparing
 * it with the same string resources. openSuccessFile routes to a success-file screen for a result.
 */
package cn.norvavio.pdf.user.feedbackproblem.converterview;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.user.R;

import java.util.ArrayList;
import java.util.List;

public class ConverterFeedBackProblemVm extends BaseViewModel<BaseActivity>{

    public ObservableField<String> converterProblemText = new ObservableField<>();
    public ObservableField<String> contactInfo = new ObservableField<>();
    public ObservableBoolean isConverterApp = new ObservableBoolean();
    public ObservableBoolean showEmailOption = new ObservableBoolean();
    public ObservableBoolean showPhoneOption = new ObservableBoolean();

    public ConverterFeedBackProblemVm(BaseActivity activity) {
        super(activity);

        // 根据包名判断当前app是否为转换器App
        if (TextUtils.equals("com.ixveno.pdf.converter",
                BaseApplication.getInstance().getPackageName())) {
            isConverterApp.set(true);
            showEmailOption.set(true);
        } else {
            isConverterApp.set(false);
            showEmailOption.set(false);
        }


        // A missing package is only logged, so construction continues.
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
     * The last entry is the same "other" label used in the general list, and isConverterProblem
     * treats it as not a conversion problem.
     */
    public List<String> getConverterProblemTypes(BaseActivity activity) {
        List<String> mLsitItems = new ArrayList<>();
        mLsitItems.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_not_effectively));
        mLsitItems.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_page_garbled));
        mLsitItems.add(activity.getResources().getString(R.string.pdf_converter_feedback_problem_missing_page));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return mLsitItems;
    }

    public void openSuccessFile(View view) {
        // Request code 16 is passed to ARouter, so the picked result returns to this activity's
        // onActivityResult under that code.
        ARouter.getInstance().build("/converter/feedback/ConverterSuccessFileActivity").navigation(getActivity(), 16);
    }

    public List<String> getGeneralFeedbackTypes(BaseActivity activity) {
        List<String> mLsitItems = new ArrayList<>();
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_function_suggest));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_crashing));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_question_recommendations));
        mLsitItems.add(activity.getResources().getString(R.string.home_feedback_question_type_other));
        return mLsitItems;
    }

    /**
     * Only the first three labels of getConverterProblemTypes match; the shared "other" label or a
     * null selection returns false, since TextUtils.equals is false when only one side is null.
     */
    public boolean isConverterProblem(String selectProblem) {
        return TextUtils.equals(selectProblem,getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_not_effectively))
                || TextUtils.equals(selectProblem, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_page_garbled))
                || TextUtils.equals(selectProblem, getActivity().getResources().getString(R.string.pdf_converter_feedback_problem_missing_page));
    }

}
