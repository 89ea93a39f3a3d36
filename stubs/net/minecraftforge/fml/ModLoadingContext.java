// Stands in for Forge's mod loading context: registerConfig reads <config dir>/<mod id>-<type>.toml.
package net.minecraftforge.fml;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    public String modId;
    public Path configDir;

    public static ModLoadingContext get() {
        return CONTEXT;
    }

    /**
     * Loads the spec's file immediately, unlike Forge, which only registers the config here and
     * loads it later in mod loading.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
    }
}
