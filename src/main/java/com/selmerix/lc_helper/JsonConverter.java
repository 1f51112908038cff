/*
 * Shares one Gson instance whose output is indented, pretty-printed JSON.
 */
package com.selmerix.lc_helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonConverter {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
}
