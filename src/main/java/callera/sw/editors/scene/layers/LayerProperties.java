/*
 * Popup dialog for editing a layer's name, opacity, blend mode and X/Y scroll factors, plus a
 * custom-scroll flag when the layer is a BackgroundLayer. The constructor snapshots the original
 * values before the controls are built. Opacity, blend mode and scroll factor changes are written
 * straight to the layer as a live preview. Per-field validity flags are combined by verify(),
 * which enables or disables the Apply button. Submit and cancel both restore the snapshot; submit
 * then records the differences as undoable edits and commits them through the pane.
 */
package callera.sw.editors.scene.layers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.undo.layer.ChangeLayerBlendMode;
import callera.sw.editors.scene.undo.layer.ChangeLayerName;
import callera.sw.editors.scene.undo.layer.ChangeLayerOpacity;
import callera.sw.editors.scene.undo.layer.ChangeLayerScrollfactor;
import callera.sw.editors.scene.undo.layer.EditLayerProperties;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.VerifiedPropertyUpdater;
import callera.sw.util.dg.DialogPanel;
import callera.sw.util.dg.LightDialogPanel;
import callera.sw.util.dg.PopupDialog;
import callera.sw.util.gfx.BlendMode;

public final class LayerProperties extends PopupDialog
{
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Mutated live while the dialog is open and put back to the snapshot values on submit or
	 * cancel.
	 */
	private final LayerBase layer;
	
	private final LayerPane pane; 
	
	/**
	 * Set only when isBackground is true and otherwise null, so each use is guarded by
	 * isBackground.
	 */
	private BackgroundLayer bgl;
	private final boolean isBackground;
	
	private JTextField nameField;
	private JTextField opacityField;
	private JComboBox<BlendMode> blendModeField;

	/**
	 * These start true because every field starts out holding the layer's current value.
	 */
	private boolean validName;
	private boolean validOpacity;
	private boolean validScrollX;
	private boolean validScrollY;

	/**
	 * Created only for background layers, so it stays null for other layers.
	 */
	private JCheckBox customScroll;
	
	private JSpinner scrollXField;
	private JSpinner scrollYField;
	
	/**
	 * Snapshot of the layer taken before any preview change, used by submit and cancel to restore
	 * it.
	 */
	private final String oldName;
	private final int oldOpacity;
	private final float oldScrollFactorX;
	private final float oldScrollFactorY;
	private final boolean oldCustomScrollFactor;
	private final BlendMode oldBlendMode;
	
	private JButton okButton;
	
	/**
	 * Only way to open the dialog, since the constructor is private.
	 */
	public static void show(LayerBase layer, LayerPane pane, Point p)
	{
		new LayerProperties(layer, pane, p);
	}
	
	private LayerProperties(LayerBase layer, LayerPane pane, Point p)
	{
		this.layer = layer;
		this.pane = pane;
		
		validName = true;
		validOpacity = true;
		validScrollX = true;
		validScrollY = true;
		
		isBackground = layer instanceof BackgroundLayer;
		
		if(isBackground)
			bgl = (BackgroundLayer) layer;
		
		oldName = layer.getName();
		oldOpacity = layer.getOpacity();
		oldScrollFactorX = layer.getScrollFactorX();
		oldScrollFactorY = layer.getScrollFactorY();
		// The short-circuit keeps bgl from being dereferenced when the layer is not a background;
		// non-background layers record false.
		oldCustomScrollFactor = isBackground && bgl.isCustomScrollFactor();
		oldBlendMode = layer.getBlendMode();

		setBackground(Theme.LIGHT_BUTTON_BAR_START);
		
		contentReady();
		
		setLocation(p);
	}
	
	@Override
	public JPanel createContents()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(Theme.LIGHT_BUTTON_BAR_START);
		panel.setBorder(BorderFactory.createEmptyBorder());
		
