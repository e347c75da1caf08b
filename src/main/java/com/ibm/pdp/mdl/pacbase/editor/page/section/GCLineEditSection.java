/*
 * Lets the editor edit the GC lines (comment lines) of many entity types through one section. The
 * constructor sets the header and description texts. synchronize runs after the base
 * synchronization and, depending on the type of _eRadicalObject, points the inherited _feature at
 * that type's GC-lines feature and sets _eLocalObject to the object that holds it.
 * getGLineTreeViewer builds the tree on _mainComposite that shows those lines. When no branch of
 * synchronize matches, both fields keep whatever the base synchronize left in them.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.SWT;

/**
 * Edit Section for GC-Lines (the comment lines of an entity)
 * 
 */
public class GCLineEditSection extends AbstractGLineEditSection {

	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GCLineEditSection(PTEditorData editorData) {
		super(editorData);
		// The header is a fixed label. Only the description below depends on the edited entity.
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		// The description text embeds the display type of the pacbase facet.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		// The one-entry array is the argument list for the description label, so the facet's
		// display type appears in the text.
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Synchronize feature with edited element
	 */
	@Override
	public void synchronize() {
		// This call comes first so that the branches below overwrite what the base class sets,
		// rather than the other way round.
		super.synchronize();

		// Data element, aggregate and unit keep their GC-lines on their pacbase extension. If there
		// is none and pacbase is the preferred facet, one is created and added to the extensions.
		// Otherwise _eLocalObject stays null.
		if (_eRadicalObject instanceof DataElement) {
			_feature = PacbasePackage.eINSTANCE.getPacDataElement_GCLines();
			// The lookup result decides the next step. A found extension is used as is, and null
			// leads to creation only if the preferred-facet test passes.
			_eLocalObject = getLocalObject((DataElement) _eRadicalObject);
			// The constant is the receiver of equals, so a null preferred facet just fails the
			// test instead of throwing.
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
				// The new extension is added to the element's extensions at once, during
				// synchronize, not only when a line is later entered.
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataElement();
				((DataElement) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		else if (_eRadicalObject instanceof DataAggregate) {
			_feature = PacbasePackage.eINSTANCE.getPacDataAggregate_GCLines();
			// Same pattern as for a data element, but with the aggregate's own extension class and
			// GC-lines feature.
			_eLocalObject = getLocalObject((DataAggregate) _eRadicalObject);
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
				((DataAggregate) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		else if (_eRadicalObject instanceof DataUnit) {
			_feature = PacbasePackage.eINSTANCE.getPacDataUnit_GCLines();
			// Same pattern again for a data unit. Without the pacbase preference, _eLocalObject
			// stays null here.
			_eLocalObject = getLocalObject((DataUnit) _eRadicalObject);
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataUnit();
				((DataUnit) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		// For the other types the edited object itself holds the GC-lines feature.
		else if (_eRadicalObject instanceof PacProgram) {
			// An object matching more than one type in this chain takes the first branch in this
			// order, because each test sits in an else branch.
			_feature = PacbasePackage.eINSTANCE.getPacProgram_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacMacro) {
			_feature = PacbasePackage.eINSTANCE.getPacMacro_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacReport) {
			_feature = PacbasePackage.eINSTANCE.getPacReport_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacLibrary) {
			_feature = PacbasePackage.eINSTANCE.getPacLibrary_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacBlockBase) {
			_feature = PacbasePackage.eINSTANCE.getPacBlockBase_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialog) {
			// A dialog is tested before a dialog server, a dialog folder and a folder view. An
			// object that is both a dialog and one of those gets the dialog feature.
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacText) {
			_feature = PacbasePackage.eINSTANCE.getPacText_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacInputAid) {
			_feature = PacbasePackage.eINSTANCE.getPacInputAid_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacErrorLabel) {
			_feature = PacbasePackage.eINSTANCE.getPacErrorLabel_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacCopybook) {
			_feature = PacbasePackage.eINSTANCE.getPacCopybook_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialogCommunicationMonitor) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialogFolder) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_GCLines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialogFolderView) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolderView_GCLines();
			_eLocalObject = _eRadicalObject;
		}
	}

	@Override
	protected AbstractGLineTreeViewer getGLineTreeViewer() {
		// Multi-selection with both scrollbars and full-row selection. The table size passed is
		// 100.
		return new GCLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
	}
}
