/*
 * Lets the user choose one package of a font and starts its download. The packages passed in fill
 * a RecyclerView through the inner adapter. Tapping a row stores the selected package and rebinds
 * every row, so only the matching row shows its selected icon. OK checks the network, then looks
 * up the chosen package in the font's own package list, not in the constructor list. It stores
 * that index on the font and hands the font to FontDownloadManager. Cancel, or OK with nothing
 * found, only closes the dialog.
 */
package app.fontdialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BaseDialog;

import cn.norvavio.pdf.font.R;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;

import app.log.FileUtils;

import font.databinding.FontPackageItemBinding;
import font.databinding.FontPackageListBinding;

import font.manager.FontDownloadManager;

import java.util.List;

public class FontPackageDialog extends BaseDialog<FontPackageListBinding> implements BindingRecyclerAdapter.ItemEventListener<FontPackage>, View.OnClickListener {

    private final List<FontPackage> packages;
    private final FontFile fontFile;

    private FontPackageAdapter adapter;
    /**
     * Stays null until a row is tapped, so OK without a selection makes indexOf return -1 and
     * nothing is enqueued.
     */
    private FontPackage selectedPackage;

    public FontPackageDialog(Context context, FontFile fontFile, List<FontPackage> packages) {
        super(context, R.style.PDFCommonDialogStyle_NoTitle);
        this.packages = packages;
        this.fontFile = fontFile;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_font_package_dialog;
    }

    @Override
    protected void initWidgets() {
        binding.packageList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.packageList.addItemDecoration(new SpacingItemDecoration());
        binding.okButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        adapter = new FontPackageAdapter(getContext());
        adapter.setItemEventListener(this);
        adapter.getItems().addAll(packages);
        binding.packageList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(FontPackage fontPackage, View view, int position) {
        // Reads the item by position from the adapter's list rather than using the passed object,
        // so both must refer to the same list order.
        selectedPackage = adapter.getItems().get(position);
        // A full rebind is needed because the previously selected row must also clear its icon,
        // and bindItem compares every row against selectedPackage.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(FontPackage fontPackage, View view, int position) { }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the network check, so if the check fails the user sees no
        // dialog and no download is queued.
        dismiss();
        if (view == binding.okButton) {
            if (!NetworkUtil.checkNetworkAndNotify(getContext(), true)) {
                return;
            }

            // The index must be taken from the font's own list, because setPackageIndex is read
            // against that list, which may differ from the one shown.
            List<FontPackage> packages = fontFile.getFontPackages();
            if (packages == null) {
                return;
            }
            int index = packages.indexOf(selectedPackage);
            if (index < 0 || index > packages.size()) {
                return;
            }
            fontFile.setPackageIndex(index);
            FontDownloadManager.getInstance().enqueue(fontFile);
        }
    }

    /**
     * Binds each package's name and its formatted byte length. The selected state is taken from
     * the outer dialog's selectedPackage using equals, so equal packages all show as selected.
     */
    private class FontPackageAdapter extends BindingRecyclerAdapter<FontPackage, FontPackageItemBinding> {

        FontPackageAdapter(Context context) {
            super(context, R.layout.pdf_font_package_item);
        }

        @Override
        public void bindItem(FontPackageItemBinding binding, FontPackage fontPackage, int position) {
            binding.nameText.setText(fontPackage.getName());
            binding.descText.setText(FileUtils.formatSize(fontPackage.getLength()));
            if (selectedPackage != null && selectedPackage.equals(fontPackage)) {
                binding.selectedIcon.setSelected(true);
            } else {
                binding.selectedIcon.setSelected(false);
            }
        }
    }

    /**
     * Adds a 12dp gap below every item, including the last. The top, left and right offsets stay
     * zero.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, DisplayUtil.dpToPxInt(view.getContext(), 12));
        }
    }
}
