/*
 * Builds structures in the server level from JSON descriptions under the config directory's
 * Json_output folder, driven by a "convertjson create <type> <name>" command. The type picks one
 * of three nested levels. A multibuilding is a grid of buildings, a building stacks parts by
 * floor, and a part is layered slices of character rows mapped through a palette to block states,
 * with optional tag data copied into block entities. Each level calls the next one down with an
 * offset start position. Any exception from below surfaces as an error message in executeCreate.
 */
package com.selmerix.lc_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "lc_helper")
public class JsonLoader {
    /**
     * Default-configured parser, used only to turn whole file contents into a JsonObject.
     */
    private static final Gson GSON = new GsonBuilder().create();
    
    /**
     * Holds a resolved block state together with its palette entry's "tag" object, which stays
     * null when the entry has no "tag" key.
     */
    private static class BlockStatePair {
        private final BlockState state;
        private final JsonObject tag;

        public BlockStatePair(BlockState state, JsonObject tag) {
            this.state = state;
            this.tag = tag;
        }

        public BlockState getState() {
            return state;
        }

        public JsonObject getTag() {
            return tag;
        }
    }
    
    /**
     * Matched against the type argument after upper-casing. A MULTIBUILDING is made of BUILDINGs,
     * which are made of PARTs.
     */
    public enum BuildingType {
        PART, BUILDING, MULTIBUILDING
    }
    
