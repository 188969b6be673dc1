/*
 * Keeps a process-wide registry of named event channels: getInstance returns one shared bus, and
 * getChannel creates the channel for a key on its first request and returns that same channel on
 * later requests. Channels are LiveEvent instances handed out through the BusChannel interface.
 */
package app.livebus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import net.fenvaro.android.xmlparser.livedatabus.LiveEvent;

public final class LiveDataBus {
    public final Map<String, LiveChannel<Object>> channels;

    public LiveDataBus() {
        this.channels = new HashMap<>();
    }

    public interface BusChannel<T> {
        void observe(Observer<T> observer);

        void observeForever(Observer<T> observer);

        void post(T t);

        void removeObserver(Observer<T> observer);
    }

    public static class LiveChannel<T> extends LiveEvent<T> implements BusChannel<T> {
        public LiveChannel() {
        }

        @Override
        public Lifecycle.State activeState() {
            return super.activeState();
        }
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, so the JVM's class initialisation makes the
         * single instance lazy.
         */
        public static final LiveDataBus instance = new LiveDataBus();

        public static LiveDataBus getInstance() {
            return instance;
        }
    }

    public static LiveDataBus getInstance() {
        return InstanceHolder.getInstance();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusChannel<T> getChannel(String key, Class<T> type) {
        if (!this.channels.containsKey(key)) {
            this.channels.put(key, new LiveChannel<>());
        }
        return (BusChannel) this.channels.get(key);
    }
}
