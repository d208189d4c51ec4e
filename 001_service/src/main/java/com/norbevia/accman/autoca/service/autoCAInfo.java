/*
 * Reports the implementation version from this package's manifest, or a fixed placeholder when
 * none is recorded.
 */
package com.norbevia.accman.autoca.service;

public class autoCAInfo {

	public autoCAInfo() {

	}

	
	public static  String getVersion() {
		 Package thisPackage= Package.getPackage("com.norbevia.accman.autoca.service");
		 String version= thisPackage.getImplementationVersion() ;
		 if( version == null)
		   version="x.y.9999.z";
		 return version;

	}
	
	}
