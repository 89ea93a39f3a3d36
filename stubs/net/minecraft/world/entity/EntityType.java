// Stands in for Minecraft's entity type: the vehicles mod's id, size and energy capacity.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record EntityType<T>(ResourceLocation id, float m_20678_, float m_20679_, int energyCapacity) {
    public Entity m_20615_(Level level) {
        return new Entity(this);
    }
}
