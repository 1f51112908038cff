// Stand-in for Minecraft's ItemStack: an item in a player's hand.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    // is
    public boolean m_150930_(Item item) {
        return this.item == item;
    }
}
