package app.share.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet offering camera and directory choices, reported through ActionListener.
 */
public class ImagePickerSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private View contentView;
    private BottomSheetBehavior<View> behavior;
    private ActionListener listener;

    private void bindClickListeners() {
        this.contentView.findViewById(R.id.tv_camera).setOnClickListener(this);
        this.contentView.findViewById(R.id.tv_dir).setOnClickListener(this);
    }

    public void setListener(ActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public void m0() {
        // Without a fragment manager the call is ignored; otherwise n0() runs before super.m0().
        if (getFragmentManager() != null) {
            n0();
            super.m0();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
        if (this.listener != null) {
            int id = view.getId();
            if (id == R.id.tv_camera) {
                this.listener.onCameraClick();
            } else if (id == R.id.tv_dir) {
                this.listener.onDirectoryClick();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView = layoutInflater.inflate(R.layout.portrait_bottom_layout, viewGroup, false);
        // The retained instance keeps the listener across configuration changes.
        setRetainInstance(true);
        bindClickListeners();
        return this.contentView;
    }

    @Override
    public void onStart() {
        // The content view must already be attached, since its parent is cast and used directly.
        this.behavior = BottomSheetBehavior.from((View) this.contentView.getParent());
        this.behavior.setState(3);
        this.behavior.setHideable(false);
        ((View) this.contentView.getParent()).setBackgroundColor(0);
        this.behavior.setFitToContents(true);
        // A spec of 0 is UNSPECIFIED, so the measured height is the content's natural height.
        this.contentView.measure(0, 0);
        this.behavior.setPeekHeight(this.contentView.getMeasuredHeight());
        super.onStart();
    }

    public interface ActionListener {
        void onCameraClick();

        void onDirectoryClick();
    }
}
