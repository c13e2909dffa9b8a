// Stand-in for the game's resource pack: a folder laid out as <pack>/assets/<namespace>/<path>.
package net.minecraft;

import java.nio.file.Path;

public record class_3262(Path root) {
}
