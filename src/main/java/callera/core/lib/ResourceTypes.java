package callera.core.lib;

/**
 * The kinds of resources a game center folder holds.
 */
public enum ResourceTypes
{
	actor, background, font, scene, snippet, sound, tileset;
}
