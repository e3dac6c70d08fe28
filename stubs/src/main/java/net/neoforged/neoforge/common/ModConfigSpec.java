// Stand-in for NeoForge 21.1 (host stub): a config's values, read from a NightConfig TOML file once loaded.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return config != null;
    }

    @Override
    public void acceptConfig(CommentedFileConfig file) {
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            if (!value.accepts(file.get(value.path))) {
                // Any rejected value, even one just out of range, is replaced by the default,
                // while NeoForge clamps an out-of-range number to the nearest bound: 150 with a
                // max of 100 becomes 100 there but the default here.
                file.set(value.path, value.defaultValue);
                corrected = true;
            }
            if (value.comment != null) {
                file.setComment(value.path, value.comment);
            }
        }
        sectionComments.forEach(file::setComment);
        if (corrected) {
            file.save();
        }
        config = file;
    }

    // Stand-in for NeoForge's config watcher: re-reads the loaded file after it was edited on disk.
    public void reload() {
        if (config == null) {
            throw new IllegalStateException("Cannot reload a config that was never loaded");
        }
        config.load();
        acceptConfig(config);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String translationKey) {
            // The key is dropped, while NeoForge keeps it for the config screen.
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /**
         * Only ranged int and double values can be defined; NeoForge's define, defineEnum and
         * defineList have no counterpart here.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), defaultValue, rangeComment(min, max), min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, rangeComment(min, max), min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), sectionComments);
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return List.copyOf(key);
        }

        private String rangeComment(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            String text = comment == null ? range : comment + "\n" + range;
            comment = null;
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            Object raw = loaded().get(path);
            return accepts(raw) ? read(raw) : defaultValue;
        }

        // Sets the value and saves it to the config file.
        public void set(T value) {
            // This set also saves the file on every call, while NeoForge's set only changes the
            // value and needs a separate save call.
            CommentedFileConfig file = loaded();
            file.set(path, value);
            file.save();
        }

        boolean accepts(Object raw) {
            return defaultValue.getClass().isInstance(raw);
        }

        @SuppressWarnings("unchecked")
        T read(Object raw) {
            return (T) raw;
        }

        private CommentedFileConfig loaded() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot use config value " + String.join(".", path) + " before the config is loaded");
            }
            return spec.config;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object raw) {
            return (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }

        @Override
        Integer read(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object raw) {
            return raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max;
        }

        @Override
        Double read(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
