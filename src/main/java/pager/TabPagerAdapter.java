package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the home screen's tabs. The adapter keeps its own copy of the list; setFragments
 * replaces it, and a page whose fragment changed gets a new item id so that ViewPager2 makes it
 * again instead of keeping the old one.
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    public void setFragments(List<Fragment> newFragments) {
        List<Fragment> old = new ArrayList<>(fragments);
        fragments.clear();
        if (newFragments != null) {
            fragments.addAll(newFragments);
        }
        // Only the pages added, removed or moved are notified: rebinding the kept pages, which stay
        // attached, fails in FragmentStateAdapter ("Design assumption violated").
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return fragments.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return old.get(oldPosition) == fragments.get(newPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return true;
            }
        }).dispatchUpdatesTo(this);
    }

    public void replaceFragment(int position, Fragment fragment) {
        fragments.set(position, fragment);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
