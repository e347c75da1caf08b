package com.ibm.pdp.mdl.kernel.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

import org.eclipse.emf.ecore.EStructuralFeature;

import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.ByteStringValue;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.DateTimeValue;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.DecimalValue;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.FloatValue;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.IntegerValue;
import com.ibm.pdp.mdl.kernel.Interval;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.ReferenceType;
import com.ibm.pdp.mdl.kernel.ReferenceValue;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringValue;
import com.ibm.pdp.mdl.kernel.TimeStampType;
import com.ibm.pdp.mdl.kernel.TimeStampValue;
import com.ibm.pdp.mdl.kernel.Value;

/**
 * Look-ups between the field values of an entity and the meta entity that describes them.
 * <p>
 * The values of an entity (or of one of its description types) hang under a root {@link Field}
 * whose value is described by the meta entity's data description. Each field of an
 * {@link AggregateValue} is described by the component (a {@link DataCall}) of the aggregate's
 * description that has the field's name; the values of a {@link MultipleValue} are all described
 * by the call of the field that holds the multiple value.
 */
public class Util {

  /**
   * The data call that describes a value, or null for the root value (described by the meta
   * entity itself) or when the value is not described.
   *
   * @param metaEntity the meta entity describing the values
   * @param value a value of the entity
   * @param paths the resolving paths of the caller (references resolve through the resource set)
   */
  public static DataCall getDataCall(MetaEntity metaEntity, AbstractValue value, List<String> paths) {
    Field field = getField(value);
    if (metaEntity == null || field == null) {
      return null;
    }
    // The field belongs to an aggregate value, or it is the root field.
    if (!(field.eContainer() instanceof AggregateValue)) {
      return null;
    }
    AggregateValue aggregate = (AggregateValue) field.eContainer();
    DataDescription aggregateDescription = getDataDescription(metaEntity, aggregate, paths);
    if (aggregateDescription instanceof DataAggregateDescription) {
      return getComponent((DataAggregateDescription) aggregateDescription, field.getName());
    }
    return null;
  }

  /**
   * The data description of a value: the meta entity's description for the root value, else the
   * description of its data call (the called definition's, or the call's own).
   */
  public static DataDescription getDataDescription(MetaEntity metaEntity, AbstractValue value, List<String> paths) {
    Field field = getField(value);
    if (metaEntity == null || field == null) {
      return null;
    }
    if (!(field.eContainer() instanceof AggregateValue)) {
      return metaEntity.getDataDescription();
    }
    return getDataDescription(getDataCall(metaEntity, value, paths));
  }

  /** The description of a call: the called definition's, else the call's own. */
  public static DataDescription getDataDescription(DataCall dataCall) {
    if (dataCall == null) {
      return null;
    }
    if (dataCall.getDataDefinition() != null) {
      return dataCall.getDataDefinition().getDataDescription();
    }
    return dataCall.getDataDescription();
  }

  /** The name of a call: the called definition's, else the one of the call's own description. */
  public static String getName(DataCall dataCall) {
    if (dataCall.getDataDefinition() != null) {
      return dataCall.getDataDefinition().getName();
    }
    if (dataCall.getDataDescription() != null) {
      return dataCall.getDataDescription().getName();
    }
    return null;
  }

  /** The component call of an aggregate description that has the given name, or null. */
  public static DataCall getComponent(DataAggregateDescription description, String name) {
    for (DataComponent component : description.getComponents()) {
      if (component instanceof DataCall) {
        String callName = getName((DataCall) component);
        if (callName != null && callName.equals(name)) {
          return (DataCall) component;
        }
      }
    }
    return null;
  }

  /** The names of the component calls of the description of an aggregate value, in order. */
  public static List<String> getComponentNames(MetaEntity metaEntity, AggregateValue value) {
    List<String> names = new ArrayList<String>();
    DataDescription description = getDataDescription(metaEntity, value, null);
    if (description instanceof DataAggregateDescription) {
      for (DataComponent component : ((DataAggregateDescription) description).getComponents()) {
        if (component instanceof DataCall) {
          names.add(getName((DataCall) component));
        }
      }
    }
    return names;
  }

