/*
 * Empty subclass: same class and course slots as SyllabusConfigCache, separate type.
 */
package com.open.tplibrary.factory.cache;

public class ManagerSyllabusConfigCache extends  SyllabusConfigCache{
}
