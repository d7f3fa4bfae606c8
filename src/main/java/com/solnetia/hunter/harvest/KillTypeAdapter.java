/*
 * Backs a list of game species and shows each row's label and inset image from the kill_types_row
 * layout. Items come in through add and clear, and each of these notifies the list to redraw. The
 * id of a row is the species' ordinal.
 */
package com.solnetia.hunter.harvest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetia.hunter.GameSpecies;

import java.util.ArrayList;
import java.util.List;

class KillTypeAdapter extends BaseAdapter {
    /**
     * A raw list that must hold only GameSpecies, since getItemId and getView cast each item back.
     */
    private final List items = new ArrayList();
    private final LayoutInflater inflater;

    public KillTypeAdapter(LayoutInflater layoutInflator) {
        this.inflater = layoutInflator;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside zero to count minus one, as the list does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        GameSpecies item = (GameSpecies) items.get(position);
        return item.ordinal();
    }
    
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
    
    public void add(GameSpecies type) {
        items.add(type);
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a row only when no recycled one is passed; otherwise the old row's views are
        // refilled.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.kill_types_row,
                    null);
        }

        TextView textView = (TextView) view.findViewById(
                R.id.kill_types_name);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.kill_types_icon);
        
        GameSpecies game = (GameSpecies) items.get(position);
        
        textView.setText(game.getLabel());
        imageView.setImageResource(game.getInsetResId());
        return view;
    }
}