  /**
   * The order of the values of a multiple value: by the values of the fields named by the
   * comparator calls of its data call's sort, in turn; without such a sort, every value is equal
   * (a stable sort keeps their order).
   */
  public static Comparator<AbstractValue> getValueComparator(MetaEntity metaEntity, MultipleValue value) {
    DataCall dataCall = getDataCall(metaEntity, value, null);
    final List<String> keys = new ArrayList<String>();
    if (dataCall != null && dataCall.getSort() != null && dataCall.getSort().getComparator() != null) {
      for (DataCall key : dataCall.getSort().getComparator().getCalls()) {
        keys.add(getName(key));
      }
    }
    return new Comparator<AbstractValue>() {
      public int compare(AbstractValue a, AbstractValue b) {
        for (String key : keys) {
          int result = compareTexts(getText(fieldValue(a, key)), getText(fieldValue(b, key)));
          if (result != 0) {
            return result;
          }
        }
        return 0;
      }
    };
  }

  private static AbstractValue fieldValue(AbstractValue value, String name) {
    if (value instanceof AggregateValue) {
      Field field = ((AggregateValue) value).getField(name);
      return field == null ? null : field.getValue();
    }
    return value;
  }

  /** Numbers compare by value and come before other texts, which compare alphabetically; a missing value comes first. */
  static int compareTexts(String a, String b) {
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    BigDecimal x = toNumber(a);
    BigDecimal y = toNumber(b);
    if (x != null && y != null) {
      return x.compareTo(y);
    }
    if (x != null || y != null) {
      return x != null ? -1 : 1;
    }
    return a.compareTo(b);
  }

