// Adapter: greenrobot EventBus under the obfuscated names that app code calls: c() is the
// default bus, l(event) = post, p(subscriber) = register, r(subscriber) = unregister,
// j(subscriber) = isRegistered. All of them
// go to EventBus.getDefault(), the bus that code using EventBus by its own name posts to, so
// events cross freely. A subscriber's @Subscribe methods are registered as EventBus does; its
// @l_2 methods get a forwarder, subscribed to every event, that calls each one whose parameter
// type accepts the event.
package qb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class c {
    private static final c DEFAULT = new c();
    private final Map<Object, Forwarder> forwarders = new IdentityHashMap<>();

    private c() {
    }

    public static c c() {
        return DEFAULT;
    }

    public void l(Object event) {
        EventBus.getDefault().post(event);
    }

    public void p(Object subscriber) {
        List<Method> marked = new ArrayList<>();
        boolean subscribes = false;
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(l_2.class) && method.getParameterTypes().length == 1) {
                marked.add(method);
            }
            subscribes |= method.isAnnotationPresent(Subscribe.class);
        }
        // without any marked method EventBus's own register decides (it refuses such a class)
        if (subscribes || marked.isEmpty()) {
            EventBus.getDefault().register(subscriber);
        }
        if (!marked.isEmpty()) {
            Forwarder forwarder = new Forwarder(subscriber, marked);
            synchronized (forwarders) {
                if (forwarders.containsKey(subscriber)) {
                    throw new IllegalStateException(subscriber.getClass() + " is already registered");
                }
                forwarders.put(subscriber, forwarder);
            }
            EventBus.getDefault().register(forwarder);
        }
    }

    public void r(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
        Forwarder forwarder;
        synchronized (forwarders) {
            forwarder = forwarders.remove(subscriber);
        }
        if (forwarder != null) {
            bus.unregister(forwarder);
        }
    }

    public boolean j(Object subscriber) {
        synchronized (forwarders) {
            if (forwarders.containsKey(subscriber)) {
                return true;
            }
        }
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /** Receives every event posted on the bus and hands it to the @l_2 methods that take it. */
    public static final class Forwarder {
        private final Object target;
        private final List<Method> methods;

        Forwarder(Object target, List<Method> methods) {
            this.target = target;
            this.methods = methods;
        }

        @Subscribe
        public void onEvent(Object event) throws Throwable {
            for (Method method : methods) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        // the subscriber's own exception, for EventBus to report as it does
                        throw e.getCause();
                    }
                }
            }
        }
    }
}
