// Stands in for Forge's plain energy storage: takes at most maxReceive per call, up to its capacity.
package net.minecraftforge.energy;

public class EnergyStorage implements IEnergyStorage {
    private final int capacity, maxReceive;
    private int energy;

    public EnergyStorage(int capacity, int maxReceive) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
    }

    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = Math.min(capacity - energy, Math.min(this.maxReceive, maxReceive));
        if (!simulate) energy += received;
        return received;
    }

    public int getEnergyStored() {
        return energy;
    }

    public int getMaxEnergyStored() {
        return capacity;
    }
}
