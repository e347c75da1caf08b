package com.ibm.pdp.mdl.pacbase.util;

import java.util.List;

/**
 * The shared guide and virtual generation lines of the database blocks, as the pacbase utilities
 * give them ({@link com.ibm.pdp.pacbase.util.PacGenerationElementManager}), for the editors of
 * this package.
 */
public class PacGenerationElementManager {

  private PacGenerationElementManager() {
  }

  /**
   * The guide and virtual lines (PacGenerationElementGuide, PacGenerationElementVirtual) of a
   * block type code and a description type code, in their order.
   */
  public static List<?> getAllGUIDAndVIRTFor(String blockType, String descriptionType) {
    return com.ibm.pdp.pacbase.util.PacGenerationElementManager.getAllGUIDAndVIRTFor(blockType, descriptionType);
  }
}
