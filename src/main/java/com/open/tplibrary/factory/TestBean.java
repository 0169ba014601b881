/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.open.tplibrary.factory;

public class TestBean{
}
