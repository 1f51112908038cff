// Stand-in for Minecraft's BooleanProperty: true or false, false by default.
package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) {
        super(name, false);
    }

    @Override
    public Optional<Boolean> m_6215_(String value) {
        return value.equals("true") || value.equals("false") ? Optional.of(Boolean.parseBoolean(value)) : Optional.empty();
    }
}
