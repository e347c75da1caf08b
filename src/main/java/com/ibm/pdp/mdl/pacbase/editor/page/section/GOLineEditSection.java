/*
 * Edit section for GO-lines that, on each synchronize, chooses the model feature holding the
 * GO-lines and the object owning it, according to the kind of radical entity being edited. It also
 * builds the GO-line tree viewer on demand. The constructor sets the header and a description that
 * includes the editor's display type for the pacbase facet.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.SWT;

/**
 * Edit Section for GO-Lines
 * 
 */
public class GOLineEditSection extends AbstractGLineEditSection {

	static public final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public GOLineEditSection(PTEditorData editorData) {
		super(editorData);
		// The description is formatted with the display type the editor data gives for the pacbase
		// facet.
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_DESCRIPTION, array));
	}

	@Override
	public void synchronize() {
		super.synchronize();

		// Data aggregates keep their GO-lines in a pacbase extension rather than on the entity.
		// When no extension exists and pacbase is the preferred facet, one is created and added to
		// the aggregate's extensions. Otherwise _eLocalObject stays null.
		if (_eRadicalObject instanceof DataAggregate) {
			_feature = PacbasePackage.eINSTANCE.getPacDataAggregate_GOLines();
			_eLocalObject = getLocalObject((DataAggregate) _eRadicalObject);
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) {
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
				((DataAggregate) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		else if (_eRadicalObject instanceof PacProgram) {
			// All other supported kinds own the GO-line feature themselves, so the radical object
			// is also the local object; the first matching instanceof test decides the feature.
			_feature = PacbasePackage.eINSTANCE.getPacProgram_GOLines();
			_eLocalObject = ((PacProgram) _eRadicalObject);
		}
		else if (_eRadicalObject instanceof PacLibrary) {
			_feature = PacbasePackage.eINSTANCE.getPacLibrary_GOLines();
			_eLocalObject = ((PacLibrary) _eRadicalObject);
		}
		else if (_eRadicalObject instanceof PacBlockBase) {
			_feature = PacbasePackage.eINSTANCE.getPacBlockBase_GOLines();
			_eLocalObject = ((PacBlockBase) _eRadicalObject);
		}
		else if (_eRadicalObject instanceof PacAbstractDialog) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_GOLines();
			_eLocalObject = ((PacAbstractDialog) _eRadicalObject);
		}
		else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_GOLines();
			_eLocalObject = ((PacAbstractDialogServer) _eRadicalObject);
		}
		else if (_eRadicalObject instanceof PacAbstractDialogCommunicationMonitor) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_GOLines();
			_eLocalObject = ((PacAbstractDialogCommunicationMonitor) _eRadicalObject);
		}
		else if (_eRadicalObject instanceof PacAbstractDialogFolder) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_GOLines();
			_eLocalObject = ((PacAbstractDialogFolder) _eRadicalObject);
		}
	}

	@Override
	protected AbstractGLineTreeViewer getGLineTreeViewer() {
		// Builds a new viewer on each call, with a height of 100.
		return new GOLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this,100);
	}

	public void handleSelectedItem(int selection) {
		// Nothing
	}	
}
