package com.jg.spongeminds.framework;

/**
 * How a GameObject's size is adjusted to the screen's aspect ratio. NONE keeps it as given.
 */
public enum AspectFix {
    NONE
}
