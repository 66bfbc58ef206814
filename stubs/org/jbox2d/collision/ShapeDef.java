/*
 * Stand-in for JBox2D 2.0's ShapeDef (no registry serves JBox2D 2.0): the fields a shape carries.
 */
package org.jbox2d.collision;

public class ShapeDef
{
    public float friction;
    public float restitution;
    public float density;
    public boolean isSensor;
    public int groupID;
}
