/*
 * Edit section shown for a server cS line that calls a logical view. handleTableSelectionChanged
 * keeps a single selected PacCSLineLogicalViewCall in _eLocalObject, and refresh collapses and
 * disables the section for anything else. enableFields sets widget states, and handleHyperlink
 * opens the editor that owns the linked logical view. The segment, database block, logical and
 * access key filling groups are not created, and the category combo is hidden behind a blank
 * label. The update hooks for segment, key, category and the other segment-related fields do
 * nothing.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Factorization for server cSLine LogicalView edit Section
 * 
 *
 */
public class CSLineLogicalViewCallEditSection extends CSLineAbstractCallEditSection implements IPTHyperlinkListener {

	/**
	 * Creates the section and sets its header and description.
	 * 
	 *  @param editorData the editor data
	 */
	public CSLineLogicalViewCallEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_LOGICALVIEWCALL_EDIT_SECTION_HEADER));
		// The display type of the pacbase facet fills the description's only placeholder.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String type = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_LOGICALVIEWCALL_EDIT_SECTION_DESCRIPTION, new String[] {type}));	
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupSegment(Composite)
	 */	
	protected void createGroupSegment(Composite parent) {
		//Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupDataBaseBlock(Composite)
	 */	
	protected void createGroupDataBaseBlock(Composite parent) {
		//Not needed
	}
	
	protected String getCategorylabel() {
		// The category combo gets a blank label because createGroupId hides it.
		return "";
	}
	
	protected void createGroupId(Composite parent) {
		// _cbbCategory is used right after super.createGroupId, so that call must already have
		// created the combo.
		super.createGroupId(parent);
		_cbbCategory.setVisible(false);
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupLogical(Composite)
	 */	
	protected void createGroupLogical(Composite parent) {
		//Not needed
	}	
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#createGroupAccessKeyFilling(Composite)
	 */	
	protected void createGroupAccessKeyFilling(Composite parent) {
		//Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#enableFields(boolean)
	 */
	protected void enableFields(boolean bEnable) {
		// Only the segment code, line number and external name texts and the description type
		// combo are driven by the flags here. Texts follow bEnable for enablement and editability
		// for editing, while the description type combo needs both flags.
		boolean bEditable = _editorData.isEditable();
		
		_txtSegmentCode.setEnabled(bEnable);
		_txtLineNumber.setEnabled(bEnable);
		_txtExternalName.setEnabled(bEnable);
		// The organization combo is disabled in every state, whatever the two flags are.
		_cbbOrganization.setEnabled(false);
		_cbbDescriptionType.setEnabled(bEditable && bEnable);
		
		_txtSegmentCode.setEditable(bEditable);
		_txtLineNumber.setEditable(bEditable);	
		_txtExternalName.setEditable(bEditable);
		
		// In a read-only editor the logical view link's change and remove buttons are disabled,
		// each after a null check.
		if (!_editorData.isEditable()) {
			if (_linkLogicalView != null) {
				if (_linkLogicalView.getChangeButton() != null) {
					_linkLogicalView.getChangeButton().setEnabled(false);
				}
				if (_linkLogicalView.getRemoveButton() != null) {
					_linkLogicalView.getRemoveButton().setEnabled(false);
				}
			}
		}
		// Each existing link label for segment, key, database block and logical view is enabled
		// only when its image label shows an image. Links that were not created stay null and are
		// skipped.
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
		if (_linkLogicalView != null) {
			if (_linkLogicalView.getImageLabel().getImage() == null) {
				_linkLogicalView.getLinkLabel().setEnabled(false);
			}
			else {
				_linkLogicalView.getLinkLabel().setEnabled(true);
			}
		}
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#refresh()
	 */
	public void refresh() {
		super.refresh();
		// Any value other than a logical view call, null included, collapses the section and
		// disables it.
		boolean bCollapsed = false;	
		if (!(_eLocalObject instanceof PacCSLineLogicalViewCall)) {
			bCollapsed = true;
		} 
		setCollapsed(bCollapsed);		
		enable(_eLocalObject instanceof PacCSLineLogicalViewCall);
	}
	
	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(Control)
	 */
	public void handleHyperlink(Control control) {
		Entity entity = null;
		// Only the logical view link is handled, and only when it exists. A call whose logical
		// view is null opens nothing.
		if ((_linkLogicalView != null) && (control == _linkLogicalView.getLinkLabel())) {
			PacCSLineLogicalViewCall csLine = (PacCSLineLogicalViewCall) _eLocalObject;
			entity = csLine.getLogicalView();
		}
	
		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}
	
	/**
	 * Selection changed listener.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		// Zero or several selected rows leave selected null, so _eLocalObject ends up null and
		// refresh collapses the section.
		Object selected = null;
		IStructuredSelection sSelection = (IStructuredSelection) event.getSelection();
		if (sSelection.size() == 1) {
			selected = sSelection.getFirstElement();
		}
		// _eLocalObject is cleared before the type test so a stale line does not survive a
		// selection of another kind.
		_eLocalObject = null;
		if (selected instanceof PacCSLineLogicalViewCall) {
			_eLocalObject = (PacCSLineLogicalViewCall) selected;
			// The stack layout shows this section's parent only once layout is called on it.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();	
		}
		refresh();
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateLinkDBB()
	 */		
	protected void updateLinkDBB() {
		// Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateTableOrView()
	 */		
	protected void updateTableOrView() {
		// Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateLinkSegment()
	 */	
	protected void updateLinkSegment() {
		// Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateGenerateLevel()
	 */	
	protected void updateGenerateLevel() {
		// Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updatePreviousSegmentCode()
	 */	
	protected void updatePreviousSegmentCode() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateAccessKey()
	 */	
	protected void updateAccessKey() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateAccessKeySource()
	 */	
	protected void updateAccessKeySource() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateCategory()
	 */	
	protected void updateCategory() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateGenerationLimitation()
	 */	
	protected void updateGenerationLimitation() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateReceptionUse()
	 */	
	protected void updateReceptionUse() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateDisplayUse()
	 */	
	protected void updateDisplayUse() {
		// Not needed
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateControlBreak()
	 */	
	protected void updateControlBreak() {
		// Not needed
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineAbstractCallEditSection#updateSubSchema()
	 */	
	protected void updateSubSchema() {
		// Not needed
	}
}
