/*
 * Preview screen for turning selected PDF pages into images. It has a page list with an optional
 * template header and footer, a horizontal template bar, a card bar with QR code and watermark
 * checkboxes, and an output popup. onCreate stores the page selection in the ConvertManager
 * config. onViewCreated must run setupViewModel before setupPreviewList, because the list setup
 * reads the view model and the cached context. The template and card bars are toggled through the
 * modelShown and cardShown flags, and the view model callbacks hide one bar when the other opens.
 * Template choice, QR code and watermark state live in the shared config and in the static
 * ModelConfig.selectedIndex, which the template adapter also reads.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.preview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import androidx.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import log.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.util.ConvertFileUtils;
import cn.norvavio.pdf.converter.library.databinding.FooterBinding;
import cn.norvavio.pdf.converter.library.databinding.HeaderBinding;
import cn.norvavio.pdf.converter.library.databinding.PopupOutputBinding;
import cn.norvavio.pdf.converter.library.databinding.PreviewFragmentBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.model.ModelConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.model.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.common.PopupWindowHelper;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.vm.LanroNixPreviewVM;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.TaskExecutor;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fullshare.zxing.QRCodeEncoder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/convert2pic/Convert2PicPreviewFragment")
public class LanroNixPreviewFragment extends BaseFragment<PreviewFragmentBinding> implements CompoundButton.OnCheckedChangeListener {
    private boolean modelShown;

    private boolean cardShown;

    /**
     * Kept as a field so onDestroyView can remove this same callback from canSelect.
     */
    private Observable.OnPropertyChangedCallback modelCallback;

    private HeaderBinding headerBinding;

    private FooterBinding footerBinding;

    /**
     * Cached QR code image. It is built once by showQrCode and cleared in releaseResources.
     */
    private BitmapDrawable qrDrawable;

    private LanroNixRecyclerAdapter adapter;

    private PopupWindowHelper popup;

    private Context context;

    /**
     * 显示模版选择栏
     */
    public void showModel() {
        if (modelShown) {
            Logger.debug("Convert2PicPreviewFragment", "showModel: has been shown");
            return;
        }

        modelShown = true;
        binding.modelLayout.setVisibility(View.VISIBLE);
        binding.modelTab.setTextColor(getResources().getColor(R.color.public_theme_blue_select));
    }

    public interface OnModelSelectListener {
        void onModelSelected(int index);
    }

    /**
     * 创建 ViewModel，并注册转换状态、操作栏和模板开关的回调
     */
    private void setupViewModel() {
        // Context is cached here and used later by setupPreviewList, initModelList and the popup
        // builder, so this method must run first.
        context = getContext();

        final LanroNixPreviewVM viewModel = new LanroNixPreviewVM(getActivity());
        binding.setViewModel(viewModel);

        // 开始转换时收起模板选择栏
        viewModel.isConverting.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.isConverting.get()) {
                    // Hiding the template bar is posted through TaskExecutor rather than run
                    // directly inside the property callback.
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            hideModel();
                        }
                    });
                }
            }
        });

        viewModel.setPreviewCallback(new CardActionListener() {
            // 收起卡片栏，并切换模板栏的显示
            @Override
            public void onPreviewLoaded() {
                // The card bar closes before the template bar is toggled, so both bars are never
                // open together.
                if (cardShown) {
                    hideCard();
                }

                if (modelShown) {
                    hideModel();
                } else {
                    showModel();
                }
            }

            // 弹出输出窗口
            @Override
            public void onOutputRequested() {
                // 输出弹窗
                PopupOutputBinding outputBinding = DataBindingUtil.inflate(getLayoutInflater(),
                        R.layout.pdf_convert_pic_output_pop_window, null, false);
                bindPopupView(outputBinding);

                PopupWindowHelper.Builder builder = new PopupWindowHelper.Builder(context);
                builder.setContentView(outputBinding.getRoot());
                builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PopupWindowHelper outputPopup = builder.build();
                outputPopup.showAtLocation(binding.anchorView, 0, 0);
                // Kept so dismissPopup can close it later, from onPopupDismissed or from
                // setModelEnabled.
                popup = outputPopup;

                // 显示弹窗后，收起模板栏和卡片栏
                hideModel();
                hideCard();
            }

            @Override
            public void onPreviewClosed() {
                if (modelShown) {
                    hideModel();
                }

                // 切换卡片栏的显示
                if (cardShown) {
                    hideCard();
                } else {
                    showCard();
                }
            }
        });

        modelCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // 模板开关变化时，同步配置并更新列表的 header、footer 和背景色
                if (sender instanceof ObservableBoolean) {
                    // Only boolean senders are handled, and the config is updated before the list
                    // views change.
                    boolean canSelect = ((ObservableBoolean) sender).get();

                    ConvertManager.getInstance().getConfig().setModelEnabled(canSelect);
                    // 启用模板时，重新添加 header 和 footer
                    if (canSelect) {
                        // The count checks stop the header or footer from being added twice when
                        // the template is turned on again.
                        if (binding.previewRecycler.getHeaderViewCount() == 0) {
                            binding.previewRecycler.addHeaderView(headerBinding.getRoot());
                        }

                        if (binding.previewRecycler.getFooterViewCount() == 0) {
                            binding.previewRecycler.addFooterView(footerBinding.getRoot());
                        }

                        // When enabled, the background uses the selected template's color. When
                        // disabled, it uses the none template's color.
                        binding.previewRecycler.setBackgroundColor(ConvertFileUtils.getColor(context, ModelConfig.getBackgroundColors()[ModelConfig.selectedIndex]));
                    } else {
                        binding.previewRecycler.removeHeaderViews();
                        binding.previewRecycler.removeFooterViews();

                        int position = ModelConfig.getNoneIndex();
                        binding.previewRecycler.setBackgroundColor(ConvertFileUtils.getColor(context, ModelConfig.getBackgroundColors()[position]));

                        hideCard();
                        hideModel();
                    }
                }
            }
        };

        viewModel.canSelect.addOnPropertyChangedCallback(modelCallback);
    }

    /**
     * 移除模板开关回调并释放资源
     **/
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the callback means a later canSelect change no longer reaches views of this
        // destroyed layout.
        binding.getViewModel().canSelect.removeOnPropertyChangedCallback(modelCallback);
        binding.getViewModel().dispose();

        adapter.release(true);

        ConvertManager.getInstance().release(getContext().getApplicationContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Undoes the portrait lock set in onResume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        releaseResources();
    }

    private void releaseResources() {
        adapter.clear();
        qrDrawable = null;
        adapter = null;
        popup = null;
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * 初始化预览列表，并设置标题、模板列表和二维码、水印的显示
     */
    private void setupPreviewList() {
        final LanroNixPreviewVM viewModel = binding.getViewModel();

        adapter = new LanroNixRecyclerAdapter(context,
                R.layout.pdf_convert_pic_preview_recycler_item);

        binding.previewRecycler.setLayoutManager(new LinearLayoutManager(context));
        binding.previewRecycler.setHasFixedSize(false);

        binding.previewRecycler.setNestedScrollingEnabled(false);

        // 添加 header 和 footer
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_recycler_header, null, false);
        footerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pdf_convert_pic_recycler_footer, null, false);
        // The header and footer are attached before any canSelect change, because modelCallback
        // adds or removes these same root views.
        binding.previewRecycler.addHeaderView(headerBinding.getRoot());
        binding.previewRecycler.addFooterView(footerBinding.getRoot());

        footerBinding.setViewModel(viewModel);

        // Any touch on the page list closes both bars. Returning false still lets the list handle
        // the touch, so scrolling works.
        binding.previewRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideModel();
                hideCard();
                return false;
            }
        });

        // 已选页数
        final List<Integer> pages = getSelectedPages();

        // Sharing is offered only when the config already held selected pages. This is checked
        // before the default page is added below.
        viewModel.isShareVisible.set(!pages.isEmpty());

        final int sharedTitle;
        // needConvert false means the images need no conversion, so the title reads as share.
        // Otherwise it reads as convert, and a callback switches to the counting title while
        // converting runs.
        boolean isOffline = !ConvertManager.getInstance().getConfig().needConvert();
        if (isOffline) {
            sharedTitle = R.string.pdf_convert_pic_share;
        } else {
            sharedTitle = R.string.pdf_converter_pic_convert;
        }

        if (!isOffline) {
            viewModel.isConverting.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    int finalTitle;

                    boolean isConverting = ((ObservableBoolean) sender).get();
                    if (isConverting) {
                        finalTitle = R.string.pdf_converter_pic_convert_count;
                    } else {
                        finalTitle = R.string.pdf_converter_pic_convert;
                    }

                    // The title is formatted with the size of the same pages list. If it was
                    // empty, the default page added below makes the count 1 here, while the first
                    // title was set with 0.
                    viewModel.title.set(getResources().getString(finalTitle, pages.size()));
                }
            });
        }


        // 未选页面时，默认预览当前页
        if (pages.isEmpty()) {
            // Uses the current page from the launching intent, or 1 if the extra is missing.
            // getPageIndex turns it into the index stored in the list.
            int defaultPage = getActivity().getIntent().getIntExtra("convert_pic_cur_page_num", 1);
            pages.add(ConvertManager.getInstance().getPageIndex(defaultPage));
            viewModel.title.set(getResources().getString(sharedTitle, 0));
        } else {
            viewModel.title.set(getResources().getString(sharedTitle, pages.size()));
        }

        adapter.addSelectedPages(pages);
        binding.previewRecycler.setAdapter(adapter);

        initModelList();

        // 恢复二维码和水印的显示
        restoreOptionViews();
        // Runs after initModelList, because setting canSelect can fire modelCallback, which uses
        // headerBinding and footerBinding. ObservableBoolean.set only notifies when the value
        // actually changes.
        restoreModelState();
    }

    /**
     * 按配置恢复二维码和水印的显示
     */
    private void restoreOptionViews() {
        boolean hasQrCode = ConvertManager.getInstance().getConfig().isQrCodeEnabled();
        String[] waterMarks = ConvertManager.getInstance().getConfig().getWatermarks();

        if (hasQrCode) {
            showQrCode(getQrCodeView());
        }

        // A non-null watermark array is the enabled state. Unchecking the watermark stores null.
        if (waterMarks != null) {
            showWatermark(getWatermarkView());
        }
    }

    /**
     * 返回已选页码列表的副本
     */
    private List<Integer> getSelectedPages() {
        // Returns a copy, so adding the default page in setupPreviewList leaves the config's list
        // unchanged.
        List<Integer> pages = ConvertManager.getInstance().getConfig().getSelectedPages();
        if (pages != null && !pages.isEmpty()) {
            List<Integer> temp = new ArrayList<>(pages.size());
            temp.addAll(pages);

            return temp;
        }

        return new ArrayList<>();
    }

    private View getQrCodeView() {
        return footerBinding.qrCodeView;
    }

    private View getWatermarkView() {
        return footerBinding.watermarkView;
    }


    @Override
    public boolean lazyLoad() {
        return false;
    }

    /**
     * 处理返回操作
     *
     * @return 总是 true
     */
    @Override
    public boolean isFullScreen() {
        // 如果是转换过程中退出，则回到 Home 页面
        if (getBinding().getViewModel().isConverting.get()) {
            // While a conversion is running, back goes to the main screen with a slide transition.
            // Otherwise the host activity finishes.
            ARouter.getInstance().build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation(requireActivity());
        } else {// 关闭页面
            getActivity().finish();
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_pic_preview_fragment;
    }

    /**
     * 收起模板选择栏
     */
    public void hideModel() {
        // Guarded by modelShown, so repeated calls are harmless and the tab color is reset only
        // once.
        if (!modelShown) {
            Logger.debug("Convert2PicPreviewFragment", "showModel: has been closed");
            return;
        }

        modelShown = false;
        binding.modelLayout.setVisibility(View.GONE);
        binding.modelTab.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * 显示卡片栏，并更新 footer 的边距
     */
    public void showCard() {
        if (cardShown) {
            Logger.debug("Convert2PicPreviewFragment", "Ignore showCard: has been shown");
            return;
        }

        cardShown = true;
        binding.cardLayout.setVisibility(View.VISIBLE);
        binding.cardTab.setTextColor(getResources().getColor(R.color.public_theme_blue_select));
        // Checkbox listeners are set each time the card bar opens. When the card is not editable,
        // both boxes are unchecked instead.
        setupCheckListeners();

        updateCardMargins();
    }

    /**
     * 根据卡片栏的显示状态，调整 footer 的底部边距
     */
    private void updateCardMargins() {
        // The height is 0 while the card layout has not been laid out, for example right after it
        // becomes visible. In that case it is measured against the screen size with AT_MOST to get
        // a height.
        int measuredHeight = binding.cardLayout.getHeight();
        if (measuredHeight <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(getContext()),
                    View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenHeight(getContext()),
                    View.MeasureSpec.AT_MOST);

            binding.cardLayout.measure(widthSpec, heightSpec);
            measuredHeight = binding.cardLayout.getMeasuredHeight();
        }

        // Footer view
        View view = footerBinding.getRoot();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        RecyclerView.LayoutParams params;

        // The footer may have no RecyclerView params yet, so new match-parent by wrap-content
        // params are made.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            params = (RecyclerView.LayoutParams) layoutParams;
        } else {
            params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        // The bottom margin grows by the card bar height while the card is open. Example: bottom
        // padding 8 and card height 120 give a margin of 128. When the card closes, the margin is
        // set back to 0.
        if (cardShown) {
            params.setMargins(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    view.getPaddingBottom() + measuredHeight);// 滚动到列表末尾

            binding.previewRecycler.scrollToPosition(adapter.getItemCount() + 1);
        } else {
            params.setMargins(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);// 不加 margin
        }

        view.setLayoutParams(params);
    }

    /**
     * 收起卡片栏
     */
    public void hideCard() {
        if (!cardShown) {
            Logger.debug("Convert2PicPreviewFragment", "Ignore showCard: has been closed");
            return;
        }

        cardShown = false;
        binding.cardLayout.setVisibility(View.GONE);
        binding.cardTab.setTextColor(getResources().getColor(R.color.text_color));

        updateCardMargins();
    }

    /**
     * 卡片不可用时取消勾选，否则注册二维码和水印的勾选监听
     */
    private void setupCheckListeners() {
        // isCardEditable decides whether the QR code and watermark can be toggled at all.
        boolean qrCodeEnable = ConvertManager.getInstance().getConfig().isCardEditable();
        if (!qrCodeEnable) {
            binding.qrCodeCheck.setChecked(false);
            binding.watermarkCheck.setChecked(false);
        } else {
            binding.qrCodeCheck.setOnCheckedChangeListener(this);
            binding.watermarkCheck.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 绑定弹窗输出
     */
    private void bindPopupView(PopupOutputBinding outputBinding) {
        // Each time the popup opens, the action listener is replaced so its actions act on this
        // fragment.
        outputBinding.setViewModel(binding.getViewModel());
        binding.getViewModel().setActionListener(new ModelActionListener() {
            @Override
            public void onPopupDismissed() {
                dismissPopup();
            }

            @Override
            public void onModelEnabled() {
                setModelEnabled(true);
            }

            @Override
            public void onModelDisabled() {
                setModelEnabled(false);
            }
        });
    }

    /**
     * 模板预览列表
     */
    private void initModelList() {
        LanroNixModelAdapter adapter = new LanroNixModelAdapter(context,
                R.layout.pdf_convert_pic_model_recycler_item);
        binding.modelRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.modelRecycler.setAdapter(adapter);

        adapter.setListener(new OnModelSelectListener() {
            @Override
            public void onModelSelected(int index) {
                selectModel(index);
            }
        });

        // Applies the stored template to the header, footer and view model before the bar's first
        // bind.
        selectModel(ModelConfig.selectedIndex);

        // On a fresh open the template bar is shown. If the state-changed flag is set, it stays
        // hidden, and restoreModelState clears that flag later.
        if (!modelShown && !ConvertManager.getInstance().isStateChanged()) {
            showModel();
        } else {
            hideModel();
        }

        // Writes the selected template's images, colors and index into the shared config.
        adapter.updatePreviewInfo(ModelConfig.selectedIndex);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the QR checkbox is matched by id. Any other button is treated as the watermark box.
        if (buttonView.getId() == binding.qrCodeCheck.getId()) {// 二维码
            View view = getQrCodeView();
            if (isChecked) {
                showQrCode(view);
            } else {
                // INVISIBLE keeps the view's space in the footer layout, so the footer height
                // doesn't jump.
                view.setVisibility(View.INVISIBLE);
                ConvertManager.getInstance().getConfig().setQrCodeEnabled(false);
            }
        } else {// 水印
            View view = getWatermarkView();
            if (isChecked) {
                showWatermark(view);
            } else {
                view.setVisibility(View.INVISIBLE);
                ConvertManager.getInstance().getConfig().setWatermarks((String[]) null);
            }
        }
    }

    /**
     * 显示水印，并把水印文字写入配置
     */
    private void showWatermark(View watermark) {
        watermark.setVisibility(View.VISIBLE);
        // The watermark texts are the preset strings from ModelConfig, resolved through the
        // context.
        String[] presetTexts = ConvertFileUtils.getStrings(context, ModelConfig.getWatermarkTextIds());
        ConvertManager.getInstance().getConfig().setWatermarks(presetTexts);
    }

    private void showQrCode(View qrCode) {
        // The QR code bitmap is square, sized from the card dimension, and built only on first
        // use.
        if (qrDrawable == null) {
            int measureDimension = getResources().getDimensionPixelOffset(R.dimen.pdf_convert_pic_card_cod_size);
            Bitmap qrCodeBitmap = QRCodeEncoder.createQRCode(ConvertFileUtils.getQrCodeContent(context),
                    measureDimension, measureDimension, null);

            qrDrawable = new BitmapDrawable(getResources(), qrCodeBitmap);
        }

        qrCode.setBackground(qrDrawable);
        qrCode.setVisibility(View.VISIBLE);
        ConvertManager.getInstance().getConfig().setQrCodeEnabled(true);
    }

    /**
     * 状态标记置位时，复位标记并还原 canSelect 状态
     */
    private void restoreModelState() {
        // Only acts when the state-changed flag is set. The flag is cleared before canSelect is
        // set, so the stored template-enabled value is applied once.
        if (ConvertManager.getInstance().isStateChanged()) {
            boolean canSelect = ConvertManager.getInstance().getConfig().isModelEnabled();
            ConvertManager.getInstance().setStateChanged(false);

            binding.getViewModel().canSelect.set(canSelect);
        }
    }

    private void setModelEnabled(boolean modelEnabled) {
        // The config value is read before canSelect.set, because that call can fire modelCallback,
        // which writes the new value into the config.
        boolean preSelected = ConvertManager.getInstance().getConfig().isModelEnabled();
        binding.getViewModel().canSelect.set(modelEnabled);

        // 只有模版状态发生变化时才刷新列表
        if (preSelected != modelEnabled) {
            // The list is refreshed only when the enabled state actually changes. Example:
            // enabling while already enabled skips the refresh but still closes the popup.
            binding.previewRecycler.getAdapter().notifyDataSetChanged();
        }

        dismissPopup();
    }

    private void selectModel(int index) {
        headerBinding.headerImage.setImageResource(ModelConfig.getHeaderImages()[index]);
        footerBinding.footerImage.setImageResource(ModelConfig.getFooterImages()[index]);

        // Stores the template's background and foreground colors in the view model's pageCount and
        // selectedCount fields.
        binding.getViewModel().pageCount.set(ConvertFileUtils.getColor(context, ModelConfig.getBackgroundColors()[index]));
        binding.getViewModel().selectedCount.set(ConvertFileUtils.getColor(context, ModelConfig.getForegroundColors()[index]));

        // Static, so the template adapter's bindItem and later openings of this screen see the
        // same choice.
        ModelConfig.selectedIndex = index;
    }


    /**
     * 锁定竖屏
     */
    @Override
    public void onResume() {
        super.onResume();

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pages are chosen before the view exists, and setupPreviewList reads them back from the
        // config.
        initSelectedPages();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewModel();
        setupPreviewList();
    }

    /**
     * 初始化已选页面：启用模板时按大小上限截取页面，否则选中全部页面
     */
    private void initSelectedPages() {
        // When templates are enabled, pages are taken in order while their running size total
        // stays below getMaxSize. Otherwise every page is selected.
        boolean wholePdf = ConvertManager.getInstance().getConfig().isModelEnabled();
        List<Integer> pages = new ArrayList<>();
        int totalCount = ConvertManager.getInstance().getPageCount();

        // 累计页面大小，达到上限即停止
        if (wholePdf) {
            float sum = 0;
            int maxSize = ConvertManager.getInstance().getMaxSize();
            for (int i = 0; i < totalCount; i++) {
                sum += ConvertManager.getInstance().getPageSize(i);

                // A page is dropped if adding it reaches the limit. Example: sizes 3, 4 and 5 with
                // a limit of 10 give running totals of 3, 7 and 12, so pages 0 and 1 are kept.
                if (sum >= maxSize) {
                    break;
                }

                pages.add(i);
            }
        } else {// 选中全部页面
            pages = new ArrayList<>(totalCount);
            for (int i = 0; i < totalCount; i++) {
                pages.add(i);
            }
        }

        ConvertManager.getInstance().getConfig().setSelectedPages(pages);
    }

    /**
     * Actions from the output popup. The first closes it, and the other two turn templates on or
     * off through setModelEnabled.
     */
    public interface ModelActionListener {
        void onPopupDismissed();

        void onModelEnabled();

        void onModelDisabled();
    }

    /**
     * Actions the view model reports. The first and third toggle the template bar and the card
     * bar, and the second opens the output popup.
     */
    public interface CardActionListener {
        void onPreviewLoaded();

        void onOutputRequested();

        void onPreviewClosed();
    }
}
