/*
 * Backs a dialog that offers up to four file conversion choices, each slot shown as a text, an
 * icon and a selected flag bound to the layout. bindItems fills the slots in order. A click on a
 * slot passes that slot's current text to dispatchConvert, which matches it against the formatted
 * source-to-target labels and hands the resulting type key to the listener. The text, icon and
 * flag lists share one slot index, so entry i of each list belongs to the same item.
 */
package cn.norvavio.pdf.document.fileBrowse.dialog.convert;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.res.Resources;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.ConvertUtils;
import common.base.log.debug.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ConvertToOtherVM extends AndroidViewModel {
    /**
     * Slot texts double as the lookup key in dispatchConvert, so a text must equal one of the
     * formatted labels exactly for a click to have any effect.
     */
    public ObservableField<String> firstTypeText = new ObservableField<>("");
    public ObservableField<String> secondTypeText = new ObservableField<>("");
    public ObservableField<String> thirdTypeText = new ObservableField<>("");
    public ObservableField<String> fourthTypeText = new ObservableField<>("");
    public ObservableField<Drawable> firstTypeIcon = new ObservableField<>();
    public ObservableField<Drawable> secondTypeIcon = new ObservableField<>();
    public ObservableField<Drawable> thirdTypeIcon = new ObservableField<>();
    public ObservableField<Drawable> fourthTypeIcon = new ObservableField<>();

    public ObservableBoolean firstTypeSelected = new ObservableBoolean(false);
    public ObservableBoolean secondTypeSelected = new ObservableBoolean(false);
    public ObservableBoolean thirdTypeSelected = new ObservableBoolean(false);
    public ObservableBoolean fourthTypeSelected = new ObservableBoolean(false);

    /**
     * Built in the constructor in first-to-fourth order so bindItems can address a slot by index;
     * each list holds exactly four entries.
     */
    private final List<ObservableField<String>> textFields;
    private final List<ObservableField<Drawable>> iconFields;
    private final List<ObservableBoolean> selectedFields;

    public ObservableBoolean fifthTypeSelected = new ObservableBoolean(false);

    public void onFirstItemClick(View view) {
        // requireNonNull throws if the slot text was set to null. The initial empty string passes
        // this check but matches no label, so it is only reported.
        dispatchConvert(view, Objects.requireNonNull(firstTypeText.get()));
    }

    public void onSecondItemClick(View view) {
        dispatchConvert(view, Objects.requireNonNull(secondTypeText.get()));
    }

    public void onThirdItemClick(View view) {
        dispatchConvert(view, Objects.requireNonNull(thirdTypeText.get()));
    }

    public void onFourthItemClick(View view) {
        dispatchConvert(view, Objects.requireNonNull(fourthTypeText.get()));
    }

    /**
     * Receives the type key. While it is null, a matched click is dropped without notice.
     */
    private ConvertUtils.OnConvertListener listener;

    /**
     * Label strings are read once as the view model is built and reused in every comparison in
     * dispatchConvert.
     */
    private final String pdfLabel = z().getString(R.string.pdf_converter_pdf);
    private final String excelLabel = z().getString(R.string.pdf_converter_excel);
    private final String wordLabel = z().getString(R.string.pdf_converter_word);
    private final String pptLabel = z().getString(R.string.pdf_converter_ppt);
    private final String imageLabel = z().getString(R.string.pdf_converter_image);

    public ConvertToOtherVM(Application application) {
        super(application);
        textFields = new ArrayList<>(Arrays.asList(firstTypeText, secondTypeText, thirdTypeText, fourthTypeText));
        iconFields = new ArrayList<>(Arrays.asList(firstTypeIcon, secondTypeIcon, thirdTypeIcon, fourthTypeIcon));
        selectedFields = new ArrayList<>(Arrays.asList(firstTypeSelected, secondTypeSelected, thirdTypeSelected, fourthTypeSelected));

    }

    // Maps the displayed "source to target" label back to its convert type key.
    private void dispatchConvert(View view, String s) {
        String type;
        // Each branch formats the same two-argument pattern with a source label and a target label
        // and compares the result to the clicked text. For example, an item whose text was built
        // from pdfLabel and wordLabel yields pdf2docx.
        final Resources resources = z().getResources();

        if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, wordLabel))) {
            type = "pdf2docx";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, excelLabel))) {
            type = "pdf2xlsx";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, pptLabel))) {
            type = "pdf2pptx";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, imageLabel))) {
            type = "pdf2image";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, wordLabel, pdfLabel))) {
            type = "docx2pdf";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, excelLabel, pdfLabel))) {
            type = "xlsx2pdf";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, pptLabel, pdfLabel))) {
            type = "pptx2pdf";
        } else if (s.equals(resources.getString(R.string.pdf_converter_home_type_2, imageLabel, pdfLabel))) {
            type = "image2pdf";
        } else {
            // Text that matches none of the eight pairs is reported and ends the call without
            // notifying the listener.
            ErrorLogger.report("invalidate convert type");
            return;
        }

        if (listener != null) {
            listener.onConvert(type);
        }
    }

    public void setListener(ConvertUtils.OnConvertListener listener) {
        this.listener = listener;
    }

    public void bindItems(ConvertItem... types) {
        // Only the first four items are used. With three items, slots one to three are overwritten
        // and the fourth keeps whatever it held before.
        int size = Math.min(types.length, 4);
        for (int i = 0; i < size; i++) {
            final ConvertItem type = types[i];
            textFields.get(i).set(type.text);
            iconFields.get(i).set(z().getDrawable(type.iconRes));
            selectedFields.get(i).set(type.selected);
        }
    }
}
