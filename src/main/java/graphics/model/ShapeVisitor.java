/*
 * Callback contract for walking Lottie layers by KeyPath and attaching value callbacks typed to
 * the property they target.
 */
package graphics.model;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public interface ShapeVisitor {
    void visit(KeyPath parent, int layerIndex, List<KeyPath> drawingOrder,
               KeyPath currentLayer);

    <T> void addValueCallback(T property, LottieValueCallback<T> valueCallback);
}
