/*
 * Edits one L-line of a report: its label ID, jump type, font code and text, with the text shown
 * under a column ruler and a Preview button. handleTableSelectionChanged stores the single
 * selected PacLabel in _eLocalObject, brings this section to the top of the page's stack layout
 * and calls refresh. refresh copies model values into the widgets, and it collapses the section
 * and disables the fields when nothing valid is selected. Edits go back to the model as commands
 * through setCommand: number fields on focus loss, the text on every modification and the jump
 * type on combo selection, each followed by a page refresh. The ruler and the text limit follow
 * the owning report's label and line lengths.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Edit Section implementation for Pacbase Report L-Lines
 */
public class LLineEditSection extends PTFlatPageSection {
	
	/**
	 * copyright static indication
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** UI Fields */
	private Text _txtLabelID;
	private Combo _cbbJumpType;
	private Text _txtFontCode;
	private Text _txtLabel;
	private Button _pbPreview;
	
	/** UI Fields data*/
	private Font _font = JFaceResources.getTextFont();
	/**
	 * The ruler sits above the text and is cut in updateLabelLabel to the usable label width; it
	 * shares the fixed-width text font with the text field so that characters line up with the
	 * ruler columns.
	 */
	private Label _ruler;
		
	/** Element that user is currently interacting with*/
	private PacLabel _eLocalObject = null;
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public LLineEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * Creates the Elements to display on the Section
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		
		// Label ID
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LABEL_ID));
		_txtLabelID = createText(_mainComposite, 1);
		_txtLabelID.setTextLimit(3);
		addFocusListener(_txtLabelID);
		
		// Jump type
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LABEL_JUMP_TYPE));
		_cbbJumpType = PTWidgetTool.createCombo(_mainComposite);
		// The jump type values are loaded in order, and both updateJumpType and
		// handleComboSelected treat the combo index as the enum value, so that order must match
		// the value numbering.
		ComboLoader.loadCombo(_cbbJumpType, PacLabelJumpTypeValues.VALUES, PacLabelJumpTypeValues.class);
		addSelectionListener(_cbbJumpType);
		
		// Font Code
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FONT_CODE));
		_txtFontCode = createText(_mainComposite, 1);
		addFocusListener(_txtFontCode);
		
		// Ruler
		fWf.createLabel(_mainComposite, ""); //$NON-NLS-1$
		_ruler =  fWf.createLabel(_mainComposite, LLineTreeViewer._label, SWT.LEFT);
		_ruler.setFont(_font);
		
		// L-Line content
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._LABEL));
		_txtLabel = createText(_mainComposite, 1);
		_txtLabel.setFont(_font);
		// Set limit to the smallest between LabelLength & LineLength
		if (_eLocalObject!=null) {
			if (((PacReport) _eLocalObject.getOwner()).getLabelLength()<=((PacReport) _eLocalObject.getOwner()).getLineLength())
				_txtLabel.setTextLimit(((PacReport) _eLocalObject.getOwner()).getLabelLength());
			else
				_txtLabel.setTextLimit(((PacReport) _eLocalObject.getOwner()).getLineLength());
		}
		addFocusListener(_txtLabel);
		addModifyListener(_txtLabel);
		
		// Preview button
		String pbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PREVIEW_BUTTON);
		_pbPreview = fWf.createButton(_mainComposite, pbLabel, SWT.PUSH);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		gridData.horizontalSpan = 2;
		_pbPreview.setLayoutData(gridData);
		addSelectionListener(_pbPreview);		
		
		// This call comes last, so its limits replace the ones set above: 2 for the label ID, 1
		// for the font code, and 264 for the text until updateLabelLabel narrows it.
		setTextLimits();
		fWf.paintBordersFor(_mainComposite);
		
		return _mainComposite;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleFocusLost(FocusEvent e) {
		// The shared flag makes any nested call return at once, so one focus change is processed a
		// single time.
		if (_inFocusLost) { return; } _inFocusLost = true;
		// Variables to store current field being dealt with
		EStructuralFeature feature = null;
		Object value =  null;
		String newText = null;
		// Processing glue for every single modified field
		if (e.widget == _txtLabelID) {
			newText = _txtLabelID.getText().trim();
			// convertNull lets a missing model value compare equal to an empty field, so no
			// command is made when nothing changed.
			if (!newText.equals(convertNull(_eLocalObject.getLabelID()))) {
				feature = PacbasePackage.eINSTANCE.getPacLabel_LabelID();
				try {
					// An emptied label ID is stored as 0 rather than being rejected.
					if (newText.length() == 0) {
						newText = "0"; //$NON-NLS-1$
					}
					value = new Integer(newText);
				} catch (NumberFormatException ex) {
					// Text that is not an integer, such as "a1", restores the field from the model
					// and clears feature, so nothing is stored.
					updateLabelID();
					feature = null;
				}
			}
		}
		else if (e.widget == _txtFontCode) {
			newText = _txtFontCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getFontCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacLabel_FontCode();
				try {
					// Unlike the label ID, an empty font code fails to parse, so the field is
					// reverted to the model value.
					value = new Integer(newText);
				} catch (NumberFormatException ex) {
					updateFontCode();
					feature = null;
				}
			}
		}
		else if (e.widget == _txtLabel) {
			// Handled in handleModifyText
		}
		// If the field has changed, store the modifications
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// Refreshing the sections rereads the model, so the fields show the value just stored.
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void handleModifyText(ModifyEvent e) {
		EStructuralFeature feature = null;
		Object value =  null;
		String newText = null;
		if (e.widget == _txtLabel) {
			// The text is taken untrimmed, so spaces are stored as typed, and each keystroke that
			// changes it becomes its own command.
			newText = _txtLabel.getText();
			if (!newText.equals(convertNull(_eLocalObject.getLabel()))) {
				feature = PacbasePackage.eINSTANCE.getPacLabel_Label();	
				value = new String(newText);
			}
		}
		if (feature != null) 
		{
			setCommand(_eLocalObject,feature,value);
			// Update the ruler when the label changed
			if (feature == PacbasePackage.eINSTANCE.getPacLabel_Label()) {
				// Refreshing the sections and the editor's open dialogs keeps the ruler and any
				// preview in step with each keystroke.
				getPage().refreshSections(false);
				getPage().getEditor().refreshDialogs(false);
			}

		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		if (e.widget == _cbbJumpType) {
			feature = PacbasePackage.eINSTANCE.getPacLabel_JumpType();
			// The selection index is used directly as the jump type value.
			value = PacLabelJumpTypeValues.get(_cbbJumpType.getSelectionIndex());	
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbPreview)
		{
			ReportFlatEditor reportEditor = (ReportFlatEditor) getEditorData().getEditor();
			// This opens the same report-wide L-line dialog as the detail section, for the whole
			// report rather than only the selected line.
			reportEditor.openLLineDialog((PacReport) _eRadicalObject);
		}
	}

	/**
	 * Handles selection Changed in Treeviewers
	 * {@inheritDoc}
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
        // Only a single selection is edited; an empty or multiple selection leaves selectedObject
        // null.
        if (selection.size() == 1) {
        	selectedObject = selection.getFirstElement();
        }
		// The field is cleared first, so a selection that is not a PacLabel collapses and disables
		// the section in refresh.
		_eLocalObject = null;
		if (selectedObject instanceof PacLabel)
		{
			_eLocalObject = (PacLabel) selectedObject;
			// Change the stacklayout when a label is selected
			getPage()._stackLayout.topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		} 

		refresh();
    }

	/**
	 * {@inheritDoc}
	 */
	protected void enableFields(boolean enabled) {
		// The jump type combo is disabled on non-editable elements, while the text fields stay
		// enabled and only lose editability; the font code is enabled only for reports that use
		// fonts.
		boolean editable = _editorData.isEditable();
        
		_txtLabelID.setEnabled(enabled);
		_cbbJumpType.setEnabled(editable && enabled);
		_txtFontCode.setEnabled(isWithFont() && enabled);
		_txtLabel.setEnabled(enabled);
		_pbPreview.setEnabled(enabled);
		
		_txtLabelID.setEditable(editable);
		_txtFontCode.setEditable(editable);
		_txtLabel.setEditable(editable);
	}

	/**
	 * Refresh Contents
	 * {@inheritDoc}
	 */
	public void refresh() {
		// Send updates to all components only if the selected item is valid
		if (_eLocalObject instanceof PacLabel)
		{
			updateLabelID();
			updateJumpType();
			updateFontCode();
			updateLabel();
		}
		// Collapsing and disabling rest on the same test, so with no L-line selected the section
		// folds and its fields cannot be used.
		boolean collapsed = !(_eLocalObject instanceof PacLabel);
		
		setCollapsed(collapsed);
		enable(_eLocalObject instanceof PacLabel);		
	}

	/**
	 * Is font type field displayed
	 * @return the isWithFont status
	 */
	private boolean isWithFont() 
	{
		if (_eRadicalObject instanceof PacReport) {
			PacReport pacReport = (PacReport) _eRadicalObject;
			// Only report type value 1 carries a font code; any other report type, or an element
			// that is not a report, hides it.
			if (pacReport.getReportType().getValue() == 1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Updates Label ID field
	 */
	private void updateLabelID() 
	{
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLabelID()); //$NON-NLS-1$
    	// Writing only when the text differs avoids a needless SWT modify event, which for the
    	// text field would otherwise pass through handleModifyText.
    	if (!txt.equals(_txtLabelID.getText())) {
    		_txtLabelID.setText(txt);
    	}
	}
	
	/**
	 * Updates JumpType field
	 */
	private void updateJumpType()
	{
		// This needs a selected L-line, and it uses the enum value as the combo index.
		_cbbJumpType.select(_eLocalObject.getJumpType().getValue());
	}
	
	/**
	 * Updates FontCode field
	 */
	private void updateFontCode()
	{
		if (isWithFont()) {
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getFontCode()); //$NON-NLS-1$
	    	if (!txt.equals(_txtFontCode.getText())) {
	    		_txtFontCode.setText(txt);
	    	}
		} else {
			// Reports without fonts always show an empty font code field.
			_txtFontCode.setText(""); //$NON-NLS-1$
		}
	}
	
	/**
	 * Updates Label field
	 */
	private void updateLabel() 
	{
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLabel()); //$NON-NLS-1$
    	if (!txt.equals(_txtLabel.getText())) {
    		_txtLabel.setText(txt);
    	}
    	updateLabelLabel();
	}
	
	/**
	 * Update LabelLabel field (ruler)
	 */
	private void updateLabelLabel() {
		String txtRuler = PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_RULER);
		int labLen = 0;
		// The usable width is the smaller of the report's label length and line length, and the
		// owner of the L-line must be a PacReport.
		if (((PacReport) _eLocalObject.getOwner()).getLabelLength()<=((PacReport) _eLocalObject.getOwner()).getLineLength())
			labLen =((PacReport) _eLocalObject.getOwner()).getLabelLength();
		else
			labLen =((PacReport) _eLocalObject.getOwner()).getLineLength();
		// With a label length of 30 and a line length of 132, labLen is 30, so the ruler keeps its
		// first 30 characters and the text limit becomes 30; a ruler shorter than labLen is kept
		// whole.
		txtRuler = txtRuler.length() > labLen ? txtRuler.substring(0, labLen) : txtRuler;
		// The label field is limited to the same length, within the fixed limit of 264.
		if (labLen > 0)
			_txtLabel.setTextLimit(Math.min(labLen, 264));
    	_ruler.setText(txtRuler);
    	// Packing resizes the ruler to its new text, and the redraw and scroll update let the page
    	// adjust to the changed width.
    	_ruler.pack();
    	_mainComposite.redraw();
    	getPage().refreshScrollThumb();
	}

	/** 
	 * Set the limits of all the text fields to correct sizes
	 */
	private void setTextLimits()
	{
		_txtFontCode.setTextLimit(1);
		_txtLabel.setTextLimit(264);
		_txtLabelID.setTextLimit(2);
	}
	
}
