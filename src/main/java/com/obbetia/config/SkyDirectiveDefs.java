/*
 * Holds directive name constants; each value equals its field name.
 */
package com.obbetia.config;

public class SkyDirectiveDefs {
	public static final String SKY_DIRECTIVE_SWITCHSOURCE = "SKY_DIRECTIVE_SWITCHSOURCE";
}
