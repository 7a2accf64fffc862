/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.norlador.intelliflow.server.flowengine.cache;

public class PlaceholderCache
{
}
