/*
 * An insertion-ordered map built as a doubly linked list whose iterators survive removals made
 * while they run. Lookup walks the list from the head comparing keys with equals, so get,
 * putIfAbsent and remove take linear time. Each iterator handed out is registered in a weak-keyed
 * map, and remove calls every registered iterator's onNodeRemoved before unlinking the entry, so
 * the iterator can still follow that entry's links to move its cursor. iterator() walks only the
 * entries present when it was created, while iteratorWithAdditions also reaches entries appended
 * during the walk.
 */
package app.livebus;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Both head and tail are null exactly when the map is empty, as pushBack and remove keep them
     * in step.
     */
    public Entry<K, V> head;
    public Entry<K, V> tail;
    /**
     * Live iterators held as a weak set: only the keys are read, and an abandoned iterator can be
     * garbage collected without being unregistered.
     */
    public WeakHashMap<NodeListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Updated by pushBack and remove so size() does not walk the list.
     */
    public int count = 0;

    public static class Entry<K, V> implements java.util.Map.Entry<K, V> {
        public final K key;
        /**
         * Links are mutable so remove can unlink the entry, while key and value stay fixed once it
         * is made.
         */
        public Entry<K, V> next;
        public Entry<K, V> prev;
        public final V value;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V v) {
            // A value cannot be replaced in place; the key has to be removed and added again.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry<?, ?> entry = (Entry) obj;
            // Key and value are compared with equals, so both must be non-null on this entry.
            if (this.key.equals(entry.key) && this.value.equals(entry.value)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Both iterator kinds implement this so remove can tell them which entry is about to leave the
     * list.
     */
    public interface NodeListener<K, V> {
        void onNodeRemoved(Entry<K, V> entry);
    }

    public abstract static class BaseIterator<K, V> implements Iterator<java.util.Map.Entry<K, V>>, NodeListener<K, V> {
        /**
         * cursor is the entry the next call to next() returns; end is the last entry to visit, set
         * to the tail when the iterator is created.
         */
        public Entry<K, V> cursor;
        public Entry<K, V> end;

        public BaseIterator(Entry<K, V> start, Entry<K, V> end) {
            this.end = end;
            this.cursor = start;
        }

        @Override
        public boolean hasNext() {
            return this.cursor != null;
        }

        @Override
        public java.util.Map.Entry<K, V> next() {
            // Once the walk is over this returns null rather than throwing, so callers check
            // hasNext first.
            Entry<K, V> result = this.cursor;
            this.cursor = advance();
            return result;
        }

        public final Entry<K, V> advance() {
            // Stopping at end means entries appended after the original tail are never visited; a
            // null end marks a walk closed by removals.
            if (this.cursor == this.end || this.end == null) {
                return null;
            }
            return getNext(this.cursor);
        }

        @Override
        public void onNodeRemoved(Entry<K, V> entry) {
            // Removing the one remaining target, which is both cursor and end, ends the walk.
            if (this.end == entry && entry == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            // Losing the last target moves the stop point back: with A, B, C and cursor B,
            // removing C sets end to B, so B is the final entry returned.
            if (this.end == entry) {
                this.end = getPrevious(this.end);
            }
            // The removed entry still has its links here, so with A, B, C and cursor B, removing B
            // moves the cursor to C.
            if (this.cursor == entry) {
                this.cursor = advance();
            }
        }

        public abstract Entry<K, V> getNext(Entry<K, V> entry);

        public abstract Entry<K, V> getPrevious(Entry<K, V> entry);
    }

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Entry<K, V> getNext(Entry<K, V> entry) {
            return entry.next;
        }

        @Override
        public Entry<K, V> getPrevious(Entry<K, V> entry) {
            return entry.prev;
        }
    }

    /**
     * Has no end marker and follows next links until they run out, so entries appended during the
     * walk are returned as well.
     */
    public class AdditionsIterator implements Iterator<java.util.Map.Entry<K, V>>, NodeListener<K, V> {
        public Entry<K, V> cursor;
        /**
         * While true, the next step starts at whatever the map's head is at that moment.
         */
        public boolean first;

        public AdditionsIterator() {
            this.first = true;
        }

        @Override
        public void onNodeRemoved(Entry<K, V> entry) {
            if (entry == this.cursor) {
                // Stepping back lets the following next() return the removed entry's successor; if
                // the removed entry was the head, first is set again so the walk restarts at the
                // new head.
                this.cursor = this.cursor.prev;
                boolean z = this.cursor == null;
                this.first = z;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.first) {
                return SafeIterableMap.this.head != null;
            } else {
                // After the first step, more entries remain only if the current one has a
                // successor.
                return (this.cursor == null || this.cursor.next == null) ? false : true;
            }
        }

        @Override
        public java.util.Map.Entry<K, V> next() {
            // On an empty map this returns null instead of throwing.
            if (this.first) {
                this.first = false;
                this.cursor = SafeIterableMap.this.head;
            } else {
                Entry<K, V> entry;
                if (this.cursor != null) {
                    entry = this.cursor.next;
                } else {
                    entry = null;
                }
                this.cursor = entry;
            }
            return this.cursor;
        }
    }

    public Entry<K, V> get(K key) {
        Entry<K, V> currentNode = this.head;
        // Stored keys are dereferenced with equals, so they must be non-null; a key that is not
        // present yields null.
        while (currentNode != null && !currentNode.key.equals(key)) {
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    public V putIfAbsent(K key, V v) {
        Entry<K, V> current = get(key);
        // An existing value is returned and left unchanged; a null result means the pair was
        // added, or that the stored value itself is null.
        if (current != null) {
            return current.value;
        }
        pushBack(key, v);
        return null;
    }

    /**
     * Appends without checking for a duplicate key; putIfAbsent is the path that keeps keys
     * unique.
     */
    public Entry<K, V> pushBack(K key, V v) {
        Entry<K, V> newEntry = new Entry<>(key, v);
        this.count++;
        if (this.tail == null) {
            this.head = newEntry;
            this.tail = newEntry;
        } else {
            this.tail.next = newEntry;
            newEntry.prev = this.tail;
            this.tail = newEntry;
        }
        return newEntry;
    }

    public V remove(K key) {
        Entry<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        this.count--;
        // Iterators are told before unlinking, because they need the entry's prev and next links
        // to reposition.
        if (!this.iterators.isEmpty()) {
            for (NodeListener<K, V> iter : this.iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }
        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            this.head = toRemove.next;
        }
        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            this.tail = toRemove.prev;
        }
        // Detaches the removed entry so it no longer points into the list.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    public int size() {
        return this.count;
    }

    @Override
    public Iterator<java.util.Map.Entry<K, V>> iterator() {
        // The range is fixed to the current head and tail; on an empty map both are null and the
        // iterator returns nothing.
        BaseIterator<K, V> iterator = new AscendingIterator<>(this.head, this.tail);
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    public AdditionsIterator iteratorWithAdditions() {
        AdditionsIterator iterator = new AdditionsIterator();
        this.iterators.put(iterator, Boolean.valueOf(false));
        return iterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Equal means the same size and pairwise equal entries in the same order, so the same
        // pairs inserted in a different order are not equal.
        if (size() != map.size()) {
            return false;
        }
        // These iterators are registered in each map's weak iterator set like any other.
        Iterator<java.util.Map.Entry<K, V>> iterator1 = iterator();
        Iterator it = map.iterator();
        while (iterator1.hasNext() && it.hasNext()) {
            java.util.Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = it.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        if (iterator1.hasNext() || it.hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists entries in insertion order, giving "[a=1, b=2]" for keys a and b added in that
        // order.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<java.util.Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
