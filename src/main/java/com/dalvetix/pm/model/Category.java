package com.dalvetix.pm.model;

import io.realm.l;

/**
 * Stored category made up of a name and an integer position.
 */
public class Category extends l {

	private String name;
	private int position;
	
	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
}
