/*
 * Holds a width and height in pixels, readable only through getters. Nothing in this class assigns
 * them, so they start at 0.
 */
package com.talbeTro.lite.appwidget.skin;

import java.io.Serializable;

/**
 * A screen size, in pixels, that a skin config supports (element "resolution" in config.xml).
 */
public class Resolution implements Serializable {

    private static final long serialVersionUID = 1L;

    private int width;

    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
