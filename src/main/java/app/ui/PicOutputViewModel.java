/*
 * Shows a popup where the user picks how pictures are output, and stores the choice in the shared
 * ThumbnailManager config. togglePopup dismisses an open popup, or inflates the popup layout,
 * wires its actions and shows it full size under the anchor. The two option views set keepOriginal
 * to true or false and mirror the value into longPicChecked. Each of the four click handlers
 * dismisses the popup and clears the reference, so the next toggle builds a fresh one.
 */
package app.ui;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.converter.library.R;
import pdf.thumbnail.ThumbnailManager;

public class PicOutputViewModel extends AndroidViewModel {
   private CustomPopupWindow popupWindow;
   /**
    * Starts true and is refreshed from the config after each option click.
    */
   public ObservableBoolean longPicChecked = new ObservableBoolean(true);
   public ObservableBoolean pagePicChecked = new ObservableBoolean(false);

   public PicOutputViewModel(Application application) {
      super(application);
   }

   public void togglePopup(View anchor) {
      // The field is null after any dismissal here, so this branch runs only while a popup is
      // open.
      if (this.popupWindow != null && this.popupWindow.isShowing()) {
         this.popupWindow.dismiss();
         this.popupWindow = null;
      } else {
         View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pdf_convert_pic_output_pop_window, (ViewGroup)null, false);
         this.bindPopupActions(popupView);
         // setSize(-1, -1) makes both dimensions MATCH_PARENT. show returns null if the activity
         // is finishing, which leaves the field null.
         this.popupWindow = (new CustomPopupWindow.Builder(anchor.getContext())).setContentView(popupView).setSize(-1, -1).create().show(anchor, 0, 0);
      }

   }

   private void bindPopupActions(View popupView) {
      popupView.findViewById(R.id.tv_long_pic).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ThumbnailManager.getInstance().getConfig().setKeepOriginal(true);
            // Reads the flag back from the config so the observable shows what the config actually
            // holds.
            PicOutputViewModel.this.longPicChecked.set(ThumbnailManager.getInstance().getConfig().isKeepOriginal());
            if (PicOutputViewModel.this.popupWindow != null) {
               PicOutputViewModel.this.popupWindow.dismiss();
               PicOutputViewModel.this.popupWindow = null;
            }

         }
      });
      popupView.findViewById(R.id.tv_page_pics).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ThumbnailManager.getInstance().getConfig().setKeepOriginal(false);
            PicOutputViewModel.this.longPicChecked.set(ThumbnailManager.getInstance().getConfig().isKeepOriginal());
            if (PicOutputViewModel.this.popupWindow != null) {
               PicOutputViewModel.this.popupWindow.dismiss();
               PicOutputViewModel.this.popupWindow = null;
            }

         }
      });
      // The shade layer and the root only dismiss and leave the config unchanged.
      popupView.findViewById(R.id.ll_shade_layer).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (PicOutputViewModel.this.popupWindow != null) {
               PicOutputViewModel.this.popupWindow.dismiss();
               PicOutputViewModel.this.popupWindow = null;
            }

         }
      });
      popupView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (PicOutputViewModel.this.popupWindow != null) {
               PicOutputViewModel.this.popupWindow.dismiss();
               PicOutputViewModel.this.popupWindow = null;
            }

         }
      });
   }
}