    /**
     * The command tree is convertjson, gated by the requires check at level 2, then create, a
     * one-word type and a string name. The name may be quoted, so it can hold characters a single
     * word can't, and executes runs only once both arguments are present.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("convertjson")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("create")
                    .then(Commands.m_82129_("type", StringArgumentType.word())
                        .then(Commands.m_82129_("name", StringArgumentType.string())
                            .executes(context -> executeCreate(
                                context.getSource(),
                                StringArgumentType.getString(context, "type"),
                                StringArgumentType.getString(context, "name")
                            ))
                        )
                    )
                )
        );
    }
    
    /**
     * Returns 1 on success and 0 on either failure path: an unknown type, or any exception while
     * building.
     */
    private static int executeCreate(CommandSourceStack source, String typeStr, String name) {
        BuildingType type;
        try {
            // "part" becomes PART, while something like "house" throws and returns 0 before the
            // level is touched.
            type = BuildingType.valueOf(typeStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            source.m_81352_(Component.m_237113_("§cInvalid type. Use: PART, BUILDING, or MULTIBUILDING"));
            return 0;
        }
        
        try {
            ServerLevel level = source.m_81372_();
            // Flooring before the int cast makes negative fractions round down, so -0.5 becomes -1
            // rather than the 0 a plain cast gives.
            BlockPos pos = new BlockPos(
                (int) Math.floor(source.m_81371_().f_82479_),
                (int) Math.floor(source.m_81371_().f_82480_),
                (int) Math.floor(source.m_81371_().f_82481_)
            );
            
            switch (type) {
                case PART:
                    createPart(level, pos, name, source);
                    break;
                case BUILDING:
                    createBuilding(level, pos, name, source);
                    break;
                case MULTIBUILDING:
                    createMultibuilding(level, pos, name, source);
                    break;
            }
            
            return 1;
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§cError: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Each slice is one y layer counted upward from startPos. Within a slice, the array index is z
     * and the character index in a row is x.
     */
    private static void createPart(ServerLevel level, BlockPos startPos, String name, CommandSourceStack source) throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get();
        // The folder is the text before the first underscore, so "castle_tower" looks in
        // Json_output/castle/parts/castle_tower.json. A name without an underscore uses the whole
        // name as the folder.
        Path partFile = configDir.resolve("Json_output")
            .resolve(name.split("_")[0])
            .resolve("parts")
            .resolve(name + ".json");
        
        // Fall back to the shared parts folder
        if (!Files.exists(partFile)) {
            partFile = configDir.resolve("Json_output")
                .resolve("parts")
                .resolve(name + ".json");
        }
        
        if (!Files.exists(partFile)) {
            throw new IOException("Part file not found: " + partFile);
        }
        
        String jsonContent = Files.readString(partFile);
        JsonObject json = GSON.fromJson(jsonContent, JsonObject.class);
        
        // The array sits one level down, inside a "palette" object that is itself under "palette".
        JsonArray palette = json.getAsJsonObject("palette").getAsJsonArray("palette");
        JsonArray slices = json.getAsJsonArray("slices");
        
        // The palette is rebuilt on every call, so a building re-reads it for each part.
        Map<Character, BlockStatePair> symbolToState = createPalette(palette);
        
        int y = 0;
        for (JsonElement sliceElement : slices) {
            JsonArray slice = sliceElement.getAsJsonArray();
            for (int z = 0; z < slice.size(); z++) {
                String row = slice.get(z).getAsString();
                for (int x = 0; x < row.length(); x++) {
                    char symbol = row.charAt(x);
                    // A space leaves whatever block is already there, and characters missing from
                    // the palette are skipped the same way.
                    if (symbol != ' ') {
                        BlockStatePair stateAndTag = symbolToState.get(symbol);
                        if (stateAndTag != null) {
                            BlockPos pos = startPos.m_7918_(x, y, z);
                            level.m_7731_(pos, stateAndTag.getState(), 2);  // BlockFlags.UPDATE_CLIENTS
                            
                            // The block entity is looked up after placement, and tag data is
                            // applied only when the placed state yields one.
                            if (stateAndTag.getTag() != null) {
                                BlockEntity blockEntity = level.m_7702_(pos);
                                if (blockEntity != null) {
                                    applyNbtData(blockEntity, stateAndTag.getTag());
                                }
                            }
                        }
                    }
                }
            }
            // Advances once per slice, even for an empty slice, so empty layers still take up
            // height.
            y++;
        }
        
        // The same call closes createBuilding and createMultibuilding, so a building reaches such
        // a call once per part and once for itself.
        source.m_288197_(() -> Component.m_237113_("§aPart created successfully!"), true);
    }
    
    /**
     * Unlike createPart, there is no fallback to a shared folder.
     */
    private static void createBuilding(ServerLevel level, BlockPos startPos, String name, CommandSourceStack source) throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path buildingFile = configDir.resolve("Json_output")
            .resolve(name.split("_")[0])
            .resolve("buildings")
            .resolve(name + ".json");
        
        if (!Files.exists(buildingFile)) {
            throw new IOException("Building file not found: " + buildingFile);
        }
        
        String jsonContent = Files.readString(buildingFile);
        JsonObject json = GSON.fromJson(jsonContent, JsonObject.class);
        // Each entry needs a "part" string and an integer "floor".
        JsonArray parts = json.getAsJsonArray("parts");
        
        for (JsonElement partElement : parts) {
            JsonObject part = partElement.getAsJsonObject();
            String partName = part.get("part").getAsString();
            int floor = part.get("floor").getAsInt();
            
            // Drop an optional "namespace:" prefix
            String[] splitPart = partName.split(":");
            // "castle:castle_tower" yields "castle_tower". With several colons only the second
            // segment is kept, so "a:b:c" yields "b".
            String actualPartName = splitPart.length > 1 ? splitPart[1] : splitPart[0];
            // Each floor is 6 blocks high
            BlockPos floorPos = startPos.m_7918_(0, floor * 6, 0); 
            createPart(level, floorPos, actualPartName, source);
        }
        
        source.m_288197_(() -> Component.m_237113_("§aBuilding created successfully!"), true);
    }
    
    /**
     * The folder here is the full name, not the text before an underscore as in the other two
     * loaders.
     */
    private static void createMultibuilding(ServerLevel level, BlockPos startPos, String name, CommandSourceStack source) throws IOException {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path multibuildingFile = configDir.resolve("Json_output")
            .resolve(name)
            .resolve("multibuildings")
            .resolve(name + ".json");
        
        if (!Files.exists(multibuildingFile)) {
            throw new IOException("Multibuilding file not found: " + multibuildingFile);
        }
        
        String jsonContent = Files.readString(multibuildingFile);
        JsonObject json = GSON.fromJson(jsonContent, JsonObject.class);
        // The "buildings" array holds rows indexed by x, each row indexed by z. Loops are bounded
        // by dimx and dimz, so shorter arrays throw an index error and longer ones have their
        // extra entries ignored.
        JsonArray buildings = json.getAsJsonArray("buildings");
        int dimX = json.get("dimx").getAsInt();
        int dimZ = json.get("dimz").getAsInt();
        
        for (int x = 0; x < dimX; x++) {
            JsonArray row = buildings.get(x).getAsJsonArray();
            for (int z = 0; z < dimZ; z++) {
                String buildingName = row.get(z).getAsString();
                String[] splitName = buildingName.split(":");
                String actualBuildingName = splitName.length > 1 ? splitName[1] : splitName[0];
                // Buildings are laid out on a 16-block grid
                BlockPos buildingPos = startPos.m_7918_(x * 16, 0, z * 16);  
                createBuilding(level, buildingPos, actualBuildingName, source);
            }
        }
        
        source.m_288197_(() -> Component.m_237113_("§aMultibuilding created successfully!"), true);
    }
    
    private static Map<Character, BlockStatePair> createPalette(JsonArray palette) {
        // Keyed by the first character of each entry's "char". A duplicate character replaces the
        // earlier entry.
        Map<Character, BlockStatePair> symbolToState = new HashMap<>();
        
        for (JsonElement entry : palette) {
            JsonObject paletteEntry = entry.getAsJsonObject();
            // An empty "char" string throws here and aborts the whole command.
            char symbol = paletteEntry.get("char").getAsString().charAt(0);
            String blockString = paletteEntry.get("block").getAsString();
            JsonElement tagElement = paletteEntry.get("tag");
            JsonObject tag = tagElement != null ? tagElement.getAsJsonObject() : null;
            
            // Split "id[prop=value,...]" into the block id and its properties
            String[] parts = blockString.split("\\[", 2);
            ResourceLocation blockId = new ResourceLocation(parts[0]);
            Block block = ForgeRegistries.BLOCKS.getValue(blockId);
            // An id whose lookup returns null falls back to Blocks.f_50016_ instead of failing.
            if (block == null) {
                block = Blocks.f_50016_;  
            }
            
            BlockState state = block.m_49966_();
            
            if (parts.length > 1) {
                // Drops the last character, the closing bracket.
                // "minecraft:oak_stairs[facing=north,half=top]" leaves "facing=north,half=top".
                String propertiesString = parts[1].substring(0, parts[1].length() - 1);  
                String[] properties = propertiesString.split(",");
                
                for (String property : properties) {
                    // "facing=north" splits into name and value. A pair without "=" throws when
                    // reading keyValue[1], and a name matching no property of the block is
                    // ignored.
                    String[] keyValue = property.split("=");
                    String propertyName = keyValue[0];
                    String valueString = keyValue[1];
                    
                    for (Property<?> blockProperty : state.m_61147_()) {
                        if (blockProperty.m_61708_().equals(propertyName)) {
                            state = setPropertyValue(state, blockProperty, valueString);
                            break;
                        }
                    }
                }
            }
            
            symbolToState.put(symbol, new BlockStatePair(state, tag));
        }
        
        return symbolToState;
    }
    
    /**
     * The type parameter ties the parsed value to the property's own value type. When m_6215_
     * gives an empty Optional, the state comes back unchanged, so unparseable values are dropped
     * silently.
     */
    private static <T extends Comparable<T>> BlockState setPropertyValue(BlockState state, Property<T> property, String valueString) {
        return property.m_6215_(valueString)
            .map(value -> state.m_61124_(property, value))
            .orElse(state);
    }
    
    /**
     * Only top-level primitives are copied, and nested objects and arrays are skipped. Numbers go
     * through getAsInt, so each numeric value is stored as an int.
     */
    private static void applyNbtData(BlockEntity blockEntity, JsonObject nbtData) {
        try {
            // Starting from the entity's current serialized data keeps keys absent from the JSON,
            // while JSON keys overwrite matching ones.
            CompoundTag tag = blockEntity.serializeNBT();
            
            for (Map.Entry<String, JsonElement> entry : nbtData.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                
                if (value.isJsonPrimitive()) {
                    JsonPrimitive primitive = value.getAsJsonPrimitive();
                    if (primitive.isNumber()) {
                        tag.m_128405_(key, primitive.getAsInt());
                    } else if (primitive.isString()) {
                        tag.m_128359_(key, primitive.getAsString());
                    } else if (primitive.isBoolean()) {
                        tag.m_128379_(key, primitive.getAsBoolean());
                    }
                }
            }
            
            // The merged tag is passed back to the entity through m_142466_.
            blockEntity.m_142466_(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
