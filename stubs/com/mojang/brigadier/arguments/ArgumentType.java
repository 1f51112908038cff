// Stand-in for Brigadier's ArgumentType: reads an argument's value from the input at pos.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.text.ParsePosition;

public interface ArgumentType<T> {
    // Returns null, leaving pos where it was, when there is no value at pos
    T parse(String input, ParsePosition pos) throws CommandSyntaxException;
}
