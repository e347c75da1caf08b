package com.ibm.pdp.mdl.pacbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PacbaseModelTest {

  private static final PacbaseFactory FACTORY = PacbaseFactory.eINSTANCE;

  @TempDir
  Path dir;

  private static ResourceSet resourceSet() {
    ResourceSet set = new ResourceSetImpl();
    set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
    return set;
  }

  private Resource save(ResourceSet set, String file, PacStructuredLanguageEntity entity) throws Exception {
    Resource resource = set.createResource(URI.createFileURI(new File(dir.toFile(), file).getAbsolutePath()));
    resource.getContents().add(entity);
    resource.save(null);
    return resource;
  }

  @Test
  void programWithMacroCallsIsSavedAndReadBackWithItsReference() throws Exception {
    ResourceSet set = resourceSet();
    PacMacro macro = FACTORY.createPacMacro();
    macro.setName("MAC001");
    save(set, "MAC001.pacmacro", macro);
    PacProgram program = FACTORY.createPacProgram();
    program.setName("PGM001");
    PacCPLine second = FACTORY.createPacCPLine();
    second.setLineNumber(20);
    second.setMacro(macro);
    PacCPLine first = FACTORY.createPacCPLine();
    first.setLineNumber(10);
    first.setMacro(macro);
    program.getCPLines().add(second);
    program.getCPLines().add(0, first);
    first.initDefaultParameters();
    save(set, "PGM001.pacprogram", program);
    assertTrue(Files.readString(dir.resolve("PGM001.pacprogram")).contains("MAC001.pacmacro"));

    PacProgram read = (PacProgram) resourceSet()
        .getResource(URI.createFileURI(dir.resolve("PGM001.pacprogram").toString()), true).getContents().get(0);
    assertEquals(List.of(10, 20), List.of(read.getCPLines().get(0).getLineNumber(), read.getCPLines().get(1).getLineNumber()));
    assertSame(read, read.getCPLines().get(0).eContainer());
    assertEquals("MAC001", read.getCPLines().get(0).getMacro().getName());
    assertEquals(9, read.getCPLines().get(0).getParameters().size());
    assertEquals("$1", read.getCPLines().get(0).getParameters().get(0).getId());
  }

  @Test
  void defaultParametersKeepTheOnesAlreadyGiven() {
    PacCPLine line = FACTORY.createPacCPLine();
    PacMacroParameter given = FACTORY.createPacMacroParameter();
    given.setId("$3");
    given.setValue("ABC");
    line.getParameters().add(given);
    line.initDefaultParameters();
    assertEquals(9, line.getParameters().size());
    assertEquals(1, line.getParameters().stream().filter(p -> "$3".equals(p.getId())).count());
    assertEquals("ABC", given.getValue());
  }

  @Test
  void sameParameterIsTheEqualOne() {
    PacMacroParameter a = FACTORY.createPacMacroParameter();
    a.setId("$1");
    a.setValue("X");
    PacMacroParameter b = FACTORY.createPacMacroParameter();
    b.setId("$1");
    b.setValue("X");
    assertTrue(a.isSame(b));
    b.setValue("Y");
    assertFalse(a.isSame(b));
  }

  @Test
  void enumerationsDefaultToTheirFirstValueAndLineFeaturesAreShared() {
    PacCDLineDataStructure line = FACTORY.createPacCDLineDataStructure();
    assertSame(PacBlockTypeValues.VALUES.get(0), line.getBlockType());
    line.setBlockFactor(5);
    assertEquals(5, line.eGet(PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockFactor()));
    assertSame(PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockFactor(), PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BlockFactor());
  }

  @Test
  void changesAreNotified() {
    PacProgram program = FACTORY.createPacProgram();
    List<Object> features = new ArrayList<Object>();
    program.eAdapters().add(new AdapterImpl() {
      @Override
      public void notifyChanged(Notification notification) {
        features.add(notification.getFeature());
      }
    });
    program.getCPLines().add(FACTORY.createPacCPLine());
    program.setCobolProject("COBOL");
    assertEquals(List.of(PacbasePackage.eINSTANCE.getPacProgram_CPLines(), PacbasePackage.eINSTANCE.getPacProgram_CobolProject()), features);
  }

  @Test
  void parameterizedFileCallIsKept() {
    PacWLineF line = FACTORY.createPacWLineF();
    line.parameterize(true);
    assertTrue(line.isParameterized());
  }
}
