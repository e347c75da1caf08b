/*
 * Editor page that shows a table of text sections beside a source section, side by side in a
 * horizontal sash with each side scrollable. createSections builds and registers both sections.
 * createSectionControls builds the sash and the two scrolled groups, then fills them. A listener
 * created by the source section is attached to the table's viewer, so selecting a row drives what
 * the source section shows. selectAndReveal finds, among the table's text sections, those whose
 * source contains an "@" reference to the given document, and selects the one at the requested
 * rank.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextSectionTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextSourceSection;
import com.ibm.pdp.mdl.pacbase.util.PacTextSectionLinkUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An PacBase text new section page
 * 
 */
public class TextNewSectionPage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2015, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** The page ID */
	public static final String _PAGE_ID = TextNewSectionPage.class.getName() + "_ID"; //$NON-NLS-1$

	// section
	public TextSectionTableSection _textSectionTableSection;

	/**
	 * This section is filled on the right side and follows the table's selection through a
	 * listener.
	 */
	public TextSourceSection _textSourceSection;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data manager
	 */
	public TextNewSectionPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Text_Sections"; //$NON-NLS-1$
	}

	/**
	 * Create the sections
	 * 
	 * @param editorData the editor data manager
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Both sections must be created here before createSectionControls, which dereferences
		// them.
		_textSectionTableSection = new TextSectionTableSection(editorData);
		registerSection(_textSectionTableSection);

		_textSourceSection = new TextSourceSection(editorData);
		registerSection(_textSourceSection);
	}

	/**
	 * Create the page controls
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		createLayout(parent);

		// The sash holds the left and right scrolled groups; creating the left one first puts it
		// on the left.
		createLeftSashForm(parent, SWT.HORIZONTAL);

		ScrolledComposite leftScrollGroup = createScrolledGroup(_leftSashForm);
		createLeftGroup(leftScrollGroup, 5);
		ScrolledComposite rightScrollGroup = createScrolledGroup(_leftSashForm);
		createRightGroup(rightScrollGroup, 5);

		// This must run after both groups exist, because it places the sections into _leftGroup
		// and _rightGroup.
		_createSectionControls();

		// The computed size with hints 250 by 450 becomes the minimum content size. Below it, the
		// scrolled composite scrolls instead of shrinking the group. Content is set only after the
		// sections are placed, so the size covers them.
		Point minimumSize = _leftGroup.computeSize(250, 450);
		leftScrollGroup.setMinSize(minimumSize);
		leftScrollGroup.setContent(_leftGroup);

		minimumSize = _rightGroup.computeSize(250, 450);
		rightScrollGroup.setMinSize(minimumSize);
		rightScrollGroup.setContent(_rightGroup);
	}

	/**
	 * Create the controls for sections
	 */
	private void _createSectionControls() {
		// The left group fills both directions and spans two grid columns of its parent.
		_leftGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Set table & edit section
		Control control = _textSectionTableSection.createControl(_leftGroup);
		_textSectionTableSection.setGridData(control);

		// source line section part
		control = _textSourceSection.createControl(_rightGroup);
		_textSourceSection.setGridData(control);
		// This wires the table to the source section: a selection change in the table's viewer
		// goes to this listener.
		ISelectionChangedListener tableSelectionChangeListener = _textSourceSection.createTblSelChngLstnr();
		_textSectionTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangeListener);
	}

	/**
	 * Returns true only when a section was selected. rankInPage counts, from zero, only the
	 * sections whose source matches, in list order.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		// Unlike the G-line pages, this requires the path to end with the sections feature name.
		if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacText_Sections().getName())) {
			// search for the good pac entity
			List<?> inputList = (List<?>) _textSectionTableSection.getTreeViewer().getInput();
			// search for the exact entity linked
			int entityRankPosition = 0;
			Iterator<?> iter = inputList.iterator();
			while (iter.hasNext()) {
				Object entity = iter.next();
				if (entity instanceof PacTextSection) {
					PacTextSection textSection = (PacTextSection) entity;
					if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacText_Sections().getName())) {
						// The pattern is "@" followed by the type text and the document name,
						// uppercased. For example, a type text "T" and a name "Doc1" give
						// "@TDOC1".
						String typeinText = PacTextSectionLinkUtil.getTypeintText(metaDocument.getType());
						StringBuilder expectedAssignedLine = new StringBuilder("@"); //$NON-NLS-1$
						expectedAssignedLine.append(typeinText).append(metaDocument.getName());
						String pattern = expectedAssignedLine.toString().toUpperCase();

						// Both sides are uppercased, so the match ignores case. It is a substring
						// test, so the reference may appear anywhere in the source.
						if (textSection.getSource().toUpperCase().contains(pattern)) {
							if (entityRankPosition == rankInPage) {
								_textSectionTableSection.getTreeViewer().setSelection(new StructuredSelection(entity), true);
								return true;
							} else {
								// Only matching sections advance the count, so rank 0 is the first
								// section that references the document.
								entityRankPosition = entityRankPosition + 1;
							}
						}
					}
				}
			}
		}
		// False also covers a non-matching relation path and an input with too few matches.
		return false;
	}
}
