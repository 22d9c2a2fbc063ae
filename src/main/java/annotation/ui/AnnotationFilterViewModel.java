/*
 * Holds the checked state of the annotation list filter: a select-all flag plus seven per-type
 * flags. Two property callbacks keep these flags consistent in both directions. Toggling
 * select-all forces every type flag to the same value, and toggling any type flag recomputes
 * select-all as the AND of all type flags. Each callback detaches the other while it writes, so
 * neither can retrigger the other, and both then ask the registered adapter to rebuild its items.
 * The filter popup binds its layout to this same instance, so checkbox changes there land directly
 * in these fields.
 */
package annotation.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import app.toolbar.binding.AnnotationListFilterBinding;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnnotationFilterViewModel extends AndroidViewModel {
    //filter view
    private Observable.OnPropertyChangedCallback allSelectedCallback;

    private AnnotationListAdapter listener;
    /**
     * A soft reference keeps the view model from holding the activity alive on its own;
     * getActivity and goBack read it back.
     */
    private SoftReference<BaseFragmentActivity> activityRef;

    //check filter
    public ObservableBoolean selectAll = new ObservableBoolean(true);

    public ObservableBoolean filterHighlight = new ObservableBoolean();

    public ObservableBoolean filterUnderline = new ObservableBoolean();

    public ObservableBoolean filterStrikeout = new ObservableBoolean();

    public ObservableBoolean filterSquiggly = new ObservableBoolean();

    public ObservableBoolean filterText = new ObservableBoolean();

    public ObservableBoolean filterInk = new ObservableBoolean();

    public ObservableBoolean filterShape = new ObservableBoolean();

    /**
     * The seven type flags in a fixed order. Both callbacks iterate this list, so a flag only
     * takes part in select-all logic if it is added here.
     */
    private List<ObservableBoolean> options = new ArrayList<>();

    private Observable.OnPropertyChangedCallback optionCallback;
    /**
     * Remembers only the most recently shown popup, and only so it can be dismissed later.
     */
    private WeakReference<FilterPopupWindow> filterPopup;
    public boolean filterEnabled;

    public AnnotationFilterViewModel(BaseFragmentActivity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);

        options.add(filterHighlight);
        options.add(filterUnderline);
        options.add(filterStrikeout);
        options.add(filterSquiggly);

        options.add(filterText);
        options.add(filterInk);
        options.add(filterShape);

        //选中引起其他reset
        for (ObservableBoolean option : options) {
            // Runs before bindCallbacks, so these initial writes fire no callback and no rebuild.
            option.set(selectAll.get());
        }

        bindCallbacks();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private void bindCallbacks() {
        this.allSelectedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                //此处决定其他选项数值
                for (ObservableBoolean option : options) {
                    // Detaching first keeps each write from running optionCallback, which would
                    // otherwise recompute selectAll from a half-updated list partway through the
                    // loop.
                    option.removeOnPropertyChangedCallback(optionCallback);
                    option.set(selectAll.get());
                    option.addOnPropertyChangedCallback(optionCallback);
                }
                if (listener != null) {
                    // The listener stays null until setListener is called, so changes made before
                    // then only update the flags.
                    listener.rebuildItems();
                }
            }
        };
        selectAll.addOnPropertyChangedCallback(allSelectedCallback);

        //选中引起其他reset
        this.optionCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Example: all seven flags are true and the user unchecks Ink. The loop stops at
                // filterInk with select false, so select-all unchecks while the other six stay
                // checked. Re-checking Ink finds every flag true and checks select-all again.
                boolean select = true;
                for (ObservableBoolean option : options) {
                    if (!option.get()) {
                        select = false;
                        break;
                    }
                }
                //移除二次刷新的可能性
                selectAll.removeOnPropertyChangedCallback(allSelectedCallback);
                selectAll.set(select);
                selectAll.addOnPropertyChangedCallback(allSelectedCallback);

                if (listener != null) {
                    listener.rebuildItems();
                }
            }
        };
        for (ObservableBoolean option : options) {
            option.addOnPropertyChangedCallback(optionCallback);
        }
    }

    public void goBack() {
        activityRef.get().onBackPressed();
    }

    public void dismissPopup(Configuration newConfig) {
        // Dismisses whichever popup is still referenced; the configuration argument is not read.
        if (ObjectUtil.getReferent(filterPopup) != null) {
            ObjectUtil.getReferent(filterPopup).dismiss();
        }
    }

    public void showFilterPopup(View view) {
        // Each call inflates a fresh filter layout and binds it to this view model, so its
        // checkboxes show and write the shared flags directly.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pdf_annotation_list_filter, null);
        AnnotationListFilterBinding binding = DataBindingUtil.bind(contentView);
        binding.setViewModel(this);

        FilterPopupWindow window = new FilterPopupWindow(getActivity(), binding.getRoot());
        window.showAsDropDown(view);
        filterPopup = new WeakReference<>(window);
    }

    public void setListener(AnnotationListAdapter listener) {
        this.listener = listener;
    }
}
