/*
 * Lists the filters a scanned page can be shown with and applies them to a Bitmap. Each constant
 * pairs a label string resource, a VIP-only flag, a numeric mode and the FilterKind that process
 * hands to ImageProcessor.
 */
package scanner.model;

import android.graphics.Bitmap;

import cn.norvavio.pdf.scanner.R;

import app.context.ContextHolder;
import app.scan.core.VipFeatureUtils;

import imagefilter.FilterKind;

import imageprocess.ImageProcessor;

public enum FilterType {
    ORIGIN(R.string.public_scanner_original, false, 0, FilterKind.ORIGINAL),
    GRAY_SCALE(R.string.public_scanner_grayscale, false, 1, FilterKind.GRAYSCALE),
    ENHANCE(R.string.public_scanner_enhance, false, 2, FilterKind.ENHANCE),
    /**
     * The VIP-only flags for this and the next constant are read from VipFeatureUtils once, when
     * the enum is first loaded.
     */
    SHAPNESS(R.string.public_scanner_enhance_shapness, VipFeatureUtils.isFeatureEnabled("payment_state_scan_es"), 3, FilterKind.ENHANCESHAPNESS),
    BLACK_WHITE(R.string.public_scanner_black_white, VipFeatureUtils.isFeatureEnabled("payment_state_scan_black"), 4, FilterKind.BLACKWHITE);

    private final int name;
    private final boolean isOnlyForVIP;

    /**
     * Mode and selected are mutable state on a shared enum constant, so a change is seen by every
     * user of that constant.
     */
    private int mCurrentMode;

    private boolean selected;

    private final FilterKind mFilterType;

    FilterType(int name, boolean isOnlyForVIP, int mode, FilterKind kind) {
        this.name = name;
        this.isOnlyForVIP = isOnlyForVIP;
        this.mCurrentMode = mode;
        mFilterType = kind;
    }

    public int getName() {
        return name;
    }

    public boolean isOnlyForVIP() {
        return isOnlyForVIP;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getMode() {
        return this.mCurrentMode;
    }

    public void setMode(int mode) {
        this.mCurrentMode = mode;
    }

    public Bitmap process(Bitmap src) {
        if (src == null) {
            return null;
        }
        // A null source yields null and ORIGINAL returns the same Bitmap; every other kind gets a
        // fresh ImageProcessor per call.
        if (mFilterType == FilterKind.ORIGINAL) {
            return src;
        }
        ImageProcessor processor = new ImageProcessor(ContextHolder.getContext());
        processor.setSource(src);
        processor.applyFilter(mFilterType);
        return processor.getResult();
    }
}
