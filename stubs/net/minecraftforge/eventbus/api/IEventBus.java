// Stand-in for Forge's event bus: listeners get the events of their own type, in the order they were added.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();
    private final Set<Object> targets = new HashSet<>();

    // A lambda keeps no trace of its event type: an event of another type fails the lambda's own cast,
    // which is thrown from a hidden frame, so the first frame shown is this class
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                listener.accept((T) event);
            } catch (ClassCastException e) {
                if (!e.getStackTrace()[0].getClassName().equals(IEventBus.class.getName())) {
                    throw e;
                }
            }
        });
    }

    // Takes a class's static @SubscribeEvent methods; a class already registered is skipped
    public void register(Object target) {
        if (!targets.add(target)) {
            return;
        }
        // This takes only a Class; Forge also registers an object's instance methods.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                Class<?> type = method.getParameterTypes()[0];
                listeners.add(event -> {
                    if (type.isInstance(event)) {
                        try {
                            method.invoke(null, event);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
    }

    public void post(Event event) {
        // Canceled events still reach every later listener.
        listeners.forEach(listener -> listener.accept(event));
    }
}
