/*
 * Holds a control-center tile's id, position, status and name, all fixed once made.
 */
package com.ralrefen.openlauncher.model;

/** A tile of the control center. */
public class ControlCenterItem {
    private final int id;
    private final int position;
    private final int status;
    private final String name;

    public ControlCenterItem(int id, int position, int status, String name) {
        this.id = id;
        this.position = position;
        this.status = status;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
