/*
 * Supplies the text and image for each cell of a table of fields and values in a model editor.
 * Column 0 shows a field label and any other column shows the value. The label comes from the data
 * description picked by the value's meta entity, or failing that from the owning field's name.
 * Column 0 images carry an overlay for marker severity, checked only when the editor data says the
 * editor is editable. Other columns get an image only for reference values, taken from the target
 * entity's facet. getColumnText delegates to getField and getText, and getText recurses into the
 * fields of aggregate rows held by a multiple value.
 */
package com.ibm.pdp.mdl.kernel.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.ByteStringValue;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.ReferenceValue;
import com.ibm.pdp.mdl.kernel.VoidValue;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.util.Util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The Class FieldValueLabelProvider.
 */
public class FieldValueLabelProvider
  extends LabelProvider
  implements ITableLabelProvider
{
  
  /** The Copyright. */
  public static final String copyright =
    "Sample Vendor Confidential\r\n" +
    "OCO Source Materials\r\n" +
    "5725-H03\r\n" +
    "(C) Copyright Sample Vendor 2011, 2016\r\n" +
    "The source code for this program is not published or \r\n" +
    "otherwise divested of its trade secrets, irrespective of \r\n" +
    "what has been deposited with the U.S. Copyright Office.";

  /** The empty string. */
  private static String EMPTY_STRING = "";
  
  /** The _decorator. */
  private PTDecorator _decorator;
  
  /** The _editor data. */
  private PTEditorData _editorData;

  /**
   * Instantiates a new field value label provider.
   *
   * @param editorData the editor data
   */
  public FieldValueLabelProvider(PTEditorData editorData) {
    // One decorator is fetched here and used for every overlay key and decoration; the editor data
    // supplies editability, paths and resolving paths for resolution and marker checks.
    _decorator = PTDecorator.getInstance();
    _editorData = editorData;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
   */
  public Image getColumnImage(Object element, int columnIndex) {

    // Outside column 0, only a ReferenceValue with a non-null entity gets an image; every other
    // element falls through to the final null.
    if (columnIndex > 0) {
      if (element instanceof ReferenceValue) {
        ReferenceValue tmpValue = (ReferenceValue) element;
        RadicalEntity tmpRadicalEntity = tmpValue.getEntity();
        if (tmpRadicalEntity == null)
          return null;
        // An unresolved target gets its facet image with an overlay in the bottom-right quadrant. The overlay
        // comes from the markers only when the editor is editable; otherwise it is the overlay for
        // severity -1.
        if (!tmpRadicalEntity.isResolved(_editorData.getPaths())) {
          int quadrant = IDecoration.BOTTOM_RIGHT;
          String keyOvr = null;

          if (_editorData.isEditable()) {
            int severity = PTMarkerManager.checkMarkers(tmpValue,
                true,
                false,
                _editorData.getResolvingPaths(),
                null);
            keyOvr = _decorator.getOverlayKey(severity);
          }
          else {
            keyOvr = _decorator.getOverlayKey(-1);
          }

          PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());

          // The facet image key is the entity's EClass name in lower case, so an entity of class
          // DataElement looks up "dataelement" in the preferred facet.
          Image image = facet.getImage(tmpRadicalEntity.eClass().getName().toLowerCase());
          image = _decorator.decorateImage(image, keyOvr, quadrant);
          return image;

        }
        else {
          // A resolved target shows its plain facet image, with no overlay.
          PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
          Image image = facet.getImage(tmpRadicalEntity.eClass().getName().toLowerCase());

          return image;
        }
      }
    }
    else {

      // Column 0 starts from the explorer's "unknown" image with severity -1 and an empty overlay
      // key, so an element that is neither a Field nor an AbstractValue keeps that undecorated
      // image.
      Image image = PTExplorerPlugin.getDefault().getImage("unknown");

      int quadrant = IDecoration.BOTTOM_RIGHT;
      int severity = -1;
      String keyOvr = "";

      if (element instanceof Field) {

        // Markers are checked only in editable editors; otherwise severity stays -1 and the
        // overlay is the one getOverlayKey gives for -1.
        if (_editorData.isEditable()) {
          severity = PTMarkerManager.checkMarkers((Field) element,
              true,
              false,
              _editorData.getResolvingPaths(),
              null);
        }
        keyOvr = _decorator.getOverlayKey(severity);
        image = _decorator.decorateImage((Field) element, keyOvr, quadrant);

      }
      else if ((element instanceof VoidValue) && (((AbstractValue) element).getMetaEntity() != null)) {

        // A void value with a meta entity borrows its icon from the value Util.getValue builds for
        // its element description, so an empty cell still shows the icon of its declared type.
        Object value = element;
        MetaEntity mec = ((AbstractValue) element).getMetaEntity();
        DataDescription type = Util.getDataDescription(mec, (AbstractValue) value);

        if (type instanceof DataElementDescription) {
          value = Util.getValue((DataElementDescription) type);
        }

        // If the description is not an element description, or Util.getValue returns null, the
        // void value itself is decorated.
        if (value == null) {
          value = (VoidValue) element;
        }

        // The marker severity is still taken from the original void element, not from the value
        // used for the icon.
        if (_editorData.isEditable()) {
          severity = PTMarkerManager.checkMarkers((AbstractValue) element,
              true,
              false,
              _editorData.getResolvingPaths(),
              null);
        }
        keyOvr = _decorator.getOverlayKey(severity);
        image = _decorator.decorateImage((AbstractValue) value, keyOvr, quadrant);

      }
      else if (element instanceof AbstractValue) {

        if (_editorData.isEditable()) {
          severity = PTMarkerManager.checkMarkers((AbstractValue) element,
              true,
              false,
              _editorData.getResolvingPaths(),
              null);
        }
        keyOvr = _decorator.getOverlayKey(severity);

        image = _decorator.decorateImage((AbstractValue) element, keyOvr, quadrant);
        MetaEntity mec = ((AbstractValue) element).getMetaEntity();
        // Util.getDataCall maps the value back to its declaring DataCall; a null result skips the
        // identifier check and leaves only the marker overlay.
        DataCall current = Util.getDataCall(mec, (AbstractValue) element);
        DataCall parentDataCall = null;
        // If the value's data call sits two containers below a parent DataCall whose identifier
        // lists this call, an "identifier_ovr" overlay is added in the top-right quadrant on top of the marker
        // overlay.
        if ((current != null) && (current.eContainer().eContainer() instanceof DataCall)) {
          parentDataCall = (DataCall) current.eContainer().eContainer();
          if ((parentDataCall.getIdentifier() != null) && (parentDataCall.getIdentifier().getCalls() != null)) {
            if (parentDataCall.getIdentifier().getCalls().contains(current)) {
              image = KernelEditorPlugin.getDefault().decorateImage(image, keyOvr, "identifier_ovr", IDecoration.TOP_RIGHT);
            }
          }
        }
      }
      return image;
    }
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
   */
  public String getColumnText(Object element, int columnIndex) {
    // Column 0 passes the value's meta entity without the field-name suffix; a non-AbstractValue
    // passes null, which sends getField straight to getFieldName.
    if (columnIndex == 0) {
      MetaEntity mEntity = null;
      if (element instanceof AbstractValue) {
        mEntity = ((AbstractValue) element).getMetaEntity();
      }
      return getField(element, mEntity, false);
    }
    else {
      // Every column after the first shows the value text.
      return getText(element);
    }
  }

  /**
   * Gets the field.
   *
   * @param value the value
   * @param mEntity the m entity
   * @param isWithFieldName the is with field name
   * @return the field
   */
  public String getField(Object value, MetaEntity mEntity, boolean isWithFieldName) {
    // Prefers a label from the data description chosen by the meta entity and falls back to the
    // owning field's name; with isWithFieldName the label is followed by the field name in
    // brackets.
    if (value == null)
      return PTModelLabel.getString(PTModelLabel._UNKNOWN);
    String label = null;

    if (mEntity != null) {

      AbstractValue vall = null;

      // A Field is described through its own value; any other object that is not an AbstractValue
      // leaves vall null for Util.getDataDescription.
      if (value instanceof Field) {
        vall = ((Field) value).getValue();
      }
      else if (value instanceof AbstractValue)
        vall = (AbstractValue) value;

      if (value != null) {

        DataDescription type = Util.getDataDescription(mEntity, vall);

        if (type instanceof DataAggregateDescription) {
          label = ((DataAggregateDescription) type).getLabel();
        }
        else if (type instanceof DataElementDescription) {
          label = ((DataElementDescription) type).getLabel();
          // In the Pacbase facet the label is rebuilt from the element name by getPacLabelName,
          // where isColumn is true only when the value is the value of a Field of an
          // AggregateValue inside a MultipleValue, that is, a cell of a repeated row.
          if (com.ibm.pdp.mdl.pacbase.editor.util.Util.isCurrentPacbaseFacet()) {
            label = ((DataElementDescription) type).getName();
            
            boolean isColumn = ((vall != null) &&
                (vall.eContainer() instanceof Field) &&
                (((Field) vall.eContainer()).eContainer() instanceof AggregateValue) &&
                (((AggregateValue) ((Field) vall.eContainer()).eContainer()).eContainer() instanceof MultipleValue));
            
            // The owning DataElement is used when there is one, a reference value uses the
            // ReferenceType of its description, and otherwise the plain description label is
            // restored.
            if (type.getOwner() instanceof DataElement) {
              label = com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacLabelName((DataElement) type.getOwner(), label, isColumn);
            }
            else if (vall instanceof ReferenceValue) {
              label = com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacLabelName((ReferenceType) ((DataElementDescription) type).getType(), label, isColumn);
            }
            else {
              label = ((DataElementDescription) type).getLabel();
            }
          }
          // A blank label on a description held by a DataDefinition is replaced by the label of
          // the definition found by getPacDataDefinitionParent, or else by the label of the
          // definition holding the description.
          if ((label == null || EMPTY_STRING.equals(label.trim())) && (type.eContainer() instanceof DataDefinition)) {
            DataDefinition ddLoc = com.ibm.pdp.mdl.kernel.editor.util.Util.getPacDataDefinitionParent((DataElementDescription) type);
            if (ddLoc != null) {
              label = ddLoc.getLabel();
            }
            else {
              label = ((DataDefinition) type.eContainer()).getLabel();
            }
          }
        }

        // For example, a label "Customer" on a field named "CUST" gives "Customer [CUST]" with
        // isWithFieldName, and "Customer" without it; a blank label with isWithFieldName gives
        // "CUST [CUST]".
        if ((label != null) && !EMPTY_STRING.equals(label.trim())) {
          if (isWithFieldName) {
            return label + " [" + getFieldName(value) + "]";
          }
          else {
            return label;
          }
        }
        else if (isWithFieldName) {
          label = getFieldName(value);
          return label + " [" + label + "]";
        }
      }
    }

    // Reached when there is no meta entity, or when the label is blank and no suffix was asked
    // for.
    return getFieldName(value);
  }

  /**
   * Gets the field name.
   *
   * @param value the value
   * @return the field name
   */
  private String getFieldName(Object value) {
    // Walks up the containment to the owning Field: the Field itself, or the Field holding the
    // value, or the Field holding the MultipleValue that holds it; anything else keeps the
    // "unknown" label.
    String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

    if (value == null) {
      return label;
    }

    if ((value instanceof Field)) {
      return ((Field) value).getName();
    }
    else if ((value instanceof AggregateValue)) {
      // The cast to Field throws when the aggregate is a row of a MultipleValue; the catch then
      // takes the name of the Field one level higher.
      try {
        return ((Field) ((AggregateValue) value).eContainer()).getName();
      }
      catch (Exception e) {
        MultipleValue muval = (MultipleValue) ((AggregateValue) value).eContainer();
        return ((Field) muval.eContainer()).getName();
      }
    }
    else if ((value instanceof MultipleValue)) {
      return ((Field) ((MultipleValue) value).eContainer()).getName();
    }
    else if ((((EObject) value).eContainer() instanceof Field)) {
      return ((Field) ((EObject) value).eContainer()).getName();
    }
    else if ((((EObject) value).eContainer() instanceof MultipleValue)) {
      return ((Field) ((EObject) value).eContainer().eContainer()).getName();
    }

    return label;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element) {

    // Null, Field and MultipleValue elements give empty text, since the value column shows only
    // leaf values and row summaries.
    String text = "";

    if ((element == null) || (element instanceof Field) || (element instanceof MultipleValue)) {
      return text;
    }

    // Only an aggregate that is a row of a MultipleValue gets a summary, and only when its meta
    // entity has a non-empty name and its description is a DataAggregateDescription held by a
    // DataCall; other aggregates show "".
    if ((element instanceof AggregateValue)) {

      AggregateValue aggr = (AggregateValue) element;

      if (aggr.eContainer() instanceof MultipleValue) {

        MetaEntity mec = ((AggregateValue) element).getMetaEntity();
        if ((mec == null) || (EMPTY_STRING.equals(mec.getName()))) {
          return text;
        }

        DataDescription dataDesc = Util.getDataDescription(mec, (AbstractValue) element);

        if (dataDesc instanceof DataAggregateDescription) {

          if (dataDesc.eContainer() instanceof DataCall) {
            text = "(";

            DataCall dc = (DataCall) dataDesc.eContainer();
            // With identifier calls on the DataCall, the summary lists each identifier field; for
            // example, calls CODE and YEAR with values A1 and 5 give "(CODE: A1 YEAR: 5)".
            if ((dc.getIdentifier() != null) && !dc.getIdentifier().getCalls().isEmpty()) {

                String name = null;
                for (Object elem : dc.getIdentifier().getCalls()) {
                  DataCall aCall = (DataCall) elem;
                  name = null;
                  // The field name comes from the call's DataDefinition, or from its
                  // DataDescription when there is none.
                  if (aCall.getDataDefinition() != null) {
                    name = aCall.getDataDefinition().getName();
                  }
                  else {
                    name = aCall.getDataDescription().getName();
                  }

                  if (name != null) {
                    Field field = ((AggregateValue) element).getField(name);
                    // An identifier with no matching field in this row is skipped without a
                    // placeholder.
                    if (field != null) {
                      AbstractValue fv = field.getValue();
                      // The nested value is formatted by this same method, so it follows the same
                      // rules as a top-level cell.
                      text = text + name + ": " + getText(fv) + " ";
                    }
                  }
                }
              }
              else {
                DataAggregateDescription daDesc = (DataAggregateDescription) dataDesc;
                if (!daDesc.getComponents().isEmpty()) {
                  // Without an identifier, the row is summarised by its first component only.
                  DataCall call = (DataCall) daDesc.getComponents().get(0);
                  String name = null;
                  if (call.getDataDefinition() != null) {
                    name = call.getDataDefinition().getName();
                  }
                  else {
                    name = call.getDataDescription().getName();
                  }

                  if (name != null) {
                    Field field = ((AggregateValue) element).getField(name);
                    if (field != null) {
                      AbstractValue fv = field.getValue();
                      text = text + name + ": " + getText(fv) + " ";
                    }
                  }
                }
              }
            // The trim drops the trailing space before the closing parenthesis; when no pair was
            // added the text is "()".
            text = text.trim() + ")";
          }
        }
        return text;
      }
      else {
        return text;
      }
    }

    // Only values held directly by a Field or a MultipleValue get text; any other element gives
    // "".
    if ((((EObject) element).eContainer() instanceof Field)
        || (((EObject) element).eContainer() instanceof MultipleValue)) {
      if ((element instanceof ReferenceValue)) {
        if (((ReferenceValue) element).getEntity() != null) {
          // A reference value shows its target's proxy name, or "" when there is no target.
          return ((ReferenceValue) element).getEntity().getProxyName();
        }
        return text;
      }

      if ((element instanceof VoidValue)) {
        return com.ibm.pdp.mdl.pacbase.editor.util.Util.getVoidLabel();
      }

      if ((element instanceof ByteStringValue)) {
        // A byte string is shown as the hex text Util.convertByteArrayToHexString returns for a
        // limit of 10, always followed by "...".
        return Util.convertByteArrayToHexString(((ByteStringValue) element).getValue(), 10) + "...";
      }

      EObject obj = (EObject) element;
      // Other values are read reflectively through their structural feature named "value" and
      // shown with toString, or as "" when the feature holds null.
      Object feature = obj.eGet(obj.eClass().getEStructuralFeature("value"));

      if (feature != null) {
        return feature.toString();
      }

      return text;
    }

    return text;
  }
}
