// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its own name.
package com.mojang.brigadier.builder;

import java.text.ParsePosition;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String literal) {
        super(literal);
    }

    @Override
    public Object parse(String input, ParsePosition pos) {
        int end = pos.getIndex() + name.length();
        if (!input.startsWith(name, pos.getIndex()) || end < input.length() && input.charAt(end) != ' ') {
            return null;
        }
        pos.setIndex(end);
        return name;
    }
}
