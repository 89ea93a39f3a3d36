// Stands in for Minecraft's server: its levels, a tick that posts ServerTickEvent START then END, and save.
package net.minecraft.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();

    public MinecraftServer(ServerLevel... levels) {
        for (ServerLevel level : levels) this.levels.put(level.m_46472_(), level);
        ServerLifecycleHooks.currentServer = this;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /**
     * Only posts the two tick events; Minecraft's server also ticks its levels and entities
     * between them.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void save() throws IOException {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
    }
}
