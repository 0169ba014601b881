/*
 * Empty subclass of SyllabusConfigCache: a separate type with the same two slots.
 */
package com.open.tplibrary.factory.cache;

public class UserSyllabusConfigCache extends SyllabusConfigCache {
}
