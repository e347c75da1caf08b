/*
 * Edits the DH line picked in the lines table. Selecting a single DH line stores it in
 * _eLocalObject and _eObject, and refresh then copies its values into the widgets and sets which
 * fields are usable. Losing focus on a text field, or confirming a selection dialog, writes the
 * new value back through setCommand and refreshes the page. Whether the owning block base is of
 * the PSB type decides which fields are usable: the PSB/PCB link, or the relation code, estimated
 * links and segment links. The widgets must be built by createSpecificClient before any refresh or
 * enableFields call, since those methods dereference them without null checks.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbasePcbOrPsbDataBaseBlocksCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The DBDLine details section
 * 
 */
public class DHLineEditSection extends AbstractDxLineEditSection {
	/**
	 * Link row showing the PSB or PCB block base referenced by the line. handleButton identifies
	 * its buttons by their parent being this row.
	 */
	protected PTHyperlink _linkPSBorPCB;

	protected Label _lblPSBorPCB;						//KPldbdcodi
	protected Label _lblRelationCode;					//	RC1dbdcodi
	protected Label _lblKeyIndicatorOrOption; 			//	SOI dbdcodi
	protected Label _lblEstimatedNumberOfLinks;  		//EL1dbdcodi
	protected Label _lblCommentRelatKeyLength; 			//CC  dbdcodi
	protected Label _lblSegment ;
	protected Label _lblParentSegment ;
	//property widgets
	protected Text _txtRelationCode;					//	RC1dbdcodi
	protected Text _txtKeyIndicatorOrOption; 			//	SOI dbdcodi
	protected Text _txtEstimatedNumberOfLinks;  		//EL1dbdcodi
	protected Text _txtCommentRelatKeyLength; 			//CC  dbdcodi

	/**
	 * Null whenever the table selection is not exactly one DH line; refresh then collapses the
	 * section.
	 */
	protected PacDHLine     _eLocalObject            = null;  // The object associated to this Composite (Here: a DBD Line)

	/**
	 * Set only around the open call in handleButtonSelected; while set, refresh(boolean) forwards
	 * refreshes to it.
	 */
	BlockBaseDxGLineDialog dialog = null;

	/**
	 * Constructor DBDLine details
	 * 
	 * @param editorData
	 */
	public DHLineEditSection(PTEditorData editorData) {
		super(editorData);
		// Swaps in a call label provider built on the editor data; it supplies the images, texts
		// and accessibility names used by the link rows.
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
	}

