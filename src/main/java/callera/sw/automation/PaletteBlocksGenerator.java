/*
 * Writes a documentation page and a PNG of every palette block into a "blockgen" folder under the
 * working directory. run first appends an Events category, built from the behavior event listing,
 * to the palette categories, setting private fields by reflection. It then opens a new actor
 * snippet in the workspace only to obtain its SnippetDesigner, and hands it to
 * generateWithDesigner when the open callback fires. generateWithDesigner walks categories and
 * sections into numbered folders, draws each block to an image and fills the markdown templates
 * with its spec, help text and generated code.
 */
package callera.sw.automation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;

import callera.core.engine.snippet.ISnippet;
import callera.sw.SW;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.editors.snippet.SnippetDesignEditor;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.EventTree;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.BlockTheme;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.palette.tree.BlockTagNode;
import callera.sw.editors.snippet.designer.palette.tree.CategoryNode;
import callera.sw.editors.snippet.designer.palette.tree.HeaderNode;
import callera.sw.editors.snippet.designer.palette.tree.PaletteNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.editors.snippet.designer.palette.tree.TreeNode;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;
import callera.sw.util.VerificationHelper;

public class PaletteBlocksGenerator {
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Every occurrence of each bracketed token is replaced with StringUtils.replace; [ALL BLOCKS]
	 * receives the concatenated header and block entries.
	 */
	public static final String codeOutputTemplate = "# [CATEGORY] > [PAGE NAME]\n\n***\n\n[ALL BLOCKS]";
	public static final String headerCodeOutputTemplate = "## [SECTION NAME]\n\n";
	/**
	 * The image link rebuilds the folder path, "index - name" per level with spaces written as
	 * %20, from the same indices and sanitized titles used for the output folders.
	 */
	public static final String blockCodeOutputTemplate = "" +
	 "### [BLOCK SPEC]\n\n" +
	 "![[BLOCK TAG]](http://static.example/pedia2/block-images/[CATEGORY INDEX]%20-%20[CATEGORY]/[PAGE INDEX]%20-%20[PAGE NAME]/[BLOCK TAG].png)\n\n" +
	 "[HELP TEXT]\n\n" +
	 "```\n[BLOCK CODE]\n```\n\n" +
	 "***\n\n";

	public static void run() {
		List<CategoryNode> categories = PaletteNode.primaryTree.getElements();
		CategoryNode eventsCategory = new CategoryNode();
		try {
			// forceAccess true lets private fields be written. A failure is only printed, and the
			// category is still added.
			FieldUtils.writeDeclaredField(eventsCategory, "title", "Events", true);
			FieldUtils.writeDeclaredField(eventsCategory, "color", BlockTheme.ORANGE.main, true);
		} catch(IllegalAccessException exception) {
			exception.printStackTrace();
		}
		categories.add(eventsCategory);
		for(TreeNode node : SW.get().getEventListingRegister().getCalleraBehaviorEvents().getElements()) {
			// Only event category nodes are used. Their sections and events are cast without
			// checks, so any other child type fails with ClassCastException.
			if(node instanceof EventTree.CategoryNode == false) continue;
			for(TreeNode eventSection : ((EventTree.CategoryNode) node).getElements()) {
				SectionNode subCategory = new SectionNode();
				try {
					// The section's title is its own, but the icon comes from the parent category,
					// so every section of one event category gets the same icon.
					Icon icon = Loader.loadIcon("res/snippet/events/" + ((EventTree.CategoryNode) node).icon + ".png");
					// The title is the section's own; the icon comes from the parent category, so
					// every section of one event category gets the same icon.
					FieldUtils.writeDeclaredField(subCategory, "title", ((EventTree.SectionNode) eventSection).title, true);
					FieldUtils.writeDeclaredField(subCategory, "icon", icon, true);
				} catch(IllegalAccessException exception) {
					exception.printStackTrace();
				}
				// Inserting at getSize appends, so sections and tags keep the listing's order.
				eventsCategory.addItem(eventsCategory.getSize(), subCategory);
				for(TreeNode eventNode : ((EventTree.SectionNode) eventSection).getElements()) {
					String tag = ((EventTree.EventNode) eventNode).block;
					subCategory.addItem(subCategory.getSize(), new BlockTagNode(tag));
				}
			}
		}
		
		// This snippet serves only to open a design editor. It is passed to openResource as new,
		// and the callback reads it back through the workspace.
		ISnippet s = new ISnippet(
			0, "", "scripts.fakesnippet",
			0, "", false,
			-1, 0,
			ISnippet.SnippetType.ACTOR, -1, -1,
			true, false, ""
			);
		SW.get().getWorkspace().openResource(s, true, new AppCallback(SW.get().getApp()) {
			@Override
			public void callWhenDone(boolean status) {
				// The callback ignores status and casts the document's editor to
				// SnippetDesignEditor.
				CalleraDoc doc = SW.get().getWorkspace().getDocumentForResource(s);
				SnippetDesignEditor sde = (SnippetDesignEditor) doc.getResourceEditor();
				SnippetDesigner sd = sde.getSnippetDesigner();
				generateWithDesigner(sd);
			}
		});
	}

