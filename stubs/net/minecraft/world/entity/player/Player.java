// Stand-in for Minecraft's Player: a UUID, and the chat that the player reads.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

import java.util.UUID;

public abstract class Player {
    private final UUID uuid;

    protected Player(UUID uuid) {
        this.uuid = uuid;
    }

    // sendSystemMessage
    public void m_213846_(Component message) {
        System.out.println("[chat] " + message);
    }

    // getUUID
    public UUID m_20148_() {
        return uuid;
    }
}
