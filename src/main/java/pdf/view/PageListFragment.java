/*
 * Base list fragment that inserts native ad slots (TagItem) into a list of Typed items and later
 * fills those slots with ads. loadPages picks slot positions from the NativeScene's pdf count and
 * interval, inserts cached or new TagItems and appends a blank trailing item. bindPageItem
 * attaches a listener to an existing ad or requests a new one. Both paths share pdfHelper and
 * pageViewCache, which are cleared on destroy.
 */
package pdf.view;

import app.databinding.AdBinding;

import android.app.Activity;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.databinding.ViewDataBinding;

import app.cloud.LocalFileNode;
import app.cloud.TagItem;

import app.model.Typed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.scene.AdScene;
import ad.scene.NativeScene;

import app.ui.base.BaseBindingFragment;

public abstract class PageListFragment<T extends ViewDataBinding> extends BaseBindingFragment<T> {

	public abstract int getTitleRes();

	public abstract int getSpanCount();

	private NativeScene pdfHelper;
	/**
	 * Maps a list position to the TagItem inserted there; entries survive between loadPages calls
	 * only when keepCache returns true.
	 */
	private HashMap<Integer, TagItem> pageViewCache = new HashMap<>();

	public boolean keepCache() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearCache();
	}

	private void clearCache() {
		pageViewCache.clear();
		if (pdfHelper != null) {
			pdfHelper.destroyAll();
		}
	}

	private void addBlankItem(List<Typed> items) {
		// Leaves a null or empty list as it is, so the early-return paths add nothing to such
		// lists.
		if (items == null || items.isEmpty()) return;
		items.add(new LocalFileNode(""));
	}

	protected void bindPageItem(AdBinding binding, Typed item, int index) {
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) return;
		if (binding != null && item instanceof TagItem) {
			final TagItem tagItem = (TagItem) item;
			// Both views start hidden, so a rebound view shows nothing until showAd succeeds.
			binding.adView.setVisibility(View.GONE);
			binding.divider.setVisibility(View.GONE);
			final NativeScene scene = this.pdfHelper;
			if (scene == null) return;
			final Consumer<String> showConsumer = new Consumer<String>() {
				@Override
				public void accept(String id) {
					NativeScene helper = PageListFragment.this.pdfHelper;
					if (helper == null) return;
					if (helper.showAd(binding.adView, id)) {
						binding.adView.setVisibility(View.VISIBLE);
					}
				}
			};

			final AdScene.Listener listener = new AdScene.Listener() {
				@Override
				public void onLoad(String id) {

				}

				@Override
				public void onFail(String id) {
					showConsumer.accept(id);
				}

				@Override
				public void onClose(String id) {
				}

				@Override
				public void onClick(String id) {
					binding.adView.removeAllViews();
					binding.adView.setVisibility(View.GONE);
					// Removing the position from the cache makes the next loadPages build a fresh
					// TagItem there.
					pageViewCache.remove(Integer.valueOf(index));
					if (pdfHelper != null) {
						pdfHelper.destroyAd(id);
					}
				}

				@Override
				public void onTrack(String id, String status) {

				}
			};
			final String id = tagItem.getName();
			// The item's name holds the ad id. An ad that is already valid or loaded only gets the
			// new listener; otherwise a request is made when canShow allows, and the returned
			// place id is stored back for the next bind.
			if (scene.isAdValid(id) || scene.isAdLoaded(id)) {
				scene.bindListener(id, listener);
			} else if (scene.canShow()) {
				final String placeId = scene.requestAd(activity, listener);
				tagItem.setName(placeId);
			}
		}
	}

	protected void loadPages(List<Typed> items, int accountType) {
		if (pdfHelper == null) {
			pdfHelper = new NativeScene();
		}
		if (this.isUserVisibleHintSet() && !isUserVisible()) {
			pdfHelper.logSkip("view pager is invisible");
			addBlankItem(items);
			return;
		}

		if (items == null) {
			addBlankItem(items);
			return;
		}
		int count = pdfHelper.getPdfCount();

		if (items.size() < count - 1) {
			pdfHelper.logSkip("pdf count  is too small");
			addBlankItem(items);
			return;
		}
		List<Integer> pages = new ArrayList<>();
		int start = count - 1;
		if (start >= 0) {
			pages.add(start);
			start++;
		}
		int interval = pdfHelper.getInterval();
		if (pdfHelper.isLoopEnabled() && interval > 0) {
			// Example with count 3, interval 4, loop on and 10 items: pages becomes [2, 7, 12].
			// The bound adds pages.size() because each earlier slot grows the list by one, so 12
			// is a valid insert index once 2 and 7 are in.
			while (start + interval <= items.size() + pages.size()) {
				pages.add(start + interval);
				start += interval + 1;
			}
		}
		// Clearing here also destroys every ad, and positions only increase, so with keepCache
		// false the lookup below never finds a cached item.
		if (!keepCache()) {
			clearCache();
		}
		for (int i = 0; i < pages.size(); i++) {
			int position = pages.get(i).intValue();
			TagItem cache = this.pageViewCache.get(Integer.valueOf(position));
			if (cache == null) {
				TagItem viewModel = new TagItem(i == 0, position);
				items.add(position, viewModel);
				this.pageViewCache.put(Integer.valueOf(position), viewModel);
			} else {
				items.add(position, cache);
			}
		}
		addBlankItem(items);
	}
}