	public static void generateWithDesigner(SnippetDesigner sd) {
		ISnippet s = sd.getModel();

		File outputFolder = new File("blockgen");
		outputFolder.mkdirs();

		// catI counts categories. secI counts sections and resets to 0 for each category, so
		// numbering restarts per category: the second category's first section is again "0 -
		// name".
		int catI = 0;
		int secI = 0;

		DesignModeCodeBuilder builder = new DesignModeCodeBuilder(sd);

		for(CategoryNode category : PaletteNode.primaryTree.getElements()) {
			// The sanitized title names the folders and links, while the page heading uses the raw
			// title. title is then reused for each section, so [PAGE NAME] in block links is the
			// sanitized section title.
			String title = VerificationHelper.removeNonAlphanumericUnderscoreSpace(category.getTitle());
			File categoryFolder = new File(outputFolder, catI + " - " + title);
			categoryFolder.mkdirs();

			for(SectionNode section : category.getElements()) {
				title = VerificationHelper.removeNonAlphanumericUnderscoreSpace(section.getTitle());
				File sectionFolder = new File(categoryFolder, secI + " - " + title);
				sectionFolder.mkdirs();

				File sectionCode = new File(sectionFolder, "code.txt");

				String codeString = codeOutputTemplate;
				codeString = StringUtils.replace(codeString, "[CATEGORY]", category.getTitle());
				codeString = StringUtils.replace(codeString, "[PAGE NAME]", section.getTitle());

				String allBlocks = "";
				for(TreeNode node : section.getElements()) {
					// Other node types add nothing. A header adds a "##" line and no image.
					if(node instanceof BlockTagNode || node instanceof HeaderNode) {
						if(node instanceof HeaderNode) {
							allBlocks += StringUtils.replace(headerCodeOutputTemplate, "[SECTION NAME]", ((HeaderNode) node).getTitle());
							continue;
						}
						BlockTagNode blocks = (BlockTagNode) node;
						for(String tag : blocks.getTags()) {
							Block b = sd.getBlock(tag);
							sd.highlightInPalette(b);

							File blockFile = new File(sectionFolder, tag + ".png");
							// A null background leaves the ARGB image transparent wherever the
							// block does not paint.
							BufferedImage img = captureGroupImage(b, null);
							try {
								// A failed image write is only printed; the block's entry is still
								// added to the page.
								ImageIO.write(img, "png", blockFile);
							} catch(IOException e) {
								e.printStackTrace();
							}

							Definition d = b.getDefinition();
							String thisBlock = blockCodeOutputTemplate;
							thisBlock = StringUtils.replace(thisBlock, "[BLOCK SPEC]", lang.get(d.guiKey));
							thisBlock = StringUtils.replace(thisBlock, "[BLOCK TAG]", tag);
							thisBlock = StringUtils.replace(thisBlock, "[CATEGORY INDEX]", "" + catI);
							thisBlock = StringUtils.replace(thisBlock, "[CATEGORY]", VerificationHelper.removeNonAlphanumericUnderscoreSpace(category.getTitle()).replace(" ", "%20"));
							thisBlock = StringUtils.replace(thisBlock, "[PAGE INDEX]", "" + secI);
							thisBlock = StringUtils.replace(thisBlock, "[PAGE NAME]", title.replace(" ", "%20"));
							thisBlock = StringUtils.replace(thisBlock, "[BLOCK TAG]", tag);
							thisBlock = StringUtils.replace(thisBlock, "[HELP TEXT]", lang.get(d.guiHelpKey));
							// The code is built from the opened snippet for this single block.
							thisBlock = StringUtils.replace(thisBlock, "[BLOCK CODE]", builder.writeToString(s, b));
							allBlocks += thisBlock;
						}
					}
				}
				codeString = StringUtils.replace(codeString, "[ALL BLOCKS]", allBlocks);
				try {
					// One code.txt per section, written even when the section has no blocks.
					FileHelper.writeStringToFile(sectionCode, codeString);
				} catch(IOException e) {
					e.printStackTrace();
				}

				secI++;
			}
			catI++;
			secI = 0;
		}
	}

