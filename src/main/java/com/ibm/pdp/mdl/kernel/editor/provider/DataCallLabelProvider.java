/*
 * Supplies the label text and icon for a data call or a filler shown in an editor. Both methods
 * branch on the element type. A data call is shown through its data definition when it has one,
 * otherwise through its data description, and a filler is shown by its length. When the editor
 * data is editable, the marker severity found on the element picks an overlay drawn in the
 * bottom-right corner of the icon. For a definition, the definition's worst problem marker also
 * counts toward that severity. Labels for calls with a definition get the usage name and
 * cardinality range appended by appendCardinality.
 */
package com.ibm.pdp.mdl.kernel.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides label and image for a data call or a filler
 */
public class DataCallLabelProvider extends LabelProvider
{
  /** the copyright */
  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
  "5725-H03\n" + //$NON-NLS-1$
  "(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\n" + //$NON-NLS-1$
  "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /** the decorator */
  private PTDecorator _decorator;
  /** the editor data */
  private PTEditorData _editorData;

  /**
   * Constructor
   * 
   * @param editorData 
   */
  public DataCallLabelProvider(PTEditorData editorData)
  {
    super();
    _decorator = PTDecorator.getInstance();
    _editorData = editorData;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object element)
  {
  	// These defaults apply when the element is neither a data call nor a filler, or is a call with
  	// neither definition nor description: the unknown icon with no overlay. Severity starts at -1
  	// so that any real severity wins in Math.max.
  	Image image = PTExplorerPlugin.getDefault().getImage("unknown");
  	int quadrant = IDecoration.BOTTOM_RIGHT;
  	String overlayKey = "";
  	int severity = -1;
  	if (element instanceof DataCall)
  	{
  		DataCall dataCall = (DataCall)element;
  		if (_editorData.isEditable())
  		{
  			// Markers are checked only in editable mode; otherwise the overlay key stays empty.
  			severity = PTMarkerManager.checkMarkers(dataCall, true, false, _editorData.getResolvingPaths(), null);
  			overlayKey = _decorator.getOverlayKey(severity);
  		}
  		DataDefinition definition = dataCall.getDataDefinition();
  		DataDescription description = dataCall.getDataDescription();
  		if (definition != null)
  		{
  			// Keeps the worse of the call's severity and the definition's problem-marker severity.
  			// For example, a call severity of -1 and a definition severity of 2 give the overlay
  			// for 2, even in read-only mode.
  			severity = Math.max(severity, definition.findMaxProblemSeverity("org.eclipse.core.resources.problemmarker", true, 0));
  			overlayKey = _decorator.getOverlayKey(severity);
  			image = _decorator.decorateImage(definition, overlayKey, quadrant);
  		}
  		else if (description != null)
  		{
  			// A call with only a description keeps the overlay found by its own marker check.
  			image = _decorator.decorateImage(description, overlayKey, quadrant);
  		}
  	}
  	else if (element instanceof Filler)
  	{
  		Filler filler = (Filler)element;
  		if (_editorData.isEditable())
  		{
  			severity = PTMarkerManager.checkMarkers(filler, false, false, _editorData.getResolvingPaths(), null);
  			overlayKey = _decorator.getOverlayKey(severity);
  		}
  		image = _decorator.decorateImage(filler, overlayKey, quadrant);
  	}
  	return image;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element)
  {
  	// This label is returned unchanged for any element that is neither a data call nor a filler.
  	String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
  	if (element instanceof DataCall)
  	{
  		DataCall dataCall = (DataCall)element;
  		DataDefinition definition = dataCall.getDataDefinition();
  		DataDescription description = dataCall.getDataDescription();
  		if (definition != null)
  		{
  			String type = definition.eClass().getName();
  			// In editable mode the definition is resolved through its location's wrapper on the
  			// editor's resolving paths. When no wrapper is found, an unresolved-resource message
  			// with the proxy name is shown instead.
  			if (_editorData.isEditable())
  			{
  				PTLocation location = PTModelManager.getLocation(definition.getLocation());
  				PTElement wrapper = location.getWrapper(definition, _editorData.getResolvingPaths());
  				if (wrapper != null)
  				{
  					// The kernel facet picks a label provider by the definition's EClass name.
  					PTFacet facet = PTModelManager.getFacet("kernel");
  					label = facet.getLabelProvider(type).getText(wrapper);
  					label = appendCardinality(label,dataCall);
  				}
  				else
  				{
  					label = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, new String[]{definition.getProxyName()});
  				}
  			}
  			else
  			{
  				// In read-only mode the label is taken directly from the definition, without
  				// looking up a wrapper.
  				PTFacet facet = PTModelManager.getFacet("kernel");
  				label = facet.getLabelProvider(type).getText(definition);
  				label = appendCardinality(label,dataCall);
  			}
  		}
  		else if (description != null)
  		{
  			// Builds the same "name (usage, min-max)" text as appendCardinality, but inline. For
  			// example, name CUST, an empty usage, min 0 and max -1 give "CUST (0-n)".
  			StringBuilder buffer = new StringBuilder(String.valueOf(description.getName()));
  			buffer.append(" (");
  			if (dataCall.getUsageName().length() > 0)
  			{
  				buffer.append(dataCall.getUsageName());
  				buffer.append(", ");
  			}
  			buffer.append(dataCall.getMinimumCardinality());
  			buffer.append("-");
  			int maxCardinality = dataCall.getMaximumCardinality();
  			// -1 stands for an unbounded cardinality
  			if (maxCardinality == -1)
  			{
  				buffer.append("n");
  				buffer.append(")");
  			}
  			else
  			{
  				buffer.append(Integer.toString(maxCardinality));
  			  	buffer.append(")");
  			}
  			label = buffer.toString();
  		}
  		else
  		{
  			// A call with neither a definition nor a description is reported as a missing
  			// reference.
  			label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
  		}
  	}
  	else if (element instanceof Filler)
  	{
  		Filler filler = (Filler)element;
  		// For example, a filler of length 10 is labelled "char(10)".
  		label = new StringBuilder("char(").append(filler.getLength()).append(")").toString();
  	}
  	return label;
  }

  /**
   * Append cardinality
   * 
   * @param label the label
   * @param dataCall the data call
   * @return the label
   */
  private String appendCardinality(String label, DataCall dataCall)
  {
	// String.valueOf turns a null label into "null" instead of failing. For example, label "Seg",
	// usage "KEY", min 1 and max 3 give "Seg (KEY, 1-3)".
	StringBuilder buffer = new StringBuilder(String.valueOf(label)).append(" (");
	if (dataCall.getUsageName().length() > 0)
	{
		buffer.append(dataCall.getUsageName());
		buffer.append(", ");
	}
	buffer.append(dataCall.getMinimumCardinality());
	buffer.append("-");
	int maxCardinality = dataCall.getMaximumCardinality();
	// -1 stands for an unbounded cardinality
	if (maxCardinality == -1)
	{
		buffer.append("n");
	}
	else
	{
		buffer.append(Integer.toString(maxCardinality));
	}
	buffer.append(")");
	return buffer.toString();
  }
}
