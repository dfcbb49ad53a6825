package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in for the game's Entity: its level and position. */
public class Entity {
    private final Level level;
    private double x, y, z;

    public Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }

    /**
     * This only stores the coordinates, while the game also moves the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
