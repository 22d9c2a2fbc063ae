/*
 * Runs the preview screen for converting PDF pages to pictures: a vertical list of page thumbnails
 * with a header and footer, a horizontal theme strip, and a card panel of output switches.
 * onViewCreated first builds the view model and its callbacks, then the lists; the lists depend on
 * the context and bindings created earlier. State is shared with the two adapters through the
 * ThumbnailManager singleton config and ConvertResources.selectedIndex. The view model's
 * longPicEnabled flag is mirrored into the config's keepOriginal and decides whether the header
 * and footer are attached. The card panel is toggled by showCard and hideCard, which shift the
 * footer so the card does not cover it.
 */
package app.lanronix;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ConvertEvents;
import app.convert.pic.ConvertResources;
import lanronix.viewmodel.LanroNixPreviewViewModel;
import app.databinding2.HeaderBaseBinding;
import app.databinding2.ModelCardBaseBinding;
import app.databinding2.PreviewBaseBinding;
import app.databinding2.SplitOptionBinding;
import app.log.Logger;
import app.ui.CustomPopupWindow;
import app.ui.base.BaseBindingFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import pdf.thumbnail.ThumbnailManager;
import util.image.ResourceUtils;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path. The fragment also acts as the listener for the two
 * footer switches.
 */
@Route(path = "/convert2pic/Convert2PicPreviewFragment")
public class PicPreviewFragment extends BaseBindingFragment<PreviewBaseBinding> implements CompoundButton.OnCheckedChangeListener {


    private static final String TAG = "Convert2PicPreviewFragment";
    private PageThumbAdapter thumbAdapter;
    private HeaderBaseBinding headerBinding;
    private ModelCardBaseBinding footerBinding;
    private Context context;
    private BitmapDrawable checkedDrawable;
    private boolean modelVisible;
    /**
     * Guards showCard and hideCard so repeated calls do nothing, and tells adjustFooterMargin
     * whether to make room for the card.
     */
    private boolean cardVisible;
    /**
     * Null until the first output click, and set to null again in releaseResources.
     */
    private CustomPopupWindow popupHelper;

    /**
     * Has to run after setupRecycler has inflated headerBinding and footerBinding, because
     * applyModel writes into both of them.
     */
    private void setupModelList() {
        PageModelAdapter modelAdapter = new PageModelAdapter(context, R.layout.pdf_convert_pic_model_recycler_item);

        binding.modelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.modelList.setAdapter(modelAdapter);

        // 模型
        modelAdapter.setOnModelSelectedListener(new OnModelSelectedListener() {
            @Override
            public void onModelSelected(int position) {
                applyModel(position);
            }
        });
        // Restores the theme last stored in ConvertResources.selectedIndex into the header, the
        // footer and the view model colors.
        applyModel(ConvertResources.selectedIndex);

        if (modelVisible || (ThumbnailManager.getInstance().isNightMode())) {
            hideModel();
        }  else {
            showModel();
        }
        // Writes the current theme into the config even if the user never clicks a theme.
        modelAdapter.updateSettings(ConvertResources.selectedIndex);

    }

    /**
     * Acts only in night mode. It copies the config's keepOriginal flag into the view model, then
     * turns night mode off.
     */
    private void syncLongPicState() {
        boolean isNightMode = ThumbnailManager.getInstance().isNightMode();
        if (isNightMode) {
            boolean keepOriginal = ThumbnailManager.getInstance().getConfig().isKeepOriginal();
            ThumbnailManager.getInstance().setNightMode(false);
            // setupRecycler already stored this value from the same config flag, and
            // ObservableBoolean notifies only when the value changes.
            binding.getModel().longPicEnabled.set(keepOriginal);
        }
    }

