/*
 * Base for undoable commands tied to an annotation. execute and undo forward to the subclass's
 * doExecute and doCleanup, and the helpers fetch and refresh the render view held by the
 * ReaderManager singleton.
 */
package base;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import annotation.Annotation;
import app.shell.ReaderManager;
import app.undo.Command;

public abstract class BasePresenter implements Command{
    protected Annotation owner;

    public BasePresenter(Annotation owner){
        this.owner = owner;
    }

    protected abstract void doExecute();

    protected abstract void doCleanup();

    @Override
    public void execute(){
        doExecute();
    }

    @Override
    public void undo(){
        doCleanup();
    }

    protected PDFRenderView getRenderView(){
        return ReaderManager.getInstance().getRenderView();
    }

    protected void refreshRenderView(){
        getRenderView().refresh();
    }
}
