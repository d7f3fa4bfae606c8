/*
 * Saves the species-specific fields of one harvested animal into that species' own table, keyed by
 * the id given at construction. Callers pass the visitor to Animal.accept, which routes to the
 * matching visit method and then to the save method. The insert flag picks between inserting a new
 * row that carries the id and updating the existing row with that id. Every save method returns
 * null.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class AnimalSaveVisitor implements HarvestVisitor {
    final HarvestDatabase hunterDb;
    private final boolean insert;
    /**
     * Shared key: it becomes the id column on insert and the "id = ?" argument on update.
     */
    private final long id;
    private final SQLiteDatabase database;
    
    AnimalSaveVisitor(final HarvestDatabase hunterDb, final boolean insert, final long id, final SQLiteDatabase database) {
        this.hunterDb = hunterDb;
        this.insert = insert;
        this.id = id;
        this.database = database;
    }

    @Override
    public Object visit(Deer forAnimal) {
        return saveDeer(forAnimal);
    }
    
    @Override
    public Object visit(Turkey forAnimal) {
        return saveTurkey(forAnimal);
    }
    
    @Override
    public Object visit(Bear forAnimal) {
        return saveBear(forAnimal);
    }
    
    @Override
    public Object visit(Bobcat forAnimal) {
        return saveBobcat(forAnimal);
    }

    public Void saveDeer(Deer deer) {
        ContentValues values = new ContentValues();
        // The enum's name() is stored, not its display text, so getDeerType must be non-null here.
        // antler_points is written as is, including the -1 a Deer starts with.
        values.put("deer_type", deer.getDeerType().name());
        values.put("antler_points", deer.getAntlerPoints());
        
        // On update the id column is left out of values, so only the data columns change. An id
        // with no matching row updates nothing, without error.
        if (this.insert) {
            values.put("id", this.id);
            this.database.insert("deer", null, values);
            
        } else {
            this.database.update("deer", values, "id = ?", new String[] { Long.toString(this.id) });
        }
        return null;
    }
    
    public Void saveTurkey(Turkey turkey) {
        ContentValues values = new ContentValues();
        // Same pattern as saveDeer, with gender name and beard length; getGender must be non-null.
        values.put("sex", turkey.getGender().name());
        values.put("beard_length", turkey.getBeardLength());
        
        if (this.insert) {
            values.put("id", this.id);
            this.database.insert("turkey", null, values);
            
        } else {
            this.database.update("turkey", values, "id = ?", new String[] { Long.toString(this.id) });
        }
        return null;
    }
    
    public Void saveBear(Bear bear) {
        ContentValues values = new ContentValues();
        // Same pattern again, writing the gender name and weight to the bear table.
        values.put("sex", bear.getGender().name());
        values.put("weight", bear.getWeight());
        
        if (this.insert) {
            values.put("id", this.id);
            this.database.insert("bear", null, values);
            
        } else {
            this.database.update("bear", values, "id = ?", new String[] { Long.toString(this.id) });
        }
        return null;
    }
    
    /**
     * getGender must return non-null; only the sex column is written.
     */
    public Void saveBobcat(Bobcat bobcat) {
        ContentValues values = new ContentValues();
        values.put("sex", bobcat.getGender().name());
        
        if (this.insert) {
            values.put("id", this.id);
            this.database.insert("bobcat", null, values);
            
        } else {
            this.database.update("bobcat", values, "id = ?", new String[] { Long.toString(this.id) });
        }
        return null;
    }

}