	@Override
	void setHeaderLabel() {
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_EDIT_SECTION_DESCRIPTION));
	}
	/**
	 * Builds the PSB row, the segment group, then four label/text pairs. Each text gets a focus
	 * listener so handleFocusLost can write it back. setTextLimits comes last because it needs all
	 * four texts to exist.
	 */
	@Override
	protected void createSpecificClient(Composite parent) {
		// PSB Name Composite
		createPSBComposite(_mainComposite);

		// Segment Composite
		createGroupSegment(_mainComposite);
		_lblRelationCode = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_RELATION_CODE));
		_txtRelationCode = createText(_mainComposite, 1);
		addFocusListener(_txtRelationCode);
		_lblKeyIndicatorOrOption = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_KEY_INDICATOR_OPTION));
		_txtKeyIndicatorOrOption = createText(_mainComposite, 1);
		addFocusListener(_txtKeyIndicatorOrOption);
		_lblEstimatedNumberOfLinks = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_ESTIMATED_LINE_NB));
		_txtEstimatedNumberOfLinks = createText(_mainComposite, 1);
		addFocusListener(_txtEstimatedNumberOfLinks);
		_lblCommentRelatKeyLength = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_COMMENT_RELAT_LENGTH));
		_txtCommentRelatKeyLength = createText(_mainComposite, 1);
		addFocusListener(_txtCommentRelatKeyLength);
		setTextLimits();
	}
	protected void createPSBComposite(Composite container) {
		_lblPSBorPCB = fWf.createLabel(container, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_DBD_CODE));
		
		// The change button of this link is handled by handleButtonPSB; its accessible name is
		// taken from the row label.
		_linkPSBorPCB = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkPSBorPCB.setLayoutData(gridData);
		addAccessibleListener(_linkPSBorPCB.getChangeButton(), _lblPSBorPCB.getText());
	}
	
	//Create segment Composite
	protected void createGroupSegment(Composite parent) {
		// An outer one-column composite spans both columns of the main grid and holds a two-column
		// group, one label/link pair per row.
		_segmentsComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_segmentsComposite.setLayout(gridLayout);
		GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData.horizontalSpan = 2;
		_segmentsComposite.setLayoutData(grSegmentData);


		String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_SEGMENTS_HEADER);
		Group grpSegment = fWf.createGroup(_segmentsComposite, idHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpSegment.setLayout(gridLayout);
		grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData.horizontalSpan = 2;
		grpSegment.setLayoutData(grSegmentData);

		_lblSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_SEGMENT));
		createSegmentComposite(grpSegment);
		// _linkSegment must exist by this point, so this follows createSegmentComposite.
		// Accessible names join the group title and the row label.
		addAccessibleListener(_linkSegment.getChangeButton(), grpSegment.getText()+_lblSegment.getText());

		_lblParentSegment = fWf.createLabel(grpSegment, PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_PARENT_SEGMENT));
		createParentSegmentComposite(grpSegment);
		addAccessibleListener(_linkParentSegment.getChangeButton(), grpSegment.getText()+_lblParentSegment.getText());
		// Only the parent segment link has its remove button named, because
		// handleButtonParentSegment acts on it.
		addAccessibleListener(_linkParentSegment.getRemoveButton(), grpSegment.getText()+_lblParentSegment.getText());
		
		fWf.paintBordersFor(_segmentsComposite);
		fWf.paintBordersFor(grpSegment);
	}

	/*
	 * Create the composite to set/modify the parent segment
	 */
	protected void createParentSegmentComposite(Composite container) {

		// Created with true, unlike the PSB link, and this class uses its remove button.
		_linkParentSegment = new PTHyperlink(container, this, fWf, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkParentSegment.setLayoutData(gridData);

	}
	
	/*
	 * Handle the events when user clicked on buttons in this section.
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the G-line button opens a dialog, here on the current DH line. The page refresh
		// below runs for any button routed here.
		if (e.widget == _pbGLine) {
			Shell shell = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell();
			dialog = new 	BlockBaseDxGLineDialog(shell, this, _eLocalObject);
			dialog.open();
			dialog = null;
		}

		getPage().refreshSections(true);
	}
	
	/**
	 * Handle buttons events
	 */
	public void handleButton(SelectionEvent e) {
		// The button's parent composite identifies which link row was clicked. Plain segment
		// changes go to the inherited handleButtonSegment with the DH line's segment feature.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkSegment)
				handleButtonSegment(e, getFeatureSegment());
			if (aButton.getParent() == _linkParentSegment) {

				handleButtonParentSegment(e, aButton);
			}
			// PSB or PCB
			if (aButton.getParent() == _linkPSBorPCB) {

				handleButtonPSB(e, getFeaturePSB());
			}

		}
	}
	
	/**
	 * Handle the event when user clicked on PSB or PCB button in this section.
	 */
	private void handleButtonPSB(SelectionEvent e, EStructuralFeature feature) {
		// Offers a single-selection choice of block bases. On OK, the chosen element's document is
		// loaded through the editor paths and set on the line. On cancel, feature is cleared so no
		// command is issued and nothing refreshes.
		Shell shell = getControl().getShell();
		Object value = null;
		//call the "Select PSB" or "Select PCB" dialog
		String type = PacBlockBase.class.getSimpleName();
		SelectPacbasePcbOrPsbDataBaseBlocksCallDialog dialog
			= new SelectPacbasePcbOrPsbDataBaseBlocksCallDialog(shell, _editorData, type, SWT.SINGLE, false);
		if (dialog.open() == Window.OK) {
			//get the selected resource
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List paths = _editorData.getPaths();
			value = PTResourceManager.loadResource(metaDocument, paths, null);
		} else
			feature = null;
		if (feature != null) {
			setCommand(_eObject, feature, value);
			getPage().refreshSections(true);
		}
	}
	
	/*
	 * Handle the event when user clicked on PARENT SEGMENT buttons in this section.
	 */
	protected void handleButtonParentSegment(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();

		EStructuralFeature feature = getFeatureParentSegment();
		Object value = null;

		// Change opens a single-selection segment dialog and behaves like the PSB case. Remove
		// sets the parent to null on the local line and empties the link. On that path feature
		// stays set and value stays null, so the check below assigns null again on _eObject and
		// refreshes the page.
		if (aButton == _linkParentSegment.getChangeButton()) {
			//call the "Select Segment" dialog
			String type = DataAggregate.class.getSimpleName();
			SelectPacbaseCallDialog dialog 
				= new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == Window.OK) {
				//get the selected resource
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			} else
				feature = null;
		} else if (aButton == _linkParentSegment.getRemoveButton()) {
			// remove the parent segment
			setCommand(_eLocalObject, feature, null);
			updateLink(_linkParentSegment, null);
		}
		if (feature != null) {
			setCommand(_eObject, feature, value);
			getPage().refreshSections(true);
		}
	}

	/**
	 * Handle the event when text controls in this section lose the focus.
	 * Updates the corresponding property of the DH line.
	 */	
	protected void handleFocusLost(FocusEvent e) {
		// Guards against re-entry: the command and page refresh below can raise further focus
		// events, and nested calls return at once until the flag is reset at the end.
		if (_inFocusLost)
			return;
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		if (e.widget == _txtCommentRelatKeyLength) {
			newText = _txtCommentRelatKeyLength.getText().trim();
			// Only text that differs from the model value, after trimming, produces a command;
			// unchanged fields leave the model alone.
			if (!newText.equals(convertNull(_eLocalObject.getCommentRelatKeyLength()))) {
				feature = PacbasePackage.eINSTANCE.getPacDHLine_CommentRelatKeyLength();
				value = new String(newText);
			}
		}
		if (e.widget == _txtEstimatedNumberOfLinks) {
			newText = _txtEstimatedNumberOfLinks.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getEstimatedNumberOfLinks()))) {
				feature = PacbasePackage.eINSTANCE.getPacDHLine_EstimatedNumberOfLinks();
				try {
					// Empty text is stored as 0. Text such as "12a" throws NumberFormatException,
					// so the field is reset from the model and no command is issued. The
					// 5-character limit keeps values within 99999.
					if (newText.length() == 0) newText = "0";
					value = new Integer(newText);
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateEstimatedNumberOfLinks();
					feature = null;
				}
			}
		}
		if (e.widget == _txtKeyIndicatorOrOption) {
			newText = _txtKeyIndicatorOrOption.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getKeyIndicatorOrOption()))) {
				feature = PacbasePackage.eINSTANCE.getPacDHLine_KeyIndicatorOrOption();
				value = new String(newText);
			}
		}
		if (e.widget == _txtRelationCode) {
			newText = _txtRelationCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getRelationCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacDHLine_RelationCode();
				value = new String(newText);
			}
		}
		// The four branches test different widgets, so at most one feature is written per event.
		if (feature != null) {

			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}
	

	/**
	 * Handle the event when selection changes in the lines table.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Empty or multiple selections leave selectedObject null, which clears _eLocalObject;
		// _eObject keeps its earlier value in that case.
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}

		_eLocalObject = null;
		if (selectedObject instanceof PacDHLine)  {
			_eLocalObject = (PacDHLine) selectedObject;
			_eObject = (PacDHLine) selectedObject;
			// Brings this section's container to the top of the page's stack layout, so the DH
			// line editor is the one shown.
			StackLayout stackLayout = getPage().getStackLayout();
			stackLayout.topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}
	
	/**
	 * Handle the event when hyperlinks in this section are clicked on.
	 */
	public void handleHyperlink(Control linkLabel) {
		// Opens the PSB/PCB editor only when the line references one. The superclass handler runs
		// in every case, so it also sees the segment links.
		if (_linkPSBorPCB != null && linkLabel == _linkPSBorPCB.getLinkLabel() && _eLocalObject.getPsbOrPcb() != null)
			openEditor(_eLocalObject.getPsbOrPcb());
		super.handleHyperlink(linkLabel);
	}
	
	/**
	 * Method to be used when it is needed to enable or disable the widgets of the section, without disturbing the section itself.
	 * @param enable boolean that tells if the widgets of the section need to be enabled or disabled
	 */
	protected void enableFields(boolean enable) {
		// isPSB is true when the owner of the radical object, which must be a block base for the
		// cast, has the _PS_LITERAL block type. enable controls enablement, while the editor's
		// editable flag controls editability and the change/remove buttons. For example, on a
		// non-PSB block whose line has no parent, the parent remove button stays disabled.
		super.enableFields(enable);
		boolean editable = _editorData.isEditable();
		boolean isPSB = false;
		boolean isParentSegment = false;
		if (_eLocalObject != null) {
			isPSB = ((PacBlockBase)_eRadicalObject.getOwner()).getBlockType().equals(PacBlockBaseTypeValues._PS_LITERAL);
			if (_eLocalObject.getParent() != null) isParentSegment = true;
		}

		_txtCommentRelatKeyLength.setEnabled(enable);
		_lblEstimatedNumberOfLinks.setEnabled(enable && !isPSB);
		_txtEstimatedNumberOfLinks.setEnabled(enable && !isPSB);
		_txtKeyIndicatorOrOption.setEnabled(enable);
		_lblRelationCode.setEnabled(enable && !isPSB);
		_txtRelationCode.setEnabled(enable && !isPSB);

		_txtCommentRelatKeyLength.setEditable(editable);
		_txtEstimatedNumberOfLinks.setEditable(editable && !isPSB);
		_txtKeyIndicatorOrOption.setEditable(editable);
		_txtRelationCode.setEditable(editable && !isPSB);
		_lblSegment.setEnabled(!isPSB);
		_lblParentSegment.setEnabled(!isPSB);
		_linkSegment.setEnabled(!isPSB);
		_linkSegment.getChangeButton().setEnabled(editable && !isPSB);
		_linkParentSegment.setEnabled(!isPSB);
		_linkParentSegment.getChangeButton().setEnabled(editable && !isPSB);
		_linkParentSegment.getRemoveButton().setEnabled(editable && isParentSegment && !isPSB);
		_lblPSBorPCB.setEnabled(enable && isPSB);
		_linkPSBorPCB.setEnabled(isPSB);
		_linkPSBorPCB.getChangeButton().setEnabled(editable && isPSB);
	}	
	
	/**
	 * Method to be used to refresh graphical content of the section
	 */
	public void refresh() {
		
		// Model values are copied only when a line is selected. The section collapses when there
		// is none, and the scroll thumb is recomputed only when it is expanded. enable runs last
		// so the field states match the current line.
		if (_eLocalObject != null) {
			updateCommentRelatKeyLength();
			updateEstimatedNumberOfLinks();
			updateKeyIndicatorOrOption();
			updateRelationCode();
			updateLinkPSB();
			updateLinkSegment();
			updateLinkParentSegment();
		}
		boolean collapsed = !(_eLocalObject instanceof PacDHLine);
		setCollapsed(collapsed);
		if (!collapsed)
			getPage().refreshScrollThumb();
		enable(_eLocalObject instanceof PacDHLine);
	}

	//Update 	CommentRelatLength from the model to the graphical object
	private void updateCommentRelatKeyLength() {
		// Text is set only when it differs, which avoids firing a modify event for identical text.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getCommentRelatKeyLength()); //$NON-NLS-1$
		if (!txt.equals(_txtCommentRelatKeyLength.getText()))
			_txtCommentRelatKeyLength.setText(txt);
	}

	/**
	 * Update EstimatedNumberOfLinks from the model to the graphical object
	 */
	protected void updateEstimatedNumberOfLinks() {
		// Also called from handleFocusLost to restore the field after invalid numeric input.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getEstimatedNumberOfLinks()); //$NON-NLS-1$
		if (!txt.equals(_txtEstimatedNumberOfLinks.getText()))
			_txtEstimatedNumberOfLinks.setText(txt);
	}
	/**
	 * Update KeyIndicatorOrOption from the model to the graphical object
	 */
	protected void updateKeyIndicatorOrOption() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getKeyIndicatorOrOption()); //$NON-NLS-1$
		if (!txt.equals(_txtKeyIndicatorOrOption.getText()))
			_txtKeyIndicatorOrOption.setText(txt);
	}
	/**
	 * Update RelationCode from the model to the graphical object
	 */
	protected void updateRelationCode() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getRelationCode()); //$NON-NLS-1$
		if (!txt.equals(_txtRelationCode.getText()))
			_txtRelationCode.setText(txt);
	}
	/*
	 * Update the PSB or PCB dereferenced field.
	 */
	protected void updateLinkPSB() {
		PacBlockBase blocBase= null;
		if (_eLocalObject != null)
			blocBase = _eLocalObject.getPsbOrPcb();
		// The guard is on _eObject, while the shown value comes from _eLocalObject. With no local
		// line, the link is blanked rather than left stale.
		if (_eObject != null) {
			Label lblImage = _linkPSBorPCB.getImageLabel();
			LinkLabel lblLink = _linkPSBorPCB.getLinkLabel();
			if (lblImage != null && lblLink != null) {
				if (blocBase != null) {
					lblImage.setImage(_labelProvider.getImage(blocBase));
					lblLink.setText(_labelProvider.getText(blocBase));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				// The accessible name is refreshed from the row label each time the link text
				// changes.
				_labelProvider.getAccessibility(_linkPSBorPCB.getLinkLabel(), _lblPSBorPCB.getText());
				redrawComposite(_linkPSBorPCB);
			}
		}
	}
	
	/**
	 * Update the segment dereferenced field and its accessibility label.
	 */	
	protected void updateLinkSegment() {		
		DataAggregate segment = getLocalSegment(); 
		updateLink(_linkSegment, segment);
		// The accessible name joins the segments group header and the row label, matching the name
		// given to the change button.
		_labelProvider.getAccessibility(_linkSegment.getLinkLabel(), PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_SEGMENTS_HEADER)+_lblSegment.getText());
	}
				
	/**
	 * Feature handed to handleButtonPSB as the target of the PSB/PCB command.
	 */
	protected EStructuralFeature getFeaturePSB() {
		return PacbasePackage.eINSTANCE.getPacDHLine_PsbOrPcb();
	}
	
	/**
	 * Passed to the inherited handleButtonSegment as the feature to set.
	 */
	protected EStructuralFeature getFeatureSegment() {
		return PacbasePackage.eINSTANCE.getPacDHLine_Segment();
	}
	
	/**
	 * Both the change and the remove paths of handleButtonParentSegment write this feature.
	 */
	private EStructuralFeature getFeatureParentSegment() {		
		return PacbasePackage.eINSTANCE.getPacDHLine_Parent();
	}	

	/**
	 * Retrieves the Segment
	 */	
	protected DataAggregate getLocalSegment() {
		// Returns null when no DH line is selected, which updateLinkSegment passes on to blank the
		// link.
		if (_eLocalObject != null)
			return _eLocalObject.getSegment();
		return null;
	}	
	/**
	 * A DH line has no child segment
	 */
	protected DataAggregate getChildSegment() {
		// Always null here.
		return null ;
	}
	
	/**
	 * Retrieves the Parent Segment 
	 */
	protected DataAggregate getParentSegment() {
		// Null when no line is selected or the line has no parent.
		if (_eLocalObject  != null)
			return _eLocalObject.getParent();
		return null;
	}
	
	private void setTextLimits() {
		// Limits are 36, 5, 1 and 6 characters. The 5-digit limit bounds the estimated link count
		// at 99999, well within int.
		_txtCommentRelatKeyLength.setTextLimit(36);
		_txtEstimatedNumberOfLinks.setTextLimit(5);
		_txtKeyIndicatorOrOption.setTextLimit(1);
		_txtRelationCode.setTextLimit(6);
	}	
	
	protected DataAggregate getReferencedTable() {
		// Always null here.
		return null;
	}
	
	public void refresh(boolean forceInput) {
		super.refresh(forceInput);
		// Forwards the refresh to the G-line dialog while it is open, so it reflects model
		// changes.
		if (dialog != null) dialog.refresh(forceInput);
	}
}
