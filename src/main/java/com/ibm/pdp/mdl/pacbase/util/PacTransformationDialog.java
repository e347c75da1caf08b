package com.ibm.pdp.mdl.pacbase.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.ibm.pdp.mdl.pacbase.PacDialogMonitorCallTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;

/**
 * Kinds of dialogs, screens and servers by their dialog type. A screen with the inherited type has
 * the type of its dialog. The NONE and MW types are the standard dialogs; every other type is a
 * client dialog calling servers. The values are read through the model's {@code dialogType} and
 * {@code dialog} features.
 */
public final class PacTransformationDialog {

  private PacTransformationDialog() {
  }

  /** True for a dialog or screen of type NONE or MW. */
  public static boolean isStandardDialogOrScreen(EObject dialogOrScreen) {
    Object type = dialogType(dialogOrScreen);
    return type == PacDialogTypeValues._NONE_LITERAL || type == PacDialogTypeValues._MW_LITERAL;
  }

  /** True for a dialog or screen of a client type (neither NONE nor MW). */
  public static boolean isServerDialogOrScreen(EObject dialogOrScreen) {
    return dialogOrScreen != null && !isStandardDialogOrScreen(dialogOrScreen);
  }

  /** True for a dialog server or server of type IT. */
  public static boolean isServerIT(EObject server) {
    return dialogType(server) == PacDialogServerTypeValues._IT_LITERAL;
  }

  /** The code of the call type of a dialog monitor line. */
  public static String transformScreenCalledMonitorType(PacDialogMonitorCallTypeValues type) {
    return PacEnumerationLabel.code(type);
  }

  /** The dialog type of an entity, the one of its dialog when inherited; NONE when there is none. */
  private static Object dialogType(EObject entity) {
    Object type = get(entity, "dialogType"); //$NON-NLS-1$
    if (type == PacDialogTypeValues._INHERITED_LITERAL || type == PacDialogServerTypeValues._INHERITED_LITERAL) {
      Object parent = get(entity, "dialog"); //$NON-NLS-1$
      type = parent instanceof EObject && parent != entity ? dialogType((EObject) parent) : PacDialogTypeValues._NONE_LITERAL;
    }
    return type == null ? PacDialogTypeValues._NONE_LITERAL : type;
  }

  private static Object get(EObject entity, String featureName) {
    if (entity == null) {
      return null;
    }
    EStructuralFeature feature = entity.eClass().getEStructuralFeature(featureName);
    return feature == null ? null : entity.eGet(feature);
  }
}
