package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;

/**
 * The COBOL types, map types and dialog types offered by the dialog family editors and wizards.
 *
 * The dialog-level entities (dialog, dialog server, dialog communication monitor, dialog folder:
 * the classes named PacDialog...) hold their own values; the entities under them (screen, server,
 * communication monitor, folder) may also hold none for the COBOL and map types, meaning "the
 * dialog's value", and the inherited dialog type. Wizard and section categories: 1 screen, 2
 * server, 3 dialog, 4 dialog server.
 */
public final class PacTransformationCobolType {

  private PacTransformationCobolType() {
  }

  /** The code of a COBOL type, the first character of the generated language key. */
  public static String transformCobolType(PacCobolTypeValues type) {
    return PacEnumerationLabel.code(type);
  }

  /**
   * The COBOL type matching a library COBOL type literal; N (no corresponding type) for an unknown
   * literal.
   */
  public static PacCobolTypeValues getCorrespondingCobolType(String literal) {
    PacCobolTypeValues type = PacCobolTypeValues.get(literal);
    return type == null || type == PacCobolTypeValues._NONE_LITERAL ? PacCobolTypeValues._N_LITERAL : type;
  }

  /** The COBOL types an entity can hold: none (inherited) only below a dialog. */
  public static List<PacCobolTypeValues> getCobolTypes(Object entity) {
    List<PacCobolTypeValues> values = new ArrayList<PacCobolTypeValues>();
    for (Object value : PacCobolTypeValues.VALUES) {
      if (value != PacCobolTypeValues._NONE_LITERAL || !isDialogLevel(entity)) {
        values.add((PacCobolTypeValues) value);
      }
    }
    return values;
  }

  /** The map types an entity can hold: none (inherited) only below a dialog. */
  public static List<PacMapTypeValues> getMapTypes(Object entity) {
    List<PacMapTypeValues> values = new ArrayList<PacMapTypeValues>();
    for (Object value : PacMapTypeValues.VALUES) {
      if (value != PacMapTypeValues._NONE_LITERAL || !isDialogLevel(entity)) {
        values.add((PacMapTypeValues) value);
      }
    }
    return values;
  }

  /** The dialog types of a category: inherited for a screen (1), not for a dialog (3). */
  public static List<PacDialogTypeValues> getDialogTypes(int category) {
    return dialogTypes(category != 3);
  }

  /** The dialog types of an entity: inherited below a dialog only. */
  public static List<PacDialogTypeValues> getDialogTypesByFamily(Object entity) {
    return dialogTypes(!isDialogLevel(entity));
  }

  /** The dialog server types of a category: inherited for a server (2), not for a dialog server (4). */
  public static List<PacDialogServerTypeValues> getDialogServerTypes(int category) {
    List<PacDialogServerTypeValues> values = new ArrayList<PacDialogServerTypeValues>();
    for (Object value : PacDialogServerTypeValues.VALUES) {
      if (value != PacDialogServerTypeValues._INHERITED_LITERAL || category != 4) {
        values.add((PacDialogServerTypeValues) value);
      }
    }
    return values;
  }

  private static List<PacDialogTypeValues> dialogTypes(boolean withInherited) {
    List<PacDialogTypeValues> values = new ArrayList<PacDialogTypeValues>();
    for (Object value : PacDialogTypeValues.VALUES) {
      if (value != PacDialogTypeValues._INHERITED_LITERAL || withInherited) {
        values.add((PacDialogTypeValues) value);
      }
    }
    return values;
  }

  /** True for the dialog-level entities, whose class is one of the PacDialog... classes. */
  private static boolean isDialogLevel(Object entity) {
    return entity instanceof EObject && ((EObject) entity).eClass().getName().startsWith("PacDialog"); //$NON-NLS-1$
  }
}
