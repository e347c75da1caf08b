/*
 * Supplies the documentation page's header text and chooses between two label formats by the
 * element's facet. For the pacbase facet it builds the entity header from the element name,
 * display type, radical label and the Header table entry for this page's runtime class. For any
 * other facet it uses the plain documentation header with only name and display type.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

public class KernelDocumentationPage extends PTDocumentationPage {
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2015.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public KernelDocumentationPage(PTEditorData editorData) {
		super(editorData);
	}

	protected String getHeader() {
		PTFacet facet = _editorData.getElement().getFacet();
		String[] substitutions = null;
		// The facet test is an exact, case-sensitive match on the literal name.
		if (facet.getName().equals("pacbase")) { //$NON-NLS-1$
			// display a radical on the header
			String key = Header.getHeadertb().get(this.getClass().getName());
			substitutions = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet), _editorData.getRadicalObject().getLabel(), key };
			return PTEditorLabel.getString(KernelEditorLabel._ENTITY_HEADER, substitutions);
		}
		substitutions = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet) };
		return PTEditorLabel.getString(PTEditorLabel._DOCUMENTATION_HEADER, substitutions);
	}
}
