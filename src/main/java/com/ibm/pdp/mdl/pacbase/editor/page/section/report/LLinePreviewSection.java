/*
 * Shows a read-only, fixed-width preview of a report's L-lines: a numbered column rule followed by
 * each line's text on its own line. The constructor captures the edited report through synchronize
 * and builds the rule once, and createClient then makes the multi-line text widget. refresh
 * rebuilds the preview from the stored L-lines. The two-argument updatePreview does the same, but
 * substitutes the given text for one L-line.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.Iterator;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * PacReport LLine preview editor section
 */
public class LLinePreviewSection extends PTFlatPageSection {

	/**
	 * copyright static indication
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private Text _txtPreview;

	/**
	 * This column rule of 299 characters is built in the constructor and placed first in every
	 * preview.
	 */
	private String _rule;

	private Font _font;

	/**
	 * It is set by synchronize from the edited element, and previews are produced only while it is
	 * a PacReport.
	 */
	private PacReport _eLocalObject;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public LLinePreviewSection(PTEditorData editorData) {
		super(editorData);
		// It is called at construction, so _eLocalObject holds the report before any refresh.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_PREVIEW_SECTION_HEADER));
		// Unlike the detail section, the description uses the facet looked up by the name pacbase
		// rather than the element's own facet.
		final PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		final String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_PREVIEW_SECTION_DESCRIPTION, array));
		
		StringBuilder buffer = new StringBuilder();
		// Each pass adds ....+...., preceded after the first pass by the digit i, giving 9 + 9 ×
		// 10 = 99 characters with digit k at column 10k; so column 10 shows 1 and column 50 shows
		// 5.
		for (int i=0 ; i<10 ; i++) {
			if (i>0)
				buffer.append(Integer.toString(i));
			buffer.append("....+....");
		}
		StringBuilder ruleBuffer = new StringBuilder(buffer.toString());
		// Two more copies, each prefixed with 0, add 100 characters apiece, putting a 0 on columns
		// 100 and 200 and repeating the digits, for a 299-character rule.
		ruleBuffer.append(new StringBuilder("0").append(buffer.toString()).toString()); //$NON-NLS-1$
		ruleBuffer.append(new StringBuilder("0").append(buffer.toString()).toString()); //$NON-NLS-1$
		_rule = ruleBuffer.toString();
		
		_font = JFaceResources.getTextFont();
	}

	/**
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		createPreviewGroup(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	private void createPreviewGroup(Composite composite) {
		int style = SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL;
		_txtPreview = new Text(composite, style);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 200;
		_txtPreview.setLayoutData(gridData);
		_txtPreview.setFont(_font);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void synchronize() {
		super.synchronize();
		_eLocalObject = (PacReport) _eRadicalObject;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		if (_eLocalObject instanceof PacReport) {
			updatePreview();
		}
	}

	/**
	 * Updates the preview
	 */
	private void updatePreview() {
		StringBuilder buffer = new StringBuilder(_rule);
		PacReport pacReport;
		if (_eLocalObject instanceof PacReport) {
			pacReport = _eLocalObject;
			for (Iterator iterator = pacReport.getLLines().iterator(); iterator.hasNext();) {
				PacLabel pacLabel = (PacLabel) iterator.next();
				// The platform line separator places each L-line on its own line under the rule,
				// in list order.
				buffer.append(System.getProperty("line.separator")); //$NON-NLS-1$
				buffer.append(pacLabel.getLabel());
			}
		}
		// Before createClient the widget does not exist, so the text is built but not shown.
		if (_txtPreview != null)
			_txtPreview.setText(buffer.toString());
	}
	
	/**
	 * Updates the preview with selected lLine to modify
	 */
	public void updatePreview(PacLabel inputLabel, String text) {
		StringBuilder buffer = new StringBuilder(_rule);
		PacReport pacReport;
		if (_eLocalObject instanceof PacReport) {
			pacReport = _eLocalObject;
			for (Iterator iterator = pacReport.getLLines().iterator(); iterator.hasNext();) {
				PacLabel pacLabel = (PacLabel) iterator.next();
				buffer.append(System.getProperty("line.separator")); //$NON-NLS-1$
				// Identity rather than equality picks the line to replace, so text not yet stored
				// in the model can be shown for exactly that L-line.
				if (pacLabel == inputLabel){
					buffer.append(text);
				}
				else {
					buffer.append(pacLabel.getLabel());
				}
			}
		}
		if (_txtPreview != null)
			_txtPreview.setText(buffer.toString());
	}
}
