package com.cynolio;

import com.mojang.logging.LogUtils;

import java.util.function.Function;

import mcjty.lostcities.api.ILostCities;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Lost Cities Vehicles: parks random vehicles on streets when generated chunks
 * load, with a seeded random fuel level. Uses the Lost Cities API via IMC.
 */
@Mod(LostCitiesVehicles.MODID)
public class LostCitiesVehicles {

    public static final String MODID = "cynolio";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Lost Cities API handle, fetched via IMC. null until Lost Cities answers. */
    public static volatile ILostCities lostCities;

    public LostCitiesVehicles() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::enqueueIMC);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VehicleConfig.SPEC);

        // Chunk events are delivered on the game event bus
        MinecraftForge.EVENT_BUS.register(new VehicleSpawner());
    }

    /**
     * Asks Lost Cities for its API; it runs this function with the handle. Until then lostCities
     * stays null, so queued chunks wait on the server tick instead of being dropped.
     */
    private void enqueueIMC(InterModEnqueueEvent event) {
        InterModComms.sendTo("lostcities", "getLostCities",
                () -> (Function<ILostCities, Void>) api -> {
                    // The field is volatile because it is written from this callback and read on
                    // the server tick.
                    lostCities = api;
                    return null;
                });
    }
}
