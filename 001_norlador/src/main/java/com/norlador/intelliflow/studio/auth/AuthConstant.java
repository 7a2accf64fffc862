/*
 * Holds the string keys Studio permission checks use for resource types, a resource and a
 * permission; each value equals its field name.
 */
package com.norlador.intelliflow.studio.auth;

/**
 * 
 * @ClassName: AuthConstant
 * @Description: Studio 权限,常量类
 */
public class AuthConstant {
	public static String ResourceType_Package = "ResourceType_Package";
	public static String ResourceType_Template = "ResourceType_Template";
	public static String Resource_FlowCreator = "Resource_FlowCreator";
	public static String Permission_Show_Package = "Permission_Show_Package";

}
