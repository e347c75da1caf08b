/*
 * Edits one PacCELineScreenCall: the called screen and its position type, line and column. A
 * single selected screen call in the page table becomes _eLocalObject. refresh copies that
 * object's values into the widgets, and each user edit goes back to the model through setCommand.
 * Text fields commit when they lose focus, and the combo commits on selection. The screen link's
 * button opens a selection dialog, and a click on the link opens the editor of the called screen.
 * When no screen call is selected, the section collapses and its fields are disabled.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCELineScreenCall;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The Class CELineScreenCallEditSection.
 */
public class CELineScreenCallEditSection extends PTFlatPageSection implements
		IPTHyperlinkListener {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	

	// Screen
	private Composite _positionComposite;
	private Label _lblScreen;
	/**
	 * Hyperlink row for the called screen. handleButton checks whether a button's parent is this
	 * widget to route the click.
	 */
	private PTHyperlink _linkScreen;
	// Screen Position
	private Combo _cbbPositionType;
	private Text _txtLabelLineNumber;
	private Text _txtLabelColumNumber;

	/** The label provider. */
	private PacbaseCallLabelProvider _labelProvider;

	/** The e local object. */
	private PacCELineScreenCall _eLocalObject;

	/**
	 * Instantiates a new CE line screen call edit section.
	 * 
	 * @param editorData the editor data
	 */
	public CELineScreenCallEditSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREENCALL_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREENCALL_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * Uses a two-column grid: the screen label and the hyperlink share the first row, and the
	 * position group fills the row below.
	 */
	protected Composite createClient(Composite aParent) {
		_mainComposite = fWf.createComposite(aParent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);

		GridData gridData = new GridData(SWT.LEFT, SWT.BEGINNING, false, false);
		_mainComposite.setLayoutData(gridData);
				
		_lblScreen = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREEN));
		createScreenComposite(_mainComposite);
		
		createGroupPosition(_mainComposite);
		
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}
	
	private void createScreenComposite(Composite aParent){
		// This section is passed as the listener, so the link's button and hyperlink events reach
		// handleButton and handleHyperlink.
		_linkScreen = new PTHyperlink(aParent, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkScreen.setLayoutData(gridData);
	}

	/**
	 * Creates the group position.
	 * 
	 * @param aParent
	 *            the a parent
	 */
	private void createGroupPosition(Composite aParent) {

		_positionComposite = fWf.createComposite(aParent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		_positionComposite.setLayout(layout);
		
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// A span of 2 lets the position composite take the full width under the label and the
		// link.
		gridData.horizontalSpan = 2;
		_positionComposite.setLayoutData(gridData);
		
		String positionHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION);
		Group grpPosition = fWf.createGroup(_positionComposite, positionHeader);
		layout = new GridLayout();
		// The group's four columns are filled left to right by label and field pairs.
		layout.numColumns = 4;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 5;
		grpPosition.setLayout(layout);
		
		gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.horizontalSpan=2;

		grpPosition.setLayoutData(gridData);
		
		fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_POSITION_TYPE), SWT.CENTER);
		_cbbPositionType = PTWidgetTool.createCombo(grpPosition, 3);
		// The combo items are loaded in the order of PacScreenPositionTypeValues.VALUES.
		// handleComboSelected maps a combo index straight back into that list.
		ComboLoader.loadCombo(_cbbPositionType, PacScreenPositionTypeValues.VALUES,
				PacScreenPositionTypeValues.class);
		addSelectionListener(_cbbPositionType);

		fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LINE_NUMBER), SWT.CENTER);
		_txtLabelLineNumber = createText(grpPosition, 1);
		// Line numbers accept at most 2 characters and column numbers at most 3.
		_txtLabelLineNumber.setTextLimit(2);
		addFocusListener(_txtLabelLineNumber);
		
		fWf.createLabel(grpPosition, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_NUMBER), SWT.CENTER);
		_txtLabelColumNumber = createText(grpPosition, 1);
		_txtLabelColumNumber.setTextLimit(3);
		addFocusListener(_txtLabelColumNumber);
	
		fWf.paintBordersFor(_positionComposite);		
		fWf.paintBordersFor(grpPosition);
	}

	/**
	 * Handle focus lost.
	 * 
	 * @param e
	 *            the e
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Guards against nested handling while a commit from an earlier focus loss is still
		// running.
		if (_inFocusLost)
			return;
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;


		if (e.widget == _txtLabelLineNumber) {
			newText = _txtLabelLineNumber.getText().trim();
			// The trimmed text is compared with the model value as text, so an unchanged field
			// creates no command.
			if (!newText.equals(convertNull(_eLocalObject.getLinePosition()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LinePosition();
				try {
					// A cleared field is stored as 0. If the line was 12 and the user empties the
					// field, "" differs from "12" and the value 0 is written.
					if (newText.length() == 0) {
						newText = "0";
					}
					value = new Integer(newText);
				} catch (NumberFormatException nfe) {
					updatePosLine();
					feature = null;
				}
			}
		} else if(e.widget == _txtLabelColumNumber) {
			newText = _txtLabelColumNumber.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getColumnPosition()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_ColumnPosition();
				try {
					if (newText.length() == 0) {
						newText = "0";
					}
					value = new Integer(newText);
				} catch (NumberFormatException nfe) {
					updatePosCol();
					feature = null;
				}
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// After a line or column change, the other sections of the page are refreshed with the
			// flag set to false.
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _cbbPositionType) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_PositionType();
			int index = _cbbPositionType.getSelectionIndex();
			// The combo index is used directly as an index into VALUES.
			value = PacScreenPositionTypeValues.VALUES.get(index);
		} 
		if (feature != null)
			setCommand(_eLocalObject, feature, value);
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		// A multiple or empty selection leaves selectedObject null, which clears _eLocalObject and
		// collapses the section.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		_eLocalObject = null;
		if (selectedObject instanceof PacCELineScreenCall) {
			_eLocalObject = (PacCELineScreenCall) selectedObject;
			// Puts this section's parent at the top of the page's stack layout so that it is shown
			// for screen-call lines.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	@Override
	protected void enableFields(boolean aBoo) {
		// The combo needs both an editable editor and aBoo. The text fields follow aBoo for
		// enablement and editor editability for editing, so in a read-only editor they stay
		// enabled but read-only.
		boolean boo = _editorData.isEditable();
		
		_cbbPositionType.setEnabled(boo && aBoo);
		_txtLabelLineNumber.setEnabled(aBoo);
		_txtLabelColumNumber.setEnabled(aBoo);
		_txtLabelLineNumber.setEditable(boo);
		_txtLabelColumNumber.setEditable(boo);
		
		// In a read-only editor, the change and remove buttons of the screen link are disabled
		// when they exist.
		if (!_editorData.isEditable() && ((_linkScreen != null))) {
			if (_linkScreen.getChangeButton() != null) {
				_linkScreen.getChangeButton().setEnabled(false);
			}
			if (_linkScreen.getRemoveButton() != null) {
				_linkScreen.getRemoveButton().setEnabled(false);
			}
		}
	}

	@Override
	public void refresh() {
		// The fields are filled only for a screen call; any other state collapses and disables the
		// section.
		if (_eLocalObject instanceof PacCELineScreenCall) {
			updateLinkScreen();			
			updatePositionType();
			updatePosLine();
			updatePosCol();			
		}
		boolean collapse = false;
		if (!(_eLocalObject instanceof PacCELineScreenCall))
			collapse = true;
		setCollapsed(collapse);

		enable(_eLocalObject instanceof PacCELineScreenCall);
	}
	
	/**
	 * updateLinkScreen.
	 */
	private void updateLinkScreen() {

		// The screen may be null. The label then shows the no-screen text and the link is blanked.
		PacScreen pacScreen = _eLocalObject.getScreen();
		Label lblText = _lblScreen;
		Label lblImage = _linkScreen.getImageLabel();
		LinkLabel lblLink = _linkScreen.getLinkLabel();
		// Returns early if the hyperlink's labels have not been created.
		if ((lblImage == null) || (lblLink == null)) {
			return;
		}
		if (pacScreen != null) {
			lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREEN));
			// The icon and text describe the screen's owner, and the tooltip repeats the link
			// text.
			lblImage.setImage(_labelProvider.getImage(pacScreen.getOwner()));
			lblLink.setText(_labelProvider.getText(pacScreen.getOwner()));
			lblLink.setToolTipText(lblLink.getText());
		} else {
			lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NOSCREEN));
			lblImage.setImage(null);
			lblLink.setText("");
			lblLink.setToolTipText("");
		}
		// The accessible name of the link is derived from the label text shown beside it.
		_labelProvider.getAccessibility(lblLink, lblText.getText());
		redrawComposite(_linkScreen);
	}

	/**
	 * Update position type.
	 */
	private void updatePositionType() {
		// Selects the combo entry by the model enum's value, so that value has to match the
		// entry's position in VALUES.
		_cbbPositionType.select(_eLocalObject.getPositionType().getValue());
	}

	/**
	 * Update pos line.
	 */
	private void updatePosLine() {
		// A null local object shows an empty field; otherwise convertNull turns the model value
		// into text.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLinePosition());
		// The field is written only when its text differs, so an unchanged field is not rewritten.
		if (!txt.equals(_txtLabelLineNumber.getText())) {
			_txtLabelLineNumber.setText(txt);
		}
	}
	
	/**
	 * Update pos col.
	 */
	private void updatePosCol() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getColumnPosition());
		if (!txt.equals(_txtLabelColumNumber.getText())) {
			_txtLabelColumNumber.setText(txt);
		}
	}
	
	/**
	 * handle Button.
	 * 
	 * @param e the selectionevent
	 */
	public void handleButton(SelectionEvent e) {
		// Only button events whose parent is the screen hyperlink are handled; all other sources
		// are ignored.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkScreen) {
				handleButtonScreen(e);
			}
		}
	}
	
	private void handleButtonScreen(SelectionEvent e) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		// The dialog is limited to elements of the type named by PacScreen's simple class name.
		String type = PacScreen.class.getSimpleName();

		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type,
				4);
		// On OK, the first selected element's document is loaded as a resource using the editor's
		// paths, and the result is the new screen. A cancel leaves feature null, so nothing is
		// changed.
		if (dialog.open() == Window.OK) {
			feature = PacbasePackage.eINSTANCE.getPacCELineScreenCall_Screen();
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List paths = _editorData.getPaths();
			value = PTResourceManager.loadResource(metaDocument, paths, null);
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if (feature == PacbasePackage.eINSTANCE.getPacCELineScreenCall_Screen()) {
				// A new screen refreshes the other page sections with the flag set to true, unlike
				// the line and column edits.
				getPage().refreshSections(true);
			}
		}
	}
	
	public void handleHyperlink(Control aControl) {
		// Opens the called screen's editor only when a screen is set.
		PacScreen pacScreen = _eLocalObject.getScreen();
		if (pacScreen != null) {
			openEditor(pacScreen);
		}
	}

}
