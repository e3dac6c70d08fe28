// Stand-in for Minecraft 1.21.1 (host stub): the loaded translations (en_us).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: adds translations, e.g. from assets/<ns>/lang/en_us.json. */
    public static void load(Map<String, String> translations) {
        INSTANCE.entries.putAll(translations);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
