// Stand-in for Minecraft's IntegerProperty: a whole number from min to max, min by default.
package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    public IntegerProperty(String name, int min, int max) {
        super(name, min);
        this.min = min;
        this.max = max;
    }

    @Override
    public Optional<Integer> m_6215_(String value) {
        try {
            int number = Integer.parseInt(value);
            return number >= min && number <= max ? Optional.of(number) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
