package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * The Screen CSLine Segment Call Edit section
 */
public class CSLineSegmentCallEditSection extends CSLineAbstractCallEditSection implements IPTHyperlinkListener {

	/**
	 * CSLine segment call edit section
	 * 
	 * @param editorData Eclipse editor data
	 */
	public CSLineSegmentCallEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENTCALL_EDIT_SECTION_HEADER));
		PTFacet fFacet = PTModelManager.getFacet("pacbase");
		String[] replacements = { editorData.getDisplayType(fFacet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENTCALL_EDIT_SECTION_DESCRIPTION, replacements));
	}

	/**
	 * Enables or disables interface field after the selection in the table : force
	 * the call to refresh The indicator (enabled or disabled) is passed as
	 * parameter Several controls may have been disabled previously depending on
	 * CBEnable status critria
	 * 
	 * @param value the enabling boolean
	 */
	protected void enableFields(boolean value) {
		// Text fields are enabled by value, while their editability follows the editor state.
		// Combos and check boxes are enabled only when the editor is editable and value is true.
		boolean fEditable = _editorData.isEditable();

		_txtSegmentCode.setEnabled(value);
		_txtLineNumber.setEnabled(value);
		_txtPreviousSegmentCode.setEnabled(value);
		_txtGenerateLevel.setEnabled(value);
		_txtAccessKey.setEnabled(value);
		_txtAccessKeySource.setEnabled(value);
		_txtExternalName.setEnabled(value);
		// This is the same as fEditable && value: a read-only editor always disables the combo.
		_cbbCategory.setEnabled(fEditable ? value : fEditable);
		_cbbGenerationLimitation.setEnabled(fEditable ? value : fEditable);
		_cbbReceptionUse.setEnabled(fEditable ? value : fEditable);
		_cbbDisplayUse.setEnabled(fEditable ? value : fEditable);
		_cbbControlBreak.setEnabled(fEditable ? value : fEditable);
		_cbbOrganization.setEnabled(fEditable ? value : fEditable);
		_cbbDescriptionType.setEnabled(fEditable ? value : fEditable);
		_cbbSubSchema.setEnabled(fEditable ? value : fEditable);

		_txtSegmentCode.setEditable(fEditable);
		_txtLineNumber.setEditable(fEditable);
		_txtPreviousSegmentCode.setEditable(fEditable);
		_txtGenerateLevel.setEditable(fEditable);
		_txtAccessKey.setEditable(fEditable);
		_txtAccessKeySource.setEditable(fEditable);
		_txtExternalName.setEditable(fEditable);
		_ckbDataElement.setEnabled(fEditable ? value : fEditable);
		_ckbString.setEnabled(fEditable ? value : fEditable);
		
		// In a read-only editor the change and remove buttons of every link are disabled. Each
		// link and each button may be absent, hence the null checks.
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
		
		// This runs after the read-only block, so for the DBB link it sets the final state of the
		// change and remove buttons. The record type combo is disabled whenever no DBD is needed.
		if (_linkDBB != null) {
			if (!isDBDNeeded()) {
				_linkDBB.getChangeButton().setEnabled(false);
				_linkDBB.getRemoveButton().setEnabled(false);
				_cbbRecordType.setEnabled(false);
			}
			else {
				_linkDBB.getChangeButton().setEnabled(fEditable);
				_linkDBB.getRemoveButton().setEnabled(fEditable);
				_cbbRecordType.setEnabled(fEditable ? value : fEditable);
			}
		}
		
		// A link whose image label shows no image is disabled, so it cannot be followed.
		if (_linkSegment != null) {
			Image fImg = _linkSegment.getImageLabel().getImage();
			if (fImg == null) {
				_linkSegment.getLinkLabel().setEnabled(false);
			}
			else {
				_linkSegment.getLinkLabel().setEnabled(true);
			}
		}
		if (_linkKey != null) {
			Image fImg = _linkKey.getImageLabel().getImage();
			if (fImg == null) {
				_linkKey.getLinkLabel().setEnabled(false);
			}
			else {
				_linkKey.getLinkLabel().setEnabled(true);
			}
		}
		if (_linkDBB != null) {
			Image fImg = _linkDBB.getImageLabel().getImage();
			if (fImg == null) {
				_linkDBB.getLinkLabel().setEnabled(false);
			}
			else {
				_linkDBB.getLinkLabel().setEnabled(true);
			}
		}
	}

	/**
	 * Gets (refresh) the content of interface elements : it is the second step of
	 * the process The method call ancestor method then enables or disables section
	 * depending on the kind of selected element in the table
	 */
	@Override
	public void refresh() {
		super.refresh();
		// Any selection other than a segment call collapses and disables the section.
		boolean flag = !(_eLocalObject instanceof PacCSLineSegmentCall);
		setCollapsed(flag);
		enable(_eLocalObject instanceof PacCSLineSegmentCall);
	}

	/**
	 * Opens the editor of the owner of the entity behind whichever link was clicked. If that
	 * entity is null, nothing is opened.
	 */
	public void handleHyperlink(Control control) {
		Entity fOpenedEntity = null;
		if (control == _linkDBB.getLinkLabel()) {
			fOpenedEntity = ((PacCSLineSegmentCall) _eLocalObject).getBlockBase();
		} else if (control == _linkKey.getLinkLabel()) {
			fOpenedEntity = ((PacCSLineSegmentCall) _eLocalObject).getDataElement();
		} else if (control == _linkSegment.getLinkLabel()) {
			fOpenedEntity = ((PacCSLineSegmentCall) _eLocalObject).getSegment();
		}
		if (fOpenedEntity != null)
			openEditor(fOpenedEntity.getOwner());
	}

	/**
	 * Handle table selection To be overloaded in each edition section The method
	 * acts by forcing the screen to memorize the selected element and causes a call
	 * to the refresh method
	 * 
	 * @param event the event image
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		Object fObject = null;
		// Only a single selection is used. An empty or multiple selection leaves the local object
		// cleared.
		IStructuredSelection fTableSelection = (IStructuredSelection) event.getSelection();
		if (fTableSelection.size() == 1)
			fObject = fTableSelection.getFirstElement();
		_eLocalObject = null;
		if (fObject instanceof PacCSLineSegmentCall) {
			_eLocalObject = (PacCSLineSegmentCall) fObject;
			// Go to top
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		// This is called even when the local object was cleared, so the section collapses in that
		// case.
		refresh();
	}
}
