package net.minecraft.world.entity.player;

/** Stand-in for the game's Inventory: only its owner. */
public class Inventory {
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }
}
