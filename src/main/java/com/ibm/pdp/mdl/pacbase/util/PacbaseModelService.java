package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacProgramVariantValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import java.util.Stack;

public class PacbaseModelService {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp." + "\n"//
	+ "5725-H03" + "\n"//
	+ "(C) Copyright Example Corp. 2010, 2017.   All rights reserved." + "\n"//
	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * Searches an entity (given in parameter) with a given type in the model manager
	 * 
	 * @param fromProject
	 * 						the project the search starts from
	 * @param packageName
	 * 						name of the package
	 * @param entityCodeToSearch
	 * 						the code of the entity to search
	 * @param entityTypeToSearch
	 * 						the type of the entity to search (data type, working type, copy, ...)
	 * @return the entity found, or null
	 */
	public static RadicalEntity SearchRadicalEntity(String fromProject, String packageName, String entityCodeToSearch, String entityTypeToSearch) {
		String currentPackage = "";
		// Stack order makes the deepest package the first searched. Example: "a.b.c" pushes "a",
		// "a.b", "a.b.c" and is searched as a.b.c, a.b, a. An empty name searches only "".
		Stack<String> packages = new Stack<String>();
		//Split the package name to get every enclosing package, so that the search goes from the package itself up to its top-most ancestor
		for(int i=0;i<packageName.length();i++){
			if(packageName.charAt(i)=='.'){
				packages.push(packageName.substring(0,i));
			}
		}
		//Finally add the package name to the stack
		packages.push(packageName);

		while(! packages.empty()){
			//Search possible package depending on the hierarchy
			currentPackage = packages.pop();	

			//Note that the current package may be empty but that is accepted values
			RadicalEntity re  = PTEditorService.resolveSharedResource(fromProject, currentPackage, entityCodeToSearch.trim(),entityTypeToSearch);
		
			// The first match wins, so a nearer package hides an entity with the same code higher
			// up.
			if (re != null) {
				return re;	
			}
		}
		return null;
	}

	/**
	 * Searches for a PacLibrary
	 * 
	 * @param dataAgg
	 * 					the data aggregate with which the generation parameter will be found
	 * @return A pac library with corresponding parameters of the data aggregate or the
	 *         type of the first data unit (according to priorities). If no matching,
	 *         default _X Literal
	 */
	public static PacLibrary SearchForGenerationParameter(DataAggregate dataAgg) {
		String typeEntite = "dataunit";
		// The data unit code is the first two characters of the aggregate name, looked up from the
		// empty package. A name shorter than two characters throws.
		String nameOfDataUnit = dataAgg.getName().substring(0, 2);
		RadicalEntity obj = PacbaseModelService.SearchRadicalEntity(dataAgg.getProject(), "" , nameOfDataUnit, typeEntite);
		PacLibrary lib = null;
		if (obj instanceof DataUnit) {

			DataUnit du = (DataUnit) obj;
			for (Object extension : du.getExtensions()) {
				if (extension instanceof PacDataUnit) {
					lib = ((PacDataUnit) extension).getGenerationParameter();
					break;
				}
			}
		}
		// Priority is the data unit's generation parameter, then the aggregate's. A PacDataUnit
		// with no parameter falls through to the aggregate.
		if (lib == null) {
			for (Object extension : dataAgg.getExtensions()) {
				if (extension instanceof PacDataAggregate) {
					lib = ((PacDataAggregate) extension).getGenerationParameter();
					break;
				}
			}
		}
		if (lib == null) {
			// A new unattached library is created on each call that finds nothing.
			lib = PacbaseFactory.eINSTANCE.createPacLibrary();
			lib.setCobolType( PacProgramVariantValues._X_LITERAL);
		}
		return lib;
	}

}
