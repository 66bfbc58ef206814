package callera.sw.app.center.create;

/**
 * The form of a create dialog; create() gives what the form asked for.
 */
public interface CreateNewPage
{
    Object create();
}
