/*
 * Supplies the icons, text, font and per-column strings for a tree table whose rows are data
 * calls, data element descriptions, fillers, SQL database elements and Socrate elements. Each
 * public entry point branches on the row's runtime type, so the order of the instanceof tests
 * decides which branch a row takes. When the editor is editable, referenced definitions are
 * resolved by looking up their location, getting a wrapper with the editor's resolving paths and
 * loading the wrapper's document. Values are then read from the loaded element rather than from
 * the reference held by the row. Column text is produced only when a table section with a tree
 * viewer was passed in, and rendering the name column also registers an accessibility listener on
 * the tree.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacSQLDataBaseElement;
import com.ibm.pdp.mdl.pacbase.PacSocrateElement;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineForDBDTableSection;
import com.ibm.pdp.mdl.pacbase.util.PacExtensionsUtilities;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSocrate;
import com.ibm.pdp.mdl.pacbase.util.TreeAccessibleListeners;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class is the label provider of the detail table of the CE line "Data elements" section
 * 
 */
public class SegmentCELineForDBDLabelProvider
		extends AbstractWithColumnsLabelProvider
		implements IFontProvider, ITableLabelProvider {

	public static final String copyright =
			"Licensed Materials - Property of Sample Vendor\n"
					+ "5725-H03\n"
					+ "(C) Copyright Sample Vendor 2010, 2018.   All rights reserved.\n"
					+ "US Government Users Restricted Rights - "
					+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
					+ "Contract with Sample Vendor.";

	/**
	 * Prototype model objects created once by the factory and shared by every instance of this
	 * provider; they are passed to the decorator only so it can pick the base icon for each kind
	 * of row.
	 */
	private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
	private static PacDataElementDescription _pacDataElementDescription =
			PacbaseFactory.eINSTANCE.createPacDataElementDescription();
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
	/**
	 * Besides serving as an icon key, this shared filler is the fallback that getPacFiller returns
	 * when a filler has no Pacbase extension, so its default format, label and usage then show for
	 * that row.
	 */
	private static PacFiller _pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
	private static PacSQLDataBaseElement _pacSQLDataBaseElement = PacbaseFactory.eINSTANCE
			.createPacSQLDataBaseElement();
	private static PacSocrateElement _pacSocrateElement = PacbaseFactory.eINSTANCE.createPacSocrateElement();

	/**
	 * Fixed name-column placeholders for rows that have no name of their own: fillers, SQL
	 * database elements and Socrate elements.
	 */
	private static String _FILLER = "FILLER"; //$NON-NLS-1$
	private static String _DBE = "(-DBE)"; //$NON-NLS-1$
	private static String _SE = "(-SE)"; //$NON-NLS-1$
	/**
	 * Shown in the chain column for a Socrate element whose isChain() is true.
	 */
	private static String _DOUBLE = "DOUBLE"; //$NON-NLS-1$

	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Supplies the editable flag and the resolving paths used for marker checks and for resolving
	 * referenced definitions.
	 */
	private PTEditorData _editorData;
	/**
	 * Stays null with the one-argument constructor, in which case getColumnText returns null for
	 * every column.
	 */
	private CELineForDBDTableSection _ceLineTable;
	/**
	 * Keeps one accessible listener per tree and column index, so each new registration replaces
	 * the earlier one instead of adding another.
	 */
	private final TreeAccessibleListeners _accessibleListeners = new TreeAccessibleListeners();

	public SegmentCELineForDBDLabelProvider(PTEditorData editorData) {
		super(editorData);
		_editorData = editorData;
		_ceLineTable = null;
	}

	public SegmentCELineForDBDLabelProvider(PTEditorData editorData, CELineForDBDTableSection ceLineTable) {
		super(editorData);
		_editorData = editorData;
		_ceLineTable = ceLineTable;
	}

	/**
	 * Compute icons of the section lines
	 * 
	 * @param element
	 *            The line of the CE Line section
	 * @return an image
	 */
	public Image getImage(Object element) {

		// Rows of any other type keep the "unknown" image, as do data calls whose definition is
		// neither an element nor an aggregate and which have no description.
		Image result = PTExplorerPlugin.getDefault().getImage("unknown");
		int quarter = IDecoration.BOTTOM_RIGHT;
		String key = "";
		// -1 marks that no marker check has run yet; getOverlayKey maps the highest severity found
		// to an overlay key.
		int data = -1;

		//
		// DataCall
		//
		if (element instanceof DataCall) {
			DataCall dc = (DataCall) element;

			if (_editorData.isEditable()) {
				// Marker checks run only for editable data, so a read-only editor shows no overlay
				// from this row's own markers.
				data = PTMarkerManager.checkMarkers(dc, true, false, _editorData.getResolvingPaths(), null);
				key = _decorator.getOverlayKey(data);
			}

			DataDefinition dd = dc.getDataDefinition();
			DataDescription dr = dc.getDataDescription();

			if (dd != null) {
				// Takes the worse of the call's own marker severity and the definition's highest
				// problem severity, so a problem on the referenced definition also decorates the
				// calling row; if the editor is read-only, only the definition's severity counts.
				data = Math.max(data, dd.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				key = _decorator.getOverlayKey(data);

				if (dd instanceof DataElement) {
					result = _decorator.decorateImage(_pacDataElement, key, quarter);
				} else if (dd instanceof DataAggregate) {
					result = _decorator.decorateImage(_pacDataAggregate, key, quarter);
				}
			} else if (dr != null) {
				if (dr instanceof DataElementDescription) {
					result = _decorator.decorateImage(_pacDataElementDescription, key, quarter);
				} else {
					// A description that is not an element description, such as an aggregate or a
					// union, is decorated from its own model object rather than from a prototype.
					result = _decorator.decorateImage(dr, key, quarter);
				}
			}
		}
		//
		// DataElementDescription
		//
		else if (element instanceof DataElementDescription) {
			// DED specific image
			DataElementDescription ded = (DataElementDescription) element;

			if (_editorData.isEditable()) {
				data = PTMarkerManager.checkMarkers(ded, false, false, _editorData.getResolvingPaths(), null);
				key = _decorator.getOverlayKey(data);
			}
			result = _decorator.decorateImage(_pacDataElementDescription, key, quarter);
		}
		//
		// Filler
		//
		else if (element instanceof Filler) {
			// Filler specific image
			Filler filler = (Filler) element;

			if (_editorData.isEditable()) {
				data = PTMarkerManager.checkMarkers(filler, false, false, _editorData.getResolvingPaths(), null);
				key = _decorator.getOverlayKey(data);
			}
			result = _decorator.decorateImage(_pacFiller, key, quarter);
		}
		//
		// PacSQLDataBaseElement
		//
		else if (element instanceof PacSQLDataBaseElement) {
			// DBE specific image
			PacSQLDataBaseElement ded = (PacSQLDataBaseElement) element;

			if (_editorData.isEditable()) {
				data = PTMarkerManager.checkMarkers(ded, false, false, _editorData.getResolvingPaths(), null);
				key = _decorator.getOverlayKey(data);
			}
			result = _decorator.decorateImage(_pacSQLDataBaseElement, key, quarter);
		}
		//
		// PacSocrateElement
		//
		else if (element instanceof PacSocrateElement) {
			// SE specific image
			PacSocrateElement sce = (PacSocrateElement) element;

			if (_editorData.isEditable()) {
				data = PTMarkerManager.checkMarkers(sce, false, false, _editorData.getResolvingPaths(), null);
				key = _decorator.getOverlayKey(data);
			}
			result = _decorator.decorateImage(_pacSocrateElement, key, quarter);
		}

		return result;
	}

	/**
	 * Compute labels of the section lines
	 * 
	 * @param element
	 *            The line of the CE Line section
	 * @return a String
	 */
	public String getText(Object element) {

		// Rows that match no branch below, such as SQL database or Socrate elements, are shown as
		// the "unknown" label.
		String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		DataDefinition dd;
		DataDescription dr;
		PTLocation pl;
		PTElement pe;
		PTFacet pf;
		String eClassName;

		//
		// DataCall
		//
		if (element instanceof DataCall) {
			dd = ((DataCall) element).getDataDefinition();
			dr = ((DataCall) element).getDataDescription();

			// Proxy DataDefinition
			if (dd != null) {
				// The eClass name selects the label provider that the "pacbase" facet registers
				// for this kind of definition.
				eClassName = dd.eClass().getName();

				if (_editorData.isEditable()) {

					pl = PTModelManager.getLocation(dd.getLocation());
					// The wrapper exists only if the definition can be resolved with the editor's
					// resolving paths; if it is null, the row shows the unresolved-resource
					// message with the proxy name.
					pe = pl.getWrapper(dd, _editorData.getResolvingPaths());

					if (pe != null) {
						pf = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$

						result = pf.getLabelProvider(eClassName).getText(pe);
						// The occurs suffix is appended only in the editable, resolved case; the
						// read-only branch below shows the facet label alone.
						result += " " + getOccurs((DataCall) element); //$NON-NLS-1$

					} else {
						// Unresolved resource
						String[] args = new String[] { dd.getProxyName() };
						result = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, args);
					}

				} else {
					pf = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$

					result = pf.getLabelProvider(eClassName).getText(dd);
				}

			} else if (dr != null) {
				if (dr instanceof DataElementDescription) {
					// Two spaces separate the name from the internal format, and a third part
					// holds the occurs text padded to five characters.
					result = dr.getName() + "  " + getInternalFormat(dr); //$NON-NLS-1$
					result += " " + getOccurs((DataCall) element); //$NON-NLS-1$
				} else if (dr instanceof DataAggregateDescription) {
					result = ((DataAggregateDescription) dr).getName();
					result += " " + getOccurs((DataCall) element); //$NON-NLS-1$
				} else if (dr instanceof DataUnionDescription) {
					result = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
				}
			} else {
				// A call with neither a definition nor a description is shown as a missing
				// reference.
				result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		//
		// DataElementDescription
		//
		else if (element instanceof DataElementDescription) {
			DataElementDescription ded = (DataElementDescription) element;

			result = ded.getName() + "  " + getInternalFormat(ded); //$NON-NLS-1$
		}
		//
		// Filler
		//
		else if (element instanceof Filler) {
			PacFiller pacFiller = getPacFiller((Filler) element);

			if (pacFiller != null) {
				// getPacFiller never returns null, so this branch always runs and a filler without
				// an extension shows the shared default filler's format.
				result = pacFiller.getFormat() + " " + getOccurs((Filler) element);
			}
		}
		return result;
	}

	/**
	 * Get the occurs for a component
	 * 
	 * @param component
	 *            the component
	 * @return the occurs
	 */
	private String getOccurs(DataComponent component) {
		// A maximum cardinality of 0 or 1 gives no suffix, -1 gives "[n]", and any other value is
		// shown in brackets.
		String result = "";
		int un = component.getMaximumCardinality();
		if (un == 0 || un == 1) {
			result = "";
		} else if (un == -1) {
			result = "[n]";
		} else {
			result = "[" + Integer.toString(un) + "]";
		}
		// Right-aligns the text in a five-character field by prefixing five spaces and dropping as
		// many leading characters as the text is long. For example, "[12]" has length 4, so "
		// [12]" becomes " [12]", and an empty result becomes five spaces.
		return ("     " + result).substring(result.length());
	}

	/**
	 * Find internal format in a DataDescription
	 */
	private String getInternalFormat(DataDescription dr) {

		String result = ""; //$NON-NLS-1$
		List<?> exts;
		int i;
		Object o;

		// Reads the internal format from the first PacDataElementDescription extension and ignores
		// any later ones; a null description or no such extension gives an empty string.
		if (dr != null) {

			exts = dr.getExtensions();
			for (i = 0; i < exts.size(); i++) {
				o = exts.get(i);
				if (o instanceof PacDataElementDescription) {
					result = ((PacDataElementDescription) o).getInternalFormat();
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Return the pacbase extension of filler
	 * 
	 * @param filler
	 *            the considered filler
	 * @return the pacbase extension
	 */
	private PacFiller getPacFiller(Filler filler) {
		// Starts from the shared static filler so the result is never null; the first PacFiller
		// extension found replaces it.
		PacFiller result = _pacFiller;
		List<?> l_lstExtensions = filler.getExtensions();
		Object o_ObjExtension;
		for (int i = 0; i < l_lstExtensions.size(); i++) {
			o_ObjExtension = l_lstExtensions.get(i);
			if (o_ObjExtension instanceof PacFiller) {
				result = (PacFiller) o_ObjExtension;
				break;
			}
		}
		return result;
	}

	/**
	 * Find the internal format of a DataDefinition
	 * 
	 * @param dd
	 *            the data definition
	 * @return the internal format
	 */
	private String getInternalFormat(DataDefinition dd) {

		String result = ""; //$NON-NLS-1$
		List<?> exts;
		int i;
		Object o;
		DataElement pd;
		PTLocation pl;
		PTElement pe;
		DataDefinition rootObject;

		// Without a data description there is nothing to read, so "??" is returned.
		if (dd.getDataDescription() != null) {

			exts = dd.getDataDescription().getExtensions();
			for (i = 0; i < exts.size(); i++) {
				o = exts.get(i);
				if (o instanceof PacDataElementDescription) {
					// The first matching extension ends the loop through the break below; since
					// result starts empty, the append acts as an assignment.
					result += ((PacDataElementDescription) o).getInternalFormat();

					// A blank internal format on an element description that has a parent is taken
					// from the parent element instead.
					if (result.trim().length() == 0 && ((PacDataElementDescription) o).getParent() != null) {
						// get parent
						pd = ((PacDataElementDescription) o).getParent();
						pl = PTModelManager.getLocation(pd.getLocation());

						pe = null;
						if (pl != null) {
							pe = pl.getWrapper(pd, _editorData.getResolvingPaths());
						}

						if (pe != null) {
							// read parent's internal format
							rootObject = (DataElement) PTResourceManager.loadResource(pe.getDocument());
							// The parent's format is read with the DataDescription overload, which
							// does not look further up, so inheritance is followed only one level.
							// A parent that cannot be resolved or loaded yields "??".
							result = (rootObject != null) ? getInternalFormat(((DataElement) rootObject).getDataDescription()) : "??"; //$NON-NLS-1$
						} else {
							result = "??"; //$NON-NLS-1$
						}
					}
					break;
				}
			}
		} else {
			result = "??"; //$NON-NLS-1$
		}

		return result;
	}

	//
	// ---------- IFontProvider methods ----------
	//
	/**
	 * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
	 */
	public Font getFont(Object element) {
		// Every row uses the same fixed-width font, whatever its type.
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	//
	// ---------- ITableLabelProvider methods ----------
	//
	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
	 *      int)
	 */
	public Image getColumnImage(Object element, int i) {
		Image result = null;
		// Only the first column carries an icon; every other column gets null.
		switch (i) {
		case 0:
			result = getImage(element);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 *      int)
	 */
	public String getColumnText(Object element, int i) {
		// The column's data key, not its index, selects the value, so the mapping survives
		// reordering of the columns. A column whose key matches none of the constants gets null.
		if (_ceLineTable != null && _ceLineTable.getTreeViewer() != null) {
			final TreeColumn col = _ceLineTable.getTreeViewer().getTree().getColumn(i);

			if (col.getData().equals(CELineForDBDTableSection._name)) {
				Object elementIn = element;
				int iIn = i;
				// Rendering the name column has the side effect of re-registering the
				// accessibility listener for this element and column index.
				getAccessibility(_ceLineTable.getTreeViewer(), elementIn, iIn);
				// A trailing space is added after the name in the visible cell.
				return getName(elementIn) + " "; //$NON-NLS-1$
			} else if (col.getData().equals(CELineForDBDTableSection._label)) {
				return getLabel(element);
			} else if (col.getData().equals(CELineForDBDTableSection._format)) {
				return getFormat(element);
			} else if (col.getData().equals(CELineForDBDTableSection._usage)) {
				return getUsage(element);
			} else if (col.getData().equals(CELineForDBDTableSection._occurs)) {
				return getOccurs(element);
			} else if (col.getData().equals(CELineForDBDTableSection._update)) {
				return getUpdate(element);
			} else if (col.getData().equals(CELineForDBDTableSection._socrateType)) {
				return getSocrateType(element);
			} else if (col.getData().equals(CELineForDBDTableSection._socrateChain)) {
				return getSocrateChain(element);
			} else if (col.getData().equals(CELineForDBDTableSection._socrateAuthorizations)) {
				return getSocrateAuthorization(element);
			}
		}
		return null;
	}

	/**
	 * Provides a name for the column if the assistive technology requests for it 
	 * 
	 * @param treeViewer
	 *            the tree viewer
	 * @param element
	 *            the line of tree column being accessed
	 * @param i
	 *            the tree column index
	 */
	private void getAccessibility(final TreeViewer treeViewer, final Object element, final int i) {
		final Tree tree = treeViewer.getTree();
		final int ind = i;
		final Object object = element;
		// Each time the name column is rendered, the previous listener is replaced by a new one
		// registered on the tree's accessible object. The element and column index are captured at
		// that moment.
		_accessibleListeners.replace(tree, ind, new AccessibleAdapter() {

			public void getName(AccessibleEvent e) {
				// For the tree itself, assistive technology receives the section header. For a
				// child, a name is set only when the captured column is the table's first column,
				// and it is built from that column's title followed by the name of the captured
				// element.
				if (e.childID == ACC.CHILDID_SELF) {
					e.result = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_HEADER);
				} else {
					final TreeColumn col = tree.getColumn(ind);

					if (col.getData().equals(_ceLineTable.getFirstColumnName())) {
						e.result = _ceLineTable.getFirstColumnName() + getFirstColumnData(object);
					}
				}
			}
		});
	}

	/**
	 * Compute the name of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the name
	 */
	private String getName(Object element) {

		// Data calls, fillers, SQL database elements and Socrate elements get a name here; any
		// other object, including a bare element description, keeps the "unknown" label.
		String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		DataDefinition dd;
		DataDescription dr;

		//
		// DataCall
		//
		if (element instanceof DataCall) {
			dd = ((DataCall) element).getDataDefinition();
			dr = ((DataCall) element).getDataDescription();

			// Proxy DataDefinition
			if (dd != null) {
				// A resolved definition shows its real name; an unresolved one falls back to the
				// name stored in the proxy.
				if (dd.isResolved(_editorData.getResolvingPaths())) {
					result = dd.getName();
				} else {
					result = dd.getProxyName();
				}
			} else if (dr != null) {
				if (dr instanceof DataElementDescription) {
					result = dr.getName();
				} else if (dr instanceof DataAggregateDescription) {
					result = dr.getName();
				} else if (dr instanceof DataUnionDescription) {
					result = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
				}
			} else {
				result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		//
		// Filler
		//
		else if (element instanceof Filler) {
			result = _FILLER;
		}
		//
		// PacSQLDataBaseElement
		//
		else if (element instanceof PacSQLDataBaseElement) {
			result = _DBE;
		}
		//
		// PacSocrateElement
		//
		else if (element instanceof PacSocrateElement) {
			result = _SE;
		}

		return result;
	}

	/**
	 * Compute the format of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the format
	 */
	private String getFormat(Object element) {

		// A data call with neither a definition nor a description, and any unmatched row type,
		// yields the "unknown" label.
		String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		DataDefinition dd;
		DataDescription dr;
		PTLocation pl;
		PTElement pe;

		//
		// DataCall
		//
		if (element instanceof DataCall) {
			dd = ((DataCall) element).getDataDefinition();
			dr = ((DataCall) element).getDataDescription();
			pl = null;
			pe = null;

			// Proxy DataDefinition
			if (dd != null) {

				pl = PTModelManager.getLocation(dd.getLocation());

				if (pl != null) {
					pe = pl.getWrapper(dd, _editorData.getResolvingPaths());
				}

				DataDefinition rootObject = null;

				if (pe != null) {
					// The definition's document is loaded so that the format comes from the stored
					// element rather than from the reference held by the call.
					rootObject = (DataDefinition) PTResourceManager.loadResource(pe.getDocument());
				}

				if (rootObject != null) {
					return getInternalFormat(rootObject);
				}

				// Used when the location, the wrapper or the loaded resource is missing;
				// getInternalFormat then works from whatever description the reference itself
				// holds.
				return getInternalFormat(dd);

			} else if (dr != null) {
				return getInternalFormat(dr);
			}
		}
		//
		// Filler
		//
		else if (element instanceof Filler) {
			PacFiller pf = getPacFiller((Filler) element);

			if (pf != null) {
				result = pf.getFormat();
			}
		}
		//
		// PacSQLDataBaseElement
		//
		else if (element instanceof PacSQLDataBaseElement) {
			result = ""; // DBE (Leave format blank)
		}
		//
		// PacSocrateElement
		//
		else if (element instanceof PacSocrateElement) {
			result = ""; // SE (Leave format blank)
		}

		return result;
	}

	/**
	 * Compute the label of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the label
	 */
	private String getLabel(Object element) {

		String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		DataDefinition dd;
		DataDescription dr;
		PTLocation pl;
		PTElement pe;

		// Stays null unless a description is found; findParentLabel turns null into the
		// missing-reference message.
		List extensions = null;

		//
		// DataCall
		//
		if (element instanceof DataCall) {
			dd = ((DataCall) element).getDataDefinition();
			dr = ((DataCall) element).getDataDescription();

			// Proxy DataDefinition
			if (dd != null) {

				// The editable path reads the label from the loaded resource, while the read-only
				// path reads it directly from the referenced definition.
				if (_editorData.isEditable()) {

					pl = PTModelManager.getLocation(dd.getLocation());

					pe = null;
					if (pl != null) {
						pe = pl.getWrapper(dd, _editorData.getResolvingPaths());
					}

					if (pe != null) {
						DataDefinition resolvedDataElement = (DataDefinition) PTResourceManager.loadResource(pe.getDocument());
						if (resolvedDataElement != null) {
							result = (resolvedDataElement).getLabel();
							// The extensions of the loaded element's description are kept so that
							// a blank label can fall back to the parent's label below.
							extensions = (resolvedDataElement.getDataDescription() != null) ? resolvedDataElement.getDataDescription().getExtensions() : null;
						}
					} else {
						// For an unresolved reference, the extensions come from whatever
						// description the reference carries.
						if (dd.getDataDescription() != null) {
							extensions = dd.getDataDescription().getExtensions();
						}
					}

					if (result.trim().length() == 0) {
						result = findParentLabel(extensions);
					}

				} else {
					result = dd.getLabel();

					if (result.trim().length() == 0) {
						// This branch passes the extensions of the definition itself, whereas the
						// editable branch uses those of its data description.
						result = findParentLabel(dd.getExtensions());
					}
				}
			} else if (dr != null) {
				if (dr instanceof DataElementDescription) {
					result = dr.getLabel();
				} else if (dr instanceof DataAggregateDescription) {
					result = dr.getLabel();
				} else if (dr instanceof DataUnionDescription) {
					result = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
				}
			} else {
				result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		//
		// Filler
		//
		else if (element instanceof Filler) {
			PacFiller pacFiller = getPacFiller((Filler) element);

			if (pacFiller != null) {
				result = pacFiller.getLabel();
			}
		}
		//
		// PacSQLDataBaseElement
		//
		else if (element instanceof PacSQLDataBaseElement) {
			result = ""; // DBE (Leave label blank)
		}
		//
		// PacSocrateElement
		//
		else if (element instanceof PacSocrateElement) {
			result = ""; // SE (Leave label blank)
		}

		return result;
	}

	/**
	 * Find a parent's label from the first extension
	 * 
	 * @param extensions
	 *            the extensions of the data definition
	 * @return the parent's label
	 */
	private String findParentLabel(List extensions) {
		// Only the first extension is examined because the break follows every iteration. The
		// result is the parent's label when that extension is a PacDataElementDescription with a
		// parent, and empty otherwise, including for an empty list.
		String result = "";
		if (extensions == null) {
			result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
		} else {
			for (int i = 0; i < extensions.size(); i++) {
				Object o = extensions.get(i);
				if (o instanceof PacDataElementDescription) {
					DataElement parent = ((PacDataElementDescription) o).getParent();
					if (parent != null) {
						result = parent.getLabel();
					}
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Compute the occurs of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the occurs
	 */
	private String getOccurs(Object element) {

		String result = ""; //$NON-NLS-1$

		//
		// DataComponent
		//
		if (element instanceof DataComponent) {
			// Data calls and fillers both reach the cardinality-based overload here; other row
			// types get an empty string.
			result = getOccurs((DataComponent) element);
		}

		return result;
	}

	/**
	 * Compute the update of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the update
	 */
	private String getUpdate(Object element) {

		// Segment name, data element name and description name are concatenated with no separator,
		// and any of them that is null is skipped.
		StringBuilder result = new StringBuilder();

		//
		// PacSQLDataBaseElement
		//
		if (element instanceof PacSQLDataBaseElement) {
			PacSQLDataBaseElement dbe = (PacSQLDataBaseElement) element;
			if (dbe.getSegment() != null) {
				result.append(dbe.getSegment().getName());
			}
			if (dbe.getDataElement() != null) {
				result.append(dbe.getDataElement().getName());
			}
			if (dbe.getDataElementDescription() != null) {
				result.append(dbe.getDataElementDescription().getName());
			}
		}
		//
		// PacSocrateElement
		//
		else if (element instanceof PacSocrateElement) {
			PacSocrateElement socrate = (PacSocrateElement) element;
			// A Socrate row shows its referenced characteristic as the update value.
			result.append(socrate.getReferencedCharacteristic());
		}

		return result.toString();
	}

	/**
	 * Compute the usage of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the usage
	 */
	private String getUsage(Object element) {

		String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		DataDefinition dd;
		DataDescription dr;
		PTLocation pl;
		PTElement pe;

		//
		// DataCall
		//
		if (element instanceof DataCall) {
			dd = ((DataCall) element).getDataDefinition();
			dr = ((DataCall) element).getDataDescription();
			pl = null;
			pe = null;

			// Proxy DataDefinition
			if (dd != null) {

				// Only data elements have a computed usage; any other referenced definition, such
				// as an aggregate, shows "D".
				if (dd instanceof DataElement) {
					pl = PTModelManager.getLocation(dd.getLocation());

					if (pl != null) {
						pe = pl.getWrapper(dd, _editorData.getResolvingPaths());
					}

					DataElement rootObject = null;
					if (pe != null) {
						rootObject = (DataElement) PTResourceManager.loadResource(pe.getDocument());
					}

					if (rootObject != null) {
						// The usage is preferably computed from the loaded element, so the
						// transformation reads that element's extension and parent.
						return getUsage(rootObject);
					}

					return getUsage(dd);
				}
				// "D" is also what getCobolUsage starts from and what a filler without an
				// extension would fall back to.
				return String.valueOf('D');
			} else if (dr != null) {
				if (dr instanceof DataElementDescription) {
					return getUsage((DataElementDescription) dr);
				}
				return String.valueOf('D');
			}
		}
		//
		// Filler
		//
		else if (element instanceof Filler) {
			return getUsage((Filler) element);
		}
		//
		// PacSQLDataBaseElement
		//
		else if (element instanceof PacSQLDataBaseElement) {
			result = ""; // DBE (Leave usage blank)
		}
		//
		// PacSocrateElement
		//
		else if (element instanceof PacSocrateElement) {
			result = ""; // SE (Leave usage blank)
		}

		return result;
	}

	/**
	 * Compute the COBOL usage of a data element description, "?" if it
	 * cannot be computed.
	 * 
	 * @param kde
	 *            the dataElementDescription to transform
	 * @return the usage
	 */
	private String getCobolUsage(DataElementDescription kde) {
		PacDataElementDescription pacExt = PacExtensionsUtilities.GetPacDEExtension(kde);
		String usage = String.valueOf('D');

		try {
			// Any exception thrown while reading the extension or running the transformation makes
			// the usage "?" instead of the default "D".
			usage = PacTransformationInternalUsage.transformInternalUsage(pacExt.getInternalUsage(),
					pacExt.getParent());

		} catch (Exception e) {
			usage = "?";
		}
		return usage;
	}

	/**
	 * Compute the usage of a data definition
	 *
	 * @param dd
	 *            the data definition
	 * @return the usage
	 */
	private String getUsage(DataDefinition dd) {
		// The data description is cast to an element description, so this overload is reached only
		// from the DataElement branch of getUsage(Object).
		return getCobolUsage((DataElementDescription) dd.getDataDescription());
	}

	/**
	 * Compute the usage of a data element description
	 *
	 * @param ded
	 *            the data element description
	 * @return the usage
	 */
	private String getUsage(DataElementDescription ded) {
		return getCobolUsage(ded);
	}

	/**
	 * Compute the usage of a filler
	 *
	 * @param fil
	 *            the filler
	 * @return the usage
	 */
	private String getUsage(Filler fil) {

		PacFiller pFiller = getPacFiller(fil);

		if (pFiller != null) {
			// An inherited usage shows as a single space.
			if (pFiller.getUsage().getLiteral().equals("_Inherited")) {
				return " ";
			}
			// Any other usage shows as the second character of its enum literal, the one just
			// after the leading character.
			return String.valueOf(pFiller.getUsage().getLiteral().charAt(1));
		}
		return "D";
	}

	/**
	 * Compute the Socrate type of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the Socrate type
	 */
	private String getSocrateType(Object element) {
		String result = ""; //$NON-NLS-1$
		//
		// PacSocrateElement
		//
		if (element instanceof PacSocrateElement) {
			PacSocrateElement socrate = (PacSocrateElement) element;
			// The characteristic type is converted to its display form by
			// PacTransformationSocrate.
			result = PacTransformationSocrate.transformCharacteristicType(socrate.getCharacteristicType());
		}
		return result;
	}

	/**
	 * Compute the Socrate chain of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the Socrate chain
	 */
	private String getSocrateChain(Object element) {
		String result = ""; //$NON-NLS-1$
		//
		// PacSocrateElement
		//
		if (element instanceof PacSocrateElement) {
			PacSocrateElement socrate = (PacSocrateElement) element;
			// A chained element shows "DOUBLE" and an unchained one shows an empty cell.
			if (socrate.isChain()) {
				result = _DOUBLE;
			} else {
				result = ""; //$NON-NLS-1$
			}
		}
		return result;
	}

	/**
	 * Compute the Socrate authorizations of the section line
	 *
	 * @param element
	 *            the section line
	 * @return the Socrate authorizations
	 */
	private String getSocrateAuthorization(Object element) {
		String result = "";

		//
		// PacSocrateElement
		//
		if (element instanceof PacSocrateElement) {
			PacSocrateElement socrate = (PacSocrateElement) element;
			// The transformed authorizations of the ten sub-schemas, 0 through 9, are concatenated
			// in order with no separator, so each position in the string belongs to one
			// sub-schema.
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub0SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub1SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub2SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub3SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub4SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub5SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub6SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub7SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub8SchemaAuthorization());
			result += PacTransformationSocrate.transformAuthorization(socrate
					.getSub9SchemaAuthorization());
		}
		return result;
	}



	/**
	 * Supplies the row name that the accessibility listener appends after the first column's
	 * title.
	 */
	@Override
	public String getFirstColumnData(Object element) {
		return getName(element);
	}

}
