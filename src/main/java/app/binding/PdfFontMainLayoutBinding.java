/*
 * Concrete binding for the font panel layout. The constructor maps the thirteen id-tagged views
 * into slots 1 to 13 and hands them to the base class, then schedules a first pass. Each setter
 * stores its object, sets one dirty bit and requests a rebind. executeBindings takes and clears
 * the bits under the lock. When the style handler or a full invalidation is pending, it points the
 * click listeners at the FontMainFragment's methods.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PdfFontMainLayoutBinding extends PdfFontMainLayoutBaseBinding {

    /**
     * Maps each layout id to its slot in the array mapBindings returns; slot 0 is the root and is
     * not listed here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.bold_container, 1);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.italic_container, 2);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.underline_container, 3);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.strike_container, 4);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.color_container, 5);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.style_grid, 6);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.size_grid, 7);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.bold_icon, 8);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.italic_icon, 9);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.underline_icon, 10);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.strike_icon, 11);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.size_label, 12);
        sViewsWithIds.put(cn.norvavio.pdf.editor.R.id.title_label, 13);
    }

    /**
     * Bit 0x1 marks the view model, 0x2 the style handler and 0x4 a full invalidation. The
     * starting value of -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PdfFontMainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 14 slots: the root at slot 0 plus one
        // for each of the 13 entries in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private PdfFontMainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, which matches onFieldChange never reacting. Each cast
        // must agree with the view type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[5]
                , (androidx.gridlayout.widget.GridLayout) bindings[6]
                , (androidx.gridlayout.widget.GridLayout) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]);
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared just above, and setRootTag then stores this binding on the
        // root view.
        setRootTag(root);
        // Sets the 0x4 bit so the first pass runs; with no handler set yet, every listener that
        // pass sets is null.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable editor.font.FontViewModel viewModel) {
        // Stored before the bit is set, so the pass that requestRebind schedules reads the new
        // value.
        this.viewModel = viewModel;
        synchronized(this) {
            // Only bit 0x1 is set, and executeBindings tests 0x6, so changing the view model alone
            // attaches no listeners.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setStyleViewModel(@Nullable editor.font.FontMainFragment styleViewModel) {
        this.styleViewModel = styleViewModel;
        synchronized(this) {
            // Bit 0x2 is inside the 0x6 mask, so a new handler replaces every click listener on
            // the next pass, and a null handler clears them.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to report.
        return false;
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
            // Assigns rather than ORs, since 0x4 alone already selects the full pass in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and zeroed in one locked step. A setter that runs during this
            // pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Read once, so every listener in this pass refers to the same object, and a null
            // handler leaves all of them null.
            final editor.font.FontMainFragment handler = styleViewModel;
            // FontMainFragment shows the size in titleLabel and the font's name in sizeLabel.
            titleLabel.setOnClickListener(handler == null ? null : handler::onFontSizeClicked);
            sizeLabel.setOnClickListener(handler == null ? null : handler::onFontNameClicked);
            colorContainer.setOnClickListener(handler == null ? null : handler::onFontColorClicked);
            // Each toggle's container as FontMainFragment tints its icon: underlineIcon shows italic,
            // strikeIcon underline and italicIcon strikethrough.
            boldContainer.setOnClickListener(handler == null ? null : handler::onTextBoldClicked);
            underlineContainer.setOnClickListener(handler == null ? null : handler::onTextItalicClicked);
            strikeContainer.setOnClickListener(handler == null ? null : handler::onTextUnderLineClicked);
            italicContainer.setOnClickListener(handler == null ? null : handler::onTextDelLineClicked);
            // Only children present in sizeGrid at bind time get the handler's onColorPicked;
            // children added later have no listener until the next pass.
            for (int i = 0; i < sizeGrid.getChildCount(); i++) {
                sizeGrid.getChildAt(i).setOnClickListener(handler == null ? null : handler::onColorPicked);
            }
        }
    }
}
