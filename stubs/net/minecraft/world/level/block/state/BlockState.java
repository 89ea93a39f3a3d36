// Stands in for Minecraft's block state: air or a solid block, with its collision shape, top face, tags and fluid.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public enum BlockState {
    AIR, SOLID;

    public record Shape(boolean m_83281_) {}

    public record Fluid(boolean m_76178_) {}

    public Shape m_60812_(Level level, BlockPos pos) {
        return new Shape(this == AIR);
    }

    public boolean m_60783_(Level level, BlockPos pos, Direction face) {
        return this == SOLID;
    }

    public boolean m_204336_(Set<BlockState> tag) {
        return tag.contains(this);
    }

    public Fluid m_60819_() {
        return new Fluid(true);
    }
}
