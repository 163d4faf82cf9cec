package com.jg.spongeminds.framework;

/**
 * Screen edge a GameObject is anchored to. NONE keeps its position as given.
 */
public enum Edge {
    NONE
}