		//Properties Pane
		JPanel propPanel = new JPanel();
		propPanel.setLayout(new BorderLayout());
		propPanel.setBackground(Theme.LIGHT_BUTTON_BAR_START);
		propPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0,0,0,0, Theme.BORDER_COLOR), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
	
		DialogPanel propRightPanel = new LightDialogPanel();
		propRightPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		propPanel.add(propRightPanel, BorderLayout.CENTER);
		
		//Name
		nameField = new JTextField(layer.getName());
		
		new VerifiedPropertyUpdater(nameField)
		{
			@Override
			public boolean verify() 
			{
				String text = nameField.getText();
				
				// The name must be non-empty and either equal to the layer's current name or
				// unused by every other layer in the canvas model. For example, keeping "Sky"
				// unchanged is valid, but renaming to a name another layer already uses disables
				// Apply.
				validName = !VerificationHelper.isNullOrEmpty(text) &&
					(text.equals(layer.getName()) || !layer.getCanvas().getModel().hasLayerWithName(text));
				
				// Recomputes the overall validity so the Apply button tracks this field.
				LayerProperties.this.verify();				
				return validName;
			}
		};
		
		propRightPanel.addTextField(lang.get("actor.name"), nameField);
		
		//Opacity	
		opacityField = new JTextField(String.valueOf(layer.getOpacity()));
		final JSlider opacitySlider = new JSlider();

		opacitySlider.setMinimum(0);
		opacitySlider.setMaximum(100);
		opacitySlider.setOrientation(SwingConstants.HORIZONTAL);
		opacitySlider.setValue(layer.getOpacity());
		opacitySlider.addChangeListener(new ChangeListener() 
		{   
		    @Override
		    public void stateChanged(ChangeEvent e) 
		    {        
		        // The text is written only when it differs, so the slider and the opacity updater,
		        // which sets the slider back, don't keep triggering each other.
		        if(!opacityField.getText().equals(String.valueOf(opacitySlider.getValue())))
		        	opacityField.setText(String.valueOf(opacitySlider.getValue()));        
		    }
		});
		propRightPanel.addSlider(lang.get("scene.layer.opacity"), opacitySlider, opacityField);

		new VerifiedPropertyUpdater(opacityField)
		{
			@Override
			public boolean verify() 
			{
				// Accepts integers from 0 to 100; text such as "150" or "abc" marks opacity
				// invalid and disables Apply.
				validOpacity = VerificationHelper.isIntegerWithinRange(opacityField.getText(), 0, 100);	
				LayerProperties.this.verify();				
				return validOpacity;
			}
			
			@Override
			protected void update()
			{
				// Applies the parsed value to the layer and repaints it as a live preview; the
				// undoable change is built later in getEdits.
				int val = Integer.parseInt(opacityField.getText());
				
				// Skips setValue when the slider already matches, which avoids an extra change
				// event.
				if(opacitySlider.getValue() != val)
					opacitySlider.setValue(val);
				
				layer.setOpacity(val);
				layer.getCanvas().repaint();
			}
		};
		
		//Blend mode
		blendModeField = new JComboBox<BlendMode>(BlendMode.modes.toArray(new BlendMode[BlendMode.modes.size()]));
		blendModeField.setSelectedItem(layer.getBlendMode());
		blendModeField.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Blend mode changes also take effect immediately as a preview and are reverted on
				// submit or cancel.
				layer.setBlendMode((BlendMode) blendModeField.getSelectedItem());
				layer.getCanvas().repaint();
			}		
		});
		blendModeField.setMinimumSize(new Dimension(1, 20));
		blendModeField.setPreferredSize(new Dimension(1, 20));
		
		propRightPanel.addGenericRow(lang.get("scene.layer.blendmode"), blendModeField);
		
		//Scrolling
		if(isBackground)
		{
			propRightPanel.finishBlock(5, 2, true);
			propRightPanel.addHeader(lang.get("scene.layer.bg.customize"));
			
			customScroll = new JCheckBox();
			// Toggling the checkbox only enables or disables the spinners; the background's own
			// flag changes only through the edits built in getEdits.
			customScroll.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					scrollXField.setEnabled(customScroll.isSelected());
					scrollYField.setEnabled(customScroll.isSelected());
				}		
			});
			customScroll.setSelected(bgl.isCustomScrollFactor());
			
			propRightPanel.addCheckbox(lang.get("scene.layer.bg.customizepar"), customScroll);
		}

		// English symbols make the spinner editors use a period as the decimal separator whatever
		// the default locale is.
		DecimalFormatSymbols englishSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
		
		// Starts at the layer's current factor, limited to -100 to 100 in steps of 0.01.
		SpinnerNumberModel model = new SpinnerNumberModel(layer.getScrollFactorX(), -100.0, 100.0, 0.01);
		scrollXField = new JSpinner(model);
		((JSpinner.NumberEditor) scrollXField.getEditor()).getFormat().setDecimalFormatSymbols(englishSymbols);
		scrollXField.setMinimumSize(new Dimension(75, 25));
		scrollXField.setPreferredSize(new Dimension(75, 25));
		scrollXField.setMaximumSize(new Dimension(75, 25));
		
		propRightPanel.addGenericRow(lang.get("scene.layer.sfx"), scrollXField);
		
		// For background layers the spinner follows the checkbox; for other layers it stays
		// enabled.
		if(isBackground)
			scrollXField.setEnabled(customScroll.isSelected());
		
		scrollXField.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				// Validity is judged from the editor's text parsed as a float.
				validScrollX = isSpinnerValid(scrollXField);
				
				if(validScrollX)
				{
					layer.setScrollFactorX(((Number) scrollXField.getValue()).floatValue());
					// Re-applies the camera bounds so that the new factor shows up in the preview.
					layer.updateCamera(layer.getCanvas().getCameraBounds());
					layer.getCanvas().repaint();
				}
				
				verify();
			}
		});
		
		model = new SpinnerNumberModel(layer.getScrollFactorY(), -100.0, 100.0, 0.01);
		scrollYField = new JSpinner(model);
		((JSpinner.NumberEditor) scrollYField.getEditor()).getFormat().setDecimalFormatSymbols(englishSymbols);
		scrollYField.setMinimumSize(new Dimension(75, 25));
		scrollYField.setPreferredSize(new Dimension(75, 25));
		scrollYField.setMaximumSize(new Dimension(75, 25));
		
		propRightPanel.addGenericRow(lang.get("scene.layer.sfy"), scrollYField);
		
		if(isBackground)
			scrollYField.setEnabled(customScroll.isSelected());
		
		scrollYField.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				validScrollY = isSpinnerValid(scrollYField);
				
				if(validScrollY)
				{
					layer.setScrollFactorY(((Number) scrollYField.getValue()).floatValue());
					layer.updateCamera(layer.getCanvas().getCameraBounds());
					layer.getCanvas().repaint();
				}
				
				verify();
			}
		});
		
		// Closes the properties block and adds an empty final row.
		propRightPanel.finishBlock(5, 2, true);
		propRightPanel.addFinalRow(new JLabel());
	
		panel.add(propPanel, BorderLayout.CENTER);
		
		return panel;
	}

	@Override
	public JPanel createButtonBar()
	{
		okButton = new GroupButton(0);
		okButton.setAction(new AbstractAction(lang.get("globals.apply"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Submits only when every field is valid; verify() also refreshes the button's
				// enabled state.
				if(verify())
					submit();
			}
		});
		
		JPanel buttons = new JPanel();
	
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
		buttons.setBackground(getBackground());
		
		buttons.add(Box.createHorizontalGlue());
		buttons.add(okButton);
		buttons.add(Box.createHorizontalStrut(10));
		
		return buttons;
	}

	@Override
	public void submit()
	{		
		//Revert any changes we made. The edits are committed through the pane.
        layer.setName(oldName);
        layer.setOpacity(oldOpacity);
        layer.setScrollFactorX(oldScrollFactorX);
        layer.setScrollFactorY(oldScrollFactorY);
        layer.setBlendMode(oldBlendMode);
        
        if(isBackground)
        	bgl.setCustomScrollFactor(oldCustomScrollFactor);
		
		// getEdits compares the field values against the layer's restored values. For example,
		// opacity previewed at 40 from an original of 80 is first reset to 80, so an 80 to 40
		// change is recorded. Without the restore, both values would read 40 and no opacity edit
		// would be recorded.
		pane.commitEdits(getEdits());
		super.submit();
	}
	
	@Override
	public void cancel()
	{
		//Undo any changes we made.
		layer.setName(oldName);
        layer.setOpacity(oldOpacity);
        layer.setScrollFactorX(oldScrollFactorX);
        layer.setScrollFactorY(oldScrollFactorY);
        layer.setBlendMode(oldBlendMode);
        
        if(isBackground)
        	bgl.setCustomScrollFactor(oldCustomScrollFactor);
        
        // Repaint so the canvas shows the restored values instead of the preview.
        layer.getCanvas().repaint();
		super.cancel();
	}
	
	/**
	 * okButton is assigned only in createButtonBar, so this method needs that to have run before
	 * any field listener calls it.
	 */
	private boolean verify()
	{
		boolean result = validName && validOpacity && validScrollX && validScrollY;
		okButton.setEnabled(result);
		return result;
	}
	
	private static boolean isSpinnerValid(JSpinner spinner)
	{
		// The cast holds because both spinners use a SpinnerNumberModel, whose default editor is a
		// NumberEditor.
		return VerificationHelper.isFloat(((JSpinner.NumberEditor) spinner.getEditor()).getTextField().getText());
	}

	/**
	 * Builds one sub-edit for each property whose field value differs from the layer's current
	 * value. Correct results therefore require the layer to hold its original values, which submit
	 * ensures. Name and opacity are read from field text, so both must already be valid.
	 */
	public EditLayerProperties getEdits()
	{
		EditLayerProperties edits = new EditLayerProperties(layer);
				
		String name = nameField.getText();
		int opacity = Integer.parseInt(opacityField.getText());
		float scrollFactorX = ((Number) scrollXField.getValue()).floatValue();
		float scrollFactorY = ((Number) scrollYField.getValue()).floatValue();
		BlendMode blendMode = (BlendMode) blendModeField.getSelectedItem();
		
		// Exact float comparison: any difference, however small, counts as a change.
		boolean scrollFactorChanged = scrollFactorX != layer.getScrollFactorX() ||
									  scrollFactorY != layer.getScrollFactorY();
		
		if(!name.equals(layer.getName()))
			edits.addEdit(new ChangeLayerName(pane, layer, layer.getName(), name));
		
		if(opacity != layer.getOpacity())
			edits.addEdit(new ChangeLayerOpacity(layer, layer.getOpacity(), opacity));
		
		if(isBackground)
		{
			// A background layer also gets a scroll edit when only the checkbox changed. For
			// example, with both factors unchanged and the checkbox newly ticked, the edit records
			// both old and new flags.
			if(scrollFactorChanged || customScroll.isSelected() != bgl.isCustomScrollFactor())
			{
				edits.addEdit(new ChangeLayerScrollfactor(bgl, 
						new Point2D.Float(bgl.getScrollFactorX(), bgl.getScrollFactorY()),
						new Point2D.Float(scrollFactorX, scrollFactorY),
						bgl.isCustomScrollFactor(),
						customScroll.isSelected()));
			}
		}
		else
		{
			if(scrollFactorChanged)
				edits.addEdit(new ChangeLayerScrollfactor(layer, 
					new Point2D.Float(layer.getScrollFactorX(), layer.getScrollFactorY()),
					new Point2D.Float(scrollFactorX, scrollFactorY)));
		}
		
		if(blendMode != layer.getBlendMode())
			edits.addEdit(new ChangeLayerBlendMode(layer, layer.getBlendMode(), blendMode));
		
		// Called once all sub-edits have been added.
		edits.end();
		
		return edits;
	}
}
