package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacWLineF;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * PacSegmentCall editing section. 
 */
public class LineSegmentCallEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

/**
 * Segment call being edited.
 */
private PacSegmentCall                         _eLocalObject           = null;

/**
 * Text for code in program for the section edit composite.
 */
private Text                                   _txtCodeInProgram;

/**
 * Text for Cobol position for the section edit composite.
 */
protected Text                                 _txtCobolPosition;

/**
 * Overview button for the section edit composite.
 */
private Button                                 _pbOverview;

/**
 * CELine button for the section edit composite.
 */
private Button                                 _pbCELine; 

/**
 * Keyword button for the section edit composite.
 */
private Button                                 _pbKeyword; 

/**
 * Hyperlink composite for the section edit composite.
 */
private PTHyperlink                                  _linkComposite;

/**
 * Label provider for the segment call objects
 */
protected PacbaseCallLabelProvider             _labelProvider = new PacbaseCallLabelProvider(_editorData);

/**
 * LineSegmentCallEditSection constructor.
 * @param editorData PTEditorData
 */
public LineSegmentCallEditSection(PTEditorData editorData) {
	// Header and description come from the editor labels. The fields stay empty until a segment
	// call is selected and refresh runs.
	super(editorData);
	setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CALL_EDIT_SECTION_HEADER));
	setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CALL_EDIT_SECTION_DESCRIPTION));
}

/**
 * Create client.
 * @param parent Composite
 * @return Composite
 */
protected Composite createClient(Composite parent) {
	
	// Three columns: a label in the first, and its field or link spanning the other two.
	_mainComposite = fWf.createComposite(parent);
	GridLayout gridLayout;
	gridLayout = new GridLayout();
	gridLayout.numColumns = 3;
	gridLayout.verticalSpacing = 10;
	gridLayout.horizontalSpacing = 6;
	_mainComposite.setLayout(gridLayout);
	
	//Code in program
	fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CODE_IN_PROGRAM));
	_txtCodeInProgram = createText(_mainComposite, 2);
	// The code in program holds at most two characters. setTextLimits applies the same limit again
	// once all fields exist.
	_txtCodeInProgram.setTextLimit(2);
	addFocusListener(_txtCodeInProgram);

	// Cobol position
	fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_POSITION));
	_txtCobolPosition = createText(_mainComposite, 2);
	addFocusListener(_txtCobolPosition);

	// Link
	fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT_CODE));
	createLinkComposite(_mainComposite);
	
	//Buttons
	createButtonComposite(_mainComposite);

	
	// The final refresh fills the fields, and collapses the section while no segment call is
	// selected.
	setTextLimits();
	fWf.paintBordersFor(_mainComposite);
	refresh();
	return _mainComposite;

}

/**
 * Create the hyperlink composite
 * @param container Composite
 */
private void createLinkComposite(Composite container) {
	
	_linkComposite = new PTHyperlink(container, this, fWf, false);
	GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
	gridData.horizontalSpan = 2;
	_linkComposite.setLayoutData(gridData);	
}

/** 
 * Build the button composite
 * @param container Composite
 */
private void createButtonComposite(Composite container) {
	
	Composite composite = fWf.createComposite(container);
	GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
	// The button row spans two of the three columns and holds the Overview, CE line and Keyword
	// buttons.
	gridData.horizontalSpan = 2;
	composite.setLayoutData(gridData);
	
	GridLayout gridLayout = new GridLayout();
	gridLayout.numColumns = 4;
	composite.setLayout(gridLayout);

	//Overview Button
	String label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
	_pbOverview = fWf.createButton(composite, label, SWT.PUSH);
	addSelectionListener(_pbOverview);
	
	//CELine Button
	label = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_BUTTON);
	_pbCELine = fWf.createButton(composite, label, SWT.PUSH);
	addSelectionListener(_pbCELine);
	
	//Keyword Button
	label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
	_pbKeyword = fWf.createButton(composite, label, SWT.PUSH);
	addSelectionListener(_pbKeyword);
}

/**
 * Store the field values into the local object when a field loses focus
 * @param e FocusEvent
 */
