/*
 * Binds a four-row convert dialog to a ConvertViewModel. The constructor captures sixteen views,
 * three by resource id and twelve row views at slots 4-15, then requests a full bind. Each pass of
 * executeBindings re-registers the eight observable title and icon fields and writes every row's
 * text, icon and visibility. It resets the click listeners only when the model was replaced or
 * everything was invalidated. setViewModel, onFieldChange and invalidateAll each set bits in
 * mDirtyFlags under the object's lock and then ask for a rebind.
 */
package databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import java.util.Arrays;
import java.util.List;

public class ConverterDialogBinding extends app.databinding.PayMemberPriceItemBaseBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 0 is the root; these ids fill indexes 1-3, which the constructor hands to the base
        // class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.icon_view, 1);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.name_view, 2);
        sViewsWithIds.put(cn.norvavio.pdf.document.R.id.time_view, 3);
    }

    /**
     * The four convert items, first to fourth: each row (bindings 4-7) shows its slot's icon (8-11)
     * and title (12-15) and calls the view model's onFirstItemClick..onFourthItemClick; a slot with
     * an empty title (fewer items than four) is hidden.
     */
    private final View[] itemRows = new View[4];
    private final ImageView[] itemIcons = new ImageView[4];
    private final TextView[] itemTitles = new TextView[4];

    /** Bits 0x1-0x8 the four titles, 0x10-0x80 the four icons, 0x100 the view model, 0x200 all. */
    private long mDirtyFlags = -1L;

    public ConverterDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private ConverterDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight local fields: slots 0-3 watch the titles and slots 4-7 the icons, which is what
        // makes 1 << localFieldId land on bits 0x1-0x80.
        super(bindingComponent, root, 8
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        for (int i = 0; i < 4; i++) {
            itemRows[i] = (View) bindings[4 + i];
            itemIcons[i] = (ImageView) bindings[8 + i];
            itemTitles[i] = (TextView) bindings[12 + i];
            // These tags only let mapBindings find the views, so they are cleared once the views
            // are held.
            itemRows[i].setTag(null);
            itemIcons[i].setTag(null);
            itemTitles[i].setTag(null);
        }
        setRootTag(root);
        // Sets only 0x200, replacing the -1 start value, so the first pass binds both the rows and
        // the listeners.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable pdf.convert.ConvertViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // For example, a change to the third title (local field 2) sets 0x4. The next pass
            // rewrites all four rows but leaves the listeners alone, since 0x4 & 0x300 is 0.
            mDirtyFlags |= 1L << localFieldId;
        }
        // Every change counts, so true is returned and the base class schedules a rebind.
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives mid-pass sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pdf.convert.ConvertViewModel viewModel = mViewModel;
        if (dirtyFlags == 0) {
            return;
        }
        List<ObservableField<String>> titles = viewModel == null ? null : Arrays.asList(viewModel.firstTitle, viewModel.secondTitle, viewModel.thirdTitle, viewModel.fourthTitle);
        List<ObservableField<Drawable>> icons = viewModel == null ? null : Arrays.asList(viewModel.firstIcon, viewModel.secondIcon, viewModel.thirdIcon, viewModel.fourthIcon);
        for (int i = 0; i < 4; i++) {
            ObservableField<String> title = titles == null ? null : titles.get(i);
            ObservableField<Drawable> icon = icons == null ? null : icons.get(i);
            // Registering null drops the previous field's listener, so with no view model no old
            // title or icon keeps triggering rebinds.
            updateRegistration(i, title);
            updateRegistration(4 + i, icon);
            String text = title == null ? null : title.get();
            itemTitles[i].setText(text);
            itemIcons[i].setImageDrawable(icon == null ? null : icon.get());
            // Null or empty text hides the row; with no view model all four rows are gone.
            itemRows[i].setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // 0x300 covers a new view model (0x100) and invalidateAll (0x200); a null model clears all
        // four listeners.
        if ((dirtyFlags & 0x300L) != 0) {
            itemRows[0].setOnClickListener(viewModel == null ? null : viewModel::onFirstItemClick);
            itemRows[1].setOnClickListener(viewModel == null ? null : viewModel::onSecondItemClick);
            itemRows[2].setOnClickListener(viewModel == null ? null : viewModel::onThirdItemClick);
            itemRows[3].setOnClickListener(viewModel == null ? null : viewModel::onFourthItemClick);
        }
    }
}
