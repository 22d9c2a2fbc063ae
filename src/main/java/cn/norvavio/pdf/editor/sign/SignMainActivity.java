/*
 * Abstract base of the hand-drawn sign screen. initView sets up the main layout with data binding,
 * gets the SignViewModel and binds the chooser, color and size popup layouts. initData uses
 * binding and viewModel, so it relies on initView having run first. It reads the sign type from
 * the intent, builds the image and points file names, stores their paths in PrefsManager, and
 * routes each view model event to an abstract hook that subclasses implement.
 */
package cn.norvavio.pdf.editor.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.editor.R;
import app.binding.SizeMenuPopupBaseBinding;
import app.binding.ImportChoiceBaseBinding;
import cn.norvavio.pdf.editor.databinding.ColorMenuBinding;
import cn.norvavio.pdf.editor.databinding.SignBinding;
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureOverlayData;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.WindowFlagHelper;
import cn.norvavio.pdf.share.util.PrefsManager;
import storage4.AppPrefs;

import java.io.File;

/**
 * 手绘签名的main activity
 * 主要提供签名、颜色、大小选择的ui及绘制功能
 * 使用的view: activity_sign_main.xml
 * 编辑区： sign_layout
 * 颜色设置： color_menu_popup
 * 大小设置：size_menu_popup
 */
public abstract class SignMainActivity extends BaseActivity {
    protected SignBinding binding;
    protected ColorMenuBinding colorMenuBinding;
    /**
     * Bound to the size popup's inflated root in initView; subclasses show that root and wire its
     * options.
     */
    protected SizeMenuPopupBaseBinding sizeMenuBinding;
    protected ImportChoiceBaseBinding chooserBinding;

    protected SignViewModel viewModel;

    /**
     * Only a default: initData replaces it with the intent extra, which is null when the extra is
     * absent.
     */
    protected String signType = "create_signature";

    // 写入png图片的文件
    protected File signPicFile = null;
    // 缓存点迹数据的文件
    protected File signPointsFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearKeepScreenOn();
        WindowFlagHelper.getInstance().applyWindowStyle(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_main);

        // Tied to this activity, so the same view model instance is kept across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(SignViewModel.class);
        binding.setViewModel(viewModel);

        // Inflated with no parent, so these roots are not in the activity's view tree; they are
        // only shown as popup content.
        View chooserRoot = getLayoutInflater().inflate(R.layout.sign_chooser_layout, null);
        View colorMenu = getLayoutInflater().inflate(R.layout.color_menu_popup, null);
        View sizeMenu = getLayoutInflater().inflate(R.layout.size_menu_popup, null);

        chooserBinding = DataBindingUtil.bind(chooserRoot);
        colorMenuBinding = DataBindingUtil.bind(colorMenu);
        sizeMenuBinding = DataBindingUtil.bind(sizeMenu);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        signType = intent.getStringExtra("current_sign_type");

        // The image name is fixed per type, for example "create_signature.png", so each save
        // overwrites it. The points name appends the current time in milliseconds, so each open
        // gets a new file. A null signType becomes the text "null" in both names.
        signPicFile = new File(AppPrefs.signPicDir, signType + ".png");
        signPointsFile = new File(AppPrefs.signPointsDir, signType + System.currentTimeMillis() + ".txt");
        PrefsManager.getInstance().putString("sign_pic", signPicFile.getAbsolutePath());
        PrefsManager.getInstance().putString("sign_points", signPointsFile.getAbsolutePath());

        // The observers are tied to this activity's lifecycle and only forward to the abstract
        // hooks.
        viewModel.getCloseEvent().observe(this, this::onCloseObserved);
        viewModel.getClearEvent().observe(this, this::onClearObserved);
        viewModel.getConfirmEvent().observe(this, this::onConfirmObserved);
        viewModel.getColorMenuEvent().observe(this, this::onColorMenuObserved);
        viewModel.getSizeMenuEvent().observe(this, this::onSizeMenuObserved);
        // The listener ignores isEmpty and always clears the empty state once the ink changes.
        binding.signLayout.setGestureEditListener(new InkGestureOverlayData.GestureEditListener() {
            @Override
            public void onSizeValidChanged(boolean isEmpty) {
                viewModel.getEmptyState().set(false);
            }
        });
    }


    protected abstract void onClose();

    protected abstract void onClear();

    protected abstract void showColorMenu();

    protected abstract void showSizeMenu();

    protected abstract void onConfirm();


    private void onCloseObserved(Boolean isClose) {
        onClose();
    }

    /**
     * Only a value equal to the public_clear string resource clears the canvas; any other string
     * is ignored.
     */
    private void onClearObserved(String trackStr) {
        if (trackStr.equals(getResources().getString(R.string.public_clear))) {
            onClear();
        }
    }

    /**
     * The event value is not used; every confirm event runs onConfirm.
     */
    private void onConfirmObserved(String trackStr) {
        onConfirm();
    }

    private void onColorMenuObserved(Boolean isShow) {
        showColorMenu();
    }

    private void onSizeMenuObserved(Boolean isShow) {
        showSizeMenu();
    }

}
