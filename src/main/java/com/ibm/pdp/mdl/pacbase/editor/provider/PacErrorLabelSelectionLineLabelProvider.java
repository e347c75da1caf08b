package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelSelectionEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelSelectionTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Label provider for error label selection lines.
 */
public class PacErrorLabelSelectionLineLabelProvider extends
		PDPAbstractTreeLabelProvider implements IFontProvider,
		ITableLabelProvider, ITableToolTipLabelProvider {

	/** The copyright. */
	public static final String copyright =
		"Licensed Materials - Property of Example Systems\n" +
		"5725-H03\n" +
		"(C) Copyright Example Systems 2014, 2019.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems."; //$NON-NLS-1$

	/** The _screen. */
	static private PacScreen _screen = PacbaseFactory.eINSTANCE
			.createPacScreen();

	/** The _server. */
	static private PacServer _server = PacbaseFactory.eINSTANCE
			.createPacServer();

	/** The _dag. */
	static private DataAggregate _dag = KernelFactory.eINSTANCE
			.createDataAggregate();

	/** The _decorator. */
	private PTDecorator _decorator = PTDecorator.getInstance();

	/** Editor data related to this label provider (resolving elements). */
	private PTEditorData _editorData;

	/** the PacErrorLabelSelectionTreeViewer */
	private PacErrorLabelSelectionTreeViewer _treeViewer;

	/** the PacErrorLabelSelectionEditSection */
	private PacErrorLabelSelectionEditSection _selectionTable;

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            - editor data
	 */
	public PacErrorLabelSelectionLineLabelProvider(PTEditorData editorData) {
		super();
		_editorData = editorData;
	}

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            - editor data
	 * @param section
	 *            - the PacErrorLabelSelectionEditSection
	 * @param pacErrorLabelSelectionTreeViewer
	 *            - the PacErrorLabelSelectionTreeViewer
	 */
	public PacErrorLabelSelectionLineLabelProvider(PTEditorData editorData,
			PacErrorLabelSelectionEditSection section,
			PacErrorLabelSelectionTreeViewer pacErrorLabelSelectionTreeViewer) {
		super();
		_editorData = editorData;
		_treeViewer = pacErrorLabelSelectionTreeViewer;
		_selectionTable = section;
	}

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            - editor data
	 * @param pacErrorLabelSelectionTreeViewer
	 *            - the pacErrorLabelSelectionTreeViewer
	 */
	public PacErrorLabelSelectionLineLabelProvider(PTEditorData editorData,
			PacErrorLabelSelectionTreeViewer pacErrorLabelSelectionTreeViewer) {
		// This constructor leaves the section null, so getColumnText returns an empty string for
		// every cell.
		_editorData = editorData;
		_treeViewer = pacErrorLabelSelectionTreeViewer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
	 */
	public Font getFont(Object element) {
		/* Return the fixed font */
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	/**
	 * Gets the column text.
	 * 
	 * @param element
	 *            the element
	 * @param columnIndex
	 *            the column index
	 * @return the column text
	 */
	public String getColumnText(Object element, int columnIndex) {

		// Column text is built only when this provider has a section whose tree viewer exists.
		// Otherwise every cell is empty.
		if (_selectionTable != null
				&& _selectionTable.getTreeViewer() != null) {
			getAccessibility(_treeViewer, element, columnIndex);
			TreeColumn column = _treeViewer.getTree().getColumn(columnIndex);
			// The trailing space is part of both the returned text and the length given to fillHM.
			// For example, "ABC" plus " Label" plus the space gives length 10.
			String text = getText(element) + " "; //$NON-NLS-1$

			// Reports this cell's text length under the column's data key on every render.
			_treeViewer.fillHM(column.getData(), text.length());
			return text;
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Gets the column image.
	 * 
	 * @param element
	 *            - the element
	 * @param columnIndex
	 *            - the column index
	 * @return the column image
	 */
	public Image getColumnImage(Object element, int columnIndex) {

		return getImage(element);
	}

	/**
	 * Gets the image.
	 * 
	 * @param object
	 *            - the object
	 * @return the image
	 */
	public Image getImage(Object object) {
		// The "unknown" image is kept for other objects, for lines without an entity, and for
		// entity kinds not matched below.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$

		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlay = ""; //$NON-NLS-1$
		// -1 means no severity found yet. Math.max below keeps the highest value seen.
		int markerSeverity = -1;

		if (object instanceof PacErrorLabelEntitiesSelected) {
			PacErrorLabelEntitiesSelected esLine = (PacErrorLabelEntitiesSelected) object;

			// The line's own markers count only in editable mode. Otherwise only the entity's
			// problem markers decide the overlay.
			if (_editorData.isEditable()) {
				markerSeverity = PTMarkerManager.checkMarkers(esLine, false,
						false, _editorData.getResolvingPaths(), null);
				overlay = _decorator.getOverlayKey(markerSeverity);
			}

			RadicalEntity re = esLine.getRadicalEntity();

			if (re != null) {
				// The worse of the line and entity severities wins; for example, a line at 1 and
				// an entity at 2 give 2. The overlay is recomputed from this combined value.
				markerSeverity = Math.max(markerSeverity,
						re.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlay = _decorator.getOverlayKey(markerSeverity);
				if (re instanceof DataAggregate) {
					// pdag is null when the aggregate has no PacDataAggregate extension, and it is
					// passed on as is.
					PacDataAggregate pdag = getPacDataAggregate((DataAggregate) re);
					image = _decorator.decorateImage(pdag, overlay, quadrant);
				} else if (re instanceof PacScreen) {
					// Screens and servers are decorated through the shared static instances, not
					// through re. Their image depends only on that instance and the overlay.
					image = _decorator.decorateImage(_screen, overlay, quadrant);
				} else if (re instanceof PacServer) {
					image = _decorator.decorateImage(_server, overlay, quadrant);
				}
			}
		}
		return image;
	}

	/**
	 * Gets the PacDataAggregate extension of the data aggregate, if any.
	 * 
	 * @param re
	 *            : the data aggregate
	 */
	private PacDataAggregate getPacDataAggregate(DataAggregate re) {
		// Returns the first PacDataAggregate among the extensions, or null if there is none.
		PacDataAggregate pacDefinition = null;
		List<?> l = re.getExtensions();
		for (int i = 0; i < l.size(); i++) {
			Object o = l.get(i);
			if (o instanceof PacDataAggregate) {
				pacDefinition = (PacDataAggregate) o;
				break;
			}
		}
		return pacDefinition;
	}

	/**
	 * Gets the text.
	 * 
	 * @param object
	 *            - the object
	 * @return the text
	 */
	public String getText(Object object) {
		// Objects that are not selection lines get the unknown label. A line without an entity
		// gets the missing-reference label.
		String newName = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacErrorLabelEntitiesSelected) {
			PacErrorLabelEntitiesSelected esline = (PacErrorLabelEntitiesSelected) object;
			RadicalEntity re = esline.getRadicalEntity();
			if (re != null) {
				String name = getEntityName(re);
				StringBuilder buffer = new StringBuilder(name);
				String label = re.getLabel();
				// A null label adds nothing to the displayed text.
				label = label != null ? " " + label : ""; //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append(label);
				newName = buffer.toString();
			} else {
				newName = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		return newName;
	}

	/**
	 * Gets the entity name.
	 * 
	 * @param re
	 *            the re
	 * @return the entity name
	 */
	private String getEntityName(RadicalEntity re) {
		String s = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (re != null) {
			String type = ""; //$NON-NLS-1$

			// These checks are independent, so a later match would override type. Entity kinds not
			// listed leave type empty.
			if (re instanceof DataAggregate) {
				type = ((DataAggregate) re).eClass().getName();
			}
			if (re instanceof PacScreen) {
				type = ((PacScreen) re).eClass().getName();
			}
			if (re instanceof PacServer) {
				type = ((PacServer) re).eClass().getName();
			}

			// In editable mode the name comes from the workspace wrapper found through the
			// resolving paths. If no wrapper is found, the proxy name goes into the unresolved
			// message. Otherwise the entity itself is labelled.
			if (_editorData.isEditable()) {
				PTLocation location = PTModelManager.getLocation(re
						.getLocation());
				PTElement wrapper = location.getWrapper(re,
						_editorData.getResolvingPaths());
				if (wrapper != null) {
					PTFacet facet = PTModelManager
							.getFacet("pacbase"); //$NON-NLS-1$
					s = facet.getLabelProvider(type).getText(wrapper);
				} else {
					String proxyName = re.getProxyName();
					s = KernelLabel.getString(
							KernelLabel._UNRESOLVED_RESOURCE,
							new String[] { proxyName });
				}
			} else {
				PTFacet facet = PTModelManager
						.getFacet("pacbase"); //$NON-NLS-1$
				s = facet.getLabelProvider(type).getText(re);
			}
		}
		return s;
	}

	/**
	 * Gets the column tool tip text.
	 * 
	 * @param element
	 *            - the element
	 * @param columnIndex
	 *            - the column index
	 * @param columnInfo
	 *            - the column info
	 * @return the column tool tip text
	 */
	public String getColumnToolTipText(Object element, int columnIndex,
			int columnInfo) {
		StringBuilder sb = new StringBuilder();
		Entity p = (Entity) element;

		ArrayList<Marker> markers = new ArrayList<Marker>();

		if (element instanceof Entity) {
			// The incoming columnInfo is replaced by the marker check result. For a non-Entity the
			// caller's value decides the result.
			columnInfo = PTMarkerManager.checkMarkers((Entity) element, true,
					false, _editorData.getResolvingPaths(), markers);

			// Markers are joined with newlines, with no trailing newline.
			for (int i = 0; i < markers.size(); i++) {
				if (i > 0)
					sb.append("\n");//$NON-NLS-1$
				Marker myMarker = markers.get(i);
				sb.append(myMarker.displayMarker());
			}
		}
		// A negative result gives an empty tooltip, even if markers were collected.
		if (columnInfo >= 0)
			return sb.toString();
		else
			return ""; //$NON-NLS-1$
	}

	@Override
	public String getFirstColumnData(Object element) {
		return getText(element);
	}

}
