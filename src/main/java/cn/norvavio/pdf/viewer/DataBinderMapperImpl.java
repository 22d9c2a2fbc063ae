/*
 * Maps this module's data-binding layouts to their binding classes, and tags back to layouts.
 * INTERNAL_LAYOUT_ID_LOOKUP turns each layout resource id into a local index from 1 to 29.
 * getDataBinder switches on that index, checks the root view's tag and constructs the matching
 * binding. getLayoutId goes the other way, from a tag string to a layout resource id through a
 * lazily built map. Layouts not listed here yield null or 0, and collectDependencies names the
 * other mappers that can answer for them.
 */
package cn.norvavio.pdf.viewer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.toolbar.binding.AnnotationItemBindingImpl;
import app.toolbar.binding.AnnotationDialogBindingImpl;
import app.toolbar.binding.AnnotationPanelBinding;
import app.toolbar.binding.AnnotationReplyBinding;
import app.toolbar.binding.CheckMarkBinding;
import app.toolbar.binding.ClickableRowBinding;
import app.toolbar.binding.ColorPaletteBindingImpl;
import app.toolbar.binding.ColorPickerBinding;
import app.toolbar.binding.DecryptDialogBinding;
import app.toolbar.binding.DrawerMenuBinding;
import app.toolbar.binding.FontSizeBinding;
import app.toolbar.binding.ImageCloseBinding;
import app.toolbar.binding.PasswordBinding;
import app.toolbar.binding.PasswordDismissBinding;
import app.toolbar.binding.PdfAnnotationInfoEditDialogBinding;
import app.toolbar.binding.PdfAnnotationLineItemBinding;
import app.toolbar.binding.PdfAnnotationListFilterBinding;
import app.toolbar.binding.PdfAnnotationListFragmentBinding;
import app.toolbar.binding.PdfReaderFloatingDialogListBinding;
import app.toolbar.binding.PdfReaderOutlineBookmarkItemBinding;
import app.toolbar.binding.PdfSaveAsLayoutFragmentBinding;
import app.toolbar.binding.PdfSaveAsProgressDialogBinding;
import app.toolbar.binding.PdfSaveProgressDialogBinding;
import app.toolbar.binding.PdfViewerBinding;
import app.toolbar.binding.SaveStateBinding;
import app.toolbar.binding.SettingsBinding;
import app.toolbar.binding.SimpleViewBinding;
import app.toolbar.binding.StrokePickerBinding;
import app.toolbar.binding.TextActionsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every map and switch here is static and filled once, so instances carry no state of their own
 * and can be created freely, as collectDependencies does for the other mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices for the 29 layouts. They are numbered from 1 because SparseIntArray.get returns
   * 0 for a missing key, so 0 means a layout this module does not own.
   */
  private static final int LAYOUT_ACTIVITYBOTTOMREADERLAYOUT = 1;

  private static final int LAYOUT_CUSTOMTOAST = 2;

  private static final int LAYOUT_DECRYPTDIALOGLAYOUT = 3;

  private static final int LAYOUT_PDFANNOTATIONCOLORITEM = 4;

  private static final int LAYOUT_PDFANNOTATIONDIVIDEITEM = 5;

  private static final int LAYOUT_PDFANNOTATIONFONTITEM = 6;

  private static final int LAYOUT_PDFANNOTATIONFRAGMENT = 7;

  private static final int LAYOUT_PDFANNOTATIONINFODIALOG = 8;

  private static final int LAYOUT_PDFANNOTATIONINFOEDITDIALOG = 9;

  private static final int LAYOUT_PDFANNOTATIONLINEITEM = 10;

  private static final int LAYOUT_PDFANNOTATIONLISTFILTER = 11;

  private static final int LAYOUT_PDFANNOTATIONLISTFRAGMENT = 12;

  private static final int LAYOUT_PDFANNOTATIONLISTITEM = 13;

  private static final int LAYOUT_PDFANNOTATIONLISTREPLYEDIT = 14;

  private static final int LAYOUT_PDFANNOTATIONLISTREPLYITEM = 15;

  private static final int LAYOUT_PDFANNOTATIONLISTTEXTEDIT = 16;

  private static final int LAYOUT_PDFANNOTATIONMENUCOLORCHOICE = 17;

  private static final int LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE = 18;

  private static final int LAYOUT_PDFEDITORMAINLAYOUT = 19;

  private static final int LAYOUT_PDFOUTLINEFRAGMENT = 20;

  private static final int LAYOUT_PDFPOPMENUCOLORCHOICE = 21;

  private static final int LAYOUT_PDFREADERFLOATINGDIALOGLISTLAYOUT = 22;

  private static final int LAYOUT_PDFREADEROUTLINEBOOKMARKITEMLAYOUT = 23;

  private static final int LAYOUT_PDFSAVEASLAYOUTFRAGMENT = 24;

  private static final int LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG = 25;

  private static final int LAYOUT_PDFSAVEPROGRESSLAYOUTDIALOG = 26;

  private static final int LAYOUT_PDFSETPASSWORDFRAGMENT = 27;

  private static final int LAYOUT_PDFSETTINGPASSWORDLAYOUT = 28;

  private static final int LAYOUT_PDFTOOLBARRECOVERYLAYOUT = 29;

  /**
   * Maps a layout resource id to its local index; the capacity of 29 matches the number of entries
   * put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put pairs a layout resource with its index. Adding a layout needs four matching
    // changes: a new constant, a put here, a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup. Otherwise the lookups disagree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bottom_reader_layout, LAYOUT_ACTIVITYBOTTOMREADERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_toast, LAYOUT_CUSTOMTOAST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.decrypt_dialog_layout, LAYOUT_DECRYPTDIALOGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_color_item, LAYOUT_PDFANNOTATIONCOLORITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_divide_item, LAYOUT_PDFANNOTATIONDIVIDEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_font_item, LAYOUT_PDFANNOTATIONFONTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_fragment, LAYOUT_PDFANNOTATIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_info_dialog, LAYOUT_PDFANNOTATIONINFODIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_info_edit_dialog, LAYOUT_PDFANNOTATIONINFOEDITDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_line_item, LAYOUT_PDFANNOTATIONLINEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_filter, LAYOUT_PDFANNOTATIONLISTFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_fragment, LAYOUT_PDFANNOTATIONLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_item, LAYOUT_PDFANNOTATIONLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_reply_edit, LAYOUT_PDFANNOTATIONLISTREPLYEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_reply_item, LAYOUT_PDFANNOTATIONLISTREPLYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_list_text_edit, LAYOUT_PDFANNOTATIONLISTTEXTEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_menu_color_choice, LAYOUT_PDFANNOTATIONMENUCOLORCHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_annotation_menu_ink_stroke_width_choice, LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_editor_main_layout, LAYOUT_PDFEDITORMAINLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_outline_fragment, LAYOUT_PDFOUTLINEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_pop_menu_color_choice, LAYOUT_PDFPOPMENUCOLORCHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_reader_floating_dialog_list_layout, LAYOUT_PDFREADERFLOATINGDIALOGLISTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_reader_outline_bookmark_item_layout, LAYOUT_PDFREADEROUTLINEBOOKMARKITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_as_layout_fragment, LAYOUT_PDFSAVEASLAYOUTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_as_progress_layout_dialog, LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_save_progress_layout_dialog, LAYOUT_PDFSAVEPROGRESSLAYOUTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_set_password_fragment, LAYOUT_PDFSETPASSWORDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_setting_password_layout, LAYOUT_PDFSETTINGPASSWORDLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_toolbar_recovery_layout, LAYOUT_PDFTOOLBARRECOVERYLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters mapper and the mappers of four other modules, in that order, so
    // layouts owned by those modules can be resolved by them. A fresh instance of each is created
    // on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a single root view. For a layout outside this module, the lookup gives
   * 0 and the method returns null, leaving the layout to other mappers. For an owned layout, the
   * view must carry a tag: a null tag throws RuntimeException, and any tag other than the expected
   * one throws IllegalArgumentException naming the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive indices belong to this module. For example, a layout id absent from the lookup
    // gets 0 and goes straight to the null return.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view and compared below with the layout name plus a _0
      // suffix. That check stops a view inflated from some other layout from being bound with the
      // wrong class.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown before the switch, so a missing tag is reported the same way for every owned
        // layout.
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with its single expected value, construct
      // the binding on a match, otherwise throw. Only the _0 tag is accepted for each layout.
      switch(localizedLayoutId) {
        // The binding class for each layout is fixed by this switch alone. For example,
        // custom_toast yields SaveStateBinding and pdf_editor_main_layout yields PdfViewerBinding,
        // so the class cannot be inferred from the layout name.
        case  LAYOUT_ACTIVITYBOTTOMREADERLAYOUT: {
          if ("layout/activity_bottom_reader_layout_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          // The message includes the received tag, which shows which layout the passed view
          // actually came from.
          throw new IllegalArgumentException("The tag for activity_bottom_reader_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMTOAST: {
          if ("layout/custom_toast_0".equals(tag)) {
            return new SaveStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_toast is invalid. Received: " + tag);
        }
        case  LAYOUT_DECRYPTDIALOGLAYOUT: {
          if ("layout/decrypt_dialog_layout_0".equals(tag)) {
            return new DecryptDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for decrypt_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONCOLORITEM: {
          if ("layout/pdf_annotation_color_item_0".equals(tag)) {
            return new CheckMarkBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_color_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONDIVIDEITEM: {
          if ("layout/pdf_annotation_divide_item_0".equals(tag)) {
            return new SimpleViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_divide_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONFONTITEM: {
          if ("layout/pdf_annotation_font_item_0".equals(tag)) {
            return new FontSizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_font_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONFRAGMENT: {
          if ("layout/pdf_annotation_fragment_0".equals(tag)) {
            return new AnnotationPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_fragment is invalid. Received: " + tag);
        }
        // A few layouts map to classes ending in Impl: AnnotationDialogBindingImpl here, and
        // AnnotationItemBindingImpl and ColorPaletteBindingImpl below. The rest construct the
        // named binding class directly.
        case  LAYOUT_PDFANNOTATIONINFODIALOG: {
          if ("layout/pdf_annotation_info_dialog_0".equals(tag)) {
            return new AnnotationDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_info_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONINFOEDITDIALOG: {
          if ("layout/pdf_annotation_info_edit_dialog_0".equals(tag)) {
            return new PdfAnnotationInfoEditDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_info_edit_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLINEITEM: {
          if ("layout/pdf_annotation_line_item_0".equals(tag)) {
            return new PdfAnnotationLineItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_line_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTFILTER: {
          if ("layout/pdf_annotation_list_filter_0".equals(tag)) {
            return new PdfAnnotationListFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTFRAGMENT: {
          if ("layout/pdf_annotation_list_fragment_0".equals(tag)) {
            return new PdfAnnotationListFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTITEM: {
          if ("layout/pdf_annotation_list_item_0".equals(tag)) {
            return new AnnotationItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTREPLYEDIT: {
          if ("layout/pdf_annotation_list_reply_edit_0".equals(tag)) {
            return new ClickableRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_reply_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTREPLYITEM: {
          if ("layout/pdf_annotation_list_reply_item_0".equals(tag)) {
            return new AnnotationReplyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONLISTTEXTEDIT: {
          if ("layout/pdf_annotation_list_text_edit_0".equals(tag)) {
            return new TextActionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_list_text_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONMENUCOLORCHOICE: {
          if ("layout/pdf_annotation_menu_color_choice_0".equals(tag)) {
            return new ColorPickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_menu_color_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFANNOTATIONMENUINKSTROKEWIDTHCHOICE: {
          if ("layout/pdf_annotation_menu_ink_stroke_width_choice_0".equals(tag)) {
            return new StrokePickerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_annotation_menu_ink_stroke_width_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFEDITORMAINLAYOUT: {
          if ("layout/pdf_editor_main_layout_0".equals(tag)) {
            return new PdfViewerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_editor_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFOUTLINEFRAGMENT: {
          if ("layout/pdf_outline_fragment_0".equals(tag)) {
            return new DrawerMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_outline_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFPOPMENUCOLORCHOICE: {
          if ("layout/pdf_pop_menu_color_choice_0".equals(tag)) {
            return new ColorPaletteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_pop_menu_color_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFREADERFLOATINGDIALOGLISTLAYOUT: {
          if ("layout/pdf_reader_floating_dialog_list_layout_0".equals(tag)) {
            return new PdfReaderFloatingDialogListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_reader_floating_dialog_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFREADEROUTLINEBOOKMARKITEMLAYOUT: {
          if ("layout/pdf_reader_outline_bookmark_item_layout_0".equals(tag)) {
            return new PdfReaderOutlineBookmarkItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_reader_outline_bookmark_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSAVEASLAYOUTFRAGMENT: {
          if ("layout/pdf_save_as_layout_fragment_0".equals(tag)) {
            return new PdfSaveAsLayoutFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_save_as_layout_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSAVEASPROGRESSLAYOUTDIALOG: {
          if ("layout/pdf_save_as_progress_layout_dialog_0".equals(tag)) {
            return new PdfSaveAsProgressDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_save_as_progress_layout_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSAVEPROGRESSLAYOUTDIALOG: {
          if ("layout/pdf_save_progress_layout_dialog_0".equals(tag)) {
            return new PdfSaveProgressDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_save_progress_layout_dialog is invalid. Received: " + tag);
        }
        // The two password layouts map to different classes: this fragment to PasswordBinding, and
        // the setting-password layout below to PasswordDismissBinding.
        case  LAYOUT_PDFSETPASSWORDFRAGMENT: {
          if ("layout/pdf_set_password_fragment_0".equals(tag)) {
            return new PasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_set_password_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PDFSETTINGPASSWORDLAYOUT: {
          if ("layout/pdf_setting_password_layout_0".equals(tag)) {
            return new PasswordDismissBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_setting_password_layout is invalid. Received: " + tag);
        }
        // This is the last of the 29 cases. An owned index without a case would fall out of the
        // switch and return null instead of throwing.
        case  LAYOUT_PDFTOOLBARRECOVERYLAYOUT: {
          if ("layout/pdf_toolbar_recovery_layout_0".equals(tag)) {
            return new ImageCloseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pdf_toolbar_recovery_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unowned layouts, since every owned case either returns or throws.
    return null;
  }

  /**
   * Multi-view variant. It returns null for a null or empty array. For an owned layout, it checks
   * only that the first view has a tag, throwing RuntimeException if not, and then returns null as
   * well. No binding is ever produced from a view array for a layout in this module.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Uses the same positive-index test as the single-view method.
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; the tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Resolves a tag such as layout/custom_toast_0 to R.layout.custom_toast. A null tag returns 0
   * before the map is touched, and a tag not in the map also returns 0, so 0 means no layout known
   * here.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys initializes InnerLayoutIdLookup, so the map is built on the first
    // non-null lookup rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class whose static map is filled only when the class is first initialized. This keeps
   * the 29 string keys out of DataBinderMapperImpl's own static initializer.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Maps a tag string to a layout resource id. Keys must match the tags checked in getDataBinder
     * exactly, including the _0 suffix.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Lists the same 29 layouts as INTERNAL_LAYOUT_ID_LOOKUP. A layout missing here would still
      // bind through getDataBinder, but getLayoutId would return 0 for its tag.
      sKeys.put("layout/activity_bottom_reader_layout_0", R.layout.activity_bottom_reader_layout);
      sKeys.put("layout/custom_toast_0", R.layout.custom_toast);
      sKeys.put("layout/decrypt_dialog_layout_0", R.layout.decrypt_dialog_layout);
      sKeys.put("layout/pdf_annotation_color_item_0", R.layout.pdf_annotation_color_item);
      sKeys.put("layout/pdf_annotation_divide_item_0", R.layout.pdf_annotation_divide_item);
      sKeys.put("layout/pdf_annotation_font_item_0", R.layout.pdf_annotation_font_item);
      sKeys.put("layout/pdf_annotation_fragment_0", R.layout.pdf_annotation_fragment);
      sKeys.put("layout/pdf_annotation_info_dialog_0", R.layout.pdf_annotation_info_dialog);
      sKeys.put("layout/pdf_annotation_info_edit_dialog_0", R.layout.pdf_annotation_info_edit_dialog);
      sKeys.put("layout/pdf_annotation_line_item_0", R.layout.pdf_annotation_line_item);
      sKeys.put("layout/pdf_annotation_list_filter_0", R.layout.pdf_annotation_list_filter);
      sKeys.put("layout/pdf_annotation_list_fragment_0", R.layout.pdf_annotation_list_fragment);
      sKeys.put("layout/pdf_annotation_list_item_0", R.layout.pdf_annotation_list_item);
      sKeys.put("layout/pdf_annotation_list_reply_edit_0", R.layout.pdf_annotation_list_reply_edit);
      sKeys.put("layout/pdf_annotation_list_reply_item_0", R.layout.pdf_annotation_list_reply_item);
      sKeys.put("layout/pdf_annotation_list_text_edit_0", R.layout.pdf_annotation_list_text_edit);
      sKeys.put("layout/pdf_annotation_menu_color_choice_0", R.layout.pdf_annotation_menu_color_choice);
      sKeys.put("layout/pdf_annotation_menu_ink_stroke_width_choice_0", R.layout.pdf_annotation_menu_ink_stroke_width_choice);
      sKeys.put("layout/pdf_editor_main_layout_0", R.layout.pdf_editor_main_layout);
      sKeys.put("layout/pdf_outline_fragment_0", R.layout.pdf_outline_fragment);
      sKeys.put("layout/pdf_pop_menu_color_choice_0", R.layout.pdf_pop_menu_color_choice);
      sKeys.put("layout/pdf_reader_floating_dialog_list_layout_0", R.layout.pdf_reader_floating_dialog_list_layout);
      sKeys.put("layout/pdf_reader_outline_bookmark_item_layout_0", R.layout.pdf_reader_outline_bookmark_item_layout);
      sKeys.put("layout/pdf_save_as_layout_fragment_0", R.layout.pdf_save_as_layout_fragment);
      sKeys.put("layout/pdf_save_as_progress_layout_dialog_0", R.layout.pdf_save_as_progress_layout_dialog);
      sKeys.put("layout/pdf_save_progress_layout_dialog_0", R.layout.pdf_save_progress_layout_dialog);
      sKeys.put("layout/pdf_set_password_fragment_0", R.layout.pdf_set_password_fragment);
      sKeys.put("layout/pdf_setting_password_layout_0", R.layout.pdf_setting_password_layout);
      sKeys.put("layout/pdf_toolbar_recovery_layout_0", R.layout.pdf_toolbar_recovery_layout);
    }
  }
}
