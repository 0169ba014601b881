/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.open.tplibrary.factory.bean;

public class TestB{
}
