/*
 * Declares an empty class with no fields or methods, so its instances carry nothing but their
 * type.
 */
package com.mi.memoryapp.event;

public class GetDataMessage {
}
