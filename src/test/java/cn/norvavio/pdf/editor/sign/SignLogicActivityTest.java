package cn.norvavio.pdf.editor.sign;

import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import annotation.FillItem;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.fill.sign.MixedSignRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import testing.Views;

/** The older sign screen: a stroke drawn on the pad and confirmed is written to the sign folder and listed. */
@RunWith(RobolectricTestRunner.class)
public class SignLogicActivityTest {
    @Test
    public void confirmedStrokeIsSavedAndListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignLogicActivity.class)
                .putExtra("current_sign_type", "create_signature");
        SignLogicActivity activity = Robolectric.buildActivity(SignLogicActivity.class, intent).setup().get();

        // The first frame: the pad sets up its stroke store when it is first drawn.
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        stroke(activity, t, MotionEvent.ACTION_DOWN, 40, 60);
        for (int i = 1; i <= 10; i++) {
            stroke(activity, t + i * 16, MotionEvent.ACTION_MOVE, 40 + i * 20, 60 + (i % 3) * 15);
        }
        stroke(activity, t + 200, MotionEvent.ACTION_UP, 240, 75);
        Views.press(activity.findViewById(R.id.confirm));

        assertTrue(activity.isFinishing());
        String path = MixedSignRepository.INSTANCE.getImagePath("create_signature", 0);
        assertTrue(new File(path).length() > 0);
        await(() -> MixedSignRepository.INSTANCE.getSignFlow().getValue().getFirst().stream()
                .anyMatch((FillItem item) -> path.equals(item.path) && !item.getInkData().getTraces().isEmpty()));
    }

    /** The fill & sign panel (signatures and initials, a Compose screen) opens: each picture it paints loads. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void signPanelComposes() throws Exception {
        cn.norvavio.pdf.editor.shell.fill.sign.FillSignToolBottomActivity panel = Robolectric
                .buildActivity(cn.norvavio.pdf.editor.shell.fill.sign.FillSignToolBottomActivity.class).setup().get();
        android.view.ViewGroup compose = panel.findViewById(R.id.sign_panel_compose);
        // Laid out and drawn as a frame does: the panel composes its tabs, the empty list's picture and the create button.
        await(() -> {
            View decor = panel.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888)));
            return compose.getChildCount() > 0 && compose.getChildAt(0).getHeight() > 0;
        });
    }

    /** A finger's touch on the pad, through its window. */
    private static void stroke(SignLogicActivity activity, long time, int action, float x, float y) {
        testing.Readers.touch(activity.binding.signLayout, time, time, action, x, y);
    }
}
