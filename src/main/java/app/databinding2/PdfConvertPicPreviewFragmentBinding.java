/*
 * Binds the PDF-to-picture preview screen to a LanroNixPreviewViewModel in two directions. Six
 * observable model fields drive the display: topColor the recycler background, longPicEnabled the
 * preview title text, showPreview the section title visibility, hasPages and title the title view,
 * and converted whether the option views are enabled. Nine views get click listeners that call
 * model actions through onItemClick. Field changes arrive through onFieldChange as bits 0 to 5 of
 * dirtyFlags, setModel adds bit 6, invalidateAll sets bit 7, and executeBindings reapplies only
 * what the collected bits cover.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener.PositionClickListener;
import app.listener.PositionClickListener.ItemClickCallback;
import binding.BR;
import app.databinding3.ViewStateUtils;
import lanronix.viewmodel.LanroNixPreviewViewModel;

public class PdfConvertPicPreviewFragmentBinding extends PreviewBaseBinding implements ItemClickCallback {

    private final android.widget.LinearLayout longPicLayout;
    private final androidx.appcompat.widget.AppCompatImageView arrowIcon;
    private final android.widget.FrameLayout frameLayout;
    private final android.widget.RelativeLayout leftLayout;
    private final android.widget.RelativeLayout rightLayout;
    private final View.OnClickListener clickCallback8;
    private final View.OnClickListener clickCallback6;
    private final View.OnClickListener clickCallback4;
    private final View.OnClickListener clickCallback2;
    private final View.OnClickListener clickCallback9;
    private final View.OnClickListener clickCallback7;
    private final View.OnClickListener clickCallback5;
    private final View.OnClickListener clickCallback3;
    private final View.OnClickListener clickCallback1;
    // bits 0-5: observed model fields, bit 6: model, bit 7: click listeners
    private long dirtyFlags = -1;

    public PdfConvertPicPreviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Nineteen slots: 0 to 11 are the views whose tags are cleared below, and 12 to 18 are
        // found by the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private PdfConvertPicPreviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 6 matches registration slots 0 to 5. Of the id-mapped views,
        // codeLayout is ll_bottom_card, wordLayout ll_model, modelLayout preview_bottom_bar,
        // bottomLayout preview_title_bar, modelList rv_model, qrCodeSwitch sw_card_word and
        // cardWordSwitch sw_qr_code.
        super(bindingComponent, root, 6
                , (cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView) bindings[11]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[12]
                , (cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView) bindings[6]
                , (android.widget.RelativeLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (android.widget.Switch) bindings[15]
                , (android.widget.Switch) bindings[14]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView) bindings[3]
        );
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.longPicLayout = (android.widget.LinearLayout) bindings[2];
        this.longPicLayout.setTag(null);
        this.arrowIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.arrowIcon.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[5];
        this.frameLayout.setTag(null);
        this.leftLayout = (android.widget.RelativeLayout) bindings[7];
        this.leftLayout.setTag(null);
        this.rightLayout = (android.widget.RelativeLayout) bindings[8];
        this.rightLayout.setTag(null);
        this.modelRecycler.setTag(null);
        this.titleBar.setTag(null);
        this.sectionTitle.setTag(null);
        this.bottomTitle.setTag(null);
        this.previewTitle.setTag(null);
        setRootTag(root);
        // Each listener's id selects a case in onItemClick; executeBindings attaches 9 to
        // titleView, 2 to iconView, 3 to longPicLayout, 4 to arrowIcon, 5 and 6 to leftLayout and
        // rightLayout, 1 to titleBar, 8 to sectionTitle and 7 to bottomTitle.
        clickCallback8 = new PositionClickListener(this, 8);
        clickCallback6 = new PositionClickListener(this, 6);
        clickCallback4 = new PositionClickListener(this, 4);
        clickCallback2 = new PositionClickListener(this, 2);
        clickCallback9 = new PositionClickListener(this, 9);
        clickCallback7 = new PositionClickListener(this, 7);
        clickCallback5 = new PositionClickListener(this, 5);
        clickCallback3 = new PositionClickListener(this, 3);
        clickCallback1 = new PositionClickListener(this, 1);
        // invalidateAll overwrites the all-ones starting value with bit 7, and because every mask
        // in executeBindings includes bit 7, the first pass reads every field and installs every
        // listener.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 topColor, 1
        // longPicEnabled, 2 showPreview, 3 hasPages, 4 converted and 5 title. Returning true tells
        // the binding that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeModelBackgroundColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeModelLongPicSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeModelSectionTitleVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelTitleEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelOptionsDisabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5:
                return onChangeModelTitle((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelBackgroundColor(androidx.databinding.ObservableInt ModelBackgroundColor, int fieldId) {
        // Only BR._all, the id these observables report when set, marks bit 0; the handlers below
        // do the same for bits 1 to 5.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLongPicSelected(androidx.databinding.ObservableBoolean ModelLongPicSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSectionTitleVisible(androidx.databinding.ObservableBoolean ModelSectionTitleVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTitleEnabled(androidx.databinding.ObservableBoolean ModelTitleEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelOptionsDisabled(androidx.databinding.ObservableBoolean ModelOptionsDisabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTitle(androidx.databinding.ObservableField<String> ModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(LanroNixPreviewViewModel Model) {
        // Bit 6 is part of every field mask but not the listener one, so a new model makes
        // executeBindings re-read and re-register all six fields while the listeners stay in
        // place.
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * The model is read when the tap happens, so a setModel call takes effect for clicks without
     * reinstalling listeners; the switch has no default, so an unknown id does nothing.
     */
    @Override
    public final void onItemClick(int callbackId, android.view.View view) {
        // The left and right layouts (ids 5 and 6) both call onEmptyAction. While the model is
        // null, every click is ignored.
        switch (callbackId) {
            case 1: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onEmptyClicked();
                }
                break;
            }
            case 2: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onBackClicked();
                }
                break;
            }
            case 3: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onOutputClicked();
                }
                break;
            }
            case 4: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onConvertToPicClicked();
                }
                break;
            }
            case 5: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onEmptyAction();
                }
                break;
            }
            case 6: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onEmptyAction();
                }
                break;
            }
            case 7: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onModelClicked();
                }
                break;
            }
            case 8: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onCardClicked();
                }
                break;
            }
            case 9: {
                LanroNixPreviewViewModel model = this.model;
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // Case 9 is the titleView listener, so tapping the title starts conversion;
                    // executeBindings passes hasPages to setEnabledWithAlpha for that same view.
                    model.startConvert();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change reported during this pass
        // sets a fresh bit for the next one rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LanroNixPreviewViewModel model = this.model;
        // These defaults are what a null model yields once its bits are processed: background 0,
        // sectionTitle GONE, titleView passed false, option views passed true, title text null and
        // the page-pictures preview string.
        int modelBackgroundColorInt = 0;
        java.lang.String previewTitleText = null;
        int sectionTitleVisibility = 0;
        boolean modelTitleEnabledBoolean = false;
        boolean modelOptionsDisabledBooleanNot = false;
        java.lang.String modelTitleString = null;

        // 0xff is the union of every mask below; each inner block registers its slot again, which
        // switches the observer to the current model's field or removes it when the model is null.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                androidx.databinding.ObservableInt modelBackgroundColor = null;
                if (model != null) {
                    modelBackgroundColor = model.topColor;
                }
                updateRegistration(0, modelBackgroundColor);
                if (modelBackgroundColor != null) {
                    modelBackgroundColorInt = modelBackgroundColor.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                androidx.databinding.ObservableBoolean modelLongPicSelected = null;
                if (model != null) {
                    modelLongPicSelected = model.longPicEnabled;
                }
                updateRegistration(1, modelLongPicSelected);
                boolean modelLongPicSelectedBoolean = false;
                if (modelLongPicSelected != null) {
                    modelLongPicSelectedBoolean = modelLongPicSelected.get();
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (modelLongPicSelectedBoolean) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Example: longPicEnabled true shows the pdf_convert_pic_produce_long_pic string;
                // false, or a null model, shows pdf_convert_pic_produce_page_pics.
                previewTitleText = ((modelLongPicSelectedBoolean) ? (previewTitle.getResources().getString(cn.norvavio.pdf.converter.library.R.string.pdf_convert_pic_produce_long_pic)) : (previewTitle.getResources().getString(cn.norvavio.pdf.converter.library.R.string.pdf_convert_pic_produce_page_pics)));
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                androidx.databinding.ObservableBoolean modelSectionTitleVisible = null;
                if (model != null) {
                    modelSectionTitleVisible = model.showPreview;
                }
                updateRegistration(2, modelSectionTitleVisible);
                boolean modelSectionTitleVisibleBoolean = false;
                if (modelSectionTitleVisible != null) {
                    modelSectionTitleVisibleBoolean = modelSectionTitleVisible.get();
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (modelSectionTitleVisibleBoolean) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // showPreview true makes sectionTitle VISIBLE; otherwise it is GONE and takes no
                // space in the layout.
                sectionTitleVisibility = ((modelSectionTitleVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                androidx.databinding.ObservableBoolean modelTitleEnabled = null;
                if (model != null) {
                    modelTitleEnabled = model.hasPages;
                }
                updateRegistration(3, modelTitleEnabled);
                if (modelTitleEnabled != null) {
                    modelTitleEnabledBoolean = modelTitleEnabled.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                androidx.databinding.ObservableBoolean modelOptionsDisabled = null;
                if (model != null) {
                    modelOptionsDisabled = model.converted;
                }
                updateRegistration(4, modelOptionsDisabled);
                boolean modelOptionsDisabledBoolean = false;
                if (modelOptionsDisabled != null) {
                    modelOptionsDisabledBoolean = modelOptionsDisabled.get();
                }
                // The value is inverted, so converted true passes false to the option views and
                // converted false, or a null model, passes true.
                modelOptionsDisabledBooleanNot = !modelOptionsDisabledBoolean;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> modelTitle = null;
                if (model != null) {
                    modelTitle = model.title;
                }
                updateRegistration(5, modelTitle);
                if (modelTitle != null) {
                    modelTitleString = modelTitle.get();
                }
            }
        }
        // hasPages is applied to titleView, the same view that starts conversion through callback
        // 9.
        if ((dirtyFlags & 0xc8L) != 0) {
            ViewStateUtils.setEnabledWithAlpha(this.titleView, modelTitleEnabledBoolean);
        }
        // Only bit 7 installs listeners, so after the first pass they are set again only by
        // another invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {
            ViewStateUtils.setSafeClickListener(this.titleView, this.clickCallback9);
            ViewStateUtils.setSafeClickListener(this.iconView, this.clickCallback2);
            ViewStateUtils.setSafeClickListener(this.longPicLayout, this.clickCallback3);
            ViewStateUtils.setSafeClickListener(this.arrowIcon, this.clickCallback4);
            ViewStateUtils.setSafeClickListener(this.leftLayout, this.clickCallback5);
            ViewStateUtils.setSafeClickListener(this.rightLayout, this.clickCallback6);
            ViewStateUtils.setSafeClickListener(this.titleBar, this.clickCallback1);
            ViewStateUtils.setSafeClickListener(this.sectionTitle, this.clickCallback8);
            ViewStateUtils.setSafeClickListener(this.bottomTitle, this.clickCallback7);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitleString);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The same inverted converted value goes to all three option views, so they switch
            // together.
            ViewStateUtils.setEnabledWithAlpha(this.longPicLayout, modelOptionsDisabledBooleanNot);
            ViewStateUtils.setEnabledWithAlpha(this.arrowIcon, modelOptionsDisabledBooleanNot);
            ViewStateUtils.setEnabledWithAlpha(this.bottomTitle, modelOptionsDisabledBooleanNot);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // topColor becomes a ColorDrawable behind modelRecycler; with no model it is 0, a
            // transparent background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.modelRecycler, androidx.databinding.adapters.Converters.convertColorToDrawable(modelBackgroundColorInt));
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.sectionTitle.setVisibility(sectionTitleVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // Mask 0xc2 matches the block that computed previewTitleText, so the text is set only
            // on a pass that computed it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.previewTitle, previewTitleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including field bits set by observers since the
            // last pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning bit 7 instead of OR-ing drops any pending field bits, which is enough
            // because every mask in executeBindings includes bit 7.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 12 to 18 are found by these ids rather than by tags; the constructor passes them
        // to the superclass without clearing any tag.
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.ll_model, 16);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.rv_model, 17);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.preview_bottom_bar, 18);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.sw_qr_code, 14);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.sw_card_word, 15);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.ll_bottom_card, 13);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.preview_title_bar, 12);
    }
}
