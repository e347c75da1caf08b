/*
 * Supplies the icons and text for client/server CS line rows in a tree table editor. getImage
 * picks a base icon by CS line subtype and has the decorator add a marker-severity overlay when
 * the editor is editable. getText builds a one-line summary for each subtype, and resolves
 * referenced logical views and servers through their location wrapper when the data is editable.
 * getColumnText finds the column by the data object attached to it and sends the work to one
 * private getter per field. Most getters return "" for elements that are not CS lines, and show an
 * enumeration value as the first character of its localized label, with the NONE value shown as
 * empty.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineServerCall;
import com.ibm.pdp.mdl.pacbase.PacClientDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacClientOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacClientReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacServerDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacServerOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacServerReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

public class ServerCSLineLabelProvider extends AbstractWithColumnsLabelProvider {

  /**
   * Pac-Base CSLine data element call image
   */
  private static PacCSLineDataElementCall _pacCSLineDataElementCall = PacbaseFactory.eINSTANCE.createPacCSLineDataElementCall();

  /**
   * Pac-Base CSLine segment call image
   */
  private static PacCSLineSegmentCall _pacCSLineSegmentCall = PacbaseFactory.eINSTANCE.createPacCSLineSegmentCall();

  /**
   * Pac-Base CSLine logical view call image
   */
  private static PacCSLineLogicalViewCall _pacCSLineLogicalViewCall = PacbaseFactory.eINSTANCE.createPacCSLineLogicalViewCall();

  /**
   * Pac-Base CSLine server call image
   */
  private static PacCSLineServerCall _pacCSLineServerCall = PacbaseFactory.eINSTANCE.createPacCSLineServerCall();

  /**
   * Stays null when the provider is built from editor data alone; getColumnText then returns null
   * for every column.
   */
  private CSLineTableSection _cslineTable = null;

  /** The tree viewer */
  private CSLineTreeViewer _treeViewer;

  /**
   * Constructor
   */
  public ServerCSLineLabelProvider(PTEditorData editorData) {
    // No table section is kept, so this instance serves getImage and getText but not column text.
    super(editorData);
  }

  /**
   * Constructor
   */
  public ServerCSLineLabelProvider(CSLineTableSection tableSection) {
    super(tableSection.getEditorData());
    _cslineTable = tableSection;
  }

  /**
   * Constructor
   */
  public ServerCSLineLabelProvider(CSLineTableSection tableSection, CSLineTreeViewer csLineTreeViewer) {
    super(tableSection.getEditorData());
    _cslineTable = tableSection;
    _treeViewer = csLineTreeViewer;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
   */
  @Override
  public Image getImage(Object object) {
    // The superclass image is kept for objects that are not CS lines, and for CS lines that match
    // none of the four subtype branches below.
    Image image = super.getImage(object);
    // Decoration
    int quadrant = IDecoration.BOTTOM_RIGHT;
    // The overlay key stays empty and the severity stays -1 when the editor is not editable, so
    // markers are only checked for editable data.
    String overlayKey = "";
    int severity = -1;
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine csLine = (PacAbstractCSLine) object;
      // Get resource problems
      if (_editorData.isEditable()) {
        // Severity comes from the markers on this line, checked against the editor's resolving
        // paths; the decorator turns it into the overlay key used below.
        severity = PTMarkerManager.checkMarkers(csLine, false, false, _editorData.getResolvingPaths(), null);
        overlayKey = _decorator.getOverlayKey(severity);
      }
      // CSLine data element call
      if (csLine instanceof PacCSLineDataElementCall) {
        // Each branch passes the shared instance of the matching subtype together with the same
        // overlay key and the bottom-right quadrant, so the icon depends only on the subtype and
        // the marker severity.
        image = _decorator.decorateImage(_pacCSLineDataElementCall, overlayKey, quadrant);
      }
      // CSLine segment call
      else if (csLine instanceof PacCSLineSegmentCall) {
        image = _decorator.decorateImage(_pacCSLineSegmentCall, overlayKey, quadrant);
      }
      // CSLine Logical View call
      else if (csLine instanceof PacCSLineLogicalViewCall) {
        image = _decorator.decorateImage(_pacCSLineLogicalViewCall, overlayKey, quadrant);
      }
      // CSLine server call
      else if (csLine instanceof PacCSLineServerCall) {
        image = _decorator.decorateImage(_pacCSLineServerCall, overlayKey, quadrant);
      }
    }
    return image;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
   */
  @Override
  public String getText(Object object) {
    // Non-CS-line objects keep the superclass label; any CS line has it fully replaced by the
    // buffer, which gives "" for a subtype that none of the four branches handles.
    String label = super.getText(object);
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine csLine = (PacAbstractCSLine) object;
      StringBuilder buffer = new StringBuilder("");
      // Category, sequence number and segment name
      if (csLine instanceof PacCSLineSegmentCall) {
        PacCSLineSegmentCall csLineSegCall = (PacCSLineSegmentCall) csLine;
        // The category nature NONE appends the header label, R appends the repetitive label and Z
        // appends the bottom label; any other value appends nothing, and the text then starts with
        // ", ".
        if (csLineSegCall.getCategoryNature().equals(PacScreenCategoryNatureValues._NONE_LITERAL)) {
          buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_HEADER));
        } else if (csLineSegCall.getCategoryNature().equals(PacScreenCategoryNatureValues._R_LITERAL)) {
          buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_REPET));
        } else if (csLineSegCall.getCategoryNature().equals(PacScreenCategoryNatureValues._Z_LITERAL)) {
          buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_BOTTOM));
        }
        // For example, a Z segment call with segment code "AB10" and a segment named "Orders"
        // reads "<bottom label>, AB10 - Orders".
        buffer.append(", ").append(csLineSegCall.getSegmentCode()).append(" - ");
        // "??" is the placeholder when no segment object is attached; it is also used by the two
        // branches below.
        String name = "??";
        if (csLineSegCall.getSegment() != null) {
          name = csLineSegCall.getSegment().getName();
        }
        buffer = buffer.append(name);
      }
      // Sequence number and LV name
      if (csLine instanceof PacCSLineLogicalViewCall) {
        PacCSLineLogicalViewCall csLineLVCall = (PacCSLineLogicalViewCall) csLine;
        // Logical-view calls get no category prefix, only the segment code and the view name.
        buffer.append(csLineLVCall.getSegmentCode()).append(" - ");
        String name = "??";
        DataAggregate dAggr = csLineLVCall.getLogicalView();
        if (dAggr != null) {
          // When editable, the view is resolved through its location: if a wrapper is found, the
          // loaded resource's name is shown, or "" if loading returns null; if no wrapper is
          // found, the unresolved-resource message is built around the proxy name. Read-only data
          // shows the proxy name without any resolution.
          if (_editorData.isEditable()) {
            PTLocation location = PTModelManager.getLocation(dAggr.getLocation());
            PTElement wrapper = location.getWrapper(dAggr, _editorData.getResolvingPaths());
            if (wrapper != null) {
              RadicalEntity resolvedDA = PTResourceManager.loadResource(wrapper.getDocument());
              name = resolvedDA != null ? resolvedDA.getName() : "";
            } else {
              String[] array = {dAggr.getProxyName()};
              name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
            }
          } else {
            name = dAggr.getProxyName();
          }
        }
        buffer = buffer.append(name);
      }
      // Sequence number and server name
      if (csLine instanceof PacCSLineServerCall) {
        PacCSLineServerCall csLineServerCall = (PacCSLineServerCall) csLine;
        // Server calls follow the same resolution pattern as logical-view calls: segment code,
        // then the resolved name, the unresolved message, or the proxy name.
        buffer.append(csLineServerCall.getSegmentCode()).append(" - ");
        String name = "??";
        PacServer server = csLineServerCall.getServer();
        if (server != null) {
          if (_editorData.isEditable()) {
            PTLocation location = PTModelManager.getLocation(server.getLocation());
            PTElement wrapper = location.getWrapper(server, _editorData.getResolvingPaths());
            if (wrapper != null) {
              RadicalEntity resolvedServer = PTResourceManager.loadResource(wrapper.getDocument());
              name = resolvedServer != null ? resolvedServer.getName() : "";
            } else {
              String[] array = {server.getProxyName()};
              name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
            }
          } else {
            name = server.getProxyName();
          }
        }
        buffer = buffer.append(name);
      }
      // Category, sequence number and data element identifier
      if (csLine instanceof PacCSLineDataElementCall) {
        PacCSLineDataElementCall csLineDECall = (PacCSLineDataElementCall) csLine;
        // Data element calls use the same category prefix rules as segment calls.
        if (csLineDECall.getCategoryNature().equals(PacScreenCategoryNatureValues._NONE_LITERAL)) {
          buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_HEADER));
        } else if (csLineDECall.getCategoryNature().equals(PacScreenCategoryNatureValues._R_LITERAL)) {
          buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_REPET));
        } else if (csLineDECall.getCategoryNature().equals(PacScreenCategoryNatureValues._Z_LITERAL)) {
          buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_BOTTOM));
        }
        buffer.append(", ").append(csLineDECall.getSegmentCode()).append(" - ");
        // For example, category R, segment code "AB10", display use X, reception use Y, access key
        // source "S" and data element "DE1" give "<repetitive label>, AB10 -  (X - Y): S -> DE1".
        buffer = buffer.append(" (").append(csLineDECall.getDisplayUse()).append(" - ").append(csLineDECall.getReceptionUse()).append("): ");
        buffer.append(csLineDECall.getAccessKeySource());
        // The linked data element's name is preferred; without one, the raw access key text is
        // shown.
        buffer.append(" -> ").append(csLineDECall.getDataElement() != null ? csLineDECall.getDataElement().getName() : csLineDECall.getAccessKey());
      }
      label = buffer.toString();
    }
    return label;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
   */
  @Override
  public Image getColumnImage(Object element, int columnIndex) {

    // Only column index 1 carries an icon; every other column returns null.
    switch (columnIndex) {
      case 1:
        return getImage(element);
      default:
        return null;
    }
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
   */
  @Override
  public String getColumnText(Object element, int columnIndex) {
    // Column text needs both the table section and its tree viewer; without them every column
    // returns null.
    if (_cslineTable != null && _cslineTable.getTreeViewer() != null) {
      // Runs for each cell before the column lookup, using the stored tree viewer, which is null
      // when the provider was built with the two-argument constructor.
      getAccessibility(_treeViewer, element, columnIndex);
      // Columns are identified by the data object attached to them, not by their position; SWT's
      // Tree.getColumn throws IllegalArgumentException for an index outside the column range.
      final TreeColumn column = _cslineTable.getTreeViewer().getTree().getColumn(columnIndex);
      // A column whose data is a single space is a column with no text.
      if (column.getData().equals(" ")) {
        return "";
      }
      // The segment name, block base and server name columns are matched against the translated
      // header with '£' replaced by a space, while the others are matched against the raw label
      // key, so each test must match how the section tags that column. The segment name gets a
      // trailing space.
      if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SEGMENT_NAME).replace('£', ' '))) {
        return getSegmentName(element) + " ";
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_LINE_NUMBER)) {
        return getLineNumber(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CATEGORY)) {
        return getCategory(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATION_LIMIT)) {
        return getGenerationLimit(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECEPTION_USE)) {
        return getReceptionUse(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DISPLAY_USE)) {
        return getDisplayUse(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_PREVIOUS_SEGMENT_CODE)) {
        return getPreviousSegmentCode(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY_SOURCE)) {
        return getAccessKeySource(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY)) {
        return getAccessKey(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CONTROL_BREAK)) {
        return getControlBreak(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ORGANIZATION)) {
        return getOrganization(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DESCRIPTION_TYPE)) {
        return getDescriptionType(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_EXTERNAL_NAME)) {
        return getExternalName(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SERVER_CSLINE_COLUMN_SEGMENT)) {
        return getSegment(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SUB_SCHEMA)) {
        return getSubSchema(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATE_LEVEL)) {
        return getGenerateLevel(element);
      } else if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_BLOCK_BASE_NAME).replace('£', ' '))) {
        return getBlockBase(element);
      } else if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SERVER_NAME).replace('£', ' '))) {
        return getServerName(element);
      } else if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECORD_TYPE)) {
        return getRecordType(element);
      }
    }
    // Also reached when the column's data matches none of the tags above.
    return null;
  }

  /**
   * returns String value of segment name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getSegmentName(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // The segment name column shows the line's segment code, not the name of a segment object.
      label = value.getSegmentCode();
    }
    return label;
  }

  /**
   * returns String value of segment or logical view name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getSegment(Object object) {
    String label = "";
    // This test is separate from the if/else-if below, so a server call that also matched a later
    // type would have its label overwritten there. Only proxy names are shown; nothing is
    // resolved.
    if (object instanceof PacCSLineServerCall) {
      PacCSLineServerCall value = (PacCSLineServerCall) object;
      if (value.getSegment() != null)
        label = value.getSegment().getProxyName();
    }
    if (object instanceof PacCSLineSegmentCall) {
      PacCSLineSegmentCall value = (PacCSLineSegmentCall) object;
      if (value.getSegment() != null)
        label = value.getSegment().getProxyName();
    } else if (object instanceof PacCSLineLogicalViewCall) {
      PacCSLineLogicalViewCall value = (PacCSLineLogicalViewCall) object;
      if (value.getLogicalView() != null)
        label = value.getLogicalView().getProxyName();
    }
    return label;
  }

  /**
   * returns String value of Access Key Source name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getAccessKeySource(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // The model value is returned as is, with no default substitution.
      label = value.getAccessKeySource();
    }
    return label;
  }

  /**
   * returns String value of Access Key name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getAccessKey(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // The data element's proxy name is preferred; otherwise the raw access key text is returned,
      // matching the choice getText makes but with a proxy name instead of a resolved name.
      if (value.getDataElement() != null) {
        label = value.getDataElement().getProxyName();
      } else {
        label = value.getAccessKey();
      }
    }
    return label;
  }

  /**
   * returns String value of Block Base name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getBlockBase(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      if (value.getBlockBase() != null) {
        // Empty when no block base is linked; otherwise its proxy name is shown without
        // resolution.
        label = value.getBlockBase().getProxyName();
      }
    }
    return label;
  }

  /**
   * returns String value of Category name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getCategory(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // The comparison uses identity against the NONE literal, and NONE shows as empty; any other
      // value shows the first character of its localized label, so a label "Xyz" shows "X". An
      // empty label would make charAt(0) throw StringIndexOutOfBoundsException.
      if (value.getCategoryNature() != PacScreenCategoryNatureValues._NONE_LITERAL) {
        label = String.valueOf(PacEnumerationLabel.getString(PacScreenCategoryNatureValues.class, value.getCategoryNature()).charAt(0));
      }
    }
    return label;
  }

  /**
   * returns String value of Control Break name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getControlBreak(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Same one-character abbreviation rule as getCategory, applied to the control break
      // enumeration.
      if (value.getControlBreak() != PacScreenControlBreakValues._NONE_LITERAL) {
        label = String.valueOf(PacEnumerationLabel.getString(PacScreenControlBreakValues.class, value.getControlBreak()).charAt(0));
      }
    }
    return label;
  }

  /**
   * returns String value of Description Type name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getDescriptionType(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Same one-character rule, applied to the description type.
      if (value.getDescriptionType() != PacScreenDescriptionTypeValues._NONE_LITERAL) {
        label = String.valueOf(PacEnumerationLabel.getString(PacScreenDescriptionTypeValues.class, value.getDescriptionType()).charAt(0));
      }
    }
    return label;
  }

  /**
   * returns String value of Display Use name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getDisplayUse(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // The owner type chooses which usage record is read: a server-dialog owner reads the server
      // usage and organization, a dialog owner reads the client one, and any other owner gives "".
      // The server test runs first, so an owner that is both takes the server branch.
      if (((PacAbstractCSLine) object).getOwner() instanceof PacAbstractDialogServer) {
        if (value.getServerUsageAndOrganization().getDisplayUse() != PacServerDisplayUseValues._NONE_LITERAL) {
          label = String.valueOf(PacEnumerationLabel.getString(PacServerDisplayUseValues.class, value.getServerUsageAndOrganization().getDisplayUse()).charAt(0));
        }
      } else if (((PacAbstractCSLine) object).getOwner() instanceof PacAbstractDialog) {
        if (value.getClientUsageAndOrganization().getDisplayUse() != PacClientDisplayUseValues._NONE_LITERAL) {
          label = String.valueOf(PacEnumerationLabel.getString(PacClientDisplayUseValues.class, value.getClientUsageAndOrganization().getDisplayUse()).charAt(0));
        }
      }
    }
    return label;
  }

  /**
   * returns String value of External Name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getExternalName(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Returned exactly as the model holds it.
      label = value.getExternalName();
    }
    return label;
  }

  /**
   * returns String value of generate level, empty for the default level 10
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getGenerateLevel(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Level 10 is the default and is hidden; a level of 5 shows "5", and a level of 10 shows "".
      if (value.getGenerateLevel() != 10) {
        label = String.valueOf(value.getGenerateLevel());
      }
    }
    return label;
  }

  /**
   * returns String value of Generation Limit name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getGenerationLimit(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      if (value.getGenerationLimit() != PacScreenGenerationLimitValues._NONE_LITERAL) {
        // Same one-character rule, applied to the generation limit.
        label = String.valueOf(PacEnumerationLabel.getString(PacScreenGenerationLimitValues.class, value.getGenerationLimit()).charAt(0));
      }
    }
    return label;
  }

  /**
   * returns String value of Line Number
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getLineNumber(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // The line number is always shown, including 0, unlike the enumeration columns, which hide
      // their default.
      label = String.valueOf(value.getLineNumber());
    }
    return label;
  }

  /**
   * returns String value of Organization name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getOrganization(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Same owner-based choice between server and client organization values as getDisplayUse.
      if (((PacAbstractCSLine) object).getOwner() instanceof PacAbstractDialogServer) {
        if (value.getServerUsageAndOrganization().getOrganization() != PacServerOrganizationValues._NONE_LITERAL) {
          label = String.valueOf(PacEnumerationLabel.getString(PacServerOrganizationValues.class, value.getServerUsageAndOrganization().getOrganization()).charAt(0));
        }
      } else if (((PacAbstractCSLine) object).getOwner() instanceof PacAbstractDialog) {
        if (value.getClientUsageAndOrganization().getOrganization() != PacClientOrganizationValues._NONE_LITERAL) {
          label = String.valueOf(PacEnumerationLabel.getString(PacClientOrganizationValues.class, value.getClientUsageAndOrganization().getOrganization()).charAt(0));
        }
      }
    }
    return label;
  }

  /**
   * returns String value of previous segment code
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getPreviousSegmentCode(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Returned exactly as the model holds it.
      label = value.getPreviousSegmentCode();
    }
    return label;
  }

  /**
   * returns String value of Reception Use name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getReceptionUse(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Same owner-based choice between server and client values as getDisplayUse, applied to the
      // reception use.
      if (((PacAbstractCSLine) object).getOwner() instanceof PacAbstractDialogServer) {
        if (value.getServerUsageAndOrganization().getReceptionUse() != PacServerReceptionUseValues._NONE_LITERAL) {
          label = String.valueOf(PacEnumerationLabel.getString(PacServerReceptionUseValues.class, value.getServerUsageAndOrganization().getReceptionUse()).charAt(0));
        }
      } else if (((PacAbstractCSLine) object).getOwner() instanceof PacAbstractDialog) {
        if (value.getClientUsageAndOrganization().getReceptionUse() != PacClientReceptionUseValues._NONE_LITERAL) {
          label = String.valueOf(PacEnumerationLabel.getString(PacClientReceptionUseValues.class, value.getClientUsageAndOrganization().getReceptionUse()).charAt(0));
        }
      }
    }
    return label;
  }

  /**
   * returns String value of Record Type name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getRecordType(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Same one-character rule, applied to the record type value.
      if (value.getRecordTypeValue() != PacScreenRecordTypeValues._NONE_LITERAL) {
        label = String.valueOf(PacEnumerationLabel.getString(PacScreenRecordTypeValues.class, value.getRecordTypeValue()).charAt(0));
      }
    }
    return label;
  }

  /**
   * returns String value of Sub-Schema name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getSubSchema(Object object) {
    String label = "";
    if (object instanceof PacAbstractCSLine) {
      PacAbstractCSLine value = (PacAbstractCSLine) object;
      // Same one-character rule, applied to the sub-schema.
      if (value.getSubSchema() != PacScreenSubSchemaValues._NONE_LITERAL) {
        label = String.valueOf(PacEnumerationLabel.getString(PacScreenSubSchemaValues.class, value.getSubSchema()).charAt(0));
      }
    }
    return label;
  }

  /**
   * returns String value of server name
   * 
   * @param object
   *          the element
   * @return the String value
   */
  private String getServerName(Object object) {
    String label = "";
    if (object instanceof PacCSLineServerCall) {
      PacServer server = ((PacCSLineServerCall) object).getServer();
      if (server != null) {
        // Unlike getText, this getter loads no wrapper: a server resolved against the editor's
        // resolving paths shows its name, and an unresolved one shows its proxy name.
        if (server.isResolved(_editorData.getResolvingPaths())) {
          label = server.getName();
        } else {
          label = server.getProxyName();
        }
      }
    }
    return label;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getFirstColumnData(java.lang.Object)
   */
  @Override
  public String getFirstColumnData(Object object) {
    // The first column shows the same segment code as the segment name column, but without the
    // trailing space.
    return getSegmentName(object);
  }

}
