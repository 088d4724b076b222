/* Stand-in of the host platform: the platform's error codes used here. */
package kd.bos.exception;

public final class BosErrorCode {
    public static final ErrorCode sQL = new ErrorCode("bos.sql", "{0}");

    private BosErrorCode() {
    }
}
