/*
 * Defines the mod's common config and turns its vehicle list into weighted entries. A static block
 * declares every setting under one "spawning" section and builds SPEC from them. parseVehicles
 * reads the live list on each call, so it sees the current config values.
 */
package com.cynolio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/** Mod config: spawn chance/spacing, fuel range, and the weighted vehicle list. */
public class VehicleConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue CHANCE;
    public static final ForgeConfigSpec.IntValue MIN_SPACING;
    public static final ForgeConfigSpec.DoubleValue FUEL_MIN;
    public static final ForgeConfigSpec.DoubleValue FUEL_MAX;
    /**
     * The list validator only requires each element to be a String containing "|", so entries like
     * "foo|" or "x|abc" pass the spec and are rejected later by parseVehicles.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> VEHICLES;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Every value defined between this push and the pop below is stored under the "spawning"
        // section.
        b.push("spawning");
        CHANCE = b.comment(
                        "Chance (0.0-1.0) that a Lost Cities street chunk gets a vehicle.",
                        "0.04 = about 1 street chunk in 25. Lower = rarer.")
                .defineInRange("chancePerStreetChunk", 0.04, 0.0, 1.0);

        MIN_SPACING = b.comment("Minimum distance in chunks between two spawned vehicles (16 blocks per chunk).")
                .defineInRange("minSpacingChunks", 4, 0, 64);

        FUEL_MIN = b.comment("Minimum starting energy as a fraction of the vehicle's capacity.")
                .defineInRange("fuelMin", 0.30, 0.0, 1.0);
        FUEL_MAX = b.comment("Maximum starting energy as a fraction of the vehicle's capacity.")
                .defineInRange("fuelMax", 1.0, 0.0, 1.0);

        // Weight = relative commonness. Cars weight high, heavy armour and aircraft rare.
        VEHICLES = b.comment(
                        "Spawn table, format \"entity_id|weight\". Higher weight = more common.",
                        "Unknown ids are skipped (with a log warning).")
                .defineList("vehicles", List.of(
                        "superbwarfare:sodayo_pick_up|30",
                        "superbwarfare:truck|12",
                        "superbwarfare:sodayo_pick_up_hmg|10",
                        "superbwarfare:sodayo_pick_up_rocket|5",
                        "superbwarfare:lav_150|7",
                        "superbwarfare:bmp_2|6",
                        "superbwarfare:bradley|5",
                        "superbwarfare:m_1a_2|2",
                        "superbwarfare:t_90a|2",
                        "superbwarfare:ztz_99a|2",
                        "superbwarfare:ah_6|2"
                ), o -> o instanceof String s && s.contains("|"));

        b.pop();
        // SPEC is built only after every value is defined and the section is popped, so each field
        // above belongs to it.
        SPEC = b.build();
    }

    /** A parsed, validated vehicle-pool entry. */
    public record Entry(ResourceLocation id, int weight) {}

    /** Parses the VEHICLES list into entries with weight > 0, skipping malformed lines. */
    public static List<Entry> parseVehicles() {
        List<Entry> out = new ArrayList<>();
        for (String s : VEHICLES.get()) {
            try {
                // Splits on a regex-escaped pipe, so "a:b|5" gives ["a:b", "5"]; "a:b|" gives a
                // single element, so p[1] throws and the entry is logged and skipped, and any
                // third part is ignored.
                String[] p = s.split("\\|");
                // An id with characters ResourceLocation rejects throws here and is caught below.
                ResourceLocation id = new ResourceLocation(p[0].trim());
                int w = Integer.parseInt(p[1].trim());
                // A weight of zero or less is dropped without a warning, unlike a non-numeric
                // weight, which throws and is logged.
                if (w > 0) out.add(new Entry(id, w));
            } catch (Exception e) {
                LostCitiesVehicles.LOGGER.warn("Bad vehicle entry '{}'", s);
            }
        }
        return out;
    }
}
