/*
 * Edits a selected W-Line that calls a data element through a hyperlink with a change button, a
 * type combo, text-before and text-after fields, and the inherited occurs field. A table selection
 * sets _eLocalObject only when it is a single PacWLineDataElement. refresh then copies model
 * values into the widgets, collapses the section when nothing suitable is selected, and decides
 * whether the fields are enabled. Edits go back to the model through setCommand on focus loss, on
 * combo selection, or after the selection dialog. The Overview, Definition and Keyword buttons and
 * the hyperlink open the referenced data element's own editor.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacWLineDataElement;
import com.ibm.pdp.mdl.pacbase.PacWLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * WLine data element call edit section
 * 
 */
public class WLineDataElementCallEditSection extends AbstractWLineEditSection implements IPTHyperlinkListener {

	/**
	 * Shows the called data element, or the native call text when no element is linked; its change
	 * button needs both an editable editor and an enabled section.
	 */
	private PTHyperlink _linkComposite;
	private Combo _cbbType;
	private Text _txtTextBefore;
	private Text _txtTextAfter;
	private Button _pbOverview;
	private Button _pbDefinition;
	private Button _pbKeyword;

	/**
	 * Field initializers run after the superclass constructor, so this sees whatever _editorData
	 * that constructor assigned.
	 */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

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
	public WLineDataElementCallEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createSpecificClient(Composite parent) {
		// The label and link are created before super.createSpecificClient, so they come ahead of
		// the superclass widgets in _mainComposite.
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_ELEMENT_CALL));
		createLinkComposite(_mainComposite);

		super.createSpecificClient(parent);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_TYPE));
		_cbbType = PTWidgetTool.createCombo(_mainComposite);
		// handleComboSelected and updateType both treat a combo index as a type value, so the
		// items must stay in the order loaded here.
		ComboLoader.loadCombo(_cbbType, PacWLineTypeValues.VALUES, PacWLineTypeValues.class);
		addSelectionListener(_cbbType);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_BEFORE));
		_txtTextBefore = createText(_mainComposite, 1);
		addFocusListener(_txtTextBefore);
		
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_AFTER));
		_txtTextAfter = createText(_mainComposite, 1);
		addFocusListener(_txtTextAfter);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
		// _txtOccurs is inherited; this class does not handle its focus loss itself and passes
		// those events to super.handleFocusLost.
		_txtOccurs = createText(_mainComposite, 1);
		addFocusListener(_txtOccurs);
	}

	/**
	 * Create the link composite
	 */
	private void createLinkComposite(Composite parent) {
		_linkComposite = new PTHyperlink(parent, this, fWf, false);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		_linkComposite.setLayoutData(gridData);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createButtonComposite(Composite parent) {
		// Spans both columns of the main grid and allows four buttons per row; three buttons are
		// added.
		Composite fActionComposite = fWf.createComposite(parent);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = 2;
		fActionComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		fActionComposite.setLayout(gridLayout);
		/* Buttons */
		String label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
		_pbOverview = fWf.createButton(fActionComposite, label, SWT.PUSH);
		addSelectionListener(_pbOverview);
		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFINITION);
		_pbDefinition = fWf.createButton(fActionComposite, label, SWT.PUSH);
		addSelectionListener(_pbDefinition);
		label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
		_pbKeyword = fWf.createButton(fActionComposite, label, SWT.PUSH);
		addSelectionListener(_pbKeyword);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Get current data element
		if (_eLocalObject instanceof PacWLineDataElement) {
			// Nothing happens when no data element is linked, e.g. a line that only holds native
			// call text. The element's wrapper is found on the resolving paths and opened in its
			// own editor: page 0 for Overview, or the definition or keyword page by id.
			DataElement dataElement = ((PacWLineDataElement) _eLocalObject).getDataElement();
			if (dataElement != null) {
				List paths = _editorData.getResolvingPaths();
				PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
				PTElement wrapper = location.getWrapper(dataElement, paths);
				PTOpenAction openAction = new PTOpenAction(null);
				PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
				// openEditor can return null, and then no page is switched.
				if (flatEditor != null) {
					if (e.widget == _pbOverview) {
						flatEditor.setPage(0);
					} else if (e.widget == _pbDefinition) {
						flatEditor.setPage(DataElementDefinitionPage._PAGE_ID);
					} else if (e.widget == _pbKeyword) {
						flatEditor.setPage(PTKeywordPage._PAGE_ID);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		Object eSelectedElement = null;
		// First, get the selected object from the table viewer
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		// An empty selection or a multiple selection leaves eSelectedElement null.
		if (selection.size() == 1) {
			eSelectedElement = selection.getFirstElement();
		}
		// Cleared first so that selecting any other kind of line, or several lines, drops the
		// previous object and refresh collapses the section.
		_eLocalObject = null;
		if (eSelectedElement instanceof PacWLineDataElement) {
			_eLocalObject = (PacWLineDataElement) eSelectedElement;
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
			// the command and refresh below run once.
			return;
		}

		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;

		if (e.widget == _txtTextBefore) {
			newText = _txtTextBefore.getText();
			// Compared with the converted model value, so leaving a field unchanged issues no
			// command; the text is stored as typed, without trimming.
			if (!newText.equals(convertNull(((PacWLineDataElement) _eLocalObject).getTextBefore()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacWLineDataElement_TextBefore();
				value = newText;
			}
		} else if (e.widget == _txtTextAfter) {
			newText = _txtTextAfter.getText();
			if (!newText.equals(convertNull(((PacWLineDataElement) _eLocalObject).getTextAfter()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacWLineDataElement_TextAfter();
				value = newText;
			}
		}
		// Only a changed value creates a command and refreshes the page sections.
		if (feature != null) {
			setCommand(eObject, feature, value);
			getPage().refreshSections(false);
		}
		// Cleared before delegating, so the shared flag is false when the superclass handler runs,
		// for example for the occurs field.
		_inFocusLost = false;
		super.handleFocusLost(e);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		EObject eObject = null;

		if (e.widget == _cbbType) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacWLineDataElement_Type();
			// The index goes to PacWLineTypeValues.get; e.g. index 2 stores get(2), and updateType
			// later selects index getValue() of that stored type.
			value = PacWLineTypeValues.get(_cbbType.getSelectionIndex());
		}
		if (feature != null) {
			setCommand(eObject, feature, value);
		}
		super.handleComboSelected(e);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();

		// The change button and the combo need both an editable editor and an enabled section. The
		// text fields take enabled and editable separately, so in a read-only editor they stay
		// enabled but cannot be changed.
		_linkComposite.getChangeButton().setEnabled(editable && enabled);
		_cbbType.setEnabled(editable && enabled);
		_txtTextBefore.setEnabled(enabled);
		_txtTextAfter.setEnabled(enabled);

		_linkComposite.setEditable(editable);
		_txtTextBefore.setEditable(editable);
		_txtTextAfter.setEditable(editable);

		super.enableFields(enabled);
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		super.refresh();

		// Widgets are filled only for a data element call; otherwise they keep their old contents
		// while the section is collapsed.
		if (_eLocalObject instanceof PacWLineDataElement) {
			updateLink();
			updateType();
			updateTextBefore();
			updateTextAfter();
		}

		boolean isCollapsed = !(_eLocalObject instanceof PacWLineDataElement);

		// Collapse when no data element call is selected
		setCollapsed(isCollapsed);
		// The page's scroll thumb is refreshed only when the section is expanded.
		if (!isCollapsed) {
			getPage().refreshScrollThumb();
		}

		// Enable the eLocalObject content if any
		boolean enable = false;
		// Fields are enabled when no element is linked (native call only), when the editor is
		// read-only, or when the element resolves on the editor paths. An unresolved element in an
		// editable editor disables them.
		if (_eLocalObject instanceof PacWLineDataElement) {
			DataElement dataElement = ((PacWLineDataElement) _eLocalObject).getDataElement();
			if (dataElement != null) {
				if (!_editorData.isEditable() || dataElement.isResolved(_editorData.getPaths())) {
					enable = true;
				}
			} else {
				enable = true;
			}
		}
		enable(enable);
	}

	/**
	 * Update the link
	 */
	private void updateLink() {
		// Returns early if the link composite has no image or link label. With an element, the
		// image and text come from the label provider; without one, the image is cleared and the
		// native call text is shown. The tooltip always repeats the link text.
		if (_eLocalObject instanceof PacWLineDataElement) {
			PacWLineDataElement wLine = (PacWLineDataElement) _eLocalObject;
			Label lblImage = _linkComposite.getImageLabel();
			LinkLabel lblLink = _linkComposite.getLinkLabel();
			// validation
			if (lblImage == null || lblLink == null) {
				return;
			}
			// Update
			if (wLine.getDataElement() != null) {
				lblImage.setImage(_labelProvider.getImage(wLine.getDataElement()));
				lblLink.setText(_labelProvider.getText(wLine.getDataElement()));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblImage.setImage(null);
				lblLink.setText(wLine.getNativeCall());
				lblLink.setToolTipText(lblLink.getText());
			}
			redrawComposite(_linkComposite);
		}
	}

	/**
	 * Update the type
	 */
	private void updateType() {
		// The stored type's integer value is used directly as the combo index.
		_cbbType.select(((PacWLineDataElement) _eLocalObject).getType().getValue());
	}

	/**
	 * Update the text before
	 */
	private void updateTextBefore() {
		// The field is written only when it differs, so a field that already matches the model is
		// left as it is.
		String txt = _eLocalObject == null ? "" : convertNull(((PacWLineDataElement) _eLocalObject)
		        .getTextBefore());
		if (!txt.equals(_txtTextBefore.getText())) {
			_txtTextBefore.setText(txt);
		}
	}
	
	/**
	 * Update the text after
	 */
	private void updateTextAfter() {
		String txt = _eLocalObject == null ? "" : convertNull(((PacWLineDataElement) _eLocalObject)
				.getTextAfter());
		if (!txt.equals(_txtTextAfter.getText())) {
			// Same rule as for the text-before field.
			_txtTextAfter.setText(txt);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void handleButton(SelectionEvent e) {
		// Opens a single-selection dialog for DataElement. Only an OK result changes the model.
		// With exactly one selection, that element's document is loaded on the editor paths. If
		// nothing is chosen, or the loaded object is not a DataElement, null is stored and any
		// previous link is cleared.
		Shell shell = getControl().getShell();
		String type = DataElement.class.getSimpleName();
		PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE, true);
		if (dialog.open() == Window.OK) {
			List elements = dialog.getSelection();
			DataElement dataElement = null;
			if (elements.size() == 1) {
				PTElement element = (PTElement) elements.get(0);
				Document metaDocument = element.getDocument();
				List paths = _editorData.getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
				if (radicalObject instanceof DataElement) {
					dataElement = (DataElement) radicalObject;
				}
			}
			String nativeText = dialog.getNativeText();
			EStructuralFeature feature;
			// The dataElement
			feature = PacbasePackage.eINSTANCE.getPacWLineDataElement_DataElement();
			// The data element and the native call are set by two separate commands, in this
			// order, before a single page refresh.
			setCommand(_eLocalObject, feature, dataElement);
			// The nativeCall
			feature = PacbasePackage.eINSTANCE.getPacWLineDataElement_NativeCall();
			setCommand(_eLocalObject, feature, nativeText);
			getPage().refreshSections(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void handleHyperlink(Control linkLabel) {
		// Works like the Overview button: it opens the linked element's editor on page 0, or does
		// nothing when no element is linked.
		if (_eLocalObject instanceof PacWLineDataElement) {
			DataElement dataElement = ((PacWLineDataElement) _eLocalObject).getDataElement();
			if (dataElement != null) {
				List paths = _editorData.getResolvingPaths();
				PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
				PTElement wrapper = location.getWrapper(dataElement, paths);
				PTOpenAction openAction = new PTOpenAction(null);
				PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
				if (flatEditor != null) {
					flatEditor.setPage(0);
				}
			}
		}
	}

}
