/*
 * Map whose values are held weakly, so storing an object here does not keep it alive; each call
 * goes through a synchronized HashMap.
 */
package ixsanix.lib.appwidget.online;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeakValueHashMap<K, V> {
    private Map<K, WeakReference<V>> hashMap = Collections.synchronizedMap(new HashMap<K, WeakReference<V>>());

    public V get(K key) {
        // Returns null both for an absent key and for a key whose value has been collected.
        if (!hashMap.containsKey(key)) {
            return null;
        }
        WeakReference<V> ref = hashMap.get(key);
        if (ref == null) {
            return null;
        }
        V result = ref.get();
        // drop entries whose value has been collected
        if (result == null) {
            hashMap.remove(key);
        }
        return result;
    }

    /**
     * Keys of collected values stay listed here until a get on that key removes them.
     */
    public Set<K> keySet() {
        return hashMap.keySet();
    }

    public void put(K key, V value) {
        hashMap.put(key, new WeakReference<V>(value));
    }

}
