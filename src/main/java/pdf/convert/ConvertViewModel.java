/*
 * Drives a picker of up to four conversion slots, each with an observable title, icon and checked
 * flag for the layout to bind. setItems fills the slots from ConvertItem values. Each slot's click
 * handler passes the slot title to startConvert, which identifies the conversion by comparing the
 * title with labels rebuilt from the same format string ConvertItem uses, logs the click with the
 * source name and reports an internal conversion name to the listener. Calls to setListener and
 * setSourceName must precede clicks: without a listener the result goes nowhere, and the logged
 * source is whatever was last set.
 */
package pdf.convert;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import app.analytics.ConvertEvents;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.PdfLauncher.PathCallback;

import check.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 转换类型选择逻辑
 *
 */
public class ConvertViewModel extends AndroidViewModel {
    public ObservableField<String> firstTitle = new ObservableField<>("");
    public ObservableField<String> secondTitle = new ObservableField<>("");
    public ObservableField<String> thirdTitle = new ObservableField<>("");
    public ObservableField<String> fourthTitle = new ObservableField<>("");

    public ObservableField<Drawable> firstIcon = new ObservableField<>();
    public ObservableField<Drawable> secondIcon = new ObservableField<>();
    public ObservableField<Drawable> thirdIcon = new ObservableField<>();
    public ObservableField<Drawable> fourthIcon = new ObservableField<>();

    public ObservableBoolean firstChecked = new ObservableBoolean(false);
    public ObservableBoolean secondChecked = new ObservableBoolean(false);
    public ObservableBoolean thirdChecked = new ObservableBoolean(false);
    public ObservableBoolean fourthChecked = new ObservableBoolean(false);

    public ObservableBoolean showChecks = new ObservableBoolean(false);

    /**
     * Field initializers run after super(application), so getApplication already returns the
     * application here; the labels are read once and reused by every startConvert comparison.
     */
    private final String pdfLabel = getApplication().getString(R.string.pdf_converter_pdf);
    private final String excelLabel = getApplication().getString(R.string.pdf_converter_excel);
    private final String wordLabel = getApplication().getString(R.string.pdf_converter_word);
    private final String pptLabel = getApplication().getString(R.string.pdf_converter_ppt);
    private final String imageLabel = getApplication().getString(R.string.pdf_converter_image);

    /**
     * These lists hold the same objects as the public fields, so setItems can index slots 0 to 3
     * and the layout sees the change.
     */
    private final List<ObservableField<String>> titleFields = new ArrayList<>(Arrays.asList(firstTitle, secondTitle, thirdTitle, fourthTitle));
    private final List<ObservableField<Drawable>> iconFields = new ArrayList<>(Arrays.asList(firstIcon, secondIcon, thirdIcon, fourthIcon));
    private final List<ObservableBoolean> checkFields = new ArrayList<>(Arrays.asList(firstChecked, secondChecked, thirdChecked, fourthChecked));

    private PathCallback listener;
    private String sourceName;

    public ConvertViewModel(Application application) {
        super(application);
    }

    /**
     * Maps a slot title back to a conversion by rebuilding each pdf_converter_home_type_2 label
     * from the same strings ConvertItem uses. A title that matches none, including an empty one,
     * hits Preconditions.fail and then neither logs nor calls the listener.
     */
    private void startConvert(View v, String convertType) {
        final Resources resources = getApplication().getResources();

        String convertName;
        String convertTag;

        // Branches are tried in order and the first label equal to the title wins; for example, a
        // title made by ConvertItem.pdfToExcel fails the first comparison and matches the second,
        // giving pdf2excel.
        if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel, wordLabel))) {
            convertName = "pdf2word";
            convertTag = "convert_popup_pdftoword_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel,
                excelLabel))) {
            convertName = "pdf2excel";
            convertTag = "convert_popup_pdftoexcel_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel,
                pptLabel))) {
            convertName = "pdf2presentation";
            convertTag = "convert_popup_pdftoppt_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, pdfLabel,
                imageLabel))) {
            convertName = "pdf2pic";
            convertTag = "convert_popup_pdftoimage_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, wordLabel,
                pdfLabel))) {
            convertName = "docx2pdf";
            convertTag = "convert_popup_wordtopdf_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, excelLabel,
                pdfLabel))) {
            convertName = "xlsx2pdf";
            convertTag = "convert_popup_exceltopdf_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, pptLabel,
                pdfLabel))) {
            convertName = "pptx2pdf";
            convertTag = "convert_popup_ppttopdf_btn";
        } else if (convertType.equals(resources.getString(R.string.pdf_converter_home_type_2, imageLabel,
                pdfLabel))) {
            convertName = "pic2pdf";
            // Image to PDF is logged with an empty tag.
            convertTag = "";
        } else {
            Preconditions.fail("invalidate convert type");
            return;
        }

        // sourceName is null here unless setSourceName ran first.
        ConvertEvents.logConvertClickRefer(convertTag, sourceName);
        // Read once into a local so the null check and the call use the same reference.
        final PathCallback listener = this.listener;
        if (listener != null) {
            listener.onResult(convertName);
        }
    }


    /**
     * Uses at most four items: with six, the last two are ignored; with two, slots 2 and 3 get
     * empty titles while their icons and checked flags keep earlier values, so clicking them
     * reaches startConvert's failure branch.
     */
    public void setItems(ConvertItem... convertItems) {
        boolean valid = convertItems.length <= 4;
        int max = valid ? convertItems.length : 4;
        for (int i = 0; i < max; i++) {
            ConvertItem item = convertItems[i];
            titleFields.get(i).set(item.title);
            // Context.getDrawable(int) needs API level 21 or later.
            iconFields.get(i).set(getApplication().getDrawable(item.iconRes));
            checkFields.get(i).set(item.checked);
        }
        // fill empty titles
        for (; max < 4; max++) {
            titleFields.get(max).set("");
        }
    }

    public void onFirstItemClick(View v) {
        // requireNonNull throws only if the title was set to null; titles start as empty strings.
        startConvert(v, Objects.requireNonNull(firstTitle.get()));
    }

    public void onFourthItemClick(View v) {
        startConvert(v, Objects.requireNonNull(fourthTitle.get()));
    }

    public void onSecondItemClick(View v) {
        startConvert(v, Objects.requireNonNull(secondTitle.get()));
    }

    /**
     * The callback receives the conversion name, such as pdf2word, after a matched click.
     */
    public void setListener(PathCallback listener) {
        this.listener = listener;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void onThirdItemClick(View v) {
        startConvert(v, Objects.requireNonNull(thirdTitle.get()));
    }

}
