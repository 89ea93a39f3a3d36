// Stands in for the Lost Cities API's per-level city information.
package mcjty.lostcities.api;

public interface ILostCityInformation {
    ILostChunkInfo getChunkInfo(int chunkX, int chunkZ);

    int getRealHeight(int cityLevel);
}
