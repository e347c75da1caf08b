/*
 * Writes a data aggregate's layout as CSV rows: the aggregate's element and aggregate tree is
 * walked to compute levels, lengths and positions, then one header row and one row per node are
 * printed. exportLAL builds the computed tree, decides whether the sort key column is kept, and
 * hands the top node's children to PrintLalLines. PrintLalLines recurses depth first, so each
 * node's row is followed by the rows of its descendants. Inside an occurs group, the descendants
 * of the opening line get blank position cells. The header and each row must list the same columns
 * in the same order: 16 columns, or 15 for a literal view.
 */
package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.lal.util.GenerationContext;
import com.ibm.pdp.mdl.pacbase.lal.util.LengthAndPositionVisitor;
import com.ibm.pdp.mdl.pacbase.lal.util.PacbaseLalDescription;
import com.ibm.pdp.util.csv.CsvWriter;

import java.util.ArrayList;

/**
 * Export the LAL of a PdpDataAggregate
 */
public class DataAggregateExportLAL {

	/**
	 * Export the LAL
	 */
	public void exportLAL(CsvWriter csvWriter, RadicalEntity re) {

		// The cast throws ClassCastException when the entity is not a DataAggregate.
		DataAggregate dag = (DataAggregate) re;

		// Génère la arboresence de dataelement et dataaggregate
		char variantChar = PacTransformationProgramVariantType.transformProgramVariant(PacbaseModelService.SearchForGenerationParameter(dag).getCobolType()).charAt(0);
		// The first character of the transformed COBOL type of the aggregate's generation
		// parameter is passed to the visitor's generation context.
		LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(PTNature.getPaths(dag.getProject()), new GenerationContext(variantChar));
		visitor.doSwitch(dag);
		
		// The top node's numbers are calculated before its children are read for printing.
		visitor.getTopParentLal().calculateNumbers();

		// generate Children
		ArrayList<PacbaseLalDescription> lines = visitor.getTopParentLal().getChildren(true);

		// Cas view litteral pacbase
		boolean isLogicalView = false;
		// The value 99 is only compared while isOccursGroup is true, and the recursion starts with
		// false, so it takes no effect until a line opens a group and replaces it with its own
		// level.
		int occursGroupLevel = 99;
		
		// One literal-type PacDataAggregate extension is enough to set the flag, and nothing
		// clears it afterwards.
		for (RadicalEntityExtension p : dag.getExtensions()){
			if (p instanceof PacDataAggregate){
				PacDataAggregate pda = (PacDataAggregate) p;
				if (pda.getDataAggregateType().equals(PacDataAggregateTypeValues._V_LITERAL))
					isLogicalView = true;
			}
		}

		// Header
		PrintLalHeader(csvWriter,isLogicalView);
		// Lines
		PrintLalLines(csvWriter,lines,false,occursGroupLevel,isLogicalView);		
	}

	/**
	 * Generate LAL linked to dataelement and dataaggregates
	 * @param lines
	 * @param isOccursGroup
	 * @param occursGroupLevel
	 */
	private void PrintLalLines(CsvWriter csvWriter,ArrayList<PacbaseLalDescription> lines, boolean isOccursGroup, int occursGroupLevel,boolean isLogicalView) {

		// The group flag and level are copied per line, so a group opened by one line reaches only
		// its own descendants and never its later siblings.
		for (PacbaseLalDescription line : lines) {
			int level 					= line.getLevel();
			boolean _isOccursGroup 		= isOccursGroup;
			int _occursGroupLevel 		= occursGroupLevel;
				
			csvWriter.addCell(line.getLevelDisplay());
			csvWriter.addCell(line.getName());
			csvWriter.addCell(line.getLabel());
			csvWriter.addCell(line.getRelLabel());
			csvWriter.addCell(line.getOccursDisplay());
			
			// Logical view without sort key
			if (!isLogicalView)
				csvWriter.addCell(line.getSortKey());
			
			csvWriter.addCell(line.getInternalFormat());
			csvWriter.addCell(line.getUsage());
			
			if (line.getInternalFormat() == "") { // add an empty cell
				csvWriter.addCell("");
			} else
				csvWriter.addCell(Integer.toString(line.getInternalLength()));

			// Example: a line at level 5 opens a group, and its child at level 10 gets blank
			// internal, input and output positions because 10 > 5, while the opening line itself
			// keeps its positions.
			if (isOccursGroup && level > occursGroupLevel) {
				csvWriter.addCell("");
			} else 
				csvWriter.addCell(Integer.toString(line.getInternalAddress()));
				

			csvWriter.addCell(line.getInputFormat());

			if (line.getInputFormat() == "") { // add an empty cell
				csvWriter.addCell("");
			} else
				csvWriter.addCell(Integer.toString(line.getInputLength()));
			

			if (isOccursGroup && level > occursGroupLevel) {
				csvWriter.addCell("");
			} else
				csvWriter.addCell(Integer.toString(line.getInputAddress()));
			

			csvWriter.addCell(line.getOutputFormat());

			if (line.getOutputFormat() == "") {// add an empty cell
				csvWriter.addCell("");
			} else
				csvWriter.addCell(Integer.toString(line.getOutputLength()));
			

			if (isOccursGroup && level > occursGroupLevel) {
				csvWriter.addLastCell("");
			} else
				csvWriter.addLastCell(Integer.toString(line.getOutputAddress()));
			

			csvWriter.endOfRow();

			// Si pas déjà dans un occurs group, sans format interne et occurs>1
			if (!_isOccursGroup && line.getInternalFormat() == "" && line.getOccurs() > 1) {
				// The opening line's level becomes the threshold that its deeper descendants are
				// compared against.
				_isOccursGroup = true;
				_occursGroupLevel = line.getLevel();
			}

			// The recursion carries the group state down the tree, so the rows come out in
			// depth-first order.
			PrintLalLines(csvWriter,line.getChildren(false), _isOccursGroup, _occursGroupLevel,isLogicalView);
		}
	}

	/**
	 * These columns must stay in step with the cells written in PrintLalLines, including leaving
	 * out the sort key for a literal view.
	 */
	private void PrintLalHeader(CsvWriter csvWriter, boolean isLogicalView) {
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_LEVEL);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_NAME);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_LABEL);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_RELLABEL);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_OCCURS);
		
		// Logical view without sort key
		if (!isLogicalView)
			csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_SORTKEY);
		
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_FORMAT);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_USAGE);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_LENGTH);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_INTERNAL_POSITION);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_INPUT_FORMAT);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_INPUT_LENGTH);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_INPUT_POSITION);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_FORMAT);
		csvWriter.addCell(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_LENGTH);
		csvWriter.addLastCell(PacbaseEditorLabel._CELINE_COLUMN_OUTPUT_POSITION);
		csvWriter.endOfRow();

	}

}
