package net.minecraftforge.network;

/** Stand-in for Forge's NetworkDirection: which way a message crosses the connection. */
public enum NetworkDirection {
    /**
     * Forge also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT.
     */
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
