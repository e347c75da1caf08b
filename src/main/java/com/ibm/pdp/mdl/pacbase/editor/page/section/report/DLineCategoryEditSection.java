/*
 * Edits the report category (PacCategory) currently selected in the table. It uses a two-column
 * form of ID, type, comment, repetition and condition, plus a button that opens the D-line preview
 * dialog in the report editor. handleTableSelectionChanged sets _eLocalObject when exactly one
 * category is selected and calls refresh, which copies model values into the widgets and collapses
 * and disables the section when nothing is selected. Text fields are committed through setCommand
 * when they lose focus, the type when the combo selection changes, and condition proposals from
 * content assist as soon as one is chosen. Each commit refreshes the page's sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacCategoryTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.util.Util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Section to edit a DLine
 * 
 */
public class DLineCategoryEditSection
	extends AbstractEditSection {

	/* ID */
	private Text				_txtCategoryID;
	/* Type */
	private Combo				_cbbCategoryType;
	/* Comment */
	private Text				_txtComment;
	/* Repetition */
	private Text				_txtRepetition;
	/* Condition */
	private Text				_txtCondition;
	/* Button in section to call dialog box */
	private Button				_pbPreview;
	/* Current object*/
	private PacCategory _eLocalObject = null;
	protected Object oldValueBeginning;
	protected Object oldValueEnding;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public DLineCategoryEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_CATEGORY_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_CATEGORY_EDIT_SECTION_DESCRIPTION));
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout= new GridLayout();
		// Each row holds a label in the first column and its field in the second; the condition
		// label and the preview button below adjust this pattern.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		//ID
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CATEGORY_ID));
		_txtCategoryID = createText(_mainComposite,1);
		_txtCategoryID.setTextLimit(2);
		addFocusListener(_txtCategoryID);
		
		//Type
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CATEGORY_TYPE));
		_cbbCategoryType = PTWidgetTool.createCombo(_mainComposite);
		// Items are loaded in PacCategoryTypeValues.VALUES order, and the handlers convert between
		// combo index and enum value number, so index i must stand for value i.
		ComboLoader.loadCombo(_cbbCategoryType, PacCategoryTypeValues.VALUES, PacCategoryTypeValues.class);
		addSelectionListener(_cbbCategoryType);

		//Comment
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COMMENT));
		_txtComment = createText(_mainComposite,1);
		addFocusListener(_txtComment);

		//Repetition
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._REPETITION));
		_txtRepetition = createText(_mainComposite,1);
		addFocusListener(_txtRepetition);

		//Condition
		Label lblLabel = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CATEGORY_CONDITION));
		// The label is aligned to the top so it sits beside the first line of the taller condition
		// field, which gets a 60-pixel height hint.
		GridData gridData = new GridData(SWT.FILL,SWT.BEGINNING,false,false);
		lblLabel.setLayoutData(gridData);
		_txtCondition = fWf.createText(_mainComposite, "", SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		gridData = new GridData(SWT.FILL,SWT.FILL,true,false);
		gridData.heightHint = 60;
		_txtCondition.setLayoutData(gridData);
		// Content assist is set up for the condition field only; proposals applied to it are
		// handled by setContentProposal.
		setContentAssistEnabled(true);
		initContentAssistFor(_txtCondition, new PTElementLabelProvider(16), null);
		addFocusListener(_txtCondition);

        // Button
		String previewLabel= PacbaseEditorLabel.getString(PacbaseEditorLabel._PREVIEW_BUTTON);
		_pbPreview = fWf.createButton(_mainComposite, previewLabel, SWT.PUSH);
		gridData = new GridData(SWT.END,SWT.END,true,false);
		// The preview button spans both grid columns and sits at the bottom right.
		gridData.horizontalSpan = 2;
		_pbPreview.setLayoutData(gridData);
		
		addSelectionListener(_pbPreview);
		setTextLimits();

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Handle field focus gained
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleFocusGained(org.eclipse.swt.events.FocusEvent)
	 */
	protected void handleFocusGained(FocusEvent e) {

		// Entering the condition field sets the inherited _entityType to dataelement and clears
		// _dagAnddel; focus on any other field changes neither.
		if (e.widget == _txtCondition) {
			_entityType = "dataelement";
			_dagAnddel = false;
		}
	}
	
	/**
	 * Handle field focus lost
	 * 
	 * @param e
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
	 */
	protected void handleFocusLost(FocusEvent e) {
		// Guard against re-entry: focus-lost events raised while a change is being committed and
		// the sections refreshed are ignored.
		if (_inFocusLost)
			return;
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtCategoryID) {
			newText = _txtCategoryID.getText().trim();
			// Each text is trimmed and compared with the model value, null read as empty, so
			// leaving an unchanged field issues no command.
			if (!newText.equals(convertNull(_eLocalObject.getCategoryID()))) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryID();
				value = new String(newText);
			}
		} else if (e.widget == _txtComment) {
			newText = _txtComment.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getComment()))) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_Comment();
				value = new String(newText);
			}
		} else if (e.widget == _txtRepetition) {
			newText = _txtRepetition.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getRepetition()))) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_Repetition();
				// Repetition must parse as an Integer: 3 is stored as 3, while ab restores the
				// field from the model and drops the change by clearing feature.
				try {
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateRepetition();
					feature = null;
				}
			} 
		}  else if (e.widget == _txtCondition) {
			newText = _txtCondition.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getCategoryCondition()))) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryCondition();
				String newTextSplit = "";
				// Conditions longer than 35 characters are passed through Util.getLinesFrom with a
				// width of 35 before the data element lookup; shorter text is kept as typed.
				if (newText.length()>35) {
					newTextSplit = Util.getLinesFrom(newText, 35);
				} else {
					newTextSplit = newText;
				}
				// Tokens are split on =, >, <, apostrophes and whitespace, so A > 'X' yields the
				// tokens A and X.
				String[] wordcond = newTextSplit.split("[=><' \\s]+");
				for (int i=0; i<wordcond.length ;i++) {
					// A token recognised as a data element reference gives a non-null decode.
					// getDataElementCode then receives the current condition text, and a non-blank
					// result replaces the whole condition, so later tokens, still taken from the
					// first split, are resolved against the rewritten text.
					String decode = com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacDataElementFromCondition(wordcond[i].trim());
					if (decode != null) {
						String code = com.ibm.pdp.mdl.pacbase.editor.util.Util.getDataElementCode(this, _eLocalObject.getLocation(), decode, newTextSplit);
						if (code.trim().length() > 0) {
							newTextSplit = code;
						}
					}
				}
				value = newTextSplit;
			}
		}
		
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// Refresh sections
			getPage().refreshSections(false);
		}

		// The guard is released only after the commit and the refresh are done; no superclass
		// focus-lost handling runs here.
		_inFocusLost = false;
	}
	
	/**
	* Handle combo selected
	* @param e
	* @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		
		if (e.widget == _cbbCategoryType) {
			feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryType();
			// The combo index is turned into a type with PacCategoryTypeValues.get, relying on the
			// index-to-value order set at load time; a command is issued on every selection, even
			// when the type is unchanged.
			value = PacCategoryTypeValues.get(_cbbCategoryType.getSelectionIndex());			
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// Refresh sections
			getPage().refreshSections(false);
		}
	}

	/**
	 * Handle button selected
	 * 
	 * @param e
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbPreview) {
			// The editor is cast to ReportFlatEditor to open the D-line dialog on the current
			// category.
			ReportFlatEditor reportEditor = (ReportFlatEditor)getEditorData().getEditor();
			reportEditor.openDLineDialog(_eLocalObject);
		}
	}
	
	/**
	 * Handle table selection changed
	 * 
	 * @param e
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleTableSelectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		/* Do something if selection size == 1 */
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		// Reset first so that any selection other than exactly one category leaves nothing
		// current; refresh then collapses and disables the section.
		_eLocalObject = null;
		if (selectedObject instanceof PacCategory) {
			_eLocalObject = (PacCategory)selectedObject;
			
			/* Show it's the active child page */
			getPage()._stackLayout.topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	/**
	 * Enable / Disable fields
	 * 
	 * @param enabled
	 *          <code>true</code> if enabled
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#enableFields(boolean)
	 */
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		_txtCategoryID.setEnabled(enabled);
		// The combo and the preview button are enabled only when the editor is also editable,
		// whereas the text fields stay enabled in read-only mode and just become non-editable.
		_cbbCategoryType.setEnabled(editable && enabled);
		_txtComment.setEnabled(enabled);
		_txtRepetition.setEnabled(enabled);
		_txtCondition.setEnabled(enabled);
		_pbPreview.setEnabled(editable && enabled);
		_txtCategoryID.setEditable(editable);
		_txtComment.setEditable(editable);
		_txtRepetition.setEditable(editable);
		_txtCondition.setEditable(editable);
	}

	/**
	 * Refresh section
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#refresh()
	 */
	public void refresh() {
		// With a category selected, every field is reloaded from it; otherwise the widgets keep
		// their values and the section is only collapsed and disabled.
		if (_eLocalObject instanceof PacCategory) {
			updateCategoryID();
			updateCategoryType();
			updateComment();
			updateRepetition();
			updateCondition();
		}
		/* Collapse when no line is selected in the table */
		boolean collapsed = !(_eLocalObject instanceof PacCategory);
		setCollapsed(collapsed);
		enable(_eLocalObject instanceof PacCategory);
	}
		
	/**
	 * UpdateID
	 */
	private void updateCategoryID() {
		// Each update method writes the widget only when its text differs from the model value,
		// null shown as empty.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getCategoryID());
		if (!txt.equals(_txtCategoryID.getText())) {
			_txtCategoryID.setText(txt);
		}
	}
	
	/**
	 * Update Type
	 */
	private void updateCategoryType() {
		// Selects by the enum's numeric value, which is also its combo index.
		_cbbCategoryType.select(_eLocalObject.getCategoryType().getValue());
	}
	
	/**
	 * Update Comment
	 */
	private void updateComment() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getComment());
		if (!txt.equals(_txtComment.getText())) {
			_txtComment.setText(txt);
		}
	}
	
	/**
	 * Update Repetition
	 */
	private void updateRepetition() {
		// Also called after an invalid repetition entry to put the stored value back in the field.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getRepetition());
		if (!txt.equals(_txtRepetition.getText())) {
			_txtRepetition.setText(txt);
		}
	}
	/**
	 * Update Condition
	 */
	private void updateCondition() {
	    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getCategoryCondition());
		if (!txt.equals(_txtCondition.getText())) {
			_txtCondition.setText(txt);
		}
	}

	/**
	 * Set text limits
	 */
	protected void setTextLimits() {
		// ID and repetition both accept at most two characters.
		_txtCategoryID.setTextLimit(2);
		_txtRepetition.setTextLimit(2);
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#setContentProposal(org.eclipse.swt.widgets.Control, java.lang.Object)
	 */
	protected void setContentProposal(Control control, Object object) {
		// setContentTextProposal builds the field text that includes the chosen proposal; for the
		// condition field that text is written, trimmed, committed when it differs from the model,
		// and the caret is moved to its end.
		String newText = setContentTextProposal(control, object);
		EStructuralFeature feature = null;
		EObject eObject = _eLocalObject;
		Object value = null;
	
		if (control == _txtCondition) {
			_txtCondition.setText(newText);
			newText = _txtCondition.getText().trim();
			 if (!newText.equals(convertNull(_eLocalObject.getCategoryCondition()))) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryCondition();
				value = newText;			
			}
			_txtCondition.setSelection(_txtCondition.getText().length());
		} 

		if (feature != null) {
			setCommand(eObject, feature, value);
			// The section itself is refreshed only after a commit, but the page's sections are
			// refreshed for every proposal, including one that changed nothing.
			refresh();
		}
		
		// Refresh sections
		getPage().refreshSections(false);
	}

}
