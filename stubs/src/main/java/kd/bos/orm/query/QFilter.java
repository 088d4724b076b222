/* Stand-in of the host platform: a filter on a field path (= or in), and-ed with others. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Store;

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

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject object) {
        Object actual = object.get(property);
        boolean match = QCP.in.equals(cp) ? ((Collection<?>) value).stream().anyMatch(v -> Store.same(actual, v))
                : Store.same(actual, value);
        return match && ands.stream().allMatch(filter -> filter.test(object));
    }
}
