package org.jbox2d.collision;

/**
 * Stand-in for JBox2D 2.0's MassData (no registry serves JBox2D 2.0): a body's mass and rotational inertia.
 */
public class MassData
{
    public float mass;
    public float I;
}