protected void handleFocusLost(FocusEvent e) {

	// Re-entrance in L<=>T frame
	if (_inFocusLost)
		return;

	// Set before setCommand and refreshSections, because either may move focus and call back here.
	// It is cleared at the end so the next focus loss is handled.
	_inFocusLost = true;

	EStructuralFeature feature = null;
	Object value = null;
	String newText = null;

	// treat lost focus for fields
	if (e.widget == _txtCodeInProgram) {
		newText = _txtCodeInProgram.getText().trim();
		// Only text that differs from the model value is written. Text is trimmed first, so "A "
		// and "A" count as equal.
		if (!newText.equals(convertNull(_eLocalObject.getCodeInProgram()))) {
			feature = PacbasePackage.eINSTANCE.getPacSegmentCall_CodeInProgram();
			value = newText;
		}
	} else if (e.widget == _txtCobolPosition) {
		// Uppercased before the comparison, so typing "ab" over a stored "AB" writes nothing.
		newText = _txtCobolPosition.getText().trim().toUpperCase();
		if (!newText.equals(convertNull(_eLocalObject.getCobolPosition()))) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCall_CobolPosition();
			// An empty position is stored as "00". The comparison runs first, so clearing a field
			// that shows "00" writes "00" again.
			if (newText.length() == 0)
				newText = "00";
			value = newText;
		}
	}

	if (feature != null) {
		setCommand(_eLocalObject, feature, value);
		// Other sections on the page are refreshed so they show the new value.
		getPage().refreshSections(false);
	}
	_inFocusLost = false;
}



/**
 * Reaction to the Button clicks
 * @param e SelectionEvent
 */
protected void handleButtonSelected(SelectionEvent e) {
	
	PTFlatEditor pEditor;

	// The buttons do nothing when the call has no segment.
	DataAggregate _associatedDS = _eLocalObject.getSegment();
	
	if (_associatedDS != null) {
		List paths = _editorData.getResolvingPaths();
		PTLocation loc = PTModelManager.getLocation(_associatedDS.getLocation());
		// The segment is found through the editor's resolving paths before its editor is opened.
		PTElement wrapper = loc.getWrapper(_associatedDS, paths);
		PTOpenAction openAction = new PTOpenAction(null);
		pEditor = openAction.openEditor(wrapper, paths);

		// Page 0 is shown for Overview. The other buttons select their page by id.
		if (pEditor != null) {
			if (e.widget == _pbOverview) {
				pEditor.setPage(0);
			}
			else if (e.widget == _pbCELine) {
				pEditor.setPage(SegmentCELinePage._PAGE_ID);
			}
			else if (e.widget == _pbKeyword) {
				pEditor.setPage(PTKeywordPage._PAGE_ID);
			}

		}
	}

}

/**
 * React to the modification of the section table selection from outside
 * @param e SelectionChangedEvent
 */
protected void handleTableSelectionChanged(SelectionChangedEvent e) {
	Object selectedObject = null;

	IStructuredSelection selection = (IStructuredSelection) e.getSelection();
	// Only a single selected PacSegmentCall is edited. An empty, multiple or other selection
	// clears the object, and refresh then collapses the section.
	if (selection.size() == 1) {
		selectedObject = selection.getFirstElement();
	}

	if (selectedObject instanceof PacSegmentCall) {
		_eLocalObject = (PacSegmentCall) selectedObject;
		// This section's parent is made the visible layer of the page's stack layout.
		getPage().getStackLayout().topControl = _mainComposite.getParent();
		_mainComposite.getParent().layout();
	} else {
		_eLocalObject = null;
	}
	refresh();
}

/**
 * Turn on the fields
 */
protected void enableFields(boolean enable) {
	boolean editable = _editorData.isEditable();
	
	_txtCodeInProgram.setEnabled(enable);
	_txtCobolPosition.setEnabled(enable);
	// The change button and the navigation buttons need both an editable editor and enable.
	_linkComposite.getChangeButton().setEnabled(editable && enable);

	_pbOverview.setEnabled(editable && enable);
	_pbCELine.setEnabled(editable && enable);
	_pbKeyword.setEnabled(editable && enable);
	
	// Texts are editable whenever the editor is editable
	_txtCodeInProgram.setEditable(editable);
	_txtCobolPosition.setEditable(editable);
}

