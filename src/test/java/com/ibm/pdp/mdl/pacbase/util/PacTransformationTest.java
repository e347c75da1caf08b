/*
 * Tests the static Pac transformation helpers that turn enumeration values into one- or
 * two-character codes and labels, and that list the values a field may offer. Each list depends on
 * an int category, on a companion enumeration value, or on an EObject's class and features. The
 * EObject cases use dynamic objects whose class and feature names the helper object creates on the
 * fly, and with sets their features. Nested classes group the cases by enumeration family. JUnit
 * builds a new instance for each test, so the objects held in fields start fresh every time.
 */
package com.ibm.pdp.mdl.pacbase.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationOptionValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacKLineOrderValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenUpdateOptionValues;
import com.ibm.pdp.mdl.pacbase.PacSwitchIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacTimestampFractionValues;
import com.ibm.pdp.mdl.pacbase.PacTimezoneValues;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;

class PacTransformationTest {

  /**
   * Every class that object creates is added to this one shared package. Repeated names, such as
   * two DataElement classes, end up as separate classes.
   */
  private static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

  /** A dynamic object of class {@code name} with the given features (values of any type; "*x": a list). */
  private static EObject object(String name, String... features) {
    // A new class is made on each call, so two objects never share a class even with equal names.
    EClass c = EcoreFactory.eINSTANCE.createEClass();
    c.setName(name);
    PACKAGE.getEClassifiers().add(c);
    for (String f : features) {
      // A leading '*' makes a many-valued reference to EObject; the name is the text after the
      // star.
      if (f.startsWith("*")) {
        EReference r = EcoreFactory.eINSTANCE.createEReference();
        r.setName(f.substring(1));
        r.setEType(EcorePackage.Literals.EOBJECT);
        r.setUpperBound(-1);
        c.getEStructuralFeatures().add(r);
      }
      else {
        // Other features are single attributes typed as Java Object, so they accept any value,
        // including enumeration literals and other EObjects.
        EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
        a.setName(f);
        a.setEType(EcorePackage.Literals.EJAVA_OBJECT);
        c.getEStructuralFeatures().add(a);
      }
    }
    return EcoreUtil.create(c);
  }

  /**
   * Sets the feature on the object itself and returns it, so a setting can be nested inside an
   * assertion.
   */
  private static EObject with(EObject o, String feature, Object value) {
    o.eSet(o.eClass().getEStructuralFeature(feature), value);
    return o;
  }

  @Nested
  class Codes {
    @Test
    void letterCodeIsTheLiteralWithoutUnderscore() {
      // A letter code is the literal's name without its leading underscore, as in _S to "S" and
      // _Q2 to "Q2".
      assertEquals("S", PacTransformationCDEnumerations.transformOrganization(PacOrganizationValues._S_LITERAL));
      assertEquals("Q2", PacTransformationBlockBaseType.transformBlockBaseType(PacBlockBaseTypeValues._Q2_LITERAL));
    }

    @Test
    void noneIsABlankAndSignsAreSigns() {
      // NONE gives a single blank, while named signs give their symbol: STAR "*", PLUS "+", EQUAL
      // "=", UNDER "_". A null value gives an empty code.
      assertEquals(" ", PacTransformationCobolType.transformCobolType(PacCobolTypeValues._NONE_LITERAL));
      assertEquals("*", PacTransformationScreen.transformIndicatorSwitch(PacSwitchIndicatorValues._STAR_LITERAL));
      assertEquals("+", PacTransformationScreen.transformUpdateOption(PacScreenUpdateOptionValues._PLUS_LITERAL));
      assertEquals("=", PacEnumerationLabel.code(PacTextLineTypeValues._EQUAL_LITERAL));
      assertEquals("_", PacEnumerationLabel.code(PacTextLineTypeValues._UNDER_LITERAL));
      assertEquals("", PacEnumerationLabel.code(null));
    }

    @Test
    void aCodeLooksTheValueUpAgain() {
      // Round trip: _W gives "W", and "_" + "W" looks up the very same literal.
      assertSame(PacOrganizationValues._W_LITERAL, PacOrganizationValues.get("_" + PacTransformationCDEnumerations.transformOrganization(PacOrganizationValues._W_LITERAL)));
    }
  }

