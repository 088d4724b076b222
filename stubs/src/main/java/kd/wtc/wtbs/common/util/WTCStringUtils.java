/* Stand-in of the host platform: string helpers, handed on to commons-lang3. */
package kd.wtc.wtbs.common.util;

import org.apache.commons.lang3.StringUtils;

public class WTCStringUtils extends StringUtils {
}
