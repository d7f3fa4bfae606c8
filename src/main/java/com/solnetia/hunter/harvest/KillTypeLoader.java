/*
 * Loads the available game species in the background from a VirginiaHunterDatabase that it creates
 * from the given context, and it logs each fetch.
 */
package com.solnetia.hunter.harvest;

import android.content.Context;
import android.util.Log;

import com.solnetia.hunter.GameSpecies;
import com.solnetia.hunter.ValueAsyncLoader;

class KillTypeLoader extends ValueAsyncLoader {
    private final VirginiaHunterDatabase repository;
    
    @Override
    public Object loadValue() {
        return fetchKillTypes();
    }

    public KillTypeLoader(Context context) {
        super(context);
        // Built once per loader, so repeated loads reuse the same database object.
        this.repository = new VirginiaHunterDatabase(context);
    }
    
    public GameSpecies[] fetchKillTypes() {
        Log.i(KillTypeActivity.logTag, "Fetching available kill types");
        return repository.getKillTypes();
    }

}
