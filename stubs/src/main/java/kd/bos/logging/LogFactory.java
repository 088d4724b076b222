/* Stand-in of the host platform: loggers, handed on to SLF4J. */
package kd.bos.logging;

import org.slf4j.LoggerFactory;

public final class LogFactory {
    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        return new Log(LoggerFactory.getLogger(type));
    }
}
