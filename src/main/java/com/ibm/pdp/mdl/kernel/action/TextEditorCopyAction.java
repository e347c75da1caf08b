package com.ibm.pdp.mdl.kernel.action;

import com.ibm.pdp.explorer.view.PTViewLabel;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * The Action Used to copy some text of a text editor
 * 
 */
public class TextEditorCopyAction extends Action {

	public static final String copyright = "Licensed Materials - Property of Acme\n"
		+ "5725-H03\n" + "(C) Copyright Acme Inc. 2015.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	/**
	 * Viewer whose current selection is copied; its selection must be a TextSelection.
	 */
	SourceViewer _sourceViewer;

	/**
	 * Creates the Action for the given source viewer
	 */
	public TextEditorCopyAction(SourceViewer sourceViewer) {
		// The text after the tab is shown as the shortcut hint of the menu entry.
		super(PTViewLabel.getString(PTViewLabel._COPY + "\t" + "Ctrl+C"));
		_sourceViewer = sourceViewer;
	}

	/**
	 * Method called when the action is launched
	 */
	@Override
	public void run() {
		// Any selection other than a TextSelection throws ClassCastException here.
		TextSelection selection = (TextSelection) _sourceViewer.getSelection();
		Display display = Display.getDefault();
		// Get the Clipboard
		Clipboard clipboard = new Clipboard(display);
		// Create the TextTransfer
		TextTransfer textTransfer = TextTransfer.getInstance();
		String text = selection.getText();
		clipboard.setContents(new String[] { text },
				new Transfer[] { textTransfer });
		// A Clipboard holds system resources and is disposed after each use; the copied text stays
		// on the system clipboard.
		clipboard.dispose();
	}

}
