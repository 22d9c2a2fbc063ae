package cn.norvavio.pdf.editor.shell.fill.sign;

import annotation.FillItem;
import com.hp.hpl.inkml.Ink;
import com.hp.hpl.inkml.InkMLDOMParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ink.InkWriter;

public final class InkIO {

    /**
     * Each InkIO owns exactly one InkSession, created with it and never replaced.
     */
    private final InkSession inkSession = new InkSession();

    /** Drawn signs go to the sign panel's "path" folders: one file per sign type, replaced on each write. */
    private static String pathOf(String signType) {
        return MixedSignRepository.INSTANCE.getImagePath(signType, "create_initials".equals(signType) ? 1 : 0);
    }

    public boolean write(String signType, Ink ink) {
        try (FileOutputStream stream = new FileOutputStream(pathOf(signType))) {
            new InkWriter(stream, ink).write();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The sign last written for this type, or null when there is none. */
    public FillItem read(String signType) {
        File file = new File(pathOf(signType));
        if (!file.isFile()) {
            return null;
        }
        InkMLDOMParser parser = new InkMLDOMParser();
        parser.parseInkMLFile(file.getAbsolutePath());
        FillItem item = new FillItem(parser.getInk());
        item.path = file.getAbsolutePath();
        return item;
    }
}
