/*
 * Wraps another class_3300 and forwards most calls unchanged, but for item paths it merges JSON.
 * The resource's own JSON object is read, and the "model.cases" arrays from each entry except the
 * last in the delegate's method_14489 list for the same key are appended to its own "model.cases"
 * array. The merged object is re-serialized to UTF-8 and returned as a new in-memory class_3298
 * that keeps the original's method_45304 value. Resources that can't be read, have an empty list,
 * or lack a "cases" array are returned as they are.
 */
package com.elvoria.mvc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.jetbrains.annotations.NotNull;

public class MergingResourceManagerWrapper implements class_3300 {

    private final class_3300 delegate;

    public MergingResourceManagerWrapper(class_3300 delegate) {
        this.delegate = delegate;
    }

    @Override
    public @NotNull Set<String> method_14487() {
        return delegate.method_14487();
    }

    @Override
    public @NotNull List<class_3298> method_14489(class_2960 location) {
        return delegate.method_14489(location);
    }

    @Override
    public @NotNull Map<class_2960, class_3298> method_14488(String path, Predicate<class_2960> allowedPathPredicate) {
        // Listings are rewritten only when the path contains "items" anywhere; all others go
        // straight to the delegate.
        if (!path.contains("items")) {
            return delegate.method_14488(path, allowedPathPredicate);
        }

        // Counts arrays merged across all entries of this listing, logged once at the end.
        int patched = 0;

        // A TreeMap without a comparator orders results by key, so class_2960 keys must be
        // Comparable.
        Map<class_2960, class_3298> resources = new TreeMap<>();

        for (var entry : delegate.method_14488(path, allowedPathPredicate).entrySet()) {
            var res = entry.getValue();

            // With an empty list there is nothing to merge, so the resource is kept unchanged.
            var stack = delegate.method_14489(entry.getKey());

            if (stack.isEmpty()) {
                resources.put(entry.getKey(), res);
                continue;
            }

            JsonObject original;

            // If reading fails, the unmerged resource is kept.
            try (var is = res.method_14482(); var reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                original = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                resources.put(entry.getKey(), res);
                continue;
            }

            List<JsonArray> cases = new ArrayList<>();

            if (original.getAsJsonObject("model").getAsJsonArray("cases") == null) {
                resources.put(entry.getKey(), res);
                continue;
            }

            // Every list entry except the last contributes its cases; a list of three entries
            // merges the arrays of the first two. Entries that can't be read are skipped.
            for (var r : stack.subList(0, stack.size() - 1)) {
                try (var is = r.method_14482(); var reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                    var c = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model").getAsJsonArray("cases");

                    if (c != null) {
                        cases.add(c);
                    }
                } catch (IOException ignored) {
                }
            }

            var originalCases = original.getAsJsonObject("model").getAsJsonArray("cases");

            if (originalCases == null) {
                originalCases = new JsonArray();
                original.getAsJsonObject("model").add("cases", originalCases);
            }

            // patched counts arrays, not cases: two arrays of four cases each add 2 to patched and
            // 8 elements to the array.
            for (var c : cases) {
                patched++;
                originalCases.addAll(c);
            }

            // The bytes are captured once, so the supplier below gives a fresh stream on every
            // call.
            var bytes = original.toString().getBytes(StandardCharsets.UTF_8);

            resources.put(entry.getKey(), new class_3298(res.method_45304(), () -> new ByteArrayInputStream(bytes)));
        }


        MultiVanillaCit.LOGGER.info("Patched {} cases", patched);

        return resources;
    }

    @Override
    public @NotNull Map<class_2960, List<class_3298>> method_41265(String path, Predicate<class_2960> allowedPathPredicate) {
        return delegate.method_41265(path, allowedPathPredicate);
    }

    @Override
    public @NotNull Stream<class_3262> method_29213() {
        return delegate.method_29213();
    }

    @Override
    public @NotNull Optional<class_3298> method_14486(class_2960 location) {
        // A single lookup is rewritten only when the path contains "items/" with the slash, which
        // is narrower than the listing check.
        if (!location.method_12832().contains("items/")) {
            return delegate.method_14486(location);
        }

        var ret = delegate.method_14486(location);

        if (ret.isPresent()) {
            var stack = delegate.method_14489(location);
            if (stack.isEmpty()) {
                // With an empty list, a second delegate lookup is returned instead of ret.
                return delegate.method_14486(location);
            }

            var real = ret.get();

            JsonObject original;

            try (var is = real.method_14482(); var reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                original = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                return ret;
            }

            if (original.getAsJsonObject("model").getAsJsonArray("cases") == null) {
                return ret;
            }

            List<JsonArray> cases = new ArrayList<>();

            for (var res : stack.subList(0, stack.size() - 1)) {
                try (var is = res.method_14482(); var reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
                    Optional.ofNullable(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model").getAsJsonArray("cases")).ifPresent(cases::add);
                } catch (IOException e) {
                    // Unlike the listing method, one unreadable entry abandons the whole merge and
                    // returns the unmerged result.
                    return ret;
                }

            }

            for (var packCases : cases) {
                original.getAsJsonObject("model").getAsJsonArray("cases").addAll(packCases);
            }

            var bytes = original.toString().getBytes(StandardCharsets.UTF_8);

            return Optional.of(new class_3298(real.method_45304(), () -> new ByteArrayInputStream(bytes)));
        }

        // The resource is absent from the delegate, so the result of a second delegate lookup is
        // returned.
        return delegate.method_14486(location);
    }
}
