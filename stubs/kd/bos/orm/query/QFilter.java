/*
 * Stand-in for the host platform's query filter, evaluated by the in-memory store: "=" or "in" on
 * a property (dotted names walk references), joined with and. Values compare by their text, so
 * 5 and 5L are equal.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject dataEntity) {
        Object actual = dataEntity.get(property);
        boolean matched;
        if ("=".equals(cp)) {
            matched = sameValue(actual, value);
        } else if ("in".equals(cp)) {
            Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            matched = values.stream().anyMatch(item -> sameValue(actual, item));
        } else {
            throw new IllegalArgumentException("unsupported compare type: " + cp);
        }
        return matched && ands.stream().allMatch(filter -> filter.test(dataEntity));
    }

    private static boolean sameValue(Object actual, Object expected) {
        return actual == null || expected == null ? actual == expected
                : String.valueOf(actual).equals(String.valueOf(expected));
    }
}
