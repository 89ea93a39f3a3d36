// Stands in for Minecraft's loaded chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record LevelChunk(ChunkPos m_7697_) implements ChunkAccess {}
