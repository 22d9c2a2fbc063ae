package cn.norvavio.pdf.document.item.callback;

/**
 * A screen that can be given the adapter to show instead of building its own.
 */
public interface AdapterReceiver<T> {
    void setHomeAdapter(T adapter);
}
