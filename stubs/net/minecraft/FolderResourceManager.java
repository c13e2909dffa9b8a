// Stand-in for the game's resource manager over pack folders given in order, the last on top.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class FolderResourceManager implements class_3300 {

    private final List<class_3262> packs;

    public FolderResourceManager(List<Path> folders) {
        packs = folders.stream().map(class_3262::new).toList();
    }

    @Override
    public Set<String> method_14487() {
        return Set.copyOf(packs.stream().flatMap(pack -> Stream.of(pack.root().resolve("assets").toFile().list())).toList());
    }

    @Override
    public List<class_3298> method_14489(class_2960 location) {
        // Every pack holding the file adds one resource, bottom pack first; the game's manager
        // also attaches .mcmeta metadata and drops entries hidden by a higher pack's filter, which
        // this stub does not do.
        List<class_3298> stack = new ArrayList<>();
        for (var pack : packs) {
            var file = pack.root().resolve("assets").resolve(location.namespace()).resolve(location.path());
            if (Files.isRegularFile(file)) {
                stack.add(new class_3298(pack, () -> Files.newInputStream(file)));
            }
        }
        return stack;
    }

    @Override
    public Optional<class_3298> method_14486(class_2960 location) {
        return method_14489(location).stream().reduce((below, above) -> above);
    }

    @Override
    public Map<class_2960, List<class_3298>> method_41265(String path, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, List<class_3298>> found = new HashMap<>();
        for (var pack : packs) {
            var assets = pack.root().resolve("assets");
            try (var files = Files.walk(assets)) {
                files.filter(Files::isRegularFile).map(file -> assets.relativize(file).toString().replace('\\', '/').split("/", 2))
                        .map(parts -> new class_2960(parts[0], parts[parts.length - 1]))
                        .filter(id -> id.path().startsWith(path + "/") && allowedPathPredicate.test(id))
                        .forEach(id -> found.computeIfAbsent(id, this::method_14489));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String path, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new HashMap<>();
        method_41265(path, allowedPathPredicate).forEach((id, stack) -> found.put(id, stack.get(stack.size() - 1)));
        return found;
    }

    @Override
    public Stream<class_3262> method_29213() {
        return packs.stream();
    }
}
