// Stands in for the Lost Cities API's rail chunk kinds.
package mcjty.lostcities.api;

public enum RailChunkType { NONE, RAILS }
