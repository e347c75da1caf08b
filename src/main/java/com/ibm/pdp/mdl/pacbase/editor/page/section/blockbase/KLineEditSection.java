/*
 * Shows and edits one K line of a DR line: an order (or action) combo and a hyperlink to the data
 * element or data element description the line points at. A table selection arrives in
 * handleTableSelectionChanged, which stores the K line and its parent DR line, rebuilds the combo
 * entries and enables the change button only when the DR line has a segment. refresh then copies
 * the line's values into the widgets and collapses the section when no K line is selected. Edits
 * go back to the model through setCommand, and createClient must run first because the other
 * methods use the widgets it creates.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacKLine;
import com.ibm.pdp.mdl.pacbase.PacKLineOrderValues;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseKLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.Iterator;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The section is passed as the listener of the data-element hyperlink, so clicks on its label and
 * change button come back to handleHyperlink and handleButton.
 */
public class KLineEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	/**
	 * copyright
	 */
	public final static String copyright = "Licensed Materials - Property of IBM\n" +
	"5725-H03\n" +
	"(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	protected Composite _otherComposite;
	// label reference
	protected Label _lblOrderOrAction;
	protected Label _lblDataElement;
	// combo reference
	protected Combo _cbbOrderOrAction;
	// hyperlink reference
	protected PTHyperlink _linkDataElement;
	protected PTHyperlink _linkDataElementDesc;
	// label provider reference
	protected PacbaseCallLabelProvider 	_labelProvider;
	/**
	 * Used for the link only when the K line has a data element description and no data element.
	 */
	private BlockBaseKLineLabelProvider _kLineLabelProvider;
	/** The parent DR line of the selected element */
	protected PacDRLine _eRootObject = null;
	/** The current selected element */
	protected PacKLine _eLocalObject = null;
	
	/**
	 * Constructor
	 * @param editorData
	 */
	public KLineEditSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		_kLineLabelProvider = new BlockBaseKLineLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_EDIT_SECTION_DESCRIPTION));
	}
	
	/**
	 * Create the client apply to the section
	 * @param parent - Composite
	 * @return Composite
	 */
	protected Composite createClient(Composite parent) {
		// Two columns: each label in the first column and its widget beside it in the second.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		
		// call order
		_lblOrderOrAction = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_ORDER_OR_ACTION));
		_cbbOrderOrAction = PTWidgetTool.createCombo(_mainComposite, 1);
		// Initially filled with every order value; refreshComboValues rebuilds the list once a K
		// line is selected.
		ComboLoader.loadCombo(_cbbOrderOrAction, PacKLineOrderValues.VALUES, PacKLineOrderValues.class);
		addSelectionListener(_cbbOrderOrAction);
		
		// data element
		_lblDataElement = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_DATA_ELEMENT));
				
		createDataElementComposite(_mainComposite);
		
		fWf.paintBordersFor(_mainComposite);
		
		// At creation no K line is selected, so refresh leaves the section collapsed and disabled.
		refresh();
		return _mainComposite;
	}
	
	
	protected void createDataElementComposite(Composite container) {
		_linkDataElement = new PTHyperlink(container, this, fWf, false);
		// The link fills its cell horizontally and takes any extra width.
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkDataElement.setLayoutData(gridData);
	}
	/**
	 * Handle table selection changed
	 * @param e
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		// An empty or multiple selection leaves selectedObject null, which clears the section
		// below.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		
		// Reset before the test so that selecting anything other than a K line collapses the
		// section.
		_eLocalObject = null;
		if (selectedObject instanceof PacKLine) {
			_eLocalObject = (PacKLine) selectedObject;
			// Set the top control of the page section
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();	
			// The parent DR line is needed for the combo contents, the button state and the
			// segment given to the selection dialog.
			_eRootObject = DRLineTableSection.getParentDRLine(_eLocalObject);			
			refreshComboValues();
			refreshButton();
		}
		refresh();
	}

	/**
	 * With no parent DR line the button keeps its previous enabled state.
	 */
	private void refreshButton() {
		if (_eRootObject != null) {
			// enable button data element only if segment is not null
			if (_eRootObject.getSegment() == null) {
				_linkDataElement.getChangeButton().setEnabled(false);
			} else {
				_linkDataElement.getChangeButton().setEnabled(true);
			}
		}

	}
	
	/*
	 * Update combo values
	 */
	private void refreshComboValues() {
		if (_eRootObject != null && _eLocalObject != null && _eLocalObject instanceof PacKLine) {
			_cbbOrderOrAction.removeAll();
			// take out an option M in the combo selection
			Iterator<?> iterator = PacKLineOrderValues.VALUES.iterator();
			while (iterator.hasNext()) {
				PacKLineOrderValues value = (PacKLineOrderValues) iterator.next();
				// Order M is kept only when the DR line's SQL record type is A; for any other
				// record type every value except M is listed.
				if (_eRootObject.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL) || !value.equals(PacKLineOrderValues._M_LITERAL) || _eRootObject.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL)) {
					_cbbOrderOrAction.add(PacEnumerationLabel.getString(PacKLineOrderValues.class, value));
				}
			}

			// Makes the drop-down show all entries without scrolling.
			_cbbOrderOrAction.setVisibleItemCount(_cbbOrderOrAction.getItemCount());
			// A placeholder selection; refresh then selects the K line's own order.
			_cbbOrderOrAction.select(0);
		}
	}
	
	/**
	 * Enable or disable the fields of the section
	 */
	@Override
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		// The combo needs both the section enabled and an editable editor; the link depends on
		// enabled alone, so it stays enabled in a read-only editor.
		_cbbOrderOrAction.setEnabled(enabled & editable);
		_linkDataElement.setEnabled(enabled);
	}
	
	/**
	 * Refresh the section general component
	 */
	@Override
	public void refresh() {
		/** test if an element is selected */
		if (_eLocalObject != null) {
			// update order
			updateOrderOrAction();
			// update data element principal part
			updateLinkDataElement();
		}
		/** not show this section if no element is selected */
		boolean collapsed = !(_eLocalObject instanceof PacKLine);
		// The scroll thumb is refreshed only when the section is shown.
		setCollapsed(collapsed);
		if (!collapsed) {
			getPage().refreshScrollThumb();
		}
		enable(_eLocalObject instanceof PacKLine);
	}
	
	protected void updateOrderOrAction() {
		// Selects the combo entry whose position equals the enum's integer value, so this relies
		// on the combo positions matching the enum values.
		_cbbOrderOrAction.select(_eLocalObject.getOrder().getValue());		
	}
		
	protected void updateLinkDataElement() {
		if (_eLocalObject != null) {
			DataElement dataElement = _eLocalObject.getDataElement();
			DataElementDescription dataElementDesc = _eLocalObject.getDataElementDescription();
			Label lblImage = _linkDataElement.getImageLabel();
			LinkLabel lblLink = _linkDataElement.getLinkLabel();
			// When either label is missing, the link is left untouched.
			if (lblImage != null && lblLink != null) {
				// A data element takes precedence over a description; with neither, the image,
				// text and tooltip are cleared.
				if (dataElement != null) {
					lblImage.setImage(_labelProvider.getImage(dataElement));
					lblLink.setText(_labelProvider.getText(dataElement));
					lblLink.setToolTipText(lblLink.getText());
				} else if (dataElementDesc != null){
					lblImage.setImage(_kLineLabelProvider.getImage(dataElementDesc));
					lblLink.setText(_kLineLabelProvider.getText(dataElementDesc));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}
				// Sets the link's accessible name from the data element label text.
				_labelProvider.getAccessibility(lblLink, _lblDataElement.getText());
				redrawComposite(_linkDataElement);
			}
		}	
	}
	
	/**
	 * Handle the selection of a value in the order combo
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object  value = null;
		// Only the order combo maps to a feature; other widgets leave feature null and nothing is
		// changed.
		if (e.widget == _cbbOrderOrAction) {
			feature = PacbasePackage.eINSTANCE.getPacKLine_Order();
			// The selection index is taken as a position in VALUES.
			value = PacKLineOrderValues.VALUES.get(_cbbOrderOrAction.getSelectionIndex());
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// The whole page is refreshed so other sections show the new order.
			getPage().refreshSections(false);
		}
	}
	
	 /** 
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleButton(SelectionEvent)
	 */
	public void handleButton(SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			// Only the change button whose parent is the data-element hyperlink is handled.
			if (aButton.getParent() == _linkDataElement)
				handleButtonDataElement(e);
		}
	}

	/**
	 * Handle change button activation : create a dialog box which proposes a list of new values.
	 * @param e
	 */
	@SuppressWarnings("null")
	private void handleButtonDataElement(SelectionEvent e) {
		 
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		// Requires a parent DR line; the dialog lists the data elements of its segment, and the
		// button is enabled only when that segment exists.
		SelectDataElementFromSegmentDialog dialog = new SelectDataElementFromSegmentDialog(shell,_editorData,_eRootObject.getSegment());
		
		// Acts only on OK with a DataCall as the first selected item; otherwise feature stays null
		// and no command is issued.
		if (dialog.open() == Dialog.OK && dialog.getSelection().get(0) instanceof DataCall) {
			DataCall datacall = (DataCall) dialog.getSelection().get(0);
			// A data definition wins over a data description when both are present.
			if ((datacall.getDataDefinition()) != null) {
				feature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
				value = (DataElement) datacall.getDataDefinition();
			} else if ((datacall.getDataDescription()) != null) {
				feature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
				DataElementDescription sourceDed = (DataElementDescription)datacall.getDataDescription();
				// The description is copied into a new object with name, initial value, label and
				// type. Each PacDataElementDescription extension is copied field by field, sharing
				// the parent reference, and other extension types are dropped.
				DataElementDescription ded = KernelFactory.eINSTANCE.createDataElementDescription(); 
				ded.setName(sourceDed.getName());
				ded.setInitialValue(sourceDed.getInitialValue());
				ded.setLabel(sourceDed.getLabel());
				ded.setType(sourceDed.getType());
				Iterator<?> extensions = ((DataElementDescription)datacall.getDataDescription()).getExtensions().iterator();
				while (extensions.hasNext()) {
					Object object = extensions.next();
					if (object instanceof PacDataElementDescription) {
						PacDataElementDescription sourcePded = (PacDataElementDescription) object;
						PacDataElementDescription pded = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
						pded.setBlkWhenZero(sourcePded.getBlkWhenZero());
						pded.setInputFormat(sourcePded.getInputFormat());
						pded.setInternalFormat(sourcePded.getInternalFormat());
						pded.setInternalUsage(sourcePded.getInternalUsage());
						pded.setOutputFormat(sourcePded.getOutputFormat());
						pded.setType(sourcePded.getType());
						pded.setParent(sourcePded.getParent());
						ded.getExtensions().add(pded);
					}
				}
				value = ded;
			}
		}
		// First command stores the chosen reference on the K line.
		if (feature != null)
			setCommand(_eLocalObject, feature, value);
		// Second step clears the other reference so the line holds only one: choosing an element
		// sets the description to null, and vice versa. After a cancel, value and feature are
		// still null and no command runs.
		if (value instanceof DataElement) {
			feature = PacbasePackage.eINSTANCE.getPacKLine_DataElementDescription();
			value = null;
		}
		else if (value instanceof DataElementDescription) {
			feature = PacbasePackage.eINSTANCE.getPacKLine_DataElement();
			value = null;
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// The page is refreshed only after a reference was actually changed.
			getPage().refreshSections(true);
		}
		// Runs even after a cancel so the link matches the model.
		refresh();
	}
	
	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(Control)
	 */
	public void handleHyperlink(Control linkLabel) {
		// Opens an editor on the owner of the linked entity; nothing opens when the referenced
		// entity is null.
		Entity entity = null;
		if (linkLabel == _linkDataElement.getLinkLabel()) {
			entity = _eLocalObject.getDataElement();
		}
		else if (linkLabel == _linkDataElementDesc.getLinkLabel()) {
			entity = _eLocalObject.getDataElementDescription();
		}
		if (entity != null)
			openEditor(entity.getOwner());
	}
	
}
