/*
 * Top bar of the scan edit screen, with a back button, a preview button and a page counter. Clicks
 * go through one shared listener to the `TopBarCallback`. The counter reads its values from the
 * `ImageGalleryView` given to `setUpImageGallery`, so it stays blank until a gallery is attached
 * and `updatePageIndicator` is called.
 */
package cn.norvavio.pdf.scanner.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.share.util.VipTrialUtils;

import java.util.Locale;

public class EditTopBar extends RelativeLayout {
    private TextView previewButton;
    private TextView pageCountText;
    private TopBarCallback listener;
    private ImageGalleryView imageGallery;

    public interface TopBarCallback {
        void onBack(boolean toLibrary);

        void onPreviewClick();
    }

    private final click.DebouncedClickListener clickListener = new click.DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            // Back always passes true to `onBack`; a click that comes before a listener is set is
            // dropped.
            if (v.getId() == R.id.back) {
                if (listener != null) {
                    listener.onBack(true);
                }
            } else if (v.getId() == R.id.preview) {
                if (listener != null) {
                    listener.onPreviewClick();
                }
            }
        }
    };

    public EditTopBar(Context context) {
        super(context);
        initViews();
    }

    public EditTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.black);
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_top_bar, this);
        findViewById(R.id.back).setOnClickListener(clickListener);
        previewButton = (TextView) findViewById(R.id.preview);
        previewButton.setOnClickListener(clickListener);
        // Preview starts disabled and is enabled only through the overridden `setEnabled`.
        previewButton.setEnabled(false);
        pageCountText = (TextView) findViewById(R.id.tvPages);
    }

    public void setPreviewVisible(boolean visible) {
        previewButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showExtractLabel() {
        previewButton.setText(R.string.public_extract);
        // Replaces the label and removes any compound drawable, including the icon set by
        // `updatePreviewVipIcon`.
        previewButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void updatePreviewVipIcon() {
        // The end-side icon is shown only when the user is neither VIP nor in trial; otherwise it
        // is cleared.
        previewButton.setCompoundDrawablesWithIntrinsicBounds(null, null, VipTrialUtils.isVipOrInTrial() ? null
                : ContextCompat.getDrawable(getContext(), R.drawable.list_icon_vip_s), null);
    }

    public void updatePageIndicator() {
        if (imageGallery != null) {
            int total = imageGallery.getRealItemCount();
            int pos = imageGallery.getCurrentItem();
            // Uses a 1-based position over the real page count; for example, index 0 of 3 real
            // pages shows "1/3". `Locale.US` keeps the digits ASCII.
            pageCountText.setText(String.format(Locale.US, "%d/%d", pos + 1, total));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        previewButton.setEnabled(enabled);
    }

    public void setListener(TopBarCallback listener) {
        this.listener = listener;
    }

    public void setUpImageGallery(ImageGalleryView imageGalleryRef) {
        // A null argument is ignored, so the gallery attached earlier stays in use.
        if (imageGalleryRef != null) {
            this.imageGallery = imageGalleryRef;
        }
    }
}
