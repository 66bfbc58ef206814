package callera.sw.app.tasks;

import java.util.*;
import java.io.*;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import javax.swing.*;
import javax.swing.event.*;
import javax.swing.border.*;
import javax.swing.table.*;
import org.w3c.dom.*;
import java.lang.reflect.*;
import java.net.*;
import callera.sw.app.TaskManager;

/** Placeholder until [shell] lands. */
public class AuthenticateTask extends CalleraWorker
{
    protected AuthenticateTask() { }
    public AuthenticateTask(TaskManager tm, boolean silent) { throw new UnsupportedOperationException("[shell]"); }
    public Integer doInBackground() { throw new UnsupportedOperationException("[shell]"); }
}
