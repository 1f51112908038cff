// Stand-in for the game's own start (net.minecraft.client.main.Main): loads LC Helper as Forge does,
// puts one player with the selection crystal in hand in a level, then plays the player's lines from standard input.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selmerix.lc_helper.JsonLoader;
import com.selmerix.lc_helper.PackDatapack;
import com.selmerix.lc_helper.SelectionRenderer;
import com.selmerix.lc_helper.lc_helper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

public class Main {
    public static CommandDispatcher<CommandSourceStack> dispatcher;
    public static ServerLevel level;
    public static ServerPlayer player;
    public static CommandSourceStack source;
    public static ItemStack hand;

    public static void main(String[] args) throws Exception {
        start(Path.of("run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            handle(line);
        }
    }

    public static void start(Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        // Forge finds the @Mod class by scanning mod files; here it is named directly, its mod id
        // is taken from the annotation, and it is built through its public no-argument
        // constructor.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(lc_helper.class.getAnnotation(Mod.class).value());
        lc_helper.class.getConstructor().newInstance();
        // Forge dispatches these setup events to mods on parallel worker threads; here both run in
        // turn on the calling thread.
        context.getModEventBus().post(new FMLCommonSetupEvent());
        context.getModEventBus().post(new FMLClientSetupEvent());
        for (Class<?> subscriber : List.of(JsonLoader.class, PackDatapack.class, SelectionRenderer.class)) {
            MinecraftForge.EVENT_BUS.register(subscriber);
        }
        dispatcher = new CommandDispatcher<>();
        // Forge posts this event whenever a server builds its command set, at start-up and on
        // reload; here it is posted once, into one fresh dispatcher.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        level = new ServerLevel();
        UUID uuid = UUID.randomUUID();
        player = new ServerPlayer(uuid);
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(uuid);
        Minecraft.m_91087_().f_91063_.m_109153_().position = new Vec3(0.5, 65.62, 0.5);
        source = new CommandSourceStack(level, new Vec3(0.5, 64, 0.5), player, 4);
        hand = new ItemStack(lc_helper.SELECTOR.get());
    }

    // "/command", "left x y z" or "right x y z"; then one frame is rendered
    public static void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), source);
            } else if (words.length == 4 && (words[0].equals("left") || words[0].equals("right"))) {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                MinecraftForge.EVENT_BUS.post(words[0].equals("left")
                    ? new PlayerInteractEvent.LeftClickBlock(player, pos, hand)
                    : new PlayerInteractEvent.RightClickBlock(player, pos, hand));
            } else if (!line.isBlank()) {
                System.out.println("Type /<command>, left x y z or right x y z");
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[syntax error] " + e.getMessage());
        } catch (NumberFormatException e) {
            System.out.println("Not a block position: " + line);
        }
        renderFrame();
    }

    public static void renderFrame() {
        Minecraft.m_91087_().m_91269_().m_110104_().drawn.clear();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack()));
        }
    }
}
