package callera.sw;

import java.awt.IllegalComponentStateException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

import callera.sw.app.ExtensionException;
import callera.sw.util.dg.ExceptionDialog;

/**
 * Logs uncaught exceptions and shows the matching error dialog on the event thread.
 */
public final class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private static final Logger log = Logger.getRootLogger();

    /**
     * Stack traces of exceptions whose dialog is suppressed; they are compared by content.
     */
    private final List<StackTraceElement[]> hiddenExceptions;

    public UncaughtExceptionHandler()
    {
        hiddenExceptions = new ArrayList<StackTraceElement[]>();
    }

    /**
     * Registers this as the default exception handler.
     */
    public void registerExceptionHandler()
    {
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The AWT event thread creates an instance of the class named here through its public
        // no-arg constructor and calls handle(Throwable). That instance keeps its own
        // hiddenExceptions.
        System.setProperty("sun.awt.exception.handler", UncaughtExceptionHandler.class.getName());
    }

    /**
     * The idea with this is to handle the exception as if it was uncaught
     * without terminating the thread generally responsible for the (re)action.
     */
    public void handle(Throwable thrown)
    {
        uncaughtException(Thread.currentThread(), thrown);
    }

    /**
     * Do not show the dialog for the exception matching this one by content. If
     * the same exception with different location information has been thrown,
     * it will still be shown. This operation is not undone before application
     * restart.
     */
    public void dontShowAgain(Throwable e)
    {
        // Matching uses only the stack trace, never the exception type or message.
        hiddenExceptions.add(e.getStackTrace());
    }

    /**
     * Called when unhandled exceptions have been thrown. Logs the exception
     * and shows the appropriate dialog on the EDT.
     */
    @Override
    public void uncaughtException(final Thread t, final Throwable e)
    {
        // If the Swing EDT calls uncaughtException(), the code runs directly...
        if (SwingUtilities.isEventDispatchThread())
        {
            // Called directly, because invokeAndWait throws an Error when called from the event
            // thread.
            showErrorMessage(t, e);
        }

        // ...If an exception is caught outside the EDT, such as in a non-Swing
        // Thread, the dialog showing the message is due to be invoked in the
        // EDT and the calling Thread waits for the issue to be resolved.
        else
        {
            try
            {
                // The calling thread blocks until showErrorMessage returns.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showErrorMessage(t, e);
                    }
                });
            }

            catch (InterruptedException ie)
            {
                // Restores the interrupt flag; the dialog may not have been shown.
                Thread.currentThread().interrupt();
            }

            catch (InvocationTargetException ite)
            {
                // Failures while showing the dialog are only printed, so they don't re-enter this
                // handler.
                Throwable cause = ite.getCause();

                if (cause != null)
                    cause.printStackTrace();
                else
                    ite.printStackTrace();
            }
        }
    }

    private void showErrorMessage(Thread t, Throwable e)
    {
        // Order matters. Hidden and known exceptions are only logged, and OutOfMemoryError is
        // checked before extension errors, so an OOM inside an extension gets the memory dialog.
        if (isHidden(e))
        {
            logError(t, e);
        }

        // Known NullPointerException from the JIDE tabbed pane; only logged.
        else if (e instanceof NullPointerException
                && isFrom(e, "com.jidesoft.plaf.basic.BasicJideTabbedPaneUI$MouseHandler", "mousePressed"))
        {
            logError(t, e);
        }

        // Known exception from Component.getLocationOnScreen; only logged.
        else if (e instanceof IllegalComponentStateException
                && isFrom(e, "java.awt.Component", "getLocationOnScreen_NoTreeLock"))
        {
            logError(t, e);
        }

        // OutOfMemoryError was thrown, with appropriate dialog.
        else if (e instanceof OutOfMemoryError
                || e.getCause() instanceof OutOfMemoryError
                || ExceptionUtils.getRootCause(e) instanceof OutOfMemoryError)
        {
            logError(t, e);
            ExceptionDialog.showOutOfMemoryErrorDialog(t, e);
        }

        // Extension error that is not an OutOfMemoryError, with appropriate dialog.
        else if (e instanceof ExtensionException)
        {
            logError(t, e);
            ExceptionDialog.showToolsetExtensionErrorDialog(t, e, ((ExtensionException) e).getExtensionName());
        }

        // Extension error as cause or root cause that is not an OutOfMemoryError,
        // with appropriate dialog.
        else if (e.getCause() instanceof ExtensionException)
        {
            logError(t, e);
            ExceptionDialog.showToolsetExtensionErrorDialog(t, e, ((ExtensionException) e.getCause()).getExtensionName());
        }
        else if (ExceptionUtils.getRootCause(e) instanceof ExtensionException)
        {
            logError(t, e);
            ExceptionDialog.showToolsetExtensionErrorDialog(t, e, ((ExtensionException) ExceptionUtils.getRootCause(e)).getExtensionName());
        }

        // Everything else, with the default exception dialog.
        else
        {
            logError(t, e);
            ExceptionDialog.showUncaughtExceptionDialog(t, e);
        }
    }

    private static boolean isFrom(Throwable e, String classname, String methodname)
    {
        StackTraceElement[] stackTrace = e.getStackTrace();

        // Only the top frame is compared; an empty stack trace never matches.
        return stackTrace.length > 0
                && stackTrace[0].getClassName().equals(classname)
                && stackTrace[0].getMethodName().equals(methodname);
    }

    private boolean isHidden(Throwable e)
    {
        StackTraceElement[] stackTrace = e.getStackTrace();

        for (StackTraceElement[] hidden : hiddenExceptions)
        {
            // deepEquals compares elements with equals, which covers class, method, file and line.
            if (Arrays.deepEquals(stackTrace, hidden))
                return true;
        }

        return false;
    }

    private static void logError(Thread t, Throwable e)
    {
        log.error("Unexpected problem on thread " + t.getName() + ": " + e.getMessage(), e);
    }
}
