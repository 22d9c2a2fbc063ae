/*
 * A lazily created overlay bar with confirm and open-text buttons that hides itself three seconds
 * after it is shown. create builds the bar, stores the dismiss listener and shows it. show posts
 * the instance itself as a Runnable on the main-thread handler, and run removes the view. Any
 * button click removes the bar first. Open-text then bumps a FontRetryStore counter, and confirm
 * forwards the click to the dismiss listener.
 */
package app.editor.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.binding.ToolbarFontDismissBinding;
import app.pdf.session.DocumentManager;
import app.reader.bars.LazyOverlayView;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import font.manager.FontRetryStore;

public class FontDismissToolbar extends LazyOverlayView implements Runnable, View.OnClickListener {
    private ToolbarFontDismissBinding toolbarBinding;
    /**
     * Fixed at construction from the document source path at that moment.
     */
    private final String eventKey;
    private View.OnClickListener dismissListener;
    private final FontRetryStore analytics = new FontRetryStore();
    /**
     * True from show until any removeView. isShowing reports this flag, not the view's visibility.
     */
    private boolean autoDismissPending;

    private FontDismissToolbar(LinearLayout parent) {
        super(parent);
        this.eventKey = this.analytics.buildKey(FontRetryStore.OpenType.OpenText, DocumentManager.getInstance().getSourcePath());
    }

    private void setDismissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    public static FontDismissToolbar create(LinearLayout parent, View.OnClickListener listener) {
        FontDismissToolbar toolbar = new FontDismissToolbar(parent);
        toolbar.setDismissListener(listener);
        toolbar.show();
        return toolbar;
    }

    @Override
    protected View createView(LayoutInflater inflater, LinearLayout parent) {
        View view = inflater.inflate(R.layout.pdf_toolbar_font_dismiss_layout, parent, false);
        this.toolbarBinding = (ToolbarFontDismissBinding)androidx.databinding.DataBindingUtil.bind(view);
        this.toolbarBinding.confirmButton.setOnClickListener(this);
        this.toolbarBinding.openTextButton.setOnClickListener(this);
        view.setTag(this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void onClick(View view) {
        this.removeView(true);
        if (view == this.toolbarBinding.openTextButton) {
            // Counted under the key built at construction, so the count belongs to the document
            // that was open when the bar was created.
            this.analytics.incrementCount(this.eventKey, 3);
        } else if (view == this.toolbarBinding.confirmButton && this.dismissListener != null) {
            this.dismissListener.onClick(view);
        }

    }

    @Override
    public void removeView(boolean animate) {
        // Every removal path clears the flag, whether it is a button click, the timer or a caller.
        this.autoDismissPending = false;
        super.removeView(animate);
    }

    @Override
    public void show() {
        super.show();
        this.autoDismissPending = true;
        // Hide automatically after three seconds
        MainThreadHandler.getInstance().removeCallback(this);
        MainThreadHandler.getInstance().postDelayed(this, 3000L);
    }

    @Override
    public void run() {
        // The timer path, which uses the same animated removal as a button click.
        this.removeView(true);
    }

    public boolean isShowing() {
        return this.autoDismissPending;
    }
}
