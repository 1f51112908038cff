/*
 * Checks that convertjson create turns part, building and multibuilding JSON into blocks in the
 * host's level. Each test starts the host in its own folder, writes input files under
 * config/Json_output, runs the command and reads blocks back by position from the level's block
 * map. The default source stands at (0.5, 64, 0.5), so placements begin at block (0, 64, 0).
 */
package com.selmerix.lc_helper;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsonLoaderTest extends HostTest {
    @BeforeEach
    void start() throws Throwable {
        output(() -> Main.start(game));
    }

    /**
     * String.valueOf turns an unplaced position into "null", so a missing block fails an equality
     * check instead of throwing.
     */
    private static String block(int x, int y, int z) {
        return String.valueOf(Main.level.blocks.get(new BlockPos(x, y, z)));
    }

    private void part(String path, String block) throws Exception {
        // A part with one slice holding the single character X, so it places exactly one block, at
        // the origin.
        write("Json_output/" + path + ".json", "{\"palette\": {\"palette\": [{\"char\": \"X\", \"block\": \"" + block + "\"}]}, \"slices\": [[\"X\"]]}");
    }

    @Test
    void partPlacesEachCharacterAtItsColumnSliceAndRow() throws Throwable {
        write("Json_output/house/parts/house_a.json", """
            {"palette": {"palette": [
              {"char": "#", "block": "minecraft:stone"},
              {"char": "L", "block": "minecraft:oak_leaves[distance=3,persistent=true]"},
              {"char": "C", "block": "minecraft:chest", "tag": {"Lock": "key", "Count": 3, "open": true}},
              {"char": "?", "block": "minecraft:no_such_block"}]},
             "slices": [["#L", "C?"], [" #"]]}
            """);
        assertTrue(run("/convertjson create part house_a").contains("Part created successfully!"));
        // Slice index maps to y, row to z and character to x. In slice 0, row 0 puts stone at
        // (0,64,0) and leaves at (1,64,0), and row 1 puts the chest at (0,64,1) and air for the
        // unknown id at (1,64,1). In slice 1, row 0 leaves (0,65,0) empty for the space and puts
        // stone at (1,65,0).
        assertEquals("minecraft:stone", block(0, 64, 0));
        assertEquals("minecraft:oak_leaves[distance=3,persistent=true]", block(1, 64, 0));
        assertEquals("minecraft:chest", block(0, 64, 1));
        // The palette tag becomes the chest's block-entity data; its keys come out sorted, not in
        // file order.
        assertEquals("{Count=3, Lock=key, open=true}", Main.level.m_7702_(new BlockPos(0, 64, 1)).serializeNBT().toString());
        assertEquals("minecraft:air", block(1, 64, 1));
        assertFalse(Main.level.blocks.containsKey(new BlockPos(0, 65, 0)));
        assertEquals("minecraft:stone", block(1, 65, 0));

        part("parts/house_b", "minecraft:oak_leaves");
        run("/convertjson create part house_b");
        // A block named without properties is stored with the full state shown, replacing the
        // stone that house_a put here.
        assertEquals("minecraft:oak_leaves[distance=1,persistent=false]", block(0, 64, 0));
        // Run from inside block (-1, 63, -1)
        Main.dispatcher.execute("convertjson create part house_b", new CommandSourceStack(Main.level, new Vec3(-0.5, 63.5, -0.5), Main.player, 2));
        // The origin is the floor of the source position on each axis, so -0.5 gives -1, not 0.
        assertEquals("minecraft:oak_leaves[distance=1,persistent=false]", block(-1, 63, -1));
    }

    @Test
    void buildingPlacesEachPartSixBlocksAFloor() throws Throwable {
        part("tower/parts/tower_floor", "minecraft:stone");
        part("tower/parts/tower_top", "minecraft:chest");
        write("Json_output/tower/buildings/tower.json", "{\"parts\": [{\"part\": \"lc:tower_floor\", \"floor\": 0}, {\"part\": \"tower_top\", \"floor\": 2}]}");
        assertTrue(run("/convertjson create building tower").contains("Building created successfully!"));
        assertEquals("minecraft:stone", block(0, 64, 0));
        // Floor n sits 6n blocks above the origin, so floor 2 gives 64 + 12 = 76; the lc: prefix
        // and the bare name both find their parts.
        assertEquals("minecraft:chest", block(0, 76, 0));
        assertEquals(2, Main.level.blocks.size());
    }

    @Test
    void multibuildingPlacesBuildingsXZOnTheSixteenBlockGrid() throws Throwable {
        for (int i = 1; i <= 4; i++) {
            part("city/parts/city_p" + i, "oak_leaves[distance=" + i + "]");
            write("Json_output/city/buildings/city_b" + i + ".json", "{\"parts\": [{\"part\": \"city_p" + i + "\", \"floor\": 0}]}");
        }
        write("Json_output/city/multibuildings/city.json", "{\"dimx\": 2, \"dimz\": 2, \"buildings\": [[\"lc:city_b1\", \"city_b2\"], [\"city_b3\", \"city_b4\"]]}");
        assertTrue(run("/convertjson create multibuilding city").contains("Multibuilding created successfully!"));
        // The outer list steps x and the inner list steps z by 16: city_b2 at [0][1] lands at z 16
        // and city_b3 at [1][0] at x 16.
        assertTrue(block(0, 64, 0).contains("distance=1"));
        assertTrue(block(0, 64, 16).contains("distance=2"));
        assertTrue(block(16, 64, 0).contains("distance=3"));
        assertTrue(block(16, 64, 16).contains("distance=4"));
    }

    @Test
    void unknownTypeMissingFileAndPlayersWhoAreNotOperatorsPlaceNothing() throws Throwable {
        assertTrue(run("/convertjson create house x").contains("[failure] §cInvalid type. Use: PART, BUILDING, or MULTIBUILDING"));
        String out = run("/convertjson create building nothing");
        assertTrue(out.contains("[failure] §cError: Building file not found: " + game.resolve("config/Json_output/nothing/buildings/nothing.json")), out);
        part("parts/p", "minecraft:stone");
        CommandSourceStack player = new CommandSourceStack(Main.level, new Vec3(0, 64, 0), Main.player, 0);
        // At level 0 the command's requirement fails, so the dispatcher finds no child, throws and
        // never runs it.
        assertThrows(CommandSyntaxException.class, () -> Main.dispatcher.execute("convertjson create part p", player));
        assertTrue(Main.level.blocks.isEmpty());
    }
}
