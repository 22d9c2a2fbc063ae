/*
 * Maps the login module's eight bound layouts to their binding classes. A layout resource id is
 * first turned into a case number through layoutIds. The root view's tag is then checked against
 * the expected "layout/<name>_0" string before the matching binding is built. getLayoutId goes the
 * other way, from such a tag back to the resource id. Layouts outside this module return null, and
 * collectDependencies names the base-adapter and share mappers that are also consulted.
 */
package cn.norvavio.pdf.login;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.login.ui.LoginBinding;
import app.login.ui.LoginEmailFragmentBinding;
import app.login.ui.LoginEmailReSignLayoutBinding;
import app.login.ui.LoginMainLayoutBinding;
import app.login.ui.LoginThirdDialogBinding;
import app.login.ui.RegisterLoginLayoutBinding;
import app.login.ui.SingleLoginLayoutBinding;
import app.login.ui.SymbolBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each resource id to a case number from 1 to 8 for the switch in getDataBinder.
     * SparseIntArray.get returns 0 for an absent key, so 0 is left free to mean a layout not in
     * this module.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(8);

    static {
        // Each number here must match the switch case that builds the binding for that layout.
        layoutIds.put(R.layout.activity_login_email_re_sign_layout, 1);
        layoutIds.put(R.layout.activity_login_main_layout, 2);
        layoutIds.put(R.layout.activity_register_login_layout, 3);
        layoutIds.put(R.layout.activity_single_login_layout, 4);
        layoutIds.put(R.layout.dialog_login_third_layout, 5);
        layoutIds.put(R.layout.login_email_login_fragment_layout, 6);
        layoutIds.put(R.layout.login_main_login_fragment_layout, 7);
        layoutIds.put(R.layout.view_head_symbol_layout, 8);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the mappers that are also consulted for layouts missing from layoutIds.
        List<DataBinderMapper> mappers = new ArrayList<>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // This is 0 when layoutId is not one of this module's layouts, and the method then goes
        // straight to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag is an error, not a miss.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, activity_login_main_layout maps to 2, so the tag must equal
            // "layout/activity_login_main_layout_0" and a LoginMainLayoutBinding is returned. Any
            // other tag raises an IllegalArgumentException that names the layout and the tag
            // received.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_login_email_re_sign_layout_0".equals(tag)) {
                        return new LoginEmailReSignLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_email_re_sign_layout is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_login_main_layout_0".equals(tag)) {
                        return new LoginMainLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_main_layout is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_register_login_layout_0".equals(tag)) {
                        return new RegisterLoginLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register_login_layout is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_single_login_layout_0".equals(tag)) {
                        return new SingleLoginLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_single_login_layout is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/dialog_login_third_layout_0".equals(tag)) {
                        return new LoginThirdDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_login_third_layout is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/login_email_login_fragment_layout_0".equals(tag)) {
                        return new LoginEmailFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_email_login_fragment_layout is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/login_main_login_fragment_layout_0".equals(tag)) {
                        // Binding class names here do not follow layout names one to one:
                        // login_main_login_fragment_layout builds LoginBinding.
                        return new LoginBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_main_login_fragment_layout is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/view_head_symbol_layout_0".equals(tag)) {
                        return new SymbolBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_head_symbol_layout is invalid. Received: " + tag);
                }
                // Cannot be reached with the current table, because layoutIds holds only the
                // numbers 1 to 8.
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Returns null for every layout and only checks that the first view of a known layout
        // carries a tag.
        if (views == null || views.length == 0) {
            return null;
        }
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Looks up a tag's resource id: "layout/view_head_symbol_layout_0" gives
        // R.layout.view_head_symbol_layout, and an unknown tag gives 0.
        Integer tmpVal = LayoutNameLookup.lookup.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Its static block fills the map when the class is first used, which is on the first
     * getLayoutId call with a non-null tag.
     */
    private static class LayoutNameLookup {
        static final HashMap<String, Integer> lookup = new HashMap<String, Integer>(8);

        static {
            // Keys must equal the tag strings tested in getDataBinder exactly. Otherwise a tag
            // could resolve here and fail there, or the reverse.
            lookup.put("layout/activity_login_email_re_sign_layout_0", R.layout.activity_login_email_re_sign_layout);
            lookup.put("layout/activity_login_main_layout_0", R.layout.activity_login_main_layout);
            lookup.put("layout/activity_register_login_layout_0", R.layout.activity_register_login_layout);
            lookup.put("layout/activity_single_login_layout_0", R.layout.activity_single_login_layout);
            lookup.put("layout/dialog_login_third_layout_0", R.layout.dialog_login_third_layout);
            lookup.put("layout/login_email_login_fragment_layout_0", R.layout.login_email_login_fragment_layout);
            lookup.put("layout/login_main_login_fragment_layout_0", R.layout.login_main_login_fragment_layout);
            lookup.put("layout/view_head_symbol_layout_0", R.layout.view_head_symbol_layout);
        }
    }
}
