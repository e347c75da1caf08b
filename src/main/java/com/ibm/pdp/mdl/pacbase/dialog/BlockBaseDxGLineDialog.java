/*
 * Edit popup for a DR, DC or DH line that shows its G lines in tabs: every line gets a GG tab, and
 * a DR line whose owning block has one of four query types also gets a GC tab. Each tab hosts an
 * edit section that keeps its own list of internal values. OK turns each list into a command that
 * replaces the matching G-line feature of the edited line, while Cancel empties the lists. The
 * sections are built in the constructors before createDialogArea asks them for their controls, and
 * updateScrolledComposite refreshes them and resizes the scrolling area.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog is used as edit popup to show up the the property view of :<br>
 * - a PacDRLine<br>
 * - a PacDCLine<br>
 * - a PacDHLine<br>
 *
 *
 */
public class BlockBaseDxGLineDialog extends PTEditorDialog {

	/**
	 * Present only for DR lines in query blocks and null otherwise, so every use checks for null.
	 */
	public GCLineSecondLevelEditSection _gcLineEditSection;
	public DxLineGGEditSection _ggLineEditSection;
	Composite 			_dialogArea;
	ScrolledComposite 	_scrolledComposite;

	/**
	 * Creates the dialog.<br>
	 * 
	 * @param shell the Shell of the editor
	 * @param section
	 * @param drline
	 */
	public BlockBaseDxGLineDialog(Shell shell, PTFlatPageSection section, PacDRLine drline) {
		super(shell, section, drline);
		_ggLineEditSection = new DxLineGGEditSection(section.getEditorData(), drline, this);	// Needed !
		// isGCSectionNeeded decides from the owning block's type; a DR line not owned by a
		// PacBlockBase gets no GC tab.
		if (isGCSectionNeeded(drline)) {
			_gcLineEditSection = new GCLineSecondLevelEditSection(section.getEditorData(), drline, this);	// Needed !
		}
	}
	
	public BlockBaseDxGLineDialog(Shell shell, PTFlatPageSection section, PacDCLine dcline) {
		super(shell, section, dcline);
		_ggLineEditSection = new DxLineGGEditSection(section.getEditorData(), dcline, this);	// Needed !
	}

	public BlockBaseDxGLineDialog(Shell shell, PTFlatPageSection section, PacDHLine dhline) {
		super(shell, section, dhline);
		_ggLineEditSection = new DxLineGGEditSection(section.getEditorData(), dhline, this);	// Needed !
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#getContextId()
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.drglines_wizard";
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String[] array = {"?"};
		String value = PacbaseDialogLabel.getString(PacbaseDialogLabel._GLINE_DIALOG_TITLE, array);
		shell.setText(value);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		_dialogArea = (Composite) super.createDialogArea(parent);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		_dialogArea.setLayout(fillLayout);
		// The scrolled composite expands to fill the area and scrolls only once the minimum size
		// set in updateScrolledComposite exceeds the visible space.
		_scrolledComposite = new ScrolledComposite(_dialogArea, SWT.H_SCROLL | SWT.V_SCROLL | 1);
		_scrolledComposite.setExpandHorizontal(true);
		_scrolledComposite.setExpandVertical(true);
		CTabFolder tabFolder = new CTabFolder(_scrolledComposite, SWT.BORDER);
		_scrolledComposite.setContent(tabFolder);		
		tabFolder.setTabPosition(SWT.BOTTOM);
		
		// GG Line Tab
		CTabItem itemGG = new CTabItem (tabFolder, SWT.NONE);
		itemGG.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		Control section = _ggLineEditSection.createControl(tabFolder);
		_ggLineEditSection.setCollapsable(false);
		_ggLineEditSection.setCollapsed(false);
		itemGG.setControl(section);
		
		// GC Line Tab (case of Query drlines)
		if (_gcLineEditSection != null) {
			CTabItem itemGC = new CTabItem (tabFolder, SWT.NONE);
			itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
			section = _gcLineEditSection.createControl(tabFolder);
			_gcLineEditSection.setCollapsable(false);
			_gcLineEditSection.setCollapsed(false);
			itemGC.setControl(section);
		}
		// Runs after the tabs are added, so the size computed for the scrolled content includes
		// them.
		updateScrolledComposite();
		return _dialogArea;
	}

	@Override
	public boolean close() {
		return super.close();
	}

