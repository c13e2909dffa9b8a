package com.elvoria.mvc.mixin;

import com.elvoria.mvc.MergingResourceManagerWrapper;

import net.minecraft.class_3300;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Hands the game's item model loader a merging view of its resource manager.
 */
@Mixin(targets = "net.minecraft.class_10521")
public class ItemModelsMixin {

    @ModifyVariable(method = "method_65929", at = @At("HEAD"), argsOnly = true)
    private static class_3300 mvc$wrap(class_3300 manager) {
        return new MergingResourceManagerWrapper(manager);
    }
}
