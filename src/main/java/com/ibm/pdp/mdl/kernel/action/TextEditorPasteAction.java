package com.ibm.pdp.mdl.kernel.action;

import com.ibm.pdp.explorer.view.PTViewLabel;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;

/**
 * The Action Used to paste some text into a text editor
 * 
 */
public class TextEditorPasteAction extends Action {

	public static final String copyright = "Licensed Materials - Property of Acme\n"
		+ "5725-H03\n" + "(C) Copyright Acme Inc. 2015.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	/**
	 * Viewer into which text is pasted; its selection must be a TextSelection.
	 */
	SourceViewer _sourceViewer;

	/**
	 * Creates the Action for the given source viewer
	 */
	public TextEditorPasteAction(SourceViewer sourceViewer) {
		super(PTViewLabel.getString(PTViewLabel._PASTE + "\t" + "Ctrl+V"));
		_sourceViewer = sourceViewer;
	}

	/**
	 * Method called when the action is launched
	 */
	@Override
	public void run() {
		// The selection is taken before the clipboard is read and gives the range to replace.
		TextSelection selection = (TextSelection) _sourceViewer.getSelection();
		try {
			Display display = Display.getDefault();
			Clipboard clipboard = new Clipboard(display);
			TextTransfer textTransfer = TextTransfer.getInstance();
			Object contents = clipboard.getContents(textTransfer);
			// The clipboard is disposed right after reading; the returned contents stay usable.
			clipboard.dispose();
			// Nothing to paste when the clipboard holds no text
			if (contents != null) {
				// Replaces the selected range, so with an empty selection the text is inserted at
				// the caret offset.
				_sourceViewer.getDocument().replace(selection.getOffset(),
						selection.getLength(),
						contents.toString());
			}
		} catch (BadLocationException e) {
		}
		super.run();
	}

}
