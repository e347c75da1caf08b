package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.StringValue;
import com.ibm.pdp.mdl.kernel.VoidValue;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractFieldValueDescriptionSection;

/**
 * Values typed into the value cells of the field value tree: an aggregate with a NOTE field,
 * described by a repeated string data element, as the meta entity of the section describes it.
 */
class ValueCellModifierTest {

  private Shell shell;
  private AdapterFactoryEditingDomain domain;
  private AggregateValue aggregate;
  private ValueCellModifier modifier;

  @BeforeEach
  void open() {
    shell = new Shell(Display.getDefault());
    KernelFactory factory = KernelFactory.eINSTANCE;
    DataElementDescription note = factory.createDataElementDescription();
    note.setName("NOTE");
    note.setType(factory.createStringType());
    DataCall call = factory.createDataCall();
    call.setDataDescription(note);
    call.setMaximumCardinality(-1);
    DataAggregateDescription root = factory.createDataAggregateDescription();
    root.setName("ROOT");
    root.getComponents().add(call);
    MetaEntity metaEntity = factory.createMetaEntity();
    metaEntity.setDataDescription(root);

    aggregate = factory.createAggregateValue();
    Field rootField = factory.createField();
    rootField.setName("ROOT");
    rootField.setValue(aggregate);
    DataElement element = factory.createDataElement();
    element.setName("CODE");
    element.setField(rootField);

    domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
        new BasicCommandStack());
    AbstractFieldValueDescriptionSection section = new AbstractFieldValueDescriptionSection(
        new PTEditorData(null, null, element, domain, new WidgetFactory(), true)) {

      @Override
      public MetaEntity getMetaEntity() {
        return metaEntity;
      }

      @Override
      protected Composite createClient(Composite parent) {
        return new Composite(parent, SWT.NONE);
      }
    };
    modifier = new ValueCellModifier(new TreeViewer(shell), section);
  }

  @AfterEach
  void close() {
    shell.dispose();
  }

  /** The NOTE field of the aggregate, holding the value. */
  private Field note(AbstractValue value) {
    Field field = KernelFactory.eINSTANCE.createField();
    field.setName("NOTE");
    field.setValue(value);
    aggregate.getFields().add(field);
    return field;
  }

  /** Undoing the edit of an unset field takes the field back to its unset value. */
  @Test
  void undoingTheEditOfAnUnsetFieldGivesItsVoidValueBack() {
    VoidValue unset = KernelFactory.eINSTANCE.createVoidValue();
    Field field = note(unset);

    modifier.setElementValue(unset, "value", "HELLO");
    while (domain.getCommandStack().canUndo()) {
      domain.getCommandStack().undo();
    }

    assertSame(unset, field.getValue());
  }

  /** A value typed over an unset value of a multiple field takes its place in the multiple value. */
  @Test
  void editingAnUnsetValueOfAMultipleFieldSetsItInItsPlace() {
    MultipleValue multiple = KernelFactory.eINSTANCE.createMultipleValue();
    VoidValue unset = KernelFactory.eINSTANCE.createVoidValue();
    multiple.getValues().add(unset);
    note(multiple);

    modifier.setElementValue(unset, "value", "HELLO");

    assertEquals("HELLO", ((StringValue) multiple.getValues().get(0)).getValue());
  }

  /** The value cell of a new value that has no initial value opens empty. */
  @Test
  void aNewValueWithoutInitialValueOpensAnEmptyCell() {
    StringValue value = KernelFactory.eINSTANCE.createStringValue();
    note(value);

    assertEquals("", modifier.getElementValue(value, "value"));
  }
}
