/*
 * Keeps a newest-first list persisted as a JSON file and capped at maxSize entries. Each mutating
 * method loads the list through getList, changes it and rewrites the whole file with save. The
 * parsed list is held by a SoftReference and read from the file again once it is collected. It
 * must be used through a subclass that fixes T, because the element type for parsing comes from
 * the generic superclass.
 */
package cn.norvavio.pdf.share.util;

import app.log.FileUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 以JSON文件持久化、有最大长度的列表，新元素插入在最前面
 * @param <T> 列表元素的类型
 */
public class PersistentList<T> {

    private int maxSize;
    private boolean unique;
    protected String filePath;
    private SoftReference<List<T>> cache;

    public PersistentList(String filePath, int maxSize) {
        this.filePath = filePath;
        this.maxSize = maxSize;
    }

    @SuppressWarnings("WeakerAccess")
    private Type getItemType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof Class<?>) {
            // A direct new PersistentList<Foo>(...) has a plain Class as superclass with no type
            // argument to read, so this throws. An anonymous or named subclass works.
            throw new RuntimeException("Missing type parameter.");
        }

        ParameterizedType paramType = (ParameterizedType) superType;
        return paramType.getActualTypeArguments()[0];
    }

    private void trimToSize(List<T> list) {
        for (int i = list.size() - 1; i >= maxSize; i--) {
            // Entries are dropped from the tail, so the newest are kept. With maxSize 3 and 4
            // entries, only index 3 is removed and passed to onRemoved.
            onRemoved(list.remove(i));
        }
    }

    public synchronized void add(T object) {
        List<T> list = getList();
        // Nothing here sets unique, so it stays false, and an equal element already present is
        // moved to the front instead of being duplicated.
        if (!unique && list.contains(object)) {
            list.remove(object);
        }
        list.add(0, object);
        trimToSize(list);
        save(list);
    }

    public synchronized void clear() {
        List<T> list = getList();
        // The soft reference is cleared, but list still points at the same object, which is
        // emptied and saved, so the next getList reads an empty array back from the file.
        cache.clear();
        if (list != null && list.size() > 0) {
            list.clear();
            save(list);
        }
    }

    public synchronized List<T> getList() {
        if (cache == null || cache.get() == null) {
            List<T> list = null;
            try {
                String string = FileUtils.readTextFromPath(filePath);
                List<T> data = GsonUtils.fromJson(string, ArrayList.class, getItemType());
                list = data;
            } catch (Exception e) {
                // json解析错误
            }

            // A missing, unreadable or unparsable file yields an empty list rather than an error.
            if (list == null) {
                list = new ArrayList<>();
            }

            cache = new SoftReference<>(list);
        }

        return cache.get();
    }

    protected void onRemoved(T item) {
    }

    protected void save(List<T> list) {
        Gson gson = GsonUtils.getGson();
        save(list, gson);
    }

    protected void save(List<T> list, Gson gson) {
        String string = gson.toJson(list);
        try {
            // Write errors are swallowed, so after a failed save the cached list and the file can
            // differ.
            FileUtils.writeTextToPath(filePath, string);
        } catch (IOException e) {
            // 文件写错误
        }
    }

    public synchronized void removeAt(int index) {
        List<T> list = getList();
        if (index >= 0 && index < list.size()) {
            T t = list.remove(index);
            onRemoved(t);
            save(list);
        }
    }

    public synchronized void remove(T item) {
        List<T> list = getList();
        if (list.remove(item)) {
            onRemoved(item);
            save(list);
        }
    }

    public synchronized void set(int index, T item) {
        List<T> list = getList();
        if (index >= 0 && index < list.size()) {
            // The check compares references, not equals. An out-of-range index falls back to add,
            // which inserts at the front and may trim the tail.
            if (list.get(index) != item) {
                list.remove(index);
                list.add(index, item);
            }
            save(list);
        } else {
            add(item);
        }
    }
}
