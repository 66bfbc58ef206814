package callera.sw.app.doc;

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
import callera.core.lib.AbstractResource;
import callera.sw.app.callbacks.AppCallback;

/** Placeholder until [shell] lands. */
public class Workspace
{
    protected Workspace() { }
    public void closeCurrentDocument() { throw new UnsupportedOperationException("[shell]"); }
    public void nextDocument() { throw new UnsupportedOperationException("[shell]"); }
    public void prevDocument() { throw new UnsupportedOperationException("[shell]"); }
    public Set<CalleraDoc> getAllOpenedDocuments() { throw new UnsupportedOperationException("[shell]"); }
    public void reloadCurrentDocument() { throw new UnsupportedOperationException("[shell]"); }
    public void reset() { throw new UnsupportedOperationException("[shell]"); }
    public void setForceClose(boolean b) { throw new UnsupportedOperationException("[shell]"); }
    public void closeAll() { throw new UnsupportedOperationException("[shell]"); }
    public boolean isDocumentOpened(String title) { throw new UnsupportedOperationException("[shell]"); }
    public void addNormalTab(Component c, String title, int index) { throw new UnsupportedOperationException("[shell]"); }
    public void addUncloseableTab(Component c, String title) { throw new UnsupportedOperationException("[shell]"); }
    public void setActiveDocument(String title) { throw new UnsupportedOperationException("[shell]"); }
    public void closeSingleDocument(String title) { throw new UnsupportedOperationException("[shell]"); }
    public CalleraDoc getDocument(String title) { throw new UnsupportedOperationException("[shell]"); }
    public boolean isResourceOpen(AbstractResource r) { throw new UnsupportedOperationException("[shell]"); }
    public CalleraDoc getDocumentForResource(AbstractResource r) { throw new UnsupportedOperationException("[shell]"); }
    public void refreshTabAfterRename(AbstractEditorComponent c, String oldName) { throw new UnsupportedOperationException("[shell]"); }
    public void finishOpenResource(AbstractResource r, boolean isNew) { throw new UnsupportedOperationException("[shell]"); }
    public void openResource(AbstractResource r, boolean isNew, AppCallback callback) { throw new UnsupportedOperationException("[shell]"); }
    public void refreshCurrentTab() { throw new UnsupportedOperationException("[shell]"); }
    public void onDeleteResource() { throw new UnsupportedOperationException("[shell]"); }
}
