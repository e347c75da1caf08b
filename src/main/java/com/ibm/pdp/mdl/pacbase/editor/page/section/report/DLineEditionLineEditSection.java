/*
 * Edits one PacEditionLine of a report, chosen by a single-element table selection, through a form
 * of text fields, two enum combos and Change/Remove buttons for the called structure and label.
 * handleTableSelectionChanged stores the line in _eLocalObject, and refresh copies its values into
 * the widgets and collapses the section when no line is selected. The focus-lost, combo and button
 * handlers each choose one model attribute and value, apply it with setCommand, and refresh the
 * page's sections. Structure and label IDs of 0 mean none and show as blank; otherwise the
 * matching CE line or L line of the owning report is shown as read-only content text.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacEditionLineJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacEditionLineTotalisationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectReportLabelDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectReportStructureDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportLLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Defines a section detail for a edition line edit section of a report.
 * 
 */
public class DLineEditionLineEditSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of Examplesoft\n5725-H03\n(C) Copyright Examplesoft 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	protected Composite _labelComposite;
	protected Composite _structureComposite;
	protected Composite _structureButtonComposite;
	protected Composite _labelButtonComposite;
	/**
	 * Change opens a selection dialog and Remove resets the ID to 0; the same pair exists for the
	 * called label.
	 */
	protected Button _pbChangeSt;
	protected Button _pbRemoveSt;
	protected Button _pbChangeLb;
	protected Button _pbRemoveLb;

	private Text _txtJump;
	private Text _txtStructureID;
	private Text _txtLabelID;
	private Text _txtStructureContent;
	private Text _txtLabelContent;
	private Combo _cbbJumpType;
	private Combo _cbbTotalisationType;
	private Text _txtFunctionToPerform;
	private Text _txtForeignTotalStructure;
	private Text _txtComment;

	/**
	 * The line being edited; set only from the table selection, and null when that selection is
	 * not exactly one PacEditionLine.
	 */
	private PacEditionLine _eLocalObject = null;
	private ReportCELineLabelProvider _ceLineLabelProvider;
	private ReportLLineLabelProvider _lLineLabelProvider;

	/**
	 * Creates a new DLineEditionLineEditSection instance
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DLineEditionLineEditSection(PTEditorData editorData) {
		super(editorData);
		_ceLineLabelProvider = new ReportCELineLabelProvider(_editorData);
		_lLineLabelProvider = new ReportLLineLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_EDITIONLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_EDITIONLINE_EDIT_SECTION_DESCRIPTION));
	}

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout glNaturalLanguageComposite = new GridLayout();
		// Four columns let each structure or label row hold label, ID text, content text and
		// button composite, while the other rows use a label plus a field spanning 3 columns.
		glNaturalLanguageComposite.numColumns = 4;
		glNaturalLanguageComposite.verticalSpacing = 10;
		glNaturalLanguageComposite.horizontalSpacing = 6;
		_mainComposite.setLayout(glNaturalLanguageComposite);
		GridData gdNaturalLanguageVariablesComposite = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gdNaturalLanguageVariablesComposite.horizontalSpan = 4;
		_mainComposite.setLayoutData(gdNaturalLanguageVariablesComposite);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CALLED_STRUCTURE));
		_txtStructureID = createText(_mainComposite, 1);
		// The structure ID takes at most 3 characters and the label ID below at most 2; both get a
		// small fixed width hint.
		_txtStructureID.setTextLimit(3);
		GridData grdata = new GridData(SWT.FILL, SWT.CENTER, false, false);
		grdata.widthHint = 15;
		_txtStructureID.setLayoutData(grdata);
		addFocusListener(_txtStructureID);
		// Shows the text of the referenced structure; enableFields keeps it disabled and
		// read-only, so only updateStructure fills it.
		_txtStructureContent = createText(_mainComposite, 1);
		createChangeAndRemoveStComposite(_mainComposite);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CALLED_LABEL));
		_txtLabelID = createText(_mainComposite, 1);
		_txtLabelID.setTextLimit(2);
		grdata = new GridData(SWT.FILL, SWT.CENTER, false, false);
		grdata.widthHint = 15;
		_txtLabelID.setLayoutData(grdata);
		addFocusListener(_txtLabelID);
		_txtLabelContent = createText(_mainComposite, 1);
		createChangeAndRemoveLbComposite(_mainComposite);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._JUMP));
		_txtJump = createText(_mainComposite, 3);
		addFocusListener(_txtJump);
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._JUMP_TYPE));
		_cbbJumpType = PTWidgetTool.createCombo(_mainComposite, 3);
		// Combo items follow the order of the enum VALUES list; updateJumpType selects by enum
		// value and handleComboSelected maps the index back, so index and value must coincide.
		ComboLoader.loadCombo(_cbbJumpType, PacEditionLineJumpTypeValues.VALUES, PacEditionLineJumpTypeValues.class);
		addSelectionListener(_cbbJumpType);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TOTALISATION_TYPE));
		_cbbTotalisationType = PTWidgetTool.createCombo(_mainComposite, 3);
		ComboLoader.loadCombo(_cbbTotalisationType, PacEditionLineTotalisationTypeValues.VALUES, PacEditionLineTotalisationTypeValues.class);
		addSelectionListener(_cbbTotalisationType);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FUNCTION_TO_PERFORM));
		_txtFunctionToPerform = createText(_mainComposite, 3);
		addFocusListener(_txtFunctionToPerform);
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FOREIGN_TOTAL_STRUCTURE));
		_txtForeignTotalStructure = createText(_mainComposite, 3);
		addFocusListener(_txtForeignTotalStructure);
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COMMENT));
		_txtComment = createText(_mainComposite, 3);
		addFocusListener(_txtComment);
		// Must run after all text widgets exist, since it sets the limits of jump, function and
		// foreign total structure.
		setTextLimits();
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;

	}

	private void createChangeAndRemoveStComposite(Composite parent) {
		_structureButtonComposite = fWf.createComposite(parent);
		GridLayout glNaturalLanguageComposite = new GridLayout();
		glNaturalLanguageComposite.numColumns = 2;
		glNaturalLanguageComposite.verticalSpacing = 10;
		glNaturalLanguageComposite.horizontalSpacing = 6;
		_structureButtonComposite.setLayout(glNaturalLanguageComposite);
		String labelC = PTEditorLabel.getString(PTEditorLabel._CHANGE_BUTTON);
		_pbChangeSt = fWf.createButton(_structureButtonComposite, labelC, SWT.PUSH);
		_pbChangeSt.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_pbChangeSt);
		String labelR = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
		_pbRemoveSt = fWf.createButton(_structureButtonComposite, labelR, SWT.PUSH);
		_pbRemoveSt.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_pbRemoveSt);

	}

	private void createChangeAndRemoveLbComposite(Composite parent) {
		_labelButtonComposite = fWf.createComposite(parent);
		GridLayout glNaturalLanguageComposite = new GridLayout();
		glNaturalLanguageComposite.numColumns = 2;
		glNaturalLanguageComposite.verticalSpacing = 10;
		glNaturalLanguageComposite.horizontalSpacing = 6;
		_labelButtonComposite.setLayout(glNaturalLanguageComposite);
		String labelC = PTEditorLabel.getString(PTEditorLabel._CHANGE_BUTTON);
		_pbChangeLb = fWf.createButton(_labelButtonComposite, labelC, SWT.PUSH);
		_pbChangeLb.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_pbChangeLb);
		String labelR = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
		_pbRemoveLb = fWf.createButton(_labelButtonComposite, labelR, SWT.PUSH);
		_pbRemoveLb.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		addSelectionListener(_pbRemoveLb);
	}

	/**
	 * Handle focus lost event.
	 * 
	 * @param e
	 *            the event
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection
	 *      #handleFocusLost(org.eclipse.swt.events.FocusEvent)
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Guards against nested runs, because this handler rewrites widgets and refreshes
		// sections, which can raise further focus events.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		// Process only if the value changed
		EStructuralFeature attribute = null;
		Object value = null;
		String s = null;

		if (e.widget == _txtLabelID) {
			s = _txtLabelID.getText().trim();
			// The trimmed text is compared with the model value as a string; if they match, no
			// attribute is chosen and no command runs.
			if (!s.equals(convertNull(_eLocalObject.getLabelID()))) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_LabelID();
				value = new String(s);
				try {
					// An empty field is stored as 0, meaning no label; for example "  7 " becomes
					// 7, while "ab" fails to parse, restores the model value in the field and
					// cancels the change.
					if (s.length() == 0) {
						s = "0";
					}
					value = new Integer(s);
				} catch (NumberFormatException ne) {
					updateLabel();
					attribute = null;
				}
			}
		} else if (e.widget == _txtStructureID) {
			s = _txtStructureID.getText().trim();
			if (!s.equals(convertNull(_eLocalObject.getStructureID()))) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_StructureID();
				value = new String(s);
				try {
					if (s.length() == 0) {
						s = "0";
					}
					value = new Integer(s);
				} catch (NumberFormatException ne) {
					updateStructure();
					attribute = null;
				}
			}
		} else if (e.widget == _txtJump) {
			s = _txtJump.getText().trim();
			// Unlike the IDs, an empty jump is not turned into 0, so clearing the field fails to
			// parse and updateJump restores the stored value.
			if (!s.equals(convertNull(_eLocalObject.getJump()))) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_Jump();
				try {
					value = new Integer(s);
				} catch (NumberFormatException ne) {
					updateJump();
					attribute = null;
				}
			}
		} else if (e.widget == _txtFunctionToPerform) {
			s = _txtFunctionToPerform.getText().trim();
			if (!s.equals(convertNull(_eLocalObject.getFunctionToPerform()))) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_FunctionToPerform();
				// The free-text fields below are stored as their trimmed text, and an empty string
				// is written as is.
				value = new String(s);
			}
		} else if (e.widget == _txtForeignTotalStructure) {
			s = _txtForeignTotalStructure.getText().trim();
			if (!s.equals(convertNull(_eLocalObject.getForeignTotalStructure()))) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_ForeignTotalStructure();
				value = new String(s);
			}
		} else if (e.widget == _txtComment) {
			s = _txtComment.getText().trim();
			if (!s.equals(convertNull(_eLocalObject.getComment()))) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_Comment();
				value = new String(s);
			}
		}

		// Only a changed and valid field leads to a command; the section refresh then redisplays
		// the value as stored.
		if (attribute != null) {
			setCommand(_eLocalObject, attribute, value);
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/**
	 * Handle 'Combo or Check Box Selected' event.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature attribute = null;
		Object value = null;

		// Update value in model
		if (e.widget == _cbbJumpType) {
			attribute = PacbasePackage.eINSTANCE.getPacEditionLine_JumpType();
			// The selection index is turned into the enum literal of the same integer value.
			value = PacEditionLineJumpTypeValues.get(_cbbJumpType.getSelectionIndex());
		} else if (e.widget == _cbbTotalisationType) {
			attribute = PacbasePackage.eINSTANCE.getPacEditionLine_TotalisationType();
			value = PacEditionLineTotalisationTypeValues.get(_cbbTotalisationType.getSelectionIndex());
		}

		if (attribute != null) {
			setCommand(_eLocalObject, attribute, value);
			getPage().refreshSections(false);
		}
	}

	/**
	 * Handle 'Table Selection Changed' event.
	 * 
	 * @param e
	 *            the event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;

		IStructuredSelection selection = ((IStructuredSelection) e.getSelection());
		// Any selection other than exactly one element leaves the object null, which collapses and
		// disables the section during refresh.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}

		// Show the Page Book Control related to the selected object:
		_eLocalObject = null;
		if (selectedObject instanceof PacEditionLine) {
			_eLocalObject = (PacEditionLine) selectedObject;
			// Show the Control:
			getPage()._stackLayout.topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	/**
	 * Enable/Disable fields depending on the raw object status and the element
	 * editability.
	 * 
	 * @param enabled
	 *            indicates if the object is enabled
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// Buttons and combos need both an editable element and an enabled section, while text
		// fields are enabled by the section state and made read-only by the element state.
		boolean editable = _editorData.isEditable();
		_pbChangeSt.setEnabled(editable && enabled);
		_pbChangeLb.setEnabled(editable && enabled);
		// A Remove button stays disabled while its ID is 0, because there is nothing to remove.
		if (_eLocalObject != null && _eLocalObject.getStructureID() == 0) {
			_pbRemoveSt.setEnabled(false);
		} else
			_pbRemoveSt.setEnabled(editable && enabled);
		if (_eLocalObject != null && _eLocalObject.getLabelID() == 0) {
			_pbRemoveLb.setEnabled(false);
		} else
			_pbRemoveLb.setEnabled(editable && enabled);
		_txtLabelID.setEnabled(enabled);
		_txtStructureID.setEnabled(enabled);
		_txtLabelContent.setEnabled(false);
		_txtStructureContent.setEnabled(false);
		_txtJump.setEnabled(enabled);
		_cbbJumpType.setEnabled(editable && enabled);
		_cbbTotalisationType.setEnabled(editable && enabled);
		_txtFunctionToPerform.setEnabled(enabled);
		_txtForeignTotalStructure.setEnabled(enabled);
		_txtComment.setEnabled(enabled);
		_txtLabelID.setEditable(editable);
		_txtStructureID.setEditable(editable);
		_txtLabelContent.setEditable(false);
		_txtStructureContent.setEditable(false);
		_txtJump.setEditable(editable);
		_txtFunctionToPerform.setEditable(editable);
		_txtForeignTotalStructure.setEditable(editable);
		_txtComment.setEditable(editable);
	}

	/**
	 * Refresh the section. This is automatically called by the parent page
	 * <code>refresh()</code>
	 */
	@Override
	public void refresh() {
		// Updates run only with a line selected; updateJumpType and updateTotalisationType read
		// the object without a null check, so they rely on this guard.
		if (_eLocalObject instanceof PacEditionLine) {
			updateStructure();
			updateLabel();
			updateJump();
			updateJumpType();
			updateTotalisationType();
			updateFunctionToPerform();
			updateForeignTotalStructure();
			updateComment();
		}
		// With no line selected the section is collapsed and its fields disabled.
		boolean collapsed = !(_eLocalObject instanceof PacEditionLine);
		setCollapsed(collapsed);
		enable(_eLocalObject instanceof PacEditionLine);
	}

	private void updateStructure() {
		// A null object shows as empty text, and a stored 0 comes back as "0" and is shown as
		// blank; the widgets change only when the text differs.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getStructureID());
		if (!txt.equals(_txtStructureID.getText())) {
			if (txt.equals("0")) {
				_txtStructureID.setText("");
				_txtStructureContent.setText("");
			} else {
				_txtStructureID.setText(txt);
				PacStructure pacStructure = findStructure(txt);
				String s = _ceLineLabelProvider.getText(pacStructure);
				// Long content is cut to 132 characters plus "...", so a 150-character text shows
				// its first 132 characters followed by "...".
				_txtStructureContent.setText(s.length() > 132 ? (s.substring(0, 132) + "...") : s);
			}
		}
	}

	private PacStructure findStructure(String txt) {
		// The line's owner is cast to PacReport, and its CE lines are searched in order for the
		// first one whose structure ID equals the parsed text; the result is null if none matches.
		PacReport rp = (PacReport) _eLocalObject.getOwner();
		for (Iterator<PacStructure> it = rp.getCELines().iterator(); it.hasNext();) {
			PacStructure st = it.next();
			if (st.getStructureID() == Integer.parseInt(txt)) {
				return st;
			}
		}
		return null;
	}

	private void updateLabel() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLabelID());
		if (!txt.equals(_txtLabelID.getText())) {
			if (txt.equals("0")) {
				_txtLabelID.setText("");
				_txtLabelContent.setText("");
			} else {
				_txtLabelID.setText(txt);
				PacLabel pacLabel = findLabel(txt);
				String s = _lLineLabelProvider.getText(pacLabel);
				// The label content is cut at 136 characters, for example 140 characters show as
				// 136 followed by "...".
				_txtLabelContent.setText(s.length() > 136 ? s.substring(0, 136) + "..." : s);
			}
		}
	}

	private PacLabel findLabel(String txt) {
		PacReport rp = (PacReport) _eLocalObject.getOwner();
		// Searches the owning report's L lines in order for the first one whose label ID matches,
		// and returns null if there is none.
		for (Iterator<PacLabel> it = rp.getLLines().iterator(); it.hasNext();) {
			PacLabel lb = it.next();
			if (lb.getLabelID() == Integer.parseInt(txt)) {
				return lb;
			}
		}
		return null;
	}

	private void updateJump() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getJump());
		if (!txt.equals(_txtJump.getText())) {
			_txtJump.setText(txt);
		}
	}

	private void updateJumpType() {
		// Selects the combo item whose index equals the enum's integer value, which matches the
		// order in which ComboLoader filled the items.
		_cbbJumpType.select(_eLocalObject.getJumpType().getValue());
	}

	private void updateTotalisationType() {
		_cbbTotalisationType.select(_eLocalObject.getTotalisationType().getValue());
	}

	private void updateFunctionToPerform() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getFunctionToPerform());
		if (!txt.equals(_txtFunctionToPerform.getText())) {
			_txtFunctionToPerform.setText(txt);
		}
	}

	private void updateForeignTotalStructure() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getForeignTotalStructure());
		if (!txt.equals(_txtForeignTotalStructure.getText())) {
			_txtForeignTotalStructure.setText(txt);
		}
	}

	private void updateComment() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getComment());
		if (!txt.equals(_txtComment.getText())) {
			_txtComment.setText(txt);
		}
	}

	@Override
	public void handleButtonSelected(SelectionEvent e) {
		// Dialogs are opened on the shell of this section's control, and the dialog result decides
		// the attribute and value applied below.
		Shell shell = getControl().getShell();
		EStructuralFeature attribute = null;
		Object value = null;
		if (e.widget == _pbChangeSt) {
			SelectReportStructureDialog dialogSt = new SelectReportStructureDialog(shell, _editorData, SWT.SINGLE);
			// On OK the first selected element supplies the structure ID; on Cancel no attribute
			// is set and nothing changes.
			if (dialogSt.open() == Window.OK) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_StructureID();
				List<?> selection = dialogSt.getSelection();
				if (selection.size() > 0) {
					if (selection.get(0) instanceof PacStructure) {
						PacStructure st = (PacStructure) selection.get(0);
						value = st.getStructureID();
					} else {
						// A selected element that is not a PacStructure clears the reference by
						// storing 0.
						value = 0;// si valeur non autorisee
					}
				}
			}
		} else if (e.widget == _pbRemoveSt) {
			attribute = PacbasePackage.eINSTANCE.getPacEditionLine_StructureID();
			// Storing 0 removes the reference; refresh then shows blank fields, and enableFields
			// disables this Remove button.
			value = 0;
		} else if (e.widget == _pbChangeLb) {
			SelectReportLabelDialog dialogLb = new SelectReportLabelDialog(shell, _editorData, SWT.SINGLE);
			// Mirrors the structure case: on OK the first selected PacLabel supplies the ID, any
			// other element gives 0, and Cancel changes nothing.
			if (dialogLb.open() == Window.OK) {
				attribute = PacbasePackage.eINSTANCE.getPacEditionLine_LabelID();
				List<?> selection = dialogLb.getSelection();
				if (selection.size() > 0) {
					if (selection.get(0) instanceof PacLabel) {
						PacLabel lb = (PacLabel) selection.get(0);
						value = lb.getLabelID();
					} else {
						value = 0;// si valeur non autorisee
					}
				}
			}
		} else if (e.widget == _pbRemoveLb) {
			attribute = PacbasePackage.eINSTANCE.getPacEditionLine_LabelID();
			value = 0;
		}
		if (attribute != null) {
			setCommand(_eLocalObject, attribute, value);
			// selection changed
			if ((attribute == PacbasePackage.eINSTANCE.getPacEditionLine_StructureID()) || (attribute == PacbasePackage.eINSTANCE.getPacEditionLine_LabelID())) {
				getPage().refreshSections(false);
				getPage().getEditor().refreshDialogs(false);
			}
		}
	}

	/**
	 * Sets the text limits.
	 */
	protected void setTextLimits() {
		// Limits are in characters: foreign total structure 3, function to perform 4 and jump 2;
		// the ID limits are set in createClient.
		_txtForeignTotalStructure.setTextLimit(3);
		_txtFunctionToPerform.setTextLimit(4);
		_txtJump.setTextLimit(2);
	}

}