  private static BigDecimal toNumber(String text) {
    try {
      return new BigDecimal(text.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /** The text of a simple value (the name of the entity for a reference), or null. */
  public static String getText(AbstractValue value) {
    if (value instanceof StringValue) {
      return ((StringValue) value).getValue();
    }
    if (value instanceof IntegerValue) {
      return ((IntegerValue) value).getValue();
    }
    if (value instanceof DecimalValue) {
      return ((DecimalValue) value).getValue();
    }
    if (value instanceof FloatValue) {
      return ((FloatValue) value).getValue();
    }
    if (value instanceof DateTimeValue) {
      return ((DateTimeValue) value).getValue();
    }
    if (value instanceof TimeStampValue) {
      return ((TimeStampValue) value).getValue();
    }
    if (value instanceof ReferenceValue) {
      ReferenceValue reference = (ReferenceValue) value;
      return reference.getEntity() != null ? reference.getEntity().getProxyName() : reference.getValue();
    }
    if (value instanceof ByteStringValue) {
      Object bytes = ((ByteStringValue) value).getValue();
      return bytes instanceof byte[] ? convertByteArrayToHexString((byte[]) bytes, -1) : null;
    }
    return null;
  }

  /** The field that holds a value, directly or through the multiple value holding it, or null. */
  private static Field getField(AbstractValue value) {
    EObject container = value == null ? null : value.eContainer();
    if (container instanceof MultipleValue) {
      container = container.eContainer();
    }
    return container instanceof Field ? (Field) container : null;
  }

  /**
   * The bytes in hexadecimal, two upper-case digits a byte; with {@code max} >= 0, only the first
   * {@code max} bytes. Null gives "".
   */
  public static String convertByteArrayToHexString(byte[] bytes, int max) {
    if (bytes == null) {
      return ""; //$NON-NLS-1$
    }
    int count = max < 0 ? bytes.length : Math.min(max, bytes.length);
    StringBuilder builder = new StringBuilder(count * 2);
    for (int i = 0; i < count; i++) {
      builder.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xF, 16)));
      builder.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16)));
    }
    return builder.toString();
  }

  /**
   * The bytes written in hexadecimal (an odd last digit is the high half of a last byte); null
   * when the text holds a character that is not a hexadecimal digit.
   */
  public static byte[] convertHexStringToByteArray(String text) {
    String hex = text == null ? "" : text.trim(); //$NON-NLS-1$
    byte[] bytes = new byte[(hex.length() + 1) / 2];
    for (int i = 0; i < hex.length(); i++) {
      int digit = Character.digit(hex.charAt(i), 16);
      if (digit < 0) {
        return null;
      }
      bytes[i / 2] |= (i % 2 == 0) ? digit << 4 : digit;
    }
    return bytes;
  }

  // -------------------------------------------------------------------------------------------
  // New values and fields from descriptions

  /**
   * A new value for a data element description: of the kind its type asks for (a string value
   * when it has none), holding the description's initial value when it has one.
   */
  public static AbstractValue getValue(DataElementDescription description) {
    SimpleType type = getType(description, null);
    String initial = description == null || description.getInitialValue() == null ? null : description.getInitialValue().getValue();
    KernelFactory factory = KernelFactory.eINSTANCE;
    if (type instanceof ReferenceType) {
      ReferenceValue value = factory.createReferenceValue();
      value.setValue(initial);
      return value;
    }
    if (type instanceof ByteStringType) {
      ByteStringValue value = factory.createByteStringValue();
      value.setValue(initial == null ? new byte[0] : convertHexStringToByteArray(initial));
      return value;
    }
    if (type instanceof IntegerType) {
      IntegerValue value = factory.createIntegerValue();
      value.setValue(initial);
      return value;
    }
    if (type instanceof DecimalType) {
      DecimalValue value = factory.createDecimalValue();
      value.setValue(initial);
      return value;
    }
    if (type instanceof FloatType) {
      FloatValue value = factory.createFloatValue();
      value.setValue(initial);
      return value;
    }
    if (type instanceof DateTimeType) {
      DateTimeValue value = factory.createDateTimeValue();
      value.setValue(initial);
      return value;
    }
    if (type instanceof TimeStampType) {
      TimeStampValue value = factory.createTimeStampValue();
      value.setValue(initial);
      return value;
    }
    StringValue value = factory.createStringValue();
    value.setValue(initial);
    return value;
  }

  /** The text of a description's initial value, "" when it has none. */
  public static String getInitialValue(DataElementDescription description) {
    if (description == null || description.getInitialValue() == null || description.getInitialValue().getValue() == null) {
      return ""; //$NON-NLS-1$
    }
    return description.getInitialValue().getValue();
  }

  /**
   * The type of a data element description: its own, else the one of the nearest parent data
   * element (pacbase inheritance) that has one; null when none has.
   *
   * @param paths the resolving paths of the caller (references resolve through the resource set)
   */
  public static SimpleType getType(DataElementDescription description, List<String> paths) {
    List<DataElementDescription> seen = new ArrayList<DataElementDescription>();
    while (description != null && !seen.contains(description)) {
      if (description.getType() != null) {
        return description.getType();
      }
      seen.add(description);
      DataDefinition parent = getPacDataDefinitionParent(description);
      description = parent != null && parent.getDataDescription() instanceof DataElementDescription
          ? (DataElementDescription) parent.getDataDescription() : null;
    }
    return null;
  }

  /**
   * The user information of an entity file, as "KEY=VALUE" entries: for a data element, P (T when
   * its pacbase description has a parent data element, else F) and DET (its pacbase type code).
   */
  public static String getUserInfo(IPath path) throws CoreException, IOException {
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    Resource resource = new XMIResourceImpl(URI.createPlatformResourceURI(path.toString(), true));
    try (InputStream in = file.getContents()) {
      resource.load(in, null);
    }
    StringBuilder info = new StringBuilder();
    for (EObject root : resource.getContents()) {
      if (root instanceof DataDefinition && ((DataDefinition) root).getDataDescription() instanceof DataElementDescription) {
        DataElementDescription description = (DataElementDescription) ((DataDefinition) root).getDataDescription();
        info.append("P=").append(getPacDataDefinitionParent(description) != null ? "T" : "F"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (Object extension : description.getExtensions()) {
          EObject eExtension = (EObject) extension;
          EStructuralFeature type = eExtension.eClass().getEStructuralFeature("type"); //$NON-NLS-1$
          if ("PacDataElementDescription".equals(eExtension.eClass().getName()) && type != null && eExtension.eGet(type) != null) { //$NON-NLS-1$
            info.append(";DET=").append(eExtension.eGet(type).toString().replace("_", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          }
        }
      }
    }
    return info.toString();
  }

  /**
   * The parent data element of a data element description in the pacbase facet (the parent of its
   * pacbase extension), or null.
   */
  public static DataDefinition getPacDataDefinitionParent(DataElementDescription description) {
    if (description == null) {
      return null;
    }
    // Read reflectively: the pacbase extension is a class of another model.
    for (Object extension : description.getExtensions()) {
      EObject eExtension = (EObject) extension;
      if ("PacDataElementDescription".equals(eExtension.eClass().getName())) { //$NON-NLS-1$
        EStructuralFeature parent = eExtension.eClass().getEStructuralFeature("parent"); //$NON-NLS-1$
        Object value = parent == null ? null : eExtension.eGet(parent);
        if (value instanceof DataDefinition) {
          return (DataDefinition) value;
        }
      }
    }
    return null;
  }

  /**
   * Adds the allowed values (their texts) and intervals that a data definition inherits from its
   * pacbase parent data elements, nearest parent first.
   */
  public static void getPacDataElementAllowedValuesAndIntervals(DataDefinition definition, List<String> allowedValues,
      List<Interval> intervals, List<String> paths) {
    List<DataDefinition> seen = new ArrayList<DataDefinition>();
    seen.add(definition);
    DataDefinition parent = definition.getDataDescription() instanceof DataElementDescription
        ? getPacDataDefinitionParent((DataElementDescription) definition.getDataDescription()) : null;
    while (parent != null && !seen.contains(parent) && parent.getDataDescription() instanceof DataElementDescription) {
      seen.add(parent);
      DataElementDescription description = (DataElementDescription) parent.getDataDescription();
      for (Value value : description.getAllowedValues()) {
        if (!allowedValues.contains(value.getValue())) {
          allowedValues.add(value.getValue());
        }
      }
      for (Interval interval : description.getAllowedIntervals()) {
        if (!intervals.contains(interval)) {
          intervals.add(interval);
        }
      }
      parent = getPacDataDefinitionParent(description);
    }
  }

  /**
   * New fields for the components of an aggregate description that the aggregate value does not
   * have yet (see {@link #populateDataCalls}).
   */
  public static List<Field> populateDataAggregateDescription(DataAggregateDescription description, AggregateValue aggregateValue,
      boolean onlyRequired, boolean recursive) {
    List<DataCall> calls = new ArrayList<DataCall>();
    if (description != null) {
      for (DataComponent component : description.getComponents()) {
        if (component instanceof DataCall) {
          calls.add((DataCall) component);
        }
      }
    }
    return populateDataCalls(calls, aggregateValue, onlyRequired, recursive);
  }

  /**
   * New fields, not yet added to the aggregate value, for the calls that it has no field for: one
   * field per call named after it, holding an empty multiple value for a repeated call, an
   * aggregate value (with its own required fields, and with its optional ones too when
   * {@code recursive}) for an aggregate, else a new simple value.
   *
   * @param onlyRequired whether calls with a minimum cardinality of 0 are left out
   */
  public static List<Field> populateDataCalls(List<DataCall> calls, AggregateValue aggregateValue, boolean onlyRequired,
      boolean recursive) {
    List<Field> fields = new ArrayList<Field>();
    List<String> names = new ArrayList<String>();
    for (DataCall call : calls) {
      String name = getName(call);
      if (name == null || names.contains(name) || (aggregateValue != null && aggregateValue.getField(name) != null)) {
        continue;
      }
      if (onlyRequired && call.getMinimumCardinality() <= 0) {
        continue;
      }
      names.add(name);
      Field field = KernelFactory.eINSTANCE.createField();
      field.setName(name);
      field.setValue(newValue(call, recursive, new ArrayList<DataDescription>()));
      fields.add(field);
    }
    return fields;
  }

  private static AbstractValue newValue(DataCall call, boolean recursive, List<DataDescription> seen) {
    if (call.getMaximumCardinality() == -1 || call.getMaximumCardinality() > 1) {
      return KernelFactory.eINSTANCE.createMultipleValue();
    }
    DataDescription description = getDataDescription(call);
    if (description instanceof DataAggregateDescription) {
      AggregateValue aggregate = KernelFactory.eINSTANCE.createAggregateValue();
      if (!seen.contains(description)) {
        seen.add(description);
        for (DataComponent component : ((DataAggregateDescription) description).getComponents()) {
          if (component instanceof DataCall && (recursive || component.getMinimumCardinality() > 0)) {
            Field field = KernelFactory.eINSTANCE.createField();
            field.setName(getName((DataCall) component));
            field.setValue(newValue((DataCall) component, recursive, seen));
            aggregate.getFields().add(field);
          }
        }
        seen.remove(description);
      }
      return aggregate;
    }
    if (description instanceof DataElementDescription) {
      return getValue((DataElementDescription) description);
    }
    return KernelFactory.eINSTANCE.createVoidValue();
  }

  // -------------------------------------------------------------------------------------------
  // Markers

  /** The severity of the problem markers on an allowed value, -1 if none (see {@link Marker#checkMarkers}). */
  public static int checkAllowedValuesMarkers(boolean worst, boolean below, Value value, List<String> paths, List<Marker> markers) {
    return Marker.checkMarkers(value, worst, below, markers);
  }

  /** The severity of the problem markers on an allowed interval, -1 if none (see {@link Marker#checkMarkers}). */
  public static int checkIntervalsMarkers(boolean worst, boolean below, Interval interval, List<String> paths, List<Marker> markers) {
    return Marker.checkMarkers(interval, worst, below, markers);
  }
}
