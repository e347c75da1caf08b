/*
 * Builds kernel and EGL model objects in memory through the generated factories and checks how the
 * editors rely on them. The tests cover containment and owner lookup of description lines, XMI
 * save and reload of two entities in separate files with a resolved and then a dangling reference,
 * design ids, paths and locations, and field values laid out and sorted by a meta entity. They
 * also check values created from element descriptions and the hex helpers, and the EGL extensions
 * together with the item label provider. The small builders aggregate, element, call, pair and
 * metaEntity assemble the objects; only the persistence test writes files, into the temporary
 * folder in dir.
 */
package com.ibm.pdp.mdl.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.mdl.egl.EglDataElement;
import com.ibm.pdp.mdl.egl.EglDataElementDescription;
import com.ibm.pdp.mdl.egl.EglFactory;
import com.ibm.pdp.mdl.egl.EglProperty;
import com.ibm.pdp.mdl.kernel.provider.KernelItemProviderAdapterFactory;
import com.ibm.pdp.mdl.kernel.util.Util;

/** The kernel and EGL models as the editors use them. */
class KernelModelTest {

  /**
   * One shared factory singleton creates every kernel object in these tests.
   */
  private static final KernelFactory F = KernelFactory.eINSTANCE;

  /**
   * JUnit injects a new folder for each test and deletes it afterwards; only the save test writes
   * into it.
   */
  @TempDir
  Path dir;

  /** An aggregate calling a data element: the lines the editors show and edit. */
  private static DataAggregate aggregate(String name, DataDefinition called) {
    DataAggregate aggregate = F.createDataAggregate();
    aggregate.setName(name);
    // The path assertions expect project P and package a.b, which become the P/a/b folders of the
    // design id.
    aggregate.setProject("P");
    aggregate.setPackage("a.b");
    DataAggregateDescription description = F.createDataAggregateDescription();
    aggregate.setDataDescription(description);
    // The call is 1..1 and is the only component, so the tests read it back as component 0 of the
    // description.
    DataCall call = F.createDataCall();
    call.setDataDefinition(called);
    call.setMinimumCardinality(1);
    call.setMaximumCardinality(1);
    description.getComponents().add(call);
    return aggregate;
  }

  private static DataElement element(String name, SimpleType type) {
    DataElement element = F.createDataElement();
    element.setName(name);
    DataElementDescription description = F.createDataElementDescription();
    // The description takes the element's name; the type may be null, as in the EGL test.
    description.setName(name);
    description.setType(type);
    element.setDataDescription(description);
    return element;
  }

  @Test
  void linesAreContainedAndKnowTheirOwner() {
    DataAggregate aggregate = aggregate("AGG", element("CODE", F.createStringType()));
    DataCall call = (DataCall) ((DataAggregateDescription) aggregate.getDataDescription()).getComponents().get(0);
    assertSame(aggregate.getDataDescription(), call.eContainer());
    assertSame(aggregate, call.getOwner());
    // A radical entity is its own owner, and so is every line contained under it.
    assertSame(aggregate, aggregate.getOwner());
    // The called element is a reference, not a line of the aggregate.
    assertNull(call.getDataDefinition().eContainer());
    // The owner of the called element is that element, which no entity contains.
    assertNull(call.getDataDefinition().getOwner().eContainer());

    // This description belongs to no entity: its values and interval bounds are still contained in
    // it, but getOwner finds no entity and returns null.
    DataElementDescription description = F.createDataElementDescription();
    Value value = F.createValue();
    Interval interval = F.createInterval();
    interval.setMinValue(F.createValue());
    description.getAllowedValues().add(value);
    description.getAllowedIntervals().add(interval);
    assertSame(description, value.eContainer());
    assertSame(interval, interval.getMinValue().eContainer());
    assertNull(value.getOwner());
  }

