package net.minecraft.network.chat;

/** Stand-in for the game's text component: plain text. */
public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
