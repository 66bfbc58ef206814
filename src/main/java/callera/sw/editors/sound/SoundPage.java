package callera.sw.editors.sound;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

import callera.core.engine.sound.ISoundClip;
import callera.core.engine.sound.ISoundClip.SoundFormat;
import callera.sw.SW;
import callera.sw.app.center.create.CreateNewDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.DialogPanel;

/**
 * The page of a sound tab: its name and description, the file it holds, an import button that
 * takes an MP3 or OGG file, and the playback panel.
 */
public class SoundPage extends JPanel implements FieldVerifier
{
	private static final Logger log = Logger.getLogger(SoundPage.class);
	private static final LanguagePack lang = LanguagePack.get();

	private final SoundTab tab;
	private final ISoundClip sound;
	private final SoundPlaybackPanel playbackPanel;

	private final GroupButton renameButton = new GroupButton(0);
	private AutoVerifyField nameField;
	private final JTextArea descriptionField = new JTextArea(4, 5);
	private final JLabel fileLabel = new JLabel();

	public SoundPage(SoundTab tab, ISoundClip sound)
	{
		super(new BorderLayout());
		this.tab = tab;
		this.sound = sound;
		setBackground(Theme.EDITOR_BG_COLOR);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Reads the sound's files from the game, so the file row below shows them.
		playbackPanel = new SoundPlaybackPanel(this, sound);

		DialogPanel props = new DialogPanel(Theme.EDITOR_BG_COLOR);
		props.addHeader(lang.get("actor.props"));

		renameButton.setText(lang.get("globals.rename"));
		renameButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tab.rename(nameField.getText().trim());
				nameField.verify();
			}
		});
		nameField = new AutoVerifyField(this, sound.getName());
		props.addTextFieldButtonCombo(lang.get("globals.name"), nameField, renameButton);
		nameField.verify();

		descriptionField.setText(sound.getDescription());
		descriptionField.setLineWrap(true);
		descriptionField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				tab.getDocument().markAsDirty();
			}

			public void removeUpdate(DocumentEvent e)
			{
				tab.getDocument().markAsDirty();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		props.addGenericRow(lang.get("actor.description"), UI.createScrollPane(descriptionField));

		JButton importButton = new JButton(lang.get("sound.import"));
		importButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				importSound();
			}
		});
		props.addLabelRow(lang.get("sound.file"), fileLabel);
		props.addGenericRow(importButton);
		props.finishBlock();
		refreshFileLabel();

		JPanel column = new JPanel(new BorderLayout());
		column.setOpaque(false);
		column.setPreferredSize(new Dimension(550, 1));
		column.add(props, BorderLayout.NORTH);
		column.add(playbackPanel, BorderLayout.CENTER);
		add(column, BorderLayout.WEST);
	}

	/**
	 * Asks for an MP3 or OGG file and imports it through the playback panel, which checks it.
	 */
	public void importSound()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(lang.get("sound.import"));
		chooser.setFileFilter(new FileNameExtensionFilter("MP3, OGG", "mp3", "ogg"));

		if(chooser.showOpenDialog(SW.get()) == JFileChooser.APPROVE_OPTION)
		{
			File f = chooser.getSelectedFile();
			playbackPanel.loadNewSoundFromDisk(f, f.getName().toLowerCase().endsWith(".ogg") ? SoundFormat.OGG : SoundFormat.MP3);
		}
	}

	/**
	 * Sounds have no edit menu items.
	 */
	public void mountMenu(JMenu menu)
	{
	}

	/**
	 * The name is stored by the tab's rename, the sound's bytes by the import.
	 */
	public void save()
	{
		sound.setDescription(descriptionField.getText());
	}

	public SoundPlaybackPanel getPlaybackPanel()
	{
		return playbackPanel;
	}

	/**
	 * An accepted import: the converted file becomes the sound's bytes of its format.
	 */
	public void callbackRefresh(File convertedFile)
	{
		try
		{
			sound.setBytes(FileUtils.readFileToByteArray(convertedFile), SoundFormat.valueOf(FilenameUtils.getExtension(convertedFile.getName())));
			tab.getDocument().markAsDirty();
			refreshFileLabel();
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
		}
	}

	private void refreshFileLabel()
	{
		StringBuilder text = new StringBuilder();

		for(SoundFormat f : SoundFormat.values())
		{
			if(sound.getBytes(f) != null)
				text.append(text.length() == 0 ? "" : ", ").append(f).append(" (").append(sound.getBytes(f).length / 1024).append(" KB)");
		}

		fileLabel.setText(text.length() == 0 ? lang.get("sound.file.none") : text.toString());
	}

	/**
	 * A new name must be usable and taken by no other resource, scene or behaviour; the rename
	 * button is on only for such a name.
	 */
	public boolean verifyText(JTextField field, String text)
	{
		String name = text.trim();
		boolean ok = CreateNewDialog.isNameFree(name);

		renameButton.setEnabled(ok);
		return ok || name.equals(sound.getName());
	}
}
