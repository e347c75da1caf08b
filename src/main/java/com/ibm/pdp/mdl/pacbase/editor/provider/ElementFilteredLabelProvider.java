/*
 * Builds the icon and text for each entry of a data structure viewer. The entries are data
 * aggregates, data elements, data calls (which point either to a definition or to a local
 * description) and fillers. getImage chooses a decorated icon for the kind of object and overlays
 * a marker severity. That severity comes from PTMarkerManager and, for calls, also from the
 * definition's problem markers. getText does one of three things: it asks the "pacbase" facet's
 * label provider to render a resolved wrapper, reports an unresolved proxy, or composes name,
 * format, project and label from the bit flags of the display mode. Both methods return the
 * default unknown image or text when the editor data is not editable.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponentExtension;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataDescriptionExtension;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ElementFilteredLabelProvider extends LabelProvider
{
	
	/**
	 * Static prototypes shared by every instance, handed to the decorator only so it picks the
	 * matching icon; getImage rewrites the aggregate prototype's type before decorating with it,
	 * so that state is shared across all providers.
	 */
	private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
	private static PacDataElementDescription _pacDataElementDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
	private static PacFiller _pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
	private PTDecorator _decorator = PTDecorator.getInstance();
	private PTEditorData _editorData;
	/**
	 * Set only by the three-argument constructor; getText reads its project for descriptions and
	 * fillers when the project flag is on.
	 */
	private DataAggregate _segment = null;
	/**
	 * Bit flags read by getText: 4 adds the project in brackets and 0x10 appends the label, so
	 * 0x14 shows both and 0 shows neither.
	 */
	protected int _displayMode;
	
	public ElementFilteredLabelProvider(PTEditorData editorData, int displayMode) {
		_editorData = editorData;
		_displayMode = displayMode;
	}
	
	public ElementFilteredLabelProvider(PTEditorData editorData, int displayMode, DataAggregate segment) {
		_editorData = editorData;
		_displayMode = displayMode;
		_segment = segment;
	}

	@Override
    public Image getImage(Object object) {
    	// Returned unchanged when the editor is not editable or the object is none of the handled
    	// kinds.
    	Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    	// The overlay is drawn in the bottom-right quadrant. A severity of -1 means no marker check has run yet.
    	int quadrant = IDecoration.BOTTOM_RIGHT;
    	String overlayKey = "";
    	int severity = -1;
    	
    	if (_editorData.isEditable()) {
    		if (object instanceof DataAggregate) {
    			DataAggregate da = (DataAggregate)object;
    			// An unresolved aggregate keeps the empty overlay key, so its icon gets no marker
    			// overlay.
    			if (da.isResolved(_editorData.getResolvingPaths())) {
    				// The marker check runs on the first Pacbase extension of the aggregate, which
    				// is null when none is attached.
    				PacDataAggregate pacDA = getLocalObject(da);
   					severity = PTMarkerManager.checkMarkers(pacDA, false, false, _editorData.getResolvingPaths(), null);
   					overlayKey = _decorator.getOverlayKey(severity);
    			}
				image = _decorator.decorateImage(_pacDataAggregate, overlayKey, quadrant);
			}
		
    		if (object instanceof DataElement) {
    			DataElement de = (DataElement)object;
    			if (de.isResolved(_editorData.getResolvingPaths())) {
    				PacDataElement pacDE = getLocalObject(de);
    				severity = PTMarkerManager.checkMarkers(pacDE, false, false, _editorData.getResolvingPaths(), null);
    				overlayKey = _decorator.getOverlayKey(severity);
    			}
    			image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);
			}
    		
    		// A call's severity starts from its own markers and is then raised by Math.max to the
    		// definition's problem severity, so the overlay reflects the higher value; a call at 1
    		// with a definition at 2 ends at 2.
    		if (object instanceof DataCall) {
    			DataCall dataCall = (DataCall)object;
    			if (_editorData.isEditable()) {
	    			severity = PTMarkerManager.checkMarkers(dataCall, true, false, _editorData.getResolvingPaths(), null);
	    			overlayKey = _decorator.getOverlayKey(severity);
    			}
    			DataDefinition definition = dataCall.getDataDefinition();
    			DataDescription description = dataCall.getDataDescription();
    			if (definition != null) {
	    			severity = Math.max(severity, definition.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
	    			overlayKey = _decorator.getOverlayKey(severity);
	    			
    				if (definition instanceof DataElement) {
		    			image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);	
	    			} else if (definition instanceof DataAggregate) {
	    				// The decorator picks the aggregate icon from the prototype's type, so the
	    				// type is copied from the resolved definition's extension, or reset to
	    				// none, before each decoration.
	    				if (definition.isResolved(_editorData.getResolvingPaths())) {
	    					PacDataAggregate pacDataAggregate = getLocalObject((DataAggregate)definition);
		    				if (pacDataAggregate != null) {
		    					// The decorator picks the aggregate image from this type. An
		    					// unresolved definition, or one without extension, falls back to the
		    					// none type.
		    					_pacDataAggregate.setDataAggregateType(pacDataAggregate.getDataAggregateType());
		    				} else {
		    					_pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues._NONE_LITERAL);
		    				}
	    				} else {
	    					_pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues._NONE_LITERAL);
	    				}	    		
	        			image = _decorator.decorateImage(_pacDataAggregate, overlayKey, quadrant);
	    			}
    			} else if (description != null) {
    				// Without a definition, an element description uses the element-description
    				// prototype's icon, and any other description is decorated from itself.
    				if (description instanceof DataElementDescription) {
	    				image = _decorator.decorateImage(_pacDataElementDescription, overlayKey, quadrant);
	    			} else {
	    				image = _decorator.decorateImage(description, overlayKey, quadrant);
	    			}
	    		}
     	    } else if (object instanceof Filler) {
    	    	Filler filler = (Filler)object;
     	    	image = _decorator.decorateImage(_pacFiller, overlayKey, quadrant);
    	    }
    	}
    	return image;
    }
    
    public String getText(Object object) {
    	// Stays the unknown label when the editor is not editable.
    	String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    	StringBuilder buffer = new StringBuilder();
    	String proxyName = "";
    	String namePDC = "";
    	String namePDCLabel = "";
    	PTLocation location = null;
    	PTElement wrapper = null;
    	String type = "";
    	// Set for objects that stand for a shared definition; when such an object has no wrapper,
    	// the text reports it as unresolved by its proxy name.
    	boolean hasToBeDefined = false;
    	if (object instanceof DataAggregate) {
   			DataAggregate dag = (DataAggregate)object;
   			type = dag.eClass().getName();
   			 location = PTModelManager.getLocation(dag.getLocation());
   			wrapper = location.getWrapper(dag, _editorData.getResolvingPaths());
   			if (dag != null) {
   				namePDCLabel = dag.getLabel();
   				proxyName = dag.getProxyName();
   			}
   			hasToBeDefined = true;
		} else if (object instanceof DataElement) {
			DataElement de = (DataElement)object;
			type = de.eClass().getName();
			location = PTModelManager.getLocation(de.getLocation());
   			wrapper = location.getWrapper(de, _editorData.getResolvingPaths());
   			if (de != null) {
   				namePDCLabel = de.getLabel();
   				proxyName = de.getProxyName();
   			}
			hasToBeDefined = true;		
		} else if (object instanceof DataCall) {
			DataCall dataCall = (DataCall)object;
			DataDefinition definition = dataCall.getDataDefinition();
			DataDescription description = dataCall.getDataDescription();
			if (definition != null){
				type = definition.eClass().getName();
				proxyName = definition.getProxyName();
    			 location = PTModelManager.getLocation(definition.getLocation());
    			wrapper = location.getWrapper(definition, _editorData.getResolvingPaths());
    			hasToBeDefined = true;
    			// A definition with a blank label borrows the parent element's label found through
    			// the first extension of its description.
    			if (definition.getLabel().trim().length() > 0) {
    				namePDCLabel = definition.getLabel()  ;
    			} else {
    				if ((definition.getDataDescription()) != null) {
            			List extensions = definition.getDataDescription().getExtensions();
            			namePDCLabel = findParentLabel(extensions)  ;
            		}	
        		}
    		} else if (description != null) {
    			hasToBeDefined = false;
    			if (description instanceof DataElementDescription) {
    				PacDataElementDescription pde = getPacDataElementDescription((DataElementDescription)description);
        			// An element description shows its name followed by the input format of its
        			// Pacbase extension, which getPacDataElementDescription creates when missing.
        			namePDC = description.getName() + " " + pde.getInputFormat() ;
        			namePDCLabel =  " "+ description.getLabel() ;
        			
    			} else if (description instanceof DataAggregateDescription) {
    				namePDC = description.getName();
    				namePDCLabel =  " "+ description.getLabel() ;	
    			} else if (description instanceof DataUnionDescription) {
    				namePDCLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_UNION);
       			}
    		}else {
    			// A call with neither definition nor description reads as a missing reference.
    			namePDCLabel = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
    		}
		}else if (object instanceof Filler) {
			Filler filler = (Filler)object;
			PacFiller pacFiller = getPacFiller(filler);
			if (pacFiller != null) {
				// Fillers display as the word FILLER followed by their format.
				namePDC ="FILLER " + pacFiller.getFormat() ;
			}
			namePDCLabel = " " + pacFiller.getLabel();

		}
    		
    	if (_editorData.isEditable()) { 
    		 if (wrapper != null) {
    	        boolean displayProject = (_displayMode & 4) == 4;
    	        boolean displayLabel = (_displayMode & 0x10) == 16;
    	        //LIGNE SEGMENT
	  		    PTFacet facet = PTModelManager.getFacet("pacbase");
	  		     // Resolved objects are rendered by the label provider that the "pacbase" facet
	  		     // returns for the object's class name.
	  		     buffer.append(facet.getLabelProvider(type).getText(wrapper));
  	            if (displayProject) {
  	                buffer.append("  [");
  				String projectName = wrapper.getProjectName();
  				// A leading '%' is stripped from the project name, so "%APP" shows as "  [APP]".
  				if (projectName.length() > 0 && projectName.charAt(0) == '%') {
  					projectName = projectName.substring(1);
  				}
  				buffer.append(projectName);
  				buffer.append("]");
  			}
  			if (displayLabel) {
  				buffer.append(" " + namePDCLabel);
  			}
				label = buffer.toString();
    		} else if (hasToBeDefined) {
    			// Definitions without a wrapper get the unresolved-resource message filled with
    			// their proxy name.
    			String[] array =  {proxyName};
    			label = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
    		} else {
      			// Local descriptions and fillers: with mode 0x14 the text is the name, then "
      			// [project]" taken from the segment, then a space and the label, which here
      			// already starts with its own space.
      			buffer.append(namePDC);
				boolean displayProject = (_displayMode & 4) == 4;
				boolean displayLabel = (_displayMode & 0x10) == 16;
				// LIGNES ELEMENT
					if (displayProject) {
		                buffer.append("  [");
						String projectName = _segment.getProject();
						if (projectName.length() > 0 && projectName.charAt(0) == '%') {
							projectName = projectName.substring(1);
						}
						buffer.append(projectName);
						buffer.append("]");
					}
					if (displayLabel) {
						buffer.append(" " + namePDCLabel);
					}
					label = buffer.toString();
    		} 
    	}
    	
    	return label;
    }
    
    /**
     * Returns the first PacDataElement among the element's extensions, or null when there is none;
     * nothing is added to the list.
     */
    private static PacDataElement getLocalObject(DataElement dataElement) {
		PacDataElement pacDataElement = null;
		List extensions = dataElement.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataElement) {
				pacDataElement = (PacDataElement)object;
				break;
			}
		}
				
		return pacDataElement;
	}
	
	/**
	 * Same search for aggregates: the first PacDataAggregate extension, or null, with the
	 * extension list left unchanged.
	 */
	private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
		PacDataAggregate pacDataAggregate = null;
		List extensions = dataAggregate.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate)object;
				break;
			}
		}
				
		return pacDataAggregate;
	}
	
	// Only the first extension is examined for the parent element's label.
	private String findParentLabel(List <?> extensions) {
		// A null list yields the missing-reference text; an empty list, a first extension of
		// another type, or one with no parent yields an empty string.
		String parentLabel = "";
		if (extensions != null) {
			if (extensions.size() > 0) {
				Object object = extensions.get(0);
				if (object instanceof PacDataElementDescription) {
					PacDataElementDescription extension = (PacDataElementDescription)object;
					DataElement parent = extension.getParent(); 
					if (parent != null) {
						parentLabel = parent.getLabel();
					}
				}
			}
		} else {
			parentLabel = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
		}
				
		return parentLabel;
	}
	
	
    /**
     * Unlike getLocalObject, creates a PacFiller and appends it to the filler's extensions when
     * none is found, so asking for a label can add to the model.
     */
    private static PacFiller getPacFiller(Filler filler) {
		PacFiller pacFiller = null;
		List <DataComponentExtension> extensions = filler.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacFiller) {
				pacFiller = (PacFiller)object;
				break;
			}
		}
				
		if (pacFiller == null) {
			pacFiller = PacbaseFactory.eINSTANCE.createPacFiller();
			extensions.add(pacFiller);
		}
				
		return pacFiller;
	}
    
	/**
	 * Same find-or-create rule for element descriptions: a missing PacDataElementDescription is
	 * created and appended to the description's extensions.
	 */
	private static PacDataElementDescription getPacDataElementDescription(DataElementDescription dataElementDescription) {
		PacDataElementDescription pacDataElementDescription = null;
		List <DataDescriptionExtension> extensions = dataElementDescription.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataElementDescription) {
				pacDataElementDescription = (PacDataElementDescription)object;
				break;
			}
		}
				
		if (pacDataElementDescription == null) {
			pacDataElementDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
			extensions.add(pacDataElementDescription);
		}
				
		return pacDataElementDescription;
	}
	/**
	 * Set the display mode. <br>
	 * 
	 * @param displayMode the display mode to set
	 */
	public void setDisplayMode(int displayMode) {
		// Only later getImage and getText calls see the new flags; labels already shown are not
		// recomputed here.
		_displayMode = displayMode;
	}
}
