// Stand-in for the game's resource: its pack and a way to open a fresh stream over it.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public record class_3298(class_3262 pack, Opener opener) {
    public interface Opener {
        InputStream open() throws IOException;
    }

    public InputStream method_14482() throws IOException {
        return opener.open();
    }

    public class_3262 method_45304() {
        return pack;
    }
}
