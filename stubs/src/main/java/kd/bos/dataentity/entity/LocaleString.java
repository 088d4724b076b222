/* Stand-in of the host platform: a multi-language text read in the host data's language. */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

public class LocaleString extends LinkedHashMap<String, String> implements ILocaleString {
    private static final long serialVersionUID = 1L;

    public LocaleString() {
    }

    public LocaleString(Map<String, String> texts) {
        super(texts);
    }

    @Override
    public String getLocaleValue() {
        return get(Store.language());
    }

    @Override
    public void setItem(String language, String text) {
        put(language, text);
    }
}
