package temporary;

import annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * The temporary annotations of one page, in the order they were placed.
 */
public class PageAnnotations {
    private final ArrayList<Annotation> list = new ArrayList<>();

    public List<Annotation> getList() {
        return list;
    }

    /** The topmost (last placed) annotation whose bounds contain the point, or null. */
    public Annotation findAt(float x, float y) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Annotation annotation = list.get(i);
            if (annotation.getBounds().contains(x, y)) {
                return annotation;
            }
        }
        return null;
    }
}
