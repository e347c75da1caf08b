/*
 * Shows the Overview, CE line and keyword buttons that open the editor of the data definition
 * called by the selected data call and switch it to a page. Table selection changes store the
 * chosen DataCall in _eLocalObject and call refresh. refresh collapses the section when no data
 * call is held. It enables the buttons only for an aggregate definition that is resolved or shown
 * in a read-only editor. handleButtonSelected reads _eLocalObject, so it relies on a data call
 * having been selected first.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Edit section for LSLine flat editor page
 *
 */
public class LSLineEditSection extends PTFlatPageSection {

	/** buttons in actions composite */
	private Button _pbOverview;
	
	/** The current local object */
	private DataCall _eLocalObject = null;
	/**
	 * Navigation button that opens the definition's editor on its CE line page.
	 */
	private Button _pbCELine;
	/**
	 * Navigation button that opens the definition's editor on its keyword page.
	 */
	private Button _pbKeyword;
	
	
	
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n" +
		"5724-T07\n" +
		"(C) Copyright IBM Corp. 2010.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";



	/**
	 * Constructor
	 * 
	 * @param pData the editor user data
	 */
	public LSLineEditSection(PTEditorData pData) {
		// Header text and description are set here, before the client composite is built.
		super(pData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_EDIT_SECTION_DESCRIPTION));
	}

	/**
	 * Create the client composite
	 * - navigation buttons
	 * @param pParent the parent composite
	 */
	protected Composite createClient(Composite pParent) {
		_mainComposite = fWf.createComposite(pParent);
		GridLayout vLayout = new GridLayout();
		// Two columns, so the button composite below spans the full width through its horizontal
		// span of 2.
		vLayout.numColumns = 2;
		vLayout.verticalSpacing = 10;
		vLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(vLayout);
		// the button composite with navigation buttons
		createButtonComposite(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		// Applies the initial collapsed and enabled state, which is based on the local object;
		// that object is null until a table selection arrives.
		refresh();
		return _mainComposite;
	}

	/**
	 * Create the composite containing the "Overview", CE line and keyword buttons
	 * @param pParent
	 */
	private void createButtonComposite(Composite pParent) {
		Composite vButton = fWf.createComposite(pParent);
		GridData vGridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		vGridData.horizontalSpan = 2;
		vButton.setLayoutData(vGridData);
		GridLayout vLayout = new GridLayout();
		vLayout.numColumns = 4;
		vButton.setLayout(vLayout);
		// press down overview button
		String vLabel = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
		_pbOverview = fWf.createButton(vButton, vLabel, SWT.PUSH);
		// All three buttons share one listener path, and handleButtonSelected tells them apart by
		// comparing the event widget.
		addSelectionListener(_pbOverview);
		// the CE line button
		vLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_BUTTON);
		_pbCELine = fWf.createButton(vButton, vLabel, SWT.PUSH);
		addSelectionListener(_pbCELine);
		// the keyword button
		vLabel = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
		_pbKeyword = fWf.createButton(vButton, vLabel, SWT.PUSH);
		addSelectionListener(_pbKeyword);
	}

	@Override
	protected void handleButtonSelected(SelectionEvent pEvent) {
		// Dereferences _eLocalObject without a null check, so this relies on the buttons being
		// clickable only after a data call is selected.
		DataDefinition vDataDefinition = _eLocalObject.getDataDefinition();
		if (vDataDefinition != null){
			// open page for a data aggregate 
			List vExternalPaths = _editorData.getResolvingPaths();
			// The definition's location and the resolving paths are used to build the explorer
			// element that the open action takes.
			PTLocation vLocation = PTModelManager.getLocation(vDataDefinition.getLocation());			
			PTElement vElementToOpen = vLocation.getWrapper(vDataDefinition, vExternalPaths);
			PTOpenAction vOpenAction = new PTOpenAction(null);
			PTFlatEditor vEditor = vOpenAction.openEditor(vElementToOpen, vExternalPaths);
			if (vEditor != null) {
				if (pEvent.widget == _pbOverview) {
					// Index 0 selects the first page of the opened editor, while the other two
					// buttons select pages by their page identifiers.
					vEditor.setPage(0);
				} else if (pEvent.widget == _pbCELine) {
					vEditor.setPage(SegmentCELinePage._PAGE_ID);
				} else if (pEvent.widget == _pbKeyword) {
					vEditor.setPage(PTKeywordPage._PAGE_ID);
				}
			}
		}
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent pEvent) {
		Object vSelection = null;
		// reset the corresponding local object
		IStructuredSelection vStructuredSelection = (IStructuredSelection) pEvent.getSelection();
		// Only a single selected row counts; an empty or multiple selection leaves vSelection
		// null, which clears the local object below.
		if (vStructuredSelection.size() == 1) {
			vSelection = vStructuredSelection.getFirstElement();
		}
		if (vSelection instanceof DataCall) {
			_eLocalObject = (DataCall) vSelection;
		} else {
			_eLocalObject = null;
		}
		// some fields must be enabled
		refresh();
	}

	@Override
	protected void enableFields(boolean pEnable) {
		// Each button follows the requested state. Navigation is allowed in a read-only editor
		// too.
		_pbOverview.setEnabled(pEnable);
		_pbCELine.setEnabled(pEnable);
		_pbKeyword.setEnabled(pEnable);
	}

	@Override
	public void refresh() {
		boolean vFieldEnabled = false;
		// instanceof is false for null, so the section collapses whenever no data call is
		// selected.
		boolean vCollapsed = !(_eLocalObject instanceof DataCall);
		setCollapsed(vCollapsed);
		if (!vCollapsed) {
			// The section has just expanded and the page height has changed, so the scroll thumb
			// is recomputed.
			getPage().refreshScrollThumb();
		}
		// enable field according to the selection
		if (_eLocalObject instanceof DataCall) {
			DataDefinition vDataDefinition = _eLocalObject.getDataDefinition();
			if (vDataDefinition instanceof DataAggregate) {
				// For example, in a read-only editor this is true for any aggregate; in an
				// editable one it is true only if the aggregate resolves against the editor paths.
				// Other definition kinds keep the buttons disabled.
				vFieldEnabled = !_editorData.isEditable() || vDataDefinition.isResolved(_editorData.getPaths());
			}
		}
		enable(vFieldEnabled);
	}
}
