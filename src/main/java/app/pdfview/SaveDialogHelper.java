/*
 * Shows the editor's save-before-leaving dialogs and gates the save action behind billing.
 * showSaveDialogFull builds a themed dialog whose save button runs onSaveClick and whose leave
 * button runs onSaveLeave. showSaveDialogSimple wires onSaveOnly and onVipDismiss instead and
 * never reaches billing. The PayListener carries the outcome: onStart means go ahead and save,
 * onFinish means leave without saving. Each button sends an edit analytics event built by
 * reportSaveEvent, and the tool checks read per-tool permissions from the tool manager.
 */
package app.pdfview;

import android.content.DialogInterface;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.analytics.EditEvents;
import app.analytics.EventLogger;
import app.comment.MemberUtils;
import app.context.ContextHolder;
import app.dialog.InputAlertDialog;
import app.log.FileUtils;
import app.pay.listener.PayListener;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.tools.PdfToolManager;
import annotationsupport.AnnotationTaskQueue;
import cloud.torranor.PelviBexManager;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;
import subscription.SubscriptionHelper;

public class SaveDialogHelper{
    /**
     * True lets a save skip billing in onSaveClick. Member support or a free-trial time later than
     * now is enough; otherwise a getting-started document or a disabled VIP switch also returns
     * true.
     */
    public static boolean isPaywalled(){
        // The preference is compared as epoch milliseconds against the current clock.
        boolean hasFreeTrail=AppPreferences.getInstance().getFreeTrailDatePath().longValue()>System.currentTimeMillis();
        boolean hasSubs=(MemberUtils.isSupported())?true:hasFreeTrail;
        if(hasSubs){
            return true;

        }
        return isDocumentRestricted()||isNotVip();
    }

    /**
     * The locked and allowed helpers all wrap the same per-tool check, keyed by a tool name
     * string; the locked ones negate it.
     */
    public static boolean isExtractLocked(){
        return!PdfToolManager.getInstance().isToolAllowed("extract");
    }

    public static boolean isFillAllowed(){
        return PdfToolManager.getInstance().isToolAllowed("fill");
    }

    /**
     * True when the fetched config's VIP switch is off.
     */
    public static boolean isNotVip(){
        return!PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch();
    }

    public static boolean isCombineLocked(){
        return!PdfToolManager.getInstance().isToolAllowed("combine");
    }

