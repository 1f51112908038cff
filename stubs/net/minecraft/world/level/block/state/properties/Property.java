// Stand-in for Minecraft's Property: a named property of a block and the values it takes.
package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    public final T defaultValue;

    protected Property(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    // getName
    public String m_61708_() {
        return name;
    }

    // getValue: the value that the text names, empty if none
    public abstract Optional<T> m_6215_(String value);
}