    private void setupViewModel() {
        // Every later setup step and callback reads this context.
        context = getContext();

       LanroNixPreviewViewModel viewModel = new LanroNixPreviewViewModel(getActivity());
        binding.setModel(viewModel);

        // Fires on every change of converted but acts only when it becomes true, posting the call
        // to the main thread.
        viewModel.converted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.converted.get()) {
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            hideModel();
                        }
                    });
                }
            }
        });

        // Two of the actions close one panel and toggle the other. The output action opens the
        // popup and closes both panels.
        viewModel.setCallback(new PreviewActionListener() {
            @Override
            public void onPreviewShown() {
                if (cardVisible) {
                    hideCard();
                }
                if (modelVisible) {
                    hideModel();
                } else {
                    showModel();
                }
            }

            @Override
            public void onOutputClicked() {
                SplitOptionBinding popBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_output_pop_window, null, false);
                // Binds the popup before it is shown, so its model and the selection callback are
                // already in place.
                bindPopup(popBinding);
                popupHelper = new CustomPopupWindow.Builder(context)
                        .setContentView(popBinding.getRoot())
                        .setSize(-1, -1)
                        .create()
                        .show(binding.bottomLayout, 0, 0);

                hideModel();
                hideCard();
            }

            @Override
            public void onPreviewHidden() {
                if (modelVisible) {
                    hideModel();
                }
                if (cardVisible) {
                    hideCard();
                } else {
                    showCard();
                }

            }
        });

        // Keeps the config's keepOriginal flag in step with the view model. The header and footer
        // counts are checked first, so switching to true again never attaches them twice.
        viewModel.longPicEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                boolean longPic = ((ObservableBoolean) sender).get();
                ThumbnailManager.getInstance().getConfig().setKeepOriginal(longPic);

                if (longPic) {
                    if (0 == binding.modelRecycler.getHeaderViewCount()) {
                        binding.modelRecycler.addHeaderView(headerBinding.getRoot());
                    }

                    if (0 == binding.modelRecycler.getFooterViewCount()) {
                        binding.modelRecycler.addFooterView(footerBinding.getRoot());
                    }

                    // In long-pic mode the list background follows the selected theme; otherwise
                    // it uses the default theme's color.
                    binding.modelRecycler.setBackgroundColor(ResourceUtils.getColorById(context, ConvertResources.getThumbnails()[ConvertResources.selectedIndex]));
                } else {
                    binding.modelRecycler.removeHeaderViews();
                    binding.modelRecycler.removeFooterViews();

                    int defaultTheme = ConvertResources.getDefaultTheme();
                    binding.modelRecycler.setBackgroundColor(ResourceUtils.getColorById(context, ConvertResources.getThumbnails()[defaultTheme]));
                    hideCard();
                    hideModel();
                }
            }
        });

    }

    /**
     * Needs the view model from setupViewModel. It creates the header and footer bindings before
     * setupModelList uses them.
     */
    private void setupRecycler() {
        LanroNixPreviewViewModel viewModel = binding.getModel();
        thumbAdapter = new PageThumbAdapter(context, R.layout.pdf_convert_pic_preview_recycler_item);

        // thumbnail list
        binding.modelRecycler.setLayoutManager(new LinearLayoutManager(context));
        binding.modelRecycler.setHasFixedSize(false);
        binding.modelRecycler.setNestedScrollingEnabled(false);
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_recycler_header, null, false);
        footerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_recycler_footer, null, false);
        // Both views are attached here whatever the long-pic state is.
        binding.modelRecycler.addHeaderView(headerBinding.getRoot());
        binding.modelRecycler.addFooterView(footerBinding.getRoot());
        footerBinding.setModel(viewModel);
        // The view model starts at false. If the config says true, the callback above fires, finds
        // the header and footer already attached, and only sets the background. If the config says
        // false, nothing fires and both views stay attached.
        viewModel.longPicEnabled.set(ThumbnailManager.getInstance().getConfig().isKeepOriginal());

        // Any touch on the list closes the card. Returning false lets the list go on handling the
        // touch, such as scrolling.
        binding.modelRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideModel();
                hideCard();

                return false;
            }
        });

        // The list is a copy, so the fallback page added below does not change the config's
        // selection. hasPages is computed before that page is added.
        final List<Integer> pageIndexes = getSelectedPages();
        viewModel.hasPages.set(!pageIndexes.isEmpty());

        int titleId;
        // A config whose cancelled flag is false selects the share title; otherwise the convert
        // title is used.
        boolean shareMode = !ThumbnailManager.getInstance().getConfig().isCancelled();
        if (shareMode) {
            titleId = R.string.pdf_convert_pic_share;
        }  else {
            titleId =  R.string.pdf_converter_pic_convert;
        }

        if (!shareMode) {
            // Only in convert mode: the title switches to the count wording whenever
            // converted changes. It reads pageIndexes.size() at that moment, so with the
            // fallback page it shows 1 while the first title shows 0.
            viewModel.converted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    boolean enabled = ((ObservableBoolean) sender).get();
                    int titleId = enabled ? R.string.pdf_converter_pic_convert_count : R.string.pdf_converter_pic_convert;
                    viewModel.title.set(getResources().getString(titleId, pageIndexes.size()));
                }
            });
        }

        if (pageIndexes.isEmpty()) {
            // With no selection, the page number comes from the intent, defaulting to 1, and is
            // mapped through getCurPageIndex.
            int pageNum = getActivity().getIntent().getIntExtra("convert_pic_cur_page_num", 1);
            pageIndexes.add(ThumbnailManager.getInstance().getCurPageIndex(pageNum));
            viewModel.title.set(getResources().getString(titleId, 0));
        } else {
            viewModel.title.set(getResources().getString(titleId, pageIndexes.size()));
        }

        // Hands over the list in its final form, including the fallback page when the selection
        // was empty.
        thumbAdapter.setPageIndexes(pageIndexes);
        binding.modelRecycler.setAdapter(thumbAdapter);

        // model list
        setupModelList();

        // Both calls come last. computeSelectionPrompt reads the footer binding, and
        // syncLongPicState relies on the longPicEnabled callback already being registered.
        computeSelectionPrompt();
        syncLongPicState();

    }

    /**
     * The old flag is read before the set, because the set fires the callback that overwrites the
     * config. Comparing against it refreshes the thumbnails only on a real change. For example,
     * old false and checked true means the config becomes true and every row is rebound with the
     * long-pic top margin.
     */
    private void onLongPicChanged(boolean checked) {
        boolean oldVal = ThumbnailManager.getInstance().getConfig().isKeepOriginal();
        binding.getModel().longPicEnabled.set(checked);

        if (oldVal != checked) {
            binding.modelRecycler.getAdapter().notifyDataSetChanged();
        }
        dismissPopup();
    }


    /**
     * When the config's preview flag is off, both switches are unchecked and no listener is
     * attached, so toggling them never reaches onCheckedChanged. This runs on every showCard call,
     * and attaching the same listener again replaces it.
     */
    private void bindCheckboxes() {
        if (!ThumbnailManager.getInstance().getConfig().isShowPreview()) {
            binding.cardWordSwitch.setChecked(false);
            binding.qrCodeSwitch.setChecked(false);
            return;
        }
        binding.cardWordSwitch.setOnCheckedChangeListener(this);
        binding.qrCodeSwitch.setOnCheckedChangeListener(this);
    }

    private void showOutputIndicator(View view) {
        view.setVisibility(View.VISIBLE);
        // Stores the word strings as the config's image paths. Their being non-null is what
        // computeSelectionPrompt checks the next time the screen is set up.
        String[] seletedWords = ResourceUtils.getStrings(context, ConvertResources.getWords());
        ThumbnailManager.getInstance().getConfig().setImagePaths(seletedWords);
    }

    private void adjustFooterMargin() {
        // A height of 0 means the card has not been laid out yet, so it is measured against the
        // full screen size to get its height.
        int height = binding.codeLayout.getHeight();
        if (height <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getRealScreenWidth(getContext()), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getRealScreenHeight(getContext()), View.MeasureSpec.AT_MOST);
            binding.codeLayout.measure(widthSpec, heightSpec);

            height = binding.codeLayout.getMeasuredHeight();
        }
        View view = footerBinding.getRoot();

        ViewGroup.LayoutParams oldLayout = view.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams;
        if (oldLayout instanceof RecyclerView.LayoutParams) {
            layoutParams = (RecyclerView.LayoutParams) oldLayout;
        } else {
            // Footer params of another type are replaced by full-width, wrap-content RecyclerView
            // params.
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (cardVisible) {
            // The footer's bottom margin becomes its bottom padding plus the card height, so the
            // card does not cover it. The list then scrolls to the page count plus one; for
            // example, 3 pages scroll to position 4.
            layoutParams.setMargins(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + height);
            binding.modelRecycler.scrollToPosition(thumbAdapter.getItemCount() + 1);
        } else {
            layoutParams.setMargins(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        }
        view.setLayoutParams(layoutParams);
    }

    private void dismissPopup() {
        if (popupHelper != null) {
            popupHelper.dismiss();
        }
    }
    /**
     * The position must be valid for all four resource arrays. Storing it in selectedIndex is what
     * PageModelAdapter reads for its initial selection and what the longPicEnabled callback reads
     * for the list background.
     */
    private void applyModel(int position) {
        headerBinding.iconView.setImageResource(ConvertResources.getTopImages()[position]);
        footerBinding.secondIcon.setImageResource(ConvertResources.getBottomImages()[position]);
        binding.getModel().topColor.set(ResourceUtils.getColorById(context, ConvertResources.getThumbnails()[position]));
        binding.getModel().bottomColor.set(ResourceUtils.getColorById(context, ConvertResources.getTextColors()[position]));
        ConvertResources.selectedIndex = position;
    }


    /**
     * Does nothing if the card is already closed. Otherwise it restores the title color and puts
     * the footer's bottom margin back to 0.
     */
    private void hideCard() {
        if (!cardVisible) {
            Logger.debug(TAG, "Ignore showCard: has been closed");
            return;
        }

        cardVisible = false;

        binding.codeLayout.setVisibility(View.GONE);
        binding.sectionTitle.setTextColor(getResources().getColor(R.color.text_color));
        adjustFooterMargin();

    }

    public void hideModel() {
        if (!modelVisible) {
            Logger.debug(TAG, "showModel: has been closed");
        }
    }

    private void releaseResources() {
        // The adapter is marked dirty before its reference is dropped, so pre-draw listeners still
        // pending skip their thumbnail loads.
        thumbAdapter.markDirty();
        checkedDrawable = null;
        thumbAdapter = null;
        popupHelper = null;

    }


    /**
     * The popup shares this fragment's view model. Each call replaces the selection callback,
     * which maps the popup's actions to closing the popup and to turning long-pic mode on or off.
     */
    private void bindPopup(SplitOptionBinding popBinding) {
        popBinding.setModel(binding.getModel());
        binding.getModel().setSelectionCallback(new OutputPopupListener() {
            @Override
            public void onPopupDismissed() {
                dismissPopup();
            }

            @Override
            public void onPopupShown() {
                onLongPicChanged(true);
            }

            @Override
            public void onPopupHidden() {
                onLongPicChanged(false);
            }


        });
    }

    /**
     * Non-null image paths in the config re-show the QR indicator.
     */
    private void computeSelectionPrompt() {
        String[] imagePaths = ThumbnailManager.getInstance().getConfig().getImagePaths();
        if (imagePaths != null) {
            showOutputIndicator(getSecondCheckboxView());
        }
    }

    /**
     * A missing or empty selection yields a new empty list. Otherwise the result is a copy, so
     * callers can add to it freely.
     */
    private List<Integer> getSelectedPages() {
        List<Integer> pageIndexes = ThumbnailManager.getInstance().getConfig().getSelectedPages();

        if (pageIndexes == null || pageIndexes.isEmpty()) {
            return new ArrayList<>();
        }

        List<Integer> newPageIndexes = new ArrayList<>(pageIndexes.size());
        newPageIndexes.addAll(pageIndexes);

        return newPageIndexes;
    }

    /**
     * Runs from onCreate, before any view exists, so getSelectedPages later sees the trimmed list.
     * Outside long-pic mode the selection is left as it is.
     */
    private void computeSelection() {
        boolean keepOriginal = ThumbnailManager.getInstance().getConfig().isKeepOriginal();
        List<Integer> pageIndexes = new ArrayList<>();
        List<Integer> selectedPageIndexes = ThumbnailManager.getInstance().getConfig().getSelectedPages();
        if (keepOriginal) {
            float pageWidth = 0;
            int width = ThumbnailManager.getInstance().getThumbnailWidth();

            // Long-pic mode: keep pages until their summed scale reaches the thumbnail width
            for (Integer pageIndex : selectedPageIndexes) {
                pageWidth += ThumbnailManager.getInstance().getPageScale(pageIndex);
                // A page whose running total reaches the width is not kept. For example, width 100
                // with scales 40, 40 and 40 gives totals 40, 80 and 120, so the first two pages
                // are kept.
                if (pageWidth >= width) {
                    break;
                }
                pageIndexes.add(pageIndex);
            }
            ThumbnailManager.getInstance().getConfig().setSelectedPages(pageIndexes);
        }
    }

    /**
     * Does nothing if the card is already shown. Otherwise it highlights the title, wires the
     * switches, and makes room for the card below the footer.
     */
    public void showCard() {
        if (cardVisible) {
            Logger.debug(TAG, "Ignore showCard: has been shown");
            return;
        }
        cardVisible = true;

        binding.codeLayout.setVisibility(View.VISIBLE);
        binding.sectionTitle.setTextColor(getResources().getColor(R.color.public_theme_blue_select));

        bindCheckboxes();
        adjustFooterMargin();
    }

    public void showModel() {
        if (modelVisible) {
            Logger.debug(TAG, "showModel: has been shown");
        }

    }
    @Override
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * Besides the base result, this logs a back click, opens the main activity when converted
     * is set, and calls onResume on every other fragment in the parent manager.
     */
    @Override
    public boolean isFullScreen() {
        // Logs the size of the file at the converter path and the referrer taken from the intent.
        ConvertEvents.logConvertClickBrief("back_btn", getFileSize(), getReferrer());
        if(getBinding().getModel().converted.get()){
            ARouter.getInstance().build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in,R.anim.push_right_out)
                    .navigation(this.requireActivity());
        }
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        for (Fragment currentFragment : fragments) {
            if (currentFragment == this) {
                continue;
            }
            // onResume is called directly on each sibling fragment as this one is left.
            currentFragment.onResume();
        }
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_pic_preview_fragment;
    }

    /**
     * The first switch reacts only to being unchecked: it hides its icon and clears fit-width,
     * while checking it does nothing here. The second switch, when checked, shows its container
     * and stores the image paths; when unchecked, it hides the container and clears the paths, so
     * computeSelectionPrompt will not show it again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == binding.cardWordSwitch.getId()) {
            View view = getFirstCheckboxView();

            if (!isChecked) {
                view.setVisibility(View.INVISIBLE);
                ThumbnailManager.getInstance().getConfig().setFitWidth(false);
            }
        } else {
            View view = getSecondCheckboxView();
            if (isChecked) {
                showOutputIndicator(view);
            } else {
                view.setVisibility(View.INVISIBLE);
                ThumbnailManager.getInstance().getConfig().setImagePaths(null);
            }
        }
    }

    private View getFirstCheckboxView() {
        return  footerBinding.firstIcon;
    }
    private View getSecondCheckboxView() {
        return footerBinding.container;
    }

    /**
     * Reports the length of the file at the converter path extra. It returns null when there is no
     * activity or no intent.
     */
    private Long getFileSize() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            return new File(getActivity().getIntent().getStringExtra("_converter_path")).length();
        }
        return null;
    }

    private String getReferrer() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getStringExtra("pdf_refer");
        }
        return null;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        computeSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.getModel().dispose();
        thumbAdapter.setLongPicMode(true);
        // The reload uses the application context rather than the fragment's.
        ThumbnailManager.getInstance().reload(getContext().getApplicationContext());

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the user's orientation that onResume had locked to portrait, then releases the
        // adapter and popup references.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupRecycler reads the view model that setupViewModel binds, then the
        // show event is logged.
        setupViewModel();
        setupRecycler();
        ConvertEvents.logConvertShowBrief("preview_page" , getFileSize(), getReferrer());
    }

    /**
     * Set on the view model in setupViewModel. The implementations toggle the card and theme
     * panels and open the output popup.
     */
    public interface PreviewActionListener {
        void onPreviewShown();

        void onOutputClicked();

        void onPreviewHidden();
    }

    /**
     * Installed through setSelectionCallback in bindPopup, where show and hide map to long-pic on
     * and off.
     */
    public interface OutputPopupListener {
        void onPopupDismissed();


        void onPopupShown();

        void onPopupHidden();
    }

    /**
     * Implemented in setupModelList to apply the theme. PageModelAdapter calls it on each theme
     * click.
     */
    public interface OnModelSelectedListener {
        void onModelSelected(int position);
    }
}
