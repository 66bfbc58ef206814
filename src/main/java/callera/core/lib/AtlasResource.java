package callera.core.lib;

/**
 * A resource whose images are packed into one of the game's atlases.
 */
public interface AtlasResource
{
    int getAtlasID();

    void setAtlasID(int id);

    /**
     * The bytes the resource takes, one entry per Game.Scale in enum order: as files when onDisk,
     * else as decoded images.
     */
    long[] getMemoryUsage(boolean onDisk);

    /**
     * Drops the cached figures and tells the resource's atlas.
     */
    void memoryUsageUpdated();
}
