/*
 * Supplies the text, icons, per-column values and tooltips for the rows of a screen's CE line
 * tree: categories, labels, fields, screen calls and field complements. getText builds a one-line
 * summary per row; when the editor is editable it resolves referenced data elements and screens
 * through their location wrapper, and otherwise it reads the model object directly. getImage picks
 * an icon by row class from shared prototype objects and, in editable mode, adds a marker-severity
 * overlay. getColumnText matches each tree column's data against label keys or localized strings
 * and hands off to one private getter per column. Column text and width reporting both depend on
 * the table section passed to the constructor.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacAbstractCELine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacCELineCategory;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacCELineScreenCall;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenCECategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenLabelNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenUpdateOptionValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Label provider for CE line rows that also supplies per-column text and marker tooltips for the
 * tree table section.
 */
public class ScreenCELineLabelProvider 
  extends AbstractWithColumnsLabelProvider implements ITableToolTipLabelProvider {
	
	/**
	 * Prototype instances created once and shared by every provider; getImage passes them to the
	 * decorator so the icon depends only on the row's class, not on the row object itself.
	 */
	private static PacCELineCategory _pacCELineCategory = PacbaseFactory.eINSTANCE.createPacCELineCategory();
	private static PacCELineScreenCall _pacCELineScreenCall = PacbaseFactory.eINSTANCE.createPacCELineScreenCall();
	private static PacCELineLabel _pacCELineLabel = PacbaseFactory.eINSTANCE.createPacCELineLabel();
	private static PacCELineField _pacCELineField = PacbaseFactory.eINSTANCE.createPacCELineField();
	private static PacCELineFieldComplement _pacCELineFieldComplement = PacbaseFactory.eINSTANCE.createPacCELineFieldComplement();
	
	/**
	 * Fixed names shown for field lines that have no data element, chosen by field type in both
	 * getText and getDataElementName so the two stay consistent.
	 */
	private static final String _lbErmsg = "ERMSG"; //$NON-NLS-1$
	private static final String _lbLierr = "LIERR"; //$NON-NLS-1$
	private static final String _lbPfkey = "PFKEY"; //$NON-NLS-1$
	private static final String _lbPaswd = "*PASWD"; //$NON-NLS-1$

	/**
	 * Screen CELine table section
	 */
	private CELineTableSection _ceLineTable;
	/**
	 * Set only by the three-argument constructor and null otherwise; it is handed to
	 * getAccessibility on every getColumnText call.
	 */
	private CELineTreeViewer _treeViewer;
	
	/**
	 * Constructor
	 * @param editorData
	 */
	public ScreenCELineLabelProvider(PTEditorData editorData) {
		// This constructor leaves the table section null, so getColumnText returns null for every
		// cell; only getText, getImage and the tooltip methods produce content.
		super(editorData);
	}
	
	/**
	 * Keeps the section so getColumnText can look up tree columns by index; the tree viewer field
	 * stays null here.
	 */
	public ScreenCELineLabelProvider(CELineTableSection tableSection) {
		super(tableSection.getEditorData());
		_ceLineTable = tableSection;
	}
	
	public ScreenCELineLabelProvider(CELineTableSection tableSection, CELineTreeViewer ceLineTreeViewer) {
		super(tableSection.getEditorData());
		_ceLineTable = tableSection;
		_treeViewer = ceLineTreeViewer;
	}

	/**
	 * Starts from the inherited image and replaces it with a decorated prototype image when the
	 * row class is recognized; other objects keep the inherited image unchanged.
	 */
	@Override
	public Image getImage(Object object) {
		Image image = super.getImage(object);
		// bottom right overlay quadrant
		int quadrant = IDecoration.BOTTOM_RIGHT;
		// Empty key and severity -1 are what the decorator receives when the editor is read-only,
		// because marker checks run only in editable mode.
		String overlayKey = ""; //$NON-NLS-1$
		int severity = -1;
		
		if (object instanceof PacAbstractCELine) {
			PacAbstractCELine ceLine = (PacAbstractCELine) object;
			// Marker checks resolve references through the editor's resolving paths, so they are
			// skipped entirely when the editor cannot be edited.
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(ceLine, false, false, _editorData.getResolvingPaths(), null) ;
				overlayKey = _decorator.getOverlayKey(severity) ;
			}
			// These type tests are independent ifs, so if an object matched more than one class
			// the last matching branch would set the image.
			if (ceLine instanceof PacCELineCategory) {
				image = _decorator.decorateImage(_pacCELineCategory, overlayKey, quadrant) ;
			}
			if (ceLine instanceof PacCELineLabel) {
				image = _decorator.decorateImage(_pacCELineLabel, overlayKey, quadrant) ;
			}
			if (ceLine instanceof PacCELineScreenCall) {
				image = _decorator.decorateImage(_pacCELineScreenCall, overlayKey, quadrant) ;
			}
			// Field lines are checked a second time with the second argument set to true, and that
			// result replaces the severity and overlay key computed just above for the same line.
			if (ceLine instanceof PacCELineField) {
				PacCELineField ceLineField = (PacCELineField) object;
				if (_editorData.isEditable()) {
					severity = PTMarkerManager.checkMarkers(ceLineField, true, false, _editorData.getResolvingPaths(), null) ;
					overlayKey = _decorator.getOverlayKey(severity) ;
				}
				image = _decorator.decorateImage(_pacCELineField, overlayKey, quadrant) ;
			}
		}
		// Field complements are handled by a test separate from the PacAbstractCELine block and
		// get their own marker check and prototype icon.
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement ceLineFieldComp = (PacCELineFieldComplement) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(ceLineFieldComp, false, false, _editorData.getResolvingPaths(), null) ;
				overlayKey = _decorator.getOverlayKey(severity) ;
			}
			image = _decorator.decorateImage(_pacCELineFieldComplement, overlayKey, quadrant) ;
		}
		return image;		
	}
	
	/**
	 * Turns an enumerator literal into its one-character display form: the literal "_None" becomes
	 * a single space, and any other literal loses its first character, so a literal "_X" yields
	 * "X". Assumes the literal is never null and never empty.
	 */
	private String getPassiveValue(AbstractEnumerator enumerator) {
		String value="" ; //$NON-NLS-1$
		if(enumerator.getLiteral().equals("_None")) { //$NON-NLS-1$
			value = " " ; //$NON-NLS-1$
		} else {
			value = enumerator.getLiteral().substring(1) ;
		}
		return value ;
	}

	/**
	 * Builds a summary of the form "<kind> : <detail>" for each CE line class, and
	 * "(a-b-c-d-e-f-g)" for field complements; objects of other classes keep the inherited text.
	 */
	@Override
	public String getText(Object object) {
		String label = super.getText(object);
		if (object instanceof PacAbstractCELine) {
			PacAbstractCELine ceLine = (PacAbstractCELine) object;
			// One buffer is shared by the CE line branches below; each branch appends its prefix
			// and detail and then copies the buffer into the label.
			StringBuilder buffer = new StringBuilder("") ; //$NON-NLS-1$
			if (ceLine instanceof PacCELineCategory) {
				PacCELineCategory ceLineCat = (PacCELineCategory)ceLine;
				// A null category nature gets the "none" prefix; natures R and Z get their own
				// prefixes. Any other nature appends nothing, so the label becomes an empty string
				// rather than the inherited text.
				if(ceLineCat.getCategoryNature() == null) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_CAT_NONE));
					buffer.append(" : ").append(ceLineCat.getCategoryName()) ; //$NON-NLS-1$
				} else	
				if(ceLineCat.getCategoryNature().equals(PacScreenCECategoryNatureValues._R_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_CAT_REPET));
					buffer.append(" : ").append(ceLineCat.getCategoryName()) ; //$NON-NLS-1$
				} else
				if(ceLineCat.getCategoryNature().equals(PacScreenCECategoryNatureValues._Z_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_CAT_BASEC));
					buffer.append(" : ").append(ceLineCat.getCategoryName()) ; //$NON-NLS-1$
				}
				label = buffer.toString();
			}
			if (ceLine instanceof PacCELineLabel) {
				PacCELineLabel ceLineLabel = (PacCELineLabel)ceLine;
				// Nature L shows the repeated character written out repetition times followed by
				// the label text; for example character "-" with repetition 3 and label "ABC"
				// gives "<prefix> : ---ABC". Assumes the label nature is never null.
				if(ceLineLabel.getLabelNature().equals(PacScreenLabelNatureValues._L_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_LABEL_NONE));
					buffer.append(" : ") ; //$NON-NLS-1$
					// The character is repeated only when it is non-blank and the count is
					// positive, so a zero or negative repetition adds nothing.
					if(ceLineLabel.getRepeatedCharacter().trim().length() > 0 && ceLineLabel.getRepetition() > 0) {
						int nbchar=ceLineLabel.getRepetition() ;
						while (nbchar > 0) {
							buffer.append(ceLineLabel.getRepeatedCharacter()) ;
							nbchar-- ;
						}
					}
					if(ceLineLabel.getLabel().trim().length() > 0) {
						buffer.append(ceLineLabel.getLabel()) ;
					}
				} else
				if(ceLineLabel.getLabelNature().equals(PacScreenLabelNatureValues._O_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_LABEL_DEL));
					buffer.append(" : ");
					// Nature O describes a data element. Editable mode loads the resolved resource
					// through the location wrapper; read-only mode uses the element's own label. A
					// null element leaves just the prefix.
					DataElement dataElement = ceLineLabel.getDataElement();
					if (dataElement != null) {
						if (_editorData.isEditable()) {
							PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
							PTElement wrapper = location.getWrapper(dataElement,
									_editorData.getResolvingPaths());
							if (wrapper != null) {
								// The wrapper's document is loaded and cast to DataElement; if
								// either the wrapper or the loaded resource is missing, nothing is
								// appended after the prefix.
								DataElement resolvedDataElement = (DataElement) PTResourceManager
										.loadResource(wrapper.getDocument());
								if (resolvedDataElement != null) {
									if(resolvedDataElement.getLabel().trim().length() > 0) {
										buffer.append(resolvedDataElement.getLabel()) ;
									} else {
										// A blank label on the resolved element falls back to the
										// labels of the parents of every description extension,
										// appended one after another with no separator.
										DataElementDescription descr = (DataElementDescription) resolvedDataElement.getDataDescription();
										if (descr != null) {
											Iterator<?> elements = descr.getExtensions().iterator();
											while (elements.hasNext()) {
												PacDataElementDescription pdemd = (PacDataElementDescription) elements.next();
												buffer.append(pdemd.getParent().getLabel());
											}
										}
									}
								}
							}
						} else {
							buffer.append(dataElement.getLabel());
						}
					}
				} else
				if(ceLineLabel.getLabelNature().equals(PacScreenLabelNatureValues._T_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_LABEL_SCREEN));
					buffer.append(" : ");
					// Nature T describes a screen. Its text comes from the pacbase facet's label
					// provider chosen by the screen's EClass name, or from an unresolved-resource
					// message naming the proxy when no wrapper is found.
					PacAbstractDialog ps = ceLineLabel.getScreen();
					if (ps != null) {
						// The EClass name selects which facet label provider formats the element,
						// so different dialog classes can be rendered differently.
						String type = ps.eClass().getName();
						if (_editorData.isEditable()) {
							PTLocation location = PTModelManager.getLocation(ps.getLocation());
							PTElement wrapper = location.getWrapper(ps,
									_editorData.getResolvingPaths());
							if (wrapper != null) {
								PTFacet facet = PTModelManager
										.getFacet("pacbase"); //$NON-NLS-1$
								buffer.append(facet.getLabelProvider(type).getText(
										wrapper));
							} else {
								String[] array = { ps.getProxyName() };
								buffer.append(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array));
							}
						} else {
							// In read-only mode the screen's own label is used directly instead of
							// going through the facet label provider.
							buffer.append(ps.getLabel());
						}
					}
				}
				label = buffer.toString();
			}
			// Field lines get a prefix only for natures V, P and F; any other nature adds no
			// prefix and no separator before the field description.
			if (ceLine instanceof PacCELineField) {
				PacCELineField ceLineField = (PacCELineField)ceLine;
				if (ceLineField.getFieldNature().equals(PacScreenFieldNatureValues._V_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_FIELD_VAR));
					buffer.append(" : "); //$NON-NLS-1$
				}
				else if (ceLineField.getFieldNature().equals(PacScreenFieldNatureValues._P_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_FIELD_PRO));
					buffer.append(" : "); //$NON-NLS-1$
				}
				else if (ceLineField.getFieldNature().equals(PacScreenFieldNatureValues._F_LITERAL)) {
					buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_FIELD_PROREC));
					buffer.append(" : "); //$NON-NLS-1$
				} 	
				// A referenced data element takes precedence; only when it is null does the field
				// type choose one of the fixed names, and an unrecognized type falls back to the
				// missing-reference message.
				DataElement dataElement = ceLineField.getDataElement();
				if (dataElement != null) {
					// In both editable and read-only mode the pacbase facet formats the element;
					// editable mode passes the resolved wrapper, while read-only mode passes the
					// data element itself.
					String type = dataElement.eClass().getName();
					if (_editorData.isEditable()) {
						PTLocation location = PTModelManager.getLocation(dataElement.getLocation());
						PTElement wrapper = location.getWrapper(dataElement, _editorData.getResolvingPaths());
						if (wrapper != null) {
							PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
							buffer.append(facet.getLabelProvider(type).getText(wrapper));
						}
						else {
							String[] array = new String[] { dataElement.getProxyName() };
							buffer.append(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array));
						}
					}
					else {
						PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
						buffer.append(facet.getLabelProvider(type).getText(dataElement));
					}
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._ERR_MSG_LITERAL)) {
					buffer.append(_lbErmsg);
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._LI_ERR_LITERAL)) {
					buffer.append(_lbLierr);
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._PF_KEY_LITERAL)) {
					buffer.append(_lbPfkey);
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._PASSWORD_LITERAL)) {
					buffer.append(_lbPaswd);
				}
				else {
					buffer.append(KernelLabel.getString(KernelLabel._MISSING_REFERENCE));
				}
				label = buffer.toString();
			}
			// Screen calls always start with the screen-call prefix; a null screen shows the
			// missing-reference message, unlike label lines of nature T, which show nothing after
			// the prefix.
			if (ceLine instanceof PacCELineScreenCall) {
				PacCELineScreenCall ceLineScreenCall = (PacCELineScreenCall)ceLine;
				buffer = buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABLE_SECTION_SCREEN_CALL));
				buffer.append(" : "); //$NON-NLS-1$
				PacScreen ps = ceLineScreenCall.getScreen();
				if (ps != null) {
					String type = ps.eClass().getName();
					if (_editorData.isEditable()) {
						PTLocation location = PTModelManager.getLocation(ps.getLocation());
						PTElement wrapper = location.getWrapper(ps, _editorData.getResolvingPaths());
						if (wrapper != null) {
							PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
							buffer.append(facet.getLabelProvider(type).getText(wrapper));
						}
						else {
							String[] array = new String[] { ps.getProxyName() };
							buffer.append(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array));
						}
					}
					else {
						PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
						buffer.append(facet.getLabelProvider(type).getText(ps));
					}
				}
				else {
					buffer.append(KernelLabel.getString(KernelLabel._MISSING_REFERENCE));
				}
				label = buffer.toString();
			}
		}
		// Complements are summarized as seven dash-separated values in parentheses: presence
		// check, action code, update option, screen or update segment, source type, display
		// segment code and generate level.
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement ceLineFieldComplement = (PacCELineFieldComplement)object;
			StringBuilder buffer = new StringBuilder("") ; //$NON-NLS-1$
			// Enumerated values pass through getPassiveValue, so an unset value shows as a blank
			// between the dashes rather than as its literal.
			buffer.append("(").append(getPassiveValue(ceLineFieldComplement.getPresenceCheck())) ; //$NON-NLS-1$
			buffer.append("-").append(getPassiveValue(ceLineFieldComplement.getActionCode())) ; //$NON-NLS-1$
			buffer.append("-").append(getPassiveValue(ceLineFieldComplement.getUpdateOption())) ; //$NON-NLS-1$
			buffer.append("-"); //$NON-NLS-1$
			// Update options G and S display the referenced screen in the fourth slot; every other
			// option shows the update segment code there instead. A null screen under G or S
			// leaves that slot empty.
			if(ceLineFieldComplement.getUpdateOption().equals(PacScreenUpdateOptionValues._G_LITERAL) || ceLineFieldComplement.getUpdateOption().equals(PacScreenUpdateOptionValues._S_LITERAL)) {
				PacScreen ps = ceLineFieldComplement.getScreen();
				if (ps != null) {
					String type =  ps.eClass().getName();
					if (_editorData.isEditable()) {
						PTLocation location = PTModelManager.getLocation(ps.getLocation());
						PTElement wrapper = location.getWrapper(ps, _editorData.getResolvingPaths());
						if (wrapper != null) {
							PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
							buffer.append(facet.getLabelProvider(type).getText(wrapper));
						}
						else {
							String[] array = new String[] { ps.getProxyName() };
							buffer.append(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array));
						}
					}
					else {
						PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
						buffer.append(facet.getLabelProvider(type).getText(ps));
					}
				}
			} else {
				buffer.append(ceLineFieldComplement.getUpdateSegmentCode()) ;
			}
			buffer.append("-").append(getPassiveValue(ceLineFieldComplement.getSourceType())) ; //$NON-NLS-1$
			buffer.append("-").append(ceLineFieldComplement.getDisplaySegmentCode()) ; //$NON-NLS-1$
			// The generate level is appended as it is stored here, unlike the column getter, which
			// hides the value 10.
			buffer.append("-").append(ceLineFieldComplement.getGenerateLevel()) ; //$NON-NLS-1$
			buffer.append(")") ; //$NON-NLS-1$
			label = buffer.toString();			
		}
		return label;
	}

	/**
	 * Returns null when there is no table section or tree viewer, and also when the column's data
	 * matches none of the known keys.
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (_ceLineTable == null || _ceLineTable.getTreeViewer() == null)
			return null;
		// Called before the column lookup with the tree viewer given to the constructor, which may
		// be null.
		getAccessibility(_treeViewer, element, columnIndex);
		// The column is found by index in the live tree, and its data, not its header text,
		// decides which getter supplies the cell.
		TreeColumn column = _ceLineTable.getTreeViewer().getTree().getColumn(columnIndex);
		// Some columns store a localized string as data, so the comparison uses the same localized
		// text with character code 163 replaced by a space; the other columns are compared with
		// the raw label key constant.
		if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_DATA_ELEMENT_NAME)
				.replace((char) 163, ' '))) {
			// The data element name column always gets a trailing space, so an empty name shows as
			// a single space.
			return getDataElementName(element) + " "; //$NON-NLS-1$
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_POSITION_TYPE)) {
			return getPositionType(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LINE_POSITION)) {
			return getLinePosition(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_COLUMN_POSITION)) {
			return getColumnPosition(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_NATURE)) {
			return getFieldNature(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL_PRESENTATION)) {
			return getLabelPresentation(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_IS_CURSOR)) {
			return getIsCursor(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_HR)) {
			return getHorizontalRepetition(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_VR)) {
			return getVerticalRepetition(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_PRESENCE_CHECK)) {
			return getPresenceCheck(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_ACTION_CODE)) {
			return getActionCode(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_UPDATE_OPTION)) {
			return getUpdateOption(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_UPDATE_SEGMENT_CODE)) {
			return getUpdateSegmentCode(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_SOURCE_TYPE)) {
			return getSourceType(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_DISPLAY_SEGMENT_CODE)) {
			return getDisplaySegmentCode(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_GENERATE_LEVEL)) {
			return getGenerateLevel(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_INTENSITY_ATTRIBUTE)
				.replace((char) 163, ' '))) {
			return getFieldIntensityAttribute(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_PRESENTATION_ATTRIBUTE)
				.replace((char) 163, ' '))) {
			return getFieldPresentationAttribute(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_COLOR_ATTRIBUTE)
				.replace((char) 163, ' '))) {
			return getFieldColorAttribute(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL)
				.replace((char) 163, ' '))) {
			// The label, initial value and simulation value columns report their text length to
			// the tree viewer through fillHM after computing it. This relies on the section's
			// viewer being a CELineTreeViewer and on the getters never returning null.
			String label = getLabel(element) + " "; //$NON-NLS-1$
			((CELineTreeViewer)this._ceLineTable.getTreeViewer()).fillHM(column.getData(), label.length());
			return label;
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_INITIAL_VALUE)) {
			String label = getFieldInitialValue(element);
			((CELineTreeViewer)this._ceLineTable.getTreeViewer()).fillHM(column.getData(), label.length());
			return label;
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_SIMULATION_VALUE)) {
			String label = getFieldSimulationValue(element);
			((CELineTreeViewer)this._ceLineTable.getTreeViewer()).fillHM(column.getData(), label.length());
			return label;
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_REPETITION)) {
			return getRepetition(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_REPEATED_CHARACTER)) {
			return getRepeatedChar(element);
		}
		else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_INDICATOR)) {
			String label = getAttributeIndicator(element);
			return label;
		}
		// Any column data not matched above produces null cell text.
		return null;
	}
	
	/**
	 * Returns the field's stored indicator position as is; rows that are not fields get an empty
	 * string.
	 */
	private String getAttributeIndicator(Object object) {
		String label = "";  //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label = value.getIndAttributePosition();
		}
		return label;
	}
	
	/**
	 * Picks the reference name shown in the first column. Label lines return as soon as their
	 * nature has been handled; for the other classes the branches run in order, and a field's data
	 * element proxy name, applied last, overrides everything else.
	 */
	private String getDataElementName(Object object) {
		String label = ""; //$NON-NLS-1$
		DataElement de = null;
		if (object instanceof PacCELineField) {
			PacCELineField ceLineField = (PacCELineField)object;
			de = ceLineField.getDataElement();
			// Without a data element, the field type chooses a fixed name; an unrecognized type
			// leaves the name empty.
			if (de == null) {
				if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._ERR_MSG_LITERAL)) {
					label = _lbErmsg;
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._LI_ERR_LITERAL)) {
					label = _lbLierr;
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._PF_KEY_LITERAL)) {
					label = _lbPfkey;
				}
				else if (ceLineField.getFieldType().equals(PacScreenFieldTypeValues._PASSWORD_LITERAL)) {
					label = _lbPaswd;
				}
			}
		}
		// Label nature L has no reference and shows an empty name; natures O and T show the proxy
		// name of their data element or screen when one is set.
		if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			if (value.getLabelNature().equals(PacScreenLabelNatureValues._L_LITERAL)) {
				label = ""; //$NON-NLS-1$
			} else if (value.getLabelNature().equals(PacScreenLabelNatureValues._O_LITERAL)) {
				if (value.getDataElement() != null) {
					label = value.getDataElement().getProxyName();
				}
			} else if (value.getLabelNature().equals(PacScreenLabelNatureValues._T_LITERAL)) {
				if (value.getScreen() != null) {
					label = value.getScreen().getProxyName();
				}
			}
			return label;
		}
		if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label = value.getCategoryName();
		}
		// Field complements and screen calls both show the referenced screen's proxy name, or an
		// empty string when no screen is set.
		if (object instanceof PacCELineFieldComplement) {
			if ( ((PacCELineFieldComplement)object).getScreen() != null) {
				label = ((PacCELineFieldComplement)object).getScreen().getProxyName();
			}
		}
		if (object instanceof PacCELineScreenCall) {
			if ( ((PacCELineScreenCall)object).getScreen() != null) {
				label = ((PacCELineScreenCall)object).getScreen().getProxyName();
			}
		}
		// Only field lines ever set this variable, so the override affects nothing but fields that
		// have a data element.
		if (de != null) {
			label = de.getProxyName();
		}
		return label;
	}
	
	/**
	 * A line position of 0 is shown as an empty cell rather than "0"; for example position 5 shows
	 * "5" and position 0 shows "".
	 */
	private String getLinePosition(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacAbstractCELine) {
			PacAbstractCELine value = (PacAbstractCELine)object;
			if (value.getLinePosition() != 0) {
				label = String.valueOf(value.getLinePosition());
			}
		}
		return label;
	}
	
	/**
	 * The column position follows the same rule as the line position: 0 shows as an empty cell.
	 */
	private String getColumnPosition(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacAbstractCELine) {
			PacAbstractCELine value = (PacAbstractCELine)object;
			if (value.getColumnPosition() != 0) {
				label = String.valueOf(value.getColumnPosition());
			}
		}
		return label;
	}
	
	/**
	 * The stored position type is converted for display by PacTransformationScreen; any abstract
	 * CE line qualifies.
	 */
	private String getPositionType(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacAbstractCELine) {
			PacAbstractCELine value = (PacAbstractCELine)object;
			label = PacTransformationScreen.transformPositionType(value.getPositionType());
		}
		return label;
	}
	
	/**
	 * The label presentation is converted the same way and shown for every CE line class.
	 */
	private String getLabelPresentation(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacAbstractCELine) {
			PacAbstractCELine value = (PacAbstractCELine)object;
			label = PacTransformationScreen.transformLabelPresentation(value.getLabelPresentation());
		}
		return label;
	}
	
	/**
	 * Each class has its own nature enumeration and its own PacTransformationScreen conversion;
	 * field complements and screen calls get an empty string.
	 */
	private String getFieldNature(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label = PacTransformationScreen.transformFieldNature(value.getFieldNature());
		} else if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			label = PacTransformationScreen.transformLabelNature(value.getLabelNature());
		} else if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label = PacTransformationScreen.transformCategoryNature(value.getCategoryNature());
		}
		return label;
	}
	
	/**
	 * Returns the field's stored cursor value unchanged; every other row class gets an empty
	 * string.
	 */
	private String getIsCursor(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label = value.getCursor();
		}
		return label;
	}
	
	/**
	 * Fields and categories both carry a horizontal repetition; a value of 0 is shown as an empty
	 * cell.
	 */
	private String getHorizontalRepetition(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			if (value.getHorizontalRepetition() != 0) {
				label = String.valueOf(value.getHorizontalRepetition());
			}
		}
		if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			if (value.getHorizontalRepetition() != 0) {
				label = String.valueOf(value.getHorizontalRepetition());
			}
		}
		return label;
	}
	
	/**
	 * Vertical repetition uses the same 0-means-empty rule as the horizontal one, for fields and
	 * categories only.
	 */
	private String getVerticalRepetition(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			if (value.getVerticalRepetition() != 0) {
				label = String.valueOf(value.getVerticalRepetition());
			}
		}
		if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			if (value.getVerticalRepetition() != 0) {
				label = String.valueOf(value.getVerticalRepetition());
			}
		}
		return label;
	}
	
	/**
	 * Fields and categories show two converted values, label attribute first and then field
	 * attribute; label lines show a single value. The capacity of 2 is only the builder's initial
	 * size.
	 */
	private String getFieldIntensityAttribute(Object object) {
		StringBuilder label = new StringBuilder(2);
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label.append(PacTransformationScreen.transformIntensityAttribute(value.getLabelIntensityAtt()));
			label.append(PacTransformationScreen.transformIntensityAttribute(value.getFieldIntensityAtt()));
		} else if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			label.append(PacTransformationScreen.transformIntensityAttribute(value.getIntensityAtt()));
		} else if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label.append(PacTransformationScreen.transformIntensityAttribute(value.getLabelIntensityAtt()));
			label.append(PacTransformationScreen.transformIntensityAttribute(value.getFieldIntensityAtt()));
		}
		return label.toString();
	}
	
	/**
	 * The presentation attribute follows the same pattern: two converted values for fields and
	 * categories, one for label lines.
	 */
	private String getFieldPresentationAttribute(Object object) {
		StringBuilder label = new StringBuilder(2);
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label.append(PacTransformationScreen.transformPresentationAttribute(value.getLabelPresentationAtt()));
			label.append(PacTransformationScreen.transformPresentationAttribute(value.getFieldPresentationAtt()));
		} else if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			label.append(PacTransformationScreen.transformPresentationAttribute(value.getPresentationAtt()));
		} else if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label.append(PacTransformationScreen.transformPresentationAttribute(value.getLabelPresentationAtt()));
			label.append(PacTransformationScreen.transformPresentationAttribute(value.getFieldPresentationAtt()));
		}
		return label.toString();
	}
	
	/**
	 * The color attribute also follows that pattern, label part first and then field part.
	 */
	private String getFieldColorAttribute(Object object) {
		StringBuilder label = new StringBuilder(2);
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label.append(PacTransformationScreen.transformColorAttribute(value.getLabelColorAtt()));
			label.append(PacTransformationScreen.transformColorAttribute(value.getFieldColorAtt()));
		} else if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			label.append(PacTransformationScreen.transformColorAttribute(value.getColorAtt()));
		} else if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label.append(PacTransformationScreen.transformColorAttribute(value.getLabelColorAtt()));
			label.append(PacTransformationScreen.transformColorAttribute(value.getFieldColorAtt()));
		}
		return label.toString();
	}
	
	/**
	 * Fields and categories both store an initial value; it is returned as is, and its length is
	 * later passed to fillHM, so a null value here would fail there.
	 */
	private String getFieldInitialValue(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label = value.getInitialValue();
		} else if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label = value.getInitialValue();
		}
		return label;
	}
	
	/**
	 * Returns the simulation value of fields and categories unchanged; other rows get an empty
	 * string.
	 */
	private String getFieldSimulationValue(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineField) {
			PacCELineField value = (PacCELineField)object;
			label = value.getSimulationValue();
		} else if (object instanceof PacCELineCategory) {
			PacCELineCategory value = (PacCELineCategory)object;
			label = value.getSimulationValue();
		}
		return label;
	}
	
	/**
	 * The presence check is converted through PacTransformationScreen, and only field complements
	 * have one.
	 */
	private String getPresenceCheck(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			label = PacTransformationScreen.transformPresenceCheck(value.getPresenceCheck());
		}
		return label;
	}
	
	/**
	 * The action code is converted the same way and is likewise shown only for field complements.
	 */
	private String getActionCode(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			label = PacTransformationScreen.transformActionCode(value.getActionCode());
		}
		return label;
	}
	
	/**
	 * The update option is converted for display and appears only on field complement rows.
	 */
	private String getUpdateOption(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			label = PacTransformationScreen.transformUpdateOption(value.getUpdateOption());
		}
		return label;
	}
	
	/**
	 * The update segment code is returned unchanged and is shown only for field complements.
	 */
	private String getUpdateSegmentCode(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			label = value.getUpdateSegmentCode();
		}
		return label;
	}
	
	/**
	 * The source type is converted through PacTransformationScreen and applies only to field
	 * complements.
	 */
	private String getSourceType(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			label = PacTransformationScreen.transformSourceType(value.getSourceType());
		}
		return label;
	}
	
	/**
	 * The display segment code is returned unchanged and, like the other complement columns, only
	 * for field complements.
	 */
	private String getDisplaySegmentCode(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			label = value.getDisplaySegmentCode();
		}
		return label;
	}
	
	private String getGenerateLevel(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineFieldComplement) {
			PacCELineFieldComplement value = (PacCELineFieldComplement)object;
			// A generate level of 10 is shown as an empty cell; any other value, 0 included, is
			// shown as a number.
			if (value.getGenerateLevel() != 10) {
				label = String.valueOf(value.getGenerateLevel());
			}
		}
		return label;
	}
	
	/**
	 * Blank label text, made of spaces only, is shown as an empty string instead of the spaces
	 * themselves.
	 */
	private String getLabel(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			if (value.getLabel().trim().length() != 0) {
				label = value.getLabel();
			}
		}
		return label;
	}
	
	private String getRepetition(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			// Unlike the position and repetition columns, a repetition of 0 is shown here as "0".
			label = String.valueOf(value.getRepetition());
		}
		return label;
	}
	
	/**
	 * A blank repeated character is shown as an empty string; any other value is returned
	 * unchanged.
	 */
	private String getRepeatedChar(Object object) {
		String label = ""; //$NON-NLS-1$
		if (object instanceof PacCELineLabel) {
			PacCELineLabel value = (PacCELineLabel)object;
			if (value.getRepeatedCharacter().trim().length() != 0) {
				label = value.getRepeatedCharacter();
			}
		}
		return label;
	}
	
	/**
	 * Only Entity rows collect their markers: the severity argument is replaced by the check's
	 * result, and the markers' display texts are joined with newlines.
	 */
	@Override
	public String getColumnToolTipText(Object element, int columnIndex, int severity) {
		StringBuilder builder = new StringBuilder();

		ArrayList<Marker> markers = new ArrayList<Marker>();
		// The second argument is true here, as in the field check in getImage; the list collects
		// each marker so its text can be shown.
		if (element instanceof Entity) {
			severity = PTMarkerManager.checkMarkers((Entity) element, true, false, 
					this._editorData.getResolvingPaths(), markers);
			for (int i=0; i < markers.size(); i++) {
				if (i > 0) builder.append("\n"); //$NON-NLS-1$
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		
		// A negative severity yields an empty tooltip. For rows that are not entities the builder
		// is empty, so the result is empty either way.
		if(severity >= 0) {
			return builder.toString();
		} else {
			return "";
		}
	}

	/**
	 * The first column shows the same reference name as the data element name column, without the
	 * trailing space that getColumnText adds.
	 */
	@Override
	public String getFirstColumnData(Object object) {
		return getDataElementName(object);
	}
}
