package com.ibm.pdp.mdl.pacbase.lal.util;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTimestamp;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacTimestampFractionValues;
import com.ibm.pdp.mdl.pacbase.PacTimezoneValues;
import com.ibm.pdp.mdl.pacbase.converter.PacPictureParser;
import com.ibm.pdp.mdl.pacbase.util.PacExtensionsUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Walks a data structure (a segment or data aggregate, a union, a data element) and builds the
 * tree of its "length, address, level" lines: one {@link PacbaseLalDescription} for the visited
 * entity (the top line, see {@link #getTopParentLal()}) and one under it for each of its lines,
 * with the formats, usage and lengths of each data element and filler. The lengths of the groups,
 * the addresses and the counts are computed by {@link PacbaseLalDescription#calculateNumbers()}
 * on the top line.
 * <p>
 * A data element's formats are its own or, when blank, inherited from its parent data element; a
 * blank input or output format takes the internal one. Its usage follows the same inheritance,
 * display by default. A called segment's lines are read from the segment itself; a segment
 * already being walked (a call loop) gives an empty line.
 */
public class LengthAndPositionVisitor {

  private final GenerationContext _context;

  private PacbaseLalDescription _topParentLal;

  /** The definitions being walked, to stop on a call loop. */
  private final Set<EObject> _walking = new HashSet<EObject>();

  /**
   * @param paths the projects whose entities the structure may call (null for a lone data
   *        element); the calls are followed through the resource set that loaded the structure,
   *        which resolves them in those projects
   * @param context the generation target
   */
  public LengthAndPositionVisitor(List<String> paths, GenerationContext context) {
    _context = context == null ? new GenerationContext('X') : context;
  }

  /** The line of the first entity visited. */
  public PacbaseLalDescription getTopParentLal() {
    return _topParentLal;
  }

  /**
   * Builds the line of the object (a data definition, a description, a data call or a filler) and
   * of everything under it; the first one built becomes the top line. Returns the line, or null
   * for another kind of object.
   */
  public Object doSwitch(EObject object) {
    PacbaseLalDescription lal = null;
    if (object instanceof DataDefinition) {
      lal = visitDefinition((DataDefinition) object);
    } else if (object instanceof DataComponent) {
      lal = visitComponent((DataComponent) object);
    } else if (object instanceof DataDescription) {
      lal = visitDescription((DataDescription) object, PacbaseLalDescription.STRUCTURE);
    }
    if (_topParentLal == null) {
      _topParentLal = lal;
    }
    return lal;
  }

  private PacbaseLalDescription visitDefinition(DataDefinition definition) {
    PacbaseLalDescription lal;
    if (!_walking.add(definition)) {
      lal = new PacbaseLalDescription(PacbaseLalDescription.STRUCTURE);
      lal.setName(definition.getProxyName());
      return lal;
    }
    try {
      DataDescription description = definition.getDataDescription();
      if (definition instanceof DataElement) {
        lal = new PacbaseLalDescription(PacbaseLalDescription.DATA_ELEMENT);
        if (description instanceof DataElementDescription) {
          fillDataElement(lal, (DataElementDescription) description);
        }
        lal.setRelLabel(getRelationalLabel((DataElement) definition));
      } else {
        lal = visitDescription(description, PacbaseLalDescription.STRUCTURE);
      }
      lal.setName(definition.getProxyName());
      if (definition.getLabel() != null && definition.getLabel().trim().length() > 0) {
        lal.setLabel(definition.getLabel());
      }
      return lal;
    } finally {
      _walking.remove(definition);
    }
  }

  /** The line of a description of an aggregate or a union, with a line for each component. */
  private PacbaseLalDescription visitDescription(DataDescription description, int kind) {
    if (description instanceof DataElementDescription) {
      PacbaseLalDescription lal = new PacbaseLalDescription(PacbaseLalDescription.DATA_ELEMENT);
      fillDataElement(lal, (DataElementDescription) description);
      lal.setName(description.getName());
      lal.setLabel(description.getLabel());
      return lal;
    }
    PacbaseLalDescription lal = new PacbaseLalDescription(description instanceof DataUnionDescription ? PacbaseLalDescription.REDEFINES : kind);
    if (description != null) {
      lal.setName(description.getName());
      lal.setLabel(description.getLabel());
      List<DataComponent> components = null;
      if (description instanceof DataAggregateDescription) {
        components = ((DataAggregateDescription) description).getComponents();
      } else if (description instanceof DataUnionDescription) {
        components = ((DataUnionDescription) description).getRedefines();
      }
      if (components != null) {
        for (DataComponent component : components) {
          PacbaseLalDescription child = visitComponent(component);
          if (child != null) {
            lal.addChild(child);
          }
        }
      }
    }
    return lal;
  }

  /** The line of a component: a call (of a data element, segment or union, or local) or a filler. */
  private PacbaseLalDescription visitComponent(DataComponent component) {
    PacbaseLalDescription lal = null;
    if (component instanceof Filler) {
      lal = visitFiller((Filler) component);
    } else if (component instanceof DataCall) {
      DataCall call = (DataCall) component;
      DataDefinition definition = resolve(call.getDataDefinition(), call);
      DataDescription local = call.getDataDescription();
      if (local instanceof DataAggregateDescription || local instanceof DataUnionDescription) {
        // A group (or a redefinition) described on the call itself, named by its data element.
        lal = visitDescription(local, PacbaseLalDescription.GROUP);
        if (definition != null) {
          lal.setName(definition.getProxyName());
          lal.setLabel(definition.getLabel());
        }
      } else if (definition instanceof DataElement) {
        lal = new PacbaseLalDescription(PacbaseLalDescription.DATA_ELEMENT);
        // A description held by the call overrides the one of the data element.
        DataDescription description = local instanceof DataElementDescription ? local : definition.getDataDescription();
        if (description instanceof DataElementDescription) {
          fillDataElement(lal, (DataElementDescription) description);
        }
        lal.setName(definition.getProxyName());
        lal.setLabel(definition.getLabel());
        lal.setRelLabel(getRelationalLabel((DataElement) definition));
      } else if (definition != null) {
        PacbaseLalDescription called = visitDefinition(definition);
        lal = new PacbaseLalDescription(definition instanceof DataAggregate ? PacbaseLalDescription.SEGMENT_CALL : PacbaseLalDescription.REDEFINES);
        lal.setName(called.getName());
        lal.setLabel(called.getLabel());
        for (PacbaseLalDescription child : new ArrayList<PacbaseLalDescription>(called.getChildren())) {
          lal.addChild(child);
        }
      } else if (local != null) {
        lal = visitDescription(local, PacbaseLalDescription.GROUP);
      } else {
        lal = new PacbaseLalDescription(PacbaseLalDescription.DATA_ELEMENT);
      }
    }
    if (lal != null) {
      lal.setOccurs(component.getMaximumCardinality());
      lal.setSortKey(getSortKey(component));
    }
    return lal;
  }

  private PacbaseLalDescription visitFiller(Filler filler) {
    PacbaseLalDescription lal = new PacbaseLalDescription(PacbaseLalDescription.FILLER);
    PacFiller pacFiller = null;
    for (Object extension : filler.getExtensions()) {
      if (extension instanceof PacFiller) {
        pacFiller = (PacFiller) extension;
        break;
      }
    }
    String format = null;
    char usage = 'D';
    if (pacFiller != null) {
      format = pacFiller.getFormat();
      lal.setLabel(pacFiller.getLabel());
      usage = getUsageCode(pacFiller.getUsage(), 'D');
    }
    if ((format == null || format.trim().length() == 0) && filler.getLength() > 0) {
      format = "X(" + filler.getLength() + ")";
    }
    lal.setName("FILLER");
    if (format != null && format.trim().length() > 0) {
      format = format.trim();
      lal.setInternalFormat(format);
      lal.setInputFormat(format);
      lal.setOutputFormat(format);
      lal.setUsage(String.valueOf(usage));
      lal.setInternalLength(_context.getInternalLength(format, usage));
      lal.setInputLength(_context.getExternalLength(format));
      lal.setOutputLength(_context.getExternalLength(format));
    }
    return lal;
  }

  /** Formats, usage and lengths of a data element line. */
  private void fillDataElement(PacbaseLalDescription lal, DataElementDescription description) {
    PacDataElementDescription pac = PacExtensionsUtilities.GetPacDEExtension(description);
    if (pac == null) {
      return;
    }
    String internal = PacExtensionsUtilities.GetInternalFormat(pac);
    String input = PacExtensionsUtilities.GetInputFormat(pac);
    String output = PacExtensionsUtilities.GetOutputFormat(pac);
    if (input.length() == 0) {
      input = internal;
    }
    if (output.length() == 0) {
      output = internal;
    }
    char usage = getUsage(pac);
    // A usage clause written in the internal format (S9(7) COMP-3) wins.
    char clause = new PacPictureParser(internal).getUsage();
    if (clause != 0) {
      usage = clause;
    }
    lal.setInternalFormat(internal);
    lal.setInputFormat(input);
    lal.setOutputFormat(output);
    lal.setUsage(internal.length() == 0 ? "" : String.valueOf(usage));
    lal.setLargeObject(PacDataElementTypeValues._L_LITERAL == PacExtensionsUtilities.GetType(pac));
    lal.setInternalLength(getLength(internal, usage, pac, 0));
    lal.setInputLength(getLength(input, 'D', pac, 1));
    lal.setOutputLength(getLength(output, 'D', pac, 2));
  }

  /**
   * Length of a format; a timestamp takes 19 characters (date and time), plus a point and its
   * fraction digits, plus 6 for the time zone (+hh:mm), as its timestamp extension says.
   */
  private int getLength(String format, char usage, PacDataElementDescription pac, int kind) {
    if (format.length() == 0) {
      return 0;
    }
    if (PacPictureParser.TIMESTAMP.equals(format)) {
      int fraction = getFraction(pac, kind);
      return 19 + (fraction > 0 ? fraction + 1 : 0) + (hasTimezone(pac, kind) ? 6 : 0);
    }
    return kind == 0 ? _context.getInternalLength(format, usage) : _context.getExternalLength(format);
  }

  private static PacDataElementTimestamp getTimestamp(PacDataElementDescription pac, int kind) {
    return kind == 0 ? pac.getInternalTimestamp() : kind == 1 ? pac.getInputTimestamp() : pac.getOutputTimestamp();
  }

  /** The fraction digits of the timestamp, own or inherited, 6 by default. */
  private static int getFraction(PacDataElementDescription pac, int kind) {
    Set<PacDataElementDescription> seen = new HashSet<PacDataElementDescription>();
    for (PacDataElementDescription current = pac; current != null && seen.add(current); current = PacExtensionsUtilities.GetPacDEExtension(current.getParent())) {
      PacDataElementTimestamp timestamp = getTimestamp(current, kind);
      if (timestamp != null && timestamp.getFraction() != null && timestamp.getFraction() != PacTimestampFractionValues._INHERITED_LITERAL) {
        return timestamp.getFraction().getValue();
      }
    }
    return 6;
  }

  /** Whether the timestamp has a time zone, own or inherited, none by default. */
  private static boolean hasTimezone(PacDataElementDescription pac, int kind) {
    Set<PacDataElementDescription> seen = new HashSet<PacDataElementDescription>();
    for (PacDataElementDescription current = pac; current != null && seen.add(current); current = PacExtensionsUtilities.GetPacDEExtension(current.getParent())) {
      PacDataElementTimestamp timestamp = getTimestamp(current, kind);
      if (timestamp != null && timestamp.getTimezone() != null && timestamp.getTimezone() != PacTimezoneValues._INHERITED_LITERAL) {
        return timestamp.getTimezone() == PacTimezoneValues._TRUE_LITERAL;
      }
    }
    return false;
  }

  /** The usage code that applies, own or inherited, D (display) by default. */
  private static char getUsage(PacDataElementDescription pac) {
    return getUsageCode(PacExtensionsUtilities.GetInternalUsage(pac), 'D');
  }

  /** The code of a usage value (the character after its underscore), or the default when inherited. */
  private static char getUsageCode(Enumerator usage, char defaultCode) {
    if (usage == null || usage.getLiteral() == null || usage.getLiteral().length() == 0
        || usage == PacDataElementInternalUsageValues._INHERITED_LITERAL || "_Inherited".equals(usage.getLiteral())) { //$NON-NLS-1$
      return defaultCode;
    }
    String literal = usage.getLiteral();
    return literal.length() > 1 ? literal.charAt(1) : literal.charAt(0);
  }

  /** The description of the first D line of type R (relational label) of the data element. */
  private static String getRelationalLabel(DataElement dataElement) {
    for (Object extension : dataElement.getExtensions()) {
      if (extension instanceof PacDataElement) {
        for (Object object : ((PacDataElement) extension).getDLines()) {
          PacDLine line = (PacDLine) object;
          if ("R".equalsIgnoreCase(line.getLineType())) {
            return line.getDescription();
          }
        }
      }
    }
    return "";
  }

  private static String getSortKey(DataComponent component) {
    for (Object extension : component.getExtensions()) {
      if (extension instanceof PacDataComponent) {
        String sortKey = ((PacDataComponent) extension).getSortKey();
        return sortKey == null ? "" : sortKey.trim();
      }
    }
    return "";
  }

  /** The definition itself, loaded if it is an unresolved reference. */
  private static DataDefinition resolve(DataDefinition definition, EObject context) {
    if (definition != null && definition.eIsProxy()) {
      EObject resolved = EcoreUtil.resolve(definition, context);
      if (resolved instanceof DataDefinition) {
        return (DataDefinition) resolved;
      }
    }
    return definition;
  }

  /**
   * The string without its trailing blanks (spaces, tabs and other characters up to the space).
   */
  public static String trimRight(String s) {
    if (s == null) {
      return null;
    }
    int end = s.length();
    while (end > 0 && s.charAt(end - 1) <= ' ') {
      end--;
    }
    return s.substring(0, end);
  }
}
