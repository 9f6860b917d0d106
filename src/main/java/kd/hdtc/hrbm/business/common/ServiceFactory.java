/*
 * Gives the product's services by their interface. The implementation of
 * kd.hdtc.hrbm.business.domain.x.IFooService is kd.hdtc.hrbm.business.domain.x.impl.FooServiceImpl.
 */
package kd.hdtc.hrbm.business.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务工厂
 */
public final class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceFactory() {
    }

    /**
     * 获取服务，每个接口共用一个实例
     *
     * @param type 服务接口
     * @return 服务实例
     */
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            // Not computeIfAbsent: a new service may itself get services while it is built.
            service = createInstance(type);
            Object shared = SERVICES.putIfAbsent(type, service);
            service = shared == null ? service : shared;
        }
        return type.cast(service);
    }

    /**
     * 创建服务的新实例
     *
     * @param type 服务接口
     * @return 服务实例
     */
    public static <T> T createInstance(Class<T> type) {
        String implName = type.getPackage().getName() + ".impl." + type.getSimpleName().substring(1) + "Impl";
        try {
            return type.cast(Class.forName(implName).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No implementation of " + type.getName(), e);
        }
    }
}
