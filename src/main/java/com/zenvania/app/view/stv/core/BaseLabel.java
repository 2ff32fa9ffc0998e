/*
 * Gives Label a save hook; the method body is empty.
 */
package com.zenvania.app.view.stv.core;

public class BaseLabel {
	
	public void save(){
		
	}

}
