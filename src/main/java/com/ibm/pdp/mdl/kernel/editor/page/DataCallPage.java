/*
 * Editor tab that lists an element's data calls in a table on the left and edits the selected call
 * on the right. The two halves sit in a horizontal sash, each inside a scrolled group. The edit
 * section creates a selection listener and the table viewer registers it, so choosing a row drives
 * the edit view. selectAndReveal lets callers jump to the nth data call whose data definition
 * matches a meta document.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.DataCallEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.DataCallTableSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.FillerEditSection;
import com.ibm.pdp.mdl.meta.Document;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DataCallPage extends PTFlatPage {
	public static final String copyright =
			"Licensed Materials - Property of IBM" + '\n' +
					"5725-H03" + '\n' +
					"(C) Copyright IBM Corp. 2010, 2017.   All rights reserved."
					+ '\n' +
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public final static String _PAGE_ID = DataCallPage.class.getName() + "_ID"; //$NON-NLS-1$
	public DataCallTableSection _dataCallTableSection;
	public DataCallEditSection _dataCallEditSection;
	public FillerEditSection _fillerEditSection;

	public DataCallPage(PTEditorData editorData) {
		super(editorData);
		setTabText(KernelEditorLabel.getString(KernelEditorLabel._DATACALL_TABTEXT));
		refreshHeader();
	}

	protected String getHeader() {
		// The header always uses the kernel facet, not the element's own facet.
		PTFacet facet = PTModelManager.getFacet("kernel"); //$NON-NLS-1$
		String[] array = { _editorData.getName(facet), _editorData.getDisplayType(facet) };
		return KernelEditorLabel.getString(KernelEditorLabel._DATACALL_HEADER, array);
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
	}

	protected void createSections(PTEditorData editorData) {
		_dataCallTableSection = new DataCallTableSection(editorData);
		registerSection(_dataCallTableSection);
		_dataCallEditSection = new DataCallEditSection(editorData);
		registerSection(_dataCallEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		// Wraps everything in a composite that fills the parent and takes its background, so the
		// sash and scrolled groups sit inside one fill layout.
		Composite composite = new Composite(parent, parent.getStyle());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = 4;
		composite.setLayout(fillLayout);
		composite.setBackground(parent.getBackground());

		// The layout, sash and scrolled groups must exist before _createSectionControls.
		// setContent runs after it, so each scroller receives a group that already holds its
		// section.
		super.createSectionControls(composite);
		createLayout(composite);
		createLeftSashForm(composite, SWT.HORIZONTAL);
		ScrolledComposite scrollGroupLeft = createScrolledGroup(_leftSashForm);
		createLeftGroup(scrollGroupLeft, 5);
		ScrolledComposite scrollGroupRight = createScrolledGroup(_leftSashForm);
		createRightGroup(scrollGroupRight, 5);

		_createSectionControls();

		scrollGroupLeft.setContent(_leftGroup);
		scrollGroupRight.setContent(_rightGroup);
	}

	private void _createSectionControls() {
		Control section = _dataCallTableSection.createControl(_leftGroup);
		_dataCallTableSection.setGridData(section);

		section = _dataCallEditSection.createControl(_rightGroup);
		_dataCallEditSection.setGridData(section);

		// Ties table selection to the edit section; without this listener the right side would not
		// follow the selected row.
		ISelectionChangedListener listener = _dataCallEditSection.createTblSelChngLstnr();
		_dataCallTableSection.getTableViewer().addSelectionChangedListener(listener);

	}

	/**
	 * Select and reveal the editor tab element matching the meta document and
	 * the relation representing it in the meta model and the rank of found
	 * elements matching the meta document
	 * 
	 * @param metaDocument
	 *            the meta document
	 * @param relationPath
	 *            the relation path in the meta document to find in the current
	 *            tab
	 * @param rankInPage
	 *            the rank if several found elements are matching the meta
	 *            document
	 * @return <code>true</code> if the element has been found and revealed <br>
	 *         <code>false</code> otherwise
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		// Only relation paths ending with the name of the DataCall-to-DataDefinition reference are
		// searched; any other path returns false.
		if (relationPath.endsWith(KernelPackage.eINSTANCE.getDataCall_DataDefinition().getName())) {
			List<?> inputList = (List<?>) _dataCallTableSection
					.getTableViewer().getInput();

			// rankInPage is zero-based. For example, if rows 2 and 5 match, rank 0 selects row 2
			// and rank 1 selects row 5.
			int matchingCount = 0;

			for (Object object : inputList) {
				if (object instanceof DataCall) {
					// Non-DataCall inputs and calls without a definition are skipped and not
					// counted toward the rank.
					if (((DataCall) object).getDataDefinition() != null) {
						DataDefinition definition = ((DataCall) object)
								.getDataDefinition();
						if (isDocumentMatch(metaDocument, definition)) {
							if (matchingCount == rankInPage) {
								// Passing true for reveal also scrolls the selected row into view.
								_dataCallTableSection.getTableViewer()
										.setSelection(new StructuredSelection(object),
												true);
								return true;
							}
							matchingCount++;
						}
					}
				}
			}
		}
		// Reached when the path does not match or when fewer than rankInPage + 1 rows match.
		return false;
	}
}
