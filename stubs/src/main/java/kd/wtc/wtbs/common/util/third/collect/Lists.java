/* Stand-in of the host platform: list factories, handed on to Guava. */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.ArrayList;

public final class Lists {
    private Lists() {
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        return com.google.common.collect.Lists.newArrayList(elements);
    }

    public static <E> ArrayList<E> newArrayList(Iterable<? extends E> elements) {
        return com.google.common.collect.Lists.newArrayList(elements);
    }
}
