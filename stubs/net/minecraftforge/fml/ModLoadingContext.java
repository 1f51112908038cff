// Stand-in for Forge's ModLoadingContext: the mod being constructed, and the configs it registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * registerConfig creates the folder and loads the file at once; Forge only records the config and
 * loads it later.
 */
public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;

    public ModLoadingContext(String modId) {
        this.modId = modId;
        current = this;
    }

    public static ModLoadingContext get() {
        return current;
    }

    // Loads <config>/<modid>-<type>.toml
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path dir = FMLPaths.CONFIGDIR.get();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spec.load(dir.resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
    }
}
