/*
 * Screen for setting the reading and editing passwords of the open PDF, with an optional check of
 * the old password first. onViewCreatedInit binds the view model, initViews chooses between the
 * old-password row and the title banner, and bindListeners wires the inputs and icons. A confirm
 * tap runs onConfirmClick, which may verify the old password against the document before
 * checkPasswordsAndSave validates both password pairs. When both pairs pass, savePassword runs on
 * TaskExecutor and posts finishWithPassword back to the main thread. The visibility flags and
 * passwordError are shared between these handlers and the icon callbacks.
 */
package viewer.password;

import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PdfStdException;
import cn.norvavio.pdf.share.util.AnimationUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.toolbar.binding.PasswordBindingBase;

import app.reader.bars.ImmersionFragment;

import java.util.Objects;

import app.log.OptionalWrapper;

import app.pdf.session.DocumentManager;

import app.share.cleanup.CleanupScheduler;

import executor.TaskExecutor;

import app.pdfview.ReadingModeHelper;

import app.context.ContextHolder;

/**
 * Can be displayed in simple and encrypt PDF view.
 */

@Route(path = "/viewer/SetPasswordFragment")
public class SetPasswordFragment extends ImmersionFragment<PasswordBindingBase> {

    /**
     * Masking state for the reading pair, inputReaderPassword and inputReaderPasswordTwo; toggled
     * by onNewPasswordClear.
     */
    private boolean newPasswordVisible = false;

    /**
     * Masking state for the editing pair, inputEditPassword and inputEditPasswordTwo; toggled by
     * onConfirmPasswordClear.
     */
    private boolean confirmPasswordVisible = false;

    /**
     * Masking state for the old-password field alone; toggled by onOldPasswordClear.
     */
    private boolean oldPasswordVisible = false;

    /**
     * Set in initViews; when true, onConfirmClick requires the old password and checks it before
     * anything is saved.
     */
    private boolean hasOldPassword = false;

    /**
     * Raised by either failing pair in checkPasswordsAndSave and reset there before it returns, so
     * each confirm tap starts with a clean flag.
     */
    private boolean passwordError = false;

    /**
     * Tree observer of the root passed to addLayoutListener, reused later by scrollToFocusedView.
     */
    private ViewTreeObserver layoutObserver2;

    private SetPasswordViewModel viewModel;


