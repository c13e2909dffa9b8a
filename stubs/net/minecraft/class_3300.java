// Stand-in for the game's resource manager interface.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface class_3300 {
    Set<String> method_14487();

    List<class_3298> method_14489(class_2960 location);

    Map<class_2960, class_3298> method_14488(String path, Predicate<class_2960> allowedPathPredicate);

    Map<class_2960, List<class_3298>> method_41265(String path, Predicate<class_2960> allowedPathPredicate);

    Stream<class_3262> method_29213();

    /**
     * In the game this lookup is inherited from a parent resource factory interface.
     */
    Optional<class_3298> method_14486(class_2960 location);
}
