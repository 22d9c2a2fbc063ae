/*
 * A String-to-String HashMap that lowercases non-null keys on put, get and containsKey, so
 * "Content-Type" and "content-type" address one entry. putAll goes through put, so copied keys are
 * lowercased too. The key and entry views wrap the parent's views and lowercase their argument in
 * contains and remove before delegating. A null key is stored and looked up as null.
 */
package com.mopub.network.util;

import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IgnoreKeyCaseHashMap extends HashMap<String, String> {

    @Override
    public boolean containsKey(Object k) {
        if (k == null) {
            return super.containsKey(k);
        } else {
            return super.containsKey(k.toString().toLowerCase());
        }
    }

    @Override
    public Set<Entry<String, String>> entrySet() {
        return new LowerCaseEntrySet(super.entrySet());
    }

    @Override
    public Set<String> keySet() {
        return new LowerCaseKeySet(super.keySet());
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> arg0) {
        // A null or empty source map is a no-op. Each entry goes through put, so a later key that
        // differs only in case overwrites an earlier one: "A"→1 then "a"→2 leaves only "a"→2.
        if (arg0 == null || arg0.size() == 0) {
            return;
        }
        for (Entry<? extends String, ? extends String> entry : arg0.entrySet()) {
            if (entry == null)
                continue;
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String get(Object k) {
        if (k == null) {
            return super.get(k);
        } else {
            return super.get(k.toString().toLowerCase());
        }
    }

    @Override
    public String put(String k, String v) {
        if (k == null) {
            return super.put(k, v);
        } else {
            return super.put(k.toLowerCase(), v);
        }
    }

    /**
     * Wraps an entry so that getKey returns the key lowercased. Lookups in the parent entry set
     * then compare against the stored lowercase form. Value reads and writes go straight to the
     * wrapped entry.
     */
    private final class LowerCaseEntry implements Entry {

        Entry entry;

        LowerCaseEntry(Entry e) {
            entry = e;
        }

        @Override
        public Object getKey() {
            Object key = entry.getKey();
            if (key == null)
                return null;
            else
                return key.toString().toLowerCase();
        }

        @Override
        public Object getValue() {
            return entry.getValue();
        }

        @Override
        public Object setValue(Object value) {
            return entry.setValue(value);
        }

    }

    /**
     * 键按小写处理的entry集合
     */
    private final class LowerCaseEntrySet extends AbstractSet<Entry<String, String>> {

        Set<Entry<String, String>> entries;

        LowerCaseEntrySet(Set<Entry<String, String>> s) {
            entries = s;
        }

        @Override
        public void clear() {
            entries.clear();
        }

        @Override
        public boolean contains(Object object) {
            boolean contain = false;
            if (object instanceof Entry) {
                Entry e = (Entry) object;
                // Wrapping lowercases the argument's key before the delegated lookup. An entry
                // "Host"→"x" therefore matches the stored "host"→"x", provided the values are
                // equal as well.
                contain = entries.contains(new LowerCaseEntry(e));
            }
            return contain;
        }

        @Override
        public Iterator<Entry<String, String>> iterator() {
            // Iteration yields the parent's own entries, whose keys are already lowercase because
            // every put lowercases them.
            return entries.iterator();
        }

        @Override
        public boolean remove(Object object) {
            boolean isRemove = false;
            if (object instanceof Entry) {
                Entry e = (Entry) object;
                isRemove = entries.remove(new LowerCaseEntry(e));
            }
            return isRemove;
        }

        @Override
        public int size() {
            return entries.size();
        }
    }

    /**
     * 键按小写处理的key集合
     */
    private final class LowerCaseKeySet extends AbstractSet<String> {

        Set<String> keys;

        LowerCaseKeySet(Set<String> set) {
            keys = set;
        }

        @Override
        public void clear() {
            keys.clear();
        }

        @Override
        public boolean contains(Object object) {
            // Delegates to the outer map so that membership ignores case, consistent with
            // containsKey.
            return IgnoreKeyCaseHashMap.this.containsKey(object);
        }

        @Override
        public Iterator<String> iterator() {

            return keys.iterator();
        }

        @Override
        public boolean remove(Object k) {
            if (k == null) {
                return keys.remove(k);
            } else {
                // Removing from the parent's key view also drops the mapping from the map itself.
                return keys.remove(k.toString().toLowerCase());
            }
        }

        @Override
        public int size() {
            return keys.size();
        }

    }
}
