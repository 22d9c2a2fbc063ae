/*
 * Bottom sheet built on a FontStyleBaseBinding layout and driven by an AddPictureViewModel. launch
 * passes the two refer strings as extras, which ARouter's generated injector reads into refer and
 * referDetail. contentLayout hands them to the model, shows the open file's name, date and size,
 * and looks up its label row to show a star when the file is a favorite. A RESULT_OK from an
 * activity it started closes the sheet with the returned data; any other result closes it without.
 */
package cn.norvavio.pdf.editor.shell.edit.content.insert;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.FontStyleBaseBinding;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity;
import cn.norvavio.pdf.share.util.PdfUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.norvavio.pdf.database.LabelFileItemDao;

import editor.text.AddPictureViewModel;
import annotationsupport.AnnotationTaskQueue;
import androidx.appcompat.content.res.AppCompatResources;

import java.io.File;
import java.util.Date;

public class BottomImagePickDialog extends BaseBottomSheetAdapterNightActivity {

    private FontStyleBaseBinding binding;
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    public static void launch(Fragment fragment, String refer, String referDetail, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), BottomImagePickDialog.class);
        intent.putExtra("pdf_refer", refer);
        intent.putExtra("pdf_refer_detail", referDetail);
        // Started from the fragment, so the result is delivered to that fragment's
        // onActivityResult with requestCode.
        fragment.startActivityForResult(intent, requestCode);
        // The enter animation is applied only while the fragment is attached to an activity.
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(R.anim.activity_bottom_enter, -1);
        }
    }

    @Override
    protected void onBottomSheetReady() {
        // Applies the night text colors, icon tints and dark icon drawables to the bound views.
        int textColor = ContextCompat.getColor(this, R.color.tool_night_text_color);
        ReaderThemeManager.setTextColors(textColor, binding.fontStyleText);
        int textColor2 = ContextCompat.getColor(this, R.color.night_text_white);
        ReaderThemeManager.setTextColors(textColor2, binding.fontColorText,
                binding.fontSizeText, binding.fontNameText);
        int tintColor = ContextCompat.getColor(this, R.color.reader_icon_night_color);
        ReaderThemeManager.setImageTints(tintColor, binding.fontIconThree, binding.fontIconFour);

        binding.fontItemOne.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.index_icon_pdf_dark));
        binding.fontItemTwo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.edit_icon_phone_dark));
    }

    @Override
    protected void contentLayout(View view) {
        binding = DataBindingUtil.bind(view);
        // The model is built from refer and referDetail, so those fields must already be filled
        // when this runs.
        AddPictureViewModel model = new AddPictureViewModel(getApplication(), refer, referDetail);
        binding.setFontHandler(model);
        File file = DocumentManager.getInstance().getOpenFile();
        // With no open document the model keeps its default title, subtitle and icon, and no
        // database lookup is made.
        if (file == null) {
            return;
        }
        model.title.set(file.getName());
        // Passes the file's last-modified date and its length in bytes to PdfUtils.formatDateTime
        // for the subtitle.
        model.subtitle.set(PdfUtils.formatDateTime(new Date(file.lastModified()), file.length()));
        DatabaseManager.getInstance().submitTask(new DatabaseTask<LabelFileItem>() {
            @Override
            public LabelFileItem runForResult(DatabaseManager manager) {
                // Looks up the label row whose FullPath equals the file's absolute path; unique()
                // yields that row or null when there is none.
                return manager.getLabelFileItemDao()
                        .queryBuilder()
                        .where(LabelFileItemDao.Properties.FullPath.eq(file.getAbsolutePath()))
                        .unique();
            }

            @Override
            public void forResult(DatabaseManager manager, LabelFileItem item) {
                // No row leaves the icon untouched; a row that is not a favorite sets it to null,
                // clearing the star.
                if (item == null) return;
                model.icon.set(item.getFavorite() ? AppCompatResources.getDrawable(view.getContext(), R.drawable.new_share_star_select) : null);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bottom_image_pick_dialog;
    }

    @Override
    protected boolean isNightMode() {
        // Night styling follows the annotation queue's isSpecialType flag.
        return AnnotationTaskQueue.getInstance().isSpecialType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // -1 equals Activity.RESULT_OK; then the sheet closes through
            // hideBottomSheetWithResult with the returned data, while every other code closes it
            // through hideBottomSheet(false).
            case -1:
                hideBottomSheetWithResult(true, null, data);
                break;
            default:
                hideBottomSheet(false);
                break;
        }
    }

}
