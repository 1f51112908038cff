// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final ServerPlayer player;
    private final int permissionLevel;

    // player is null for the server console
    public CommandSourceStack(ServerLevel level, Vec3 position, ServerPlayer player, int permissionLevel) {
        this.level = level;
        this.position = position;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // sendFailure
    public void m_81352_(Component message) {
        System.out.println("[failure] " + message);
    }

    // sendSuccess
    public void m_288197_(Supplier<Component> message, boolean toOps) {
        // The toOps flag is ignored here; in Minecraft it also tells operators.
        System.out.println("[feedback] " + message.get());
    }

    // getLevel
    public ServerLevel m_81372_() {
        return level;
    }

    // getPosition
    public Vec3 m_81371_() {
        return position;
    }

    // getPlayer
    public ServerPlayer m_230896_() {
        return player;
    }
}
