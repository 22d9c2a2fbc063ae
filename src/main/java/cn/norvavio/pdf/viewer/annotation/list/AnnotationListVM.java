/*
 * Keeps the annotation list's filter state: seven per-type ObservableBoolean flags and a selectAll
 * flag, kept consistent with each other by two property callbacks that each refresh the attached
 * adapter after a change. The filter popup binds its layout to this view model, so toggles made
 * there flow through those callbacks, while the group rows read readOnly and call
 * showAnnotationList. The popup is held weakly so that a configuration change can close it.
 */
package cn.norvavio.pdf.viewer.annotation.list;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.AnnotationFilterBinding;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnnotationListVM extends AndroidViewModel {
    /**
     * Soft reference, so getActivity can return null once the collector has cleared it.
     */
    private SoftReference<FragmentActivity> activityRef;
    private AnnotationAdapter adapter;

    public boolean readOnly;
    public ObservableBoolean selectAll = new ObservableBoolean(true);
    public ObservableBoolean filterNote = new ObservableBoolean();
    public ObservableBoolean filterInk = new ObservableBoolean();
    public ObservableBoolean filterStrikeout = new ObservableBoolean();
    public ObservableBoolean filterUnderline = new ObservableBoolean();
    public ObservableBoolean filterSquiggly = new ObservableBoolean();
    public ObservableBoolean filterHighlight = new ObservableBoolean();
    public ObservableBoolean filterShape = new ObservableBoolean();

    /**
     * Holds the same seven flags as the fields above, in one list so both callbacks can loop over
     * them.
     */
    private List<ObservableBoolean> filterFlags = new ArrayList<>();
    private Observable.OnPropertyChangedCallback selectAllCallback;
    private Observable.OnPropertyChangedCallback itemCheckCallback;

    private WeakReference<AnnotationPopupWindow> filterPopupRef;

    public AnnotationListVM(FragmentActivity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);

        filterFlags.add(filterNote);
        filterFlags.add(filterInk);
        filterFlags.add(filterStrikeout);
        filterFlags.add(filterUnderline);
        filterFlags.add(filterSquiggly);
        filterFlags.add(filterHighlight);
        filterFlags.add(filterShape);

        // The flags start equal to selectAll (true) before any callback is attached, so the
        // initial state is consistent and no refresh fires during construction.
        for (ObservableBoolean ob : filterFlags) {
            ob.set(selectAll.get());
        }

        registerCallbacks();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private void registerCallbacks() {
        // "select all" pushes its state to every filter flag
        selectAllCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // itemCheckCallback is detached while each flag is set; otherwise, when selecting
                // all with every flag off, setting the first flag to true would find the other six
                // still false, set selectAll back to false and undo the action.
                for (ObservableBoolean ob : filterFlags) {
                    ob.removeOnPropertyChangedCallback(itemCheckCallback);
                    ob.set(selectAll.get());
                    ob.addOnPropertyChangedCallback(itemCheckCallback);
                }
                // The adapter is refreshed once, after all the flags have changed, and only once
                // setAdapter has supplied one.
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        };
        selectAll.addOnPropertyChangedCallback(selectAllCallback);

        // any filter flag change recomputes "select all" without re-triggering it
        itemCheckCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean all = true;
                for (ObservableBoolean ob : filterFlags) {
                    if (!ob.get()) {
                        all = false;
                        break;
                    }
                }

                // selectAllCallback is detached here; otherwise unchecking one flag, such as ink,
                // would set selectAll to false, and that callback would then clear the other six
                // flags.
                selectAll.removeOnPropertyChangedCallback(selectAllCallback);
                selectAll.set(all);
                selectAll.addOnPropertyChangedCallback(selectAllCallback);

                if (adapter != null) {
                    adapter.refresh();
                }
            }
        };
        for (ObservableBoolean ob : filterFlags) {
            ob.addOnPropertyChangedCallback(itemCheckCallback);
        }
    }

    public void showAnnotationList() {
        activityRef.get().getSupportFragmentManager().beginTransaction();
    }

    /**
     * Closes the filter popup still held by filterPopupRef when the device configuration changes.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (ObjectUtil.getReferent(filterPopupRef) != null) {
            ObjectUtil.getReferent(filterPopupRef).dismiss();
        }
    }

    public void showFilterPopup(View anchor) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pdf_annotation_list_filter, null);
        AnnotationFilterBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(this);

        AnnotationPopupWindow popup = new AnnotationPopupWindow(getActivity(), binding.getRoot());
        popup.showAsDropDown(anchor);
        // Only the latest popup is tracked, so a second call replaces the reference.
        filterPopupRef = new WeakReference<>(popup);
    }

    public void setAdapter(AnnotationAdapter adapter) {
        this.adapter = adapter;
    }
}