    /**
     * Applies one masking state to a password field and its confirmation field together: the eye
     * icon, the transformation method for both fields, and the cursor moved to the end of each
     * text. A field whose text is null is skipped.
     */
    private void updateVisibilityIcons(AppCompatImageView eyeIcon, AppCompatEditText input, AppCompatEditText inputTwo, boolean visibility) {
        eyeIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), visibility ? R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
        input.setTransformationMethod(visibility ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        inputTwo.setTransformationMethod(visibility ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        Editable et1 = input.getText();
        if (et1 != null) {
            Selection.setSelection(et1, et1.length());
        }
        Editable et2 = inputTwo.getText();
        if (et2 != null) {
            Selection.setSelection(et2, et2.length());
        }
    }

    /**
     * 监听
     */
    private void bindListeners() {
        // The confirm button reaches onConfirmClick through onNewEyeClick, which only forwards the
        // call.
        binding.tvConfirm.setOnClickListener(this::onNewEyeClick);
        // Each trailing icon works as either a clear button or an eye toggle, depending on the
        // drawable it currently shows.
        binding.seeReaderIcon.setOnClickListener(this::onNewPasswordClear);
        binding.seeEditIcon.setOnClickListener(this::onConfirmPasswordClear);
        binding.oldStatusIcon.setOnClickListener(this::onOldPasswordClear);
        binding.confirmEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.inputReaderPasswordTwo.setText("");
            }
        });
        binding.confirmReadingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.inputReaderPasswordTwo.setText("");
            }
        });
        // setOnClickListener replaces the listener assigned to confirmEditIcon above, so this one,
        // which clears inputEditPasswordTwo, is the one that runs.
        binding.confirmEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.inputEditPasswordTwo.setText("");
            }
        });
        // On focus, the old-password icon becomes the delete icon and updateSubmitState(true)
        // removes any error look. On blur, the eye icon returns, matching oldPasswordVisible.
        binding.inputOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    binding.oldStatusIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), oldPasswordVisible ? R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
                } else {
                    updateSubmitState(true);
                    binding.oldStatusIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del));
                }
            }
        });

        // On blur, masking and the eye icon are reapplied to the whole reading pair. On focus, the
        // icon switches to delete, so a tap clears the text instead.
        binding.inputReaderPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    updateVisibilityIcons(binding.seeReaderIcon, binding.inputReaderPassword, binding.inputReaderPasswordTwo, newPasswordVisible);
                } else {
                    binding.seeReaderIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del));
                }
            }
        });

        binding.inputEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    updateVisibilityIcons(binding.seeEditIcon, binding.inputEditPassword, binding.inputEditPasswordTwo, confirmPasswordVisible);
                } else {
                    binding.seeEditIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del));
                }
            }
        });

        // A confirmation field's clear icon is visible only while that field has focus.
        binding.inputReaderPasswordTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.confirmReadingIcon.setVisibility(View.VISIBLE);
                    binding.confirmReadingIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del));
                } else {
                    binding.confirmReadingIcon.setVisibility(View.GONE);
                }
            }
        });

        binding.inputEditPasswordTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.confirmEditIcon.setVisibility(View.VISIBLE);
                    binding.confirmEditIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del));
                } else {
                    binding.confirmEditIcon.setVisibility(View.GONE);
                }
            }
        });
    }


    /** 设置密码文本提示*/
    private void initHints() {
        // Mode names "none" and "reading" ask for the old editing password, and "editing" asks for
        // the old reading password. Any other name leaves the layout's own hint and title.
        final String str = ReadingModeHelper.currentModeName();
        if (str.equals("none") || str.equals("reading")) {
            binding.inputOldPassword.setHint(getString(R.string.pdf_enter_old_editing_password));
            binding.oldPasswordTitle.setText(getString(R.string.pdf_enter_old_editing_password));
        } else if (str.equals("editing")) {
            binding.inputOldPassword.setHint(getString(R.string.pdf_enter_old_reading_password));
            binding.oldPasswordTitle.setText(getString(R.string.pdf_enter_old_reading_password));
        }
        // The old-password field always starts masked with the hide icon.
        updateEyeIcon(binding.oldStatusIcon, binding.inputOldPassword, false);
    }


    // 设置密码页面UI
    private void initViews() {
        addLayoutListener(binding.ll_encrypt);
        // False only for an encrypted document with an empty user password. An unencrypted
        // document, or an encrypted one whose user password is "abc", gives true and shows the
        // old-password row.
        hasOldPassword = DocumentManager.getInstance().getPermissions().isEncrypted() && TextUtils
                .isEmpty(DocumentManager.getInstance().getUserPassword()) ? false : true;
        binding.oldPasswordLayout.setVisibility(hasOldPassword ? View.VISIBLE : View.GONE);

        // The title bar and the old-password row are exclusive, and the banner is added only when
        // the title bar is visible.
        binding.pdfTitleBar.setVisibility(hasOldPassword ? View.GONE : View.VISIBLE);
        if (!hasOldPassword) {
            PasswordSettingItem.create(binding.pdfTitleBar);
        }
        initHints();
        // Both new-password pairs start with the current flags, which are false on first display,
        // so all four fields are masked.
        updateVisibilityIcons(binding.seeReaderIcon, binding.inputReaderPassword, binding.inputReaderPasswordTwo, newPasswordVisible);
        updateVisibilityIcons(binding.seeEditIcon, binding.inputEditPassword, binding.inputEditPasswordTwo, confirmPasswordVisible);
    }


    private void addLayoutListener(final View rootView) {

        // 默认滚动到当前focus的View上
        layoutObserver2 = rootView.getViewTreeObserver();
        // Each global layout pass of rootView runs scrollToFocusedView.
        layoutObserver2.addOnGlobalLayoutListener(() -> scrollToFocusedView(rootView));
    }

    private void onNewEyeClick(View v) {
        onConfirmClick();
    }


    /**
     * Compares the icon's constant state with the delete drawable's. If the delete icon is
     * showing, the reading field is cleared; otherwise the tap toggles newPasswordVisible and
     * remasks the reading pair. requireNonNull throws if the delete drawable cannot be loaded.
     */
    private void onNewPasswordClear(View v) {
        if (binding.seeReaderIcon.getDrawable().getConstantState().equals(Objects.requireNonNull(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del)).getConstantState())) {
            binding.inputReaderPassword.setText("");
        } else {
            newPasswordVisible = !newPasswordVisible;
            updateVisibilityIcons(binding.seeReaderIcon, binding.inputReaderPassword, binding.inputReaderPasswordTwo, newPasswordVisible);
        }
    }

    /**
     * Same pattern for the editing pair, toggling confirmPasswordVisible.
     */
    private void onConfirmPasswordClear(View v) {
        if (binding.seeEditIcon.getDrawable().getConstantState().equals(Objects.requireNonNull(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del)).getConstantState())) {
            binding.inputEditPassword.setText("");
        } else {
            confirmPasswordVisible = !confirmPasswordVisible;
            updateVisibilityIcons(binding.seeEditIcon, binding.inputEditPassword, binding.inputEditPasswordTwo, confirmPasswordVisible);
        }
    }

    /**
     * Same pattern for the old-password field, which has no confirmation partner, so it uses
     * updateEyeIcon.
     */
    private void onOldPasswordClear(View v) {
        if (binding.oldStatusIcon.getDrawable().getConstantState().equals(Objects.requireNonNull(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.scan_icon_del)).getConstantState())) {
            binding.inputOldPassword.setText("");
        } else {
            oldPasswordVisible = !oldPasswordVisible;
            updateEyeIcon(binding.oldStatusIcon, binding.inputOldPassword, oldPasswordVisible);
        }
    }


    /** 当前widget不在可见区域时，滚动到其可见区域 */
    private void scrollToFocusedView(View rootView) {
        layoutObserver2.removeOnGlobalLayoutListener(this);
        // Without a focused descendant there is nothing to bring into view.
        View focusedView = rootView.findFocus();
        if (focusedView == null) {
            return;
        }
        Rect rootRect = new Rect();
        int[] focusedLocation = new int[2];
        focusedView.getWindowVisibleDisplayFrame(rootRect);
        focusedView.getLocationOnScreen(focusedLocation);
        // How far the focused view's bottom lies below the visible frame. A top of 1500 and a
        // height of 100 against a frame bottom of 1400 gives 200, so the root scrolls to 200. A
        // top of 1200 gives -100 and scrolls back to 0, and exactly 0 leaves the scroll unchanged.
        int moveUp = focusedLocation[1] - rootRect.bottom + focusedView.getHeight();
        if (moveUp > 0) {
            rootView.scrollTo(0, moveUp);
        } else if (moveUp < 0) {
            rootView.scrollTo(0, 0);
        }
    }


    /** 校验输入的密码是否正确 */
    private void verifyOldPassword(String oldPsw, PDFDocument doc) {
        // A correct old password on an encrypted document proceeds to checkPasswordsAndSave. A
        // correct password on an unencrypted document, or a wrong password, shows the old-password
        // error. A PdfStdException is only printed, and the screen stays as it was.
        try {
            if (doc.checkPassword(oldPsw)) {
                if (!DocumentManager.getInstance().getPermissions().isEncrypted()) {
                    updateSubmitState(false);
                } else {
                    checkPasswordsAndSave();
                }
            } else {
                //密码错误
                updateSubmitState(false);
            }
        } catch (PdfStdException e0) {
            e0.printStackTrace();
        }
    }

    /**关闭密码设置页面*/
    private void finishWithPassword(String p1, String p2) {
        // Scheduled again here; checkPasswordsAndSave cancelled it before the save started.
        CleanupScheduler.scheduleCleanup();
        // The reading password is stored when it is set, otherwise the editing one: ("", "e1")
        // stores "e1", and ("r1", "e1") stores "r1".
        String newPwd = TextUtils.isEmpty(p1) ? p2 : p1;
        DocumentManager.getInstance().setPassword(newPwd);
        SoftKeyboardUtil.hideSoftInput(binding.inputEditPasswordTwo);
        // Throws NullPointerException if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).onBackPressed(); // 返回上级界面
    }

    /**保存pdf密码*/
    private void savePassword(String p1, String p2) {
        // p1是阅读密码，p2是编辑密码
        boolean hasPsw = !(TextUtils.isEmpty(p1) && TextUtils.isEmpty(p2));
        // hasPsw is false only when both passwords are empty. applyNativePasswords receives the
        // editing password before the reading one, the reverse of this method's parameter order.
        String sourcePath = DocumentManager.getInstance().getSourcePath();
        DocumentManager.getInstance().applyNativePasswords(sourcePath, p2, p1, 0, hasPsw);
        // savePassword is invoked through TaskExecutor, so finishWithPassword, which touches
        // views, is posted to the main thread.
        MainThreadHandler.getInstance().post(() -> finishWithPassword(p1, p2));
    }

    // 更新旧密码输入框的校验状态
    private void updateSubmitState(boolean originPasswordValid) {
        // false gives the old-password box the error background, shows its message and shakes the
        // field. It also clears any reading-pair error, so only the old-password error is shown.
        // true restores the normal look and hides the message.
        binding.oldPassword.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), originPasswordValid ? R.drawable.pdf_set_password_nomal : R.drawable.pdf_set_password_select));
        binding.oldPasswordErrorInfo.setVisibility(originPasswordValid ? View.GONE : View.VISIBLE);
        if (!originPasswordValid) {
            AnimationUtil.shake(binding.inputOldPassword, null);
            binding.readerProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.readerProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.readerPasswordErrorInfo.setVisibility(View.GONE);
        }
    }

    //更新所见图标
    private void updateEyeIcon(AppCompatImageView eyeIcon, AppCompatEditText editText, boolean visibility) {
        // Single-field version of updateVisibilityIcons, used for the old-password field.
        eyeIcon.setImageDrawable(ContextCompat.getDrawable(ContextHolder.getContext(), visibility ? R.drawable.save_icon_password_display_black : R.drawable.save_icon_password_hide_black));
        editText.setTransformationMethod(visibility ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        Editable et1 = editText.getText();
        if (et1 != null) Selection.setSelection(et1, et1.length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_set_password_fragment;
    }

    @Override
    protected View getToolbarView() { return binding.toolbar; }

    /**保存密码*/
    private void onConfirmClick() {
        // An empty old password fails at once without reading the document. Otherwise verification
        // runs only when DocumentManager supplies a document.
        if (hasOldPassword) {
            String oldPsw = binding.inputOldPassword.getText().toString();
            if (TextUtils.isEmpty(oldPsw)) {
                updateSubmitState(false);
                return;
            }
            OptionalWrapper.of(DocumentManager.getInstance().getDocument()).ifPresent(doc -> verifyOldPassword(oldPsw, doc));
        } else {
            checkPasswordsAndSave();
        }
    }

    private void checkPasswordsAndSave() {
        // Only the first field of each pair is saved, p1 for reading and p3 for editing; p2 and p4
        // serve only as confirmations.
        String p1 = binding.inputReaderPassword.getText().toString();
        String p2 = binding.inputReaderPasswordTwo.getText().toString();
        String p3 = binding.inputEditPassword.getText().toString();
        String p4 = binding.inputEditPasswordTwo.getText().toString();
        // A pair passes when both fields are empty or both match. One empty and one filled, such
        // as "abc" and "", fails.
        if (TextUtils.isEmpty(p1) && TextUtils.isEmpty(p2)) {
            binding.readerProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.readerProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.readerPasswordErrorInfo.setVisibility(View.GONE);
        } else if (TextUtils.equals(p1, p2)) {
            binding.readerProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.readerProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.readerPasswordErrorInfo.setVisibility(View.GONE);
        } else {
            binding.readerProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_select));
            binding.readerProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_select));
            binding.readerPasswordErrorInfo.setVisibility(View.VISIBLE);
            passwordError = true;
            AnimationUtil.shake(binding.inputReaderPassword, null);
            AnimationUtil.shake(binding.inputReaderPasswordTwo, null);
        }

        if (TextUtils.isEmpty(p3) && TextUtils.isEmpty(p4)) {
            binding.editProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.editProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.editPasswordErrorInfo.setVisibility(View.GONE);
        } else if (TextUtils.equals(p3, p4)) {
            binding.editProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.editProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_nomal));
            binding.editPasswordErrorInfo.setVisibility(View.GONE);
        } else {
            binding.editProtectionOne.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_select));
            binding.editProtectionTwo.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_set_password_select));
            binding.editPasswordErrorInfo.setVisibility(View.VISIBLE);
            passwordError = true;
            AnimationUtil.shake(binding.inputEditPassword, null);
            AnimationUtil.shake(binding.inputEditPasswordTwo, null);
        }

        // Both pairs are checked before this point, so every failing pair is highlighted in the
        // same tap.
        if (passwordError) { //有密码校验失败，需重新校验
            passwordError = false;
            return;
        }
        // Cleanup stays cancelled while the save runs; finishWithPassword schedules it again
        // afterwards.
        CleanupScheduler.cancelCleanup();
        TaskExecutor.execute(() -> savePassword(p1, p3));
    }

    @Override
    protected void onViewTeardown() {
        super.onViewTeardown();
    }

    @Override
    protected void onViewCreatedInit(View rootView) {
        // 绑定UI相关组件
        viewModel = ViewModelProviders.of(this).get(SetPasswordViewModel.class);
        // Setup order is the view model first, then the initial masked view state, then the
        // listeners.
        getBinding().setViewModel(viewModel);
        initViews();
        bindListeners();
    }
}
