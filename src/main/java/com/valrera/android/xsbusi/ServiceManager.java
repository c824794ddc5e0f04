/*
 * Lazy per-class singletons: the first getService for a class makes it by its no-argument
 * constructor and caches it. Later calls return the cached object, and the static lock guards the
 * map; on failure nothing is cached, so the next call tries again.
 */
package com.valrera.android.xsbusi;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per service class, made on first use and kept.
 */
public class ServiceManager {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
