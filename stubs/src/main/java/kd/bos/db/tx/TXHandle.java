/* Stand-in of the host platform: a transaction; marked for rollback, its close puts the store back as it was when it began. */
package kd.bos.db.tx;

import standin.Store;

public class TXHandle implements AutoCloseable {
    private final String begin = Store.dump();
    private boolean rollback;

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        if (rollback) {
            Store.load(begin);
        }
    }
}
