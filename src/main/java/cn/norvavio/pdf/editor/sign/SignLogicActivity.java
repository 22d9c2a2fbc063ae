/*
 * The sign screen's actions: SignMainActivity turns view model events into calls to these
 * overrides for close, clear, confirm and the color and size menus. Confirm saves the drawn stroke
 * through the sign layout's InkIO under signType, reads that item back, inserts it at the ink's
 * bounding rectangle, reloads MixedSignRepository, logs a tracking event and finishes. Each color
 * or size option sets the toolbar icon and the pen on the sign layout; color options also mark the
 * option that is now selected in the popup.
 */
package cn.norvavio.pdf.editor.sign;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;

import cn.norvavio.pdf.editor.R;
import annotation.FillItem;
import com.hp.hpl.inkml.Ink;
import cn.norvavio.pdf.editor.shell.fill.sign.MixedSignRepository;
import cn.norvavio.pdf.editor.shell.fill.sign.SignatureInserter;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBarManager;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.shell.common.popup.MenuPopup;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 内含“确认”业务逻辑的main activity
 */
@Route(path = "/fill/sign/SignLogicActivity")
public class SignLogicActivity extends SignMainActivity {

    @Override
    protected void onClose() {
        // Closing finishes at once and saves nothing.
        finish();
    }

    @Override
    protected void onClear() {
        binding.signLayout.clearInk();
        // Marks the view model empty again; the gesture listener set in SignMainActivity.initData
        // clears the flag on the next stroke change.
        viewModel.getEmptyState().set(true);
    }

    @Override
    protected void showColorMenu() {
        // 98 dp is turned into pixels and negated, then used as the popup's y offset from the
        // color icon.
        int offsetY = -DisplayUtil.dpToPxInt(getApplication(), 98);
        new MenuPopup.Builder()
                .setContentView(colorMenuBinding.getRoot())
                .setYOffset(offsetY)
                .build()
                .showAsDropDown(binding.toolBar.colorIcon);

        // The listeners are set each time the menu opens; on the same views a new
        // setOnClickListener replaces the old one, so taps do not pile up.
        colorMenuBinding.blackOption.setOnClickListener(v -> onBlackColorClick(v));
        colorMenuBinding.blueOption.setOnClickListener(v -> onBlueColorClick(v));
        colorMenuBinding.redOption.setOnClickListener(v -> onRedColorClick(v));
    }

    @Override
    protected void showSizeMenu() {
        // The size popup is also shifted 50 dp to the left of its anchor.
        int offsetX = -DisplayUtil.dpToPxInt(getApplication(), 50);
        int offsetY = -DisplayUtil.dpToPxInt(getApplication(), 98);
        new MenuPopup.Builder()
                .setContentView(sizeMenuBinding.getRoot())
                .setYOffset(offsetY)
                .setXOffset(offsetX)
                .build()
                .showAsDropDown(binding.toolBar.sizeIcon);

        // thirdImage is the small pen (6), secondImage the middle one (8), firstImage the big one
        // (10).
        sizeMenuBinding.thirdImage.setOnClickListener(v -> onSmallSizeClick(v));
        sizeMenuBinding.secondImage.setOnClickListener(v -> onMiddleSizeClick(v));
        sizeMenuBinding.firstImage.setOnClickListener(v -> onBigSizeClick(v));
    }

    @Override
    protected void onConfirm() {
        // Order matters: saveInk writes the active stroke before clearInk wipes the stroke data,
        // so swapping the two would save nothing. saveInk also creates the InkIO if it is null, so
        // getInkIO below does not return null.
        binding.signLayout.saveInk(signType);
        binding.signLayout.clearInk();

        // The item just written under signType is read back; when read gives null, nothing is
        // inserted.
        FillItem signatureData = binding.signLayout.getInkIO().read(signType);
        if (signatureData != null) {
            Ink ink = signatureData.inkData;
            // The insert area is a new RectF built from the ink's bounding rectangle, so it
            // matches the drawn strokes.
            SignatureInserter.insertSignatures(signatureData, new RectF(ink.getBoundingRect()));
        }
        // The repository reloads even when nothing was inserted.
        MixedSignRepository.INSTANCE.reload();

        trackConfirmClick();
        finish();
    }

    protected boolean shouldConfirmOnExit() {
        return false;
    }

    /**
     * 签名大小选项：小
     */
    private void onSmallSizeClick(View view) {
        binding.toolBar.sizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.sign_size_small));
        // Pen width 6; setPenSize also posts a redraw.
        binding.signLayout.setPenSize(6f);
    }

    /**
     * 签名大小选项：中
     */
    private void onMiddleSizeClick(View view) {
        binding.toolBar.sizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.sign_size_middle));
        binding.signLayout.setPenSize(8f);
    }

    /**
     * 签名大小选项：大
     */
    private void onBigSizeClick(View view) {
        binding.toolBar.sizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.sign_size_big));
        binding.signLayout.setPenSize(10f);
    }

    private void trackConfirmClick() {
        // Only "create_signature" is tracked as a signature; any other signType, taken from the
        // intent in initData, is tracked as initials.
        if (signType.equals("create_signature")) {
            BottomBarManager.getInstance().trackEvent("create_signature_confirm", "click", "", "sign", "edit");
        } else {
            BottomBarManager.getInstance().trackEvent("create_initials_confirm", "click", "", "sign", "edit");
        }
    }

    /**
     * Each option is selected only when its resolved color resource equals curColor, so a color
     * matching none of the three clears all marks.
     */
    private void updateColorSelection(int curColor) {
        Resources res = getResources();
        colorMenuBinding.blackOption.setSelected(res.getColor(R.color.sign_black) == curColor);
        colorMenuBinding.redOption.setSelected(res.getColor(R.color.sign_red) == curColor);
        colorMenuBinding.blueOption.setSelected(res.getColor(R.color.sign_blue) == curColor);
    }

    /**
     * 颜色选项：黑色
     */
    private void onBlackColorClick(View view) {
        // The icon changes first, then the pen color, then the popup marks follow the same black
        // value.
        binding.toolBar.colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.color_menu_black));
        binding.signLayout.setPenColor(getResources().getColor(R.color.sign_black));

        updateColorSelection(getResources().getColor(R.color.sign_black));
    }

    /**
     * 颜色选项：蓝色
     */
    private void onBlueColorClick(View view) {
        binding.toolBar.colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.color_menu_blue));
        binding.signLayout.setPenColor(getResources().getColor(R.color.sign_blue));

        updateColorSelection(getResources().getColor(R.color.sign_blue));
    }

    /**
     * 颜色选项：红色
     */
    private void onRedColorClick(View view) {
        binding.toolBar.colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.color_menu_red));
        binding.signLayout.setPenColor(getResources().getColor(R.color.sign_red));

        updateColorSelection(getResources().getColor(R.color.sign_red));
    }

}