  @Nested
  class Labels {

    @Test
    void valueLabelIsItsTextElseItsCode() {
      // A value with a text shows it (_TRUE shows "Yes"). A value without one shows its code
      // ("D"), and null gives null.
      assertEquals("Yes", PacEnumerationLabel.getString(PacBlankWhenZeroValues.class, PacBlankWhenZeroValues._TRUE_LITERAL));
      assertEquals("D", PacEnumerationLabel.getString(PacUsageValues.class, PacUsageValues._D_LITERAL));
      assertNull(PacEnumerationLabel.getString(PacUsageValues.class, null));
    }

    @Test
    void mapGivesTheLabelOfValuesAndCombinedKeys() {
      // The map takes both enumeration values and string keys. "_D_L" and "_D" both give "D",
      // "_Inherited_U" gives the same label as the internal-usage INHERITED value, and "_B_S"
      // gives "B".
      assertEquals("Inherited", PacEnumerationLabel.getMap().get(PacTimezoneValues._INHERITED_LITERAL));
      assertEquals("D", PacEnumerationLabel.getMap().get("_D_L"));
      assertEquals("D", PacEnumerationLabel.getMap().get("_D"));
      assertEquals(PacEnumerationLabel.getMap().get(PacDataElementInternalUsageValues._INHERITED_LITERAL),
          PacEnumerationLabel.getMap().get("_Inherited_U"));
      assertEquals("B", PacEnumerationLabel.getMap().get("_B_S"));
    }
  }

  @Nested
  class DialogFamily {
    /**
     * Fresh per test, so the dialogType and dialog settings of one test never reach another.
     */
    private final EObject dialog = object("PacDialog", "dialogType");

    private final EObject screen = object("PacScreen", "dialogType", "dialog");

    @Test
    void correspondingCobolTypeOrN() {
      // "_X" finds X, while "_Q" and "_None" both fall back to N.
      assertSame(PacCobolTypeValues._X_LITERAL, PacTransformationCobolType.getCorrespondingCobolType("_X"));
      assertSame(PacCobolTypeValues._N_LITERAL, PacTransformationCobolType.getCorrespondingCobolType("_Q"));
      assertSame(PacCobolTypeValues._N_LITERAL, PacTransformationCobolType.getCorrespondingCobolType("_None"));
    }

    @Test
    void noneCobolAndMapTypeOnlyBelowADialog() {
      // The PacDialog object's lists lack NONE; the PacScreen object's lists offer it.
      assertFalse(PacTransformationCobolType.getCobolTypes(dialog).contains(PacCobolTypeValues._NONE_LITERAL));
      assertTrue(PacTransformationCobolType.getCobolTypes(screen).contains(PacCobolTypeValues._NONE_LITERAL));
      assertFalse(PacTransformationCobolType.getMapTypes(dialog).contains(PacMapTypeValues._NONE_LITERAL));
      assertTrue(PacTransformationCobolType.getMapTypes(screen).contains(PacMapTypeValues._NONE_LITERAL));
    }

    @Test
    void inheritedDialogTypeOnlyBelowADialog() {
      // Categories 1 and 2 offer INHERITED, while 3 and 4 do not; only these four numbers are
      // checked.
      assertTrue(PacTransformationCobolType.getDialogTypes(1).contains(PacDialogTypeValues._INHERITED_LITERAL));
      assertFalse(PacTransformationCobolType.getDialogTypes(3).contains(PacDialogTypeValues._INHERITED_LITERAL));
      assertFalse(PacTransformationCobolType.getDialogTypesByFamily(dialog).contains(PacDialogTypeValues._INHERITED_LITERAL));
      assertTrue(PacTransformationCobolType.getDialogTypesByFamily(screen).contains(PacDialogTypeValues._INHERITED_LITERAL));
      assertTrue(PacTransformationCobolType.getDialogServerTypes(2).contains(PacDialogServerTypeValues._INHERITED_LITERAL));
      assertFalse(PacTransformationCobolType.getDialogServerTypes(4).contains(PacDialogServerTypeValues._INHERITED_LITERAL));
    }

