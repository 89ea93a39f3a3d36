package com.cynolio;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Level-saved record of which chunks already spawned a vehicle, so each chunk
 * spawns at most once and spacing checks see all earlier spawns.
 */
public class VehicleSpawnData extends SavedData {

    /**
     * The history is stored under this name. Changing it starts from an empty history.
     */
    private static final String NAME = "cynolio_spawned";

    private final Set<Long> spawned = new HashSet<>();

    public static VehicleSpawnData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                VehicleSpawnData::load, VehicleSpawnData::new, NAME);
    }

    public boolean has(long chunkKey) {
        return spawned.contains(chunkKey);
    }

    public void add(long chunkKey) {
        // m_77762_ is called only when the key is new.
        if (spawned.add(chunkKey)) m_77762_();
    }

    /** True if any spawned chunk is within {@code radius} chunks of (cx,cz). */
    public boolean anyNear(int cx, int cz, int radius) {
        // Spacing 0 disables the check. The scan includes the chunk itself, so radius 4 means 81
        // lookups.
        if (radius <= 0) return false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (spawned.contains(ChunkPos.m_45589_(cx + dx, cz + dz))) return true;
            }
        }
        return false;
    }

    public static VehicleSpawnData load(CompoundTag tag) {
        VehicleSpawnData d = new VehicleSpawnData();
        for (long l : tag.m_128467_("spawned")) d.spawned.add(l);
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        long[] arr = new long[spawned.size()];
        int i = 0;
        for (long l : spawned) arr[i++] = l;
        // Written as a long array under "spawned", the same key load reads.
        tag.m_128388_("spawned", arr);
        return tag;
    }
}
