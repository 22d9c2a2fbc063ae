package testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.ControlType;
import app.editor2.TextEditorFragment;
import app.picture.edit.AnnotationTransformer;
import app.shell.ReaderManager;
import cn.norvavio.pdf.editor.PDFReader;
import com.ixveno.pdf.editor.Launch;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

/** A picture put in the reader's Edit tool as a user picks it from the phone's Gallery. */
public final class Pictures {
    private Pictures() {
    }

    /**
     * Enters text & picture editing as a user does: the reader's round Edit button opens the tools screen, whose Edit
     * row opens the editor. Waits for the editor's panel on page 1 and returns it.
     */
    public static TextEditorFragment edit(PDFReader reader) throws Exception {
        Routes.useThisApplication();
        View render = reader.getReaderComponent().getRenderView();
        Activity tools = Views.open(reader, Launch.findLabel(reader.getWindow().getDecorView(), "Edit"));
        Views.press(Views.find(tools.getWindow().getDecorView(), "Edit"));
        MainLoop.await(() -> reader.findFragment(TextEditorFragment.class) != null && MainLoop.drawn(render)
                && ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum() == 1);
        return reader.findFragment(TextEditorFragment.class);
    }

    /**
     * A 2:1 picture of the colour put in the phone's media index (in the folder), then picked as a user does: the
     * Edit tool's picture icon (the picture sheet), Gallery, the grid's item that shows that colour, Done; each
     * screen's result goes to the one that started it. Waits for the picture's box.
     */
    public static AnnotationTransformer insert(PDFReader reader, File folder, int color) throws Exception {
        Routes.useThisApplication();
        View render = reader.getReaderComponent().getRenderView();
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File jpg = new File(folder, "picture" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Launch.addPicture(jpg);
        Activity sheet = Views.open(reader, reader.findFragment(TextEditorFragment.class).getBinding().imageToolIcon);
        Activity album = Views.open(sheet, Views.find(sheet.getWindow().getDecorView(), "Gallery"));
        RecyclerView grid = album.findViewById(cn.norvavio.pdf.picture.R.id.all_picture_recycler);
        View[] item = new View[1];
        MainLoop.await(() -> (item[0] = shows(grid, color)) != null);
        Views.press(item[0]);
        Views.press(Views.find(album.getWindow().getDecorView(), "Done"));
        Shadows.shadowOf(sheet).receiveResult(album.getIntent(), Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        MainLoop.await(sheet::isFinishing);
        Shadows.shadowOf(reader).receiveResult(sheet.getIntent(), Shadows.shadowOf(sheet).getResultCode(), Shadows.shadowOf(sheet).getResultIntent());
        MainLoop.await(() -> MainLoop.drawn(render) && box() != null && box().getBoundsRect() != null);
        return box();
    }

    /** The grid's item whose picture shows the colour, as drawn. */
    private static View shows(RecyclerView grid, int color) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View thumbnail = grid.getChildAt(i).findViewById(cn.norvavio.pdf.picture.R.id.image);
            Bitmap drawn = Bitmap.createBitmap(Math.max(thumbnail.getWidth(), 1), Math.max(thumbnail.getHeight(), 1), Bitmap.Config.ARGB_8888);
            thumbnail.draw(new Canvas(drawn));
            int at = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            if (Math.abs(Color.red(at) - Color.red(color)) + Math.abs(Color.green(at) - Color.green(color)) + Math.abs(Color.blue(at) - Color.blue(color)) < 60) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The picture's box on the page, once one is put in. */
    public static AnnotationTransformer box() {
        return (AnnotationTransformer) ReaderManager.getInstance().getRenderView().getRender().findDecor(ControlType.PICTURE_EDITOR);
    }
}
