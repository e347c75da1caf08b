/*
 * Supplies the icons, cell texts and tooltips for a tree table of segment CE lines, where each row
 * is a DataCall or a Filler belonging to a data aggregate. getColumnText reads the key stored in
 * each column's data and hands the row to one helper per column; the owner aggregate's type
 * decides whether segment control columns or logical view columns are filled. getImage builds an
 * icon by decorating one of several static prototype objects with a problem overlay, and it
 * overwrites the shared aggregate prototype's type before each use. Most helpers read a Pac
 * extension found by scanning the component's extension list. getPacDataCall,
 * getPacLogicalViewCall and getPacFiller append a new extension when none exists, so rendering a
 * row can change the model, while getPDC, getLVC and getFl only look one up.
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
import com.ibm.pdp.mdl.kernel.DataComponentExtension;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacClassControlValues;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacLVPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewDataTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaAssignment;
import com.ibm.pdp.mdl.pacbase.PacTransferDirectionValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineLogicalViewTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSegmentTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacExtensionsUtilities;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSegmentCEEnumerations;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class manages labels for the segment CE table editors
 */
public class SegmentCELineLabelProvider extends AbstractWithColumnsLabelProvider implements IFontProvider, ITableLabelProvider {

	public static final String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

	/**
	 * Static prototype objects shared by every instance of this provider; getImage hands them to
	 * the decorator to choose the icon for a kind of line, instead of decorating the row's own
	 * model object.
	 */
	private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
	private static PacDataElementDescription _pacDataElementDescription = PacbaseFactory.eINSTANCE
			.createPacDataElementDescription();
	/**
	 * getImage overwrites this shared prototype's aggregate type before each decoration so that
	 * the icon follows the called aggregate's type; every constructor turns off its notification
	 * delivery so those writes send no change notifications.
	 */
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
	private static PacFiller _pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();

	/**
	 * Text shown in the name column for every Filler row, whatever its extension holds.
	 */
	private static String _FILLER = "FILLER"; //$NON-NLS-1$

	// Decorator
	private PTDecorator _decorator;

	// Table
	private AbstractCELineTableSection _ceLineTable;
	
	// line separator
	private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$ 

	/**
	 * Treeviewer
	 * 
	 */
	private AbstractCELineTreeViewer _treeViewer;

