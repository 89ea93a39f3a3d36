// Stands in for Forge's registries; the host fills the entity types.
package net.minecraftforge.registries;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();

    public static class Registry<V> extends HashMap<ResourceLocation, V> {
        public V getValue(ResourceLocation id) {
            return get(id);
        }
    }
}
