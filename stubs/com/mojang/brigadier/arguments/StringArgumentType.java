// Stand-in for Brigadier's StringArgumentType: one word, a quoted string or a word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.text.ParsePosition;

public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, STRING, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(Kind.WORD);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(Kind.STRING);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(Kind.GREEDY);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String input, ParsePosition pos) throws CommandSyntaxException {
        int start = pos.getIndex();
        int end = start;
        if (kind == Kind.GREEDY) {
            end = input.length();
        } else if (kind == Kind.STRING && start < input.length() && input.charAt(start) == '"') {
            end = input.indexOf('"', start + 1);
            if (end < 0) {
                throw new CommandSyntaxException("Unclosed quoted string at position " + start);
            }
            pos.setIndex(end + 1);
            return input.substring(start + 1, end);
        } else {
            while (end < input.length() && isUnquoted(input.charAt(end))) {
                end++;
            }
        }
        pos.setIndex(end);
        // An empty word gives null here, where Brigadier reads it as an empty string.
        return end > start ? input.substring(start, end) : null;
    }

    private static boolean isUnquoted(char c) {
        return Character.isLetterOrDigit(c) && c < 128 || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
