// Stands in for the Lost Cities mod: answers getLostCities over IMC and lays out a small seeded city in the overworld.
package mcjty.lostcities;

import java.util.Random;
import java.util.function.Function;

import mcjty.lostcities.api.ILostChunkInfo;
import mcjty.lostcities.api.ILostCities;
import mcjty.lostcities.api.ILostCityInformation;
import mcjty.lostcities.api.RailChunkType;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.InterModComms;

public class LostCities implements ILostCities {

    private static final int BASE = 64;

    record Chunk(boolean isCity, String getBuildingType, RailChunkType getRailType, int getMaxHighwayLevel,
                 int getCityLevel, boolean alongX) implements ILostChunkInfo {}

    record Info(long seed) implements ILostCityInformation {
        public ILostChunkInfo getChunkInfo(int chunkX, int chunkZ) {
            return chunk(seed, chunkX, chunkZ);
        }

        public int getRealHeight(int cityLevel) {
            return BASE + 6 * cityLevel;
        }
    }

    @SuppressWarnings("unchecked")
    public static void answerIMC() {
        for (InterModComms.IMCMessage m : InterModComms.getMessages("lostcities")) {
            if (m.method().equals("getLostCities")) ((Function<ILostCities, Void>) m.thing().get()).apply(new LostCities());
        }
    }

    public ILostCityInformation getLostInfo(Level level) {
        return level instanceof ServerLevel s && s.m_46472_().equals(Level.OVERWORLD) ? new Info(s.m_7328_()) : null;
    }

    static Chunk chunk(long seed, int cx, int cz) {
        // Each chunk's kind comes from its own seeded draw, independent of its neighbours; the
        // Lost Cities mod groups city chunks into whole cities, so streets here need not join up.
        Random r = new Random(seed ^ cx * 341873128712L ^ cz * 132897987541L);
        boolean city = r.nextInt(5) > 0;
        String building = r.nextInt(5) < 2 ? "building" : null;
        RailChunkType rail = r.nextInt(10) == 0 ? RailChunkType.RAILS : RailChunkType.NONE;
        int highway = r.nextInt(10) == 0 ? r.nextInt(2) : -1;
        return new Chunk(city, building, rail, highway, r.nextInt(3), r.nextBoolean());
    }

    public static BlockState blockAt(long seed, BlockPos p) {
        Chunk c = chunk(seed, p.x >> 4, p.z >> 4);
        int street = new Info(seed).getRealHeight(c.getCityLevel());
        if (!c.isCity()) return p.y <= BASE ? BlockState.SOLID : BlockState.AIR;
        if (c.getBuildingType() != null) return p.y <= street + 20 ? BlockState.SOLID : BlockState.AIR;
        int edge = (c.alongX() ? p.z : p.x) & 15;
        return p.y <= street || p.y == street + 1 && (edge == 0 || edge == 15) ? BlockState.SOLID : BlockState.AIR;
    }
}
