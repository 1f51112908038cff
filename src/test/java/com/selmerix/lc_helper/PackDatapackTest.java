/*
 * Checks the convertjson packdatapack command. Before the host starts, each test writes a config
 * naming the pack my_pack with the display name My City Pack, plus one empty JSON file per folder
 * for the structures alpha and beta. The command should write a single zip or jar under
 * config/datapack_output, and its entries are read back and compared.
 */
package com.selmerix.lc_helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PackDatapackTest extends HostTest {
    /**
     * The per-structure folders, each expected under the same name in data/my_pack/lostcities/.
     */
    private static final List<String> FOLDERS = List.of("parts", "buildings", "multibuildings", "scattered");

    @BeforeEach
    void start() throws Throwable {
        // Written before start, so the config loaded at start-up holds these values rather than
        // the defaults.
        write("lc_helper-common.toml", "packId = \"my_pack\"\ndisplayName = \"My City Pack\"\n");
        for (String structure : List.of("alpha", "beta")) {
            for (String folder : FOLDERS) {
                write("Json_output/" + structure + "/" + folder + "/" + structure + "_" + folder + ".json", "{}");
            }
        }
        output(() -> Main.start(game));
    }

    private Path archive(String extension) throws Exception {
        // Takes the first entry, so the folder is expected to hold just this one archive.
        try (Stream<Path> files = Files.list(game.resolve("config/datapack_output"))) {
            Path archive = files.toList().get(0);
            // The name is the display name with its spaces removed, then eight digits, an
            // underscore, six digits and the requested extension.
            assertTrue(archive.getFileName().toString().matches("MyCityPack\\d{8}_\\d{6}\\." + extension), archive.toString());
            return archive;
        }
    }

    private static String read(ZipFile zip, String name) throws Exception {
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void zipPacksEachStructureWithStylesThatNameIt() throws Throwable {
        String out = run("/convertjson packdatapack zip alpha beta");
        Path archive = archive("zip");
        // The message gives the archive's path relative to the game folder.
        assertTrue(out.contains("Datapack saved to: §fconfig/datapack_output/" + archive.getFileName()), out);
        assertTrue(out.contains("Successfully packed 2 structures"), out);
        try (ZipFile zip = new ZipFile(archive.toFile())) {
            assertNotNull(zip.getEntry("pack.mcmeta"));
            String modsToml = read(zip, "META-INF/mods.toml");
            assertTrue(modsToml.contains("modId=\"my_pack\"") && modsToml.contains("displayName=\"My City Pack\""), modsToml);
            for (String structure : List.of("alpha", "beta")) {
                for (String folder : FOLDERS) {
                    assertNotNull(zip.getEntry("data/my_pack/lostcities/" + folder + "/" + structure + "_" + folder + ".json"));
                }
            }
            // JsonElement equality is structural, so spacing and object key order don't matter but
            // array order does; with two structures each gets factor 0.5 under the name
            // packId:structure.
            assertEquals(JsonParser.parseString("[{\"factor\": 0.5, \"value\": \"my_pack:alpha\"}, {\"factor\": 0.5, \"value\": \"my_pack:beta\"}]"),
                JsonParser.parseString(read(zip, "data/my_pack/lostcities/citystyles/standard.json")).getAsJsonObject()
                    .getAsJsonObject("selectors").get("multibuildings"));
            JsonArray scattered = JsonParser.parseString(read(zip, "data/my_pack/lostcities/worldstyles/testworld.json")).getAsJsonObject()
                .getAsJsonObject("scattered").getAsJsonArray("list");
            // The scattered list keeps the order in which the structures were given to the
            // command.
            assertEquals("my_pack:alpha", scattered.get(0).getAsJsonObject().get("name").getAsString());
            assertEquals("my_pack:beta", scattered.get(1).getAsJsonObject().get("name").getAsString());
        }
    }

    @Test
    void jarWritesTheArchiveUnderTheJarName() throws Throwable {
        run("/convertjson packdatapack jar alpha");
        try (ZipFile zip = new ZipFile(archive("jar").toFile())) {
            assertNotNull(zip.getEntry("data/my_pack/lostcities/parts/alpha_parts.json"));
        }
    }

    @Test
    void unknownStructureIsReportedAndTheConsoleIsRefused() throws Throwable {
        String out = run("/convertjson packdatapack zip ghost");
        assertTrue(out.contains("=== Packing Errors ===\n[chat] §cStructure 'ghost' not found!"), out);
        // No output folder is made when a named structure is missing.
        assertFalse(Files.exists(game.resolve("config/datapack_output")));

        // A source with no player is refused with a failure message even at permission level 4.
        CommandSourceStack console = new CommandSourceStack(Main.level, new Vec3(0, 0, 0), null, 4);
        assertTrue(output(() -> Main.dispatcher.execute("convertjson packdatapack zip alpha", console)).contains("[failure] Must be executed by a player"));
    }
}