  @Test
  void entitySavedAndReadBackWithReferenceToAnotherFile() throws Exception {
    ResourceSet set = new ResourceSetImpl();
    // The XMI factory is registered for every extension, so .dataelement and .dataaggregate files
    // need no registration of their own.
    set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
    FloatType type = F.createFloatType();
    type.setCapacity(FloatCapacityValues._DOUBLE_LITERAL);
    DataElement element = element("CODE", type);
    DataAggregate aggregate = aggregate("AGG", element);
    URI elementURI = URI.createFileURI(new File(dir.toFile(), "CODE.dataelement").getAbsolutePath());
    URI aggregateURI = URI.createFileURI(new File(dir.toFile(), "AGG.dataaggregate").getAbsolutePath());
    Resource elementResource = set.createResource(elementURI);
    elementResource.getContents().add(element);
    // The element and the aggregate sit in separate resources, so the call's reference is saved as
    // a link to CODE.dataelement rather than being inlined.
    Resource aggregateResource = set.createResource(aggregateURI);
    aggregateResource.getContents().add(aggregate);
    elementResource.save(null);
    aggregateResource.save(null);

    // A new resource set has nothing loaded; following the call therefore reads the element from
    // its own file.
    ResourceSet other = new ResourceSetImpl();
    other.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
    DataAggregate loaded = (DataAggregate) other.getResource(aggregateURI, true).getContents().get(0);
    assertEquals("AGG", loaded.getName());
    assertEquals("a.b", loaded.getPackage());
    DataCall call = (DataCall) ((DataAggregateDescription) loaded.getDataDescription()).getComponents().get(0);
    DataElement called = (DataElement) call.getDataDefinition();
    assertTrue(called.isResolved());
    assertEquals("CODE", called.getName());
    // The DOUBLE capacity set before saving comes back unchanged.
    assertSame(FloatCapacityValues._DOUBLE_LITERAL, ((FloatType) ((DataElementDescription) called.getDataDescription()).getType()).getCapacity());

    // A reference to a file that is gone stays unresolved and keeps the name of the file.
    new File(elementURI.toFileString()).delete();
    // A third resource set ensures that nothing from the earlier load is cached.
    ResourceSet third = new ResourceSetImpl();
    third.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
    DataAggregate again = (DataAggregate) third.getResource(aggregateURI, true).getContents().get(0);
    DataDefinition missing = ((DataCall) ((DataAggregateDescription) again.getDataDescription()).getComponents().get(0)).getDataDefinition();
    assertFalse(missing.isResolved());
    // The unresolved element takes its proxy name from the file name CODE.dataelement and keeps
    // that file's URI as its design URI.
    assertEquals("CODE", missing.getProxyName());
    assertEquals(elementURI, missing.getDesignURI());
  }

  @Test
  void namesPathsAndLocationsOfRadicalEntities() {
    // The call refers to nothing; only the aggregate's naming is of interest here.
    DataAggregate aggregate = aggregate("AGG", null);
    // The design id joins the project, the package split on dots, and name.type in lower case: P
    // and a.b give P/a/b/AGG.dataaggregate. getPath puts the given project Q in place of P.
    assertEquals("P/a/b/AGG.dataaggregate", aggregate.getDesignId("P"));
    assertEquals("Q/a/b/AGG.dataaggregate", aggregate.getPath("Q").toString());
    // The design URI is the same path with a leading slash; trimming the last segment leaves the
    // folder /P/a/b.
    assertEquals(URI.createURI("/P/a/b/AGG.dataaggregate"), aggregate.getDesignURI());
    assertEquals("/P/a/b", aggregate.getDesignURI().trimSegments(1).devicePath());

    DataCall call = (DataCall) ((DataAggregateDescription) aggregate.getDataDescription()).getComponents().get(0);
    // The call has no location of its own and reads its owner's location, which is null until LOC
    // is set on the aggregate.
    assertNull(call.getLocation());
    aggregate.setLocation("LOC");
    assertEquals("LOC", call.getLocation());

    // The check is true only when the list holds the entity's project P.
    assertTrue(aggregate.isResolved(Arrays.asList("X", "P")));
    assertFalse(aggregate.isResolved(Arrays.asList("X")));
    // Not saved in a workspace file: no markers.
    assertEquals(-1, aggregate.findMaxProblemSeverity("org.eclipse.core.resources.problemmarker", true, 0));
    // The call also reports -1 when it checks its markers.
    assertEquals(-1, call.checkMarkers(false, false, null));

    // A new entity pointing at its future file is a proxy named after it, until it has a file.
    DataElement element = F.createDataElement();
    element.setName("NEW");
    // The proxy name comes from the last segment of the proxy URI without its extension, so it is
    // OLD and not the entity name NEW.
    element.setProxyURI(URI.createURI("platform:/resource/P/OLD.dataelement"));
    assertTrue(element.eIsProxy());
    assertEquals("OLD", element.getProxyName());
    assertFalse(element.isResolved());
    // Once it is added to a resource, the entity no longer counts as a proxy.
    new ResourceImpl(URI.createURI("x.dataelement")).getContents().add(element);
    assertTrue(element.isResolved());
  }

