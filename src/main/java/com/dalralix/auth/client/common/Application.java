package com.dalralix.auth.client.common;

/**
 * Representation of the supported applications.
 * Used by protocol implementations to relate protocol specific properties to
 * a corresponding application.
 */
public enum Application {
	/**
	 * Every AuthParameterDefinition holds one name per constant.
	 */
	DDS2,
	
	DDS4
}
