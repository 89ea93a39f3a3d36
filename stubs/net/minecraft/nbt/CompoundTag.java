// Stands in for Minecraft's NBT compound: named long arrays, the only kind the mod stores.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, long[]> {
    public long[] m_128467_(String key) {
        return getOrDefault(key, new long[0]);
    }

    public void m_128388_(String key, long[] value) {
        put(key, value);
    }
}
