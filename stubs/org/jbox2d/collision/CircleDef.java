/*
 * Stand-in for JBox2D 2.0's CircleDef (no registry serves JBox2D 2.0): a circle's radius and centre.
 */
package org.jbox2d.collision;

import org.jbox2d.common.Vec2;

public class CircleDef extends ShapeDef
{
    public float radius;
    public Vec2 localPosition = new Vec2();
}
