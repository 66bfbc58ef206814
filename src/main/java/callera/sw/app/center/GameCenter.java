package callera.sw.app.center;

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

/** Placeholder until [resources] lands. */
public class GameCenter extends JPanel
{
    public GameCenter() { }
    public AbstractPage<?> getScenePage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getActorPage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getBackgroundPage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getFontPage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getSnippetPage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getSoundPage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getTilesetPage() { throw new UnsupportedOperationException("[resources]"); }
    public AbstractPage<?> getCurrentPage() { throw new UnsupportedOperationException("[resources]"); }
    public void create(Object result, Object selectedType) { throw new UnsupportedOperationException("[resources]"); }
    public void refreshPage(AbstractResource r) { throw new UnsupportedOperationException("[resources]"); }
}
