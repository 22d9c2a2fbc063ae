/*
 * Page-list fragment for the PDF tab, with a two-column span, a fixed title string and a fixed
 * layout. A click on the title goes through the storage-permission step and then the SAF-access
 * step before MainActivity restores its tab fragment.
 */
package pdf.view;

import app.databinding.TitleBinding;

import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.share.arouter.service.ISAFConfigService;
import cn.norvavio.pdf.share.util.ResultCallback;

import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.MainActivity;

import app.model.Typed;

import java.util.List;

import listener.ViewClickListener;
import refresh.RefreshViewModel;
import storage2.SafUtil;
import service.router.ServiceRouter;

public class PdfListFragment extends PageListFragment<TitleBinding> implements RefreshViewModel.DataLoader<Typed> {
	public static PageListFragment newInstance() {
		PageListFragment fragment = new PdfListFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getTitleRes() {
		return R.string.str_pdf;
	}

	@Override
	public int getSpanCount() {
		return 2;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pdf;
	}

    /**
     * Does nothing when detached. If storage permission is already held, it goes straight to the
     * SAF step; otherwise that step is passed as the callback of the permission request.
     */
    private void checkStorageAndOpen() {
        if (getActivity() == null) {
            return;
        }
        // The cast requires the host activity to be MainActivity, or it throws ClassCastException.
        final MainActivity activity = (MainActivity) requireActivity();
        if (activity.hasStoragePermission()) {
            requestSafThenShow();
            return;
        }
        activity.requestStoragePermission(this::requestSafThenShow);
    }

    /**
     * Every path that passes the detached check ends in restoreTabFragment: when SAF permission is
     * already held, when no SAF service is routed, or after the service answers.
     */
    private void requestSafThenShow() {
        if (getActivity() == null) {
            return;
        }
        final MainActivity activity = (MainActivity) requireActivity();
		if (SafUtil.hasPermission()) {
			activity.restoreTabFragment();
			return;
		}
        final ISAFConfigService service = ServiceRouter.getInstance().getSafConfigService();
        if (service == null) {
            activity.restoreTabFragment();
            return;
        }
        service.requestSafAccess(activity, new ResultCallback<Boolean>() {
			@Override
			public void onResult(Boolean aBoolean) {
                // The Boolean result is not checked, so the tab is restored whether or not access
                // was granted.
                activity.restoreTabFragment();
            }
        });
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Clicks are handled through ViewClickListener's onViewClick rather than a plain
		// OnClickListener.
		getBinding().titleText.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                checkStorageAndOpen();
            }
        });
	}

	@Override
	public List<Typed> loadItems() {
		return null;
	}

	@Override
	public void applyItems(List<Typed> items, int RefreshType) {

	}


}
