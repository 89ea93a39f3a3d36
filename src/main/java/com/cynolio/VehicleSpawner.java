package com.cynolio;

import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import mcjty.lostcities.api.ILostChunkInfo;
import mcjty.lostcities.api.ILostCityInformation;
import mcjty.lostcities.api.RailChunkType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Chunk load rolls the spawn chance (seeded per chunk+world, so results are stable
 * per world but differ across worlds) and queues hits; Lost Cities checks and min
 * spacing against the saved spawn history are enforced later on the server tick.
 * Placement scouts for a clear street block that fits the vehicle's footprint and
 * turns it to face along the road.
 */
public class VehicleSpawner {

    /** Salt mixed into world seed so we use our own stream, independent of Lost Cities. */
    private static final long SALT = 99540130L;

    private record Pending(ResourceKey<Level> dim, int cx, int cz) {}

    /**
     * Chunk loads add to this queue and the END-phase server tick drains it, so it is a concurrent
     * queue.
     */
    private final Queue<Pending> queue = new ConcurrentLinkedQueue<>();

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Client levels and chunks that are not a LevelChunk are ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        ChunkPos pos = chunk.m_7697_();

        // Probability filter here keeps the tick queue small; the rest (Lost Cities
        // checks, spacing) run on a later server tick.
        Random rand = new Random(mix(level.m_7328_(), pos.f_45578_, pos.f_45579_, SALT));
        // The roll is seeded, so a chunk that hits once hits on every load. The saved-history
        // check in trySpawn keeps it to one vehicle.
        if (rand.nextDouble() < VehicleConfig.CHANCE.get()) {
            queue.add(new Pending(level.m_46472_(), pos.f_45578_, pos.f_45579_));
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || LostCitiesVehicles.lostCities == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Small cap so a big generation burst can't stall the server thread.
        for (int i = 0; i < 2; i++) {
            // Leftover entries stay queued for later ticks.
            Pending p = queue.poll();
            if (p == null) return;
            ServerLevel level = server.m_129880_(p.dim);
            // An entry whose level is gone is dropped.
            if (level == null) continue;
            try {
                trySpawn(level, p.cx, p.cz);
            } catch (Exception e) {
                // A failing entry is logged and the loop moves on to the next one.
                LostCitiesVehicles.LOGGER.error("Vehicle spawn failed at chunk {} {}", p.cx, p.cz, e);
            }
        }
    }

    private void trySpawn(ServerLevel level, int cx, int cz) {
        if (level.m_7726_().m_7131_(cx, cz) == null) return; // not loaded
        VehicleSpawnData data = VehicleSpawnData.get(level);
        // Needed when spacing is 0, because anyNear then returns before looking at this chunk.
        if (data.has(ChunkPos.m_45589_(cx, cz))) return;
        if (data.anyNear(cx, cz, VehicleConfig.MIN_SPACING.get())) return;

        ILostCityInformation lci = LostCitiesVehicles.lostCities.getLostInfo(level);
        if (lci == null) return; // not a Lost Cities world
        ILostChunkInfo info = lci.getChunkInfo(cx, cz);

        // Only city chunks with no building, no rail and no highway (level -1) are used.
        if (!info.isCity() || info.getBuildingType() != null) return;
        if (info.getRailType() != RailChunkType.NONE) return;
        if (info.getMaxHighwayLevel() != -1) return;

        // SALT + 1 gives a stream separate from the chance roll, so the pick is not tied to it.
        RandomSource rnd = RandomSource.m_216335_(mix(level.m_7328_(), cx, cz, SALT + 1));
        EntityType<?> type = pickType(rnd);
        if (type == null) return;

        // Footprint-aware spot selection: find an open area that fits the vehicle.
        int half = (int) Math.ceil(type.m_20678_() / 2.0F) + 1;
        int headroom = (int) Math.ceil(type.m_20679_()) + 1;
        // Example: a size of 3.0 gives half = 3, a 5x5 footprint (radius half - 1 = 2) and span =
        // 10. A half of 8 or more leaves no room.
        int span = 16 - 2 * half;
        if (span <= 0) return; // vehicle footprint wider than a chunk

        int street = lci.getRealHeight(info.getCityLevel());
        // If all 24 attempts fail, nothing is spawned or recorded, so the next load that rolls a
        // hit tries again.
        for (int attempt = 0; attempt < 24; attempt++) {
            int x = cx * 16 + half + rnd.m_188503_(span);
            int z = cz * 16 + half + rnd.m_188503_(span);
            int y = findSurface(level, x, z, street);
            // findSurface returns Integer.MIN_VALUE when no block in its window has a collision
            // shape.
            if (y == Integer.MIN_VALUE || !isClear(level, x, y, z, half - 1, headroom)) continue;

            // Face along the direction with the most contiguous clear street, randomly flipped 180.
            int alongX = runLength(level, x, y, z, 1, 0, cx, cz);
            int alongZ = runLength(level, x, y, z, 0, 1, cx, cz);
            float yaw = (alongX > alongZ ? 90f : 0f) + (rnd.m_188499_() ? 180f : 0f);

            Entity e = type.m_20615_(level);
            if (e == null) return;
            e.m_7678_(x + 0.5, y + 1, z + 0.5, yaw, 0f);
            e.m_20049_(LostCitiesVehicles.MODID);
            applyFuel(e, rnd);
            level.m_7967_(e);
            // Recorded only after placement, so spacing counts only real spawns.
            data.add(ChunkPos.m_45589_(cx, cz));
            return;
        }
    }

