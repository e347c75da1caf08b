/*
 * Edit section shown for a server cS line that calls a data element. A table selection arrives in
 * handleTableSelectionChanged, which keeps the single selected PacCSLineDataElementCall in
 * _eLocalObject (or clears it) and then calls refresh. refresh collapses the section and passes
 * false to enable unless that object is a data element call. enableFields sets widget states from
 * the enable flag and the editor's editability, and handleHyperlink opens the editor of the owner
 * of the called data element. The inherited hooks for physical, database block, segment and
 * logical view groups and for their updates are left empty here.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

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
 * Edit section for CSLine data element calls.
 */
public class CSLineDataElementCallEditSection extends CSLineAbstractCallEditSection implements IPTHyperlinkListener {

	/**
	 * Creates the section and sets its header and description.
	 * 
	 * @param editorData the editor data
	 */
	public CSLineDataElementCallEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATAELEMENTCALL_EDIT_SECTION_HEADER));
		// The description is formatted with the display type that the editor data reports for the
		// pacbase facet, substituted as its single argument.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String type = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_DATAELEMENTCALL_EDIT_SECTION_DESCRIPTION, new String[] {type}));	
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#enableFields(boolean)
	 */
	protected void enableFields(boolean bEnable) {
		// Text fields follow bEnable for enablement and bEditable for editing, while combos need
		// both flags. With a read-only editor and bEnable true, the texts stay enabled but not
		// editable and every combo is disabled.
		boolean bEditable = _editorData.isEditable();
		_txtSegmentCode.setEnabled(bEnable);
		_txtLineNumber.setEnabled(bEnable);
		_txtPreviousSegmentCode.setEnabled(bEnable);
		_txtGenerateLevel.setEnabled(bEnable);
		_txtAccessKey.setEnabled(bEnable);
		_cbbCategory.setEnabled(bEditable && bEnable);
		_cbbGenerationLimitation.setEnabled(bEditable && bEnable);
		_cbbReceptionUse.setEnabled(bEditable && bEnable);
		_cbbDisplayUse.setEnabled(bEditable && bEnable);
		_cbbControlBreak.setEnabled(bEditable && bEnable);
		_cbbSubSchema.setEnabled(bEditable && bEnable);
		
		_txtSegmentCode.setEditable(bEditable);
		_txtLineNumber.setEditable(bEditable);	
		_txtPreviousSegmentCode.setEditable(bEditable);
		_txtGenerateLevel.setEditable(bEditable);
		_txtAccessKey.setEditable(bEditable);
		_txtAccessKeySource.setEditable(bEditable);
		
		// In a read-only editor the key link's change and remove buttons are disabled. Each button
		// is checked for null first, and nothing in this method re-enables them when the editor is
		// editable.
		if (!_editorData.isEditable()) {
			if (_linkKey != null) {
				if (_linkKey.getChangeButton() != null) {
					_linkKey.getChangeButton().setEnabled(false);
				}	
				if (_linkKey.getRemoveButton() != null) {
					_linkKey.getRemoveButton().setEnabled(false);
				}
			}
		}	
		// The key link label is enabled exactly when its image label holds an image, whatever
		// bEnable and editability are.
		if (_linkKey != null) {
			if (_linkKey.getImageLabel().getImage() == null) {
				_linkKey.getLinkLabel().setEnabled(false);
			}
			else {
				_linkKey.getLinkLabel().setEnabled(true);
			}	
		}						
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#refresh()
	 */
	public void refresh() {
		super.refresh();
		// The section is collapsed and disabled whenever no data element call is current,
		// including when _eLocalObject is null after an empty or multiple selection; super.refresh
		// runs first.
		boolean bCollapsed = false;	
		if (!(_eLocalObject instanceof PacCSLineDataElementCall)) {
			bCollapsed = true;
		} 
		setCollapsed(bCollapsed);		
		enable(_eLocalObject instanceof PacCSLineDataElementCall);
	}	
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupPhysical(Composite)
	 */
	protected void createGroupPhysical(Composite parent) {
		//Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupDataBaseBlock(Composite)
	 */	
	protected void createGroupDataBaseBlock(Composite parent) {
		//Not needed
	}		
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupSegment(Composite)
	 */	
	protected void createGroupSegment(Composite parent) {
		//Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupLogicalView(Composite)
	 */		
	protected void createGroupLogicalView(Composite parent) {
		//Not needed
	}

	
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateExternalName()
	 */	
	protected void updateExternalName() {
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateOrganization()
	 */		
	protected void updateOrganization() {
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateDescriptionType()
	 */		
	protected void updateDescriptionType() {
	}	

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateLinkDBB()
	 */		
	protected void updateLinkDBB() {
	}	
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateTableOrView()
	 */		
	protected void updateTableOrView() {
	}	
		

	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(Control)
	 */
	public void handleHyperlink(Control control) {
		// Only the key link label is handled, and any other control leaves entity null so nothing
		// opens. The cast takes _eLocalObject to be a data element call whenever that link is
		// clicked.
		Entity entity = null;
		if (control == _linkKey.getLinkLabel()) {
			PacCSLineDataElementCall csLine = (PacCSLineDataElementCall) _eLocalObject;
			entity = csLine.getDataElement();
		}	
		// A call with no data element yields null and opens nothing; otherwise the editor of the
		// element's owner is opened.
		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}
	
	/**
	 * Selection changed listener.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		// Only a selection of exactly one element is used. Selecting two rows gives size 2, so
		// selected stays null and refresh then collapses the section.
		Object selected = null;
		IStructuredSelection sSelection = (IStructuredSelection) event.getSelection();
		if (sSelection.size() == 1) {
			selected = sSelection.getFirstElement();
		}
		// _eLocalObject is cleared before the type test so that a previously selected line is not
		// kept when the new selection is of another kind.
		_eLocalObject = null;
		if (selected instanceof PacCSLineDataElementCall) {
			_eLocalObject = (PacCSLineDataElementCall) selected;
			// The page's stack layout makes this section's parent its top control, and the layout
			// call that follows is needed before SWT shows the change.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();		
		}
		refresh();
	}	
}
