package com.telsator.iba.revistas;

import dagger.internal.ModuleAdapter;

/**
 * Written by hand, as Dagger's compiler would: Dagger 1.1.0 loads no module without its adapter.
 */
public final class EntryPointsModule$$ModuleAdapter extends ModuleAdapter<EntryPointsModule> {

    /**
     * The key names members injection of Services, the only type that a graph with this module may
     * inject through it.
     */
    public EntryPointsModule$$ModuleAdapter() {
        super(new String[] { "members/com.telsator.iba.revistas.EntryPointsModule$Services" }, new Class<?>[0], false,
                new Class<?>[0], false, true);
    }

    @Override
    protected EntryPointsModule newModule() {
        return new EntryPointsModule();
    }
}
