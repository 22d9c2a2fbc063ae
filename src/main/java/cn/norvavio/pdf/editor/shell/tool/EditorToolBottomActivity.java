/*
 * A bottom-sheet tool menu shown over an open PDF, offering page management, annotation,
 * fill-and-sign and conversion. When its layout is built, it closes at once unless a document is
 * open and grants permission; otherwise it wires the four entries. Annotation and fill-and-sign
 * switch the editor mode through EditorLauncher and then finish the sheet. Page management
 * finishes first and acts after a short delay, and only if the reader activity is still alive.
 * Conversion changes the sheet state, then opens a converter activity for a result that either
 * closes the sheet or restores its earlier state.
 */
package cn.norvavio.pdf.editor.shell.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.LogUtil;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import app.editor.EditorLauncher;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.shell.ReaderManager;
import pdf.editor.util.PdfEditorHelper;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/editor/tool/activity")
public class EditorToolBottomActivity extends BaseBottomSheetActivity implements View.OnClickListener {

    /**
     * Shared by the convert navigation and onActivityResult; both must see the same value or the
     * converter's result is never matched.
     */
    private static int convertRequestCode = 421;
    /**
     * Read once when the class loads; the convert launch waits three times this value, e.g. a 100
     * ms tap timeout gives a 300 ms delay.
     */
    private static int tapTimeout = ViewConfiguration.getTapTimeout();

    /**
     * Yields null whenever DocumentManager reports no open document, so every caller must
     * null-check the result.
     */
    private PDFDocument getPdfDocument() {
        if (!DocumentManager.getInstance().isOpened()) {
            return null;
        }
        return DocumentManager.getInstance().getDocument();
    }

    /**
     * Shared by the immediate path and the password callback in onAnnotationClicked, so editing
     * starts the same way after either path.
     */
    private void openAnnotation() {
        EventTracker2.getInstance().track(40);
        EditorLauncher.getInstance().startEditing();
        EventTracker.track("reading", "annotator", R.string.als_annotation_entrance);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bottom_editor_tool_layout;
    }

    @Override
    protected void contentLayout(View contentView) {
        // With no document, or one without permission, the menu has nothing to act on, so the
        // sheet finishes before any view is bound.
        PDFDocument doc = getPdfDocument();
        if (doc == null || !doc.hasPermission()) {
            finish();
            // Returning here keeps listeners from being attached to an activity that is already
            // finishing.
            return;
        }

        LinearLayout llPageManager = contentView.findViewById(R.id.page_manager);
        llPageManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first, and the annotate mode opens 100 ms later against the
                // reader; the runnable re-checks that the reader exists and is not finishing,
                // since it may have closed during the delay.
                finish();
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity act = PdfEditorHelper.getReader();
                        if (act != null && !act.isFinishing()) {
                            EventTracker2.getInstance().sendEvent("page_manager_click");
                            EditorLauncher.getInstance().openAnnotateMode();
                        }
                    }
                }, 100);
            }
        });

        // The paid badge is visible only when the feature gate marks page management as a charge
        // feature.
        View vipImgView = findViewById(R.id.img_pay_vip);
        vipImgView.setVisibility(EditorFeatureGate.getInstance().isChargeFeature("pdf_page_manage") ?
                View.VISIBLE : View.GONE);

        findViewById(R.id.annotation).setOnClickListener(this);
        findViewById(R.id.fill_sign).setOnClickListener(this);
        findViewById(R.id.rl_convert).setOnClickListener(this);
    }

    /**
     * Opens annotation at once when an annotation view exists and checkLogin returns true;
     * otherwise the callback may open it later once a password is entered. A missing view and a
     * refused check both fall through to the debug log.
     */
    public void onAnnotationClicked() {
        EventTracker2.getInstance().trackSource(180);
        EventTracker2.getInstance().sendEvent("annotation_click");
        PDFAnnotationView annotationView = ReaderManager.getInstance().getComponent().getAnnotationView();
        if (annotationView != null && annotationView.checkLogin(new PermissionChecker.PasswordCallback() {
            @Override
            public void onPasswordEntered(String eventId) {
                openAnnotation();
            }
        })) {
            openAnnotation();
        } else {
            if (BaseConfig.DEBUG) {
                LogUtil.debug("EditorToolBottomActivity", "onAnnotationClicked Ignore,"
                        + " have no modify permission");
            }
        }
    }

    /**
     * Only the convert request is handled: any non-OK result puts the sheet back into state 3,
     * while RESULT_OK closes the sheet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == convertRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                setState(3, false);
            } else {
                finish();
            }
        }
    }

    private void openFillSign() {
        EditorLauncher.getInstance().openFillMode();
    }

    /**
     * Moves the sheet to state 5 first and navigates only after three tap timeouts, with bottom
     * slide animations, expecting a result under convertRequestCode.
     */
    private void openConvertActivity() {
        EventTracker2.getInstance().sendEvent("convert_click");
        setState(5, false);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/editor/tool/convert/convertActivity")
                        .withTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
                        .navigation(EditorToolBottomActivity.this, convertRequestCode);
            }
        }, (3 * tapTimeout));
    }

    /**
     * Annotation and fill-and-sign finish the sheet right after acting; convert does not finish
     * here, because onActivityResult decides.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.annotation) {
            onAnnotationClicked();
            finish();
        } else if (v.getId() == R.id.fill_sign) {
            openFillSign();
            finish();
        } else if (v.getId() == R.id.annotation) {
            finish();
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAnnotationClicked();
                }
            }, 100);
        } else if (v.getId() == R.id.rl_convert) {
            openConvertActivity();
        }
    }
}
