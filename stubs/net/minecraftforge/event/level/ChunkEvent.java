// Stands in for Forge's chunk events.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkEvent {
    public record Load(Level getLevel, ChunkAccess getChunk) {}
}
