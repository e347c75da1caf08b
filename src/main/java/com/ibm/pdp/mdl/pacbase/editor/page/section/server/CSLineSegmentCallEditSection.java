/*
 * Edit section shown for a server cS line that calls a segment. handleTableSelectionChanged makes
 * a single selected PacCSLineSegmentCall the current _eLocalObject, and refresh collapses and
 * disables the section for anything else. enableFields sets states for the texts, combos, check
 * boxes and the segment, key and database block links. handleHyperlink opens the editor that owns
 * the block base, data element or segment behind the clicked link. The logical view group and its
 * update hook are left empty.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factorization for cSLine Segment edit Section
 * 
 *
 */
public class CSLineSegmentCallEditSection extends CSLineAbstractCallEditSection implements IPTHyperlinkListener {

	/**
	 * Creates the section and sets its header and description.
	 * 
	 *  @param editorData the editor data
	 */
	public CSLineSegmentCallEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENTCALL_EDIT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String type = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENTCALL_EDIT_SECTION_DESCRIPTION, new String[] {type}));	
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupLogicalView(Composite)
	 */	
	protected void createGroupLogicalView(Composite parent) {
		//Not needed
	}	

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#enableFields(boolean)
	 */
	protected void enableFields(boolean bEnable) {
		// Texts follow bEnable for enablement and editability for editing, while every combo and
		// both check boxes need both flags. With bEnable false, all of the combos and check boxes
		// are disabled.
		boolean bEditable = _editorData.isEditable();
		_txtSegmentCode.setEnabled(bEnable);
		_txtLineNumber.setEnabled(bEnable);
		_txtPreviousSegmentCode.setEnabled(bEnable);
		_txtGenerateLevel.setEnabled(bEnable);
		_txtAccessKey.setEnabled(bEnable);
		_txtAccessKeySource.setEnabled(bEnable);
		_txtExternalName.setEnabled(bEnable);
		_cbbCategory.setEnabled(bEditable && bEnable);
		_cbbGenerationLimitation.setEnabled(bEditable && bEnable);
		_cbbReceptionUse.setEnabled(bEditable && bEnable);
		_cbbDisplayUse.setEnabled(bEditable && bEnable);
		_cbbControlBreak.setEnabled(bEditable && bEnable);
		_cbbOrganization.setEnabled(bEditable && bEnable);
		_cbbDescriptionType.setEnabled(bEditable && bEnable);	
		_cbbSubSchema.setEnabled(bEditable && bEnable);
		
		_txtSegmentCode.setEditable(bEditable);
		_txtLineNumber.setEditable(bEditable);	
		_txtPreviousSegmentCode.setEditable(bEditable);
		_txtGenerateLevel.setEditable(bEditable);
		_txtAccessKey.setEditable(bEditable);
		_txtAccessKeySource.setEditable(bEditable);
		_txtExternalName.setEditable(bEditable);

		_ckbDataElement.setEnabled(bEditable && bEnable);
		_ckbString.setEnabled(bEditable && bEnable);
	
		// In a read-only editor the change and remove buttons of the segment, database block and
		// key links are disabled, each checked for null first.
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
		// This runs after the read-only block. The DBB buttons are enabled only when
		// isDBDNeeded() is true and the editor is editable.
		// The record type combo also requires both flags in that case.
		if (_linkDBB != null) {
			if (!isDBDNeeded()) {
				_linkDBB.getChangeButton().setEnabled(false);
				_linkDBB.getRemoveButton().setEnabled(false);
				_cbbRecordType.setEnabled(false);			
			}	
			else {
				// For example, an editable editor with bEnable false and isDBDNeeded() true
				// enables both database block buttons but leaves the record type combo disabled.
				_linkDBB.getChangeButton().setEnabled(bEditable);
				_linkDBB.getRemoveButton().setEnabled(bEditable);
				_cbbRecordType.setEnabled(bEditable && bEnable);
			}
		}
		// Each link label is enabled only when its image label shows an image, whatever bEnable
		// and editability are.
		if (_linkSegment != null) {
			if (_linkSegment.getImageLabel().getImage() == null) {
				_linkSegment.getLinkLabel().setEnabled(false);
			}
			else {
				_linkSegment.getLinkLabel().setEnabled(true);
			}	
		}
		if (_linkKey != null) {
			if (_linkKey.getImageLabel().getImage() == null) {
				_linkKey.getLinkLabel().setEnabled(false);
			}
			else {
				_linkKey.getLinkLabel().setEnabled(true);
			}	
		}
		if (_linkDBB != null) {
			if (_linkDBB.getImageLabel().getImage() == null) {
				_linkDBB.getLinkLabel().setEnabled(false);
			}
			else {
				_linkDBB.getLinkLabel().setEnabled(true);
			}	
		}
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#refresh()
	 */
	public void refresh() {
		super.refresh();
		boolean bCollapsed = false;	
		// The section is collapsed and disabled for anything but a segment call, null included.
		if (!(_eLocalObject instanceof PacCSLineSegmentCall)) {
			bCollapsed = true;
		} 
		setCollapsed(bCollapsed);		
		enable(_eLocalObject instanceof PacCSLineSegmentCall);
	}	

	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(Control)
	 */
	public void handleHyperlink(Control control) {
		Entity entity = null;
		// Links are compared in the order database block, key, segment, each after a null test,
		// and the cast takes the current line to be a segment call. A null block base, data
		// element or segment opens nothing.
		if ((_linkDBB != null) && (control == _linkDBB.getLinkLabel())) {
			PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) _eLocalObject;
			entity = csLine.getBlockBase();			
		}
		else if ((_linkKey != null) && (control == _linkKey.getLinkLabel())) {
			PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) _eLocalObject;
			entity = csLine.getDataElement();
		}
		else if ((_linkSegment != null) && (control == _linkSegment.getLinkLabel())) {
			PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) _eLocalObject;
			entity = csLine.getSegment();
		}
	
		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}
	
	/**
	 * Selection changed listener.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		// Only a selection of exactly one row is used; otherwise _eLocalObject becomes null and
		// refresh collapses the section.
		Object selected = null;
		IStructuredSelection sSelection = (IStructuredSelection) event.getSelection();
		if (sSelection.size() == 1) {
			selected = sSelection.getFirstElement();
		}
		// _eLocalObject is cleared first so that a line of another kind does not leave the
		// previous segment call in place.
		_eLocalObject = null;
		if (selected instanceof PacCSLineSegmentCall) {
			_eLocalObject = (PacCSLineSegmentCall) selected;
			// The layout call makes the stack layout show this section's parent as its new top
			// control.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();		
		}
		refresh();
	}	
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateLinkLogicalView()
	 */		
	protected void updateLinkLogicalView() {	
		// Not needed
	}
}
