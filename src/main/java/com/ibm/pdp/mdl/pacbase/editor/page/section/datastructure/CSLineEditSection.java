/*
 * Builds the edit section for the CS line selected in the table, keeping that DataCall in
 * _eLocalObject. handleTableSelectionChanged updates the field from the viewer selection and then
 * calls refresh. refresh collapses the section when nothing is selected and enables the buttons
 * only for an aggregate definition that has a file on the editor's paths. Each of the four buttons
 * opens an editor on the selected line's data definition and shows a chosen page: the overview at
 * index 0, CE lines, keywords or documentation.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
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

public class CSLineEditSection extends PTFlatPageSection {
	
	private Button _pbOverview;
	private Button _pbCELine;
	private Button _pbKeyword;
	private Button _pbDocumentation;
	
	/**
	 * Holds the selected line; it is null until exactly one DataCall is selected, and it is reset
	 * to null for any other selection.
	 */
	private DataCall _eLocalObject = null; 

	public CSLineEditSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CSLINE_EDIT_SECTION_DESCRIPTION));
	}

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createButtonComposite(_mainComposite);
		
		// Paints borders using appropriate borders
		fWf.paintBordersFor(_mainComposite);
		
		// Refreshing at creation time starts the section collapsed with its buttons disabled,
		// since nothing is selected yet.
		refresh();
		
		return _mainComposite;
	}

	private void createButtonComposite(Composite parent) {
		Composite buttonComposite = fWf.createComposite(parent);
		// Spans both columns of the main grid; the inner grid has four columns, one for each
		// button.
		buttonComposite.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		buttonComposite.setLayout(new GridLayout(4, false));
		// overview
		String buttonLabel = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
		_pbOverview = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
		addSelectionListener(_pbOverview);
		// ce lines
		buttonLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_BUTTON);
		_pbCELine = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
		addSelectionListener(_pbCELine);
		// keyword
		buttonLabel = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
		_pbKeyword = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
		addSelectionListener(_pbKeyword);
		// documentation
		buttonLabel = KernelEditorLabel.getString(KernelEditorLabel._DOCUMENTATION);
		_pbDocumentation = fWf.createButton(buttonComposite, buttonLabel, SWT.PUSH);
		addSelectionListener(_pbDocumentation);
	}

	protected void handleButtonSelected(SelectionEvent event) {
		// _eLocalObject is dereferenced here directly, so this expects a DataCall to be selected.
		DataDefinition dataDefinition = _eLocalObject.getDataDefinition();
		if (dataDefinition != null) {
			List paths = _editorData.getPaths();
			// The wrapper is looked up at the definition's own location, for the editor's paths
			// and the "pacbase" facet.
			PTElement wrapper = PTModelManager.getLocation(dataDefinition.getLocation()).getWrapper(dataDefinition, paths, "pacbase");
			PTFlatEditor textEditor = new PTOpenAction(null).openEditor(wrapper);
			// When no editor is opened, no page switch is attempted.
			if (textEditor != null) {
				if (event.widget == _pbOverview) {
					// overview
					textEditor.setPage(0);
				} else if (event.widget == _pbCELine) {
					// ceLine
					textEditor.setPage(SegmentCELinePage._PAGE_ID);
				} else if (event.widget == _pbKeyword) {
					// keyword
					textEditor.setPage(PTKeywordPage._PAGE_ID);
				} else if (event.widget == _pbDocumentation) {
					// documentation
					textEditor.setPage(PTDocumentationPage._PAGE_ID);
				}
			}
		}
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		Object object = null;
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		// An empty selection or a multiple one is treated as no selection, so selecting two rows
		// clears _eLocalObject and collapses the section.
		if (selection.size() == 1) {
			object = selection.getFirstElement();
		}
		if (object instanceof DataCall) {
			_eLocalObject = (DataCall) object;
		} else {
			_eLocalObject = null;
		}
		refresh();
	}

	protected void enableFields(boolean enable) {
		// In read-only mode the button states are left as they are.
		if(!fReadOnly) {
			_pbOverview.setEnabled(enable);
			_pbCELine.setEnabled(enable);
			_pbKeyword.setEnabled(enable);
			_pbDocumentation.setEnabled(enable);
		}
	}

	public void refresh() {
		boolean collapse = !(_eLocalObject instanceof DataCall);
		setCollapsed(collapse);
		if(!collapse) {
			// The scroll thumb is refreshed only when the section is shown expanded.
			getPage().refreshScrollThumb();
		}
		// A DataCall whose definition is a DataAggregate with a file on the editor's paths enables
		// the buttons; a definition that is not an aggregate, or has no file, leaves them
		// disabled.
		boolean validAgregate = false;
		if(_eLocalObject instanceof DataCall) {
			DataDefinition dataDefinition = _eLocalObject.getDataDefinition();
			if (dataDefinition instanceof DataAggregate) {
				if (dataDefinition.getFile(_editorData.getPaths()) != null) {
					validAgregate = true;					
				}
			}
		}
		enable(validAgregate);
	}

}
