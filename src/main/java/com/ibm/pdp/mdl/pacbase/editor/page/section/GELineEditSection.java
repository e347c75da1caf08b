package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

/**
 * Edit Section for GE-Lines (the lines linking an entity to data elements, segments and texts)
 * 
 */
public class GELineEditSection extends AbstractGLineEditSection {

	/**
	 * Constructor
	 * 
	 * @param editorData the parent edition selection
	 */
	public GELineEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
		// The description text embeds the display type of the pacbase facet.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Synchronize feature with edited element
	 */
	@Override
	public void synchronize() {
		super.synchronize();

		// Data element, aggregate and unit keep their GE-lines on their pacbase extension. If there
		// is none and pacbase is the preferred facet, one is created and added to the extensions.
		// Otherwise _eLocalObject stays null.
		if (_eRadicalObject instanceof DataElement) {
			_feature = PacbasePackage.eINSTANCE.getPacDataElement_GELines();
			_eLocalObject = getLocalObject((DataElement) _eRadicalObject);
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataElement();
				((DataElement) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		else if (_eRadicalObject instanceof DataAggregate) {
			_feature = PacbasePackage.eINSTANCE.getPacDataAggregate_GELines();
			_eLocalObject = getLocalObject((DataAggregate) _eRadicalObject);
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
				((DataAggregate) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		else if (_eRadicalObject instanceof DataUnit) {
			_feature = PacbasePackage.eINSTANCE.getPacDataUnit_GELines();
			_eLocalObject = getLocalObject((DataUnit) _eRadicalObject);
			if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
				_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataUnit();
				((DataUnit) _eRadicalObject).getExtensions().add((RadicalEntityExtension) _eLocalObject);
			}
		}
		// For the other types the edited object itself holds the GE-lines feature.
		else if (_eRadicalObject instanceof PacProgram) {
			_feature = PacbasePackage.eINSTANCE.getPacProgram_GELines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacMacro) {
			_feature = PacbasePackage.eINSTANCE.getPacMacro_GELines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialog) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_GELines();
			_eLocalObject = _eRadicalObject;
		}
		else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			_feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_GELines();
			_eLocalObject = _eRadicalObject;
		}
	}

	/**
	 * A double click on a line of type F, T or S opens its linked entity.
	 * 
	 * @param e the mouse event
	 */
	@Override
	protected void handleTreeDoubleClick(MouseEvent e) {
		super.handleTreeDoubleClick(e);
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object selected = selection.getFirstElement();
		if (selected instanceof PacGLine) {
			PacGLine line = (PacGLine) selected;
			String lineType = line.getLineType();
			if ("F".equals(lineType) || "T".equals(lineType) || "S".equals(lineType)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// A line with no linked entity opens nothing.
				RadicalEntity linked = line.getLinkedEntity();
				if (linked != null) {
					openEditor(linked);
				}
			}
		}
	}

	@Override
	protected AbstractGLineTreeViewer getGLineTreeViewer() {
		// Multi-selection with both scrollbars and full-row selection. The table size passed is
		// 100.
		return new GELineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
	}
}
