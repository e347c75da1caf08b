package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the abstract class for the edit sections DCLine / DHLine / DRLine  
 * to display Pacbase DCLine / DHLine / DRLine structure.
 */
public abstract class AbstractDxLineEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	//--------------------------------------------------------------------------
	//
	//     Section's controls
	//
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	//     Sub-composites
	//--------------------------------------------------------------------------
	/** composite for specific contents */
	protected Composite						_specificComposite;

	// Composites in the _specificComposite
	/** Segments container */	
	protected Composite						_segmentsComposite;
	
	//--------------------------------------------------------------------------
	//     Links
	//--------------------------------------------------------------------------
	/** PTHyperlink to select the segment */
	protected PTHyperlink					_linkSegment;
	
	/** PTHyperlink to select the parent segment */
	protected PTHyperlink					_linkParentSegment;
	
	/** PTHyperlink to select the child segment */
	protected PTHyperlink					_linkChildSegment;
	
	/** PTHyperlink to select the referenced table */
	protected PTHyperlink					_linkReferencedTable;
	
	//--------------------------------------------------------------------------
	//
	//      Model Attributes
	//
	//--------------------------------------------------------------------------
	/** current eObject */
	protected Entity						_eObject = null;
	
	//--------------------------------------------------------------------------
	//     Label providers
	//--------------------------------------------------------------------------
	/** PacbaseCallLabelProvider to provide labels and images for the links */
	protected PacbaseCallLabelProvider		_labelProvider;
	
	//--------------------------------------------------------------------------
	//
	//      GUI WIDGETS
	//
	//--------------------------------------------------------------------------
	/** 'Gline' button */
	protected Button						_pbGLine;
	
	
	/**
	 * constructor
	 * @param editorData
	 */
	public AbstractDxLineEditSection(PTEditorData editorData) {
		super(editorData);
		// The label provider is created before setHeaderLabel() runs. That call reaches a subclass
		// override while the subclass's own field initializers have not yet run, so the override
		// must not depend on them.
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		setHeaderLabel();
	}
	
	/**
	 * used to set the Section Title Label
	 */
	abstract void setHeaderLabel();
	
	/**
	 * create the client area : first create the specific part, declared in the subclass. 
	 * Then add the button 
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// Two columns: the subclass content takes the grid cells, and the button composite spans
		// both columns on its own row.
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// create the composite with specific contents
		createSpecificClient(_mainComposite);
		// The buttons are added after the specific part, so they come last in _mainComposite's
		// grid.
		createButtonComposite(_mainComposite);	
		
		// Paints the borders
		fWf.paintBordersFor(_mainComposite);
		
		// Refreshes values and links
		refresh();

		return _mainComposite;
	}
	
	/**
	 * create the main area (the area that will be overriden in the subclasses)
	 * 
	 * @param parent
	 */
	protected abstract void createSpecificClient(Composite parent);
	
	/**
	 * build buttons composite
	 * 
	 * @param container
	 */
	protected void createButtonComposite(Composite container) {

		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		// Spanning both columns and aligning to SWT.END puts the button row at the trailing edge,
		// whatever the column widths are.
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		composite.setLayout(gridLayout);

		// The 'Gline' button
		String pbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_BUTTON);
		_pbGLine = fWf.createButton(composite, pbLabel, SWT.PUSH);
		addSelectionListener(_pbGLine);
	}
	
	/**
	 * Builds the Segment composite.
	 * 
	 * @param container the composite
	 */
	protected void createSegmentComposite(Composite container) {
		// This section is passed as the listener, so clicks on the link label arrive in
		// handleHyperlink().
		_linkSegment = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkSegment.setLayoutData(gridData);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void enableFields(boolean enabled) {

		// Sets if links may be handled (modify, remove)
		if (!_editorData.isEditable() && _linkSegment != null) {
			if (_linkSegment.getChangeButton() != null) {
				_linkSegment.getChangeButton().setEnabled(false);
			}
			if (_linkSegment.getRemoveButton() != null) {
				_linkSegment.getRemoveButton().setEnabled(false);
			}
		}
		// Sets links selection
		if (_linkSegment != null) {
			// A link is clickable only while it shows an image. updateLink() clears the image when
			// the segment is null, so this must run after the links are updated.
			if (_linkSegment.getImageLabel().getImage() == null) {
				_linkSegment.getLinkLabel().setEnabled(false);
			} else
				_linkSegment.getLinkLabel().setEnabled(true);
		}
		if (_linkChildSegment != null) {
			if (_linkChildSegment.getImageLabel().getImage() == null) {
				_linkChildSegment.getLinkLabel().setEnabled(false);
			} else
				_linkChildSegment.getLinkLabel().setEnabled(true);
		}
		if (_linkParentSegment != null) {
			if (_linkParentSegment.getImageLabel().getImage() == null) {
				_linkParentSegment.getLinkLabel().setEnabled(false);
			} else
				_linkParentSegment.getLinkLabel().setEnabled(true);
		}
		if (_linkReferencedTable != null) {
			if (_linkReferencedTable.getImageLabel().getImage() == null) {
				_linkReferencedTable.getLinkLabel().setEnabled(false);
			} else
				_linkReferencedTable.getLinkLabel().setEnabled(true);
		}
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
	}
	
	/**
	 * Handles any button.
	 */
	public void handleButton(SelectionEvent e) {
		// Buttons are routed by their parent composite, which is the PTHyperlink that owns them.
		// The referenced-table link has no branch here.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
					
			// Handle PTHyperlink buttons selection
			if (aButton.getParent() == _linkSegment) {
				handleButtonSegment(e, getFeatureSegment());
			}	
			if (aButton.getParent() == _linkChildSegment) {
				handleButtonSegment(e, getFeatureChildSegment());
			}
			if (aButton.getParent() == _linkParentSegment) {
				handleButtonSegment(e, getFeatureParentSegment());
			}	
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		}
	
	/**
	 * Handles when a PTHyperlink button is selected
	 * 
	 * @param e The Selection event
	 * @param feature the feature to set with the selected segment
	 */
	protected void handleButtonSegment(SelectionEvent e, EStructuralFeature feature) {
		Shell shell = getControl().getShell();
		Object value = null;
		// The dialog lists DataAggregate elements only.
		String type = DataAggregate.class.getSimpleName();
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
		if (dialog.open() == Window.OK) {
			// Only the first selected element is used.
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List paths = _editorData.getPaths();
			// The selected element is loaded from its document through the editor's paths, and the
			// loaded object becomes the feature's value.
			value = PTResourceManager.loadResource(metaDocument, paths, null);
			// The feature is null when the current line type has no such feature. The dialog has
			// still been shown, but nothing is set.
			if (feature != null) {
			setCommand(_eObject, feature, value);
			// Refreshing all sections makes every link show the new segment.
			getPage().refreshSections(true);
				}
		}
	}
	
	/**
	 * @return the segment feature of the current DH, DR or DC line, or null
	 */
	private EStructuralFeature getFeatureSegment(){
		// Returns the segment feature that matches the line's type. Any other entity, including
		// null, gives null.
		if(_eObject instanceof PacDHLine)
			return PacbasePackage.eINSTANCE.getPacDHLine_Segment();
		if(_eObject instanceof PacDRLine)
			return PacbasePackage.eINSTANCE.getPacDRLine_Segment();
		if(_eObject instanceof PacDCLine)
			return PacbasePackage.eINSTANCE.getPacDCLine_Segment();
		return null;
	}
	
	/**
	 * @return the child segment feature for DC, null otherwise
	 */
	private EStructuralFeature getFeatureChildSegment(){
		if(_eObject instanceof PacDCLine)
			return PacbasePackage.eINSTANCE.getPacDCLine_Child();
		return null;
	}
	
	/**
	 * @return the parent segment feature for DH, null otherwise
	 */
	private EStructuralFeature getFeatureParentSegment(){
		if(_eObject instanceof PacDHLine){
			return PacbasePackage.eINSTANCE.getPacDHLine_Parent();
		}	
			
		return null;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleHyperlink(Control linkLabel) {
		Entity entity = null;
		// Each link is null-checked because a subclass does not have to create every link.
		if (_linkSegment != null && linkLabel == _linkSegment.getLinkLabel()) 
		{
			entity = getLocalSegment();
		} 	
		else if (_linkParentSegment != null && linkLabel == _linkParentSegment.getLinkLabel())
		{
			entity = getParentSegment();
		}
		else if (_linkChildSegment != null && linkLabel == _linkChildSegment.getLinkLabel())
		{
			entity = getChildSegment();
		}
		else if (_linkReferencedTable != null && linkLabel == _linkReferencedTable.getLinkLabel())
		{
			entity = getReferencedTable();
		}
		if (entity != null) {
			// The editor is opened on the segment's owner, not on the segment itself.
			openEditor(entity.getOwner());
		}	
	}

	/**
	 * getter on the segment
	 * @return the DataAggregate 
	 */	
	protected abstract DataAggregate getLocalSegment();
	
	/**
	 * getter on the parent segment
	 * @return the DataAggregate 
	 */
	protected abstract DataAggregate getParentSegment();
	
	/**
	 * getter on the child segment
	 * @return the DataAggregate 
	 */
	protected abstract DataAggregate getChildSegment();
	
	/**
	 * getter on the referenced table
	 * @return the DataAggregate
	 */
	protected abstract DataAggregate getReferencedTable();
	
	/** 
	 * updates a specific HyperLink
	 */
	protected void updateLink(PTHyperlink link, DataAggregate segment) {

		Label lblImage = link.getImageLabel();
		LinkLabel lblLink = link.getLinkLabel();
	
		// image and link labels can be null
		if(lblImage != null && lblLink != null)
		{
			if (segment != null) {
				lblImage.setImage(_labelProvider.getImage(segment));
				lblLink.setText(_labelProvider.getText(segment));
				// The tooltip repeats the full link text.
				lblLink.setToolTipText(lblLink.getText());
				
			} else {
				// A null segment clears the image, which in turn disables the link in
				// enableFields().
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			redrawComposite(link);
		}		 
	}
	
	/** 
	 * updates the link Segment
	 */
	protected void updateLinkSegment() {
		DataAggregate segment = getLocalSegment();
		updateLink(_linkSegment, segment);

		// The accessible name depends on the concrete subclass; other subclasses set none here.
		if(this instanceof DRLineEditSection)
			_labelProvider.getAccessibility(_linkSegment.getLinkLabel(), PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_TABLE_OR_VIEW_CODE));
		
		if(this instanceof DCLineEditSection)
			_labelProvider.getAccessibility(_linkSegment.getLinkLabel(),PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENTS_HEADER) +PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENT));

	}

	/** 
	 * updates the link ParentSegment
	 */
	protected void updateLinkParentSegment() {
		DataAggregate segment = getParentSegment();
		updateLink(_linkParentSegment, segment);
		if(this instanceof DHLineEditSection)
			_labelProvider.getAccessibility(_linkParentSegment.getLinkLabel(),PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_SEGMENTS_HEADER) +PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_PARENT_SEG));
	}

	/** 
	 * updates the link ChildSegment
	 */
	protected void updateLinkChildSegment() {
		DataAggregate segment = getChildSegment();
		updateLink(_linkChildSegment, segment);
		if(this instanceof DCLineEditSection)
			_labelProvider.getAccessibility(_linkChildSegment.getLinkLabel(),PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENTS_HEADER) +PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_CHILD_SEGMENT));
		if(this instanceof DHLineEditSection)
			_labelProvider.getAccessibility(_linkChildSegment.getLinkLabel(),PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_SEGMENTS_HEADER) +PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_CHILD_SEGMENT));
	}
	
	/** 
	 * updates the link ReferencedTable
	 */
	protected void updateLinkReferencedTable() {
		DataAggregate segment = getReferencedTable();
		updateLink(_linkReferencedTable, segment);
		// Unlike the other update methods, this sets the accessible name for every subclass.
		_labelProvider.getAccessibility(_linkReferencedTable.getLinkLabel(),PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_SEGMENTS_HEADER) +PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_REFERENCED_TABLE_NAME));

	}
	
}
