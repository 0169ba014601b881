// Stand-in for ActiveAndroid's Model (com.activeandroid): the base of a stored table row.
package com.activeandroid;

/**
 * This stub is empty, unlike ActiveAndroid's Model, which has save, delete and getId.
 */
public abstract class Model {
}
