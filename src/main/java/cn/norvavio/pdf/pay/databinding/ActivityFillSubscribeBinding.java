/*
 * Binds the fill subscribe screen: the constructor puts the title bar, tab layout, pager and the
 * three plan cards with their texts into public fields. Only click listeners are bound; titles,
 * prices, discounts and trial text are not set here. Nothing is observed: there are no local
 * fields and onFieldChange turns every change away. The view model is therefore read again only
 * when setViewModel or invalidateAll requests a rebind.
 */
package cn.norvavio.pdf.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.fill.FillSubscribeModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Binding of activity_fill_subscribe: title bar, tab pager and three plan cards; a tapped card
 * buys the SKU that it carries as tag through the view model's onSkuClick.
 */
public class ActivityFillSubscribeBinding extends ViewDataBinding {
    /**
     * Thirteen ids fill slots 1 to 13; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.first_plan_view, 4);
        sViewsWithIds.put(R.id.first_plan_title, 5);
        sViewsWithIds.put(R.id.first_plan_price, 6);
        sViewsWithIds.put(R.id.first_plan_discount, 7);
        sViewsWithIds.put(R.id.second_plan_view, 8);
        sViewsWithIds.put(R.id.second_plan_trial_text, 9);
        sViewsWithIds.put(R.id.third_plan_view, 10);
        sViewsWithIds.put(R.id.third_plan_title, 11);
        sViewsWithIds.put(R.id.third_plan_price, 12);
        sViewsWithIds.put(R.id.third_plan_discount, 13);
    }

    @NonNull
    public final KSToolbar titleBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout firstPlanView;
    @NonNull
    public final TextView firstPlanTitle;
    @NonNull
    public final TextView firstPlanPrice;
    @NonNull
    public final TextView firstPlanDiscount;
    @NonNull
    public final LinearLayout secondPlanView;
    @NonNull
    public final TextView secondPlanTrialText;
    @NonNull
    public final LinearLayout thirdPlanView;
    @NonNull
    public final TextView thirdPlanTitle;
    @NonNull
    public final TextView thirdPlanPrice;
    @NonNull
    public final TextView thirdPlanDiscount;
    @Nullable
    private FillSubscribeModel mViewModel;
    /**
     * Starts all-set, so the first hasPendingBindings call returns true until executeBindings
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityFillSubscribeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root plus the thirteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ActivityFillSubscribeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable is ever registered.
        super(bindingComponent, root, 0);
        titleBar = (KSToolbar) bindings[1];
        tabLayout = (TabLayout) bindings[2];
        viewPager = (ViewPager) bindings[3];
        firstPlanView = (LinearLayout) bindings[4];
        firstPlanTitle = (TextView) bindings[5];
        firstPlanPrice = (TextView) bindings[6];
        firstPlanDiscount = (TextView) bindings[7];
        secondPlanView = (LinearLayout) bindings[8];
        secondPlanTrialText = (TextView) bindings[9];
        thirdPlanView = (LinearLayout) bindings[10];
        thirdPlanTitle = (TextView) bindings[11];
        thirdPlanPrice = (TextView) bindings[12];
        thirdPlanDiscount = (TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable FillSubscribeModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this has nothing to track; false asks for no rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        FillSubscribeModel vm = mViewModel;
        // A null view model gives a null listener, so the cards lose their old handler instead of
        // keeping a stale one.
        View.OnClickListener click = vm == null ? null : vm::onSkuClick;
        // All three cards share one listener object; the handler tells them apart by the view it
        // is given.
        firstPlanView.setOnClickListener(click);
        secondPlanView.setOnClickListener(click);
        thirdPlanView.setOnClickListener(click);
    }
}
