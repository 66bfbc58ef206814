/*
 * Stand-in for JBox2D 2.0's PolygonDef (no registry serves JBox2D 2.0): a polygon's vertices, in order.
 * The list and the array hold the same Vec2 objects.
 */
package org.jbox2d.collision;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.common.Vec2;

public class PolygonDef extends ShapeDef
{
    private final List<Vec2> vertices = new ArrayList<Vec2>();

    public void addVertex(Vec2 v)
    {
        vertices.add(v);
    }

    public List<Vec2> getVertexList()
    {
        return vertices;
    }

    public Vec2[] getVertexArray()
    {
        return vertices.toArray(new Vec2[vertices.size()]);
    }

    public int getVertexCount()
    {
        return vertices.size();
    }
}
