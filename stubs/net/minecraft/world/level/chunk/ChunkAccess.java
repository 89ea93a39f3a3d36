// Stands in for Minecraft's chunk supertype.
package net.minecraft.world.level.chunk;

public interface ChunkAccess {}
