/*
 * Registers a two-branch command that bundles per-structure JSON folders from config/Json_output
 * into one archive under config/datapack_output. The command handler checks for a player and
 * splits the names, then packDatapack does the work in a fixed order. It builds a temporary pack
 * tree and writes the metadata files. It copies each structure's lostcities subfolders into the
 * tree, then writes a city style and a world style that reference every packed name. Finally it
 * zips the tree, deletes the temporary files and reports errors. All working state is local to one
 * invocation, so separate runs share nothing but the output folders.
 */
package com.selmerix.lc_helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.commons.io.file.PathUtils;

/**
 * The annotation puts this class's static subscriber methods on the event bus for the lc_helper
 * mod id, so onRegisterCommands runs whenever commands are registered.
 */
@Mod.EventBusSubscriber(modid = "lc_helper")
public class PackDatapack {

    /**
     * Builds convertjson packdatapack zip|jar <structures>, with one requires predicate on the
     * root that gates both branches. The structures argument is a greedy string, so it takes the
     * rest of the line and may hold several space-separated names. The two branches differ only in
     * the format string passed on.
     */
    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("convertjson")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("packdatapack")
                                .then(Commands.m_82127_("zip")
                                        .then(Commands.m_82129_("structures", StringArgumentType.greedyString())
                                                .executes(context -> executePackDatapack(
                                                        context.getSource(),
                                                        StringArgumentType.getString(context, "structures"),
                                                        "zip"
                                                ))))
                                .then(Commands.m_82127_("jar")
                                        .then(Commands.m_82129_("structures", StringArgumentType.greedyString())
                                                .executes(context -> executePackDatapack(
                                                        context.getSource(),
                                                        StringArgumentType.getString(context, "structures"),
                                                        "jar"
                                                )))))
        );
    }

    /**
     * Returns the command result: 1 when packing finished without throwing, and 0 when there is no
     * player, no names or an exception escaped. Per-structure failures do not change the result,
     * because packDatapack reports them to the player itself.
     */
    private static int executePackDatapack(final CommandSourceStack source, final String structuresInput, final String format) {
        // A player is required because all progress and error messages go through the player, not
        // the command source.
        final Player player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Must be executed by a player"));
            return 0;
        }

        // Names are split on runs of whitespace, so "a  b" gives two names. The length check below
        // rejects input that yields no tokens at all.
        final String[] structures = structuresInput.split("\\s+");
        if (structures.length == 0) {
            source.m_81352_(Component.m_237113_("§cPlease specify at least one structure name"));
            return 0;
        }

        try {
            packDatapack(structures, player, format);
            return 1;
        } catch (final Exception e) {
            source.m_81352_(Component.m_237113_("§cError packing datapack: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Per-structure problems are collected in a list rather than thrown, so one bad name does not
     * stop the others. I/O failures while setting up the tree, writing the styles or zipping still
     * throw to the caller.
     */
    private static void packDatapack(final String[] structures, final Player player, final String format) throws IOException {
        final String packId = Config.getPackId();
        // Whitespace is removed from the display name so it can serve in file and folder names.
        // The mods.toml written below still gets the unmodified display name.
        final String displayName = Config.getDisplayName().replaceAll("\\s+", "");
        final String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
        // The pack name is the stripped display name followed by a yyyyMMdd_HHmmss timestamp. Two
        // runs in the same second with the same display name therefore produce the same archive
        // name.
        final String packName = displayName + date;

        final Path configDir = FMLPaths.CONFIGDIR.get();
        final Path outputDir = configDir.resolve("Json_output");
        // The temp directory is only a container; the pack is built in a subfolder named after the
        // pack. Only that subfolder's contents are zipped, so the temp directory's random name
        // never reaches the archive.
        final Path tempDir = Files.createTempDirectory(packName);
        final Path datapackDir = tempDir.resolve(packName);

        // These folders are created up front, so the tree layout exists even when a structure
        // lacks a given subfolder. The citystyles and worldstyles folders must exist before the
        // style files are written.
        Files.createDirectories(datapackDir.resolve("META-INF"));
        Files.createDirectories(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("parts"));
        Files.createDirectories(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("buildings"));
        Files.createDirectories(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("multibuildings"));
        Files.createDirectories(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("scattered"));
        Files.createDirectories(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("citystyles"));
        Files.createDirectories(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("worldstyles"));

        createModsToml(datapackDir.resolve("META-INF").resolve("mods.toml"), packName);
        createPackMcmeta(datapackDir.resolve("pack.mcmeta"));

        // processedStructures holds only names that copied fully. It serves both to skip repeats
        // and to decide whether an archive is written at all.
        final Set<String> processedStructures = new HashSet<>();
        final List<String> errors = new ArrayList<>();
        final List<String> multibuildingNames = new ArrayList<>();
        final List<String> scatteredNames = new ArrayList<>();

        for (final String structure : structures) {
            try {
                // A repeated name that already succeeded is skipped without a message. A name that
                // failed earlier was never recorded, so a repeat of it is tried again.
                if (processedStructures.contains(structure)) {
                    continue;
                }

                final Path outputBase = outputDir.toAbsolutePath().normalize();
                final Path structureDir = outputBase.resolve(structure).normalize();
                // The name is resolved against the normalized output base and must stay inside it,
                // must not be the base itself, and must exist. For example, "../x" normalizes to a
                // sibling of Json_output and "." normalizes to the base, so both are reported as
                // not found.
                if (!structureDir.startsWith(outputBase) || structureDir.equals(outputBase) || !Files.exists(structureDir)) {
                    errors.add("§cStructure '" + structure + "' not found!");
                    continue;
                }

                // Any exception from the four copies below is caught at the end of this loop body
                // and recorded as an error for this name. When that happens, the name is not added
                // to the lists or the processed set.
                final String lostcitiesPath = "data/" + packId + "/lostcities";
                PathUtils.copyDirectory(structureDir.resolve("parts"), datapackDir.resolve(lostcitiesPath).resolve("parts"));
                PathUtils.copyDirectory(structureDir.resolve("buildings"), datapackDir.resolve(lostcitiesPath).resolve("buildings"));
                PathUtils.copyDirectory(structureDir.resolve("multibuildings"), datapackDir.resolve(lostcitiesPath).resolve("multibuildings"));
                PathUtils.copyDirectory(structureDir.resolve("scattered"), datapackDir.resolve(lostcitiesPath).resolve("scattered"));

                // Each successful name goes into both lists, so it is referenced as a
                // multibuilding in the city style and as a scattered entry in the world style,
                // each as packId:name.
                multibuildingNames.add(structure);
                scatteredNames.add(structure);
                processedStructures.add(structure);
                player.m_213846_(Component.m_237113_("§aSuccessfully packed structure: " + structure));
            } catch (final Exception e) {
                errors.add("§cError processing '" + structure + "': " + e.getMessage());
            }
        }

        // When no structure succeeded, no style files or archive are written. The method still
        // deletes the temp tree and lists the errors.
        if (!processedStructures.isEmpty()) {
            createCityStyle(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("citystyles").resolve("standard.json"), packId, multibuildingNames);
            createWorldStyle(datapackDir.resolve("data").resolve(packId).resolve("lostcities").resolve("worldstyles").resolve("testworld.json"), packId, scatteredNames);

            // Zip and jar archives have identical contents, since both are written by
            // createArchiveFile. Only the file extension follows the chosen format.
            final String extension = format.toLowerCase();
            final Path archiveFile = configDir.resolve("datapack_output").resolve(packName + "." + extension);
            Files.createDirectories(archiveFile.getParent());
            createArchiveFile(datapackDir, archiveFile);

            player.m_213846_(Component.m_237113_("§6=== Packing Complete ==="));
            player.m_213846_(Component.m_237113_("§aDatapack saved to: §fconfig/datapack_output/" + packName + "." + extension));
            player.m_213846_(Component.m_237113_("§aSuccessfully packed " + processedStructures.size() + " structures"));
        }

        // Deletion runs in reverse path order, so files and subfolders are removed before the
        // folders that contain them. A failed delete is printed and skipped, so cleanup never
        // throws.
        Files.walk(tempDir)
                .sorted(Comparator.reverseOrder())
                .forEach(path -> {
                    try {
                        Files.delete(path);
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                });

        // Errors are listed after the success summary, so a partly successful run shows both.
        if (!errors.isEmpty()) {
            player.m_213846_(Component.m_237113_("§6=== Packing Errors ==="));
            for (final String error : errors) {
                player.m_213846_(Component.m_237113_(error));
            }
        }
    }

    /**
     * Writes every regular file under sourceDir as an entry. Folders get no entries of their own
     * and appear only as prefixes in file names.
     */
    private static void createArchiveFile(final Path sourceDir, final Path archiveFile) throws IOException {
        // CREATE with TRUNCATE_EXISTING overwrites an archive of the same name instead of failing.
        try (final ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(archiveFile, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING))) {
            Files.walk(sourceDir)
                    .filter(path -> !Files.isDirectory(path))
                    .forEach(path -> {
                        // Entry names are relative to sourceDir, so pack.mcmeta, META-INF and data
                        // sit at the archive root. Backslashes are replaced because zip entry
                        // names use forward slashes.
                        final String relativePath = sourceDir.relativize(path).toString().replace("\\", "/");
                        final ZipEntry zipEntry = new ZipEntry(relativePath);
                        try {
                            zos.putNextEntry(zipEntry);
                            Files.copy(path, zos);
                            zos.closeEntry(); // Ensure entry is properly closed
                        } catch (final IOException e) {
                            // forEach cannot throw a checked IOException, so it is wrapped. The
                            // RuntimeException leaves the walk, the stream is closed by
                            // try-with-resources, and the exception reaches executePackDatapack's
                            // catch.
                            throw new RuntimeException("Failed to create archive file: " + e.getMessage(), e);
                        }
                    });
        }
    }

    /**
     * The %s placeholders are filled in order with the pack id as modId and the configured display
     * name. The display name keeps its spaces here.
     */
    private static void createModsToml(final Path path, final String packName) throws IOException {
        final String modsToml = """
                modLoader="lowcodefml"
                loaderVersion="[47,)"
                license="All rights reserved"

                [[mods]]
                modId="%s"
                version="1.0.0"
                displayName="%s"
                authors="Generated by LC Helper"
                description="Generated Lost Cities Datapack"
                """.formatted(Config.getPackId(), Config.getDisplayName());

        Files.writeString(path, modsToml);
    }

    /**
     * Produces a pack object holding a pack_format and a description, serialized with the shared
     * Gson instance.
     */
    private static void createPackMcmeta(final Path path) throws IOException {
        final JsonObject packMeta = new JsonObject();
        final JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", 9);
        pack.addProperty("description", "Generated Lost Cities Datapack");
        packMeta.add("pack", pack);
        Files.writeString(path, JsonConverter.GSON.toJson(packMeta));
    }

    /**
     * The city style carries fixed block definitions, the fixed default selectors and one
     * multibuildings selector built from the packed names.
     */
    private static void createCityStyle(final Path path, final String packId, final List<String> multibuildingNames) throws IOException {
        final JsonObject cityStyle = new JsonObject();
        cityStyle.addProperty("inherit", "citystyle_config");
        cityStyle.addProperty("style", "standard");

        addBlockDefinitions(cityStyle);

        final JsonObject selectors = new JsonObject();
        final JsonArray multibuildings = new JsonArray();
        // Every packed name gets an equal share of 1.0. For example, 4 names give 0.25 each. The
        // size is never zero here, because this runs only when at least one structure succeeded
        // and the list grows with the processed set.
        final double factor = 1.0 / multibuildingNames.size();
        for (final String name : multibuildingNames) {
            final JsonObject building = new JsonObject();
            building.addProperty("factor", factor);
            building.addProperty("value", packId + ":" + name);
            multibuildings.add(building);
        }

        // The defaults are added first and multibuildings last. The defaults contain no
        // multibuildings key, so nothing is replaced.
        addDefaultSelectors(selectors);
        selectors.add("multibuildings", multibuildings);
        cityStyle.add("selectors", selectors);

        Files.writeString(path, JsonConverter.GSON.toJson(cityStyle));
    }

    /**
     * The world style holds fixed multibuilding settings, a scattered list built from the packed
     * names, biome multipliers and one city style reference.
     */
    private static void createWorldStyle(final Path path, final String packId, final List<String> scatteredNames) throws IOException {
        final JsonObject worldStyle = new JsonObject();
        worldStyle.addProperty("outsidestyle", "outside");

        final JsonObject multisettings = new JsonObject();
        multisettings.addProperty("areasize", 5);
        multisettings.addProperty("minimum", 1);
        multisettings.addProperty("maximum", 2);
        multisettings.addProperty("correctstylefactor", 0.8);
        multisettings.addProperty("attempts", 50);
        worldStyle.add("multisettings", multisettings);

        final JsonObject scattered = new JsonObject();
        scattered.addProperty("areasize", 8);
        scattered.addProperty("chance", 0.6);
        scattered.addProperty("weightnone", 20);

        final JsonArray scatteredList = new JsonArray();
        // A weight of 128 is shared evenly, so 2 names give 64.0 each and the total stays 128 next
        // to weightnone 20. As in createCityStyle, the list is never empty when this runs.
        final double weight = 128.0 / scatteredNames.size();
        for (final String name : scatteredNames) {
            final JsonObject scatteredEntry = new JsonObject();
            scatteredEntry.addProperty("name", packId + ":" + name);
            scatteredEntry.addProperty("weight", weight);
            scatteredEntry.addProperty("maxheightdiff", 20);

            // Each scattered entry gets its own excluding array listing the ocean, river and beach
            // tags, and nothing is shared between entries.
            final JsonObject biomes = new JsonObject();
            final JsonArray excluding = new JsonArray();
            excluding.add("#minecraft:is_ocean");
            excluding.add("#minecraft:is_river");
            excluding.add("#minecraft:is_beach");
            biomes.add("excluding", excluding);
            scatteredEntry.add("biomes", biomes);

            scatteredList.add(scatteredEntry);
        }
        scattered.add("list", scatteredList);
        worldStyle.add("scattered", scattered);

        addBiomeMultipliers(worldStyle);

        final JsonArray cityStyles = new JsonArray();
        final JsonObject cityStyle = new JsonObject();
        cityStyle.addProperty("factor", 1);
        // This points to packId:standard, which matches the standard.json city style that
        // packDatapack writes in the same run.
        cityStyle.addProperty("citystyle", packId + ":standard");
        cityStyles.add(cityStyle);
        worldStyle.add("citystyles", cityStyles);

        Files.writeString(path, JsonConverter.GSON.toJson(worldStyle));
    }

    /**
     * Fills five fixed block groups on the city style, each mapping a role name to a one-character
     * key. These values never depend on the packed structures.
     */
    private static void addBlockDefinitions(final JsonObject cityStyle) {
        final JsonObject streetBlocks = new JsonObject();
        streetBlocks.addProperty("border", "y");
        streetBlocks.addProperty("wall", "w");
        streetBlocks.addProperty("street", "S");
        streetBlocks.addProperty("streetbase", "b");
        streetBlocks.addProperty("streetvariant", "B");
        cityStyle.add("streetblocks", streetBlocks);

        final JsonObject parkBlocks = new JsonObject();
        parkBlocks.addProperty("elevation", "x");
        cityStyle.add("parkblocks", parkBlocks);

        final JsonObject corridorBlocks = new JsonObject();
        corridorBlocks.addProperty("roof", "x");
        corridorBlocks.addProperty("glass", "+");
        cityStyle.add("corridorblocks", corridorBlocks);

        final JsonObject railBlocks = new JsonObject();
        railBlocks.addProperty("railmain", "y");
        cityStyle.add("railblocks", railBlocks);

        final JsonObject sphereBlocks = new JsonObject();
        sphereBlocks.addProperty("glass", "Z");
        sphereBlocks.addProperty("border", "9");
        sphereBlocks.addProperty("inner", "b");
        cityStyle.add("sphereblocks", sphereBlocks);
    }

    private static void addDefaultSelectors(final JsonObject selectors) {
        // The fixed JSON text is parsed into a new object on every call, so nothing is shared
        // between runs.
        final JsonObject defaultSelectors = JsonConverter.GSON.fromJson("""
                {
                  "buildings": [
                    {"factor": 1.0, "value": "building1"}
                  ],
                  "bridges": [
                    {"factor": 1.0, "value": "bridge_open"},
                    {"factor": 1.0, "value": "bridge_covered"}
                  ],
                  "fronts": [
                    {"factor": 1.0, "value": "building_front1"},
                    {"factor": 1.0, "value": "building_front2"},
                    {"factor": 1.0, "value": "building_front3"}
                  ],
                  "stairs": [
                    {"factor": 1.0, "value": "stairs1"},
                    {"factor": 1.0, "value": "stairs2"},
                    {"factor": 1.0, "value": "stairsnormal"},
                    {"factor": 1.0, "value": "stairsbig"}
                  ],
                  "fountains": [
                    {"factor": 1.0, "value": "fountain1"},
                    {"factor": 1.0, "value": "fountain2"},
                    {"factor": 1.0, "value": "fountain3"}
                  ],
                  "parks": [
                    {"factor": 1.0, "value": "park_pool"},
                    {"factor": 1.0, "value": "park_plants"},
                    {"factor": 1.0, "value": "park_trees"},
                    {"factor": 1.0, "value": "park_plants_pillars"},
                    {"factor": 0.8, "value": "park_fountain1"},
                    {"factor": 0.8, "value": "park_fountain2"},
                    {"factor": 0.3, "value": "park_building"},
                    {"factor": 0.3, "value": "park_building2"}
                  ],
                  "raildungeons": [
                    {"factor": 1.0, "value": "rail_dungeon1"},
                    {"factor": 1.0, "value": "rail_dungeon2"}
                  ]
                }
                """, JsonObject.class);
        // Each top-level key of the parsed defaults is copied into the selectors object that
        // createCityStyle passes in.
        for (final String key : defaultSelectors.keySet()) {
            selectors.add(key, defaultSelectors.get(key));
        }
    }

    /**
     * Adds three multiplier entries, each built the same way: a multiplier value plus a biomes
     * object whose if_any array holds one biome tag.
     */
    private static void addBiomeMultipliers(final JsonObject worldStyle) {
        final JsonArray cityBiomeMultipliers = new JsonArray();

        final JsonObject oceanMultiplier = new JsonObject();
        oceanMultiplier.addProperty("multiplier", 0.1);
        final JsonObject oceanBiomes = new JsonObject();
        final JsonArray oceanIfAny = new JsonArray();
        oceanIfAny.add("#minecraft:is_ocean");
        oceanBiomes.add("if_any", oceanIfAny);
        oceanMultiplier.add("biomes", oceanBiomes);
        cityBiomeMultipliers.add(oceanMultiplier);

        final JsonObject deepOceanMultiplier = new JsonObject();
        deepOceanMultiplier.addProperty("multiplier", 0.1);
        final JsonObject deepOceanBiomes = new JsonObject();
        final JsonArray deepOceanIfAny = new JsonArray();
        deepOceanIfAny.add("#minecraft:is_deep_ocean");
        deepOceanBiomes.add("if_any", deepOceanIfAny);
        deepOceanMultiplier.add("biomes", deepOceanBiomes);
        cityBiomeMultipliers.add(deepOceanMultiplier);

        final JsonObject riverMultiplier = new JsonObject();
        riverMultiplier.addProperty("multiplier", 0.3);
        final JsonObject riverBiomes = new JsonObject();
        final JsonArray riverIfAny = new JsonArray();
        riverIfAny.add("#minecraft:is_river");
        riverBiomes.add("if_any", riverIfAny);
        riverMultiplier.add("biomes", riverBiomes);
        cityBiomeMultipliers.add(riverMultiplier);

        worldStyle.add("citybiomemultipliers", cityBiomeMultipliers);
    }
}
