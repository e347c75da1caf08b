// Stand-in for the maker's utilities (com.ibm.pdp.pacbase.util, not served by any registry): the
// predefined guide and virtual generation lines of the database blocks. The project holds no table
// of those lines, so this stand-in returns none: every list is empty and a block base starts with
// no generated GG lines.
package com.ibm.pdp.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PacGenerationElementManager {

  private PacGenerationElementManager() {
  }

  /**
   * The guide and virtual lines of a block type code and a description type code, in their order
   * (shared instances: callers copy them before adding them to an entity).
   */
  public static List<EObject> getAllGUIDAndVIRTFor(String blockType, String descriptionType) {
    return new ArrayList<EObject>();
  }

  /** New copies of the guide and virtual lines of a block type and a description type code. */
  public static List<EObject> getNewGUIDAndVIRTFor(PacBlockBaseTypeValues blockType, String descriptionType) {
    return new ArrayList<EObject>(EcoreUtil.copyAll(getAllGUIDAndVIRTFor(
        PacTransformationBlockBaseType.transformBlockBaseType(blockType), descriptionType)));
  }

  /** New copies of the lines of a block base itself (description type "F"). */
  public static List<EObject> getNewGUIDAndVIRTFor(PacBlockBase blockBase) {
    return getNewGUIDAndVIRTFor(blockBase.getBlockType(), "F"); //$NON-NLS-1$
  }
}
