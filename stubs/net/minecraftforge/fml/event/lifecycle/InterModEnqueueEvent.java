// Stands in for Forge's event in which mods send their IMC messages.
package net.minecraftforge.fml.event.lifecycle;

public class InterModEnqueueEvent {}
