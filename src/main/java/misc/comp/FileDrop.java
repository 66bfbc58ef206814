/*
 * Turns a component, and with recursive set each child it already holds, into a drop target for
 * file lists. The adapter saves the component's border on drag entry and puts it back on exit or
 * drop. A drop hands the files to the listener as an array before reporting completion.
 */
package misc.comp;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Makes a component a drop target for files: while files are dragged over it, it shows the drag
 * border, and the files dropped on it go to the listener.
 */
public final class FileDrop
{
	public FileDrop(final Component c, final Border dragBorder, boolean recursive, final Listener listener)
	{
		new DropTarget(c, new DropTargetAdapter()
		{
			private Border normalBorder;
			
			@Override
			public void dragEnter(DropTargetDragEvent e)
			{
				// Drags carrying anything but a file list are refused here, so the border only
				// changes for file drags.
				if(!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{
					e.rejectDrag();
					return;
				}
				
				if(c instanceof JComponent)
				{
					normalBorder = ((JComponent) c).getBorder();
					((JComponent) c).setBorder(dragBorder);
				}
			}
			
			@Override
			public void dragExit(DropTargetEvent e)
			{
				restoreBorder();
			}
			
			@SuppressWarnings("unchecked")
			public void drop(DropTargetDropEvent e)
			{
				// The border is restored before any check, so even a refused drop leaves no drag
				// border behind.
				restoreBorder();
				
				if(!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{
					e.rejectDrop();
					return;
				}
				
				e.acceptDrop(DnDConstants.ACTION_COPY);
				
				try
				{
					List<File> files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					listener.filesDropped(files.toArray(new File[files.size()]));
					e.dropComplete(true);
				}
				catch(UnsupportedFlavorException | IOException ex)
				{
					// When the data can't be read, the listener is not called and the drop is
					// reported as failed.
					e.dropComplete(false);
				}
			}
			
			private void restoreBorder()
			{
				if(c instanceof JComponent && normalBorder != null)
				{
					((JComponent) c).setBorder(normalBorder);
				}
			}
		});
		
		if(recursive && c instanceof Container)
		{
			for(Component child : ((Container) c).getComponents())
			{
				new FileDrop(child, dragBorder, true, listener);
			}
		}
	}
	
	public static interface Listener
	{
		public void filesDropped(File[] files);
	}
}
