package cloudcallback;

import java.util.List;

import io.reactivex.functions.Function;
import pdf.cloud.files.CloudFileUtil;

/**
 * Turns the listing of a cloud folder into the name to save under: the source file's name, made
 * unique with an index unless the save is silent.
 */
public abstract class ListCallback<T, R> implements Function<T, R> {
    private String path;
    private boolean silentSave;

    protected ListCallback(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSilentSave(boolean silentSave) {
        this.silentSave = silentSave;
    }

    protected String uniqueName(List<?> items) {
        return CloudFileUtil.generateUniqueFileName(items, path, !silentSave);
    }
}
