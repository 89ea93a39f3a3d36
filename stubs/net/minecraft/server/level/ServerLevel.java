// Stands in for Minecraft's server level: blocks from its generator, chunks, saved data under world/data, entities.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final long seed;
    private final Function<BlockPos, BlockState> blocks;
    private final ChunkSource chunkSource = new ChunkSource();
    private final DataStorage dataStorage;

    public class ChunkSource {
        private final Map<Long, LevelChunk> chunks = new HashMap<>();

        public LevelChunk m_7131_(int cx, int cz) {
            return chunks.get(ChunkPos.m_45589_(cx, cz));
        }

        public void load(int cx, int cz) {
            LevelChunk chunk = new LevelChunk(new ChunkPos(cx, cz));
            chunks.put(ChunkPos.m_45589_(cx, cz), chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(ServerLevel.this, chunk));
        }
    }

    public static class DataStorage {
        private final Path dir;
        private final Map<String, SavedData> cache = new HashMap<>();

        DataStorage(Path dir) {
            this.dir = dir;
        }

        @SuppressWarnings("unchecked")
        public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
            return (T) cache.computeIfAbsent(name, n -> {
                Path file = dir.resolve(n + ".dat");
                if (!Files.exists(file)) return create.get();
                // Reads a Java-serialized CompoundTag and throws on failure; Minecraft reads
                // compressed NBT and, if that fails, logs the error and falls back to create.
                try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                    return load.apply((CompoundTag) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    throw new RuntimeException("Cannot read " + file, e);
                }
            });
        }

        public void save() throws IOException {
            for (Map.Entry<String, SavedData> e : cache.entrySet()) e.getValue().save(dir.resolve(e.getKey() + ".dat"));
        }
    }

    public ServerLevel(ResourceKey<Level> dimension, long seed, Path dataDir, Function<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.seed = seed;
        this.blocks = blocks;
        dataStorage = new DataStorage(dataDir);
    }

    public DataStorage m_8895_() {
        return dataStorage;
    }

    public long m_7328_() {
        return seed;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public ChunkSource m_7726_() {
        return chunkSource;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.apply(pos);
    }

    /**
     * Always adds the entity; Minecraft can refuse one, for example an entity whose UUID is
     * already in the level.
     */
    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }
}