    @Test
    void noneAndMwAreStandardOthersAreClients() {
      // Type MW counts as a standard dialog, and MC as a server dialog.
      assertTrue(PacTransformationDialog.isStandardDialogOrScreen(with(dialog, "dialogType", PacDialogTypeValues._MW_LITERAL)));
      assertTrue(PacTransformationDialog.isServerDialogOrScreen(with(dialog, "dialogType", PacDialogTypeValues._MC_LITERAL)));
    }

    @Test
    void inheritedScreenTypeIsTheDialogType() {
      with(dialog, "dialogType", PacDialogTypeValues._MC_LITERAL);
      with(screen, "dialogType", PacDialogTypeValues._INHERITED_LITERAL);
      // A screen of type INHERITED uses its dialog's MC type and is a server screen. With the
      // dialog set to null, the same screen counts as standard.
      assertTrue(PacTransformationDialog.isServerDialogOrScreen(with(screen, "dialog", dialog)));
      assertTrue(PacTransformationDialog.isStandardDialogOrScreen(with(screen, "dialog", null)));
    }

    @Test
    void itServer() {
      EObject server = object("PacDialogServer", "dialogType");
      // The same server object is reused. Its second setting replaces IT with E, and that is no
      // longer an IT server.
      assertTrue(PacTransformationDialog.isServerIT(with(server, "dialogType", PacDialogServerTypeValues._IT_LITERAL)));
      assertFalse(PacTransformationDialog.isServerIT(with(server, "dialogType", PacDialogServerTypeValues._E_LITERAL)));
    }
  }

  @Nested
  class DataElements {
    @Test
    void inheritedOfferedForEvenCategoriesAndWithAParent() {
      // Category 1 omits INHERITED from the element types, and category 2 offers it among time
      // zones.
      assertFalse(PacTransformationDataElementType.getPacDataElementTypes(1).contains(PacDataElementTypeValues._INHERITED_LITERAL));
      assertTrue(PacTransformationDataElementType.getPacTimezone(2).contains(PacTimezoneValues._INHERITED_LITERAL));
      EObject description = object("PacDataElementDescription", "parent");
      // Without a parent the description's blank-when-zero list lacks INHERITED. Once a
      // DataElement is set as parent, the fraction list offers it.
      assertFalse(PacTransformationDataElementType.getPacDataElementBWZ(description).contains(PacBlankWhenZeroValues._INHERITED_LITERAL));
      with(description, "parent", object("DataElement"));
      assertTrue(PacTransformationDataElementType.getPacFraction(description).contains(PacTimestampFractionValues._INHERITED_LITERAL));
    }

    @Test
    void listsKeepComboIndexEqualToValue() {
      List<PacDataElementTypeValues> types = PacTransformationDataElementType.getPacDataElementTypes(2);
      // The list index must equal each value's int value, so a combo selection index can be read
      // as the value.
      for (int i = 0; i < types.size(); i++) {
        assertEquals(i, types.get(i).getValue());
      }
    }

    @Test
    void usageListsAndTheirIndexMaps() {
      // Category 4 gives all values in their declared order; category 5 and a null object omit
      // INHERITED.
      assertEquals(PacDataElementInternalUsageValues.VALUES, PacTransformationInternalUsage.getPacDataElementInternalUsages(4));
      assertFalse(PacTransformationInternalUsage.getPacDataElementInternalUsages(5).contains(PacDataElementInternalUsageValues._INHERITED_LITERAL));
      assertFalse(PacTransformationInternalUsage.getPacDataElementInternalUsages((EObject) null).contains(PacDataElementInternalUsageValues._INHERITED_LITERAL));
      // Unboxing into int means a missing key would throw NullPointerException instead of failing
      // the assertion. The index found maps back to the same N literal through _hmUsageL.
      int index = PacTransformationInternalUsage._hmTranslateRL.get(PacDataElementInternalUsageValues._N_LITERAL);
      assertSame(PacDataElementInternalUsageValues._N_LITERAL, PacTransformationInternalUsage._hmUsageL.get(index));
      // _hmTranslateRU holds no entry for INHERITED.
      assertNull(PacTransformationInternalUsage._hmTranslateRU.get(PacDataElementInternalUsageValues._INHERITED_LITERAL));
    }

