/*
 * Builds the tip's content as one styled TextView: black single-line text on a white card with
 * rounded corners, laid across the full width at the top of TipView's root.
 */
package tipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixveno.pdf.editor.R;

/** A card floating near the top of the screen with the file's name in float_tips_title. */
public class FloatTipView extends TipView {

    public FloatTipView(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context, ViewGroup root) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density: at density 2 the padding and side margins are 32 px,
        // the top margin is 96 px and the corner radius is 16 px.
        int pad = Math.round(16 * density);
        TextView title = new TextView(context);
        // Carries float_tips_title so the title can be looked up by id in the root.
        title.setId(R.id.float_tips_title);
        title.setSingleLine();
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        title.setBackground(card);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.setMargins(pad, pad * 3, pad, 0);
        title.setLayoutParams(params);
        return title;
    }
}
