// Stand-in for Brigadier's CommandDispatcher: keeps the registered command tree, parses input along it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    // A literal that is already registered is merged with the new one
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        ParsePosition pos = new ParsePosition(0);
        while (pos.getIndex() < input.length()) {
            if (node != root) {
                if (input.charAt(pos.getIndex()) != ' ') {
                    throw error("Expected whitespace", input, pos);
                }
                pos.setIndex(pos.getIndex() + 1);
            }
            ArgumentBuilder<S, ?> next = null;
            // The first child in registration order that passes its requirement and parses is
            // taken; Brigadier instead tries every relevant child, preferring a matching literal,
            // and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : node.children.values()) {
                Object value = child.requirement.test(source) ? child.parse(input, pos) : null;
                if (value != null) {
                    arguments.put(child.name, value);
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw error("Unknown or incomplete command", input, pos);
            }
            node = next;
        }
        if (node.command == null) {
            throw error("Unknown or incomplete command", input, pos);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException error(String message, String input, ParsePosition pos) {
        return new CommandSyntaxException(message + ", at position " + pos.getIndex() + ": " + input.substring(0, pos.getIndex()) + "<--[HERE]");
    }
}