    @Test
    void inheritedUsageShowsTheParentUsage() {
      EObject parentDescription = with(object("PacDataElementDescription", "internalUsage", "parent"), "internalUsage",
          PacDataElementInternalUsageValues._3_LITERAL);
      // Builds the chain parent DataElement → dataDescription → extensions[0], whose internalUsage
      // is 3.
      EObject description = object("DataElementDescription", "*extensions");
      @SuppressWarnings("unchecked")
      List<Object> extensions = (List<Object>) description.eGet(description.eClass().getEStructuralFeature("extensions"));
      extensions.add(parentDescription);
      EObject parent = with(object("DataElement", "dataDescription"), "dataDescription", description);
      // INHERITED with this parent shows the parent's "3", and with no parent a single blank. Any
      // other value, like D, shows its own code and ignores the parent.
      assertEquals("3", PacTransformationInternalUsage.transformInternalUsage(PacDataElementInternalUsageValues._INHERITED_LITERAL, parent));
      assertEquals(" ", PacTransformationInternalUsage.transformInternalUsage(PacDataElementInternalUsageValues._INHERITED_LITERAL, null));
      assertEquals("D", PacTransformationInternalUsage.transformInternalUsage(PacDataElementInternalUsageValues._D_LITERAL, parent));
    }

    @Test
    void dataElementTypeCode() {
      assertEquals("L", PacTransformationDataElementType.transformDataElementType(PacDataElementTypeValues._L_LITERAL));
    }
  }

  @Nested
  class Families {
    @Test
    void blockBaseTypes() {
      // PS is hierarchical. Q2 is relational but not Codasyl, DL is not Socrate, and QY is in the
      // relational family list.
      assertTrue(PacTransformationBlockBaseType.isHierarchicalBlockBaseType(PacBlockBaseTypeValues._PS_LITERAL));
      assertTrue(PacTransformationBlockBaseType.isRelationalBlockBaseType(PacBlockBaseTypeValues._Q2_LITERAL));
      assertFalse(PacTransformationBlockBaseType.isCodasylBlockBaseType(PacBlockBaseTypeValues._Q2_LITERAL));
      assertFalse(PacTransformationBlockBaseType.isSocrateBlockBaseType(PacBlockBaseTypeValues._DL_LITERAL));
      assertTrue(PacTransformationBlockBaseType.getRelationalFamilyBlockBaseType().contains(PacBlockBaseTypeValues._QY_LITERAL));
    }

    @Test
    void dataUnitTypes() {
      assertTrue(PacTransformationData.isStandardPacDataUnit(PacDataUnitTypeValues._Z_LITERAL));
      assertTrue(PacTransformationData.isLogicalViewPacDataUnit(PacDataUnitTypeValues._V_LITERAL));
      // The table types are exactly G, M, N and T, in this order.
      assertEquals(Arrays.asList(PacDataUnitTypeValues._G_LITERAL, PacDataUnitTypeValues._M_LITERAL, PacDataUnitTypeValues._N_LITERAL,
          PacDataUnitTypeValues._T_LITERAL), PacTransformationData.getPacDataUnitTableTypeValues());
    }

    @Test
    void kLineOrderMOnlyUnderA() {
      // The K-line order M is offered for SQL record type A but not for T.
      assertTrue(PacTransformationSqlRecordType.getPacKLineOrderValues(PacSQLRecordTypeValues._A_LITERAL).contains(PacKLineOrderValues._M_LITERAL));
      assertFalse(PacTransformationSqlRecordType.getPacKLineOrderValues(PacSQLRecordTypeValues._T_LITERAL).contains(PacKLineOrderValues._M_LITERAL));
    }

    @Test
    void errorLabelOptionsWithoutC2ForTypeS() {
      // Type S drops C2, leaving C1 then C3, while type B offers every option in declared order.
      assertEquals(Arrays.asList(PacErrorLabelGenerationOptionValues._C1_LITERAL, PacErrorLabelGenerationOptionValues._C3_LITERAL),
          PacTransformationPacErrorLabelGenerationOption.getOptionGenerationValue(PacErrorLabelGenerationTypeValues._S_LITERAL));
      assertEquals(PacErrorLabelGenerationOptionValues.VALUES,
          PacTransformationPacErrorLabelGenerationOption.getOptionGenerationValue(PacErrorLabelGenerationTypeValues._B_LITERAL));
    }
  }
}