	/**
	 * Get the pacdataAggregate
	 * 
	 * @param dataAggregate the data aggregate
	 * @return the pacDataAggregate
	 */
	private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {

		// Returns the first PacDataAggregate found among the aggregate's extensions, or null when
		// there is none; unlike getPacDataCall it adds nothing to the model, so callers must
		// handle null.
		PacDataAggregate pacDataAggregate = null;
		List<?> extensions = dataAggregate.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate) object;
				break;
			}
		}
		return pacDataAggregate;
	}

	/**
	 * Gets the pac datacall
	 * 
	 * @param dataCall
	 * @return pacDataCall
	 */
	private static PacDataCall getPacDataCall(DataCall dataCall) {

		// Scans for the first PacDataCall extension; when none is found a new one is created and
		// appended to the call's extensions, so the result is not null and merely reading a row
		// for display can add an extension to the model.
		PacDataCall pacDataCall = null;
		List<DataComponentExtension> extensions = dataCall.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataCall) {
				pacDataCall = (PacDataCall) object;
				break;
			}
		}

		// create the extension when missing
		if (pacDataCall == null) {
			pacDataCall = PacbaseFactory.eINSTANCE.createPacDataCall();
			extensions.add(pacDataCall);
		}
		return pacDataCall;
	}

	/**
	 * Gets the pac logicalviewcall
	 * 
	 * @param component
	 * @return the pacLogicalViewCall
	 */
	private static PacLogicalViewCall getPacLogicalViewCall(DataComponent component) {

		// Same lookup-or-create pattern for the logical view extension; getSchemes, getDataType
		// and getPresence call it only for DataCall rows, so a call shown in a logical view column
		// gains a PacLogicalViewCall when it had none.
		PacLogicalViewCall pacLogicalViewCall = null;
		List<DataComponentExtension> extensions = component.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacLogicalViewCall) {
				pacLogicalViewCall = (PacLogicalViewCall) object;
				break;
			}
		}

		// create the extension when missing
		if (pacLogicalViewCall == null) {
			pacLogicalViewCall = PacbaseFactory.eINSTANCE.createPacLogicalViewCall();
			extensions.add(pacLogicalViewCall);
		}
		return pacLogicalViewCall;
	}

	/**
	 * Gets the pac datacomponent
	 * 
	 * @param component
	 * @return the pacdataComponent
	 */
	private static PacDataComponent getPacDataComponent(DataComponent component) {

		// Lookup only: returns the first PacDataComponent extension or null, and every caller
		// checks for null before reading G lines or more lines from it.
		PacDataComponent pacDataComponent = null;
		List<DataComponentExtension> extensions = component.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataComponent) {
				pacDataComponent = (PacDataComponent) object;
				break;
			}
		}
		return pacDataComponent;

	}

	/**
	 * Get the pac filler
	 * 
	 * @param filler
	 * @return pacFiller
	 */
	private static PacFiller getPacFiller(Filler filler) {

		// Lookup-or-create for the Filler extension, used by getText, getLabel, getFormat,
		// getUsage and getCMS456, so any of those can append a PacFiller to a filler that had
		// none.
		PacFiller pacFiller = null;
		List<DataComponentExtension> extensions = filler.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacFiller) {
				pacFiller = (PacFiller) object;
				break;
			}
		}

		// create the extension when missing
		if (pacFiller == null) {
			pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
			extensions.add(pacFiller);
		}
		return pacFiller;
	}

	/**
	 * The constructor
	 * 
	 * @param editorData the editor data
	 */
	public SegmentCELineLabelProvider(PTEditorData editorData) {
		// Leaves _ceLineTable null, which turns off marker overlays on Filler icons in getImage;
		// getColumnText reads its columns from _ceLineTable and reports lengths to _treeViewer, so
		// it needs the three-argument constructor.
		super(editorData);

		_decorator = PTDecorator.getInstance();
		_ceLineTable = null;
		// Repeated in every constructor because the prototype is static; once delivery is off, the
		// type writes that getImage makes on each call send no notifications.
		_pacDataAggregate.eSetDeliver(false);
	}

	/**
	 * The modified constructor
	 * 
	 * @param editorData the editor data
	 */
	public SegmentCELineLabelProvider(PTEditorData editorData, AbstractCELineTableSection ceLineTable) {
		super(editorData);

		_decorator = PTDecorator.getInstance();
		// With a table section, getImage also checks markers on Filler rows in editable mode.
		_ceLineTable = ceLineTable;
		_pacDataAggregate.eSetDeliver(false);
	}

	/**
	 * The modified constructor
	 * 
	 * @param editorData the editor data
	 */
	public SegmentCELineLabelProvider(PTEditorData editorData, AbstractCELineTableSection ceLineTable, AbstractCELineTreeViewer segmentTreeViewer) {
		super(editorData);

		_decorator = PTDecorator.getInstance();
		_ceLineTable = ceLineTable;
		_pacDataAggregate.eSetDeliver(false);
		// getColumnText passes this viewer to getAccessibility and reports the length of update
		// target and value/SFC texts to it through fillHM.
		_treeViewer = segmentTreeViewer;
	}

	/**
	 * Gets the icon corresponding to an element of the model according to the editor mode
	 * 
	 * @param object an element of the model
	 * @return image
	 */
	public Image getImage(Object object) {

		// Starts from the generic unknown icon, which stays for anything other than a DataCall or
		// Filler, for a call with neither definition nor description, and for a definition that is
		// neither an element nor an aggregate. Side 3 puts the overlay at the bottom right and an
		// empty key means no overlay.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown"); // default value //$NON-NLS-1$
		int side = 3; // right bottom image
		String overlayKey = ""; // no overlay //$NON-NLS-1$
		int problemSeverity = -1;

		if (object instanceof DataCall) {

			DataCall dataCall = (DataCall) object;

			if (_editorData.isEditable()) {
				// The call's own markers are checked only in editable mode; otherwise
				// problemSeverity stays -1 and the overlay key comes from the definition alone.
				problemSeverity = PTMarkerManager.checkMarkers(dataCall, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(problemSeverity);
			}

			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null) {

				// Takes the worse of the call's severity and the definition's own problem markers
				// at depth zero, so a problem on either shows; for example a call severity of 1
				// and a definition severity of 2 give 2.
				problemSeverity = Math.max(problemSeverity,
						dataDefinition.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlayKey = _decorator.getOverlayKey(problemSeverity);

				if (dataDefinition instanceof DataElement) { // data element declaration

					image = _decorator.decorateImage(_pacDataElement, overlayKey, side);

				} else if (dataDefinition instanceof DataAggregate) { // data
																		// aggregate
																		// declaration

					if (dataDefinition.isResolved(_editorData.getResolvingPaths())) {

						// A resolved aggregate lends its type to the shared prototype so the
						// decorator picks the icon for that type; an unresolved definition, or one
						// without a PacDataAggregate extension, falls back to the NONE type.
						PacDataAggregate pacDataAggregate = getLocalObject((DataAggregate) dataDefinition);
						if (pacDataAggregate != null) {
							_pacDataAggregate.setDataAggregateType(pacDataAggregate.getDataAggregateType());
						} else {
							_pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues._NONE_LITERAL);
						}
					} else {

						_pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues._NONE_LITERAL);
					}
					image = _decorator.decorateImage(_pacDataAggregate, overlayKey, side);
				}
			} else if (dataDescription != null) {

				// Description rows take their overlay only from the call's own markers; element
				// descriptions use the element description prototype, other descriptions are
				// decorated directly.
				if (dataDescription instanceof DataElementDescription) { // data
																			// element
																			// section
																			// description

					image = _decorator.decorateImage(_pacDataElementDescription, overlayKey, side);

				} else { // others

					image = _decorator.decorateImage(dataDescription, overlayKey, side);
				}
			}
		} else if (object instanceof Filler) {

			Filler filler = (Filler) object;

			// Filler markers are checked only when the editor is editable and a table section was
			// given to the constructor.
			if (_editorData.isEditable() && _ceLineTable != null) {
				problemSeverity = PTMarkerManager.checkMarkers(filler, true, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(problemSeverity);
			}

			image = _decorator.decorateImage(_pacFiller, overlayKey, side);
		}

		return image;
	}

	/**
	 * Gets the text displayed for the element
	 * 
	 * @param object the element
	 * @return the text to displayed
	 */
	public String getText(Object object) {

		// Builds a single-line label for the row: a definition is described by the pacbase facet,
		// followed by the padded occurs field and the definition label; a description is described
		// by its name, format, occurs and label.
		String text = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof DataCall) {

			DataCall dataCall = (DataCall) object;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null) { // radical entity call

				// The EMF class name of the definition selects which label provider of the pacbase
				// facet formats it.
				String resourceType = dataDefinition.eClass().getName();

				if (_editorData.isEditable()) {

					PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
					// In editable mode the definition must be wrapped at its location through the
					// resolving paths; an unresolved call shows the unresolved-resource message
					// with its proxy name instead of the facet text.
					PTElement referentEntity = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());

					if (referentEntity != null) { // resolved entity call

						PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
						text = pacbaseFacet.getLabelProvider(resourceType).getText(referentEntity);

						text += " " + getOccurs(dataCall); //$NON-NLS-1$
					} else { // not resolved entity call
								// display an "unresolved resource" message

						String[] resources = { dataDefinition.getProxyName() };
						text = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, resources);
					}
				} else { // offline mode

					PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
					text = pacbaseFacet.getLabelProvider(resourceType).getText(dataDefinition);

					text += " " + getOccurs(dataCall); //$NON-NLS-1$
				}
				// Runs in both modes and after the unresolved message too; a blank label falls
				// back to the parent element label taken from the first extension of the
				// definition's description.
				if (dataDefinition.getLabel().trim().length() > 0) {
					text += " " + dataDefinition.getLabel(); //$NON-NLS-1$
				} else if (dataDefinition.getDataDescription() != null) {
					List<?> extensions = dataDefinition.getDataDescription().getExtensions();					
					text += " " + findParentLabel(extensions); //$NON-NLS-1$
				}
			} else if (dataDescription != null) {

				if (dataDescription instanceof DataElementDescription) { // data
																			// element
																			// section
																			// description

					text = dataDescription.getName();
					// Element description text is name, two blanks, internal format, a blank, the
					// five-character occurs field, a blank and the label; for name A, format X and
					// maximum cardinality 3 this gives "A  X   [3] " followed by the label.
					text += "  " + getInternalFormat(dataDescription); //$NON-NLS-1$
					text += " " + getOccurs(dataCall); //$NON-NLS-1$
					text += " " + dataDescription.getLabel(); //$NON-NLS-1$

				} else if (dataDescription instanceof DataAggregateDescription) { // data
																					// aggregate
																					// section
																					// description

					text = dataDescription.getName();
					text += " " + getOccurs(dataCall); //$NON-NLS-1$
					text += " " + dataDescription.getLabel(); //$NON-NLS-1$

				} else if (dataDescription instanceof DataUnionDescription) { // data
																				// union
																				// section
																				// description

					text = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
				}
			} else { // missing reference definition or description
						// display "DD or DDS is missing" message

				text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		} else if (object instanceof Filler) {

			Filler filler = (Filler) object;
			// Filler text is the format, a blank, the five-character occurs field and the label,
			// with no separator between the occurs field and the label.
			PacFiller pacFiller = getPacFiller(filler);
			if (pacFiller != null) {
				text = pacFiller.getFormat() + " " + getOccurs(filler) + pacFiller.getLabel(); //$NON-NLS-1$
			}
		}

		return text;
	}

	/**
	 * Get the occurs
	 * 
	 * @param component
	 * @return the cardinality
	 * 
	 */
	private String getOccurs(DataComponent component) {

		// Right-aligns the cardinality marker in a five-character field: maximum cardinality 0 or
		// 1 gives five blanks, -1 gives "  [n]" and 12 gives " [12]".
		StringBuilder occurs = new StringBuilder();
		
		int maxCardinality = component.getMaximumCardinality();
		int suppress = 0;
		if (maxCardinality == 0 || maxCardinality == 1) {
			
		} else if  (maxCardinality == -1) {
			occurs.append("[n]"); //$NON-NLS-1$ 
		} else {
			occurs.append("["); //$NON-NLS-1$ 
			occurs.append(Integer.toString(maxCardinality));
			occurs.append ("]"); //$NON-NLS-1$ 
		}
		// Five blanks are put in front and as many leading characters are cut as the marker is
		// long, so the result keeps the last five characters; a marker longer than five loses its
		// start, e.g. 123456 gives "3456]".
		suppress = occurs.length();
		String string = occurs.insert(0,"     ").toString(); //$NON-NLS-1$ 
		String substring = string.substring(suppress);
	    return substring;
	}

	/**
	 * Get the internal format
	 * 
	 * @param dataDescription
	 * @return the internal format
	 * 
	 */
	private String getInternalFormat(DataDescription dataDescription) {

		// Returns the internal format of the first PacDataElementDescription extension, or an
		// empty string for a null description or one without such an extension.
		String internalFormat = ""; //$NON-NLS-1$
		if (dataDescription != null) {
			List<?> extensions = dataDescription.getExtensions();
			for (int i = 0; i < extensions.size(); i++) {
				Object object = extensions.get(i);
				if (object instanceof PacDataElementDescription) {
					internalFormat = ((PacDataElementDescription) object).getInternalFormat();
					break;
				}
			}
		}

		return internalFormat;
	}

	/**
	 * Get the internal format
	 * 
	 * @param dataDefinition
	 * @return the internal format
	 * 
	 */
	private String getInternalFormat(DataDefinition dataDefinition) {

		// Without a description the result is "??". Otherwise the first element description
		// extension is read, and when its format is blank the parent element is consulted: a
		// resolved parent is loaded and its description's format used, while an unresolved one
		// gives "??" unless the parent holds a description in memory.
		String internalFormat = ""; //$NON-NLS-1$
		if (dataDefinition.getDataDescription() != null) {
			List<?> extensions = dataDefinition.getDataDescription().getExtensions();
			for (int i = 0; i < extensions.size(); i++) {
				Object object = extensions.get(i);
				if (object instanceof PacDataElementDescription) {

					internalFormat += ((PacDataElementDescription) object).getInternalFormat();

					// The parent fallback runs only for a blank format with a known parent, and
					// the break below means only the first matching extension is ever examined.
					if (internalFormat.trim().length() == 0 && ((PacDataElementDescription) object).getParent() != null) {
						DataElement dataElement = ((PacDataElementDescription) object).getParent();
						PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
						PTElement referentEntity = null;
						if (location != null) {
							referentEntity = location.getWrapper(dataElement, _editorData.getResolvingPaths());
						}

						if (referentEntity != null) { // resolved entity call

							// The element loaded from the referent's document replaces the
							// in-memory parent, so the format comes from the stored element; if
							// loading returns null the blank format is kept.
							DataElement loadResource = (DataElement) PTResourceManager.loadResource(referentEntity.getDocument());
							if (loadResource != null) internalFormat = getInternalFormat(loadResource.getDataDescription());

						} else {
							// unresolved entity call
							internalFormat = "??"; //$NON-NLS-1$
							if (dataElement.getDataDescription() != null) {
								internalFormat = getInternalFormat(dataElement.getDataDescription());
							}

						}
					}
					break;
				}
			}
		} else {
			internalFormat = "??"; //$NON-NLS-1$
		}

		return internalFormat;
	}

	/**
	 * Gets the sort key
	 * 
	 * @param component
	 * @return sort key
	 */
	private String getSortKey(DataComponent component) {
		// The result is always one character: the first character of the sort key, or a blank when
		// there is no PacDataComponent or the key is empty; for example "AB" gives "A".
		String sortKey = "";
		List<DataComponentExtension> extensions = component.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataComponent) {
				sortKey = ((PacDataComponent) object).getSortKey();
				break;
			}
		}
		return (sortKey + " ").substring(0, 1);
	}

	/**
	 * Gets the six-character compressed presence condition
	 * 
	 * @param object
	 * @return the compressed presence condition
	 * 
	 */
	private String getCMS456(Object object) {

		// Concatenates the transformed presence checks for creation, modification, deletion and
		// types 4, 5 and 6 in that fixed order, so each position of the column stands for one
		// action; the result is empty when there is no presence check. The lookups used here
		// create the extension when missing.
		StringBuilder cms456 = new StringBuilder(); // string buffer
		PacPresenceCheck presenceCheck = null;

		if (object instanceof DataCall) {

			PacDataCall pacDataCall = getPacDataCall((DataCall) object);
			if (pacDataCall != null) {
				presenceCheck = pacDataCall.getPresenceCheck();
			}
		}

		if (object instanceof Filler) {

			PacFiller pacFiller = getPacFiller((Filler) object);
			if (pacFiller != null) {
				presenceCheck = pacFiller.getPresenceCheck();
			}
		}

		if (presenceCheck != null) {

			// build compressed presence check

			cms456 = cms456.append(PacTransformationSegmentCEEnumerations
					.transformPresenceCheck(presenceCheck.getInCreation()));
			cms456.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(presenceCheck
					.getInModification()));
			cms456.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(presenceCheck
					.getInDeletion()));
			cms456.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(presenceCheck
					.getInType4()));
			cms456.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(presenceCheck
					.getInType5()));
			cms456.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(presenceCheck
					.getInType6()));
		}

		return cms456.toString(); // return the compressed presence condition
	}

	/**
	 * Gets the presence condition
	 * 
	 * @param presenceCheck the presence check compressed
	 * @return a blank for "F", otherwise the given value
	 */
	private String getPresenceCheck(String presenceCheck) {

		// Only a value equal to "F", in either case, becomes a single blank; null, blank, padded
		// and all other values come back unchanged.
		if (presenceCheck != null && presenceCheck.trim().length() != 0 && "F".equalsIgnoreCase(presenceCheck)) { //$NON-NLS-1$
			return " "; //$NON-NLS-1$
		}

		return presenceCheck;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		Image image = null;

		// Only the first column shows an icon; every other column gets null.
		switch (columnIndex) {
		case 0:
			image = getImage(element);
			break;

		default:
			break;
		}

		return image;
	}

	/**
	 * Gets the text of a column for the element
	 * 
	 * @param element
	 * @param columnIndex
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		String text = null;
		// Columns are told apart by the key stored in each TreeColumn's data rather than by
		// position, so the column order does not decide which helper runs.
		TreeColumn column = _ceLineTable.getTreeViewer().getTree().getColumn(columnIndex);
		getAccessibility(_treeViewer, element, columnIndex);
		if (element instanceof DataComponent) {
			DataComponent dataComp = (DataComponent) element;
			PacDataAggregateTypeValues daType = null;
			// The row's owner is cast to DataAggregate and its type chooses the remaining columns;
			// a null type, when the owner has no PacDataAggregate extension, matches neither
			// branch below, so those columns get null text.
			PacDataAggregate pacDataAggregate = SegmentCELineLabelProvider
					.getLocalObject((DataAggregate) dataComp.getOwner());
			
			if (pacDataAggregate != null) {
				daType = pacDataAggregate.getDataAggregateType();
			}
			// Comments, name, label, format, usage, occurs and the segment update target are
			// tested first, so they are filled whatever the aggregate type.
			if (column.getData().equals(CELineSegmentTreeViewer._comments)) {
				text = this.getComments(element);
			} else if (column.getData().equals(CELineSegmentTreeViewer._name)) {
				text = this.getName(element) + " ";
			} else if (column.getData().equals(CELineSegmentTreeViewer._label)) {

				text = this.getLabel(element);

			} else if (column.getData().equals(CELineSegmentTreeViewer._format)) {

				text = this.getFormat(element);

			} else if (column.getData().equals(CELineSegmentTreeViewer._usage)) {

				text = this.getUsage(element);

			} else if (column.getData().equals(CELineSegmentTreeViewer._occurs)) {

				text = this.getOccurs(element);

			} else if (column.getData().equals(CELineSegmentTreeViewer._updTarget)) {

				text = this.getUpdtTarget(element);
				// The length of this variable-width text is reported to the tree viewer under the
				// column key through fillHM.
				_treeViewer.fillHM(column.getData(), text.length());

			} else if (daType == PacDataAggregateTypeValues._NONE_LITERAL
					|| daType == PacDataAggregateTypeValues._G_LITERAL) {
				// NONE and G aggregates show the segment control columns: compressed presence
				// checks, sort key, control and value/SFC.
				if (column.getData().equals(CELineSegmentTreeViewer._cms456)) {

					text = this.getCMS456(element);

				} else if (column.getData().equals(CELineSegmentTreeViewer._sortkey)) {

					text = this.getSortKey(element);

				} else if (column.getData().equals(CELineSegmentTreeViewer._cont)) {

					text = this.getCont(element);

				} else if (column.getData().equals(CELineSegmentTreeViewer._valueSfc)) {
					text = this.getValueSfc(element);
					// Like the update target, the value/SFC length is reported under its column
					// key.
					_treeViewer.fillHM(column.getData(), text.length());
				}
			} else if (daType == PacDataAggregateTypeValues._V_LITERAL) {
				// V aggregates show the logical view columns instead: data type, presence,
				// transfer direction, transfer operator, sub-schemas and the logical view update
				// target.
				if (column.getData().equals(CELineLogicalViewTreeViewer._dataType)) {
					text = this.getDataType(element);
				} else if (column.getData().equals(CELineLogicalViewTreeViewer._presence)) {
					text = this.getPresence(element);
				} else if (column.getData().equals(CELineLogicalViewTreeViewer._direction)) {
					text = this.getTransferDirection(element);
				} else if (column.getData().equals(CELineLogicalViewTreeViewer._oper)) {
					text = this.getTransferOperator(element);
				} else if (column.getData().equals(CELineLogicalViewTreeViewer._schema)) {
					text = this.getSchemes(element);
				} else if (column.getData().equals(CELineLogicalViewTreeViewer._updTarget)) {
					text = this.getUpdtTarget(element);
					_treeViewer.fillHM(column.getData(), text.length());
				}
			}
		}
		return text;
	}

	/**
	 * Gets the value for column Comments
	 * @param object
	 * @return the value for comments column
	 */
	private String getComments(Object object) {
		String text = "";
		if (object instanceof DataComponent) {
			// Non-component rows get an empty string.
			text = this.getComments((DataComponent) object);
		}
		return text;
	}
	
	/**
	 * Gets the value for column comments
	 * @param element
	 * @return the value for comments column
	 */
	private String getComments(DataComponent element) {
		String text="";
	    DataComponent dataComponent = element;
	    // A star marks rows whose PacDataComponent holds at least one GC, GE or GG line;
	    // determineTooltip lists those lines in the column-2 tooltip.
	    PacDataComponent pacDC = SegmentCELineLabelProvider.getPacDataComponent(dataComponent);
	    if ( pacDC != null &&
	    	 ( !pacDC.getGCLines().isEmpty() ||
	    	   !pacDC.getGELines().isEmpty() ||
	    	   !pacDC.getGGLines().isEmpty() ) ) {
	    	text = "*";
	    }
		return text;
	}

	/**
	 * Gets the value for column name
	 * 
	 * @param element
	 * @return the value for name column
	 */
	private String getName(Object element) {

		// Uses the definition's name once resolved and its proxy name otherwise; a union
		// description shows the data union label, a call with neither reference shows the
		// missing-reference message, and a Filler shows the fixed filler text.
		String text = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (element instanceof DataCall) {

			DataCall dataCall = (DataCall) element;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null) {
				if (dataDefinition.isResolved(_editorData.getResolvingPaths())) {
					text = dataDefinition.getName();
				} else {
					text = dataDefinition.getProxyName();
				}

			} else if (dataDescription != null) {

				if (dataDescription instanceof DataElementDescription
						|| dataDescription instanceof DataAggregateDescription) {

					text = dataDescription.getName();

				} else if (dataDescription instanceof DataUnionDescription) {

					text = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
				}
			} else { // missing reference definition or description

				text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		} else if (element instanceof Filler) {

			text = _FILLER;
		}

		return text;
	}


	/**
	 * Gets the value for column label
	 * 
	 * @param element
	 * @return the value for label column
	 */
	private String getLabel(Object element) {

		// Starts from the unknown label, which stays for rows that are neither DataCall nor Filler
		// and for descriptions of any other kind.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (element instanceof DataCall) {

			DataCall dataCall = (DataCall) element;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null) { // radical entity call

				if (_editorData.isEditable()) {
					
			                        // Editable mode loads the resolved definition from its
			                        // document and prefers its label; when the location or wrapper
			                        // is missing, the in-memory description's extensions feed the
			                        // fallback instead.
			                        PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());

				// resolved entity call
				PTElement referentEntity = null;
				if(location!= null){
				   referentEntity = location.getWrapper(dataDefinition,
							_editorData.getResolvingPaths());
				}
					List<?> extensions = null;
					if (referentEntity != null) {

						RadicalEntity radical = (RadicalEntity) PTResourceManager.loadResource(
								referentEntity.getDocument());
						
					    if (radical != null) {
							label = radical.getLabel();
					        if (((DataDefinition) radical).getDataDescription() != null) extensions = ((DataDefinition) radical).getDataDescription().getExtensions();

					    }
					} else if (dataDefinition.getDataDescription() != null) {
						extensions = dataDefinition.getDataDescription().getExtensions();					
					}
					// A blank label falls back to the parent element label; when no extensions
					// were found, findParentLabel turns that into the missing-reference message.
					if (label.trim().length() == 0) {
						label = findParentLabel(extensions);
					}
				} else { // offline mode

					// Offline mode reads the in-memory definition and falls back to the parent
					// label only when it has a description.
					label = dataDefinition.getLabel();

					if (label.trim().length() == 0
							&& dataDefinition.getDataDescription() != null) { 
						List<?> extensions = dataDefinition.getDataDescription().getExtensions();					
						label = findParentLabel(extensions);
					}
				}
			} else if (dataDescription != null) {

				if (dataDescription instanceof DataElementDescription) {

					label = dataDescription.getLabel();

				} else if (dataDescription instanceof DataAggregateDescription) {

					label = dataDescription.getLabel();
					// A blank aggregate-description label triggers a search for a DataElement with
					// the description's name in the owning aggregate's project and package; its
					// label is used, or its parent label when that is empty.
					if (label.trim().length() == 0) {
						DataAggregate dag = (DataAggregate)((DataComponent)element).getOwner();
						DataElement de = (DataElement) PacbaseModelService.SearchRadicalEntity(dag.getProject(), dag.getPackage(), dataDescription.getName(), DataElement.class.getSimpleName());
						if (de != null){
							label = de.getLabel();
							if (label.equals("") && de.getDataDescription() != null) label = findParentLabel(de.getDataDescription().getExtensions());
						}
					}

				} else if (dataDescription instanceof DataUnionDescription) {

					label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
				}
			} else { // missing reference definition or description

				label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		} else if (element instanceof Filler) {

			Filler filler = (Filler) element;
			PacFiller pacFiller = getPacFiller(filler);
			if (pacFiller != null) {
				label = pacFiller.getLabel();
			}
		}

		return label;
	}
	 /**
	   * Finds the label of the parent data element from the first extension
	   * @param extensions
	   * @return label
	   */
	  private String findParentLabel (List<?> extensions){
		  // Only the first extension is examined: a null list gives the missing-reference message,
		  // and an empty list or a first extension that is not a PacDataElementDescription with a
		  // parent gives an empty string.
		  String label = "";
		  if (extensions != null) {
			  if (!extensions.isEmpty()) {
				Object object = extensions.get(0);
				if (object instanceof PacDataElementDescription) {
				  DataElement dataElement = ((PacDataElementDescription) object).getParent();
				  if (dataElement != null) label = dataElement.getLabel();
				}
			 }
		  } else {
			  label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
		  }
		  return label;
	  }

	/**
	 * Gets the value for column Occurs
	 * 
	 * @param object
	 * @return the value for occurs column
	 */
	private String getOccurs(Object object) {
		// Non-components get an empty string rather than the five-blank field that
		// getOccurs(DataComponent) returns for cardinality 0 or 1.
		String text = "";
		if (object instanceof DataComponent) {
			text = this.getOccurs((DataComponent) object);
		}
		return text;
	}

	/**
	 * Gets the value for column Format
	 * 
	 * @param element
	 * @return the value for format column
	 */
	private String getFormat(Object element) {

		// Editable mode formats the definition loaded from its document and keeps an empty string
		// when it cannot be resolved or loaded; offline definitions and descriptions return their
		// internal format directly, and a Filler shows its own format.
		String format = ""; //$NON-NLS-1$

		if (element instanceof DataCall) {

			DataCall dataCall = (DataCall) element;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null) { // radical entity call

				if (_editorData.isEditable()) {
					PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
					PTElement referentEntity = null;
					if (location != null) {
						referentEntity = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
					}

					DataDefinition loadResource = null;
					if (referentEntity != null) {

						RadicalEntity radical = (RadicalEntity) PTResourceManager.loadResource(
								referentEntity.getDocument());
						if (radical != null) {
							loadResource = (DataDefinition) PTResourceManager.loadResource(
									referentEntity.getDocument());
							if (loadResource != null) {
								format = getInternalFormat(loadResource);
							}
						}
					}
				} else { // offline mode

					return getInternalFormat(dataDefinition);
				}
			} else if (dataDescription != null) { // data description

				return getInternalFormat(dataDescription);
			}
		} else if (element instanceof Filler) {

			Filler filler = (Filler) element;
			PacFiller pacFiller = getPacFiller(filler);
			if (pacFiller != null) {
				format = pacFiller.getFormat();
			}
		}

		return format;
	}

	/**
	 * Gets the value for column sort key
	 * 
	 * @param object
	 * @return the value for sort key
	 */
	private String getSortKey(Object object) {
		String text = "";
		if (object instanceof DataComponent) {
			text = this.getSortKey((DataComponent)object);
		}
		return text;
	}

	/**
	 * Gets the value for column Usage
	 * 
	 * @param element
	 * @return the value for usage column
	 */
	private String getUsage(Object element) {
		// Element definitions are resolved and loaded when possible, falling back to the in-memory
		// definition; any other definition and any non-element description show "D", and rows that
		// are neither DataCall nor Filler, or calls with no reference, keep the unknown label.
		String usage = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (element instanceof DataCall) {

			DataCall dataCall = (DataCall) element;
			DataDefinition dataDefinition = dataCall.getDataDefinition();
			DataDescription dataDescription = dataCall.getDataDescription();

			if (dataDefinition != null) { // radical entity call

				if (dataDefinition instanceof DataElement) {
					PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
					PTElement referentEntity = null;
					if (location != null) {
						referentEntity = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
					}

					DataElement loadResource = null;
					if (referentEntity != null) {
						loadResource = (DataElement) PTResourceManager.loadResource(referentEntity.getDocument());
					}

					if (loadResource != null) {
						return getUsage(loadResource);
					} else {
						return getUsage((DataElement) dataDefinition);
					}
				}

				else {
					return String.valueOf('D');
				}
			}

			else if (dataDescription != null) {

				if (dataDescription instanceof DataElementDescription) {
					return getUsage((DataElementDescription) dataDescription);
				} else {
					return String.valueOf('D');
				}
			}
		} else if (element instanceof Filler) {

			Filler filler = (Filler) element;
			return getUsage(filler);
		}

		return usage;
	}

	/**
	 * Gets the COBOL usage
	 * 
	 * @param kde
	 * @return the data element description usage
	 */
	private String getCobolUsage(DataElementDescription kde) {

		// Translates the internal usage through PacTransformationInternalUsage together with the
		// parent element; any exception raised there, including one from a missing extension,
		// turns the result into "?".
		PacDataElementDescription pacExt = PacExtensionsUtilities.GetPacDEExtension(kde);
		String usage = String.valueOf('D');

		try {
			usage = PacTransformationInternalUsage.transformInternalUsage(pacExt.getInternalUsage(), pacExt.getParent());

		} catch (Exception e) {

			usage = "?"; //$NON-NLS-1$

		}
		return usage;

	}

	/**
	 * Gets the usage of a data definition
	 * 
	 * @param dd
	 * @return the data definition usage
	 */
	private String getUsage(DataDefinition dd) {

		// Casts the description to DataElementDescription; getUsage(Object) routes only
		// DataElement definitions here.
		return getCobolUsage((DataElementDescription) dd.getDataDescription());
	}

	/**
	 * Gets the usage of a data description
	 * 
	 * @param ded
	 * @return the data element description usage
	 */
	private String getUsage(DataElementDescription ded) {

		return getCobolUsage(ded);

	}

	/**
	 * Gets the usage of a filler
	 * 
	 * @param fil
	 * @return the filler usage
	 */
	private String getUsage(Filler fil) {

		// An inherited usage shows a blank; otherwise the second character of the enumeration
		// literal is shown, for example a literal "_X" gives "X".
		PacFiller pFiller = getPacFiller(fil);

		if (pFiller != null) {
			if (pFiller.getUsage().getLiteral().equals("_Inherited")) //$NON-NLS-1$
				return " "; //$NON-NLS-1$
			return String.valueOf(pFiller.getUsage().getLiteral().charAt(1));
		}

		return "D"; //$NON-NLS-1$
	}

	/**
	 * Gets the value for column Cont
	 * 
	 * @param element
	 * @return the value for cont column
	 */
	private String getCont(Object element) {

		// Builds the control column: one position for the class control, then the operator,
		// negation and control type of the first more line, each trimmed or a blank when empty.
		// Example: class control NONE, no operator, negation "N", no control type gives "  N ".
		StringBuilder value = new StringBuilder();

		if (element instanceof DataCall) {

			DataCall dataCall = (DataCall) element;
			PacDataCall pacDataCall = getPacDataCall(dataCall);

			if (pacDataCall != null) {
				// application only if not NONE
				PacClassControlValues classValue = pacDataCall.getClassControl();
				if (classValue != PacClassControlValues._NONE_LITERAL) {
					// Drops the first character of the enumeration literal, for example "_Y" gives
					// "Y"; NONE is shown as a blank so the later positions stay aligned.
					value.append((classValue.getLiteral()).substring(1));
				} else {
					value.append(" ");
				}
			}
		} else if (element instanceof Filler) {
			value.append(" ");
		}
			
		if (element instanceof DataComponent) {
			PacDataComponent pacDC = SegmentCELineLabelProvider.getPacDataComponent((DataComponent) element);
			if (pacDC != null) {
				List<PacDataCallMore> lines = pacDC.getMoreLines();
				// Only the first more line feeds this column; any further lines are not shown
				// here.
				if (lines.iterator().hasNext()) {
					PacDataCallMore pdcm = lines.iterator().next();
					value.append(pdcm.getOperator().trim().length() == 0 ? " " : pdcm.getOperator().trim());
					value.append(pdcm.getNegation().trim().length() == 0 ? " " : pdcm.getNegation().trim());
					value.append(pdcm.getControlType().trim().length() == 0 ? " " : pdcm.getControlType().trim());
				}
			}
		}
			
		return value.toString();
	}

	/**
	 * Gets the value for column Value/SFC
	 * 
	 * @param element
	 * @return the value for value/SFC column
	 */
	private String getValueSfc(Object element) {
		// Shows the control value of the first more line, or an empty string when there is no
		// extension or no more line.
		String value = "";

		if (element instanceof DataComponent) {

			DataComponent dataComponent = (DataComponent) element;
			PacDataComponent pacDC = SegmentCELineLabelProvider.getPacDataComponent(dataComponent);
			if (pacDC != null) {
				List<PacDataCallMore> lines = pacDC.getMoreLines();
				if (lines.iterator().hasNext()) {
					PacDataCallMore pdcm = lines.iterator().next();
					value = pdcm.getControlValue();
				}
			}
		}
		return value;
	}
	
	/**
	 * Gets the update target
	 *
	 * @param element
	 * @return the update target
	 */
	private String getUpdtTarget(Object element) {
		// Shows the first more line's update target and appends "..." when there are several
		// lines; targets T1 and T2 give "T1...".
		StringBuilder value = new StringBuilder();
			
		if (element instanceof DataComponent) {
			DataComponent dataComponent = (DataComponent) element;
			PacDataComponent pacDC = SegmentCELineLabelProvider.getPacDataComponent(dataComponent);
			if (pacDC != null) {
				List<PacDataCallMore> lines = pacDC.getMoreLines();
				if (lines.iterator().hasNext()) {
					PacDataCallMore pdcm = lines.iterator().next();
					value.append(pdcm.getUpdateTarget());
				}
				if (lines.size() > 1){
					value.append("...");
				}
			}
		}
		return value.toString();
	}
	
	/**
	 * Gets the schemes
	 *
	 * @param object
	 * @return the schemes
	 */
	private String getSchemes(Object object) {
		// Ten positions, one per sub-schema 1 to 10, each "O" when assigned and a blank otherwise;
		// only sub-schemas 1 and 3 give "O O" followed by seven blanks. An absent assignment gives
		// an empty string.
		StringBuilder scheme = new StringBuilder();

		if (object instanceof DataComponent) {
			DataComponent dataComponent = (DataComponent) object;
			if (dataComponent instanceof DataCall) {

				PacLogicalViewCall datacall = getPacLogicalViewCall(dataComponent);
				if (datacall != null) {
					PacSubSchemaAssignment assignment = datacall.getSubSchemaAssignment();
					if (assignment != null) {
						scheme.append(this.getAssignment(assignment.isSubSchema1()));
						scheme.append(this.getAssignment(assignment.isSubSchema2()));
						scheme.append(this.getAssignment(assignment.isSubSchema3()));
						scheme.append(this.getAssignment(assignment.isSubSchema4()));
						scheme.append(this.getAssignment(assignment.isSubSchema5()));
						scheme.append(this.getAssignment(assignment.isSubSchema6()));
						scheme.append(this.getAssignment(assignment.isSubSchema7()));
						scheme.append(this.getAssignment(assignment.isSubSchema8()));
						scheme.append(this.getAssignment(assignment.isSubSchema9()));
						scheme.append(this.getAssignment(assignment.isSubSchema10()));						
					}
				}
			}
		}
		return scheme.toString();
	}

	private String getAssignment(boolean isSS) {
		if ( isSS ) return "O";
		else return " ";
	}

	/**
	 * Gets the transfer operator
	 *
	 * @param element
	 * @return the transfer operator
	 */
	private String getTransferOperator(Object element) {
		// Shows the first more line's trimmed operator, a blank when it is empty, or nothing when
		// there is no more line.
		StringBuilder value = new StringBuilder();

		if (element instanceof DataComponent) {
			DataComponent dataComponent = (DataComponent) element;
			PacDataComponent pacDC = SegmentCELineLabelProvider.getPacDataComponent(dataComponent);
			if (pacDC != null) {
				List<PacDataCallMore> lines = pacDC.getMoreLines();
				if (lines.iterator().hasNext()) {
					PacDataCallMore pdcm = lines.iterator().next();
					value.append(pdcm.getOperator().trim().length() == 0 ? " " : pdcm.getOperator().trim());
				}
			}
		}
		return value.toString();
	}

	/**
	 * Gets the data type
	 *
	 * @param element
	 * @return the data type
	 */
	private String getDataType(Object element) {
		// Shows the first character of the enumeration's display label from PacEnumerationLabel,
		// and nothing for NONE.
		StringBuilder value = new StringBuilder();

		if (element instanceof DataComponent) {
			DataComponent dataComponent = (DataComponent) element;
			if (dataComponent instanceof DataCall) {

				PacLogicalViewCall datacall = getPacLogicalViewCall(dataComponent);
				if (datacall != null) {
					PacLogicalViewDataTypeValues typeValue = datacall.getDataType();
					if (typeValue != PacLogicalViewDataTypeValues._NONE_LITERAL) {
						String string = PacEnumerationLabel.getString(PacLogicalViewDataTypeValues.class, typeValue);
						value.append((string).substring(0, 1));
					}
				}
			}
		}
		return value.toString();
	}

	/**
	 * Gets the presence
	 *
	 * @param element
	 * @return the presence
	 */
	private String getPresence(Object element) {
		// Same rule as the data type column: the first character of the presence value's display
		// label, nothing for NONE.
		StringBuilder value = new StringBuilder();

		if (element instanceof DataComponent) {
			DataComponent dataComponent = (DataComponent) element;
			if (dataComponent instanceof DataCall) {

				PacLogicalViewCall datacall = getPacLogicalViewCall(dataComponent);
				if (datacall != null) {
					PacLVPresenceCheckValues presValue = datacall.getPresence();
					if (presValue != PacLVPresenceCheckValues._NONE_LITERAL) {
						String string = PacEnumerationLabel.getString(PacLVPresenceCheckValues.class, presValue);
						value.append((string).substring(0, 1));
					}
				}
			}
		}
		return value.toString();
	}

	/**
	 * Gets the transfer direction
	 *
	 * @param element
	 */
	private String getTransferDirection(Object element) {
		// Reads the direction from the first more line of the PacDataComponent, showing the first
		// character of its display label and nothing for NONE.
		StringBuilder value = new StringBuilder();

		if (element instanceof DataComponent) {

			DataComponent dataComponent = (DataComponent) element;
			PacDataComponent pacDC = SegmentCELineLabelProvider.getPacDataComponent(dataComponent);
			if (pacDC != null) {
				List<PacDataCallMore> lines = pacDC.getMoreLines();
				if (lines.iterator().hasNext()) {
					PacDataCallMore pdcm = lines.iterator().next();
					PacTransferDirectionValues dirValue = pdcm.getTransferDirection();
					if (dirValue != PacTransferDirectionValues._NONE_LITERAL) {
						String string = PacEnumerationLabel.getString(PacTransferDirectionValues.class, dirValue);
						value.append(string.substring(0, 1));
					}
				}

			}
		}
		return value.toString();

	}

	/**
	 * Gets the tooltip of a column: the markers of the element, otherwise its G lines
	 * 
	 * @param element
	 * @param columnIndex
	 * @param severity
	 */
	@Override
	public String getColumnToolTipText(Object element, int columnIndex, int severity) {
		// For entities the severity argument is replaced by the checked severity and the markers
		// are joined with newlines; a severity of zero or more returns that marker text even when
		// empty. Otherwise column 2 of DataCall and Filler rows shows their G lines, and
		// everything else gets an empty string.
		StringBuilder sb = new StringBuilder();

		ArrayList<Marker> markerArray = new ArrayList<Marker>();

		// manage tooltip for model objects
		if (element instanceof Entity) {
			severity = PTMarkerManager.checkMarkers((Entity) element, true, false,
					_editorData.getResolvingPaths(), markerArray);

			for (int currentMarker = 0; currentMarker < markerArray.size(); currentMarker++) {
				// concatenate marker description
				if (currentMarker > 0) {
					sb.append("\n");
				}
				Marker marker = markerArray.get(currentMarker);
				sb.append(marker.displayMarker());
			}
		}

		if (severity >= 0) {
			// return built tooltip
			return sb.toString();
		}// end if
		else if (element instanceof DataCall && columnIndex == 2) {

			return determineTooltip((DataCall) element);
		}// end else if
		else if (element instanceof Filler && columnIndex == 2) {

			return determineTooltip((Filler) element);
		}// end if
		else {
			return "";
		}
	}

	/**
	 * Default tooltip concatenation at DataCall level
	 * 
	 * @param dline
	 *            DataCall instance
	 * @return the tooltip
	 */
	private String determineTooltip(DataCall dline) {
		// Lists GC, then GE, then GG lines. For each kind the logical view call's lines win when
		// both extensions have some, because its check runs second and replaces the iterator. The
		// GC and GE sections end with a line separator and the GG section does not.
		StringBuilder sb = new StringBuilder();
		PacDataCall pdc = null;
		PacLogicalViewCall plvc = null;
		// These lookups never create extensions, so building a tooltip leaves the model unchanged.
		pdc = getPDC(dline);
		plvc = getLVC(dline);
		boolean isGC = false, isFirstGC = false, isGE = false, isFirstGE = false;
		boolean isGG = false, isFirstGG = false;
		Iterator itgc = null, itge = null, itgg = null;

		if (pdc != null) {
			if (!pdc.getGCLines().isEmpty()) {
				isGC = true;
				itgc = pdc.getGCLines().iterator();
			}
		}// end if
		if (plvc != null) {
			if (!plvc.getGCLines().isEmpty()) {
				isGC = true;
				itgc = plvc.getGCLines().iterator();
			}
		}// end if
		if (isGC) {
			while (itgc.hasNext()) {
				PacGLine gline = (PacGLine) itgc.next();
				sb.append(formatStringBuilder(gline, isFirstGC, "-GC"));
				// Set after the first line so that only that line of the section carries the -GC
				// header.
				isFirstGC = true;
			}

			// separate with line break
			sb.append(EOL);
		}

		if (pdc != null) {
			if (!pdc.getGELines().isEmpty()) {
				isGE = true;
				itge = pdc.getGELines().iterator();
			}
		}// end if
		if (plvc != null) {
			if (!plvc.getGELines().isEmpty()) {
				isGE = true;
				itge = plvc.getGELines().iterator();
			}
		}// end if
		if (isGE) {
			while (itge.hasNext()) {
				PacGLine gline = (PacGLine) itge.next();
				sb.append(formatStringBuilder(gline, isFirstGE, "-GE"));
				isFirstGE = true;
			}

			// separate with line break
			sb.append(EOL);
		}

		if (pdc != null) {
			if (!pdc.getGGLines().isEmpty()) {
				isGG = true;
				itgg = pdc.getGGLines().iterator();
			}
		}// end if
		if (plvc != null) {
			if (!plvc.getGGLines().isEmpty()) {
				isGG = true;
				itgg = plvc.getGGLines().iterator();
			}
		}// end if
		if (isGG) {
			while (itgg.hasNext()) {
				PacGLine gline = (PacGLine) itgg.next();
				sb.append(formatStringBuilder(gline, isFirstGG, "-GG"));
				isFirstGG = true;
			}
		}

		return sb.toString();
	}

	/**
	 * Default tooltip concatenation at Filler level
	 * 
	 * @param dline
	 *            Filler instance
	 * @return the tooltip
	 */
	private String determineTooltip(Filler dline) {
		// Filler version of the same layout, with only the PacFiller as source of GC, GE and GG
		// lines.
		StringBuilder sb = new StringBuilder();
		PacFiller pf = null;
		pf = getFl(dline);
		boolean isGC = false, isFirstGC = false, isGE = false, isFirstGE = false;
		boolean isGG = false, isFirstGG = false;
		Iterator itgc = null, itge = null, itgg = null;

		if (pf != null) {
			if (!pf.getGCLines().isEmpty()) {
				isGC = true;
				itgc = pf.getGCLines().iterator();
			}
		}// end if
		if (isGC) {
			while (itgc.hasNext()) {
				PacGLine gline = (PacGLine) itgc.next();
				sb.append(formatStringBuilder(gline, isFirstGC, "-GC"));
				isFirstGC = true;
			}

			// separate with line break
			sb.append(EOL);
		}

		if (pf != null) {
			if (!pf.getGELines().isEmpty()) {
				isGE = true;
				itge = pf.getGELines().iterator();
			}
		}// end if
		if (isGE) {
			while (itge.hasNext()) {
				PacGLine gline = (PacGLine) itge.next();
				sb.append(formatStringBuilder(gline, isFirstGE, "-GE"));
				isFirstGE = true;
			}

			// separate with line break
			sb.append(EOL);
		}

		if (pf != null) {
			if (!pf.getGGLines().isEmpty()) {
				isGG = true;
				itgg = pf.getGGLines().iterator();
			}
		}// end if
		if (isGG) {
			while (itgg.hasNext()) {
				PacGLine gline = (PacGLine) itgg.next();
				sb.append(formatStringBuilder(gline, isFirstGG, "-GG"));
				isFirstGG = true;
			}
		}

		return sb.toString();
	}

	/**
	 * Formats a G line for the tooltip
	 * 
	 * @param gline
	 *            PacGLine instance
	 * @param isFirst
	 *            No GC/GE/GG append for the first line
	 * @param type
	 *            GC/GE/GG type
	 * @return the formatted line
	 */
	private String formatStringBuilder(PacGLine gline, boolean isFirst, String type) {
		// The header is written when isFirst is false, which callers pass for the first line of a
		// section; each line then starts on a new line with its line type and a blank. Two GC
		// lines give "-GC", a separator, type and text, a separator, type and text.
		StringBuilder sbnew = new StringBuilder();

		if (!isFirst) {
			sbnew.append(type);
		}// end if

		// add line type and then description
		sbnew.append(EOL).append(gline.getLineType()).append(" ");
		// check for input aid line
		if (gline instanceof PacInputAidGLine) {
			// Input aid lines show their data followed by the input aid's proxy name instead of a
			// description.
			PacInputAidGLine line = (PacInputAidGLine) gline;
			sbnew.append(line.getData()
					.toString()).append(line.getPacInputAid().getProxyName());
		}// end if
		else {
			sbnew.append(gline.getDescription());
		}// end else

		return sbnew.toString();
	}

	/**
	 * Gets the pac datacall
	 * 
	 * @param dataCall
	 * @return pacDataCall
	 */
	private static PacDataCall getPDC(DataCall dataCall) {

		// Lookup only, unlike getPacDataCall, so tooltip building adds no extension.
		PacDataCall pacDataCall = null;
		List<DataComponentExtension> extensions = dataCall.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataCall) {
				pacDataCall = (PacDataCall) object;
				break;
			}
		}

		return pacDataCall;
	}

	/**
	 * Gets the pac logicalviewcall
	 * 
	 * @param dataCall
	 * @return pacLogicalViewCall
	 */
	private static PacLogicalViewCall getLVC(DataCall dataCall) {

		// Lookup only, unlike getPacLogicalViewCall; returns null when the call has no logical
		// view extension.
		PacLogicalViewCall pacLVCall = null;
		List<DataComponentExtension> extensions = dataCall.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacLogicalViewCall) {
				pacLVCall = (PacLogicalViewCall) object;
				break;
			}
		}

		return pacLVCall;
	}

	/**
	 * Gets the pac Filler
	 * 
	 * @param filler
	 * @return pacFiller
	 */
	private static PacFiller getFl(Filler filler) {

		// Lookup only, unlike getPacFiller; returns null when the filler has no PacFiller
		// extension.
		PacFiller pacFiller = null;
		List<DataComponentExtension> extensions = filler.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacFiller) {
				pacFiller = (PacFiller) object;
				break;
			}
		}
		return pacFiller;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFirstColumnData(Object object) {
		// The first column shows the same text as the name column.
		return getName(object);
	}
}
