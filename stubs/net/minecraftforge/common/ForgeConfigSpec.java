// Stand-in for Forge's ForgeConfigSpec: values with defaults, kept in a TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills only missing keys with their defaults and never checks or corrects values of the wrong
 * type or range, which Forge's spec does.
 */
public class ForgeConfigSpec {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private FileConfig config;

    // Reads the file, writing the default of each missing key
    public void load(Path file) {
        config = FileConfig.of(file, TomlFormat.instance());
        config.load();
        defaults.forEach((key, value) -> {
            if (!config.contains(key)) {
                config.set(key, value);
            }
        });
        config.save();
        config.close();
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            spec.defaults.put(path, defaultValue);
            return new ConfigValue<>(spec, path);
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final ForgeConfigSpec spec;
        private final String path;

        ConfigValue(ForgeConfigSpec spec, String path) {
            this.spec = spec;
            this.path = path;
        }

        public T get() {
            return spec.config.get(path);
        }
    }
}
