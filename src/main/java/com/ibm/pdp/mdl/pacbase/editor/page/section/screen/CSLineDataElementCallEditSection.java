/*
 * Adapts the shared CS line call edit section to data element calls. It builds no physical,
 * database-block or segment group and empties several of the parent's update hooks. Selecting
 * exactly one PacCSLineDataElementCall in the table makes it the local object and brings the
 * section to the front. refresh lets the parent fill the fields, then collapses and disables the
 * section for any other selection. enableFields sets each widget's state from editor editability
 * and the enable flag, and a click on the key link opens the owner of the called data element.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The Class CSLineDataElementCallEditSection.
 */
public class CSLineDataElementCallEditSection extends CSLineAbstractCallEditSection implements
		IPTHyperlinkListener {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	
	
	/**
	 * Instantiates a new CS line data element call edit section.
	 * 
	 * @param editorData the editor data
	 */
	public CSLineDataElementCallEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATAELEMENTCALL_EDIT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATAELEMENTCALL_EDIT_SECTION_DESCRIPTION,
				new String[] { editorData.getDisplayType(facet) }));
	}

	/**
	 * Left empty so that no physical group is built for a data element call.
	 */
	@Override
	protected void createGroupPhysical(Composite aParent) {
		// Override super class
	}
	
	/**
	 * Creates the group database block.
	 * 
	 * @param aParent
	 *            the a parent
	 */
	@Override
	protected void createGroupDataBaseBlock(Composite aParent) {
		// Data Base Block is not available on Data Element Call 
	}
	
	/**
	 * Creates the group segment.
	 * 
	 * @param aParent
	 *            the a parent
	 */
	@Override
	protected void createGroupSegment(Composite aParent) {
		// Segment is not available on Data Element Call  
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineAbstractCallEditSection#enableFields(boolean)
	 */
	@Override
	protected void enableFields(boolean aBoo) {
		// boo reflects the editor's editability, and aBoo is the flag passed to enableFields.
		boolean boo = _editorData.isEditable();

		// Text fields follow aBoo for enablement and boo for editing. The combos and checkboxes
		// below need both flags to be enabled.
		_txtSegmentCode.setEnabled(aBoo);
		_txtLineNumber.setEnabled(aBoo);
		_txtPreviousSegmentCode.setEnabled(aBoo);
		_txtGenerateLevel.setEnabled(aBoo);
		_txtAccessKey.setEnabled(aBoo);

		_cbbCategory.setEnabled(boo && aBoo);
		_cbbGenerationLimitation.setEnabled(boo && aBoo);
		_cbbReceptionUse.setEnabled(boo && aBoo);
		_cbbDisplayUse.setEnabled(boo && aBoo);
		_cbbControlBreak.setEnabled(boo && aBoo);
		_cbbSubSchema.setEnabled(boo && aBoo);
		
		_txtSegmentCode.setEditable(boo);
		_txtLineNumber.setEditable(boo);
		_txtPreviousSegmentCode.setEditable(boo);
		_txtGenerateLevel.setEditable(boo);
		_txtAccessKey.setEditable(boo);
		_txtAccessKeySource.setEditable(boo);

		_ckbDataElement.setEnabled(boo && aBoo);
		_ckbString.setEnabled(boo && aBoo);

		// In a read-only editor, the change and remove buttons of every link that exists are
		// disabled.
		if (!_editorData.isEditable()) {
			if (_linkSegment != null) {
				if (_linkSegment.getChangeButton() != null) {
					_linkSegment.getChangeButton().setEnabled(false);
				}
				if (_linkSegment.getRemoveButton() != null) {
					_linkSegment.getRemoveButton().setEnabled(false);
				}
			}
			if (_linkDBB != null) {
				if (_linkDBB.getChangeButton() != null) {
					_linkDBB.getChangeButton().setEnabled(false);
				}
				if (_linkDBB.getRemoveButton() != null) {
					_linkDBB.getRemoveButton().setEnabled(false);
				}
			}
			if (_linkKey != null) {
				if (_linkKey.getChangeButton() != null) {
					_linkKey.getChangeButton().setEnabled(false);
				}
				if (_linkKey.getRemoveButton() != null) {
					_linkKey.getRemoveButton().setEnabled(false);
				}
			}
		}
		
		// This block runs after the read-only block, so the DBB buttons end up in the state set
		// here, which depends on isDBDNeeded. The record type combo additionally needs both flags.
		if (_linkDBB != null) {
			if (!isDBDNeeded()) {
				_linkDBB.getChangeButton().setEnabled(false);
				_linkDBB.getRemoveButton().setEnabled(false);
				_cbbRecordType.setEnabled(false);
			} else {
				_linkDBB.getChangeButton().setEnabled(true);
				_linkDBB.getRemoveButton().setEnabled(true);
				_cbbRecordType.setEnabled(boo && aBoo);
			}
		}

		// Each link label is enabled only while its image label shows an image, which means a
		// target is displayed.
		if (_linkSegment != null) {
			if (_linkSegment.getImageLabel().getImage() == null) {
				_linkSegment.getLinkLabel().setEnabled(false);
			} else {
				_linkSegment.getLinkLabel().setEnabled(true);
			}
			
		}
		if (_linkKey != null) {
			if (_linkKey.getImageLabel().getImage() == null) {
				_linkKey.getLinkLabel().setEnabled(false);
			} else {
				_linkKey.getLinkLabel().setEnabled(true);
			}
		}
		if (_linkDBB != null) {
			if (_linkDBB.getImageLabel().getImage() == null) {
				_linkDBB.getLinkLabel().setEnabled(false);
			} else {
				_linkDBB.getLinkLabel().setEnabled(true);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineAbstractCallEditSection#refresh()
	 */
	@Override
	public void refresh() {
		// The parent fills the fields first; only then are collapse and enablement decided by the
		// local object's type.
		super.refresh();
		
		boolean collapse = false;
		if (!(_eLocalObject instanceof PacCSLineDataElementCall))
			collapse = true;
		setCollapsed(collapse);

		enable(_eLocalObject instanceof PacCSLineDataElementCall);
	}
	
	/** Not used */
	@Override
	protected void updateExternalName() {
		// Override super class
	}
	
	/** Not used */
	@Override
	protected void updateOrganization() {
		// Override super class
	}
	
	/** Not used */
	@Override
	protected void updateDescriptionType() {
		// Override super class
	}	

	/** Not used */
	@Override
	protected void updateLinkDBB() {
		// Override super class
	}	

	/** Not used */
	@Override
	protected void updateTableOrView() {
		// Override super class
	}	
	
	public void handleHyperlink(Control aControl) {
		Entity dataElement = null;
		// Only the key link resolves to the data element; clicks on other links open nothing here.
		if (aControl == _linkKey.getLinkLabel()) {
			dataElement = ((PacCSLineDataElementCall) _eLocalObject).getDataElement();
		}
		if (dataElement != null) {
			// The editor is opened on the owner of the data element entity, not on the entity
			// itself.
			openEditor(dataElement.getOwner());
		}
	}
	
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		// The local object is cleared before the type test, so any selection other than one data
		// element call leaves it null and refresh collapses the section.
		_eLocalObject = null;
		if (selectedObject instanceof PacCSLineDataElementCall) {
			_eLocalObject = (PacCSLineDataElementCall) selectedObject;
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}
}
