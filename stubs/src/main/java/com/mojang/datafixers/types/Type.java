package com.mojang.datafixers.types;

/** Stand-in for the data fixer library's type, which the game's block entity types take; nothing reads it here. */
public abstract class Type<A> {
}
