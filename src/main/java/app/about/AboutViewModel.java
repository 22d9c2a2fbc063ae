/*
 * Backs the About screen through data binding: the layout reads the observable fields, and its
 * click handlers log an analytics event under the "Center"/"about" pair before they open a store
 * page, a web page or a dialog. Store links go through openMarket, which prefers the Play Store
 * app and falls back to the web store. Other links go through openUrl with a plain ACTION_VIEW
 * intent. The data-collection dialog loads the saved consent into its check box and, on OK, writes
 * the choice to both AppSettings and AttributionManager, so the two hold the same value.
 */
package app.about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.analytics.Analytics;
import app.attribution.AttributionManager;
import app.stub.NoOpPageToggleListener;
import app.callback.PageToggleListener;
import app.viewmodel.ActivityViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;

import settings.AppSettings;

public class AboutViewModel extends ActivityViewModel<BaseActivity> {
    public ObservableField<String> versionName = new ObservableField<>();
    public ObservableField<String> aboutTitle = new ObservableField<>();
    public ObservableField<String> slogan = new ObservableField<>();
    public ObservableField<String> userLicenseUrl = new ObservableField<>();
    public ObservableField<String> openSourceUrl = new ObservableField<>();
    /**
     * Set once in the constructor from the build checks; nothing in this class changes it
     * afterwards.
     */
    public ObservableBoolean showDataCollection = new ObservableBoolean(false);

    /**
     * Holds a no-op implementation from the start, so calls on it need no null check.
     */
    private PageToggleListener toggleListener = new NoOpPageToggleListener();

    public AboutViewModel(BaseActivity activity) {
        super(activity);
        // True when AppUtil reports either the editor build or the PDF build for this activity;
        // any other build leaves the flag false.
        showDataCollection.set(AppUtil.isEditor(activity) || AppUtil.isPdf(activity));
    }

    /**
     * Opens this app's own store listing, built from the activity's package name. Errors from
     * resolving or starting the intent are caught and only printed, so a missing store does not
     * crash the screen.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage("com.android.vending");
            // If no installed activity inside the Play Store package handles the market: URI, the
            // package restriction is cleared and the data is switched to the https store page, so
            // any browser can open it.
            if (goToMarket.resolveActivity(getActivity().getPackageManager()) == null) {
                goToMarket.setPackage(null);
                goToMarket.setData(
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName()));
            }
            // NEW_TASK starts the store in its own task instead of stacking it on this activity's
            // task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(goToMarket);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onCheckUpdateClick(View view) {
        Analytics.trackWithResource("Center", "about", R.string.als_about_check_update);
        openMarket();
    }

    public void onDataCollectionClick(View view) {
        new DataCollectionDialog(view.getContext()).show();
    }

    public void onFacebookClick(View view) {
        Analytics.trackWithResource("Center", "about", R.string.als_about_facebook);
        openUrl("https://www.facebook.com/ExamplePage/");
    }

    /**
     * Uses no package restriction, so the system picks whichever app handles the URL.
     */
    public void openUrl(String url) {
        Intent secondIntent = new Intent();
        secondIntent.setAction(Intent.ACTION_VIEW);
        secondIntent.setData(Uri.parse(url));
        getActivity().startActivity(secondIntent);
    }

    public void onEmptyClick(View view) {
    }

    public void onOpenSourceClick(View view) {
        Analytics.trackWithResource("Center", "about", R.string.als_about_open_source);
        // The URL is read at click time, so the value last set on openSourceUrl is the one opened.
        openUrl(openSourceUrl.get());
    }

    public void onFavorClick(View view) {
        Analytics.trackWithResource("Center", "about", R.string.als_about_favor);
        openMarket();
    }

    public void onTwitterClick(View view) {
        Analytics.trackWithResource("Center", "about", R.string.als_about_twitter);
        openUrl("https://mobile.twitter.com/ExamplePage");
    }

    public void onUserLicenseClick(View view) {
        Analytics.trackWithResource("Center", "about", R.string.als_about_user_license);
        openUrl(userLicenseUrl.get());
    }

    /**
     * An inner (non-static) class, so its button handlers can call the outer openUrl and reach the
     * activity through it.
     */
    class DataCollectionDialog extends AlertDialog {
        public DataCollectionDialog(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_home_about_data_collection, null);
            CheckBox acceptBox = dialogView.findViewById(R.id.accept);
            // The box shows the stored consent each time a dialog is built, not any earlier
            // unsaved choice.
            acceptBox.setChecked(AppSettings.isDataCollectionEnabled(context));
            dialogView.findViewById(R.id.private_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the privacy policy page and closes the dialog without saving the check
                    // box state.
                    openUrl(PrivacyPolicyHelper.INSTANCE.getPrivacyPolicyUrl());
                    dismiss();
                }
            });
            dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel discards any change made to the check box.
                    dismiss();
                }
            });
            dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The settings flag and the attribution consent receive the same value, so
                    // after OK the stored preference and the live consent agree.
                    if (acceptBox.isChecked()) {
                        AppSettings.setDataCollectionEnabled(view.getContext(), true);
                        AttributionManager.INSTANCE.setUserConsent(true);
                    } else {
                        AppSettings.setDataCollectionEnabled(view.getContext(), false);
                        AttributionManager.INSTANCE.setUserConsent(false);
                    }
                    dismiss();
                }
            });
            // The content view is attached during construction, before show() can be called.
            setView(dialogView);
        }
    }
}
