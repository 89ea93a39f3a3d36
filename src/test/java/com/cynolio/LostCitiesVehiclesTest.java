/*
 * Boots the mod on the in-memory server from Main, with a config file written into a temporary run
 * directory, then ticks it. It checks the vehicles in the overworld's entity list against the
 * seeded city layout, the config and the saved spawn history. Tests share the static
 * LostCitiesVehicles.lostCities handle and the VehicleConfig values, and each start sets these
 * anew.
 */
package com.cynolio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import mcjty.lostcities.api.RailChunkType;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LostCitiesVehiclesTest {

    @TempDir
    Path dir;

    /**
     * Writes the settings under a [spawning] table in config/cynolio-common.toml, the folder
     * Main.start gives the mod as its config directory. It returns the run directory so the call
     * can feed Main.start or Main.run directly.
     */
    private Path config(String settings) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cynolio-common.toml"), "[spawning]\n" + settings);
        return dir;
    }

    private static List<Entity> parked(MinecraftServer server) {
        return server.m_129880_(Level.OVERWORLD).entities;
    }

    /**
     * Floors before shifting so negative coordinates land in the right chunk: x = -0.5 floors to
     * -1 and -1 >> 4 is chunk -1, where a plain int cast would give 0 and chunk 0.
     */
    private static int chunk(double coordinate) {
        return (int) Math.floor(coordinate) >> 4;
    }

    /**
     * Packed chunk keys, so the set's size equals the vehicle count only when no chunk holds two
     * vehicles.
     */
    private static Set<Long> chunks(List<Entity> vehicles) {
        return vehicles.stream().map(e -> ChunkPos.m_45589_(chunk(e.x), chunk(e.z))).collect(Collectors.toSet());
    }

    // Each vehicle stands one block above the floor of a street chunk, tagged, facing along its road.
    private static void assertParkedOnStreets(MinecraftServer server) {
        var level = server.m_129880_(Level.OVERWORLD);
        var city = LostCitiesVehicles.lostCities.getLostInfo(level);
        assertFalse(level.entities.isEmpty());
        for (Entity e : level.entities) {
            int x = (int) Math.floor(e.x), y = (int) e.y, z = (int) Math.floor(e.z);
            var info = city.getChunkInfo(x >> 4, z >> 4);
            // A street chunk is a city chunk with no building and no highway, and the rail type
            // must also be none.
            assertTrue(info.isCity() && info.getBuildingType() == null && info.getMaxHighwayLevel() == -1);
            assertEquals(RailChunkType.NONE, info.getRailType());
            // Street surface plus one: with the seeded heights, city level 2 gives 64 + 6 * 2 =
            // 76, so the vehicle stands at y 77.
            assertEquals(city.getRealHeight(info.getCityLevel()) + 1, y);
            assertEquals(BlockState.SOLID, level.m_8055_(new BlockPos(x, y - 1, z)));
            assertEquals(Set.of("cynolio"), e.tags);
            // z & ~15 is the chunk's first z row; a solid block there at vehicle height is a curb
            // laid along X, so the road runs along X.
            boolean roadAlongX = level.m_8055_(new BlockPos(x, y, z & ~15)) == BlockState.SOLID;
            // yaw % 180 folds opposite headings together, so 270 counts as 90 and 180 as 0.
            assertEquals(roadAlongX ? 90 : 0, e.yaw % 180);
        }
    }

    @Test
    void startRegistersConfigAsksLostCitiesAndRegistersSpawner() throws IOException {
        // Cleared first so the next assert proves that start fetched the handle through the IMC
        // reply.
        LostCitiesVehicles.lostCities = null;
        MinecraftServer server = Main.start(config("chancePerStreetChunk = 1.0\n"));
        assertNotNull(LostCitiesVehicles.lostCities);
        assertEquals(1.0, VehicleConfig.CHANCE.get());
        for (int i = 0; i < 10; i++) server.tick();
        assertFalse(parked(server).isEmpty());
    }

    @Test
    void parksSpacedVehiclesOnStreetChunks() throws IOException {
        // No config file is written here, so every setting keeps its default.
        MinecraftServer server = Main.run(dir);
        assertParkedOnStreets(server);
        for (Entity a : parked(server)) {
            for (Entity b : parked(server)) {
                if (a != b) assertTrue(Math.abs(chunk(a.x) - chunk(b.x)) > 4 || Math.abs(chunk(a.z) - chunk(b.z)) > 4);
            }
        }
    }

    @Test
    void tickWaitsForLostCitiesThenParksOnlyOnStreetChunksTwoEntriesAtATime() throws IOException {
        MinecraftServer server = Main.start(config("chancePerStreetChunk = 1.0\nminSpacingChunks = 0\n"));
        var api = LostCitiesVehicles.lostCities;
        // With the handle gone the mod must wait, and the chunk loads done during start must still
        // be pending when the handle comes back.
        LostCitiesVehicles.lostCities = null;
        for (int i = 0; i < 400; i++) server.tick();
        assertTrue(parked(server).isEmpty());
        LostCitiesVehicles.lostCities = api;
        server.tick();
        // One tick after the handle returns parks at most two vehicles, so pending entries are
        // drained two per tick.
        assertTrue(parked(server).size() <= 2);
        for (int i = 0; i < 400; i++) server.tick();
        assertTrue(parked(server).size() > 2);
        assertParkedOnStreets(server);
        assertEquals(parked(server).size(), chunks(parked(server)).size());
    }

    @Test
    void startingEnergyIsSeededWithinTheConfiguredRange() throws IOException {
        List<Entity> vehicles = parked(Main.run(dir));
        for (Entity e : vehicles) {
            int capacity = e.energy.getMaxEnergyStored(), energy = e.energy.getEnergyStored();
            // Lower bound is 30% of capacity, truncated: a capacity of 100000 allows no less than
            // 30000.
            assertTrue(energy >= (int) (capacity * 0.3) && energy <= capacity);
        }
        // More than one distinct level shows the energy is drawn per vehicle rather than fixed.
        assertTrue(vehicles.stream().map(e -> e.energy.getEnergyStored()).distinct().count() > 1);
    }

    @Test
    void fuelMaxBelowFuelMinGivesExactlyFuelMin() throws IOException {
        // A max below the min collapses the range to fuelMin: a 100000 vehicle gets (int) (100000
        // * 0.55) = 55000.
        List<Entity> vehicles = parked(Main.run(config("fuelMin = 0.55\nfuelMax = 0.2\n")));
        assertFalse(vehicles.isEmpty());
        for (Entity e : vehicles) assertEquals((int) (e.energy.getMaxEnergyStored() * 0.55), e.energy.getEnergyStored());
    }

    @Test
    void configFileSetsTheVehicleTableSkippingUnknownIdsAndOutOfRangeValuesKeepTheirDefault() throws IOException {
        // A spacing of 999 must fall back to its default; were it taken, the 25 by 25 loaded
        // chunks could hold only one vehicle, which the size check rules out.
        List<Entity> vehicles = parked(Main.run(config("minSpacingChunks = 999\n"
                + "vehicles = [\"nomod:ghost|1000\", \"superbwarfare:truck|1\", \"superbwarfare:bmp_2|1\"]\n")));
        assertTrue(vehicles.size() > 1);
        for (Entity e : vehicles) {
            // The unknown nomod:ghost entry is skipped despite its weight, and only the two listed
            // vehicles appear, so the file's list replaces the default table.
            assertTrue(Set.of("superbwarfare:truck", "superbwarfare:bmp_2").contains(e.type.id().toString()));
        }
    }

    @Test
    void parseVehiclesSkipsMalformedAndNonPositiveEntries() throws IOException {
        // Kept are "a:b|3" and the padded " i:j | 4 |extra", which is trimmed and has its third
        // field ignored. Dropped are an invalid id, weight 0 and a non-numeric weight. The kept
        // entries stay in file order.
        Main.start(config("vehicles = [\"a:b|3\", \"Bad Id|3\", \"x:y|0\", \"g:h|x\", \" i:j | 4 |extra\"]\n"));
        assertEquals(List.of(new VehicleConfig.Entry(new ResourceLocation("a:b"), 3),
                new VehicleConfig.Entry(new ResourceLocation("i:j"), 4)), VehicleConfig.parseVehicles());
    }

    @Test
    void spawnHistoryIsSavedSoNoChunkParksTwiceAcrossRestarts() throws IOException {
        // Only writes the config; both runs share this directory, so the second run loads the
        // spawn history the first one saved.
        config("minSpacingChunks = 0\n");
        Set<Long> first = chunks(parked(Main.run(dir)));
        assertFalse(first.isEmpty());
        Set<Long> second = chunks(parked(Main.run(dir)));
        second.retainAll(first);
        assertEquals(Set.of(), second);
    }
}
