// Stands in for Minecraft's level.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Level {
    /**
     * Carries no registry name, unlike Minecraft's dimension key.
     */
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft:overworld"));
}
