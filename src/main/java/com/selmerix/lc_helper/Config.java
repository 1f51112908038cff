/*
 * Declares two string settings for the common config, packId and displayName, each with its
 * default, builds them into one spec and registers it with Forge; the getters return the values
 * Forge has loaded from that config file.
 */
package com.selmerix.lc_helper;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ID датапака: пишется как modId и namespace, поэтому строчными буквами
    private static final ForgeConfigSpec.ConfigValue<String> PACK_ID = BUILDER.define("packId", "lc_datapack");
    private static final ForgeConfigSpec.ConfigValue<String> DISPLAY_NAME = BUILDER.define("displayName", "LC Datapack");

    /**
     * Static fields initialise top to bottom, so this build must stay below both define calls or
     * those values would not be in the spec.
     */
    private static final ForgeConfigSpec SPEC = BUILDER.build();

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    public static String getPackId() {
        return PACK_ID.get();
    }

    public static String getDisplayName() {
        return DISPLAY_NAME.get();
    }
}
