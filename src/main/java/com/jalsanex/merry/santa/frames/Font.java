package com.jalsanex.merry.santa.frames;

/**
 * One font of the text dialog's list: its asset path ("assets://fonts/<file>") and the name shown.
 */
public class Font {
    public final String path;
    public final String name;

    public Font(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