  /** A meta entity describing user entities with a name and a list of (code, rank) pairs. */
  private static MetaEntity metaEntity() {
    // The root requires NAME (1..1) and takes PAIR with cardinality 0..-1; each PAIR holds CODE
    // and an optional RANK, and RANK is the comparator of the PAIR call's sort.
    MetaEntity meta = F.createMetaEntity();
    DataAggregateDescription root = F.createDataAggregateDescription();
    meta.setDataDescription(root);
    root.getComponents().add(call(element("NAME", F.createStringType()), 1, 1));
    DataAggregate pair = aggregate("PAIR", element("CODE", F.createStringType()));
    ((DataAggregateDescription) pair.getDataDescription()).getComponents().add(call(element("RANK", F.createIntegerType()), 0, 1));
    DataCall pairs = call(pair, 0, -1);
    pairs.setSort(F.createSort());
    pairs.getSort().setComparator(F.createCallGroup());
    // The comparator refers to the RANK call itself, found as component 1 of PAIR.
    pairs.getSort().getComparator().getCalls().add((DataCall) ((DataAggregateDescription) pair.getDataDescription()).getComponents().get(1));
    root.getComponents().add(pairs);
    return meta;
  }

  private static DataCall call(DataDefinition definition, int min, int max) {
    DataCall call = F.createDataCall();
    call.setDataDefinition(definition);
    call.setMinimumCardinality(min);
    call.setMaximumCardinality(max);
    return call;
  }

  private static AggregateValue pair(String code, String rank) {
    AggregateValue pair = F.createAggregateValue();
    // RANK is added before CODE, the reverse of PAIR's order, and both hold StringValues even
    // though RANK is typed integer.
    for (String[] field : new String[][] { { "RANK", rank }, { "CODE", code } }) {
      Field f = F.createField();
      f.setName(field[0]);
      StringValue value = F.createStringValue();
      value.setValue(field[1]);
      f.setValue(value);
      pair.getFields().add(f);
    }
    return pair;
  }

  @Test
  void fieldValuesFollowTheirMetaEntity() {
    MetaEntity meta = metaEntity();
    UserEntity user = F.createUserEntity();
    // The user entity's values are looked up through this meta entity.
    user.setMetaEntity(meta);
    Field rootField = F.createField();
    rootField.setName("ROOT");
    AggregateValue root = F.createAggregateValue();
    rootField.setValue(root);
    user.setField(rootField);

    // The required fields of the root are created from the description, not added yet.
    List<Field> fields = Util.populateDataAggregateDescription((DataAggregateDescription) meta.getDataDescription(), root, true, false);
    // With true, only NAME comes back, because it is the one root call whose minimum is 1.
    assertEquals(1, fields.size());
    assertEquals("NAME", fields.get(0).getName());
    assertTrue(fields.get(0).getValue() instanceof StringValue);
    // The fields are returned, not added: the root value stays empty.
    assertTrue(root.getFields().isEmpty());
    fields = Util.populateDataAggregateDescription((DataAggregateDescription) meta.getDataDescription(), root, false, false);
    // With false, the optional PAIR is created too, as a MultipleValue for its call with maximum
    // -1.
    assertTrue(fields.get(1).getValue() instanceof MultipleValue);

    // Added in the wrong order, the fields come back in the order of the description.
    root.getFields().add(fields.get(1));
    root.getFields().add(fields.get(0));
    // getFields keeps the order in which fields were added, while getSortedFields follows the
    // order of the description.
    assertEquals("PAIR", root.getFields().get(0).getName());
    assertEquals(Arrays.asList("NAME", "PAIR"),
        Arrays.asList(root.getSortedFields().get(0).getName(), root.getSortedFields().get(1).getName()));
    assertSame(fields.get(0), root.getField("NAME"));
    assertNull(root.getField("NONE"));

    // The pairs are sorted by rank, the comparator of their call's sort.
    MultipleValue pairs = (MultipleValue) root.getField("PAIR").getValue();
    // Ranks 10 and 9 are added in that order; the sorted view puts A (rank 9) first, and getValues
    // keeps B first as added.
    pairs.getValues().add(pair("B", "10"));
    pairs.getValues().add(pair("A", "9"));
    assertEquals("A", ((StringValue) ((AggregateValue) pairs.getSortedValues().get(0)).getField("CODE").getValue()).getValue());
    assertEquals("B", ((StringValue) ((AggregateValue) pairs.getValues().get(0)).getField("CODE").getValue()).getValue());

    AbstractValue code = ((AggregateValue) pairs.getValues().get(0)).getField("CODE").getValue();
    // A nested value finds its meta entity up through containment; Util then maps the value back
    // to the CODE call and description, and the root value to the meta entity's root description.
    assertSame(meta, code.getMetaEntity());
    assertEquals("CODE", Util.getName(Util.getDataCall(meta, code, null)));
    assertEquals("CODE", Util.getDataDescription(meta, code, null).getName());
    assertSame(meta.getDataDescription(), Util.getDataDescription(meta, root, null));

    // Values of a description type are described by its meta entity type.
    MetaEntityType metaType = F.createMetaEntityType();
    DescriptionType descriptionType = F.createDescriptionType();
    descriptionType.setMetaEntityType(metaType);
    descriptionType.setField(F.createField());
    descriptionType.getField().setValue(F.createVoidValue());
    user.getDescriptionTypes().add(descriptionType);
    // The value of a description type's field reports the meta entity type metaType, not the user
    // entity's meta entity.
    assertSame(metaType, descriptionType.getField().getValue().getMetaEntity());
  }