	/**
	 * The width comes from findMaxWidth over the block and its nested children; the height is the
	 * preferred height plus 5. Clipping is turned off only for the duration of painting. Wrappers
	 * are drawn as three stacked parts, and other blocks are laid out and painted once.
	 */
	private static BufferedImage captureGroupImage(Block b, Color bgColor) {
		int maxWidth = findMaxWidth(b, 0);
		int maxHeight = b.getPreferredHeight() + 5;
		BufferedImage img = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics();
		if(bgColor != null) {
			g.setColor(bgColor);
			g.fillRect(0, 0, maxWidth, maxHeight);	
		}
		b.setNoClip(true);
	    if(b.isWrapper()) {
			captureWrapper(b, g);
        } else {
			recursiveDoLayout(b);
			b.paint(g);
        }
		b.setNoClip(false);
		g.dispose();
		return img;
	}

	/**
	 * Both branches take the block's own width plus adjust. Only an event or wrapper with at least
	 * one child also recurses, and each nesting level adds 11. For example, a wrapper 200 wide
	 * holding a block 195 wide gives max(200, 195 + 11) = 206.
	 */
	private static int findMaxWidth(Block b, int adjust) {
		int best = 0;
		if(!b.isWrapper() && !b.isEvent() || b.getChildGroup().getNumBlocks() <= 0) {
			best = Math.max(best, b.getBounds().width + adjust);
		} else {
			best = Math.max(best, b.getBounds().width + adjust);
			for(Block b2 : b.getChildGroup().getBlocks()) {
				best = Math.max(best, findMaxWidth(b2, adjust + 11));
			}
		}
		return best;
	}

	/**
	 * Translations add up: the brace is drawn below the top part, and the cap one pixel less than
	 * the brace height further down. With a top of 30 and a brace of 40, the brace starts at y =
	 * 30 and the cap at y = 69.
	 */
	private static void captureWrapper(Block wrap, final Graphics g) {
		recursiveDoLayout(wrap);
		recursiveDoLayout(wrap.getBrace());
		recursiveDoLayout(wrap.getBottomCap());
		wrap.paint(g);
		g.translate(0, wrap.getBounds().height);
		wrap.getBrace().paint(g);
		g.translate(0, wrap.getBraceBounds().height - 1);
		wrap.getBottomCap().paint(g);
	}
	
	/**
	 * Lays out top-down, each container before its children, so children see the bounds their
	 * parent assigned before laying out their own contents.
	 */
	private static void recursiveDoLayout(Container c) {
		c.doLayout();
		for(Component child : c.getComponents()) {
			child.doLayout();
			if(child instanceof Container) recursiveDoLayout((Container) child);
		}
	}
}
