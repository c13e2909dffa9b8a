/*
 * Fabric entry point that logs on initialization and holds the shared LOGGER the wrapper uses for
 * its patch counts.
 */
package com.elvoria.mvc;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiVanillaCit implements ModInitializer {
    public static Logger LOGGER = LoggerFactory.getLogger("Rp Vanilla CIT fix");

    @Override
    public void onInitialize() {
        LOGGER.info("Applied!");
    }
}
