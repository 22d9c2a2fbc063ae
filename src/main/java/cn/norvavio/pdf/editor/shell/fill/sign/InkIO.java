package cn.norvavio.pdf.editor.shell.fill.sign;

public final class InkIO {

    /**
     * Each InkIO owns exactly one InkSession, created with it and never replaced.
     */
    private final InkSession inkSession = new InkSession();

}