  @Test
  void newValuesFromDescriptions() {
    DataElementDescription description = F.createDataElementDescription();
    description.setType(F.createIntegerType());
    Value initial = F.createValue();
    initial.setValue("12");
    description.setInitialValue(initial);
    // Util.getValue chooses the value class from the type: an integer type with initial value 12
    // gives an IntegerValue holding 12, a reference type gives a ReferenceValue, and no type gives
    // a StringValue.
    AbstractValue value = Util.getValue(description);
    assertTrue(value instanceof IntegerValue);
    assertEquals("12", ((IntegerValue) value).getValue());
    assertEquals("12", Util.getInitialValue(description));
    description.setType(F.createReferenceType());
    assertTrue(Util.getValue(description) instanceof ReferenceValue);
    description.setType(null);
    assertTrue(Util.getValue(description) instanceof StringValue);

    // Lowercase hex comes back in upper case; -1 converts every byte, 1 only the first byte, so
    // the result is 00; a non-hex digit makes the parse return null.
    assertEquals("00FF1A", Util.convertByteArrayToHexString(Util.convertHexStringToByteArray("00ff1a"), -1));
    assertEquals("00", Util.convertByteArrayToHexString(new byte[] { 0, 1 }, 1));
    assertNull(Util.convertHexStringToByteArray("0G"));
  }

  @Test
  void eglExtensionsAndEditSupport() {
    // The element has no type; only its extensions matter here.
    DataElement element = element("CODE", null);
    EglDataElement eglElement = EglFactory.eINSTANCE.createEglDataElement();
    eglElement.setAlias("code");
    element.getExtensions().add(eglElement);
    EglDataElementDescription eglDescription = EglFactory.eINSTANCE.createEglDataElementDescription();
    element.getDataDescription().getExtensions().add(eglDescription);
    EglProperty property = EglFactory.eINSTANCE.createEglProperty();
    property.setName("displayName");
    property.setValue("Code");
    eglDescription.getProperties().add(property);
    // The property sits in an extension of the description, yet its owner is still the element.
    assertSame(element, property.getOwner());

    KernelItemProviderAdapterFactory factory = new KernelItemProviderAdapterFactory();
    // The item provider factory adapts the element to a label provider whose text includes the
    // element's name.
    IItemLabelProvider labels = (IItemLabelProvider) factory.adapt(element, IItemLabelProvider.class);
    assertNotNull(labels);
    assertTrue(labels.getText(element).contains("CODE"));
  }
}
