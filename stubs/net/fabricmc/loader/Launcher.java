// Stand-in for Fabric Loader and the game: starts the mod and loads item models from the pack folders given.
package net.fabricmc.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.minecraft.FolderResourceManager;
import net.minecraft.class_3300;

import org.spongepowered.asm.mixin.injection.ModifyVariable;

public class Launcher {

    private static JsonObject json(String name) throws Exception {
        try (var reader = new InputStreamReader(Launcher.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        var mod = json("fabric.mod.json");
        for (var main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }

        class_3300 manager = new FolderResourceManager(Stream.of(args).map(Path::of).toList());
        for (var config : mod.getAsJsonArray("mixins")) {
            var mixins = json(config.getAsString());
            for (var mixin : mixins.getAsJsonArray("client")) {
                var type = Class.forName(mixins.get("package").getAsString() + "." + mixin.getAsString());
                for (var handler : type.getDeclaredMethods()) {
                    var modify = handler.getAnnotation(ModifyVariable.class);
                    // Each matching handler is called once, by reflection, on the manager built
                    // here; the Mixin library instead weaves the handler into the target method,
                    // so there it runs on every call of that method.
                    if (modify != null && List.of(modify.method()).contains("method_65929")) {
                        handler.setAccessible(true);
                        manager = (class_3300) handler.invoke(null, manager);
                    }
                }
            }
        }

        for (var entry : manager.method_14488("items", id -> id.method_12832().endsWith(".json")).entrySet()) {
            try (var is = entry.getValue().method_14482()) {
                System.out.println(entry.getKey() + " " + new String(is.readAllBytes(), StandardCharsets.UTF_8).strip());
            }
        }
    }
}
