// Stands in for Minecraft's entity: a vehicle with position, yaw, tags and an energy capability.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;

public class Entity {
    public final EntityType<?> type;
    public final Set<String> tags = new HashSet<>();
    public final EnergyStorage energy;
    public double x, y, z;
    public float yaw;

    public Entity(EntityType<?> type) {
        this.type = type;
        energy = new EnergyStorage(type.energyCapacity(), 20000);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    public boolean m_20049_(String tag) {
        // Always adds the tag; Minecraft refuses a new tag once an entity has 1024.
        return tags.add(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return new LazyOptional<>(cap == ForgeCapabilities.ENERGY ? (T) energy : null);
    }
}
