package callera.sw.util.listeners;

/**
 * Told when the user asks to delete one of a page's items.
 */
public interface DeleteListener
{
    void delete(Object item);
}
