// Stands in for the Lost Cities API's per-chunk information.
package mcjty.lostcities.api;

public interface ILostChunkInfo {
    boolean isCity();

    String getBuildingType();

    RailChunkType getRailType();

    int getMaxHighwayLevel();

    int getCityLevel();
}
