/*
 * Binds the layouts of this user module to their generated binding classes for the data binding
 * library. `getDataBinder` turns a layout resource id into a small index through `layoutIds`,
 * checks that the inflated root view carries the expected tag, and builds the matching binding.
 * `getLayoutId` runs the other way, from a root view's tag back to its layout id, through a table
 * that is built only when first needed. `collectDependencies` lists the mappers of the base
 * adapters and the login, pay and share modules, so their layouts can be resolved alongside these.
 */
package cn.norvavio.pdf.user;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import user.databinding.AccountSettingsBinding;
import user.databinding.FeedbackBindingImpl;
import user.databinding.FragmentMineOldBinding;
import user.databinding.HomeAboutBinding;
import user.databinding.MySubscriptionBinding;
import user.databinding.ToolbarFrameBinding;
import user.databinding.UserCenterBinding;
import user.databinding.UserInfoBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource id to an index from 1 to 8 for the switch in `getDataBinder`.
     * `SparseIntArray.get` returns 0 for a missing key, so 0 means the layout does not belong to
     * this module.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(8);

    static {
        layoutIds.put(R.layout.activity_account_setting_info_layout, 1);
        layoutIds.put(R.layout.activity_clear_user_info_layout, 2);
        layoutIds.put(R.layout.activity_home_about, 3);
        layoutIds.put(R.layout.activity_home_about_back_problem, 4);
        layoutIds.put(R.layout.activity_my_subscription_layout, 5);
        layoutIds.put(R.layout.activity_user_info_layout, 6);
        layoutIds.put(R.layout.fragment_mine_layout, 7);
        layoutIds.put(R.layout.fragment_mine_layout_old, 8);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id that is not in the table this yields 0, the branch is skipped, and the
        // method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is an error, not a miss, so this throws
            // instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Each case accepts only the tag `layout/<name>_0`. Any other tag on a known
                    // layout throws `IllegalArgumentException`, with the received tag in the
                    // message.
                    if ("layout/activity_account_setting_info_layout_0".equals(tag)) {
                        return new AccountSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_account_setting_info_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_clear_user_info_layout_0".equals(tag)) {
                        return new ToolbarFrameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_clear_user_info_layout is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_home_about_0".equals(tag)) {
                        return new HomeAboutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_about is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_home_about_back_problem_0".equals(tag)) {
                        return new FeedbackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_about_back_problem is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_my_subscription_layout_0".equals(tag)) {
                        return new MySubscriptionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_subscription_layout is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_user_info_layout_0".equals(tag)) {
                        return new UserInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_info_layout is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/fragment_mine_layout_0".equals(tag)) {
                        return new UserCenterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_layout is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/fragment_mine_layout_old_0".equals(tag)) {
                        return new FragmentMineOldBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_layout_old is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids that are not in `layoutIds`.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        // No case here builds a binding from several root views. For a known layout this checks
        // only that the first view has a tag, throwing if it has none, and then falls through to
        // return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = TagIdHolder.tagIds.get(tag);
        // A tag with no entry gives a null `Integer`, reported as 0. This avoids unboxing null.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * A holder class, so the tag table is filled by the JVM only when `getLayoutId` first reads it
     * with a non-null tag.
     */
    private static class TagIdHolder {
        static final HashMap<String, Integer> tagIds = new HashMap<String, Integer>(8);

        static {
            tagIds.put("layout/activity_account_setting_info_layout_0", R.layout.activity_account_setting_info_layout);
            tagIds.put("layout/activity_clear_user_info_layout_0", R.layout.activity_clear_user_info_layout);
            tagIds.put("layout/activity_home_about_0", R.layout.activity_home_about);
            tagIds.put("layout/activity_home_about_back_problem_0", R.layout.activity_home_about_back_problem);
            tagIds.put("layout/activity_my_subscription_layout_0", R.layout.activity_my_subscription_layout);
            tagIds.put("layout/activity_user_info_layout_0", R.layout.activity_user_info_layout);
            tagIds.put("layout/fragment_mine_layout_0", R.layout.fragment_mine_layout);
            tagIds.put("layout/fragment_mine_layout_old_0", R.layout.fragment_mine_layout_old);
        }
    }
}
