package com.ralrefen.openlauncher.theme;

import java.io.Serializable;
import java.util.List;

/** A pet app of the pet store, handed whole to its detail screen. */
public class PetApiItem implements Serializable {
    /**
     * Serializable, so every field has to be serializable too, including the List behind
     * screenshot, or handing it on fails.
     */
    private String name;
    private String icon;
    private String desc;
    private List<String> screenshot;
    private String link_dl;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getLink_dl() {
        return link_dl;
    }
}
