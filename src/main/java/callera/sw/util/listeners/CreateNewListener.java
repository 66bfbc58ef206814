package callera.sw.util.listeners;

/**
 * Told when the user asks a page for a new item.
 */
public interface CreateNewListener
{
    void addAddon(String name);
}
