// Stands in for Minecraft's block tags that the mod checks; no stand-in block has them.
package net.minecraft.tags;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public class BlockTags {
    public static final Set<BlockState> f_144274_ = EnumSet.noneOf(BlockState.class);
    public static final Set<BlockState> f_13035_ = EnumSet.noneOf(BlockState.class);
}
