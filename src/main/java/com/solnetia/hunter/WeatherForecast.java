/*
 * A plain holder for a forecast's item list, which is null until setItems is called.
 */
package com.solnetia.hunter;

import java.util.List;

public class WeatherForecast {
    private List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
