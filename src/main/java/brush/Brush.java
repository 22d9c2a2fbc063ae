package brush;

import android.graphics.Path;

/**
 * A pen that builds a stroke into a path: started at the first point, extended by each later
 * point and closed at the last one.
 */
public interface Brush {

    void startPath(Path path, float thickness, float defaultThickness, float x, float y, float pressure);

    void addPoint(float x, float y, float pressure);

    void finishPath(boolean recording);
}
