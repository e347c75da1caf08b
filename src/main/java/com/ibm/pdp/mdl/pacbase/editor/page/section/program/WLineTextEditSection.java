/*
 * Edits a selected text W-Line through a text field and the inherited occurs field. A single
 * selected PacWLineText becomes _eLocalObject, and any other selection clears it. refresh fills
 * the field, collapses the section when no text line is selected, and enables the fields only for
 * a text line. On focus loss the trimmed text is compared with the model, written through
 * setCommand when it differs, and the page sections are refreshed.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacWLineText;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * wLine text edit section
 * 
 */
public class WLineTextEditSection extends AbstractWLineEditSection {
	private Text _txtText;
	
	/**
	 * Class copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            The editor data
	 */
	public WLineTextEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_TEXT_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_TEXT_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createSpecificClient(Composite parent) {
		// Here the superclass widgets come first, and the text and occurs fields follow them in
		// _mainComposite.
		super.createSpecificClient(parent);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT));
		_txtText = createText(_mainComposite, 1);
		addFocusListener(_txtText);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
		// _txtOccurs is inherited; its focus-loss handling is left to super.handleFocusLost.
		_txtOccurs = createText(_mainComposite, 1);
		addFocusListener(_txtOccurs);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		Object eSelectedElement = null;
		// First, get the selected object from the table viewer
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		if (selection.size() == 1) {
			eSelectedElement = selection.getFirstElement();
		}
		// Cleared first so that a selection of another line type, an empty selection or a multiple
		// selection collapses the section on refresh.
		_eLocalObject = null;
		if (eSelectedElement instanceof PacWLineText) {
			_eLocalObject = (PacWLineText) eSelectedElement;
		}
		refresh();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleFocusLost(FocusEvent e) {
		// Recursive protection
		if (_inFocusLost) {
			// A focus-lost event that arrives while one is already being handled returns here, so
			// the command and refresh run once.
			return;
		}

		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;

		if (e.widget == _txtText) {
			// The text is trimmed before the comparison; e.g. "  ABC " is stored as "ABC", and no
			// command is issued if the model already holds "ABC".
			newText = _txtText.getText().trim();
			if (!newText.equals(convertNull(((PacWLineText) _eLocalObject).getText()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacWLineText_Text();
				value = newText;
			}
		}
		if (feature != null) {
			setCommand(eObject, feature, value);
			getPage().refreshSections(false);
		}
		// Cleared before delegating, so the flag is false when the superclass handler runs, for
		// example for the occurs field.
		_inFocusLost = false;
		super.handleFocusLost(e);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		
		// enabled follows the section state, while editable follows the editor; a read-only editor
		// keeps the field enabled but not changeable.
		_txtText.setEnabled(enabled);
		
		_txtText.setEditable(editable);
		
		super.enableFields(enabled);
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		super.refresh();

		if (_eLocalObject instanceof PacWLineText) {
			updateText();
		}

		boolean isCollapsed = !(_eLocalObject instanceof PacWLineText);

		// Collapse when no text line is selected
		setCollapsed(isCollapsed);
		if (!isCollapsed) {
			getPage().refreshScrollThumb();
		}

		// Enable the eLocalObject content if any
		enable(_eLocalObject instanceof PacWLineText);
	}

	/**
	 * Update the text
	 */
	private void updateText() {
		// The field is written only when it differs from the model value.
		String txt = _eLocalObject == null ? "" : convertNull(((PacWLineText) _eLocalObject)
		        .getText());
		if (!txt.equals(_txtText.getText())) {
			_txtText.setText(txt);
		}
	}
}
