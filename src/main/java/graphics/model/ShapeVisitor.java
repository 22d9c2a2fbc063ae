package graphics.model;

import callback.ValueCallback;

import java.util.List;

/**
 * Called per layer with its parent, layerIndex, drawingOrder and current layer. It also registers
 * typed value callbacks.
 */
public interface ShapeVisitor {
    void visit(CreateMenuBaseBinding parent, int layerIndex, List<CreateMenuBaseBinding> drawingOrder,
               CreateMenuBaseBinding currentLayer);

    <T> void addValueCallback(T property, ValueCallback<T> valueCallback);
}
