/* Stand-in of the host platform: a multi-language text, language to text. */
package kd.bos.dataentity.entity;

import java.util.Map;

public interface ILocaleString extends Map<String, String> {
    /** The text in the current language of the host. */
    String getLocaleValue();

    void setItem(String language, String text);
}
