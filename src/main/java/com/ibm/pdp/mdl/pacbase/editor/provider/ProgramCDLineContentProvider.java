/*
 * Supplies the rows of a program's CD lines for an editor viewer. getAllElements flattens a
 * program into one ordered list of CD lines and their calls. getChildren exposes the same nesting
 * one level at a time, for elements whose container is a program or a CD line. getParent follows
 * the EMF container and getOwner the entity's owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReportCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * The content provider class is responsible for providing objects to the view
 * to be displayed.
 */

public class ProgramCDLineContentProvider extends PDPContentProvider {

  /** copyright */
  public static final String copyright = "Licensed Materials - Property of IBM"
      + "\n5725-H03"
      + "\n(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  public Object getOwner(Object element) {
    return ((Entity) element).getOwner();
  }

  public Object getParent(Object element) {
    return ((EObject) element).eContainer();
  }

  /**
   * Only an element held directly by a program or by a CD line gets children. A data structure
   * line yields its data structure calls, a data structure call its segment calls and a report
   * line its report calls; anything else yields an empty array.
   */
  public Object[] getChildren(Object parent) {

    List children = new ArrayList();
    if (getParent(parent) instanceof PacProgram || getParent(parent) instanceof PacAbstractCDLine) {
      if (parent instanceof PacCDLineDataStructure) {
        children = ((PacCDLineDataStructure) parent).getDataStructureCalls();
      }
      else if (parent instanceof PacDataStructureCall) {
        children = ((PacDataStructureCall) parent).getSegmentCalls();
      }
      else if (parent instanceof PacCDLineReport) {
        children = ((PacCDLineReport) parent).getReportCalls();
      }
    }
    return children.toArray();
  }

  /**
   * Walks the program's CD lines depth first, adding each line before its children. For example, a
   * data structure line with two calls, the first having one segment, followed by a report line
   * with one report call, gives [line, call1, segment, call2, reportLine, reportCall]. CD lines of
   * any other kind are skipped.
   */
  @Override
  public Object[] getAllElements(Object radical) {
    PacProgram program = (PacProgram) radical;
    List<Entity> result = new ArrayList<Entity>();
    
    PacCDLineDataStructure ds;
    PacCDLineReport report;
    
    // CDLine (PacCDLineDataStructure and PacCDLineReport)
    int size = 0;
    PacAbstractCDLine[] cdlines = (PacAbstractCDLine[]) program.getCDLines().toArray();
    size += cdlines.length;
    for (int i = 0; i < cdlines.length; i++) {
      if (cdlines[i] instanceof PacCDLineDataStructure) {
        ds = (PacCDLineDataStructure) cdlines[i] ;
        result.add(ds);

        // Data structures (DSCALL line)
        PacDataStructureCall[] dsCalls= (PacDataStructureCall[]) ds.getDataStructureCalls().toArray();
        size += dsCalls.length;
        for (int j = 0; j < dsCalls.length; j++) {
          result.add(dsCalls[j]);

          // Segments (DSC line)
          PacSegmentCall[] segments= (PacSegmentCall[]) dsCalls[j].getSegmentCalls().toArray();
          size += segments.length;
          for (int k = 0; k < segments.length; k++) {
            result.add(segments[k]);
          }
        }
      }
      else if (cdlines[i] instanceof PacCDLineReport) {
        report = (PacCDLineReport) cdlines[i] ;
        result.add(report);
        // Reports
        PacReportCall[] reports= (PacReportCall[]) report.getReportCalls().toArray();
        size += reports.length;
        for (int j = 0; j < reports.length; j++) {
          result.add(reports[j]);
        }
      }
    }
    return result.toArray();
  }
}
