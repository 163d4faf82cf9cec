/*
 * A movable game object with a position and size, created with AspectFix.NONE.
 */
package com.jg.spongeminds.halloweencoloring;

import com.jg.spongeminds.framework.AspectFix;
import com.jg.spongeminds.framework.DynamicGameObject;

public class PuzzlePiece extends DynamicGameObject {
    public PuzzlePiece(float x, float y, float width, float height) {
        super(x, y, width, height, AspectFix.NONE);
    }
}
