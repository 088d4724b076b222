/* Stand-in of the host platform: its runtime exception, the message built from an error code. */
package kd.bos.exception;

import kd.bos.dataentity.resource.ResManager;

public class KDException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public KDException(ErrorCode code, Object... args) {
        super(ResManager.loadKDString(code.getMessage(), code.getCode(), "bos", args));
    }

    public KDException(Throwable cause, ErrorCode code, Object... args) {
        super(ResManager.loadKDString(code.getMessage(), code.getCode(), "bos", args), cause);
    }

    protected KDException(String message) {
        super(message);
    }
}
