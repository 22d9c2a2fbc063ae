package cn.norvavio.pdf.editor.shell.fill.sign;

import annotation.FillItem;
import com.hp.hpl.inkml.Ink;

import java.io.File;
import java.io.IOException;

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
        try {
            MixedSignRepository.INSTANCE.writeInk(pathOf(signType), ink);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The sign last written for this type, or null when there is none. */
    public FillItem read(String signType) {
        File file = new File(pathOf(signType));
        if (!file.isFile()) {
            return null;
        }
        return MixedSignRepository.INSTANCE.readInkSign(file);
    }
}
