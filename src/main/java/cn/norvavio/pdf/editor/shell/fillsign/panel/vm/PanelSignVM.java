/*
 * View model for a signing panel that holds the saved signature and initials bitmaps and their
 * presence flags for data binding. Bitmaps are read from a SignatureManager under the keys
 * "create_signature" and "create_initials". They are handed to the reader's signature control with
 * a tag from SignatureTagProvider. The instance registers with the SignatureHub observable when
 * built and unregisters in onCleared. When a save is reported for a key, the matching bitmap is
 * reloaded and a refresh task is posted 300 ms later.
 */
package cn.norvavio.pdf.editor.shell.fillsign.panel.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.view.View;

import cn.norvavio.pdf.editor.core.sign.SignatureControl;
import cn.norvavio.pdf.editor.shell.fillsign.signature.observer.SignatureHub;
import cn.norvavio.pdf.editor.shell.fillsign.signature.observer.SignatureSource;
import cn.norvavio.pdf.editor.shell.fillsign.signature.store.SignatureManager;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.TaskExecutor;
import cn.norvavio.pdf.viewer.fill.data.tag.SignatureTagProvider;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.control.ReaderControlType;

public class PanelSignVM extends AndroidViewModel implements SignatureSource.SignatureObserver {
    public ObservableField<Bitmap> signatureImage;
    public ObservableField<Bitmap> initialsImage;
    public ObservableBoolean hasSignature;
    public ObservableBoolean hasInitials;

    private SignatureManager signatureStore;
    private SignatureControl signatureControl;

    public PanelSignVM(Application application) {
        super(application);
        this.signatureImage = new ObservableField<>();
        this.initialsImage = new ObservableField<>();
        this.hasSignature = new ObservableBoolean(false);
        this.hasInitials = new ObservableBoolean(false);
        this.signatureStore = new SignatureManager();
        // Looked up once from the current reader; when it is null, each method that places or
        // reloads a signature returns without doing anything.
        this.signatureControl = (SignatureControl) ReaderManager.getInstance().getReader().getReaderView().getRender()
                .getControl(ReaderControlType.SIGNATURE_CONTROL);

        // Must stay paired with the unregister in onCleared, or the hub keeps calling a view model
        // that has been cleared.
        SignatureHub.getInstance().getObservable().registerObserver(this);
    }

    public void saveSignature() {
        if (null == signatureControl) {
            return;
        }
        // The bitmap is passed as it stands, so it may be null if nothing was loaded yet.
        signatureControl.addSignature(signatureImage.get(), SignatureTagProvider.getTag("create_signature"));
        // The flag follows whether a bitmap is present, and notifyChange re-emits the field even
        // though its value object did not change, so bound views redraw.
        hasSignature.set(signatureImage.get() != null);
        signatureImage.notifyChange();
    }

    public void saveInitials() {
        if (null == signatureControl) {
            return;
        }
        signatureControl.addSignature(initialsImage.get(), SignatureTagProvider.getTag("create_initials"));
        hasInitials.set(initialsImage.get() != null);
        initialsImage.notifyChange();
    }

    public void loadSignatures() {
        // Both slots are read in turn; each flag is then derived from whether its bitmap came back
        // non-null.
        signatureImage.set(signatureStore.loadSignature(z(), "create_signature"));
        initialsImage.set(signatureStore.loadSignature(z(), "create_initials"));
        hasSignature.set(signatureImage.get() != null);
        hasInitials.set(initialsImage.get() != null);
    }

    public void onSignatureClick(View v) {
        if (null == signatureControl) {
            return;
        }

        signatureControl.addSignature(signatureImage.get(), SignatureTagProvider.getTag("create_signature"));
        EventTracker2.getInstance().sendEvent("addsign");
    }

    public void onInitialsClick(View v) {
        if (null == signatureControl) {
            return;
        }

        signatureControl.addSignature(initialsImage.get(), SignatureTagProvider.getTag("create_initials"));
        EventTracker2.getInstance().sendEvent("addInitials");

    }

    public void onDateClick(View v) {
        if (null == signatureControl) {
            return;
        }

        // Placing the date is left to the store, which gets both the clicked view and the control.
        signatureStore.addDate(v, signatureControl);
        EventTracker2.getInstance().sendEvent("addDate");
    }

    public void clearSignature(View view) {
        // Deleting goes through the clicked view's context; the flag is then cleared at once,
        // before the reload below runs.
        signatureStore.deleteSignature(view.getContext(), "create_signature");
        hasSignature.set(false);
        // Reuses the save path to reload the slot from the store, so the bound bitmap matches what
        // the store now holds.
        onSignatureSaved("create_signature");
    }

    public void clearInitials(View view) {
        signatureStore.deleteSignature(view.getContext(), "create_initials");
        hasInitials.set(false);
        onSignatureSaved("create_initials");
    }

    @Override
    public void onSignatureSaved(String key) {
        if (null == signatureControl) {
            return;
        }

        // Any key other than "create_signature" is handled as initials.
        if (key.equals("create_signature")) {
            Bitmap bitmap = signatureStore.loadSignature(z(), "create_signature");
            signatureImage.set(bitmap);
            // The refresh task gets this view model and runs after a 300 ms delay on the shared
            // executor.
            TaskExecutor.getInstance().postDelayed(new SignatureRefreshTask(this), 300L);
        } else {
            Bitmap bitmap = signatureStore.loadSignature(z(), "create_initials");
            initialsImage.set(bitmap);
            TaskExecutor.getInstance().postDelayed(new InitialsRefreshTask(this), 300L);
        }
    }

    public void createInitials(View v) {
        // Both editors open the same route; only the key decides which slot is being created.
        signatureStore.openSignEditor("/fill/sign/SignLogicActivity", "create_initials");
        EventTracker2.getInstance().sendEvent("creatInitials");
    }

    public void createSignature(View v) {
        signatureStore.openSignEditor("/fill/sign/SignLogicActivity", "create_signature");
        EventTracker2.getInstance().sendEvent("creatsig");
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Undoes the registration made in the constructor.
        SignatureHub.getInstance().getObservable().unregisterObserver(this);
    }

}
