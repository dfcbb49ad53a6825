package net.minecraft.resources;

/** Stand-in for the game's ResourceLocation: a namespace and a path. */
public class ResourceLocation {
    private final String namespace, path;

    /**
     * Nothing is checked here, while the game rejects invalid namespace and path characters.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
