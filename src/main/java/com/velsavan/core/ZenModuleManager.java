/*
 * Eager singleton list of modules. A module already present, by equals, is not added again.
 * Copy-on-write lets callers iterate over a snapshot while modules are registered.
 */
package com.velsavan.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZenModuleManager {

    private static final ZenModuleManager instance = new ZenModuleManager();

    private final List<ZenModule> modules = new CopyOnWriteArrayList<ZenModule>();

    public static ZenModuleManager getInstance() {
        return instance;
    }

    public void registerModule(ZenModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public List<ZenModule> getModules() {
        return modules;
    }
}
