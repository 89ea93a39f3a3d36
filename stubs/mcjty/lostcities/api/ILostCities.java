// Stands in for the Lost Cities API entry point.
package mcjty.lostcities.api;

import net.minecraft.world.level.Level;

public interface ILostCities {
    ILostCityInformation getLostInfo(Level level);
}