	/**
	 * Does nothing until the dialog area and the scrolled composite exist and are not disposed.
	 * Otherwise each section gets propertyChange(null) so it refreshes its content first. The
	 * scrolled composite's preferred size (-1 is SWT.DEFAULT) then becomes its minimum size, and
	 * both it and the dialog's parent are laid out again.
	 */
	public void updateScrolledComposite() {
		if ((_dialogArea != null) && ( !_dialogArea.isDisposed())) {
			if ((_scrolledComposite != null) && ( !_scrolledComposite.isDisposed())) {
				if (_gcLineEditSection != null) {
					_gcLineEditSection.propertyChange(null);
				}
				if (_ggLineEditSection != null) {
					_ggLineEditSection.propertyChange(null);
				}
				Point newSize = _scrolledComposite.computeSize(-1, -1);
				_scrolledComposite.setMinSize(newSize);
				_scrolledComposite.layout();
				_dialogArea.getParent().layout();
			}
		}
	}
	
	/**
	 * @param drline
	 * @return true when surrounding Block is of query type.
	 */
	private boolean isGCSectionNeeded(PacDRLine drline){
		// True only when the owner is a PacBlockBase of type Q2, QN, QP or QS; any other owner or
		// block type gives false.
		PacBlockBase pacBlockBase = null;
		if (drline.getOwner() instanceof PacBlockBase) {
			pacBlockBase = (PacBlockBase) drline.getOwner();
		}
		if (pacBlockBase != null) {
			if ( (pacBlockBase.getBlockType() == PacBlockBaseTypeValues._Q2_LITERAL) ||
				 (pacBlockBase.getBlockType() == PacBlockBaseTypeValues._QN_LITERAL) ||
				 (pacBlockBase.getBlockType() == PacBlockBaseTypeValues._QP_LITERAL) ||
				 (pacBlockBase.getBlockType() == PacBlockBaseTypeValues._QS_LITERAL) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void cancelPressed() {
		// After the base cancel, the pending G lines held in each section's internal value list
		// are cleared.
		super.cancelPressed();
		// Flush tables
		if (_gcLineEditSection != null) {
			if (!_gcLineEditSection.getInternalValues().isEmpty()) {
				_gcLineEditSection.getInternalValues().clear();
			}
		}
		if (_ggLineEditSection != null) {
			if (!_ggLineEditSection.getInternalValues().isEmpty()) {
				_ggLineEditSection.getInternalValues().clear();
			}
		}
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void okPressed()  {

		// Update GC Lines
		if (_gcLineEditSection != null) {
			// The GC section exists only for a DR line, so only the DR GCLines feature is looked
			// up here; the new list holds the objects of the internal values in table order.
			EStructuralFeature feature = null;
			if (_eLocalObject instanceof PacDRLine) {
				feature = PacbasePackage.eINSTANCE.getPacDRLine_GCLines();
			}
			EObject eObject = _eLocalObject;
			if (feature != null) {
				List<PacGLine> newList = new ArrayList<PacGLine>();
				for (int  i=0; i < _gcLineEditSection.getInternalValues().size(); i++) {
					newList.add((PacGLine) _gcLineEditSection.getInternalValues().get(i).getObject());
				}
				_gcLineEditSection.setCommand(eObject, feature, newList);
			} 
		}

		// Update GG Lines
		if (_ggLineEditSection != null) {
			// Any edited object that is neither a DR nor a DC line is treated as a DH line,
			// matching the third constructor.
			EStructuralFeature feature = null;
			if (_eLocalObject instanceof PacDRLine) {
				feature = PacbasePackage.eINSTANCE.getPacDRLine_GGLines();
			} else if (_eLocalObject instanceof PacDCLine) {
				feature = PacbasePackage.eINSTANCE.getPacDCLine_GGLines();
			} else {
				feature = PacbasePackage.eINSTANCE.getPacDHLine_GGLines();
			}
			EObject eObject = _eLocalObject;
			if (feature != null) {
				List<PacGLine> newList = new ArrayList<PacGLine>();
				for (int  i=0; i < _ggLineEditSection.getInternalValues().size(); i++) {
					newList.add((PacGLine) _ggLineEditSection.getInternalValues().get(i).getObject());
				}
				_ggLineEditSection.setCommand(eObject, feature, newList);
			} 
		}

		// The base OK runs only after both commands have been handed to their sections.
		super.okPressed();
	}

	public void refresh(boolean forceInput) {
		if (_gcLineEditSection != null) {
			_gcLineEditSection.refresh(forceInput);
		}
		if (_ggLineEditSection != null) {
			_ggLineEditSection.refresh(forceInput);
		}
	}

}
