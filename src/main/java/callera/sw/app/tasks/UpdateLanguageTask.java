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

/** Placeholder until [account] lands. */
public class UpdateLanguageTask extends CalleraWorker
{
    public UpdateLanguageTask() { }
    public Integer doInBackground() { throw new UnsupportedOperationException("[account]"); }
}
