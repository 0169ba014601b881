/*
 * Empty type with no fields or methods, so any meaning it has lies in its type alone.
 */
package com.open.teachermanager.factory.bean.event;

public class AgreeMentSuccess {
}
