package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;

/**
 * second level edition of GC lines: the GC lines of a CE line (data call, logical view call or
 * filler) of a segment, or of a DR line of a database block.
 *
 */
public class GCLineSecondLevelEditSection extends AbstractGLineSecondLevelEditSection {

	/**
	 * Constructor for the GC lines of a CE line
	 * 
	 * @param editorData the parent edition selection
	 * @param eLocalObject the CE line
	 * @param parent the dialog holding the section
	 */
	public GCLineSecondLevelEditSection(PTEditorData editorData, PacDataComponent eLocalObject, SegmentCEGLineDialog parent) {
		super(editorData, eLocalObject, parent);
		setTexts(PacbaseEditorLabel._GLINE_CELINE);
	}

	/**
	 * Constructor for the GC lines of a DR line
	 * 
	 * @param editorData the parent edition selection
	 * @param eLocalObject the DR line
	 * @param parent the dialog holding the section
	 */
	public GCLineSecondLevelEditSection(PTEditorData editorData, PacDRLine eLocalObject, BlockBaseDxGLineDialog parent) {
		super(editorData, eLocalObject, parent);
		setTexts(PacbaseEditorLabel._GLINE_DXLINE);
	}

	/**
	 * The header, and the description naming the kind of line edited.
	 */
	private void setTexts(String targetKey) {
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		String targetName = PacbaseEditorLabel.getString(targetKey);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_DESCRIPTION, new String[] { targetName }));
	}

	/**
	 * Synchronize feature with edited element
	 */
	@Override
	public void synchronize() {
		// The base synchronization runs first. A CE line or a DR line then switches the feature to
		// its GC lines; otherwise _feature keeps what super set.
		super.synchronize();
		if (_eLocalObject instanceof PacDataComponent) {
			_feature = PacbasePackage.eINSTANCE.getPacDataComponent_GCLines();
		} else if (_eLocalObject instanceof PacDRLine) {
			_feature = PacbasePackage.eINSTANCE.getPacDRLine_GCLines();
		}
	}

	@Override
	protected AbstractGLineSecondLevelTreeViewer getGLineTreeViewer() {
		// Same style flags and table size of 100 as the GE and GG second-level sections.
		return new GCLineSecondLevelTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
	}

	/**
	 * Appends one row per GC line of the local object, holding the line's zero-based position. It
	 * never clears getInternalValues() first, so a second call appends the rows again.
	 */
	@Override
	protected void initInternalValue() {
		EList<?> glines = null;
		if (_eLocalObject instanceof PacDataComponent) {
			glines = ((PacDataComponent) _eLocalObject).getGCLines();
		} else if (_eLocalObject instanceof PacDRLine) {
			glines = ((PacDRLine) _eLocalObject).getGCLines();
		}
		if (glines != null) {
			int indice = 0;
			for (Iterator<?> iter = glines.iterator(); iter.hasNext();) {
				PacGLine gline = (PacGLine) iter.next();
				getInternalValues().add(new PDPInternalObject(indice, gline, _eLocalObject));
				indice++;
			}
		}
	}
}
