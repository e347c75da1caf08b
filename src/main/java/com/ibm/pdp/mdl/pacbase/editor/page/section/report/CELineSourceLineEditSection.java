/*
 * Edits one selected PacSourceLine through a two-column form with two combos (continuation,
 * operation) and three text fields (prefix, source, condition). A single-line table selection
 * stores the line in _eLocalObject, and refresh copies its values into the widgets; any other
 * selection clears it and collapses the section. Combo edits are written on selection, and text
 * edits are written when focus is lost or a content-assist proposal is accepted. Each write goes
 * through setCommand and is followed by a refresh of the page's sections. Focus gain sets the
 * inherited _entityType and _dagAnddel fields that content assist uses for the source and
 * condition fields.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacSourceLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Editor section for CELINE source lines
 * 
 */
public class CELineSourceLineEditSection extends AbstractEditSection {
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private Text _txtPrefix;
	private Text _txtSource;
	private Text _txtCondition;
	private Combo _cbbContinuation;
	private Combo _cbbOperation;
	/**
	 * Line being edited, set only by handleTableSelectionChanged. The update helpers accept null,
	 * but the focus, combo and proposal handlers read it directly.
	 */
	private PacSourceLine _eLocalObject = null;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public CELineSourceLineEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SOURCE_LINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SOURCE_LINE_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CONTINUED));
		_cbbContinuation = PTWidgetTool.createCombo(_mainComposite);
		// The combos show tooltip strings, but handleComboSelected maps the selection index into
		// CELineTreeViewer's value arrays, so both lists must share order and length.
		loadCombo(_cbbContinuation, PacAllGLineAndCELineReportValues.getInstance().getCELineContinuationValuesTooltips());
		addSelectionListener(_cbbContinuation);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OPERATION));
		_cbbOperation = PTWidgetTool.createCombo(_mainComposite);
		loadCombo(_cbbOperation, PacAllGLineAndCELineReportValues.getInstance().getCELineOperationValuesTooltips());
		addSelectionListener(_cbbOperation);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._WS_PREFIX));
		_txtPrefix = createText(_mainComposite, 1);
		// The prefix is a single character; source and condition below are capped at 13 and 32
		// characters.
		_txtPrefix.setTextLimit(1);
		addFocusListener(_txtPrefix);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE));
		_txtSource = createText(_mainComposite, 1);
		_txtSource.setTextLimit(13);
		// Content assist is switched on before each initContentAssistFor call, once for the source
		// field and once for the condition field.
		setContentAssistEnabled(true);
		initContentAssistFor(_txtSource, new PTElementLabelProvider(16), null);
		addFocusListener(_txtSource);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CONDITION));
		_txtCondition = createText(_mainComposite, 1);
		_txtCondition.setTextLimit(32);
		setContentAssistEnabled(true);
		initContentAssistFor(_txtCondition, new PTElementLabelProvider(16), null);
		addFocusListener(_txtCondition);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Process focus gained event
	 * 
	 * @param e the event
	 */
	protected void handleFocusGained(FocusEvent e) {
		// The entity type is set for every field, but _dagAnddel changes only for source (true)
		// and condition (false); for the prefix field it keeps its previous value.
		_entityType = "dataelement"; //$NON-NLS-1$

		if (e.widget == _txtCondition) {
			_dagAnddel = false;
		} else if (e.widget == _txtSource) {
			_dagAnddel = true;
		}
	}

	/**
	 * Process focus lost event
	 * 
	 * @param e the event
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// setCommand and the section refresh below can move focus again; the flag makes such a
		// nested focus-lost return at once.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;

		EStructuralFeature feature2 = null;
		Object value2 = null;

		String newText = null;

		if (e.widget == _txtPrefix) {
			newText = _txtPrefix.getText().trim();
			// A command is built only when the trimmed text differs from the stored value.
			if (!newText.equals(convertNull(_eLocalObject.getWsPrefix()))) {
				feature = PacbasePackage.eINSTANCE.getPacSourceLine_WsPrefix();
				value = newText;
			}
		} else if (e.widget == _txtSource) {
			newText = _txtSource.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getSource()))) {
				feature = PacbasePackage.eINSTANCE.getPacSourceLine_Source();

				// If the text contains an aggregate code with a lowercase letter, the
				// DataAggregate whose document name equals the upper-cased code and whose project
				// is on the editor paths is loaded, and its name replaces that code in the text.
				String dacode = "";
				String dagCode = "";
				dacode = Util.getPacDataAggregateFromDescription(newText);
				if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*")) {
					PTLocation location = PTModelManager.getLocation(_eLocalObject.getLocation());					
					
					List<?> _instances = null;
					_instances = location.getByType(DataAggregate.class.getSimpleName());
					
					List<String> paths = getEditorData().getPaths();
					// Instances are scanned from the end of the list, so when several match, the
					// last one listed wins.
					for (int i = _instances.size() -1; i >= 0; i--) {						
						PTElement elem = (PTElement) _instances.get(i);
						final Document metaDocument = elem.getDocument();
						if (paths.contains(metaDocument.getProject()) && dacode.toUpperCase().equals(metaDocument.getName())) {
							RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
							dagCode = ((DataAggregate) radicalObject).getName();
							break;
						}
					}

					if (dagCode.trim().length() > 0) {
						// indexOf finds the first occurrence, so only that occurrence of the code
						// is replaced. For example, with code "ab" in "ab10" and aggregate name
						// "AB", the result is "AB10".
						String before = newText.substring(0, newText.indexOf(dacode));
						String after = newText.substring(newText.indexOf(dacode) + dacode.length());
						newText = before + dagCode + after;
					}
				}
				// A non-blank data element code replaces the whole text.
				String code = Util.getDataElementCode(this, _eLocalObject.getLocation(), Util.getPacDataElementFromSSNNCORUB(newText.trim()), newText);

				if (code.trim().length() > 0) {
					newText = code;
				}

				value = newText;
				// When the line has no operation yet and the new source is not blank, operation
				// "M" is written as a second command after the source.
				if (convertNull(_eLocalObject.getOperation()).trim().length() == 0 && newText.trim().length() > 0) {
					feature2 = PacbasePackage.eINSTANCE.getPacSourceLine_Operation();
					value2 = "M";
				}
			}
		} else if (e.widget == _txtCondition) {
			newText = _txtCondition.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getCondition()))) {
				feature = PacbasePackage.eINSTANCE.getPacSourceLine_Condition();

				// The condition is split on =, <, >, quotes and whitespace, and each word is
				// checked for a data element reference.
				String[] wordcond = newText.split("[=><' \\s]+");
				for (int i = 0; i < wordcond.length; i++) {
					String decode = Util.getPacDataElementFromCondition(wordcond[i].trim());
					if (decode != null) {
						// Recherche du code du DataElement
						String code = Util.getDataElementCode(this, _eLocalObject.getLocation(), decode, newText);

						if (code.trim().length() > 0) {
							// Each non-blank code replaces the whole condition text, so when
							// several words resolve, the last code found is what gets stored.
							newText = code;
						}
					}
				}
				value = newText;
			}
		}

		// Both commands run before a single refresh of the page's sections.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			
			if (feature2 != null) {
				setCommand(_eLocalObject, feature2, value2);
			}

			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/**
	 * Process combo selected event
	 * 
	 * @param e the event
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		// Combo changes are written immediately on selection, with no comparison to the stored
		// value.
		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _cbbContinuation) {
			PacSourceLine line = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacSourceLine_Continued();
			value = CELineTreeViewer.getContinuationValues()[_cbbContinuation.getSelectionIndex()];
		} else if (e.widget == _cbbOperation) {
			PacSourceLine line = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacSourceLine_Operation();
			value = CELineTreeViewer.getOperationValues()[_cbbOperation.getSelectionIndex()];
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
	}

	/**
	 * Process table selection changed event
	 * 
	 * @param e the event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Only a single-element selection is considered; a multi-selection or an empty one leaves
		// _eLocalObject null.
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}

		_eLocalObject = null;

		if (selectedObject instanceof PacSourceLine) {
			_eLocalObject = (PacSourceLine) selectedObject;

			// Bringing this section's parent to the top of the page's stack layout makes it the
			// visible editor for the selected line.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// Text fields follow `enabled` for enablement and the editor's editability for editing.
		// Combos have no read-only mode, so they are enabled only when both hold.
		boolean editable = _editorData.isEditable();
		_txtPrefix.setEnabled(enabled);
		_txtSource.setEnabled(enabled);
		_txtCondition.setEnabled(enabled);

		_txtPrefix.setEditable(editable);
		_txtSource.setEditable(editable);
		_txtCondition.setEditable(editable);

		_cbbContinuation.setEnabled(editable && enabled);
		_cbbOperation.setEnabled(editable && enabled);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		// Widgets are filled only for a PacSourceLine; the section is collapsed and disabled when
		// none is selected.
		if (_eLocalObject instanceof PacSourceLine) {
			updateWSPrefix();
			updateSource();
			updateCondition();
			updateContinuation();
			updateOperation();
		}
		boolean collapsed = !(_eLocalObject instanceof PacSourceLine);
		setCollapsed(collapsed);
		if (!collapsed) {
			getPage().refreshScrollThumb();
		}
		enable(_eLocalObject instanceof PacSourceLine);
	}

	/**
	 * Each update helper writes a field only when its text differs from the model value, so
	 * unchanged fields are left as they are.
	 */
	private void updateWSPrefix() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getWsPrefix());
		if (!txt.equals(_txtPrefix.getText())) {
			_txtPrefix.setText(txt);
		}
	}

	private void updateSource() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getSource());
		if (!txt.equals(_txtSource.getText())) {
			_txtSource.setText(txt);
		}
	}

	private void updateCondition() {
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCondition());
		if (!txt.equals(_txtCondition.getText())) {
			_txtCondition.setText(txt);
		}
	}

	/**
	 * A null continuation or operation leaves the combo's current selection unchanged.
	 */
	private void updateContinuation() {
		if (_eLocalObject != null && _eLocalObject.getContinued() != null) {
			_cbbContinuation.select(CELineTreeViewer.getContinuationIndex(_eLocalObject.getContinued()));
		}
	}

	private void updateOperation() {
		if (_eLocalObject != null && _eLocalObject.getOperation() != null) {
			_cbbOperation.select(CELineTreeViewer.getOperationIndex(_eLocalObject.getOperation()));
		}
	}

	/**
	 * Loads a combobox
	 * 
	 * @param cbbControl the combo
	 * @param values the combo values
	 */
	public static void loadCombo(Combo cbbControl, String[] values) {
		// The visible item count equals the number of values, so the whole list drops down without
		// scrolling; the first entry is preselected.
		int i;

		for (i = 0; i < values.length; i++) {
			cbbControl.add(values[i]);
		}
		cbbControl.setVisibleItemCount(values.length);
		cbbControl.select(0);
	}

	/**
	 * Applies the selected content proposal to the source or condition field
	 * 
	 * @param control the control receiving the proposal
	 * @param object the proposed object
	 */
	protected void setContentProposal(Control control, Object object) {
		// setContentTextProposal builds the text that the field receives. It is then re-read and
		// trimmed, and written only if it differs from the model. Unlike focus loss, this path
		// does no aggregate or data element code conversion and sets no default operation.
		String newText = setContentTextProposal(control, object);

		EStructuralFeature feature = null;
		EObject eObject = _eLocalObject;
		Object value = null;

		if (control == _txtSource) {
			_txtSource.setText(newText);
			newText = _txtSource.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getSource()))) {
				feature = PacbasePackage.eINSTANCE.getPacSourceLine_Source();
				value = newText;
			}
			// Moving the caret to the end leaves the cursor after the inserted proposal.
			_txtSource.setSelection(_txtSource.getText().length());
		}

		if (control == _txtCondition) {
			_txtCondition.setText(newText);
			newText = _txtCondition.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getCondition()))) {
				feature = PacbasePackage.eINSTANCE.getPacSourceLine_Condition();
				value = newText;
			}
			_txtCondition.setSelection(_txtCondition.getText().length());
		}

		if (feature != null) {
			setCommand(eObject, feature, value);
			refresh();
		}
		// Sections are refreshed even when no command was issued.
		getPage().refreshSections(false);
	}
}