    public static boolean isDocumentRestricted(){
        return PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(),DocumentManager.getInstance().getSourceFile());
    }

    public static boolean isSignAllowed(){
        return PdfToolManager.getInstance().isToolAllowed("sign");
    }

    public static boolean isPdfEditAllowed(){
        return PdfToolManager.getInstance().isToolAllowed("pdfedit");
    }

    private static void onSaveClick(String source,boolean skipBilling,FragmentActivity fragmentActivity,PayListener payListener,DialogInterface dialogInterface,int which){
        reportSaveEvent("save_click","click",source,"");
        // Billing runs only when the check fails and the caller did not ask to skip it. The check
        // runs again when the subscription callback runs, and only a passing recheck calls
        // onStart. A failing recheck calls neither onStart nor onFinish.
        if(!isPaywalled()&&!skipBilling){
            reportSaveEvent("save_state","state",source,"go_billing");
            SubscriptionHelper.showSubscription(fragmentActivity,new Runnable(){
                @Override
                public void run(){
                    if(isPaywalled()){
                        reportSaveEvent("save_state","state",source,"go_billing_success");
                        payListener.onStart();

                    }else{
                        reportSaveEvent("save_state","state",source,"go_billing_false");

                    }
                }
            },source);

        }else{
            payListener.onStart();

        }
    }

    private static void onSaveLeave(String source,PayListener payListener,DialogInterface dialogInterface,int which){
        reportSaveEvent("save_leave","click",source,"");
        payListener.onFinish();
    }

    private static void onSaveOnly(String source,PayListener payListener,DialogInterface dialogInterface,int which){
        reportSaveEvent("save_click","click",source,"");
        payListener.onStart();
    }

    private static void onVipDismiss(PayListener payListener,DialogInterface dialogInterface,int which){
        EventLogger.getInstance().logEditBackClick(156);
        payListener.onFinish();
    }

    /**
     * Sends nothing when no document is open, since file size, page count and path hash all come
     * from it.
     */
    private static void reportSaveEvent(String eventName,String action,String source,String state){
        PDFDocument doc=DocumentManager.getInstance().getDocument();
        if(doc==null){
            return;

        }
        EditEvents.newBuilder().event(eventName).action(action).fileSize(FileUtils.getFormattedSize(doc.getFile())).pageCount(""+doc.getPageCount()).fileMd5(doc.getPathMd5()).source(source).sourceType(DocumentManager.getInstance().getSourceType()).sourceDetail(DocumentManager.getInstance().getSourceDetail()).module("save").fileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath())).setState(state).mode(ReadingModeHelper.currentModeName()).specialType(AnnotationTaskQueue.getInstance().isSpecialType()?"true":"false").send();
    }

    /**
     * Billing is never skipped through this entry point.
     */
    public static void showSaveDialog(FragmentActivity fragmentActivity,PayListener listener,boolean unsavedChanges,String source,boolean showVipButton){
        showSaveDialogFull(fragmentActivity,listener,unsavedChanges,source,showVipButton,false);
    }

    public static void showSaveDialogFull(FragmentActivity fragmentActivity,PayListener payListener,boolean unsavedChanges,String source,boolean showVipButton,boolean skipBilling){
        // With no activity no dialog can be shown, so the listener, if any, is finished at once.
        if(fragmentActivity==null){
            if(payListener!=null){
                payListener.onFinish();

            }
            return;

        }
        // Unsaved changes select the not-saved message and back-save title, otherwise the pay
        // editor's save texts; the special-type flag switches the background and message colours
        // to night resources.
        InputAlertDialog dialog=new InputAlertDialog(fragmentActivity).setMessageRes(unsavedChanges?R.string.changes_not_saved_yet:R.string.pdf_pay_editor_save_dialog_title).setBackgroundColor(AnnotationTaskQueue.getInstance().isSpecialType()?ContextCompat.getColor(fragmentActivity,R.color.menu_bg_night):-1).setMessageColor(AnnotationTaskQueue.getInstance().isSpecialType()?ContextCompat.getColor(fragmentActivity,R.color.reader_icon_night_color):ContextCompat.getColor(fragmentActivity,R.color.reader_theme_night_text_color)).setTitleRes(unsavedChanges?R.string.back_save_content:R.string.pdf_pay_editor_save_dialog_content).setPositiveButton2(R.string.pdf_pay_editor_save_dialog_button_save,(dialogInterface,which)->onSaveClick(source,skipBilling,fragmentActivity,payListener,dialogInterface,which)).setNegativeButton(R.string.pdf_pay_editor_save_dialog_away,(dialogInterface,which)->onSaveLeave(source,payListener,dialogInterface,which));
        if(showVipButton){
            // Decorates a dialog button with the VIP drawable when requested.
            dialog.setButtonDrawable(-1,R.drawable.public_dialog_btn_vip);

        }
        dialog.show();
    }

    public static void showSaveDialogSimple(FragmentActivity fragmentActivity,PayListener payListener,String source){
        // Colours come from the reader theme rather than the special-type flag, and leaving logs
        // an edit back-click event before finishing.
        new InputAlertDialog(fragmentActivity).setMessageRes(R.string.changes_not_saved_yet).setTitleRes(R.string.back_save_content).setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color)).setMessageColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color)).setPositiveButton2(R.string.pdf_pay_editor_save_dialog_button_save,(dialogInterface,which)->onSaveOnly(source,payListener,dialogInterface,which)).setNegativeButton(R.string.pdf_pay_editor_save_dialog_away,(dialogInterface,which)->onVipDismiss(payListener,dialogInterface,which)).show();
    }

}
