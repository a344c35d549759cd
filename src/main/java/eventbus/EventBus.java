/*
 * Fans events out to subscribers: post queues one task on the main looper, and that task hands the
 * event to each subscriber registered when it runs, in registration order.
 */
package eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/** The process-wide bus: posted events reach every registered subscriber on the main thread. */
public class EventBus {
    private static final EventBus defaultBus = new EventBus();
    /**
     * Copy-on-write lets register and unregister run on any thread, even inside onEvent, without
     * disturbing a delivery loop already under way.
     */
    private final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Subscriber {
        void onEvent(Object event);
    }

    public static EventBus getDefault() {
        return defaultBus;
    }

    public void register(Subscriber subscriber) {
        // A subscriber already present (by equals) is not added again, so it never gets an event
        // twice.
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        // Delivery is always queued, never done inside post, even when post is called on the main
        // thread.
        handler.post(() -> {
            for (Subscriber subscriber : subscribers) {
                subscriber.onEvent(event);
            }
        });
    }
}
