package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Links from the source of a text section to entities: '@', a three-letter type, then the
 * entity's code, e.g. "@DELDELCO" for the data element DELCO or "@PGMPG0001" for a program. A
 * user entity's code is followed by '.' and its meta type.
 */
public class PacTextSectionLinkUtil {

  /** Link type -> name of the entity's class (its lower-cased name is the entity type). */
  private static final Map<String, String> TYPES = new LinkedHashMap<String, String>();

  static {
    TYPES.put("DEL", "DataElement"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("SEG", "DataAggregate"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("DST", "DataUnit"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("PGM", "PacProgram"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("SCR", "PacScreen"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("RPT", "PacReport"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("TXT", "PacText"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("BLB", "PacBlockBase"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("INA", "PacInputAid"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("MAC", "PacMacro"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("LIB", "PacLibrary"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("DIA", "PacDialog"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("DSV", "PacDialogServer"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("SRV", "PacServer"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("DFO", "PacDialogFolder"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("FOL", "PacFolder"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("FVW", "PacFolderView"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("CMO", "PacCommunicationMonitor"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("CPY", "PacCopybook"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("ERL", "PacErrorLabel"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("MEN", "MetaEntity"); //$NON-NLS-1$ //$NON-NLS-2$
    TYPES.put("UEN", "UserEntity"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** '@', three letters, then the characters of a code (letters, digits, $, #, '.', '-', '_'). */
  private static final Pattern LINK = Pattern.compile("@[A-Za-z]{3}[A-Za-z0-9$#._\\-]*"); //$NON-NLS-1$

  private PacTextSectionLinkUtil() {
  }

  /** The pattern of a link. */
  public static Pattern getMatcher() {
    return LINK;
  }

  /** The link types whose entity class the models hold, in a fixed order. */
  public static List<String> getTypes() {
    List<String> types = new ArrayList<String>();
    for (String type : TYPES.keySet()) {
      if (getEClassForType(type) != null) {
        types.add(type);
      }
    }
    return Collections.unmodifiableList(types);
  }

  /** The class of the entities of a link type (case-insensitive), or null for another text. */
  public static EClass getEClassForType(String type) {
    if (type == null) {
      return null;
    }
    String name = TYPES.get(type.toUpperCase());
    if (name == null) {
      return null;
    }
    EClass eClass = find(PacbasePackage.eINSTANCE, name);
    return eClass != null ? eClass : find(KernelPackage.eINSTANCE, name);
  }

  /**
   * The link type of an entity type (the lower-cased class name, e.g. "dataelement"), or "" when
   * entities of that type cannot be linked.
   */
  public static String getTypeintText(String entityType) {
    if (entityType != null) {
      for (Map.Entry<String, String> entry : TYPES.entrySet()) {
        if (entry.getValue().equalsIgnoreCase(entityType)) {
          return entry.getKey();
        }
      }
    }
    return ""; //$NON-NLS-1$
  }

  private static EClass find(EPackage ePackage, String name) {
    EClassifier classifier = ePackage.getEClassifier(name);
    return classifier instanceof EClass ? (EClass) classifier : null;
  }
}
