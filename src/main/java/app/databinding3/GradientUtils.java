/*
 * Static helpers that paint colour gradients, running right to left when DisplayUtil reports a
 * right-to-left layout. One sets a shader on a TextView's paint and the other sets a
 * GradientDrawable as a view's background.
 */
package app.databinding3;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.share.util.DisplayUtil;

public final class GradientUtils {
    public static void applyTextGradient(TextView text, int startColor, int centerColor, int endColor) {
        // approximate width of the text
        float textSize = text.getPaint().getTextSize() * text.getText().length();
        boolean isRtl = DisplayUtil.isRtlLayout();
        // In RTL the gradient runs from x = width back to 0, so startColor sits at the right. For
        // example, text size 20 with 5 characters gives a 100-pixel span, and CLAMP keeps endColor
        // from 85% onward.
        Shader textShader = new LinearGradient(isRtl ? textSize : 0, 0, isRtl ? 0 : textSize, 0,
                new int[]{startColor, centerColor, endColor},
                new float[]{0, 0.4f, 0.85f}, Shader.TileMode.CLAMP);
        text.getPaint().setShader(textShader);
        text.invalidate();
    }

    public static void applyGradientBackground(View view, int startColor, int endColor, int orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                DisplayUtil.isRtlLayout() ? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        gradientDrawable.setDither(true);
        gradientDrawable.setGradientType(0);
        // Only 45 changes the direction, to bottom-left to top-right, which replaces the RTL
        // choice; any other value keeps the horizontal one.
        if (orientation==45){
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        }
        view.setBackground(gradientDrawable);
    }
}
