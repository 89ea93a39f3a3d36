// Stands in for the game's server start: plays the host's part, loads the mod, loads chunks round 0,0, ticks and saves.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import com.cynolio.LostCitiesVehicles;

import mcjty.lostcities.LostCities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static final long SEED = 20230612L;
    private static final int RADIUS = 12;
    private static final String[] VEHICLES = {"sodayo_pick_up 2.5 2 100000", "truck 3 3.2 200000",
            "sodayo_pick_up_hmg 2.5 2.6 100000", "sodayo_pick_up_rocket 2.5 2.6 100000", "lav_150 3 2.6 300000",
            "bmp_2 3.4 2.4 400000", "bradley 3.6 3 500000", "m_1a_2 4 2.9 800000", "t_90a 3.8 2.4 800000",
            "ztz_99a 3.8 2.5 800000", "ah_6 2.4 2.5 150000"};

    public static void main(String[] args) throws IOException {
        ServerLevel level = run(Path.of(args.length > 0 ? args[0] : "run")).m_129880_(Level.OVERWORLD);
        for (Entity e : level.entities) {
            System.out.printf("%s at %.1f %.1f %.1f yaw %.0f tags %s energy %d/%d%n", e.type.id(), e.x, e.y, e.z,
                    e.yaw, e.tags, e.energy.getEnergyStored(), e.energy.getMaxEnergyStored());
        }
        System.out.println(level.entities.size() + " vehicles parked");
    }

    /**
     * Minecraft's Main has only a main that starts a dedicated server and runs until stopped; run
     * here ticks 400 times, saves and returns the server.
     */
    public static MinecraftServer run(Path runDir) throws IOException {
        MinecraftServer server = start(runDir);
        for (int i = 0; i < 400; i++) server.tick();
        server.save();
        return server;
    }

    public static MinecraftServer start(Path runDir) {
        for (String v : VEHICLES) {
            String[] p = v.split(" ");
            ResourceLocation id = new ResourceLocation("superbwarfare", p[0]);
            ForgeRegistries.ENTITY_TYPES.put(id, new EntityType<>(id, Float.parseFloat(p[1]), Float.parseFloat(p[2]),
                    Integer.parseInt(p[3])));
        }
        // A new bus per start drops listeners left by earlier starts in the same JVM; Forge keeps
        // a single game bus for the process.
        MinecraftForge.EVENT_BUS = new EventBus();
        FMLJavaModLoadingContext.get().modEventBus = new EventBus();
        ModLoadingContext.get().modId = LostCitiesVehicles.class.getAnnotation(Mod.class).value();
        ModLoadingContext.get().configDir = runDir.resolve("config");
        new LostCitiesVehicles();
        FMLJavaModLoadingContext.get().getModEventBus().post(new InterModEnqueueEvent());
        LostCities.answerIMC();

        ServerLevel overworld = new ServerLevel(Level.OVERWORLD, SEED, runDir.resolve("world/data"),
                p -> LostCities.blockAt(SEED, p));
        MinecraftServer server = new MinecraftServer(overworld);
        for (int cx = -RADIUS; cx <= RADIUS; cx++) {
            for (int cz = -RADIUS; cz <= RADIUS; cz++) overworld.m_7726_().load(cx, cz);
        }
        return server;
    }
}
