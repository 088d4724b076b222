/* Stand-in of the host platform: id generation, ids rising with the clock and unique within the run. */
package kd.bos.orm;

public class ORM {
    private static long last;

    public static ORM create() {
        return new ORM();
    }

    public long[] genLongIds(String entity, int count) {
        long[] ids = new long[count];
        synchronized (ORM.class) {
            for (int i = 0; i < count; i++) {
                last = Math.max(last + 1, System.currentTimeMillis() << 22);
                ids[i] = last;
            }
        }
        return ids;
    }
}
