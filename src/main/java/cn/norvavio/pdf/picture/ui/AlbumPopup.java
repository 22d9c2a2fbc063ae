/*
 * Shows a drop-down list of image albums below an anchor view, over a dimming mask, and passes the
 * tapped album to an AlbumSelectListener before closing. The window is built on the first
 * showPopup and then reused, so the buckets passed to later calls are not applied. Opening slides
 * the list down from above its final place while the mask fades up to 0.6 alpha. Closing runs
 * through the window's dismiss-request hook, which slides the list back up and only then calls
 * dismissDirectly. setOnDismissListener must come before the first showPopup, because createPopup
 * reads the listener once.
 */
package cn.norvavio.pdf.picture.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.scan.BucketUtils.Bucket;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumPopup {
    private AnimatedPopupWindow popupWindow;
    /**
     * Handed to the window only when it is created, so a later change has no effect on an existing
     * popup.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private AlbumSelectListener selectListener;
    private HashMap<Integer, Bucket> albumCache = new HashMap<>();
    private Context context;
    private View anchorView;
    private ListView listView;
    private View maskView;

    public AlbumPopup(Context context, View anchorView, AlbumSelectListener selectListener) {
        this.context = context;
        this.anchorView = anchorView;
        this.selectListener = selectListener;
    }

    /**
     * Inflates the list and mask layout, fills the list from the buckets, and registers the
     * animated close. It runs once per AlbumPopup, from showPopup.
     */
    private AnimatedPopupWindow createPopup(ArrayList<Bucket> buckets) {
        AnimatedPopupWindow popup = new AnimatedPopupWindow(context);
        popup.setOnDismissListener(dismissListener);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.pdf_picture_all_picture_popup_list_layout, null);

        listView = root.findViewById(R.id.popup_list_view);
        listView.setDivider(null);
        maskView = root.findViewById(R.id.mask);
        // A tap on the mask closes through dismiss, so it gets the same slide-up animation as a
        // row tap.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AlbumListAdapter adapter = new AlbumListAdapter(context, buckets);
        listView.setAdapter(adapter);
        popup.setContentView(root);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The close animation moves the list from y 0 to minus its height, so a 600 px list ends
        // at -600, with its bottom edge at the top of the window.
        popup.setPopupShowListener(new AnimatedPopupWindow.PopupShowListener() {
            @Override
            public void onDismissRequested() {
                // slide the list up, then close the window for real
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -listView.getHeight());
                valueAnimator.setRepeatCount(0);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float y = (float) animation.getAnimatedValue();
                        listView.setY(y);
                        // The fade follows the slid fraction of the height. Example: halfway up
                        // the alpha is 0.6*(1-0.5)=0.3.
                        maskView.setAlpha(0.6f * (1 - animation.getAnimatedFraction()));
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The window is actually closed only here, after the slide has finished.
                        popup.dismissDirectly();
                    }
                });
                valueAnimator.start();
            }
        });
        popup.update();
        return popup;
    }

    /**
     * Before the first showPopup there is no window, and this does nothing.
     */
    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void showPopup(ArrayList<Bucket> buckets) {
        // Built only once, so later bucket lists are ignored.
        if (popupWindow == null) {
            popupWindow = createPopup(buckets);
        }
        // The -12 px vertical offset lifts the window 12 px up over the anchor's bottom edge.
        popupWindow.showAsDropDown(anchorView, 0, -12);

        // Before its first layout the list reports height 0, so a fixed 284 dp is used instead. At
        // density 3 that is 852 px, and the list starts at y -852.
        float height =  (listView.getHeight() == 0)? DisplayUtil.dpToPxInt(context, 284) : listView.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-height, 0);
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                listView.setY(y);
                // The mask alpha rises from 0 to 0.6 as the list slides into place.
                maskView.setAlpha(0.6f * animation.getAnimatedFraction());
            }
        });

        // The start is posted, so the animation begins on a later main-thread pass, after
        // showAsDropDown has run.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                valueAnimator.start();
            }
        });
    }

    /**
     * Binds each Bucket to a row showing its cover thumbnail and "name  (count)". It is also the
     * click listener for every filled row.
     */
    private class AlbumListAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private ArrayList<Bucket> albums;

        public AlbumListAdapter(Context context, ArrayList<Bucket> albumList) {
            this.context = context;
            albums = albumList;
        }

        @Override
        public Bucket getItem(int position) {
            return albums.get(position);
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.pdf_picture_all_picture_popuplist_item_layout, null);
            }
            ImageView thumbnailView = convertView.findViewById(R.id.icon);
            TextView titleText = convertView.findViewById(R.id.popup_title);
            Bucket album = getItem(position);
            // Views are recycled through convertView, so a blank row must clear the listener and
            // tag. Otherwise it would keep the click and position of an earlier album.
            if (album == null || TextUtils.isEmpty(album.bucketName)) {
                convertView.setOnClickListener(null);
                convertView.setTag(null);
                titleText.setText("");
                thumbnailView.setImageDrawable(null);
                return convertView;
            }

            // For example, name "Camera" with 12 images gives "Camera  (12)".
            titleText.setText(new StringBuffer(album.bucketName).append("  (")
                    .append(album.imageCount).append(")"));

            ImageLoader.loadUrl(context, album.coverPath, thumbnailView);
            convertView.setOnClickListener(this);
            // The position is read back in onClick to find the bucket.
            convertView.setTag(position);
            return convertView;

        }

        @Override
        public void onClick(View v) {
            // Only filled rows have this listener, and they always carry an Integer tag.
            int position = (int) v.getTag();
            Bucket bucket = getItem(position);
            if (selectListener != null) {
                selectListener.onAlbumSelected(bucket);
            }
            // The listener runs before the close animation starts.
            dismiss();
        }
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(Bucket bucket);
    }
}
