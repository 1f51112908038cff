// Stand-in for Forge's PlayerInteractEvent: a player's click on a block with an item in hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps the stack it was given; Forge's event reads it from the player's hand and also carries the
 * hand, face and level.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final BlockPos pos;
    private final ItemStack stack;

    protected PlayerInteractEvent(Player player, BlockPos pos, ItemStack stack) {
        this.player = player;
        this.pos = pos;
        this.stack = stack;
    }

    public Player getEntity() {
        return player;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }
    }
}
