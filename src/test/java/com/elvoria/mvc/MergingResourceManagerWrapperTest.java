/*
 * Checks MergingResourceManagerWrapper over folder packs built in a temp directory. Item models
 * under items get every pack's cases merged, top pack first, while models without cases and paths
 * outside items come back as the packs hold them. One test runs the full start-up through
 * Launcher.main and reads what it prints.
 */
package com.elvoria.mvc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.Launcher;
import net.minecraft.FolderResourceManager;
import net.minecraft.class_2960;
import net.minecraft.class_3298;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergingResourceManagerWrapperTest {

    private static final class_2960 STICK = new class_2960("minecraft", "items/stick.json");

    @TempDir
    Path dir;

    private static String cases(String... cases) {
        // Builds the exact expected text: cases("b", "a") gives {"model":{"cases":["b","a"]}}, so
        // merged output must match it character for character.
        return "{\"model\":{\"cases\":[\"" + String.join("\",\"", cases) + "\"]}}";
    }

    private void write(String pack, String path, String json) throws IOException {
        var file = dir.resolve(pack + "/assets/minecraft/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private static String read(class_3298 resource) throws IOException {
        try (var is = resource.method_14482()) {
            return new String(is.readAllBytes());
        }
    }

    // Packs a and b, b on top, each with its name as its one case.
    private List<Path> twoPacks(String path) throws IOException {
        write("a", path, cases("a"));
        write("b", path, cases("b"));
        // Listed a then b, so b is the top pack and its case comes first when merged.
        return List.of(dir.resolve("a"), dir.resolve("b"));
    }

    @Test
    void startMergesTheCasesOfEveryPackAndKeepsModelsWithoutCases() throws Exception {
        var packs = twoPacks(STICK.path());
        write("a", "items/apple.json", "{\"model\":{}}");
        var out = new ByteArrayOutputStream();
        var console = System.out;
        // Launcher.main prints one line per item model, so standard output is captured here and
        // restored in finally.
        System.setOut(new PrintStream(out));
        try {
            Launcher.main(packs.stream().map(Path::toString).toArray(String[]::new));
        } finally {
            System.setOut(console);
        }
        // Apple exists only in pack a and has no cases, so it prints unchanged, and the lines are
        // expected in id order.
        assertEquals(List.of("minecraft:items/apple.json {\"model\":{}}", STICK + " " + cases("b", "a")), out.toString().lines().toList());
    }

    @Test
    void pathsOutsideItemsComeStraightFromTheDelegate() throws IOException {
        // The path holds the word items but does not start with items/, so only the top pack's
        // file is expected from both calls.
        var id = new class_2960("minecraft", "models/items.json");
        var wrapper = new MergingResourceManagerWrapper(new FolderResourceManager(twoPacks(id.path())));
        assertEquals(cases("b"), read(wrapper.method_14488("models", x -> true).get(id)));
        assertEquals(cases("b"), read(wrapper.method_14486(id).orElseThrow()));
    }

    @Test
    void lookupMergesAndAResourceThatFailsToOpenIsLeftOut() throws IOException {
        var packs = twoPacks(STICK.path());
        var wrapper = new MergingResourceManagerWrapper(new FolderResourceManager(packs));
        assertEquals(cases("b", "a"), read(wrapper.method_14486(STICK).orElseThrow()));

        var broken = new MergingResourceManagerWrapper(new FolderResourceManager(packs) {
            @Override
            public List<class_3298> method_14489(class_2960 location) {
                var stack = new ArrayList<>(super.method_14489(location));
                // Placed at index 0, the bottom of the stack, with no pack and an opener that
                // always throws.
                stack.add(0, new class_3298(null, () -> {
                    throw new IOException();
                }));
                return stack;
            }
        });
        // Lookup here expects only b's cases, while the listing on the next line expects both
        // packs.
        assertEquals(cases("b"), read(broken.method_14486(STICK).orElseThrow()));
        assertEquals(cases("b", "a"), read(broken.method_14488("items", id -> true).get(STICK)));

        // The same wrapper sees the rewritten files: a top file without cases comes back as it is,
        // and a bottom one without cases adds nothing to b's.
        write("b", STICK.path(), "{\"model\":{}}");
        assertEquals("{\"model\":{}}", read(wrapper.method_14486(STICK).orElseThrow()));
        write("a", STICK.path(), "{\"model\":{}}");
        write("b", STICK.path(), cases("b"));
        assertEquals(cases("b"), read(wrapper.method_14486(STICK).orElseThrow()));
    }
}
