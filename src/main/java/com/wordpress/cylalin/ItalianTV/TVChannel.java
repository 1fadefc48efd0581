/*
 * Holds one channel's display name, description, logo drawable resource id and web URL, set once
 * by the constructor and read only through the getters.
 */
package com.wordpress.cylalin.ItalianTV;

public class TVChannel {
	private String name;
	private String description;
	private int logo;
	private String url;
	

	public TVChannel(String name, String description, int logo, String url) {
		this.name = name;
		this.description = description;
		this.logo = logo;
		this.url = url;
	}

	public String getName() {
		return this.name;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public int getLogo() {
		return this.logo;
	}
	
	public String getUrl() {
		return this.url;
	}
}
