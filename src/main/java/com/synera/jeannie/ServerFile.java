/*
 * Plain holder for three public string fields: name, city and path.
 */
package com.synera.jeannie;

public class ServerFile {
	public String name = "";
	public String city = "";
	public String path = "";
}
