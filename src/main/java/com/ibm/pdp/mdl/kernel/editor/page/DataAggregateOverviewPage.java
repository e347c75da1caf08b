/*
 * Overview page for a data aggregate; its sections, help id and header depend on which facets are
 * enabled. Under pacbase they also depend on the type of the PacDataAggregate found among the
 * aggregate's extensions. createSections decides which sections exist by leaving the fields of the
 * others null. createSpecificSectionControls then builds controls only for non-null sections:
 * segment and keyword on the left, the rest on the right, and the kernel sections last on the
 * left. getPacDataAggregate is the shared lookup; it returns null when there is no such extension,
 * and callers treat that as type _NONE_LITERAL or fall back to the inherited header.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.egl.editor.page.section.PropertyDetailSection;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.DataCallDetailSection;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.DBELineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LALDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SSLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentDetailSection;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DataAggregateOverviewPage extends AbstractKernelOverviewPage {
	public static final String copyright = 
			"Licensed Materials - Property of IBM" + '\n' + 		
			"5725-H03" + '\n' +
			"(C) Copyright IBM Corp. 2010, 2015.   All rights reserved." + '\n' +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 

	/**
	 * Value = {@value}
	 */
	public final static String _PAGE_ID = DataAggregateOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	public DataCallDetailSection _dataCallDetailSection;
	public PropertyDetailSection _propertyDetailSection;

	public SegmentDetailSection _segmentDetailSection;
	public CELineDetailSection _ceLineDetailSection;
	public SSLineDetailSection _ssLineDetailSection;
	public LALDetailSection _lalDetailSection;
	public DBELineDetailSection _dbeDetailSection;
	public GLineDetailSection _gLineDetailSection;

	/**
	 * Creates a new DataAggregate overview page for the specified editor.
	 * 
	 * @param editorData
	 */
	public DataAggregateOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	protected String getContextId() {
		// Checks run in order: the cobol facet wins. Otherwise type V gives the logical-view help
		// id and G the table help id. Every other case, including no pac extension or null editor
		// data, gives the segment help id.
		if ("cobol".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
			return "com.ibm.pdp.doc.cshelp.sdk_overview"; //$NON-NLS-1$
		}

		if (_editorData != null) {
			PacDataAggregate pacDA = getPacDataAggregate(_editorData);

			PacDataAggregateTypeValues segmentType = PacDataAggregateTypeValues._NONE_LITERAL;

			if (pacDA != null) {
				segmentType = pacDA.getDataAggregateType();
			}
			if (segmentType == PacDataAggregateTypeValues._V_LITERAL) {
				return "com.ibm.pdp.doc.cshelp.Logicview_Overview"; //$NON-NLS-1$
			}
			if (segmentType == PacDataAggregateTypeValues._G_LITERAL) {
				return "com.ibm.pdp.doc.cshelp.Table_overview"; //$NON-NLS-1$
			}

		}
		return "com.ibm.pdp.doc.cshelp.Segment_overview"; //$NON-NLS-1$
	}

	@Override
	public String getHeader() {

		// With pacbase enabled and a pac extension present, the second header slot shows the label
		// of the aggregate type instead of the display type. For example, a G aggregate shows the
		// G label there.
		if (PTModelManager.isFacetEnabled("pacbase")) { //$NON-NLS-1$
			PacDataAggregate pacDA = getPacDataAggregate(_editorData);
			if (pacDA == null) {
				return super.getHeader();
			} else {

				AbstractEnumerator value = pacDA.getDataAggregateType();

				PTFacet facet = _editorData.getElement().getFacet();
				String tabtype = Header.getHeadertb().get(this.getClass().getName());
				String[] array = { _editorData.getName(facet),
						PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, value),
						_editorData.getRadicalObject().getLabel(), tabtype };
				return PTEditorLabel.getString(KernelEditorLabel._ENTITY_HEADER, array);
			}
		} else {
			return super.getHeader();
		}
	}

	@Override
	protected void createSections(PTEditorData editorData) {

		super.createSections(editorData);
		// Each facet block is independent, so several can add sections in the same call; all of
		// them come after the inherited and contributed sections.
		if (PTModelManager.isFacetEnabled("kernel")) { //$NON-NLS-1$
			_dataCallDetailSection = new DataCallDetailSection(editorData);
			registerSection(_dataCallDetailSection);
		}
		if (PTModelManager.isFacetEnabled("pacbase")) { //$NON-NLS-1$
			PacDataAggregate pacDA = getPacDataAggregate(editorData);
			PacDataAggregateTypeValues segmentType = PacDataAggregateTypeValues._NONE_LITERAL;
			if (pacDA != null) {
				segmentType = pacDA.getDataAggregateType();
			}
			// Segment, CE-line, LAL and G-line sections are created for every aggregate under
			// pacbase, whatever its type.
			_segmentDetailSection = new SegmentDetailSection(editorData);
			registerSection(_segmentDetailSection);
			
			_ceLineDetailSection = new CELineDetailSection(editorData);
			registerSection(_ceLineDetailSection);
			
			 // The SS-line section exists only for type G aggregates, so its field stays null for
			 // all other types.
			 if (segmentType == PacDataAggregateTypeValues._G_LITERAL) {
				_ssLineDetailSection = new SSLineDetailSection(editorData);
				registerSection(_ssLineDetailSection);
			} 

			_lalDetailSection = new LALDetailSection(editorData);
			registerSection(_lalDetailSection);
			
			// The DBE-line section exists only for _NONE_LITERAL, which also covers aggregates
			// that have no pac extension.
			if (segmentType == PacDataAggregateTypeValues._NONE_LITERAL) {
				_dbeDetailSection = new DBELineDetailSection(editorData);
				registerSection(_dbeDetailSection);
			} 
			        
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
			
		}
		if (PTModelManager.isFacetEnabled("egl")) { //$NON-NLS-1$
			_propertyDetailSection = new PropertyDetailSection(editorData);
			registerSection(_propertyDetailSection);
		}
		// Kernel sections are registered last, and only for UserEntity objects.
		createKernelSections(editorData);
	}

	@Override
	protected void createSpecificSectionControls(Composite parent) {
		super.createSpecificSectionControls(parent);

		Control section = null;

		// A non-null segment section means pacbase was enabled when the sections were created.
		if (_segmentDetailSection != null) {

			section = _segmentDetailSection.createControl(_leftGroup);
			_segmentDetailSection.setGridData(section);
			// limit the label field of the general section to 36 characters
			_generalEditSection.setLabelTextLimit(36);
		}
		
		// The keyword section is placed without a null check, unlike the sections around it.
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);
		
		if (_dataCallDetailSection != null) {
			section = _dataCallDetailSection.createControl(_rightGroup);
			this._dataCallDetailSection.setGridData(section);
		}
		if (_ceLineDetailSection != null) {
			section = _ceLineDetailSection.createControl(_rightGroup);
			this._ceLineDetailSection.setGridData(section);
		}
		if (_ssLineDetailSection != null) {
			section = _ssLineDetailSection.createControl(_rightGroup);
			this._ssLineDetailSection.setGridData(section);
		}
		if (_lalDetailSection != null) {
			section = _lalDetailSection.createControl(_rightGroup);
			this._lalDetailSection.setGridData(section);
		}
		if (_dbeDetailSection != null) {
			section = _dbeDetailSection.createControl(_rightGroup);
			this._dbeDetailSection.setGridData(section);
		}
		if (_gLineDetailSection != null) {
			section = _gLineDetailSection.createControl(_rightGroup);
			this._gLineDetailSection.setGridData(section);
		}
		
		if (_propertyDetailSection != null) {
			section = _propertyDetailSection.createControl(_rightGroup);
			this._propertyDetailSection.setGridData(section);
		}
		// Kernel sections go in the left group, below the keyword section.
		createKernelSectionControls(parent, true);
	}

	public void setGridData(Control control) {
		// Gives a control horizontal fill and top alignment.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = 200;
		gd.horizontalSpan = 200;
		control.setLayoutData(gd);
	}
	/**
	 * Get PacDataAggregate  
	 * 
	 * @return PacDataAggregate
	 */
	private static PacDataAggregate getPacDataAggregate(PTEditorData editorData) {
		PacDataAggregate pacDataAggregate = null;
		
		// The cast assumes the edited object is a DataAggregate; any other object throws
		// ClassCastException here.
		DataAggregate dataAggregate = (DataAggregate) editorData.getRadicalObject();
		
	    List<?> extensions = dataAggregate.getExtensions();

	    // Returns the first extension that is a PacDataAggregate; later matches are ignored, and
	    // null is returned when none matches.
	    for (int i = 0; i < extensions.size(); i++) {
	        Object object = extensions.get(i);

	        if (object instanceof PacDataAggregate) {
	            pacDataAggregate = (PacDataAggregate) object;
	            break;
	        }
	    }
		
		return pacDataAggregate;
	}
	
}
