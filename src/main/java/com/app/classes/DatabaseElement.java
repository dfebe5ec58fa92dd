package com.app.classes;

/**
 * One stored widget: its id and the zero-based position of the sound it plays, both as text.
 */
public class DatabaseElement {

    private String widgetId;
    private String pozicija;

    public DatabaseElement(String widgetId, String pozicija) {
        this.widgetId = widgetId;
        this.pozicija = pozicija;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getPozicija() {
        return pozicija;
    }
}