    private EntityType<?> pickType(RandomSource rnd) {
        List<VehicleConfig.Entry> entries = VehicleConfig.parseVehicles().stream()
                .filter(en -> {
                    boolean ok = ForgeRegistries.ENTITY_TYPES.containsKey(en.id());
                    if (!ok) LostCitiesVehicles.LOGGER.warn("Unknown vehicle entity '{}', skipping", en.id());
                    return ok;
                })
                .toList();
        int total = entries.stream().mapToInt(VehicleConfig.Entry::weight).sum();
        if (total <= 0) return null;
        // Example with the default weights: r = 35 passes the pickup (30) with 5 left, and the
        // truck's 12 takes it below zero.
        int r = rnd.m_188503_(total);
        for (VehicleConfig.Entry en : entries) {
            r -= en.weight();
            if (r < 0) return ForgeRegistries.ENTITY_TYPES.getValue(en.id());
        }
        return null;
    }

    /** Highest block with a collision shape, scanning from 4 above down to 3 below street level. */
    private int findSurface(ServerLevel level, int x, int z, int street) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = street + 4; y >= street - 3; y--) {
            p.m_142448_(y);
            if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return y;
        }
        return Integer.MIN_VALUE;
    }

    /** Solid, top-full floor under every footprint block and clear vertically to {@code headroom}. */
    private boolean isClear(ServerLevel level, int x, int y, int z, int radius, int headroom) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                p.m_122178_(x + dx, y, z + dz);
                BlockState ground = level.m_8055_(p);
                // Every footprint block needs a full top face. Blocks in either tag are rejected
                // as floor.
                if (!ground.m_60783_(level, p, Direction.UP)) return false;
                if (ground.m_204336_(BlockTags.f_144274_) || ground.m_204336_(BlockTags.f_13035_)) return false;
                for (int dy = 1; dy <= headroom; dy++) {
                    p.m_122178_(x + dx, y + dy, z + dz);
                    BlockState above = level.m_8055_(p);
                    // Headroom rejects fluids as well as collision shapes.
                    if (!above.m_60812_(level, p).m_83281_()
                            || !above.m_60819_().m_76178_()) return false;
                }
            }
        }
        return true;
    }

    /** Consecutive clear, supported, same-chunk blocks stepping (dx,dz), both ways. */
    private int runLength(ServerLevel level, int x, int y, int z, int dx, int dz, int cx, int cz) {
        int count = 0;
        for (int dir = -1; dir <= 1; dir += 2) {
            for (int i = 1; i < 16; i++) {
                int px = x + dx * i * dir, pz = z + dz * i * dir;
                // >> 4 floors negative coordinates too, so the run never leaves this chunk and the
                // count is at most 15.
                if ((px >> 4) != cx || (pz >> 4) != cz) break;
                BlockPos g = new BlockPos(px, y, pz);
                boolean supported = level.m_8055_(g).m_60783_(level, g, Direction.UP);
                // Only the first block above is checked here, not the full headroom.
                boolean clear = level.m_8055_(g.m_7494_()).m_60812_(level, g.m_7494_()).m_83281_();
                if (!supported || !clear) break;
                count++;
            }
        }
        return count;
    }

    private void applyFuel(Entity vehicle, RandomSource rnd) {
        double lo = VehicleConfig.FUEL_MIN.get();
        double hi = Math.max(lo, VehicleConfig.FUEL_MAX.get());
        double frac = lo + (hi - lo) * rnd.m_188500_();
        vehicle.getCapability(ForgeCapabilities.ENERGY).ifPresent(storage -> {
            // Example: capacity 100000 at frac 0.65 gives a target of 65000. The cast truncates.
            int target = (int) (storage.getMaxEnergyStored() * frac);
            // Fill through receiveEnergy until the target is reached or nothing more is accepted.
            for (int i = 0; i < 64 && storage.getEnergyStored() < target; i++) {
                // Repeats because a storage may accept less per call. Capped at 64 calls and
                // stopped once nothing is accepted.
                int moved = storage.receiveEnergy(target - storage.getEnergyStored(), false);
                if (moved <= 0) break;
            }
        });
    }

    /** Chunk+world hash so each chunk rolls its own stable stream. */
    private static long mix(long seed, int cx, int cz, long salt) {
        long h = seed ^ salt;
        h = h * 6364136223846793005L + cx * 0x9E3779B97F4A7C15L;
        h ^= (h >>> 31);
        h = h * 6364136223846793005L + cz * 0xC2B2AE3D27D4EB4FL;
        h ^= (h >>> 29);
        return h;
    }
}
