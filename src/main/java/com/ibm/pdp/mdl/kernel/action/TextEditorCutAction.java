package com.ibm.pdp.mdl.kernel.action;

import com.ibm.pdp.explorer.view.PTViewLabel;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * The Action Used to cut some text of a text editor
 * 
 */
public class TextEditorCutAction extends Action {

	public static final String copyright = "Licensed Materials - Property of Acme\n"
		+ "5725-H03\n" + "(C) Copyright Acme Inc. 2015.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	/**
	 * Viewer whose current selection is cut; its selection must be a TextSelection.
	 */
	SourceViewer _sourceViewer;

	/**
	 * Creates the Action for the given source viewer
	 */
	public TextEditorCutAction(SourceViewer sourceViewer) {
		super(PTViewLabel.getString(PTViewLabel._CUT + "\t" + "Ctrl+X"));
		_sourceViewer = sourceViewer;
	}

	/**
	 * Method called when the action is launched
	 */
	@Override
	public void run() {
		// Offset and length are read from this selection both for the copy and for the removal.
		TextSelection selection = (TextSelection) _sourceViewer.getSelection();

		// Get the Clipboard
		Display display = Display.getDefault();
		Clipboard clipboard = new Clipboard(display);
		// Create the TextTransfer
		TextTransfer textTransfer = TextTransfer.getInstance();
		String text = selection.getText();
		// The text goes to the clipboard before the document changes, so it is kept even if the
		// removal fails.
		clipboard.setContents(new String[] { text },
				new Transfer[] { textTransfer });
		// A Clipboard holds system resources and is disposed after each use.
		clipboard.dispose();

		try {
			// Replacing the range with an empty string removes it; a range outside the document
			// leaves the text unchanged.
			_sourceViewer.getDocument().replace(selection.getOffset(),
					selection.getLength(), "");
		} catch (BadLocationException e) {
		}

	}

}