/**
 * Refresh the fields from the local object
 */
public void refresh() {	
	if (_eLocalObject instanceof PacSegmentCall) {
		updateCodeInProgram();
		updateCobolPosition();
		updateLink();
	}
	boolean collapsed = !(_eLocalObject instanceof PacSegmentCall);
	setCollapsed(collapsed);
	if (!collapsed) getPage().refreshScrollThumb();
	
	boolean enable = false;
	if (_eLocalObject instanceof PacSegmentCall) {
		DataAggregate segment = _eLocalObject.getSegment();
		// The section is always enabled in an editable editor, so a segment can be chosen. In a
		// read-only editor it is enabled only when the call has a segment.
		enable = _editorData.isEditable() || segment != null;
	}
	enable(enable);
}

/**
 * Update data for Radical link
 */
private void updateLink() {
	if (_eLocalObject instanceof PacSegmentCall) {
		DataAggregate dataAggregate = _eLocalObject.getSegment();
		Label lblImage = _linkComposite.getImageLabel();
		LinkLabel lblLink = _linkComposite.getLinkLabel();
		// Nothing is updated until the link composite has both labels.
		if (lblImage != null && lblLink != null) {
			// With no segment, the image and link text are cleared.
			if (dataAggregate != null) {
				lblImage.setImage(_labelProvider.getImage(dataAggregate));
				lblLink.setText(_labelProvider.getText(dataAggregate));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			_labelProvider.getAccessibility(lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT_CODE));
			redrawComposite(_linkComposite);
		}
	}
}

/**
 * Update data for the Text
 */
private void updateCodeInProgram() {
	String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCodeInProgram());
	if (!txt.equals(_txtCodeInProgram.getText())) {
		_txtCodeInProgram.setText(txt);
	}
}

/**
 * Update data for the Text
 */
private void updateCobolPosition() {
	String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getCobolPosition());
	if (!txt.equals(_txtCobolPosition.getText())) {
		_txtCobolPosition.setText(txt);
	}
}

/**
 * Apply the imposed text limits of characters on the fields
 */
protected void setTextLimits() {
	_txtCodeInProgram.setTextLimit(2);
	_txtCobolPosition.setTextLimit(2);
}

/**
 * Select the called segment through the change button
 * @param e SelectionEvent
 */
public void handleButton(SelectionEvent e) {
	Shell shell = getControl().getShell();
	String type = DataAggregate.class.getSimpleName();
	// The call is contained in a PacDataStructureCall (CD line) or in a W-line F line. The name of
	// its data structure is passed to the dialog.
	Object container = _eLocalObject.eContainer();
	String dsCode = (container instanceof PacWLineF ? ((PacWLineF) container).getDataStructure()
		: ((PacDataStructureCall) container).getDataStructure()).getName();
	PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE, false, true, dsCode);
	if (dialog.open() == Window.OK) {

		List<?> elements = dialog.getSelection();
		DataAggregate segment = null;
		
		// On OK, any selection other than exactly one element writes a null segment, which clears
		// the link. So does a resource that does not load as a DataAggregate.
		if (elements.size() == 1) {
			PTElement element = (PTElement) elements.get(0);
			Document metaDocument = element.getDocument();
			List<String> paths = _editorData.getPaths();
			RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
			if (radicalObject instanceof DataAggregate) {
				segment = (DataAggregate) radicalObject;
			}
		}
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacSegmentCall_Segment();
		setCommand(_eLocalObject, feature, segment);
		getPage().refreshSections(false);
	}
}

/**
 * Open the editor of the linked segment
 * @param element Control
 */
@Override
public void handleHyperlink(Control element) {
	if (_eLocalObject instanceof PacSegmentCall) {
		DataAggregate segment = _eLocalObject.getSegment();
		// The hyperlink does nothing while the call has no segment.
		if (segment != null) {
			openEditor(segment);
		}
	}
}
}
