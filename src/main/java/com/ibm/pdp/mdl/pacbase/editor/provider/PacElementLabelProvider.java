/*
 * Builds the viewer text for elements: data element documents get the facet label plus input and
 * output formats parsed from their pacbase meta facet's property, with the document named by the
 * facet's known id as a fallback, while other elements use the inherited text. Parsing runs
 * through computeIndexes, which overwrites the shared index and suite fields, so getText reads
 * them right after each call.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.meta.MetaFactory;

import java.util.Iterator;

/**
 * The Class PacElementLabelProvider.
 */
public class PacElementLabelProvider extends PTElementLabelProvider {

	/** The copyright. */
	public static final String copyright =
		"Licensed Materials - Property of Example Systems\n" +
		"5725-H03\n" +
		"(C) Copyright Example Systems 2013, 2019.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems."; //$NON-NLS-1$
	
	/**
	 * The suite is the part of a facet property after its first separator, and a second separator
	 * splits the suite into input and output format.
	 */
	public static final char _PROPERTY_SEPARATOR = '/';
	
	/**
	 * Default constructor.
	 */
	public PacElementLabelProvider() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param displayMode 
	 * 			 - the display mode
	 */
	public PacElementLabelProvider(int displayMode) {
		super(displayMode);
	}

	/**
	 * Parse results that computeIndexes writes and getText reads just after; each computeIndexes
	 * call resets all four.
	 */
	int indexInt=-1;
	int indexInp=-1;
	int indexOut=-1;
	String suite = ""; //$NON-NLS-1$
	String inputFormat = ""; //$NON-NLS-1$
	String outputFormat = ""; //$NON-NLS-1$

	/**
	 * Compute text displayed by PTViewer
	 */
	public String getText(Object object) {
		String newName = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PTElement) {
			PTElement e = (PTElement) object;
			Document doc = e.getDocument();

			// Only data element documents get the format suffix.
			if (doc != null && doc.getType().equals("dataelement")) {
				StringBuilder buffer = new StringBuilder();

				String inputFormat = ""; //$NON-NLS-1$
				String outputFormat = ""; //$NON-NLS-1$

				// Without a file the element is unresolved, and the text names the document as an
				// unresolved resource.
				if (e.getFile() != null) {
					PTFacet facet = e.getFacet();
					buffer.append(
							facet.getLabelProvider(doc.getType()).getText(e));

					Facet suiteFacet = getMetaFacet(doc,
							"pacbase"); //$NON-NLS-1$

					if (suiteFacet != null) {
						computeIndexes(suiteFacet);

						// Example: property "X/IN/OUT" gives suite "IN/OUT" and indexInp 2, so
						// input is "IN" and output is "OUT"; indexOut finds that same separator.
						if (indexInp > 0) {
							inputFormat = suite.substring(0, indexInp);
							indexOut = suite.indexOf(_PROPERTY_SEPARATOR);
							if (indexOut > 0) {
								outputFormat = suite.substring(indexOut + 1);
							}
						}
						// A suite that starts with the separator has no input part: "X//OUT" gives
						// suite "/OUT" and output "OUT".
						if (indexInp == 0) {
							outputFormat = suite.substring(indexInp + 1);
						}
					}

					// If the element's own facet gives no input format, the pacbase facet of the
					// document named by its known id may supply one.
					if (inputFormat.length() == 0) {
						if (suiteFacet != null
								&& suiteFacet.getKnownId().length() > 0) {
							Document idoc = MetaFactory.eINSTANCE.getDocument(
									suiteFacet.getKnownId(), false);
							if (idoc != null) {
								Facet iSuiteFacet = getMetaFacet(idoc,
										"pacbase"); //$NON-NLS-1$
								if (iSuiteFacet != null) {
									computeIndexes(iSuiteFacet);
									if (indexInp > 0) {
										inputFormat = suite.substring(0,
												indexInp);
										buffer.append(" ").append(inputFormat);
									}
								}
							}
						}
					} else {
						buffer.append(" ").append(inputFormat);
					}

					if (outputFormat.length() == 0) {
						if (suiteFacet != null
								&& suiteFacet.getKnownId().length() > 0) {
							Document idoc = MetaFactory.eINSTANCE.getDocument(
									suiteFacet.getKnownId(), false);
							if (idoc != null) {
								Facet iSuiteFacet = getMetaFacet(idoc,
										"pacbase"); //$NON-NLS-1$
								if (iSuiteFacet != null) {
									computeIndexes(iSuiteFacet);
									// If that suite has no separator, indexInp is -1, so the whole
									// suite becomes the output format.
									outputFormat = suite.substring(indexInp + 1);
									buffer.append(" ").append(outputFormat);
								}
							}
						}
					} else {
						buffer.append(" ").append(outputFormat);
					}

					newName = buffer.toString();
					// Mode 1 keeps the plain text, any other mode decorates it, and bit 64 adds a
					// second decoration.
					if (_displayMode != 1) {
						newName = _decorator.decorateLabel(newName, e,
								_displayMode);
					}
					if ((_displayMode & 64) == 64) {
						newName = _decorator.decorateLabel(newName, e);
					}
				} else {
					String docName = doc.getName();
					String[] args = { docName };
					newName = KernelLabel
							.getString(KernelLabel._UNRESOLVED_RESOURCE, args);
				}
			} else {
				newName = super.getText(object);
			}
		}
		return newName;
	}

	/**
	 * Without a separator in the property the suite stays empty and indexInp is -1, which leaves
	 * both formats empty in getText.
	 */
	private void computeIndexes(Facet suiteFacet) {
		indexInt = suiteFacet.getProperty().indexOf(_PROPERTY_SEPARATOR);
		indexInp = -1;
		indexOut = -1;
		suite = ""; //$NON-NLS-1$
		if (indexInt > 0) {
			suite = suiteFacet.getProperty().substring(indexInt + 1);
		}
		if (indexInt == 0) {
			suite = suiteFacet.getProperty().substring(1);
		}
		indexInp = suite.indexOf(_PROPERTY_SEPARATOR);
	}
	
	/**
	 * Returns the first facet with the given name, or null for a null document or no match.
	 */
	public Facet getMetaFacet(Document metaDocument, String name) {
		if (metaDocument != null) {
			for (Iterator<Facet> i = metaDocument.getFacets().iterator(); i
					.hasNext();) {
				Facet disk = i.next();
				if (disk.getName().equals(name)) {
					return disk;
				}
			}
		}
		return null;
	}

}
