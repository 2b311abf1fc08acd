package com.dalvetix.pm.model;

import io.realm.RealmObject;

/**
 * Stored category made up of an id, a name and an integer position.
 */
public class Category extends RealmObject {

	private int id;
	private String name;
	private int position;
	
	public void setId(int id) {
		this.id = id;
	}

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
