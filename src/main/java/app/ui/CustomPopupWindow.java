/*
 * Configures a PopupWindow through a Builder and shows it as a dropdown under an anchor view. The
 * Builder sets only the content view and the size, and create() calls buildWindow. buildWindow
 * inflates layoutResId when no content view is given, creates the window and applies the remaining
 * fields, which keep their defaults here. show fits a top_view child to the anchor's visible
 * height and then places the window below the anchor.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.util.DeviceUtil;

public class CustomPopupWindow {
   private boolean focusable = true;
   private boolean outsideTouchable = false;
   private View.OnTouchListener touchListener;
   private PopupWindow.OnDismissListener dismissListener;
   /**
    * -1 marks this field and animationStyle, inputMethodMode and softInputMode as unset, so
    * buildWindow skips them.
    */
   private int layoutResId = -1;
   private View contentView;
   private int width;
   private int height;
   private int animationStyle = -1;
   private boolean clipToScreen = true;
   private boolean ignoreCheekPress = false;
   private int inputMethodMode = -1;
   private int softInputMode = -1;
   private boolean touchable = true;
   private Context context;
   private PopupWindow popupWindow;

   /**
    * Null or -1 settings are left at the PopupWindow defaults. Touchable is always applied.
    */
   private void applyWindowConfig(PopupWindow popupWindow) {
      if (this.ignoreCheekPress) {
         popupWindow.setIgnoreCheekPress();
      }

      if (this.inputMethodMode != -1) {
         popupWindow.setInputMethodMode(this.inputMethodMode);
      }

      if (this.softInputMode != -1) {
         popupWindow.setSoftInputMode(this.softInputMode);
      }

      if (this.dismissListener != null) {
         popupWindow.setOnDismissListener(this.dismissListener);
      }

      if (this.touchListener != null) {
         popupWindow.setTouchInterceptor(this.touchListener);
      }

      popupWindow.setTouchable(this.touchable);
   }

   private PopupWindow buildWindow() {
      if (this.contentView == null) {
         this.contentView = LayoutInflater.from(this.context).inflate(this.layoutResId, (ViewGroup)null);
      }

      // If either dimension is 0, both fall back to -2 (WRAP_CONTENT). setSize(-1, -1) is non-zero
      // in both, so MATCH_PARENT is passed through as given.
      if (this.width != 0 && this.height != 0) {
         this.popupWindow = new PopupWindow(this.contentView, this.width, this.height);
      } else {
         this.popupWindow = new PopupWindow(this.contentView, -2, -2);
      }

      if (this.animationStyle != -1) {
         this.popupWindow.setAnimationStyle(this.animationStyle);
      }

      this.applyWindowConfig(this.popupWindow);
      this.popupWindow.setFocusable(this.focusable);
      // Colour 0 is fully transparent, so only the content view is visible.
      this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
      this.popupWindow.setOutsideTouchable(this.outsideTouchable);
      // measure(0, 0) uses UNSPECIFIED specs and stores the content's natural size in width and
      // height. For example, content measuring 300 by 200 sets width 300 and height 200.
      if (this.width == 0 || this.height == 0) {
         this.popupWindow.getContentView().measure(0, 0);
         this.width = this.popupWindow.getContentView().getMeasuredWidth();
         this.height = this.popupWindow.getContentView().getMeasuredHeight();
      }

      this.popupWindow.update();
      return this.popupWindow;
   }

   public void dismiss() {
      if (this.popupWindow != null) {
         this.popupWindow.dismiss();
      }

   }

   public boolean isShowing() {
      return this.popupWindow != null && this.popupWindow.isShowing();
   }

   public CustomPopupWindow show(View view, int xoff, int yoff) {
      // Nothing is shown while the hosting activity is finishing, and null is returned, so callers
      // that chain on show can receive null.
      Activity activity = DeviceUtil.getActivity(view.getContext());
      if (activity != null && activity.isFinishing()) {
         return null;
      } else {
         if (this.popupWindow != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The content layout must contain a view with id top_view. Giving it the anchor's
            // visible height lets the visible part of the popup begin below the anchor's area.
            View topView = this.popupWindow.getContentView().findViewById(R.id.top_view);
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            if (params != null) {
               params.height = rect.height();
               topView.setLayoutParams(params);
               topView.requestLayout();
            }

            // Places the window below the anchor, shifted by xoff and yoff pixels.
            this.popupWindow.showAsDropDown(view, xoff, yoff);
         }

         return this;
      }
   }

   /**
    * Instances are created only through Builder.
    */
   private CustomPopupWindow(Context context) {
      this.context = context;
   }

   public static class Builder {
      private CustomPopupWindow popup;

      public Builder(Context context) {
         this.popup = new CustomPopupWindow(context);
      }

      /**
       * create must run before show. Otherwise popupWindow stays null and show displays nothing.
       */
      public CustomPopupWindow create() {
         this.popup.buildWindow();
         return this.popup;
      }

      public CustomPopupWindow.Builder setContentView(View view) {
         this.popup.contentView = view;
         // Clearing layoutResId means buildWindow uses the given view and does not inflate.
         this.popup.layoutResId = -1;
         return this;
      }

      public CustomPopupWindow.Builder setSize(int width, int height) {
         this.popup.width = width;
         this.popup.height = height;
         return this;
      }
   }


}
