/*
 * Hosts the picture crop screen. Once the view exists, it links a PicturePreviewPresenter and a
 * CropController to each other and starts the presenter. After that it sends back-confirmation,
 * dialog results and teardown to the presenter. The refer fields are injected by ARouter from the
 * argument bundle.
 */
package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.picture.binding.CropBaseBinding;
import app.camera.CropController;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import app.scan.PicturePreviewPresenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import analytics.Analytics;

@Route(path = "/picture/EditPictureFragment")
public class EditPictureFragment extends BaseFragment<CropBaseBinding> {

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    private PicturePreviewPresenter editPresenter;

    private CropController editView;

    @Override
    protected boolean shouldConfirmBack() {
        // Back needs confirming only when the presenter reports a changed shape; this relies on
        // onViewCreated having already created the presenter.
        return editPresenter.hasShapeChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_edit_layout;
    }

    @Override
    protected View getSecondaryView() {
        return getBinding().topBarConfirm;
    }

    @Override
    public void onResultAction(int code) {
        // Code 2 logs action 18 and confirms the edit; every other code logs 19 and leaves the
        // edit unconfirmed.
        Analytics.logAction(code == 2 ? 18 : 19);
        if (code == 2)
            editPresenter.confirmEdit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before onViewCreated has built the
        // presenter.
        if (editPresenter != null) editPresenter.cancelPending();
        setChromeVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both sides are linked before start(), so anything start() reports already reaches the
        // view as callback; the cast requires the host activity to be a ChoosePictureActivity.
        editPresenter = new PicturePreviewPresenter((ChoosePictureActivity) getActivity(), getArguments());
        editView = new CropController(getActivity(), getBinding());
        editView.setController(editPresenter);
        editPresenter.setCallback(editView);
        editPresenter.start();
    }

}
