// Stand-in for Brigadier's CommandSyntaxException: input that the command tree can't parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
