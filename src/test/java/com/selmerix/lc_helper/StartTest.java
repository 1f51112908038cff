/*
 * Starts the host twice in one game folder. The first start writes lc_helper-common.toml with the
 * default pack ID, the file is then edited on disk, and the second start's setup messages must
 * show the edited value; the selector item's registered properties are checked as well.
 */
package com.selmerix.lc_helper;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends HostTest {
    @Test
    void startWritesTheConfigReadsItBackAndRegistersTheCrystal() throws Throwable {
        output(() -> Main.start(game));
        Path toml = game.resolve("config/lc_helper-common.toml");
        String written = Files.readString(toml);
        assertTrue(written.contains("packId = \"lc_datapack\"") && written.contains("displayName = "), written);

        // Only the file changes, so the new value shows it is read back from disk on the next
        // start, in both common and client setup.
        Files.writeString(toml, written.replace("lc_datapack", "edited_pack"));
        String out = output(() -> Main.start(game));
        assertTrue(out.contains("Common Setup for LC Helper Mod!\nPack ID from config: edited_pack"), out);
        assertTrue(out.contains("Client Setup for LC Helper Mod!\nPack ID from config: edited_pack"), out);

        // The crystal is registered as lc_helper:selector, stacking to one and of rare rarity.
        Item selector = ForgeRegistries.ITEMS.getValue(new ResourceLocation("lc_helper:selector"));
        assertEquals(1, selector.properties.maxStackSize);
        assertEquals(Rarity.RARE, selector.properties.rarity);
    }
}
